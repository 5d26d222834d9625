/*
 * Sends usage events to a log server. Each public log method takes a VOLog from the
 * AbstractLocalLog for its category. It stamps the event code and any event-specific value, then
 * passes the VOLog to startLog with a category number. startLog turns each set field into a form
 * field and starts a LogDAO to post them in the background.
 */
package de.alrerel.quizlib.model.logger;

import de.alrerel.quizlib.model.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogManager extends AbstractManager<String> {

	private String url;
	
	private AbstractLocalLog log;

	/**
	 * Category numbers sent as the clazz field, one for each public log method.
	 */
	private static final int CLASS_ADVERTISMENT = 1, CLASS_COIN = 2, CLASS_QUESTION = 3, CLASS_STATISTICS = 4, CLASS_UPDATER = 5;

	public LogManager(AbstractLocalLog log, String url) {
		super();
		this.log = log;
		this.url = url;
	}

	public void logAdvertisment(ENUMAdvertisment e){
		VOLog vo = log.getAdvertismentLog();
		vo.setType(e.type);
		startLog(vo, CLASS_ADVERTISMENT);
	}

	public void logCoin(ENUMCoin e, int noCoins){
		VOLog vo = log.getCoinLog();
		vo.setType(e.type);
		vo.setNoCoins(noCoins);
		startLog(vo, CLASS_COIN);		
	}

	public void logQuestion(ENUMQuestion e, long idQuestion){
		VOLog vo = log.getQuestionLog();
		vo.setType(e.type);
		vo.setIdQuestion(idQuestion);
		startLog(vo, CLASS_QUESTION);
	}

	public void logStatistic(ENUMStatistics e){
		VOLog vo = log.getStatisticsLog();
		vo.setType(e.type);
		startLog(vo, CLASS_STATISTICS);
	}

	public void logUpdater(ENUMUpdater e){
		VOLog vo = log.getUpdaterLog();
		vo.setType(e.type);
		startLog(vo, CLASS_UPDATER);				
	}

	// only values that differ from the VOLog defaults are sent
	private void startLog(VOLog vo, int clazz){
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		// clazz always comes first. For example, logCoin(BOUGHT, 50) yields clazz=2, type=2 and
		// noCoins=50 among the fields.
		nvp.add(new BasicNameValuePair("clazz",String.valueOf(clazz)));

		if (vo.getType() != -1)
			nvp.add(new BasicNameValuePair("type",String.valueOf(vo.getType())));

		if (vo.getIdQuestion() != -1)
			nvp.add(new BasicNameValuePair("idQuestion",String.valueOf(vo.getIdQuestion())));

		if (vo.getSolvedQuestions() != -1)
			nvp.add(new BasicNameValuePair("solvedQuestions",String.valueOf(vo.getSolvedQuestions())));

		if (vo.getUsedHints() != -1)
			nvp.add(new BasicNameValuePair("usedHints",String.valueOf(vo.getUsedHints())));

		if (vo.getSolveTries() != -1)
			nvp.add(new BasicNameValuePair("solveTries", String.valueOf(vo.getSolveTries())));

		// The unlockedQuestions value is sent under the field name unlockedAnswers.
		if (vo.getUnlockedQuestions() != -1)
			nvp.add(new BasicNameValuePair("unlockedAnswers", String.valueOf(vo.getUnlockedQuestions())));

		if (!vo.getUniqueAppId().equals(""))
			nvp.add(new BasicNameValuePair("uniqueAppId", vo.getUniqueAppId()));

		if (vo.getCurrentCoins() != -1)
			nvp.add(new BasicNameValuePair("currentCoins", String.valueOf(vo.getCurrentCoins())));

		if (!vo.getCodedSavegame().equals(""))
			nvp.add(new BasicNameValuePair("codedSavegame", vo.getCodedSavegame()));	
		
		if (vo.getNoCoins() != -1)
			nvp.add(new BasicNameValuePair("noCoins", String.valueOf(vo.getNoCoins())));

		// A new LogDAO is made for each event, because an AsyncTask instance can be executed only
		// once.
		LogDAO<String> dao = new LogDAO<String>(this, url, nvp);
		dao.execute();
	}

	@Override
	protected void success(String data) {		
	}

	@Override
	protected void failure(Exception e) {
	}

}
