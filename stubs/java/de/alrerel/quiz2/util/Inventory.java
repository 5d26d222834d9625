package de.alrerel.quiz2.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the billing client's inventory: the purchases owned and not consumed yet.
 */
public class Inventory {

	/**
	 * Only purchases are kept here. The billing sample's Inventory also holds product details and
	 * offers hasPurchase.
	 */
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}
}
