package de.alrerel.quiz2.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.util.IabHelper;
import de.alrerel.quiz2.util.IabResult;
import de.alrerel.quiz2.util.Inventory;
import de.alrerel.quiz2.util.Purchase;
import de.alrerel.quizlib.model.logger.ENUMCoin;
import de.alrerel.quizlib.util.Encryption;

import java.util.List;

/**
 * Activity for managing the coins.
 * <ul>
 * <li>Buy additional coins via pay
 * <li>Get coins via providing questions
 * <li>Get coins by liking facebook and rating
 * </ul>
 */
public class ActivityCoins extends AbstractActivity {

	// *****************************************************************************
	// *****************************************************************************
	// ** V A R I A B L E S
	// *****************************************************************************
	// *****************************************************************************
	private final String key = "";
	private final String TAG = "SchwersteQuiz";

	private LinearLayout mMainLayout;

	private ImageView mTitleBack;
	private ImageView mTitlebarBack;
	private TextView mTitle;
	private TextView mTitleCoins;

	private ImageButton mBuy50IB;
	private ImageButton mBuy100IB;
	private ImageButton mBuy200IB;
	private ImageButton mBuy500IB;

	private ImageButton mEarnCoinsIB;
	private ImageButton mFacebookIB;
	private ImageButton mTwitterIB;
	private ImageButton mMarketIB;
	
	private Resources res;

	static final String SKU_coin50 = "coin_50";
	static final String SKU_coin100 = "coin_100";
	static final String SKU_coin200 = "coin_200";
	static final String SKU_coin500 = "coin_500";
	static final int RC_REQUEST = 10001;
	
	private static String MARKET_EXCEPTION;

	private IabHelper mHelper;

	// *****************************************************************************
	// *****************************************************************************
	// ** M E T H O D S
	// *****************************************************************************
	// *****************************************************************************

	// *****************************************************************************
	// ** Overriding methods

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_coins);

		initializeTitlebar();
		initializeGUI();
		initializeIabHelper(Encryption.stringTransform(key, 15));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
	
	/**
	 * Initializes the titlebar with listeners for Back-Arrow, coins and title
	 */
	private void initializeTitlebar() {
		mTitleBack = (ImageView) findViewById(R.id.iv_titlebar_back);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		mTitle.setText("Coins");
		mTitleCoins = (TextView) findViewById(R.id.tv_titlebar_coins);
		mTitleCoins.setText(String.valueOf(mPrefManager.getCoins()));
	}
	
	/**
	 * Initializes the activity via binding xml ids to member variables and setting listeners
	 */
	private void initializeGUI() {
		mMainLayout = (LinearLayout) findViewById(R.id.ll_coins);
		res = getResources();
		MARKET_EXCEPTION = res.getString(R.string.toast_no_market);
		setBackground(mMainLayout);

		mBuy50IB = (ImageButton) findViewById(R.id.ib_act_coins_50);
		mBuy50IB.setOnClickListener(new CoinActivityOnClickListener());
		mBuy100IB = (ImageButton) findViewById(R.id.ib_act_coins_100);
		mBuy100IB.setOnClickListener(new CoinActivityOnClickListener());
		mBuy200IB = (ImageButton) findViewById(R.id.ib_act_coins_200);
		mBuy200IB.setOnClickListener(new CoinActivityOnClickListener());
		mBuy500IB = (ImageButton) findViewById(R.id.ib_act_coins_500);
		mBuy500IB.setOnClickListener(new CoinActivityOnClickListener());

		mEarnCoinsIB = (ImageButton) findViewById(R.id.ib_act_coins_add_question);
		mEarnCoinsIB.setOnClickListener(new CoinActivityOnClickListener());
				
		mFacebookIB = (ImageButton) findViewById(R.id.ib_act_coins_fb_like);
		if (mPrefManager.getKeyLike()) {
			mFacebookIB.setEnabled(false);
			setImageButtonEnabled(getApplicationContext(), false, mFacebookIB, R.drawable.icon_coins_facebook);
		} else {
			mFacebookIB.setOnClickListener(new CoinActivityOnClickListener());
		}
		mTwitterIB = (ImageButton) findViewById(R.id.ib_act_coins_twitter);
		if (mPrefManager.getKeyFollow()) {
			mTwitterIB.setEnabled(false);
			setImageButtonEnabled(getApplicationContext(), false, mTwitterIB, R.drawable.icon_coins_twitter);
		} else {
			mTwitterIB.setOnClickListener(new CoinActivityOnClickListener());
		}
		mMarketIB = (ImageButton) findViewById(R.id.ib_act_coins_market);
		if (mPrefManager.getKeyMarket()) {
			mMarketIB.setEnabled(false);
			setImageButtonEnabled(getApplicationContext(), false, mMarketIB, R.drawable.icon_coins_rate);
		} else {
			mMarketIB.setOnClickListener(new CoinActivityOnClickListener());
		}
	}
	
	/**
	 * Initializes the {@link IabHelper} for managing the In-App-Purchases
	 * and starts an async inventory call
	 * 
	 * @param base64EncodedPublicKey the key used for the payment
	 */
	private void initializeIabHelper(String base64EncodedPublicKey) {
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem mit dem Aufbau der In-App-Kauf-Verbindung. Bitte später noch einmal probieren!");
					return;
				} else
					mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	@Override
	// We override this method so we can pass the messages from the Google
	// Play Billing
	// library to the IabHelper
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null)
			return;
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to
			// in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public TextView getCoinTextView() {
		return mTitleCoins;
	}

	/**
	 * Display an error message via displaying an alert
	 * 
	 * @param message The message to display.
	 */
	private void complain(String message) {
		alert(message);
	}

	/**
	 * Shows an alert dialog
	 * 
	 * @param message The message to display.
	 */
	public void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("", null);
		bld.create().show();
	}

	
	// ***************************************************************************************************************
	// ** INNER CLASSES
	// ***************************************************************************************************************
	/**
	 * Listens to all clicks inside the Activity
	 *
	 */
	private class CoinActivityOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.equals(mBuy50IB) || v.equals(mBuy100IB) || v.equals(mBuy200IB) || v.equals(mBuy500IB)) {
				if (mHelper == null) {
					complain("Problem mit dem Aufbau der In-App-Kauf-Verbindung. Bitte später noch einmal probieren!");
					mLog.logCoin(ENUMCoin.FAILURE_RETRIEVING_INVENTAR,3);
					return;
				}
				try {
					if (v.equals(mBuy50IB)) mHelper.launchPurchaseFlow(ActivityCoins.this, SKU_coin50, RC_REQUEST, mPurchaseFinishedListener);
					if (v.equals(mBuy100IB)) mHelper.launchPurchaseFlow(ActivityCoins.this, SKU_coin100, RC_REQUEST, mPurchaseFinishedListener);
					if (v.equals(mBuy200IB)) mHelper.launchPurchaseFlow(ActivityCoins.this, SKU_coin200, RC_REQUEST, mPurchaseFinishedListener);
					if (v.equals(mBuy500IB)) mHelper.launchPurchaseFlow(ActivityCoins.this, SKU_coin500, RC_REQUEST, mPurchaseFinishedListener);
				} catch (Exception e) {
					complain("Problem mit dem Aufbau der In-App-Kauf-Verbindung. Bitte später noch einmal probieren!");
					mLog.logCoin(ENUMCoin.FAILURE_RETRIEVING_INVENTAR,4);
					return;
				}
			}
			if (v.equals(mEarnCoinsIB)) {
				openQuestionMailDialog();
			}
			if (v.equals(mFacebookIB)) {
				launchFacebook();
			}
			if (v.equals(mTwitterIB)) {
				launchTwitter();
			}
			if (v.equals(mMarketIB)) {
				launchMarket();
			}
			if (v.equals(mTitlebarBack)) {
				finish();
			}
		}
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		@SuppressWarnings("unused")
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return true;
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				mLog.logCoin(ENUMCoin.GENERAL_FAILURE,4);
				return;
			}
			if (!verifyDeveloperPayload(purchase))
				return;
			else
				if (purchase.getSku().equals(SKU_coin50)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					mLog.logCoin(ENUMCoin.CONSUMED,50);
				} else if (purchase.getSku().equals(SKU_coin100)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					mLog.logCoin(ENUMCoin.CONSUMED,100);
				} else if (purchase.getSku().equals(SKU_coin200)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					mLog.logCoin(ENUMCoin.CONSUMED,200);
				} else if (purchase.getSku().equals(SKU_coin500)) {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					mLog.logCoin(ENUMCoin.CONSUMED,500);
				}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null)
				return;
			if (result.isSuccess()) {
				String chosen_sku = purchase.getSku();
				if (chosen_sku.equals(SKU_coin50)) {
					mPrefManager.addCoins(50);
					mLog.logCoin(ENUMCoin.CREDITED,50);
				} else if (chosen_sku.equals(SKU_coin100)) {
					mPrefManager.addCoins(100);
					mLog.logCoin(ENUMCoin.CREDITED,100);
				} else if (chosen_sku.equals(SKU_coin200)) {
					mPrefManager.addCoins(200);
					mLog.logCoin(ENUMCoin.CREDITED,200);
				} else if (chosen_sku.equals(SKU_coin500)) {
					mPrefManager.addCoins(500);
					mLog.logCoin(ENUMCoin.CREDITED,500);
				} else {
					mLog.logCoin(ENUMCoin.GENERAL_FAILURE,1);
				}
				refreshCoins();
			} else {
				complain("Fehler während des Kaufens. Bitte an support@app.example wenden");
				mLog.logCoin(ENUMCoin.GENERAL_FAILURE,2);
			}
		}
	};
	
	// Callback inventory
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null)
				return;
			if (result.isFailure()) {
				if (result.getResponse() != 6) 	mLog.logCoin(ENUMCoin.FAILURE_RETRIEVING_INVENTAR,1);
				mLog.logCoin(ENUMCoin.FAILURE_RETRIEVING_INVENTAR,2);
			} else {
				List<Purchase> purchases = inventory.getAllPurchases();
				for (Purchase temp : purchases) {
					if (temp.getSku().equals(SKU_coin50)) {
						mHelper.consumeAsync(inventory.getPurchase(SKU_coin50), 
								mConsumeFinishedListener);
						mLog.logCoin(ENUMCoin.BOUGHT,50);
					} else if (temp.getSku().equals(SKU_coin100)) {
						mHelper.consumeAsync(inventory.getPurchase(SKU_coin100), 
								mConsumeFinishedListener);
						mLog.logCoin(ENUMCoin.BOUGHT,100);
					} else if (temp.getSku().equals(SKU_coin200)) {
						mHelper.consumeAsync(inventory.getPurchase(SKU_coin200), 
								mConsumeFinishedListener);
						mLog.logCoin(ENUMCoin.BOUGHT,200);
					} else if (temp.getSku().equals(SKU_coin500)) {
						mHelper.consumeAsync(inventory.getPurchase(SKU_coin500), 
								mConsumeFinishedListener);
						mLog.logCoin(ENUMCoin.BOUGHT,500);
					}
				}
			}
		}
	};
			
	
	/**
	 * Opens the facebook page (in the facebook app if installed, otherwise in the browser)
	 * and credits coins for the like after a short delay
	 */
	public final void launchFacebook() {
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		facebookIntent.setData(Uri.parse("fb://page/100000000000001"));

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				facebookIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			facebookIntent.setData(Uri.parse("https://www.facebook.com/pages/100000000000001"));
		}

		startActivity(facebookIntent);
		mFacebookIB.setOnClickListener(null);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mPrefManager.setKeyLike(true);
				setImageButtonEnabled(getApplicationContext(), false, mFacebookIB, R.drawable.icon_coins_facebook);
				mPrefManager.addCoins(10);
				refreshCoins();
				mLog.logCoin(ENUMCoin.COINS_FACEBOOK,10);
			}
		};
		handler.postDelayed(r, 5000);	
	}

	public final void launchTwitter() {
		Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
		twitterIntent.setData(Uri.parse("https://twitter.com/example_account"));
		
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			twitterIntent.setData(Uri.parse("https://twitter.com/example_account"));
		}
		
		startActivity(twitterIntent);		
		mTwitterIB.setOnClickListener(null);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mPrefManager.setKeyFollow(true);
				setImageButtonEnabled(getApplicationContext(), false, mTwitterIB, R.drawable.icon_coins_twitter);
				mPrefManager.addCoins(10);
				refreshCoins();
				mLog.logCoin(ENUMCoin.COINS_TWITTER,10);
			}
		};
		handler.postDelayed(r, 5000);	
	}
	
	private void launchMarket() {
	    Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	      startActivity(myAppLinkToMarket);
	    } catch (ActivityNotFoundException e) {
	      Toast.makeText(ActivityCoins.this, MARKET_EXCEPTION, Toast.LENGTH_LONG).show();
	    }
		mMarketIB.setOnClickListener(null);
		Handler handler = new Handler();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mPrefManager.setKeyMarket(true);
				setImageButtonEnabled(getApplicationContext(), false, mMarketIB, R.drawable.icon_coins_rate);
				mPrefManager.addCoins(10);
				refreshCoins();
				mLog.logCoin(ENUMCoin.COINS_RATING,10);
			}
		};
		handler.postDelayed(r, 5000);		
	}
	
	/**
	 * Enables/Disables a given ImageButton.
	 * If disabled, the image displayed is the gray scale version of the given image resource
	 * 
	 * @param ctxt
	 * @param enabled
	 * @param item The affected image item
	 * @param iconResId The icon resource id given as parameter
	 */
	public void setImageButtonEnabled(Context ctxt, boolean enabled, ImageButton item, int iconResId) {
	    item.setEnabled(enabled);
		Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
	    Drawable icon = enabled ? originalIcon : convertDrawableToGrayScale(originalIcon);
	    item.setImageDrawable(icon);
	}

	/**
	 * Converts a drawable to a grey scale
	 * 
	 * @param drawable
	 * @return The converted drawable
	 */
	public Drawable convertDrawableToGrayScale(Drawable drawable) {
	    if (drawable == null)
	        return null;

	    Drawable res = drawable.mutate();
	    int mColorSQGray = getResources().getColor(R.color.sq_gray);
		res.setColorFilter(mColorSQGray , PorterDuff.Mode.SRC_IN);
	    return res;
	}	
		
	private void openQuestionMailDialog() {

		// Initialize a new AlertDialog and bind it to the current Activity
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Hinweis");
		builder.setMessage(
				"Vielen Dank, dass du eine Frage einsenden möchtest. Bitte beachte dabei folgende Hinweise:"
				+"\n\nDie Fragen müssen ein gewisses Schwierigkeits-Level haben, um dem Namen der App gerecht zu werden. Fragen, die sofort intuitiv oder direkt durch Google lösbar sind, können leider nicht aufgenommen werden."
				+"\n\nSendet sowohl die Frage, die Lösung und 3 Hilfen mit, wobei die Hilfen von Hilfe 1 zu Hilfe 3 immer hilfreicher werden sollen."
				+"\n\nVermeidet Fragen, die schon überall bekannt sind. Wenn euch ein spannender Begriff oder eine Tatsache auffällt, schreibt am besten eine selbst formulierte Frage dazu. "
				+"\n\n");
		builder.setNegativeButton("Überdenken...",
			new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
			});
		builder.setPositiveButton("Frage einsenden",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						addQuestionMail();
					}
				});
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					dialog.show();
				}
			}
		});
	}
}
