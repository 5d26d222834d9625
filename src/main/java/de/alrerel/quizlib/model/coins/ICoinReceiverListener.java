package de.alrerel.quizlib.model.coins;

/**
 * Listener for the results of a coin request.
 * 
 */
public interface ICoinReceiverListener {
	/**
	 * Called after the confirmation request has been started.
	 */
	public void receivedNewCoins(Integer numberOfCoins);
	public void failureReceivingNewCoins(Exception e);
	public void confirmationSuccessfullySent();
}
