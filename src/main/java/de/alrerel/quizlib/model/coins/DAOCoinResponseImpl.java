/*
 * Posts the app ID to the confirmation URL. With no response class, AbstractDAO parses nothing and
 * never calls the manager back.
 */
package de.alrerel.quizlib.model.coins;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implementation for AbstractDAO.
 * 
 */
class DAOCoinResponseImpl<T> extends AbstractDAO<T> {

	private String uniqueAppID;

	public DAOCoinResponseImpl(AbstractManager<T> manager, String url, String uniqueAppID) {
		super(manager, url);
		this.uniqueAppID = uniqueAppID;
	}

	@Override
	protected void addNameValuePairs() {
		mNameValuePair.add(new BasicNameValuePair("uniqueAppID", uniqueAppID));
	}

}
