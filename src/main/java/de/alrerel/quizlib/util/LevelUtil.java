package de.alrerel.quizlib.util;

import android.content.Context;

import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.VOQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum singleton that splits all questions into levels of 10 and works out which levels are
 * unlocked.
 */
public enum LevelUtil
{
	INSTANCE;

	private final int mQuestionsPerLevel = 10;
	/**
	 * Solved questions needed per level step to unlock the next level.
	 */
	private final int mLevelGoal = 9;
	// get All Question and split them in Levels
	private List<VOQuestion> mListWithAllQuestions = new ArrayList<VOQuestion>();
	private List<Level> mListWithAllLevels = new ArrayList<LevelUtil.Level>();
	private QuestionManager mQuestionManager = QuestionManager.getInstance();

	/**
	 * Returns a level from this question
	 * 
	 * @param pContext
	 *            {@link Context} to provide data
	 * @return level for that {@link VOQuestion}
	 */
	public Level getLevelByQuestionID(Context pContext, long pQuestionID)
	{
		// Rebuilds every level from the current questions on each call.
		refresh(pContext);
		for (Level l : mListWithAllLevels)
		{

			// Matching by the first and last id of each level relies on getAllQuestions returning
			// questions in ascending id order. Every level built by refresh holds at least one
			// question, so get(0) cannot fail.
			long minQuestionID = l.getmData().get(0).getId();
			long maxQuestionID = l.getmData().get(l.getmData().size() - 1).getId();

			if (pQuestionID >= minQuestionID && pQuestionID <= maxQuestionID)
			{
				return l;
			}
		}

		// Returned when no level's id range contains the id, including when there are no questions
		// at all.
		return null;
	}

	private void refresh(Context pContext)
	{
		this.mListWithAllQuestions = mQuestionManager.getAllQuestions(pContext);

		// one level per full block of questions, plus one for the remainder
		int rest = (this.mListWithAllQuestions.size() % this.mQuestionsPerLevel) != 0 ? 1 : 0;

		// Example: 25 questions give 25 / 10 + 1 = 3 levels; 20 questions give exactly 2.
		int levelNeeded = this.mListWithAllQuestions.size() / this.mQuestionsPerLevel + rest;

		List<Level> allLevel = new ArrayList<LevelUtil.Level>();

		for (int i = 1; i <= levelNeeded; i++)
		{
			// Level is an inner class, so it needs the enum instance as its enclosing object.
			Level level = INSTANCE.new Level();
			level.setmLevel(i);
			int begin = ((i - 1) * this.mQuestionsPerLevel);
			int end = begin + this.mQuestionsPerLevel;

			// The last level may be shorter: with 25 questions, level 3 covers indices 20 to 24.
			if (this.mListWithAllQuestions.size() < end)
			{
				end = this.mListWithAllQuestions.size();
			}

			// subList is a view backed by the question list loaded in this refresh. Later
			// refreshes load a new list, so Level objects from earlier calls keep their old data.
			level.setmData(this.mListWithAllQuestions.subList(begin, end));

			int counter = 0;
			for (VOQuestion temp : level.getmData())
			{
				if (temp.isSolved())
				{
					counter++;
				}
			}

			level.setmSolved(counter);
			allLevel.add(level);
		}

		// Running total of solved questions over all levels visited so far, not reset per level.
		int counter = 0;

		for (int i = 0; i < allLevel.size(); i++)
		{
			Level level = allLevel.get(i);

			for (VOQuestion temp : level.getmData())
			{
				if (temp.isSolved())
				{
					counter++;
				}
			}

			// The level at 0-based index i unlocks once the running total, including its own
			// questions, reaches 9 * i. The first level always unlocks because 0 >= 0.
			if (counter >= (this.mLevelGoal * i))
			{
				allLevel.get(i).setActivated(true);
			}
			else
			{
				// Example: at index 2 with 15 solved so far, 18 - 15 = 3 questions are still
				// missing.
				int missingQuestions = (this.mLevelGoal * i) - counter;
				allLevel.get(i).setMissingQuestionsToActivation(missingQuestions);
			}
		}

		this.mListWithAllLevels = allLevel;
	}

	/**
	 * Returns the full list with ALL levels. Questions and levels
	 *
	 * @param pContext
	 *            {@link Context} to provide data
	 */
	public List<Level> getLevels(Context pContext)
	{

		refresh(pContext);

		return this.mListWithAllLevels;

	}

	/**
	 * Returns the number of activated levels
	 *
	 * @param pContext
	 *            {@link Context} to provide data
	 */
	public int getUnlockedLevels(Context pContext)
	{
		refresh(pContext);
		int counter = 0;

		for (Level temp : this.mListWithAllLevels)
		{
			if (temp.isActivated())
			{
				counter++;
			}
		}

		return counter;
	}

	/**
	 * Returns the number of completed levels
	 *
	 * @param pContext
	 *            {@link Context} to provide data
	 */
	public int getCompletedLevels(Context pContext)
	{
		refresh(pContext);
		int counter = 0;

		for (Level temp : this.mListWithAllLevels)
		{
			boolean levelIsCompleted = true;

			for (VOQuestion tempQuestion : temp.getmData())
			{
				// A level counts as completed only if every one of its questions is solved.
				if (!tempQuestion.isSolved())
				{
					levelIsCompleted = false;
				}
			}

			if (levelIsCompleted)
			{
				counter++;
			}
		}

		return counter;
	}

	/**
	 * Wrapper (umschließende) Klasse für ein Level 
	 * 
	 *
	 */
	public class Level
	{
		/**
		 * Set by refresh as 1-based, while the unlock check uses the 0-based list index.
		 */
		private int mLevel; // number the level (from 1 to 'n')
		private List<VOQuestion> mData; // all questions
		private int mSolved; // number of solved questions
		private boolean activated; // is this level activated?
		/**
		 * Set by refresh only for levels that are not activated; otherwise it stays 0.
		 */
		private int missingQuestionsToActivation; // if not activated. Number of questions still to solve

		public Level()
		{

		}

		public Level(int mLevel, List<VOQuestion> mData, int mSolved, boolean pActivated)
		{
			this.mLevel = mLevel;
			this.mData = mData;
			this.mSolved = mSolved;
			this.activated = pActivated;
		}

		public int getmLevel()
		{
			return this.mLevel;
		}

		public void setmLevel(int mLevel)
		{
			this.mLevel = mLevel;
		}

		public List<VOQuestion> getmData()
		{
			return this.mData;
		}

		public void setmData(List<VOQuestion> mData)
		{
			this.mData = mData;
		}

		public int getmSolved()
		{
			return this.mSolved;
		}

		public void setmSolved(int mSolved)
		{
			this.mSolved = mSolved;
		}

		public boolean isActivated()
		{
			return this.activated;
		}

		public void setActivated(boolean activated)
		{
			this.activated = activated;
		}

		public int getMissingQuestionsToActivation()
		{
			return this.missingQuestionsToActivation;
		}

		public void setMissingQuestionsToActivation(int missingQuestionsToActivation)
		{
			this.missingQuestionsToActivation = missingQuestionsToActivation;
		}

	}

}
