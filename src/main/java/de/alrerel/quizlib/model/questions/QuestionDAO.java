/*
 * Request object for fetching new questions: it passes the manager, server URL and
 * VONewQuestion.class to the inherited request and adds no parameters.
 */
package de.alrerel.quizlib.model.questions;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

class QuestionDAO<T> extends AbstractDAO<T> {

	public QuestionDAO(AbstractManager<T> managingController, String serverUrl) {
		super(managingController, serverUrl, VONewQuestion.class);
	}

	@Override
	protected void addNameValuePairs() {
		// do nothing
	}
}
