package de.alrerel.quizlib.model.questions;

/**
 * Value object for a question.
 */
public class VOQuestion extends VONewQuestion {

	/**
	 * Creates an enpty object.
	 */
	public VOQuestion() {
		
	}
	
	/**
	 * Creates a new object for a question.
	 * 
	 * @param id
	 * @param solved
	 * @param question
	 * @param answers
	 * @param help1
	 * @param help2
	 * @param help3
	 * @param h1a
	 * @param h2a
	 * @param h3a
	 */
	public VOQuestion(final int id, final boolean solved, final String question,  
			final String answers, final String help1, 
			final String help2, final String help3, 
			final boolean h1a, final boolean h2a, final boolean h3a) {
		// Id, question text, answers and hint texts are kept in VONewQuestion. This class adds the
		// solved state and which of the three hints were used.
		super(id, question, answers, help1, help2, help3);
		this.solved                      = solved;
		this.help1Activated              = h1a;
		this.help2Activated              = h2a;
		this.help3Activated              = h3a;
	}

	/**
	 * These flags mirror the solved and help1/2/3_activated columns. An object built with the
	 * empty constructor starts with all of them false.
	 */
	private boolean solved;
	private boolean help1Activated;
	private boolean help2Activated;
	private boolean help3Activated;
	
	/**
	 * @return the solved
	 */
	public boolean isSolved() {
		return solved;
	}
	/**
	 * @param solved the solved to set
	 */
	public void setSolved(final boolean solved) {
		this.solved = solved;
	}

	/**
	 * @return the help1Activated
	 */
	public boolean isHelp1Activated() {
		return help1Activated;
	}

	/**
	 * @param help1Activated the help1Activated to set
	 */
	public void setHelp1Activated(boolean help1Activated) {
		this.help1Activated = help1Activated;
	}

	/**
	 * @return the help2Activated
	 */
	public boolean isHelp2Activated() {
		return help2Activated;
	}

	/**
	 * @param help2Activated the help2Activated to set
	 */
	public void setHelp2Activated(boolean help2Activated) {
		this.help2Activated = help2Activated;
	}

	/**
	 * @return the help3Activated
	 */
	public boolean isHelp3Activated() {
		return help3Activated;
	}

	/**
	 * @param help3Activated the help3Activated to set
	 */
	public void setHelp3Activated(boolean help3Activated) {
		this.help3Activated = help3Activated;
	}
}
