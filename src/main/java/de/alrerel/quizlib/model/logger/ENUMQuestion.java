/*
 * Question event codes; logQuestion sends type together with the question's id.
 */
package de.alrerel.quizlib.model.logger;

public enum ENUMQuestion {
	WRONG_ANSWER(1), QUESTION_SOLVED(2), HELP_1_UNLOCKED(3), HELP_2_UNLOCKED(4), HELP_3_UNLOCKED(5), QUESTION_UNLOCKED(6);
	
	public final int type;
	
	ENUMQuestion(int type){
		this.type = type;
	}

}
