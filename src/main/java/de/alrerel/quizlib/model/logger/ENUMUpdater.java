/*
 * Updater event code, sent as the type field by logUpdater.
 */
package de.alrerel.quizlib.model.logger;

public enum ENUMUpdater {
	NEW_QUESTION_LOADED(1);
	
	public final int type;

	ENUMUpdater(int type){
		this.type = type;
	}
}
