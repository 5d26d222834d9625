/*
 * Runs a two-step coin exchange with a server and reports it to one listener. startCoinRequest
 * stores the confirmation URL and app ID, then posts the app ID to the receive URL. The Integer
 * reply arrives in success, which starts a second post of the same ID to the confirmation URL and
 * then tells the listener the coin count. Errors in the first request go to the listener's failure
 * method.
 */
package de.alrerel.quizlib.model.coins;

import de.alrerel.quizlib.model.AbstractManager;

/**
 * This class is implemented as singleton.
 * 
 */


public class CoinReceiverManager extends AbstractManager<Integer>
{
	private static CoinReceiverManager instance;
	private String mUrlCon, uniqueAppID;
	private ICoinReceiverListener listener;
	
	private CoinReceiverManager(){}

	public static CoinReceiverManager getInstance() {
		if (instance==null)
			instance = new CoinReceiverManager();

		return instance;
	}

	public void setListener(ICoinReceiverListener listener) {
		this.listener = listener;
	}

	public void startCoinRequest(String urlRec, String urlCon, String uniqueAppID)
	{
		this.uniqueAppID = uniqueAppID;
		mUrlCon = urlCon;
		new DAOCoinReceiverImpl<Integer>(this, urlRec, this.uniqueAppID).execute();
	}
	
	private void setCoinRequestSuccessful(){
		new DAOCoinResponseImpl<Integer>(this, mUrlCon, this.uniqueAppID).execute();
	}
	

	@Override
	protected void success(Integer numberOfCoins) {
		// The confirmation task is started before the listener runs.
		setCoinRequestSuccessful();
		if(listener != null)
			listener.receivedNewCoins(numberOfCoins);
	}
	
	protected void sentConfirmation(){
		if(listener != null)
			listener.confirmationSuccessfullySent();

	}

	@Override
	protected void failure(Exception e) {
		if(listener != null)
			listener.failureReceivingNewCoins(e);
	}


}
