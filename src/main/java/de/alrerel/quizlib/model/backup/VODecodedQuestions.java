/*
 * Holds the four flags decoded for one question: solved plus three help states.
 * BackupManager.decodeQuestions uses the no-argument constructor and setters, so each flag comes
 * from one character of a four-character code. For example, "tfft" gives help1 and solved true.
 */
package de.alrerel.quizlib.model.backup;

public class VODecodedQuestions {

	private boolean solved;
	private boolean help1Activated;
	private boolean help2Activated;
	private boolean help3Activated;

	/**
	 * Parameters put solved first, while the encoded string has it last.
	 */
	public VODecodedQuestions(boolean solved, boolean help1Activated,
			boolean help2Activated, boolean help3Activated) {
		this.solved = solved;
		this.help1Activated = help1Activated;
		this.help2Activated = help2Activated;
		this.help3Activated = help3Activated;
	}

	public VODecodedQuestions() {

	}

	public boolean isSolved() {
		return solved;
	}

	public void setSolved(boolean solved) {
		this.solved = solved;
	}

	public boolean isHelp1Activated() {
		return help1Activated;
	}

	public void setHelp1Activated(boolean help1Activated) {
		this.help1Activated = help1Activated;
	}

	public boolean isHelp2Activated() {
		return help2Activated;
	}

	public void setHelp2Activated(boolean help2Activated) {
		this.help2Activated = help2Activated;
	}

	public boolean isHelp3Activated() {
		return help3Activated;
	}

	public void setHelp3Activated(boolean help3Activated) {
		this.help3Activated = help3Activated;
	}

}
