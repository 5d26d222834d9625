/*
 * Shows one quiz question, checks the typed answer, and lets the player buy up to three hints and
 * then the solution with coins. onCreate loads the question whose id comes in the intent and
 * parses its accepted answers, then wires the title bar, answer field, solve button, help bar and
 * ad banner. Hints unlock in order: openHelp checks the earlier steps and the coin balance and may
 * ask for confirmation first, and activateHelp then charges coins, stores progress through the
 * question manager, reloads the question and redraws the help bar. A correct answer pays coins
 * only if the question was not solved before, marks it solved, and opens the next unsolved
 * question with a higher id in the same level, or closes the screen if there is none.
 */
package de.alrerel.quiz2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.ui.vo.GroupEntryVO;
import de.alrerel.quizlib.model.logger.ENUMQuestion;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.QuestionUtil;
import de.alrerel.quizlib.model.questions.VOQuestion;
import de.alrerel.quizlib.util.CoinsTable;
import de.alrerel.quizlib.util.LevelUtil;
import de.alrerel.quizlib.util.ToastMessages;

import java.util.ArrayList;
import java.util.List;

public class ActivityQuestion extends AbstractActivity {

    // Views
    private LinearLayout mMainLayout;
    private ImageView mTitlebarBack;
    private TextView mTitlebarTitle;
    private TextView mTitlebarCoins;
    private TextView mQuestionHeader;
    private TextView mQuestion;
    private EditText mAnswerField;
    private Button mSolveButton;
    private ScrollView mScrollView;
    private Button mButtonHelp1;
    private Button mButtonHelp2;
    private Button mButtonHelp3;
    private Button mButtonShowSolution;
    private ImageView mIVHelp1Help2;
    private ImageView mIVHelp2Help3;
    private ImageView mIVHelp3Solution;
    private ImageView mIVSolutionEnd;
    private AdView mAdmob;

    /**
     * Static, so it is shared by every instance of this screen; it is filled by
     * initializeRessourceTexts, which onCreate must call before initializeQuestionGUI reads it.
     */
    private static String QUESTION_NO;

    // data
    private QuestionManager mQuestionManager;
    /**
     * Replaced with a fresh copy from the question manager after each purchase, so the
     * isHelpNActivated and isSolved flags match what was just stored.
     */
    private VOQuestion mQuestionVO;
    /**
     * Parsed once in onCreate; element 0 is the text written into the answer field when the
     * solution is shown, so the list must hold at least one answer.
     */
    private List<String> mCorrectAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question);

        // data
        mQuestionManager = QuestionManager.getInstance();
        // Falls back to question id 1 if the starting intent carries no id extra.
        mQuestionVO = mQuestionManager.getQuestion(this, getIntent().getLongExtra(ActivityQuestionList.QUESTION_ID, 1));

        mCorrectAnswers = QuestionUtil.unmarshallAnswers(mQuestionVO.getAnswers());

        // init gui
        initializeRessourceTexts();
        // Order matters here: the header text uses QUESTION_NO, which is only set by the call
        // above, and initializeListener relies on mSolveButton, which is looked up in this call.
        initializeQuestionGUI();
        initializeTitlebar();
        initializeListener();
        initializeHelpBar();

        // Advertise
        switchAdvertise();
    }

    private void initializeTitlebar() {
        // back-button
        mTitlebarBack = (ImageView) findViewById(R.id.iv_titlebar_back);
        mTitlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // title
        mTitlebarTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        // The title text is built in code, while the header under it takes its prefix from a
        // string resource.
        mTitlebarTitle.setText("Frage Nr. " + mQuestionVO.getId());
        // coins
        mTitlebarCoins = (TextView) findViewById(R.id.tv_titlebar_coins);
        // Shows the balance at creation time; later changes reach this view through refreshCoins
        // after a purchase.
        mTitlebarCoins.setText(String.valueOf(mPrefManager.getCoins()));
    }

    private void initializeRessourceTexts() {
        QUESTION_NO = getResources().getString(R.string.question_no);
    }

    private void initializeQuestionGUI() {
        // references
        mMainLayout = (LinearLayout) findViewById(R.id.ll_question);
        mScrollView = (ScrollView) findViewById(R.id.sv_question);
        mQuestionHeader = (TextView) findViewById(R.id.tv_question_answer_questionNo);
        mQuestion = (TextView) findViewById(R.id.tv_question_answer_question);
        mAnswerField = (EditText) findViewById(R.id.et_question_answer_answer);
        mSolveButton = (Button) findViewById(R.id.bt_question_answer_solve);

        mScrollView.setVerticalScrollBarEnabled(false);

        // values
        mQuestionHeader.setText(QUESTION_NO + " " + mQuestionVO.getId());
        mQuestion.setText(mQuestionVO.getQuestion());

        //listener
        mAnswerField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean enterKeyPressed = false;
                // Reacting only to ACTION_DOWN keeps a single Enter press from checking the answer
                // twice, once for the down event and once for the up event.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    solveButtonPressed();
                    enterKeyPressed = true;

                }

                // Returning true for Enter consumes the key, so the field does not handle it as
                // well; other keys return false and are typed normally.
                return enterKeyPressed;
            }
        });

        // colors
        setBackground(mMainLayout);

    }

    private void initializeListener() {
        mSolveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                solveButtonPressed();
            }
        });
    }

    private void solveButtonPressed() {
        // The raw field text is passed on as typed; matching against the accepted answers is left
        // entirely to QuestionUtil.
        if (QuestionUtil.isAnswerCorrect(mCorrectAnswers, mAnswerField.getText().toString())) {
            // Solved

            if (!mQuestionVO.isSolved()) {
                // isSolved still holds the state loaded before this answer, so coins are paid only
                // the first time; answering an already solved question, or one whose solution was
                // bought, pays nothing.
                mPrefManager.addCoins(CoinsTable.QUESTION_SOLVED.getCoins());
            }

            // Called on every correct answer, even when the question was already solved.
            mQuestionManager.setAsSolved(this, mQuestionVO.getId());
            // startNextQuestion ends with finish, but finish only schedules the close, so the
            // statistics call below still runs and logs this question's id.
            Toast.makeText(getApplicationContext(), ToastMessages.QUESTION_SOLVED, Toast.LENGTH_SHORT).show();

            // swith to next question
            startNextQuestion();

            // Statistics
            mLog.logQuestion(ENUMQuestion.QUESTION_SOLVED, mQuestionVO.getId());

        } else {
            // Wrong Answer
            Toast.makeText(getApplicationContext(), ToastMessages.QUESTION_ANSWER_FALSE, Toast.LENGTH_SHORT)
                    .show();
            // Counts wrong tries across all questions; the log entry below records which question
            // it was.
            mPrefManager.incrementSolveTries();
            mLog.logQuestion(ENUMQuestion.WRONG_ANSWER, mQuestionVO.getId());
        }
    }

    private void startNextQuestion() {
        Intent i;
        // -1 is the sentinel meaning no later unsolved question exists in this level.
        long nextQuestionID = isUnsolvedQuestionAvailable();

        if (nextQuestionID != -1) {

            // Opens a new instance of this same screen for the next question and finishes this
            // one, so the back stack does not grow with each solved question.
            i = new Intent(getApplicationContext(), ActivityQuestion.class);
            i.putExtra(ActivityQuestionList.QUESTION_ID, nextQuestionID);
            startActivity(i);
            finish();

        } else {

            finish();

        }
    }

    /**
     * Checks if there are any unsolved Questions left
     *
     * @return the ID of the next unsolved Question, or -1 if there isn't
     */
    private long isUnsolvedQuestionAvailable() {
        // Only questions of the level that contains the current question are searched.
        LevelUtil.Level level = LevelUtil.INSTANCE.getLevelByQuestionID(this, mQuestionVO.getId());
        VOQuestion tempQuestion;

        // Returns the first entry in list order with a higher id that is unsolved. Example: level
        // ids 3, 4, 5, 6 with 5 solved and current 4 gives 6; unsolved questions with lower ids
        // are never chosen, so after the last one the screen just closes.
        for (int i = 0; i < level.getmData().size(); i++) {
            tempQuestion = level.getmData().get(i);

            if ((tempQuestion.getId() > mQuestionVO.getId()) && (!tempQuestion.isSolved())) {
                return tempQuestion.getId();
            }
        }

        return -1;
    }

    @Override
    public TextView getCoinTextView() {
        // Base class hook; returns the title bar coin counter, which stays null until
        // initializeTitlebar has run.
        return mTitlebarCoins;
    }

    /**
     * Needs mQuestionVO loaded, because refreshHelpBar below reads its help flags before any
     * listener is attached.
     */
    private void initializeHelpBar() {
        mButtonHelp1 = (Button) findViewById(R.id.bt_question_answer_help1);
        mButtonHelp2 = (Button) findViewById(R.id.bt_question_answer_help2);
        mButtonHelp3 = (Button) findViewById(R.id.bt_question_answer_help3);
        mButtonShowSolution = (Button) findViewById(R.id.bt_question_answer_show_answer);

        mIVHelp1Help2 = (ImageView) findViewById(R.id.iv_question_answer_help1_to_2);
        mIVHelp2Help3 = (ImageView) findViewById(R.id.iv_question_answer_help2_to_3);
        mIVHelp3Solution = (ImageView) findViewById(R.id.iv_question_answer_help3_to_solve);
        mIVSolutionEnd = (ImageView) findViewById(R.id.iv_question_answer_to_end);

        refreshHelpBar();

        // Help 1
        mButtonHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp(1);
            }
        });
        // Help 2
        mButtonHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp(2);
            }
        });
        // Help 3
        mButtonHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp(3);
            }
        });
        // Solution
        mButtonShowSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number 4 stands for the full solution in openHelp,
                // checkIfEnoughCoinsAreAvailable and activateHelp.
                openHelp(4);
            }
        });
    }

    private void switchAdvertise() {
        // A new ad request is made each time this screen is created.
        mAdmob = (AdView) findViewById(R.id.admob);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdmob.loadAd(adRequest);
    }

    /**
     * Refresh the helping bar, and enable/disable the buttons based on what has
     * been unlocked yet.
     */
    private void refreshHelpBar() {

        // A solved question shows every step as unlocked: all buttons get the night color and all
        // connectors the enabled image, and the method returns early.
        if (mQuestionVO.isSolved()) {
            mIVHelp1Help2.setImageResource(R.drawable.help_enabled_enabled);
            mIVHelp2Help3.setImageResource(R.drawable.help_enabled_enabled);
            mIVHelp3Solution.setImageResource(R.drawable.help_enabled_enabled);
            mIVSolutionEnd.setImageResource(R.drawable.help_enabled_end);
            mButtonHelp1.setBackgroundColor(getResources().getColor(R.color.sq_night));
            mButtonHelp2.setBackgroundColor(getResources().getColor(R.color.sq_night));
            mButtonHelp3.setBackgroundColor(getResources().getColor(R.color.sq_night));
            mButtonShowSolution.setBackgroundColor(getResources().getColor(R.color.sq_night));
            return;
        } else {
            // Reset every button to gray first; the blocks below recolor the ones that are
            // unlocked.
            mButtonHelp1.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mButtonHelp2.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mButtonHelp3.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mButtonShowSolution.setBackgroundColor(getResources().getColor(R.color.sq_gray));
        }

        // Button 1 counts as unlocked when help 1 or help 2 is set. The connector to help 2 is
        // half enabled if only help 1 is set and fully enabled once help 2 is too; for example
        // help 1 bought, help 2 not, gives a night button with the enabled_disabled image.
        if (mQuestionVO.isHelp1Activated() || mQuestionVO.isHelp2Activated()) {
            if (mQuestionVO.isHelp1Activated() && !mQuestionVO.isHelp2Activated()) {
                mButtonHelp1.setBackgroundColor(getResources().getColor(R.color.sq_night));
                mIVHelp1Help2.setImageResource(R.drawable.help_enabled_disabled);
            } else {
                mButtonHelp1.setBackgroundColor(getResources().getColor(R.color.sq_night));
                mIVHelp1Help2.setImageResource(R.drawable.help_enabled_enabled);
            }
        } else {
            mButtonHelp1.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mIVHelp1Help2.setImageResource(R.drawable.help_disabled_disabled);
        }

        // Same pattern one step on: button 2 and the connector from help 2 to help 3 depend on
        // help 2 and help 3.
        if (mQuestionVO.isHelp2Activated() || mQuestionVO.isHelp3Activated()) {
            if (mQuestionVO.isHelp2Activated() && !mQuestionVO.isHelp3Activated()) {
                mButtonHelp2.setBackgroundColor(getResources().getColor(R.color.sq_night));
                mIVHelp2Help3.setImageResource(R.drawable.help_enabled_disabled);
            } else {
                mButtonHelp2.setBackgroundColor(getResources().getColor(R.color.sq_night));
                mIVHelp2Help3.setImageResource(R.drawable.help_enabled_enabled);
            }
        } else {
            mButtonHelp2.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mIVHelp2Help3.setImageResource(R.drawable.help_disabled_disabled);
        }

        // Once help 3 is unlocked the connector toward the solution only goes half enabled, since
        // buying the solution marks the question solved and the early return above takes over.
        if (mQuestionVO.isHelp3Activated() || mQuestionVO.isSolved()) {
            mIVHelp3Solution.setImageResource(R.drawable.help_enabled_disabled);
            mButtonHelp3.setBackgroundColor(getResources().getColor(R.color.sq_night));
        } else {
            mButtonHelp3.setBackgroundColor(getResources().getColor(R.color.sq_gray));
            mIVHelp3Solution.setImageResource(R.drawable.help_disabled_disabled);
        }
    }

    /**
     * @param helpNo number of the help, 1-3 for the helps, 4 for the solution
     */
    private void openHelp(int helpNo) {
        // Read once per click; it decides whether a confirmation dialog comes before the purchase.
        boolean isCostHintEnabled = mPrefManager.isCostHintEnabled();
        // Help #1
        if (helpNo == 1) {
            // Already unlocked, or the question is solved: the hints are shown again without cost.
            if (mQuestionVO.isHelp1Activated() || mQuestionVO.isSolved()) {
                // schon angeschaut

                showHelpDialog();

            } else {
                // noch nicht angeschaut
                if (checkIfEnoughCoinsAreAvailable(helpNo)) {
                    if (isCostHintEnabled) {
                        showCostHintDialog(helpNo, true);
                    } else {
                        activateHelp(helpNo);

                        showHelpDialog();
                    }
                } else {
                    showTooLessCoinsDialog();
                }
            }

            // Help #2
        } else if (helpNo == 2) {
            // Help 2 can only be bought after help 1; if help 1 is still locked neither branch
            // matches and the click does nothing.
            if (mQuestionVO.isHelp2Activated() || mQuestionVO.isSolved()) {
                // schon angeschaut

                showHelpDialog();

            } else if (mQuestionVO.isHelp1Activated()) {
                // noch nicht angeschaut

                if (checkIfEnoughCoinsAreAvailable(helpNo)) {
                    if (isCostHintEnabled) {
                        showCostHintDialog(helpNo, true);
                    } else {
                        activateHelp(helpNo);

                        showHelpDialog();
                    }
                } else {
                    showTooLessCoinsDialog();
                }
            }

            // Help #3
        } else if (helpNo == 3) {
            // Help 3 requires both earlier hints; otherwise the click is ignored.
            if (mQuestionVO.isHelp3Activated() || mQuestionVO.isSolved()) {
                // schon angeschaut

                showHelpDialog();

            } else if (mQuestionVO.isHelp1Activated() && mQuestionVO.isHelp2Activated()) {
                // noch nicht angeschaut
                if (checkIfEnoughCoinsAreAvailable(helpNo)) {
                    if (isCostHintEnabled) {
                        showCostHintDialog(helpNo, true);
                    } else {
                        activateHelp(helpNo);

                        showHelpDialog();
                    }
                } else {
                    showTooLessCoinsDialog();
                }
            }

            // Solution
        } else if (helpNo == 4) {
            // For a solved question the first accepted answer is filled in for free; buying the
            // solution requires all three hints.
            if (mQuestionVO.isSolved()) {
                // schon angeschaut
                mAnswerField.setText(mCorrectAnswers.get(0));

            } else if (mQuestionVO.isHelp1Activated() && mQuestionVO.isHelp2Activated()
                    && mQuestionVO.isHelp3Activated()) {
                // noch nicht angeschaut
                if (checkIfEnoughCoinsAreAvailable(helpNo)) {
                    if (isCostHintEnabled) {
                        // false tells the confirmation dialog to fill in the answer instead of
                        // showing the hint list.
                        showCostHintDialog(helpNo, false);
                    } else {
                        activateHelp(helpNo);

                        mAnswerField.setText(mCorrectAnswers.get(0));
                    }
                } else {
                    showTooLessCoinsDialog();
                }
            }
        }
    }

    private void showCostHintDialog(final int helpNo, final boolean isNotSolutionHelp) {
        // A helpNo outside 1 to 4 leaves the cost at 0, which the text below then treats as a
        // single coin.
        int numberOfCoins = 0;
        if (helpNo == 1) {
            numberOfCoins = CoinsTable.UNCOVER_HELP_1.getCoins();
        } else if (helpNo == 2) {
            numberOfCoins = CoinsTable.UNCOVER_HELP_2.getCoins();
        } else if (helpNo == 3) {
            numberOfCoins = CoinsTable.UNCOVER_HELP_3.getCoins();
        } else if (helpNo == 4) {
            numberOfCoins = CoinsTable.UNCOVER_SOLUTION.getCoins();
        }
        // The absolute value keeps the amount shown positive whatever sign the coin table uses.
        numberOfCoins = Math.abs(numberOfCoins);

        View content = getLayoutInflater().inflate(R.layout.dialog_open_help_question, null);
        TextView mTVAttentionText = (TextView) content.findViewById(R.id.tv_dialog_open_help_question);

        String attention_1 = getResources().getString(R.string.attention_1);
        String attention_single = getResources().getString(R.string.attention_single);
        String attention_plural_1 = getResources().getString(R.string.attention_plural_1);
        String attention_plural_2 = getResources().getString(R.string.attention_plural_2);

        // More than one coin builds the plural text with the amount, e.g. 3 gives attention_1,
        // plural_1, "3", plural_2 joined by spaces; 0 or 1 uses the singular text without a
        // number.
        if (numberOfCoins > 1) {
            mTVAttentionText.setText(attention_1 + " " + attention_plural_1 + " " + numberOfCoins + " "
                    + attention_plural_2);
        } else {
            mTVAttentionText.setText(attention_1 + " " + attention_single);
        }

        final CheckBox userCheck = (CheckBox) content.findViewById(R.id.cb_dialog_open_help_question);

        AlertDialog.Builder costHintDialogBuilder = new AlertDialog.Builder(this);
        costHintDialogBuilder.setTitle(R.string.attention);
        costHintDialogBuilder.setView(content);
        costHintDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The balance was checked before this dialog opened and is not checked again when
                // OK is pressed.
                activateHelp(helpNo);

                if (isNotSolutionHelp) {
                    showHelpDialog();
                } else {
                    mAnswerField.setText(mCorrectAnswers.get(0));
                }

                // Ticking the box turns off these confirmation dialogs for all later purchases.
                if (userCheck.isChecked()) {
                    mPrefManager.setCostHintEnabled(false);
                }
                dialog.dismiss();
            }
        });
        costHintDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = costHintDialogBuilder.create();
        // Not cancelable, so only OK or Cancel can close it and a purchase is never half
        // confirmed.
        dialog.setCancelable(false);
        // Shown only if the activity is not finishing, to avoid showing a dialog on a screen that
        // is closing.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    private void showHelpDialog() {
        // Groups are added in fixed order so positions 0, 1, 2 match helps 1, 2, 3, which getChild
        // relies on.
        ArrayList<GroupEntryVO> grouplist = new ArrayList<GroupEntryVO>();
        // The adapter keeps a reference to this list, so items added below are seen by it; views
        // are inflated with the application context.
        HelpExpandableListAdapter helpadapter = new HelpExpandableListAdapter(getApplicationContext(), grouplist);

        grouplist.add(new GroupEntryVO("Hilfe 1", mQuestionVO.getHelp1()));
        grouplist.add(new GroupEntryVO("Hilfe 2", mQuestionVO.getHelp2()));
        grouplist.add(new GroupEntryVO("Hilfe 3", mQuestionVO.getHelp3()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Hilfe zu Frage " + mQuestionVO.getId());
        builder.setCancelable(true);

        View popup = getLayoutInflater().inflate(R.layout.help_popup, null);

        ExpandableListView help = (ExpandableListView) popup.findViewById(R.id.help_popup_helplist1);

        help.setAdapter(helpadapter);

        // Expands only the groups the player has unlocked; locked groups stay collapsed but can
        // still be opened to show the placeholder text.
        if (mQuestionVO.isHelp3Activated() || mQuestionVO.isSolved()) {
            help.expandGroup(2);
        }

        if (mQuestionVO.isHelp2Activated() || mQuestionVO.isSolved()) {
            help.expandGroup(1);
        }

        if (mQuestionVO.isHelp1Activated() || mQuestionVO.isSolved()) {
            help.expandGroup(0);
        }

        builder.setView(popup);

        final AlertDialog dialog = builder.create();
        // Unlike the cost dialog, this one can be dismissed with back or by tapping outside.
        dialog.setCancelable(true);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Inner class, so it reads the activity's current mQuestionVO each time a row is bound rather
     * than a copy taken when it was built.
     */
    private class HelpExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        private ArrayList<GroupEntryVO> groups;

        public HelpExpandableListAdapter(Context context, ArrayList<GroupEntryVO> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A locked hint returns a placeholder text in place of its real text, so the hint text
            // is never shown before it is paid for.
            if (groupPosition == 0) {
                return (mQuestionVO.isHelp1Activated() || mQuestionVO.isSolved()) ? groups.get(groupPosition)
                        .getChild() : "- noch nicht freigeschaltet -";
            } else if (groupPosition == 1) {
                return (mQuestionVO.isHelp2Activated() || mQuestionVO.isSolved()) ? groups.get(groupPosition)
                        .getChild() : "- noch nicht freigeschaltet -";
            } else if (groupPosition == 2) {
                return (mQuestionVO.isHelp3Activated() || mQuestionVO.isSolved()) ? groups.get(groupPosition)
                        .getChild() : "- noch nicht freigeschaltet -";
            }

            // Positions past the three hint groups give an empty string.
            return "";
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Each group has exactly one child, so the id is always 0 within a group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
                                 ViewGroup parent) {
            // getChild always returns a String here, so this cast holds for every position.
            String childstring = (String) getChild(groupPosition, childPosition);
            // Reuses a recycled row when the list passes one in and inflates a new row only
            // otherwise.
            if (view == null) {
                LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inf.inflate(R.layout.item_helptext, null);
            }
            TextView childItem = (TextView) view.findViewById(R.id.childItem);
            childItem.setText(childstring);

            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One text row per hint group.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

            GroupEntryVO groupentry = (GroupEntryVO) getGroup(groupPosition);
            if (view == null) {
                LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inf.inflate(R.layout.item_groupheader, null);
            }
            TextView heading = (TextView) view.findViewById(R.id.heading);
            // Surrounding whitespace in the group name is trimmed before display.
            heading.setText(groupentry.getName().trim());

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the fixed positions, which never change while the dialog is open.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private void showTooLessCoinsDialog() {
        // Only an OK button; nothing is charged on this path.
        AlertDialog.Builder tooLessCoinsDialogBuilder = new AlertDialog.Builder(this);
        tooLessCoinsDialogBuilder.setTitle(R.string.title_not_enough_coins);
        tooLessCoinsDialogBuilder.setMessage(R.string.not_enough_coins);
        tooLessCoinsDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        final AlertDialog dialog = tooLessCoinsDialogBuilder.create();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Checks if enough coins are available
     *
     * @param helpNo number of the help to be open (1,2,3 or 4 = solution)
     * @return true if the user has still enough coins for open the helpNo'th
     * help
     */
    private boolean checkIfEnoughCoinsAreAvailable(int helpNo) {
        // A helpNo outside 1 to 4 leaves the cost at 0, so this reports enough coins.
        boolean enough = true;

        int costs = 0;

        if (helpNo == 1) {
            costs = CoinsTable.UNCOVER_HELP_1.getCoins();
        } else if (helpNo == 2) {
            costs = CoinsTable.UNCOVER_HELP_2.getCoins();
        } else if (helpNo == 3) {
            costs = CoinsTable.UNCOVER_HELP_3.getCoins();
        } else if (helpNo == 4) {
            costs = CoinsTable.UNCOVER_SOLUTION.getCoins();
        }
        // Compares the balance with the cost's absolute value. Example: balance 2 and a table
        // value of -3 or 3 gives cost 3, and 2 < 3 reports not enough.
        costs = Math.abs(costs);

        if (mPrefManager.getCoins() < costs) {
            enough = false;
        }

        return enough;
    }

    /**
     * Opens the given Help. Dont't care about the coins here
     *
     * @param helpNo int number of the help to be opened (1-3 or 4 for the solution)
     */
    private void activateHelp(int helpNo) {
        // open help
        if (helpNo == 1) {
            // Charges without checking the balance; callers call checkIfEnoughCoinsAreAvailable
            // first.
            mPrefManager.subCoins(CoinsTable.UNCOVER_HELP_1.getCoins());
        } else if (helpNo == 2) {
            mPrefManager.subCoins(CoinsTable.UNCOVER_HELP_2.getCoins());
        } else if (helpNo == 3) {
            mPrefManager.subCoins(CoinsTable.UNCOVER_HELP_3.getCoins());
        } else if (helpNo == 4) {
            mPrefManager.subCoins(CoinsTable.UNCOVER_SOLUTION.getCoins());
            // Only buying the solution counts toward unlocked answers.
            mPrefManager.incrementUnlockedAnswers();
        }

        // set in index
        // if the solution will be opened, set the whole queset
        // as solved
        if (helpNo < 4) {
            // Hints 1 to 3 store the reached help level; the solution marks the question solved,
            // so a later correct answer pays no coins for it.
            mQuestionManager.setCurrentHelp(this, mQuestionVO.getId(), helpNo);
        } else {
            mQuestionManager.setAsSolved(this, mQuestionVO.getId());
        }

        // refresh the gui
        mQuestionVO = mQuestionManager.getQuestion(this, mQuestionVO.getId());

        refreshHelpBar();
        // Inherited refresh that brings the coin display up to date after the charge.
        refreshCoins();

        // logging
        if (helpNo == 1) {
            // Logged after the reload; the id is the same, so the entry belongs to this question.
            mLog.logQuestion(ENUMQuestion.HELP_1_UNLOCKED, mQuestionVO.getId());
        } else if (helpNo == 2) {
            mLog.logQuestion(ENUMQuestion.HELP_2_UNLOCKED, mQuestionVO.getId());
        } else if (helpNo == 3) {
            mLog.logQuestion(ENUMQuestion.HELP_3_UNLOCKED, mQuestionVO.getId());
        } else if (helpNo == 4) {
            mLog.logQuestion(ENUMQuestion.QUESTION_UNLOCKED, mQuestionVO.getId());
        }
    }
}
