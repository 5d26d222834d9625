/*
 * Posts the app ID to the coin receive URL and has AbstractDAO parse the XML reply as an Integer,
 * which CoinReceiverManager.success gets as the coin count.
 */
package de.alrerel.quizlib.model.coins;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implementation for AbstractDAO.
 * 
 */
class DAOCoinReceiverImpl<T> extends AbstractDAO<T> {

	private String uniqueAppID;
	
	public DAOCoinReceiverImpl(AbstractManager<T> manager, String url, String uniqueAppID) {
		super(manager, url, Integer.class);
		this.uniqueAppID = uniqueAppID;
	}

	@Override
	protected void addNameValuePairs() {
		mNameValuePair.add(new BasicNameValuePair("uniqueAppID", uniqueAppID));
	}

}
