/*
 * Advertisement event codes; LogManager sends type as the type field.
 */
package de.alrerel.quizlib.model.logger;

public enum ENUMAdvertisment {
	CLICK(1);
	
	public final int type;

	ENUMAdvertisment(int type){
		this.type = type;
	}

}
