/*
 * Plain value holder that pairs a count of solved questions with a number of players. Lists of
 * these are what the statistics DAO is set up to produce and what the listener receives.
 */
package de.alrerel.quizlib.model.statistics;

public class VONumberToNumber {
	
	private int solvedQuestions;
	private int numberOfPlayers;
	
	public VONumberToNumber() {}

	public VONumberToNumber(int solvedQuestions, int numberOfPlayers) {
		super();
		this.solvedQuestions = solvedQuestions;
		this.numberOfPlayers = numberOfPlayers;
	}

	public int getSolvedQuestions() {
		return solvedQuestions;
	}

	public void setSolvedQuestions(int solvedQuestions) {
		this.solvedQuestions = solvedQuestions;
	}

	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = numberOfPlayers;
	}
	
	
}
