package de.alrerel.quizlib.model.statistics;

import java.util.List;

/**
 * Basis-Interface für Listener, welche den Statistikenprozess überwachen.
 *
 */
public interface IStatisticsListener
{
	/**
	 * StatisticsManager forwards the received list here unchanged.
	 */
	public void receivedStatistics(List<VONumberToNumber> pStatistics);
	/**
	 * StatisticsManager forwards the exception from a failed request here unchanged.
	 */
	public void failureReceivingStatistics(Exception e);
	
}
