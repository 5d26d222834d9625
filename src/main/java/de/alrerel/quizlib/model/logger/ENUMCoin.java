/*
 * Coin event codes; LogManager.logCoin sends type along with the number of coins involved.
 */
package de.alrerel.quizlib.model.logger;

public enum ENUMCoin {
	RECEIVER(1), BOUGHT(2), CONSUMED(3), CREDITED(4), FAILURE_RETRIEVING_INVENTAR(5), GENERAL_FAILURE(6), COINS_FACEBOOK(7), COINS_TWITTER(8), COINS_RATING(9);

	public final int type;

	ENUMCoin(int type){
		this.type = type;
	}
}
