/*
 * Holds a backup as a map of shared-preference entries plus one string of question states, four
 * t/f flags per question joined by a separator. The no-argument constructor leaves both fields
 * null until the setters run.
 */
package de.alrerel.quizlib.model.backup;

import java.util.Map;

public class VOBackup {

	private Map<String, ?> sharedPrefs;
	//VOQuestions as String, seperated by #
	private String codedQuestions;

	public VOBackup(Map<String, ?> sharedPrefs, String codedQuestions) {
		super();
		this.sharedPrefs = sharedPrefs;
		this.codedQuestions = codedQuestions;
	}

	public VOBackup() {

	}

	public Map<String, ?> getSharedPrefs() {
		return sharedPrefs;
	}

	public String getCodedQuestions() {
		return codedQuestions;
	}

	public void setSharedPrefs(Map<String, ?> sharedPrefs) {
		this.sharedPrefs = sharedPrefs;
	}

	public void setCodedQuestions(String codedQuestions) {
		this.codedQuestions = codedQuestions;
	}

}
