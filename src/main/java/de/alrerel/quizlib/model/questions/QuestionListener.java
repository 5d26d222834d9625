/*
 * Callbacks for QuestionManager: the error, or the count of newly inserted questions.
 */
package de.alrerel.quizlib.model.questions;

public interface QuestionListener {
	public void failureReceivingNewQuestions(final Exception e);
	public void receivedNewQuestions(int newQuestions);
}
