/*
 * Singleton that runs statistics requests and forwards each outcome to the one registered
 * listener. A request builds a DAOUpdaterStatImpl for the given URL and executes it. The
 * overridden success and failure callbacks pass either the list of VONumberToNumber or the
 * exception on to that listener. Set the listener first, because outcomes that arrive while it is
 * null are dropped.
 */
package de.alrerel.quizlib.model.statistics;

import de.alrerel.quizlib.model.AbstractManager;

import java.util.List;

public class StatisticsManager extends AbstractManager<List<VONumberToNumber>>
{
	private static StatisticsManager instance;
	private IStatisticsListener listener;

	private StatisticsManager()
	{
	};

	public static StatisticsManager getInstance()
	{
		if (instance == null)
		{
			instance = new StatisticsManager();
		}
		return instance;
	}

	public void setListener(IStatisticsListener pListener)
	{
		this.listener = pListener;
	}

	public void startStatisticRequest(String pURL, int pCoins)
	{
		// Each request gets a fresh DAO bound to this manager.
		DAOUpdaterStatImpl<List<VONumberToNumber>> dao = new DAOUpdaterStatImpl<List<VONumberToNumber>>(this, pURL);

		dao.execute();
	}

	@Override
	protected void success(List<VONumberToNumber> pStatistics)
	{
		if (listener != null)
		{
			listener.receivedStatistics(pStatistics);
		}
	}

	@Override
	public void failure(Exception pException)
	{
		if (listener != null)
		{
			listener.failureReceivingStatistics(pException);
		}
	}
}
