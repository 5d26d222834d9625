/*
 * Supplies a prefilled VOLog for each log category; LogManager then stamps and sends it.
 */
package de.alrerel.quizlib.model.logger;

public abstract class AbstractLocalLog {
	public abstract VOLog getAdvertismentLog();
	public abstract VOLog getCoinLog();
	public abstract VOLog getQuestionLog();
	public abstract VOLog getStatisticsLog();
	public abstract VOLog getUpdaterLog();
}
