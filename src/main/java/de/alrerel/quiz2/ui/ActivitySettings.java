/*
 * Settings screen built from a preference XML inside its own layout, with a tiled background and a
 * title bar, plus a dialog for migrating progress. Tapping the "settings_migration" preference
 * opens a dialog for an id. OK sends that id with this install's unique key to MigrationManager,
 * which answers through receivedMigrationResult or failureReceivingMigrationResult. A successful
 * answer marks questions 1..n solved and credits coins. While resumed, the screen listens to
 * preference changes so the update interval is enabled only when autoupdate is on.
 */
package de.alrerel.quiz2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quizlib.model.migration.MigrationListener;
import de.alrerel.quizlib.model.migration.MigrationManager;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.util.PreferencesManager;
import de.alrerel.quizlib.util.ToastMessages;

public class ActivitySettings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, MigrationListener {

	private ImageView mTitleBack;
	private TextView mTitle;
	private TextView mTitleCoins;
	/**
	 * Fetched in onShow and null until the dialog has first been shown; both buttons are disabled
	 * while a request runs and enabled again on an error result or a failure.
	 */
	private Button mBPos;
	private Button mBNeg;
	/**
	 * The most recently created migration dialog; it is dismissed on a successful result.
	 */
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		addPreferencesFromResource(R.xml.act_settings);

		// The background bitmap is repeated horizontally only.
		BitmapDrawable tileMe = new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(),
						R.drawable.background_xrepeat));
		tileMe.setTileModeX(Shader.TileMode.REPEAT);

		// PreferenceActivity needs this layout to contain a ListView with id android:id/list, or
		// the preferences loaded above have nowhere to show.
		View settingsView = getLayoutInflater().inflate(R.layout.act_settings, null);
		settingsView.setBackgroundDrawable(tileMe);
		this.setContentView(settingsView);
		initiateTitlebar();

		// Results of a started migration are delivered to this instance's callbacks below.
		MigrationManager.getInstance().setListener(this);

		Preference pref = getPreferenceScreen().findPreference(
				"settings_migration");
		if (pref != null) {
			pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// With no questions stored, the tap is refused with a toast and no dialog
					// opens.
					boolean ret = true;
					if (QuestionManager.getInstance()
							.getAllQuestions(ActivitySettings.this).size() <= 0) {
						Toast.makeText(ActivitySettings.this,
								R.string.dialog_migration_error_no_questions,
								Toast.LENGTH_LONG).show();
						ret = false;
					} else
						showMigrationDialog();
					return ret;
				}
			});
		}

	}

	private void initiateTitlebar() {
		mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		mTitle.setText(R.string.settings_common_category);

		mTitleCoins = (TextView) findViewById(R.id.tv_titlebar_coins);
		// Reads the coin count straight from the preference key "settings_current_coins", showing
		// 0 when it is missing.
		mTitleCoins.setText(String.valueOf(getPreferenceManager()
				.getSharedPreferences().getInt("settings_current_coins", 0)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is only active between onResume and onPause, so changes made while the
		// screen is paused are not handled.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only a change to the autoupdate key matters: the interval list is enabled exactly when
		// the autoupdate checkbox is checked.
		if (key.equals(PreferencesManager.getKeyAutoupdate())) {
			ListPreference updateinterval = (ListPreference) findPreference(PreferencesManager
					.getKeyInterval());
			CheckBoxPreference autoupdate = (CheckBoxPreference) findPreference(PreferencesManager
					.getKeyAutoupdate());
			if (!autoupdate.isChecked())
				updateinterval.setEnabled(false);
			else
				updateinterval.setEnabled(true);
		}
	}

	private void showMigrationDialog() {
		View content = getLayoutInflater().inflate(R.layout.dialog_migration,
				null);

		final EditText mETUniqueAppID = (EditText) content
				.findViewById(R.id.ed_dialog_migration_unique_app_id);

		AlertDialog.Builder db = new AlertDialog.Builder(this);

		db.setTitle(R.string.dialog_migration);
		db.setView(content);
		db.setInverseBackgroundForced(true);
		// The listener here is empty. The real handler is attached in onShow, replacing the
		// button's own click handling, so OK does not close the dialog while the request runs.
		db.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		db.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mDialog = db.create();

		mDialog.setCancelable(true);
		mDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				mBPos = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				mBNeg = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				mBPos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PreferencesManager pref = new PreferencesManager(
								ActivitySettings.this);
						// Version 2 is this install's own key; version 1 is the id the user typed,
						// with surrounding whitespace removed.
						String uniqueAppIdVersion2 = pref.getUniqueAppKey();

						String uniqueAppIdVersion1 = mETUniqueAppID.getText()
								.toString().trim();
						// Blank input does nothing and leaves the dialog open.
						if (!uniqueAppIdVersion1.equals("")) {
							MigrationManager.getInstance()
									.startMigration(
											Config.URL_MIGRATION,
											uniqueAppIdVersion1,
											uniqueAppIdVersion2);
							// Both buttons stay disabled until a result or a failure arrives, so a
							// second request cannot start.
							mBPos.setEnabled(false);
							mBNeg.setEnabled(false);
						}
					}
				});
			}
		});
		// The show is posted to the UI thread and skipped if the activity is already finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					mDialog.show();
				}
			}
		});
	}

	@Override
	public void receivedMigrationResult(long solvedQuestionTo) {
		// mBPos is null when the screen was made anew while the request ran
		if ((solvedQuestionTo == -1 || solvedQuestionTo == -2) && mBPos != null) {
			mBPos.setEnabled(true);
			mBNeg.setEnabled(true);
		}

		if (solvedQuestionTo == -2)
			Toast.makeText(ActivitySettings.this,
					R.string.dialog_migration_error_not_found,
					Toast.LENGTH_LONG).show();
		else if (solvedQuestionTo == -1)
			Toast.makeText(ActivitySettings.this,
					R.string.dialog_migration_error_already_used,
					Toast.LENGTH_LONG).show();
		else {
			for (long id = 1; id <= solvedQuestionTo; id++)
				QuestionManager.getInstance().setAsSolved(this, id);

			Toast.makeText(this, R.string.dialog_migration_success,
					Toast.LENGTH_LONG).show();

			if (mDialog != null)
				mDialog.dismiss();
			int coins = (int) (solvedQuestionTo / 10L);
			new PreferencesManager(this).addCoins(coins);
			if (mTitleCoins != null)
				mTitleCoins.setText(String.valueOf(new PreferencesManager(this)
						.getCoins()));
		}

	}

	@Override
	public void failureReceivingMigrationResult(Exception e) {
		if (mBPos != null) {
			mBPos.setEnabled(true);
			mBNeg.setEnabled(true);
		}
		Toast.makeText(getApplicationContext(),
				ToastMessages.MIGRATION_FAILED,
				Toast.LENGTH_SHORT).show();
	}
}
