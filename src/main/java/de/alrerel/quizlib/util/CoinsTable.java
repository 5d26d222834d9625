/*
 * Fixed coin amounts per game action: a solve earns 2, each help reveal costs 1, and a solution
 * reveal costs 5.
 */
package de.alrerel.quizlib.util;

public enum CoinsTable {
	QUESTION_SOLVED(2), UNCOVER_HELP_1(-1), UNCOVER_HELP_2(-1), UNCOVER_HELP_3(-1), UNCOVER_SOLUTION(-5);

	private final int coins;

	CoinsTable(int pCoins) {
		this.coins = pCoins;
	}

	public int getCoins() {
		return this.coins;
	}

}
