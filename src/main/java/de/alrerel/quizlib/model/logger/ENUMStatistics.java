/*
 * Statistics event code, sent as the type field by logStatistic.
 */
package de.alrerel.quizlib.model.logger;

public enum ENUMStatistics {
	CALLED(1);
	
	public final int type;

	ENUMStatistics(int type){
		this.type = type;
	}
}
