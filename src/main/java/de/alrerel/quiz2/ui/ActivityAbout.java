/*
 * Shows the about screen: the unique app key, a changelog text, and a titlebar with a back button
 * and coin count over the tiled background. onCreate calls super first because
 * AbstractActivity.onCreate creates the preference manager that the key and coin texts read.
 * Tapping the key copies it to the clipboard, with the old text clipboard before Honeycomb and
 * ClipData from then on. getCoinTextView returns the titlebar coin view, so the base onResume
 * refreshes it each time the screen comes back.
 */
package de.alrerel.quiz2.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.alrerel.quiz2.R;

public class ActivityAbout extends AbstractActivity {
	private LinearLayout mMainLayout;
	private TextView mChangelog;
	private TextView mTitle;
	private ImageView mTitleBack;
	private TextView mTitleCoins;
	private TextView mUniqueAppID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.act_about);

		mMainLayout = (LinearLayout) findViewById(R.id.ll_about);
		mChangelog = (TextView) findViewById(R.id.tv_about_changelog);
		mUniqueAppID = (TextView) findViewById(R.id.tv_about_others);

		setUniqueAppId();
		initiateTitlebar();
		setChangelog();
		setBackground(mMainLayout);

	}

	/**
	 * Initiiert die Titlebar und setzt die Events der Buttons.
	 * (Back)
	 */
	private void initiateTitlebar() {
		// Backbutton
		mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only closes this activity; onPause in the base class then adds the elapsed
				// minutes to the playtime.
				finish();

			}
		});
		// Titeltext
		mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		mTitle.setText("About");
		// Coinanzahl
		mTitleCoins = (TextView) findViewById(R.id.tv_titlebar_coins);
		// Initial coin value; the base onResume rewrites it through getCoinTextView after
		// onCreate.
		mTitleCoins.setText(String.valueOf(mPrefManager.getCoins()));

	}

	private void setChangelog() {
		Resources res = getResources();
		mChangelog.setText(res.getString(R.string.about_changelog));

		

	}

	/**
	 * method to copy unique-app-id to clipboard
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setUniqueAppId() {
		mUniqueAppID.setText("Unique-App-ID: "+ mPrefManager.getUniqueAppKey() + "\n");
		mUniqueAppID.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below API 11 only android.text.ClipboardManager exists; newer devices use the
				// ClipData API instead.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				    clipboard.setText(mPrefManager.getUniqueAppKey());
				} else {
				    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				    android.content.ClipData clip = android.content.ClipData.newPlainText("Unique-App-ID", mPrefManager.getUniqueAppKey());
				    clipboard.setPrimaryClip(clip);
				}
				// Confirmation is shown after either branch has copied the key.
				Toast.makeText(ActivityAbout.this, "In die Zwischenablage kopiert", Toast.LENGTH_LONG).show();
				
			}
			
		});

	}

	@Override
	public TextView getCoinTextView() {
		// Set in initiateTitlebar during onCreate, so it is null only before onCreate runs.
		return mTitleCoins;
	}

}
