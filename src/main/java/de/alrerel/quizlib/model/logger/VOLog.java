/*
 * Carries one log event's values for LogManager. Numeric fields start at -1, which LogManager
 * reads as unset and leaves out of the request, so -1 cannot be sent as a real value. The string
 * fields uniqueAppId and codedSavegame are sent only when they are not empty.
 */
package de.alrerel.quizlib.model.logger;

public class VOLog {
	/**
	 * Every LogManager log method sets type from an event enum whose codes start at 1, so type is
	 * sent with every event.
	 */
	private int type = -1;
	private String text;
	private long idQuestion = -1;
	
	private int solvedQuestions = -1, usedHints = -1;
	/**
	 * These two are long, unlike the int counts beside them, but are tested against -1 the same
	 * way.
	 */
	private long solveTries = -1, unlockedQuestions = -1;
	private int currentCoins = -1, noCoins = -1;
	private String uniqueAppId, codedSavegame;

	public int getNoCoins() {
		return noCoins;
	}
	public void setNoCoins(int noCoins) {
		this.noCoins = noCoins;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public long getIdQuestion() {
		return idQuestion;
	}
	public void setIdQuestion(long idQuestion) {
		this.idQuestion = idQuestion;
	}	
	public int getSolvedQuestions() {
		return solvedQuestions;
	}
	public void setSolvedQuestions(int solvedQuestions) {
		this.solvedQuestions = solvedQuestions;
	}
	public int getUsedHints() {
		return usedHints;
	}
	public void setUsedHints(int usedHints) {
		this.usedHints = usedHints;
	}
	public long getSolveTries() {
		return solveTries;
	}
	public void setSolveTries(long solveTries) {
		this.solveTries = solveTries;
	}
	public long getUnlockedQuestions() {
		return unlockedQuestions;
	}
	public void setUnlockedQuestions(long unlockedQuestions) {
		this.unlockedQuestions = unlockedQuestions;
	}
	public String getUniqueAppId() {
		return uniqueAppId;
	}
	public void setUniqueAppId(String uniqueAppId) {
		this.uniqueAppId = uniqueAppId;
	}
	public int getCurrentCoins() {
		return currentCoins;
	}
	public void setCurrentCoins(int currentCoins) {
		this.currentCoins = currentCoins;
	}
	public String getCodedSavegame() {
		return codedSavegame;
	}
	public void setCodedSavegame(String codedSavegame) {
		this.codedSavegame = codedSavegame;
	}

}
