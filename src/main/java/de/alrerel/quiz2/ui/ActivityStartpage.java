/*
 * Start menu whose four tiles open the level list, community, coin purchase and settings screens
 * through one shared click controller that compares the clicked view. onCreate also asks
 * CoinReceiverManager for pending coins for this install's unique key. The answer comes back
 * through receivedNewCoins, which credits the coins in preferences, shows two toasts and logs the
 * amount. The screen has no title bar coin label, so getCoinTextView returns null.
 */
package de.alrerel.quiz2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.alrerel.quiz2.R;
import de.alrerel.quiz2.needed.Config;
import de.alrerel.quizlib.model.coins.CoinReceiverManager;
import de.alrerel.quizlib.model.coins.ICoinReceiverListener;
import de.alrerel.quizlib.model.logger.ENUMCoin;

public class ActivityStartpage extends AbstractActivity 
implements ICoinReceiverListener{

	private RelativeLayout mStart, mStatistics, mSettings, mBuyCoins;
	private LinearLayout mMainLayout;
	private ImageView mNaviImageForCheat;
	/**
	 * One controller instance serves all four tiles; onClick tells them apart by the clicked view.
	 */
	private final StartpageController mStartpageController = new StartpageController();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_startpage);
		
		mMainLayout			= (LinearLayout) 	this.findViewById(R.id.ll_startpage);
		
		mStart 				= (RelativeLayout) 	findViewById(R.id.startpage_start_layout);
		mStatistics 		= (RelativeLayout) 	findViewById(R.id.startpage_statistics_layout);
		mSettings 			= (RelativeLayout) 	findViewById(R.id.startpage_settings_layout);
		mBuyCoins	 		= (RelativeLayout) 	findViewById(R.id.startpage_coins_layout);
		mNaviImageForCheat	= (ImageView)		findViewById(R.id.iv_startpage_mainmenu);
		
		setBackground(mMainLayout);
		
		mStart.setOnClickListener(mStartpageController);
		mStatistics.setOnClickListener(mStartpageController);
		mSettings.setOnClickListener(mStartpageController);
		mBuyCoins.setOnClickListener(mStartpageController);
		
		checkIfNewCoinsAvailable();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * No coin label exists on this screen, so callers of this method get null here.
	 */
	public TextView getCoinTextView() { return null;}
	
	private class StartpageController implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			// The checks are separate ifs, but the four tiles are distinct views, so at most one
			// screen starts per click.
			if(v.equals(mStart))
				startActivity(new Intent(getApplicationContext(), ActivityLevels.class));
			
			if(v.equals(mStatistics))
				startActivity(new Intent(getApplicationContext(), ActivityCommunity.class));

			if(v.equals(mBuyCoins))
				startActivity(new Intent(getApplicationContext(), ActivityCoins.class));
			
			if(v.equals(mSettings))
				startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
		}
	}

	private void checkIfNewCoinsAvailable(){
		CoinReceiverManager cr = CoinReceiverManager.getInstance();
		cr.setListener(this);
		// Registers this activity as the listener before starting the request, so the callbacks
		// below receive the result for this install's key.
		cr.startCoinRequest(
				Config.URL_COINS_RECEIVE, 
				Config.URL_COINS_RECEIVE_SUCCESSFUL,
				mPrefManager.getUniqueAppKey());
	}
	
	@Override
	public void receivedNewCoins(Integer numberOfNewCoins){
		// Null, zero or negative counts are ignored. For 5, five coins are added, two toasts show
		// the amount and the new total, and 5 is logged as a RECEIVER coin event.
		if(numberOfNewCoins != null && numberOfNewCoins > 0){
			mPrefManager.addCoins(numberOfNewCoins);
			Toast.makeText(ActivityStartpage.this, "[DEV] " + numberOfNewCoins + " Coins wurden erfolgreich hinzugefügt", Toast.LENGTH_LONG).show();
			Toast.makeText(ActivityStartpage.this, "[DEV] Aktuelle Coins: " + mPrefManager.getCoins(), Toast.LENGTH_LONG).show();
			mLog.logCoin(ENUMCoin.RECEIVER, numberOfNewCoins);
		}
	}

	@Override
	public void failureReceivingNewCoins(Exception e) {
	}

	@Override
	public void confirmationSuccessfullySent() {
		
	}
}
