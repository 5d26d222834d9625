package de.alrerel.quizlib.util;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Random;

public class PreferencesManager
{

	private static final String KEY_AUTOUPDATE = "settings_autoupdate_key";
	private static final String KEY_INTERVAL = "settings_update_interval_key";
	private static final String KEY_LAST_UPDATE = "settings_last_update";
	private static final String KEY_TEXT_SIZE = "settings_text_size";
	private static final String KEY_HELPENABLED = "settings_enable_help_key";
	private static final String KEY_IS_VERSION_4_STARTED_YET = "settings_is_version_4_started_yet";
	private static final String KEY_CURRENT_COINS = "settings_current_coins";
	private static final String KEY_LIKE = "settings_like";
	private static final String KEY_FOLLOW = "settings_follow";
	private static final String KEY_SOLVE_TRIES = "settings_solve_tries";
	private static final String KEY_UNLOCKED_QUESTIONS = "settings_unlocked_questions";
	private static final String KEY_MARKET = "settings_market";
	private static final String KEY_COST_HINTS = "settings_cost_hints_enabled";
	private static final String KEY_USERNAME = "settings_username";
	private static final String KEY_EMAIL = "settings_email";
	private static final String KEY_PASSWORD_HASH = "settings_passsword_hash";
	private static final String KEY_LOGGEDIN = "settings_loggedin";
	private static final String KEY_PLAYTIME = "PLAYTIME";

	private static final String UNIQUE_APP_KEY = "unique_app_key";

	private BackupManager mBackupManager;

	private static String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDFEGHIJKLMNOPQRSTUVWXYZ123456789";
	private SharedPreferences mSharedPrefs;

	/**
	 * Reads and writes the app's default shared preferences, and every setter commits
	 * synchronously.
	 */
	public PreferencesManager(Activity context)
	{

		this.mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.mBackupManager = new BackupManager(context);

	}

	/**
	 * Returns the unique ID of this app
	 */
	public String getUniqueAppKey()
	{
		// On the first call, a 32-character key is generated and stored. Later calls return the
		// stored value.
		String uniqueKey = this.mSharedPrefs.getString(UNIQUE_APP_KEY, null);

		if (uniqueKey == null)
		{
			Editor editor = this.mSharedPrefs.edit();
			editor.putString(UNIQUE_APP_KEY, generateRandomString());
			editor.commit();
			// Read back from preferences so the returned value is the one that was actually
			// committed.
			uniqueKey = this.mSharedPrefs.getString(UNIQUE_APP_KEY, null);
		}

		return uniqueKey;
	}

	/**
	 * Returns the overall time user played with this app
	 */
	public long getPlaytime()
	{
		return this.mSharedPrefs.getLong(KEY_PLAYTIME, 0);
	}

	/**
	 * Sets the complete amount of playtime (not incremented)
	 * Parameter given in milliseconds
	 */
	public void setPlaytime(long pMilliseconds)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putLong(KEY_PLAYTIME, pMilliseconds);
		editor.commit();
	}

	/**
	 * Increment current time with given parameter
	 */
	public void setAndAddPlaytime(long pMilliseconds)
	{
		Editor editor = this.mSharedPrefs.edit();
		// Read-add-write on the stored total; it is not a single atomic step.
		editor.putLong(KEY_PLAYTIME, (getPlaytime() + pMilliseconds));
		editor.commit();
	}

	/**
	 * Returns whether hints are enabled
	 */
	public boolean isHelpEnabled()
	{

		return this.mSharedPrefs.getBoolean(KEY_HELPENABLED, true);
	}

	/**
	 * Sets whether to enable hints. True if hints should appear.
	 *
	 * @param enabled
	 */
	public void setHelpEnabled(boolean enabled)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_HELPENABLED, enabled);
		editor.commit();

	}

	/**
	 * Returns the text size
	 */
	public String getTextSize()
	{
		return this.mSharedPrefs.getString(KEY_TEXT_SIZE, "16");
	}

	/**
	 * Sets the text size
	 */
	public void setTextSize(String size)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putString(KEY_TEXT_SIZE, size);
		editor.commit();
	}

	/**
	 * Returns whether the automatic updates are enabled
	 */
	public boolean isAutoupdateEnabled()
	{
		// Uses the public static key so other code reading these preferences shares the same name.
		return this.mSharedPrefs.getBoolean(getKeyAutoupdate(), true);
	}

	/**
	 * Sets whether to enable automatic updates
	 *
	 * @param enabled
	 */
	public void setAutoupdateEnabled(boolean enabled)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(getKeyAutoupdate(), enabled);
		editor.commit();
	}

	/**
	 * Returns the name of the current update interval
	 */
	public String getUpdateInterval()
	{
		// Returns DAILY as default value
		return this.mSharedPrefs.getString(getKeyInterval(), UpdateIntervals.DAILY.getName());
	}

	/**
	 * Sets the updates intervals
	 *
	 * @param invervalName
	 */
	public void setUpdateInterval(String invervalName)
	{
		Editor editor = this.mSharedPrefs.edit();
		// Stores the interval by name; UpdateIntervals.getName gives the matching values.
		editor.putString(getKeyInterval(), invervalName);
		editor.commit();
	}

	/**
	 * Returns the time of the last update
	 */
	public String getLastUpdated()
	{
		// Default value: 01.01.1900
		return this.mSharedPrefs.getString(KEY_LAST_UPDATE, "01011900");
	}

	/**
	 * Sets the time of the last update
	 */
	public void setLastUpdated(String lastUpdated)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putString(KEY_LAST_UPDATE, lastUpdated);
		editor.commit();
	}

	/**
	 * Returns whether this is the first start and marks it as done
	 */
	public boolean isFirstStart()
	{
		// Default value: true
		boolean isStarted = this.mSharedPrefs.getBoolean(KEY_IS_VERSION_4_STARTED_YET, true);

		// Written on every call, so this returns true only the very first time it is called.
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_IS_VERSION_4_STARTED_YET, false);
		editor.commit();

		return isStarted;
	}

	/**
	 * Returns the current player coins
	 */
	public int getCoins()
	{
		return this.mSharedPrefs.getInt(KEY_CURRENT_COINS, 0);
	}

	/**
	 * Set the number of collected coins
	 */
	private void setCoins(int pCoins)
	{
		// Negative values are silently ignored, so the stored balance never goes below 0.
		if (pCoins >= 0)
		{
			Editor editor = this.mSharedPrefs.edit();
			editor.putInt(KEY_CURRENT_COINS, pCoins);
			editor.commit();
		}
	}

	/**
	 * Adds the given coins to the current coin counter
	 */
	public void addCoins(int pCoins)
	{
		// Negative amounts are ignored here; costs go through subCoins. If the sum overflows into
		// a negative int, setCoins drops the write.
		if (pCoins >= 0)
		{
			setCoins(getCoins() + pCoins);
		}
	}

	/**
	 * Subtracts the given number of coins form the current counter
	 *
	 * @return True if all went well, else false
	 */
	public boolean subCoins(int pCoins)
	{
		// The sign is dropped, so both -5 and 5 subtract 5.
		pCoins = Math.abs(pCoins);
		boolean success = false;

		int actCoins = getCoins();

		// Example: with 3 coins, subtracting 5 returns false and leaves the balance at 3.
		if (actCoins - pCoins < 0)
		{
			success = false;
		}
		else
		{
			setCoins(getCoins() - pCoins);
			success = true;
		}
		return success;
	}

	/**
	 * Has the user liked the page?
	 */
	public Boolean getKeyLike()
	{
		return this.mSharedPrefs.getBoolean(KEY_LIKE, false);
	}

	/**
	 * Sets whether the user liked the page
	 */
	public void setKeyLike(Boolean keyLike)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_LIKE, keyLike);
		editor.commit();
	}

	/**
	 * Has the user followed us?
	 */
	public Boolean getKeyFollow()
	{
		return this.mSharedPrefs.getBoolean(KEY_FOLLOW, false);
	}

	/**
	 * Sets whether the user followed us
	 */
	public void setKeyFollow(Boolean keyFollow)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_FOLLOW, keyFollow);
		editor.commit();
	}

	public Boolean getKeyMarket()
	{
		return this.mSharedPrefs.getBoolean(KEY_MARKET, false);
	}

	public void setKeyMarket(Boolean keyMarket)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_MARKET, keyMarket);
		editor.commit();
	}

	/**
	 * Returns the amount of solutions that have been tried
	 */
	public long getSolveTries()
	{
		return this.mSharedPrefs.getLong(KEY_SOLVE_TRIES, 0);
	}

	/**
	 * Increases the number of solve tries by 1
	 */
	public void incrementSolveTries()
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putLong(KEY_SOLVE_TRIES, (getSolveTries() + 1));
		editor.commit();
	}

	/**
	 * Returns the number of unlocked answers
	 */
	public long getUnlockedAnswers()
	{
		return this.mSharedPrefs.getLong(KEY_UNLOCKED_QUESTIONS, 0);
	}

	/**
	 * Increases the number of unlocked answers by 1
	 */
	public void incrementUnlockedAnswers()
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putLong(KEY_UNLOCKED_QUESTIONS, (getUnlockedAnswers() + 1));
		editor.commit();
	}

	/**
	 * Sets whether to display price hints
	 */
	public void setCostHintEnabled(boolean pActiv)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_COST_HINTS, pActiv);
		editor.commit();
	}

	/**
	 * Are price hints enabled?
	 */
	public boolean isCostHintEnabled()
	{
		return this.mSharedPrefs.getBoolean(KEY_COST_HINTS, true);
	}

	/**
	 * Returns the current user's name
	 */
	public String getUsername()
	{
		return this.mSharedPrefs.getString(KEY_USERNAME, "");
	}

	/**
	 * Sets the current user's name
	 */
	public void setUsername(String username)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putString(KEY_USERNAME, username);
		editor.commit();
	}

	/**
	 * Returns the currently used email address
	 */
	public String getEMail()
	{
		return this.mSharedPrefs.getString(KEY_EMAIL, "");
	}

	/**
	 * Sets the current email address
	 */
	public void setEmail(String email)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putString(KEY_EMAIL, email);
		editor.commit();
	}

	/**
	 * Returns the currently used password hash
	 */
	public String getPasswordHash()
	{
		return this.mSharedPrefs.getString(KEY_PASSWORD_HASH, "");
	}

	/**
	 * Sets the current password hash
	 */
	public void setPasswordHash(String passwordHash)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putString(KEY_PASSWORD_HASH, passwordHash);
		editor.commit();
	}

	/**
	 * Is the user logged in?
	 */
	public boolean isLoggedid()
	{
		return this.mSharedPrefs.getBoolean(KEY_LOGGEDIN, false);
	}

	/**
	 * Sets whether the user is signed in
	 */
	public void setLoggedin(boolean loggedin)
	{
		Editor editor = this.mSharedPrefs.edit();
		editor.putBoolean(KEY_LOGGEDIN, loggedin);
		editor.commit();
	}

	/**
	 * Returns a random string that can be used as ID
	 */
	private static String generateRandomString()
	{
		// Builds 32 characters drawn with java.util.Random from the 61 entries of allowedChars.
		StringBuilder sb = new StringBuilder();

		int max = allowedChars.length();

		Random r = new Random();

		for (int i = 0; i < 32; i++)
		{
			sb.append(allowedChars.charAt(r.nextInt(max)));
		}

		return sb.toString();
	}

	/**
	 * Returns the key for determining if automatic updates are enabled or not
	 */
	public static String getKeyAutoupdate()
	{
		return KEY_AUTOUPDATE;
	}

	/**
	 * Returns the key for determining the update intervals
	 */
	public static String getKeyInterval()
	{
		return KEY_INTERVAL;
	}

	public BackupManager getBackupManager()
	{
		return this.mBackupManager;
	}

	/**
	 * Returns a map containing all preferences
	 */
	public Map<String, ?> getAll()
	{
		return this.mSharedPrefs.getAll();
	}

}
