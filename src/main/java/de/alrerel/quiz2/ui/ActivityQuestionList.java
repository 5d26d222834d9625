/*
 * Shows the questions of one level as a list, with a solved count and a progress bar, and opens
 * the question screen for a tapped row. onCreate reads the first question id from the intent, and
 * refresh() then loads the level holding that id through LevelUtil and rebuilds the adapter.
 * onResume calls refresh() again, so a question solved in ActivityQuestion shows as solved on
 * return. refresh() must run before the title bar and level bar are set up, since both read
 * mLevel.
 */
package de.alrerel.quiz2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.alrerel.quiz2.R;
import de.alrerel.quizlib.model.questions.VOQuestion;
import de.alrerel.quizlib.util.LevelUtil;

import java.util.List;

public class ActivityQuestionList extends AbstractActivity {
	
	/**
	 * Extra key under which the tapped question's id is passed to ActivityQuestion.
	 */
	protected static final String QUESTION_ID = "question_id";

	private ListView mListView;
	private QuestionListViewAdapter mListViewAdapter;
	private ProgressBar mProgressBar;
	private LinearLayout mMainLayout;
	private TextView mLevelNo;
	private TextView mSolvedQuestions;
	private LevelUtil.Level mLevel;
	/**
	 * Localized label read once in onCreate and put before the "x/y" count in refreshLevelbar.
	 */
	private String SOLVED;
	/**
	 * The level lookup key; each refresh fetches the level containing this id again rather than
	 * keeping the old object.
	 */
	private long questionIdBegin;
	private long questionIdEnd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.act_question_list);
		
		SOLVED = this.getResources().getString(R.string.solved);
		
		mMainLayout = (LinearLayout) findViewById(R.id.ll_question_list);
		mListView = (ListView) findViewById(R.id.lv_questions);
		mLevelNo = (TextView) findViewById(R.id.tv_act_questionlist_title);
		mSolvedQuestions = (TextView) findViewById(R.id.tv_act_questionlist_solved_questions);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_act_questionlist);
		
		// Falls back to question 1 when the intent carries no start id.
		questionIdBegin = getIntent().getLongExtra(ActivityLevels.QUESTION_ID_BEGIN, 1);

		refresh();
		
		// Needs at least one question in the level, since an empty list would make the index -1.
		questionIdEnd = mLevel.getmData().get( mLevel.getmData().size() - 1 ).getId();
		
		initiateTitlebar();
		setBackground(mMainLayout);
		
		mLevelNo.setText("Level: " + mLevel.getmLevel());
		refreshLevelbar();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the level is loaded twice on first start.
		refresh();
		super.onResume();
	}
	
	private void refresh() {
		// Replaces mLevel with a fresh object, so the list and the level bar always show the same
		// state.
		mLevel = LevelUtil.INSTANCE.getLevelByQuestionID(this, questionIdBegin);
		
		// The resource id is never inflated, because getView below builds every row from its own
		// layout.
		mListViewAdapter = new QuestionListViewAdapter(this, R.id.lv_level, mLevel.getmData());
		
		mListView.setAdapter(mListViewAdapter);
		refreshLevelbar();
	}
	
	private void refreshLevelbar() {
		// Multiplying by 1.0 forces floating-point division; 7 of 30 solved gives 0.2333 * 100 =
		// 23.33, truncated to 23, where integer division would give 0. With no questions the NaN
		// result casts to 0.
		int progress	= (int) ((1.0 * mLevel.getmSolved() / mLevel.getmData().size()) * 100);
		String progressText = mLevel.getmSolved() + "/" + mLevel.getmData().size();
		
		mSolvedQuestions.setText(SOLVED + ": " + progressText );
		mProgressBar.setProgress(progress);
	}
	
	private class QuestionListViewAdapter extends ArrayAdapter<VOQuestion>{
		
		private final List<VOQuestion> mData;

		public QuestionListViewAdapter(Context context, int listViewResourceId, List<VOQuestion> objects) {
			super(context, listViewResourceId, objects);
			mData = objects;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// Recycled rows are reused as they are; a new row is inflated without a parent.
			if (convertView == null) 
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_question, null);
			
			TextView mQuestionNumber	= (TextView) convertView.findViewById(R.id.tv_list_questions_number);	
			TextView mQuestionPreview	= (TextView) convertView.findViewById(R.id.tv_list_questions_preview);
			ImageView mQuestionIV		= (ImageView) convertView.findViewById(R.id.iv_list_questions);
			
			final VOQuestion voQuestion = mData.get(position);
			
			if( voQuestion.isSolved() )
				mQuestionIV.setImageResource(R.drawable.icon_question_solved);
			else
				mQuestionIV.setImageResource(R.drawable.icon_question_unsolved);
		
			mQuestionNumber.setText("Frage " + voQuestion.getId());
			mQuestionPreview.setText(getQuestionText(voQuestion));
			
			// The listener is set again on every bind, so a recycled row opens the question it
			// shows now and not the one it showed before.
			convertView.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent i = new Intent(getApplicationContext(), ActivityQuestion.class);
					i.putExtra(QUESTION_ID, voQuestion.getId());
					startActivity(i);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Keeps at most the first two lines. Longer than 50 characters gives the first 49 plus
		 * "..."; otherwise "..." is added only when there were more than two lines. "A\nB\nC"
		 * becomes "A\nB...", and a 60-character single line becomes 49 characters plus "...".
		 */
		public String getQuestionText( VOQuestion vo ) {
			String text = vo.getQuestion();
			int maxLength = 50;
			
			String[] parts = text.split("\n");
			
			if (parts.length > 1)
				text = parts[0] + "\n" + parts[1];
			
			// split drops trailing empty strings, so a text of only "\n" gives no parts and is
			// returned unchanged, while "" gives one part.
			if( parts.length > 0 ) {
				if( text.length() > maxLength  ){
					text = text.subSequence(0, maxLength-1).toString();
					text += "...";
				}
				else if(parts.length > 2){
					text += "...";
				}
			}
			return text;
		}
	}
	
	private ImageView mTitleBack;
	private TextView mTitle;
	private TextView mTitleCoins;
	
	/**
	 * Back finishes the screen, the title shows the level number, and the coin label shows the
	 * count from mPrefManager.
	 */
	private void initiateTitlebar() {
        mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_back);
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        mTitle.setText("Level " + mLevel.getmLevel());
        
        mTitleCoins = (TextView) findViewById(R.id.tv_titlebar_coins);
        mTitleCoins.setText(String.valueOf(mPrefManager.getCoins()));
    }

	@Override
	public TextView getCoinTextView() {
		return mTitleCoins;
	}
}
