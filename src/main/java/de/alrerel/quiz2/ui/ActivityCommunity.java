/*
 * Shows the player's own quiz progress next to community statistics fetched from a server, plus a
 * popup that groups the community figures into ranges of solved questions. onCreate loads the text
 * resources, fills the own-statistics table from local question and preference data, then
 * registers itself with StatisticsManager and starts the request. The answer arrives later in
 * receivedStatistics or failureReceivingStatistics, which update the community text. A successful
 * list is kept in mRecStatistics, and clicking the text runs it through getStatisticList to build
 * the popup rows. The static text fields are filled in onCreate and read by every callback, so
 * they rely on onCreate having run first.
 */
package de.alrerel.quiz2.ui;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quizlib.model.logger.ENUMStatistics;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.QuestionUtil;
import de.alrerel.quizlib.model.questions.VOQuestion;
import de.alrerel.quizlib.model.statistics.IStatisticsListener;
import de.alrerel.quizlib.model.statistics.StatisticsManager;
import de.alrerel.quizlib.model.statistics.VONumberToNumber;
import de.alrerel.quizlib.util.LevelUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommunity extends AbstractActivity implements IStatisticsListener  {

	private StatisticsManager mStatManager;
	
	/**
	 * Width of each popup range of solved questions: ranges start at 1, 11, 21 and so on, and each
	 * covers ten values.
	 */
	private static final int GROUP_COUNT = 10;
	
	/**
	 * Last non-null list from the server, kept so the popup can be built later on click; null
	 * until receivedStatistics gets a list.
	 */
	private List<VONumberToNumber> mRecStatistics;
	
	/**
	 * Placeholders
	 */
	private static String MINUTES_PLACEHOLDER,
	OF_PLACEHOLDER, ALREADY_SINGLE_PLACEHOLDER, ALREADY_PLURAL_PLACEHOLDER, ALREADY_PLURAL_PLACEHOLDER_END,
	QUESTION_LOAD_EXCEPTION, STATISTICS_LOAD_EXCEPTION, TITLE_POPUP, HINT_CLICK, ACTUAL_QUESTION, NO_PLAYERS;

	/**
	 * Texts Right Site
	 */
	private TextView							   	mTimePlayedTV;
	private TextView								mTableRowSolvedRight,
	mTableRowSolveTriesRight,mTableRowUnlockedLevelRight,
	mTableRowCompletedLevelRight,mTableRowUsedHintsRight;
	private LinearLayout							mMainLayout;
	
	private TextView								mCommunityTV;
	
	/**
	 * Titlebar
	 */
	private ImageView 								mTitleBack;
	private TextView 								mTitle, mTitleCoins;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community);
		Resources res = getResources();

		this.mStatManager = StatisticsManager.getInstance();
		// Registering before startStatisticRequest lets the result callbacks reach this activity.
		this.mStatManager.setListener(this);
		
		MINUTES_PLACEHOLDER = res.getString(R.string.statistics_minutes_placeholder);
		OF_PLACEHOLDER = res.getString(R.string.statistics_of_placeholder);
		ALREADY_SINGLE_PLACEHOLDER = res.getString(R.string.statistics_already_single_placeholder);
		ALREADY_PLURAL_PLACEHOLDER = res.getString(R.string.statistics_already_plural_placeholder);
		ALREADY_PLURAL_PLACEHOLDER_END = res.getString(R.string.statistics_already_plural_placeholder_end);
		QUESTION_LOAD_EXCEPTION = res.getString(R.string.statistics_load_questions_exception);
		STATISTICS_LOAD_EXCEPTION = res.getString(R.string.statistics_load_statistics_exception);
		TITLE_POPUP = res.getString(R.string.statistics_popup_title);
		HINT_CLICK = res.getString(R.string.statistics_hint_click);
		ACTUAL_QUESTION = res.getString(R.string.statistics_actual_question);
		NO_PLAYERS = res.getString(R.string.statistics_actual_player);
		
		mMainLayout = (LinearLayout)findViewById(R.id.ll_statistics);
		
		mTimePlayedTV = (TextView)findViewById(R.id.tv_stat_time_played_text);

		mTableRowSolvedRight = (TextView) findViewById(R.id.tableRow_solved_right);
		mTableRowSolveTriesRight = (TextView) findViewById(R.id.tableRow_solvedTries_right);
		mTableRowUnlockedLevelRight = (TextView) findViewById(R.id.tableRow_unlocked_level_right);
		mTableRowCompletedLevelRight = (TextView) findViewById(R.id.tableRow_completed_level_right);
		mTableRowUsedHintsRight = (TextView) findViewById(R.id.tableRow_usedHints_right);
		
		mCommunityTV = (TextView)findViewById(R.id.tv_stat_overview_all_text);
		
		initiateTitlebar();
		setBackground(mMainLayout);
		
		// Stored playtime followed by the localized minutes word.
		mTimePlayedTV.setText(mPrefManager.getPlaytime() + " " + MINUTES_PLACEHOLDER);
		List<VOQuestion> questions = QuestionManager.getInstance().getAllQuestions(getApplicationContext());
		setOwnStatistics(questions);
		
		mLog.logStatistic(ENUMStatistics.CALLED);
		mStatManager.startStatisticRequest(Config.URL_STATISTICS, mPrefManager.getCoins());
	}

	/**
	 * set the statistics of the player
	 */
	private void setOwnStatistics(List<VOQuestion> questions) {
		// With no questions loaded the table rows keep their layout defaults; otherwise every row
		// is filled and its text switched to black.
		if(getNOQuestions() != 0) {
			int solved = QuestionUtil.findNumberOfSolvedQuestion(questions);
			int noQuestions = getNOQuestions();
			mTableRowSolvedRight.setTextColor(getResources().getColor(R.color.sq_black));
			mTableRowSolvedRight.setText(solved + " " + OF_PLACEHOLDER + " " + noQuestions);
			
			long tries = this.mPrefManager.getSolveTries();
			mTableRowSolveTriesRight.setTextColor(getResources().getColor(R.color.sq_black));
			mTableRowSolveTriesRight.setText(String.valueOf(tries));
			
			int unlockedLevels = LevelUtil.INSTANCE.getUnlockedLevels(getApplicationContext());
			mTableRowUnlockedLevelRight.setTextColor(getResources().getColor(R.color.sq_black));
			mTableRowUnlockedLevelRight.setText(String.valueOf(unlockedLevels));
			
			int completedLevels = LevelUtil.INSTANCE.getCompletedLevels(getApplicationContext());
			mTableRowCompletedLevelRight.setTextColor(getResources().getColor(R.color.sq_black));
			mTableRowCompletedLevelRight.setText(String.valueOf(completedLevels));
			
			int unlockedHints = QuestionManager.getInstance().getActivatedHints(this);
			mTableRowUsedHintsRight.setTextColor(getResources().getColor(R.color.sq_black));
			mTableRowUsedHintsRight.setText(String.valueOf(unlockedHints));
		}
	}

	/**
	 * Fetches the full question list from QuestionManager on every call and returns its size, so
	 * each caller sees the current count.
	 */
	private int getNOQuestions() {
		return QuestionManager.getInstance().getAllQuestions(getApplicationContext()).size();
	}

	/**
	 * interface implementation: STARTS HERE
	 */
	@Override
	public void receivedStatistics(List<VONumberToNumber> list) {
		// A null list is handled like a failed request: a short toast plus the error text in the
		// community view.
		if(list == null){
			Toast.makeText(getApplicationContext(), STATISTICS_LOAD_EXCEPTION, Toast.LENGTH_SHORT).show();
			mCommunityTV.setText(STATISTICS_LOAD_EXCEPTION);
		} else {
			mRecStatistics = list;
			// Without questions no summary is written and no click handler is installed, so the
			// popup cannot open.
			if(getNOQuestions() == 0){
				mCommunityTV.setText(QUESTION_LOAD_EXCEPTION);
			} else {
				
				if(mRecStatistics.size() > 0) {
					// The first entry's player count picks singular or plural wording. An empty
					// list leaves the text unchanged but still gets the click handler below.
					if(mRecStatistics.get(0).getNumberOfPlayers() == 1){
						mCommunityTV.setText(mRecStatistics.get(0).getNumberOfPlayers()+" "+ ALREADY_SINGLE_PLACEHOLDER +" "+ mRecStatistics.get(0).getSolvedQuestions()+" "+ ALREADY_PLURAL_PLACEHOLDER_END + "\n" + HINT_CLICK);
					} else {
						mCommunityTV.setText(mRecStatistics.get(0).getNumberOfPlayers()+" "+ ALREADY_PLURAL_PLACEHOLDER +" "+ mRecStatistics.get(0).getSolvedQuestions()+" "+ ALREADY_PLURAL_PLACEHOLDER_END + "\n" + HINT_CLICK);
					}
				} 
				mCommunityTV.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showCommunityStatisticsPopup();
					}
				});
			}
		}		
	}

	@Override
	public void failureReceivingStatistics(Exception e) {
		// Same feedback as a null list in receivedStatistics; mRecStatistics keeps whatever it
		// held before.
		Toast.makeText(getApplicationContext(), STATISTICS_LOAD_EXCEPTION, Toast.LENGTH_SHORT).show();
		mCommunityTV.setText(STATISTICS_LOAD_EXCEPTION);		
	}
	/**
	 * finishes here
	 */
	private void showCommunityStatisticsPopup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(TITLE_POPUP);
		builder.setCancelable(true);

		LayoutInflater inflater = getLayoutInflater();
		ScrollView scroll = new ScrollView(this);
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(view);
		
		// The first inflated row is the header, holding the column captions instead of numbers.
		View entry = inflater.inflate(R.layout.dialog_community_statistics, null);
		TextView currentQuestion = (TextView) entry.findViewById(R.id.current_question);
		TextView numberOfPlayers = (TextView) entry.findViewById(R.id.number_of_players);
		
		currentQuestion.setText(ACTUAL_QUESTION);
		numberOfPlayers.setText(NO_PLAYERS);
		view.addView(entry);
		
		// Each element holds a range start as solved questions and the player total for that
		// range.
		List<VONumberToNumber> accumulatedList = getStatisticList(mRecStatistics);
		
		for(VONumberToNumber temp : accumulatedList) {
			entry = inflater.inflate(R.layout.dialog_community_statistics, null);
			currentQuestion = (TextView) entry.findViewById(R.id.current_question);
			numberOfPlayers = (TextView) entry.findViewById(R.id.number_of_players);
			
			// Upper bound for the range labels: the value QuestionUtil.maxQuestion returns for all
			// current questions.
			int maxQuestion = QuestionUtil.maxQuestion(QuestionManager.getInstance().getAllQuestions(this));
			
			// Example with an upper bound of 25: group 11 gives 21, not above 25, so "11 - 20";
			// group 21 gives 31, above 25, so the label is cut to "21 - 25".
			if(temp.getSolvedQuestions() + GROUP_COUNT > maxQuestion){
				currentQuestion.setText(String.valueOf(temp.getSolvedQuestions()) + " - " + String.valueOf(maxQuestion));
			} else {
				currentQuestion.setText(String.valueOf(temp.getSolvedQuestions()) + " - " + String.valueOf(temp.getSolvedQuestions()+GROUP_COUNT-1));
			}
			
			numberOfPlayers.setText(String.valueOf(temp.getNumberOfPlayers()));
			view.addView(entry);
		}
		
		// A trailing empty TextView below the last range row.
		TextView emptyTV = new TextView(this);
		view.addView(emptyTV);

		builder.setView(scroll);

		builder.setInverseBackgroundForced(true);
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);

		// Showing through runOnUiThread with an isFinishing check avoids showing the dialog on an
		// activity that is closing.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!ActivityCommunity.this.isFinishing()) {
					dialog.show();
				}
			}
		});

	}
	
	/**
	 * This method accumulates the list of (solved questions, number of players) pairs into groups of 10
	 * solved questions, starting at 1 and ending at the solved questions of the first entry.
	 * Groups without any player are included with 0 players.
	 */
	private List<VONumberToNumber> getStatisticList(List<VONumberToNumber> list) {
		// Example: entries (25 solved, 2 players), (15, 3), (12, 1). The first entry sets the
		// limit 25, so groups start at 1, 11, 21 and the result is (1,0), (11,4), (21,2).
		List<VONumberToNumber> returnList = new ArrayList<VONumberToNumber>();
		
		if(list == null || list.size() == 0){
			return returnList;
		}else{
			int maxQuestion = list.get(0).getSolvedQuestions(); 
			
			// Group starts advance by GROUP_COUNT from 1 while they do not exceed the first
			// entry's solved count.
			for(int i = 1; i <= maxQuestion; i = i+GROUP_COUNT){
				int addedNumbers = 0;
				for(VONumberToNumber temp : list){
					// Lower bound inclusive, upper exclusive, so each solved count falls into at
					// most one group; entries with zero solved questions never match any group.
					if(temp.getSolvedQuestions() >= i && temp.getSolvedQuestions() < i+GROUP_COUNT){
						addedNumbers = addedNumbers + temp.getNumberOfPlayers();
					}
				}
				returnList.add(new VONumberToNumber(i, addedNumbers));
			}
		}
		
		return returnList;
	}

	private void initiateTitlebar() {
		mTitleBack = (ImageView)findViewById(R.id.iv_titlebar_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityCommunity.this.finish();
			}
		});
		mTitle = (TextView)findViewById(R.id.tv_titlebar_title);
		// Fixed German title, not taken from resources like the other texts.
		mTitle.setText("Statistiken");
		mTitleCoins = (TextView)findViewById(R.id.tv_titlebar_coins);
		mTitleCoins.setText(String.valueOf(mPrefManager.getCoins()));
	}

	@Override
	public TextView getCoinTextView() {
		// Hands the superclass the coin counter created in initiateTitlebar; null before onCreate
		// has run.
		return mTitleCoins;
	}
}
