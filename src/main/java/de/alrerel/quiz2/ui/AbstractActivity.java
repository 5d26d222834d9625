package de.alrerel.quiz2.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quiz2.needed.LocalLog;
import de.alrerel.quizlib.model.logger.LogManager;
import de.alrerel.quizlib.util.PreferencesManager;

/**
 * Die Abstact-Activity ist die Oberklasse aller Activity-Klassen.
 * Sie besitzt alle Methoden, die fuer alle Activitys genutzt werden.
 *
 */
public abstract class AbstractActivity extends SherlockActivity {
    /**
     * Both are set in onCreate and are null until it has run.
     */
    protected PreferencesManager mPrefManager;
    protected LogManager mLog;

    // time of resuming, in minutes
    protected long mStartTime;

    /**
     * Static and shared by all activities. They are refilled on every onCreate, so the mail
     * helpers need some activity's onCreate to have run first, or they send null strings.
     */
    private static String MAIL_ADRESS;
    private static String MAIL_SUBJECT_NEW_QUESTION;
    private static String MAIL_INFO_SENDING;
    private static String MAIL_EXCEPTION;
    private static String MAIL_SUBJECT_FEEDBACK;
    private static String MAIL_TEXT_FEEDBACK;
    
    private ImageView mBack;
    private TextView mCoins;
    
   
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager = new PreferencesManager(this);
        // Must follow the preferences manager: LocalLog reads it through getmPrefManager().
        mLog = new LogManager(new LocalLog(this), Config.URL_LOGGER);
        // Fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Resources res = getResources();
        // set constants for mail-sending
        MAIL_ADRESS = res.getString(R.string.mail_adress);
        MAIL_SUBJECT_NEW_QUESTION = res.getString(R.string.mail_subject_new_question);
        MAIL_INFO_SENDING = res.getString(R.string.mail_info_sending);
        MAIL_EXCEPTION = res.getString(R.string.toast_no_mailapp);
        MAIL_SUBJECT_FEEDBACK = res.getString(R.string.mail_subject_feedback);
        MAIL_TEXT_FEEDBACK = res.getString(R.string.mail_feedback_text);
    }

    @Override
    protected void onResume() {
        // Whole minutes since the epoch, truncated. A session resumed at 10:00:59 and paused at
        // 10:01:01 counts 1 minute; 50 seconds inside one minute counts 0.
        mStartTime = System.currentTimeMillis() / 1000 / 60;
        // Runs on every return to the activity, so coins changed elsewhere are shown again.
        refreshCoins();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Recorded before super.onPause so the time is stored even if the activity is then killed.
        writePlaytime(System.currentTimeMillis() / 1000 / 60);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        this.getSupportMenuInflater().inflate(R.menu.standard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.standard_menu_about:
                Intent intent = new Intent(this.getApplicationContext(), ActivityAbout.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Bekommt die Zeit, in der die App pausiert wurde uebergeben und schreibt
     * diese in die SharedPrefences.
     * @param endtime
     */
    public void writePlaytime(long endtime) {
        // Expects mStartTime to have been set by onResume; otherwise the difference is the full
        // minute count since the epoch.
        mPrefManager.setAndAddPlaytime(endtime - mStartTime);
    }

    /**
     * Ruft ein Intent zum senden einer E-Mail auf, welche an den Verlag geschickt wird
     */
    protected void addQuestionMail() {
        // The key goes into the body in parentheses, followed by a note string asking the sender
        // to keep it.
        String uniqueAppKey = mPrefManager.getUniqueAppKey();

        // Intent um in der urspruenglich vorgesehenen E-Mail-App zu navigieren
        Intent i = new Intent(Intent.ACTION_SEND);
        // alle E-Mail-Apps werden benoetigt (nicht nur Computer)
        i.setType("message/rfc822");

        // gibt die Empfaenger des Intents an
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                MAIL_ADRESS
        });
        // Betreff
        i.putExtra(Intent.EXTRA_SUBJECT, MAIL_SUBJECT_NEW_QUESTION);

        // Text der E-Mail
        i.putExtra(Intent.EXTRA_TEXT, "(" + getResources().getString(R.string.mail_unique_app_key_text) + " "
                + uniqueAppKey + " " + getResources().getString(R.string.mail_dont_remove) + ")\n\n");

        // versucht das Intent auszufuehren
        try {
            // The chooser lets the user pick any app handling message/rfc822; if none exists, a
            // toast is shown instead of crashing.
            startActivity(Intent.createChooser(i, MAIL_INFO_SENDING));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), MAIL_EXCEPTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ruft ein Intent zum senden einer E-Mail auf, welche an den Verlag geschickt wird
     */
    protected void addFeedback() {
        // Intent um in der urspruenglich vorgesehenen E-Mail-App zu navigieren
        Intent i = new Intent(Intent.ACTION_SEND);
        // alle E-Mail-Apps werden benoetigt (nicht nur Computer)
        i.setType("message/rfc822");
        // gibt die Empfaenger des Intents an
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                MAIL_ADRESS
        });
        // Betreff
        i.putExtra(Intent.EXTRA_SUBJECT, MAIL_SUBJECT_FEEDBACK);
        // Text der E-Mail
        i.putExtra(Intent.EXTRA_TEXT, MAIL_TEXT_FEEDBACK);

        // versucht das Intent auszufuehren
        try {
            startActivity(Intent.createChooser(i, MAIL_INFO_SENDING));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), MAIL_EXCEPTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ruft allgemein das senden einer E-Mail auf
     * @param mailsubject Betreff der E-Mail
     * @param mailtext Text der E-Mail
     */
    public void sendMail(String mailsubject, String mailtext) {
        // Intent um in der urspruenglich vorgesehenen E-Mail-App zu navigieren
        Intent i = new Intent(Intent.ACTION_SEND);
        // alle E-Mail-Apps werden benoetigt (nicht nur Computer)
        i.setType("message/rfc822");

        // Betreff
        i.putExtra(Intent.EXTRA_SUBJECT, mailsubject);
        // Text der E-Mail
        i.putExtra(Intent.EXTRA_TEXT, mailtext);

        // versucht das Intent auszufuehren
        try {
            // No EXTRA_EMAIL here, unlike the two helpers above, so the user enters the recipient.
            startActivity(Intent.createChooser(i, MAIL_INFO_SENDING));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), MAIL_EXCEPTION, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Aktualisiert die angezeigte Coinanzahl. 
     */
    public void refreshCoins() {
        // Subclasses may return null before their title bar is set up.
        if (getCoinTextView() != null) {
            getCoinTextView().setText(String.valueOf(mPrefManager.getCoins()));
        }

    }

    /**
     * 
     * @param set wenn |TRUE| wird der Waitingscreen angezeigt, sonst wird er ausgeblendet
     */
    public void setWaitScreen(boolean set, int idMain, int idWait) {
        // Exactly one of the two views is shown; GONE also frees its layout space.
        findViewById(idMain).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(idWait).setVisibility(set ? View.VISIBLE : View.GONE);
    }
    
    public void setBackground(LinearLayout mMainLayout){
        BitmapDrawable tileMe = new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.background_xrepeat));
        // Only X repeats; Y keeps the drawable's default tile mode.
        tileMe.setTileModeX(Shader.TileMode.REPEAT);
        mMainLayout.setBackgroundDrawable(tileMe);
    }
    
    
    //Getter
    
    abstract public TextView getCoinTextView();

    /**
     * Used by LocalLog; null before onCreate.
     */
    public PreferencesManager getmPrefManager() {
        return mPrefManager;
    }

}
