/*
 * Encodes three questions with BackupManager, decodes the code again and checks that every
 * question's help and solved flags survive the round trip.
 */
package de.alrerel.quizlib.model.backup;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import de.alrerel.quizlib.model.questions.VOQuestion;

/** The savegame code. */
public class BackupManagerTest {

	private static String flags(VODecodedQuestions q) {
		return "" + q.isHelp1Activated() + q.isHelp2Activated() + q.isHelp3Activated() + q.isSolved();
	}

	@Test
	public void decodingGivesBackEveryQuestionEncoded() {
		List<VOQuestion> questions = Arrays.asList(
				new VOQuestion(1, true, "q", "a", "h", "h", "h", true, false, false),
				new VOQuestion(2, false, "q", "a", "h", "h", "h", false, true, true),
				new VOQuestion(3, false, "q", "a", "h", "h", "h", false, false, false));
		String code = BackupManager.encodeQuestions(questions);
		// The code holds one four-letter group of t or f per question, joined by #. The decoded
		// flags show the order help1, help2, help3, solved. For example, question 2 (second
		// argument false, last three false, true, true) gives "fttf".
		assertEquals("tfft#fttf#ffff", code);

		List<VODecodedQuestions> decoded = BackupManager.decodeQuestions(code);
		assertEquals(3, decoded.size());
		assertEquals("truefalsefalsetrue", flags(decoded.get(0)));
		assertEquals("falsetruetruefalse", flags(decoded.get(1)));
		assertEquals("falsefalsefalsefalse", flags(decoded.get(2)));
	}
}
