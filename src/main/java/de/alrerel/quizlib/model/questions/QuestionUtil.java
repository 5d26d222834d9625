/*
 * Static helpers for parsing stored answers, checking typed answers, and counting or finding ids
 * over question lists.
 */
package de.alrerel.quizlib.model.questions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class QuestionUtil {
	
	public static List<String> unmarshallAnswers(final String answers) {
		// The answers string is comma separated; "Paris , paris " becomes ["Paris", "paris"],
		// returned as a fixed-size list.
		String[] allAnswers = answers.split(",");
		for (int i = 0; i < allAnswers.length; i++) {
			allAnswers[i] = allAnswers[i].trim();
		}
		return Arrays.asList(allAnswers);
	}

	public static int findNumberOfSolvedQuestion(final List<VOQuestion> list) {
		int number = 0;
		if (list == null) {
			number = 0;
		} else {
			for (VOQuestion temp : list) {
				if (temp.isSolved()) {
					number++;
				}
			}
		}
		return number;
	}
	
	public static boolean isAnswerCorrect(final List<String> correctAnswer, final String enteredAnswer) {
		// Both sides are lower-cased with the default locale and trimmed, so " Rome" matches
		// "rome".
		final String entered = enteredAnswer.toLowerCase(Locale.getDefault()).trim();
		for (String temp : correctAnswer) {
			temp = temp.toLowerCase(Locale.getDefault()).trim();
			if (entered.equals(temp)) {
				return true;
			}
		}
		return false;
	}

	public static int maxQuestion(final List<VOQuestion> list) {
		// The result is never below 1: an empty or null list gives 1, and ids 3 and 7 give 7.
		int max = 1;
		if (list == null || list.size() == 0) {
			max = 1;
		} else {
			for (VONewQuestion temp : list) {
				if (temp.getId() > max) {
					max = (int)temp.getId();
				}
			}
		}
		return max;
	}
	
	public static int highesSolvedQuestion(final List<VOQuestion> list) {
		int max = 0;
		if (list == null || list.size() == 0) {
			max = 0;
		} else {
			// A non-empty list starts at 1, so solved ids 2 and 5 with an unsolved id 9 give 5.
			max = 1;
			for (VOQuestion temp : list) {
				if (temp.getId() > max && temp.isSolved()) {
					max = (int)temp.getId();
				}
			}
		}
		return max;		
	}
}
