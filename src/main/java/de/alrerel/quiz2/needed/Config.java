package de.alrerel.quiz2.needed;

/**
 * Fixed HTTPS endpoints of the quiz server. Every full URL repeats URL_PRE_URL as its start
 * instead of being built from it, so a host or path change must be made in each constant and in
 * the prefix alike.
 */
public class Config {
	/*
	 * Path to get coins from the server
	 */
	public static final String			URL_COINS_RECEIVE				= "https://www.quiz-server.example/quiz/v2_getCoins_2.php";

	/* Path to confirm a successful receiving of coins. */
	public static final String			URL_COINS_RECEIVE_SUCCESSFUL	= "https://www.quiz-server.example/quiz/v2_getCoinsReceived_1.php";

	/*
	 * Path to send logs to the server
	 */
	public static final String			URL_LOGGER						= "https://www.quiz-server.example/quiz/v2_log_2.php";

	/*
	 * Path from where new questions can be downloaded from the server
	 */
	public static final String			URL_QUESTIONS					= "https://www.quiz-server.example/quiz/v2_getQuestions_1.php";

	/*
	 * Path to get statistics about the game from the server
	 */
	public static final String			URL_STATISTICS					= "https://www.quiz-server.example/quiz/v2_getStatistics_1.php";

	/*
	 * Path for the migration on the server
	 */
	public static final String			URL_MIGRATION					= "https://www.quiz-server.example/quiz/v2_migration_1.php";

	/* pre-URL for all accessing urls above */
	public static final String			URL_PRE_URL						= "https://www.quiz-server.example/quiz/";

}
