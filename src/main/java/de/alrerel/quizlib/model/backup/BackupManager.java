package de.alrerel.quizlib.model.backup;

import de.alrerel.quizlib.model.questions.VOQuestion;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton class and manager for the backup
 *
 */
public class BackupManager {
	
	private static BackupManager instance = new BackupManager();
	private static String SEPERATOR = "#";
	
	private BackupManager() {}
	
	public static BackupManager getInstance() {
		return instance;
	}
	
	/**
	 * @param list
	 * @return returns a string, which represents the encoded status of all questions
	 */
	public static String encodeQuestions(List<VOQuestion> list) {
		// Uses "#" as separator, the format decodeQuestions splits on.
		return encodeQuestions(list, SEPERATOR);
	}
	
	/**
	 * @param list
	 * @param seperator String that is placed between a set of questions
	 * @return returns a string, which represents the encoded status of all questions
	 */
	public static String encodeQuestions(List<VOQuestion> list, String seperator) {
		// Each question becomes four t/f characters: help1, help2, help3, solved. A question with
		// only help1 and one that is solved only give "tfff#ffft". An empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (VOQuestion temp : list) {
			sb.append(temp.isHelp1Activated() ? "t" : "f");
			sb.append(temp.isHelp2Activated() ? "t" : "f");
			sb.append(temp.isHelp3Activated() ? "t" : "f");
			sb.append(temp.isSolved() ? "t" : "f");
			sb.append(seperator);
		}
		// Only one trailing separator is removed, so no segment is left empty at the end.
		return StringUtils.removeEnd(sb.toString(), seperator);
	}
	
	/**
	 * @param encodedQuestionlist the entire encoded String
	 * @return returns a list of decodedQuestions
	 */
	public static List<VODecodedQuestions> decodeQuestions(String encodedQuestionlist) {
		List<VODecodedQuestions> returnList = new ArrayList<VODecodedQuestions>();
		String[] questions = encodedQuestionlist.split(SEPERATOR);

		for (int i = 0; i < questions.length; i++) {
			VODecodedQuestions tempQuestion = new VODecodedQuestions();
			// Every decoded segment needs at least four characters, otherwise charAt throws
			// StringIndexOutOfBoundsException.
			tempQuestion.setHelp1Activated(questions[i].charAt(0) == 't');
			tempQuestion.setHelp2Activated(questions[i].charAt(1) == 't');
			tempQuestion.setHelp3Activated(questions[i].charAt(2) == 't');
			tempQuestion.setSolved(questions[i].charAt(3) == 't');
			returnList.add(tempQuestion);
		}
		return returnList;
	}

}
