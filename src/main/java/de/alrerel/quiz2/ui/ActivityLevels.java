/*
 * Lists the quiz levels with their solved progress and opens the question list of an unlocked
 * level, while also deciding when to download new questions. onCreate reads the update preferences
 * and then either forces an update on first start or checks the configured interval. update hands
 * the download to QuestionManager, which reports back through receivedNewQuestions or
 * failureReceivingNewQuestions. Both callbacks store today's date as the last update, and the
 * success path rebuilds the list. onResume also rebuilds it through refresh, which reloads all
 * questions and creates a fresh LevelListViewAdapter from LevelUtil's levels whenever questions
 * exist.
 */
package de.alrerel.quiz2.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quizlib.model.logger.ENUMUpdater;
import de.alrerel.quizlib.model.questions.QuestionListener;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.VOQuestion;
import de.alrerel.quizlib.util.LevelUtil;
import de.alrerel.quizlib.util.ToastMessages;
import de.alrerel.quizlib.util.UpdateIntervals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivityLevels extends AbstractActivity implements QuestionListener {

	/**
	 * Localized texts, assigned in onCreate and later used by the update callbacks.
	 */
	private static String GELOEST, UNGELOEST, NEUE, FRAGE, FRAGEN, FRAGE_NO, SEITE;
	public static final String ID = "de.alrerel.quiz.ui.ActivityQuestionOverview.ID";
	/**
	 * Intent extra key under which the clicked level's first question id goes to
	 * ActivityQuestionList.
	 */
	public static final String QUESTION_ID_BEGIN = "questionIdBegin";

	/**
	 * Data elements
	 */
	private List<VOQuestion> mListWithAllQuestions = new ArrayList<VOQuestion>();
	/**
	 * Adapter
	 */
	private LevelListViewAdapter mListViewAdapter;	
	/**
	 * ListView
	 */
	private ListView mListView;
	/**
	 * Layout
	 */
	private LinearLayout mMainLayout;
	/**
	 * Titlebar
	 */
	private TextView mTitle, mTitleCoins;
	private ImageView mTitleBack;
	/**
	 * Managers
	 */
	private QuestionManager mQuestionManager;
	/**
	 * Update variables
	 */
	private boolean mIsAutoUpdateEnabled;
	private String mUpdateInterval;
	private String mLastUpdated;
	/**
	 * Day, month, four-digit year pattern used both to store and to parse the last update date, so
	 * writing and reading must keep the same pattern.
	 */
	private final DateFormat dateformat = new SimpleDateFormat ( "ddMMyyyy" );

	/**
	 * progress dialog
	 */
	private ProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_levels);

		Resources res = getResources();
		
		NEUE = res.getString(R.string.new_plural);
		FRAGE = res.getString(R.string.question);
		FRAGEN = res.getString(R.string.questions);
		FRAGE_NO = res.getString(R.string.question_no);
		GELOEST = res.getString(R.string.solved);
		UNGELOEST = res.getString(R.string.unsolved);
		SEITE = res.getString(R.string.page);

		mQuestionManager = QuestionManager.getInstance();
		// Makes this activity the receiver of update results started from update.
		mQuestionManager.setListener(this);

		mListView = (ListView)findViewById(R.id.lv_level);
		mMainLayout = (LinearLayout)findViewById(R.id.ll_levels);

		if (mListWithAllQuestions.size() > 0){
			mListViewAdapter = new LevelListViewAdapter(this, R.id.lv_level, LevelUtil.INSTANCE.getLevels(this));
			mListView.setAdapter(mListViewAdapter);
		}
		
		// These preferences are read before checkIfFirstV5Start because updateIfNecessary works
		// from these fields, not from the preferences directly.
		mIsAutoUpdateEnabled = mPrefManager.isAutoupdateEnabled();
		mUpdateInterval = mPrefManager.getUpdateInterval();
		mLastUpdated = mPrefManager.getLastUpdated();
		mListWithAllQuestions = mQuestionManager.getAllQuestions(getApplicationContext());
		
		initiateTitlebar();
		setBackground(mMainLayout);
		checkIfFirstV5Start(); 
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Rebuilding on each resume makes progress from solved questions show when the user
		// returns from a level.
		refresh();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getSupportMenuInflater().inflate(R.menu.overview_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean ret = true;

		switch (item.getItemId()) {
		case R.id.standard_menu_about:
			startActivity(new Intent(getApplicationContext(), ActivityAbout.class));
			break;
		case R.id.overview_menu_update_now:
			// The menu entry forces an update, ignoring the auto update setting and interval.
			updateIfNecessary(true);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;		
	}
	
	private void initiateTitlebar() {
		mTitleBack = (ImageView)findViewById(R.id.iv_titlebar_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLevels.this.finish();
			}
		});
		mTitle = (TextView)findViewById(R.id.tv_titlebar_title);
		mTitle.setText("Level");
		mTitleCoins = (TextView)findViewById(R.id.tv_titlebar_coins);
		mTitleCoins.setText(String.valueOf(mPrefManager.getCoins()));
	}

	private void checkIfFirstV5Start() {
		// On first start an update is forced with a long notice; later starts go through the
		// interval check.
		if(mPrefManager.isFirstStart()){
			Toast.makeText(this, "Version 5 zum ersten Mal gestartet - Fragen werden geupdatet. Wenn keine Internetverbindung vorhanden ist, bitte später manuell Fragen updaten!", Toast.LENGTH_LONG).show();
			updateIfNecessary(true);
		} else {
			updateIfNecessary(false);
		}
	}
	
	/**
	 * Reloads the list in place with clear and addAll. When questions exist, a new adapter is set
	 * in either branch; with no questions the current adapter stays.
	 */
	private void refresh(){
    	mListWithAllQuestions.clear();
    	mListWithAllQuestions.addAll(mQuestionManager.getAllQuestions(getApplicationContext()));
        if (mListView.getAdapter() == null){
        	if(mListWithAllQuestions.size() > 0){
        		mListViewAdapter = new LevelListViewAdapter(this, R.id.lv_level, LevelUtil.INSTANCE.getLevels(this));
        		mListView.setAdapter(mListViewAdapter);
        		mListViewAdapter.notifyDataSetChanged();
        	}
        }
        if(mListView.getAdapter() != null){
        	if(mListWithAllQuestions.size() > 0){
        		mListViewAdapter = new LevelListViewAdapter(this, R.id.lv_level, LevelUtil.INSTANCE.getLevels(this));
        		mListView.setAdapter(mListViewAdapter);
        		mListViewAdapter.notifyDataSetChanged();
        	}
        }
	}

	private void updateIfNecessary(boolean forceUpdate){
		// Without force and with auto update disabled nothing happens.
		if ( forceUpdate ){
			// Just do it!
			update();
		} else if ( mIsAutoUpdateEnabled ){
			// Check for update interval
			try {
				// Check for month: getMonth() begins with 0, so January == 0
				Date lastUpdatedInDate = dateformat.parse(mLastUpdated);
				// getYear counts years since 1900, so 1900 is added; the zero-based month matches
				// GregorianCalendar and is passed unchanged. The calendar lands on midnight of the
				// stored day.
				GregorianCalendar gc = new GregorianCalendar((lastUpdatedInDate
						.getYear() + 1900), lastUpdatedInDate.getMonth(),
						lastUpdatedInDate.getDate());
				// Example: with the daily interval, one day is added, so an update runs once the
				// midnight after the stored day has passed. An interval name matching none of the
				// three adds nothing, so any past stored day triggers an update.
				if ( mUpdateInterval.equals(UpdateIntervals.DAILY.getName()) ){
					gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
				} else if ( mUpdateInterval.equals(UpdateIntervals.WEEKLY.getName()) ){
					gc.add(GregorianCalendar.WEEK_OF_MONTH, 1);
				} else if ( mUpdateInterval.equals(UpdateIntervals.MONTHLY.getName()) ){
					gc.add(GregorianCalendar.MONTH, 1);
				}
				Date dateToUpdate = gc.getTime();
				if (dateToUpdate.before(new Date())) {
					update();
				}
			} catch (Exception e) {
				// A stored value that cannot be parsed, or any other exception here, only shows
				// the failure toast and skips the update.
				Toast.makeText(getApplicationContext(), ToastMessages.UPDATE_FAILED, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void update(){
		/**
		 * Logging
		 */
		mLog.logUpdater(ENUMUpdater.NEW_QUESTION_LOADED);
		Toast.makeText(getApplicationContext(), ToastMessages.UPDATE_PROCESS_STARTED, Toast.LENGTH_SHORT).show();
		// Runs asynchronously; the outcome comes back through receivedNewQuestions or
		// failureReceivingNewQuestions.
		QuestionManager.getInstance().startQuestionUpdate(this, Config.URL_QUESTIONS);
	}

	@Override
	public void receivedNewQuestions(int newQuestions) {
		// The date is stored before refresh, so the next interval check counts from this update.
		setLatestUpdateDate();
		refresh();
		// Count with singular or plural word: 1 gives FRAGE, while 0 or 3 give FRAGEN.
		String message = ToastMessages.UPDATE_FINISHED + " (" + 
		newQuestions +" "+NEUE+ " " + (newQuestions == 1 ? FRAGE : FRAGEN) + ")";
		
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void failureReceivingNewQuestions(Exception e) {
		// A failed attempt also records the date, so the automatic check waits a full interval
		// before trying again.
		setLatestUpdateDate();
		Toast.makeText(getApplicationContext(), ToastMessages.UPDATE_FAILED, Toast.LENGTH_SHORT).show();
	}

	private void setLatestUpdateDate(){
		mPrefManager.setLastUpdated(dateformat.format(new Date()));
	}

	/**
	 * Builds one row per level with title, progress bar and solved text; only activated levels
	 * respond to clicks.
	 */
	private class LevelListViewAdapter extends ArrayAdapter<LevelUtil.Level>{

		/**
		 * Questions of each level as arrays, stored at the same positions as mData.
		 */
		private final List<VOQuestion[]> tempList = new ArrayList<VOQuestion[]>();
		private final List<LevelUtil.Level> mData;

		public LevelListViewAdapter(Context context, int listViewResourceId, List<LevelUtil.Level> objects) {
			super(context, listViewResourceId, objects);
			this.mData = objects;
			for(LevelUtil.Level temp: mData){
				// Snapshot taken in the constructor; refresh builds a new adapter rather than
				// updating this one.
				tempList.add(temp.getmData().toArray(new VOQuestion[0]));
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_level, null);
			}
			
			TextView mTitleTV = (TextView)convertView.findViewById(R.id.tv_list_item_level_title);
			TextView mSolvedQuestionsTV = (TextView)convertView.findViewById(R.id.tv_list_item_level_solved_questions);
			ProgressBar mLevelPB = (ProgressBar)convertView.findViewById(R.id.pb_list_item_level);
			ImageView mLoadLevelIV = (ImageView)convertView.findViewById(R.id.iv_list_item_go);
			
			LevelUtil.Level level = mData.get(position);
			final VOQuestion[] listQuestion = tempList.get(position);
			// Assumes each level holds at least one question, as index 0 is read; this id marks
			// where the level starts.
			final long begin = listQuestion[0].getId();
			// Example: 7 solved of 20 questions gives 0.35 times 100, so 35; the double cast
			// avoids integer division to 0.
			int progress = (int) ((double) level.getmSolved() / listQuestion.length * 100);
			
			mTitleTV.setText("Level " + level.getmLevel());
			mLevelPB.setProgress(progress);
			
			if(!level.isActivated()){
				mSolvedQuestionsTV.setText("(löse noch " + level.getMissingQuestionsToActivation() + " Fragen)");
				mLoadLevelIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_level_locked));
				// Rows are reused through convertView, so the listener from an earlier unlocked
				// level must be removed.
				convertView.setOnClickListener(null);
			} else {
				mSolvedQuestionsTV.setText("Gelöst: " + level.getmSolved()+"/"+listQuestion.length);
				mLoadLevelIV.setImageDrawable(getResources().getDrawable(R.drawable.menu_quiz_start_icon));
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent i = new Intent(getApplicationContext(), ActivityQuestionList.class);
						// Passes the level's first question id under QUESTION_ID_BEGIN.
						i.putExtra(ActivityLevels.QUESTION_ID_BEGIN, begin);
						startActivity(i);
					}
				});
			}
			
			return convertView;
		}
	}

	/**
	 * Dialog with a waiting animation layout and a caption.
	 */
	public static class WaitingAnimationDialogFragment extends DialogFragment {
		private String ownText;
		
		
		/**
		 * Must be called before the dialog is created, because onCreateDialog reads ownText at
		 * that moment.
		 */
		public void setText(String text) {
			this.ownText = text;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Get the layout inflater
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View waitingAnimationView = inflater.inflate(R.layout.waiting_animation, null);
			TextView tv = (TextView) waitingAnimationView.findViewById(R.id.tv_waiting);
			tv.setText(ownText);
			// Set the layout for the dialog
			builder.setView(waitingAnimationView);  
			return builder.create();
		}
	}


	@Override
	public TextView getCoinTextView() {
		// Returns the title bar coin view set in initiateTitlebar, for use by the superclass.
		return mTitleCoins;
	}
}
