/*
 * Mutable bean that carries one question's id, text, answer string and three help texts. It can be
 * filled field by field through the setters after the no-argument constructor, or all at once
 * through the six-argument constructor, which the database seeding in the tests uses.
 */
package de.alrerel.quizlib.model.questions;

/**
 * Value object for a question as the server sends it. The field names are the element names of
 * the server's XML.
 */
public class VONewQuestion {

	/**
	 * Declared long, while the full constructor accepts only an int id, so objects built that way
	 * always hold ids within int range.
	 */
	private long id;
	private String question;
	private String answers;
	private String help1;
	private String help2;
	private String help3;

	/**
	 * Creates an empty object.
	 */
	public VONewQuestion() {

	}

	/**
	 * The int id is widened into the long field. Every other value, null included, is stored as
	 * given, without checks.
	 */
	public VONewQuestion(final int id, final String question, final String answers,
			final String help1, final String help2, final String help3) {
		this.id = id;
		this.question = question;
		this.answers = answers;
		this.help1 = help1;
		this.help2 = help2;
		this.help3 = help3;
	}

	public long getId() {
		return id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(final String question) {
		this.question = question;
	}

	/**
	 * @return the answers, separated by commas
	 */
	public String getAnswers() {
		return answers;
	}

	public void setAnswers(final String answers) {
		this.answers = answers;
	}

	public String getHelp1() {
		return help1;
	}

	public void setHelp1(final String help1) {
		this.help1 = help1;
	}

	public String getHelp2() {
		return help2;
	}

	public void setHelp2(final String help2) {
		this.help2 = help2;
	}

	public String getHelp3() {
		return help3;
	}

	public void setHelp3(final String help3) {
		this.help3 = help3;
	}
}
