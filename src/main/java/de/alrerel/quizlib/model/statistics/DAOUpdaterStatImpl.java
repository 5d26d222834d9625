package de.alrerel.quizlib.model.statistics;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

/**
 * DAO-Implementierung für die Update-Prozesse (wird nicht direkt aufgerufen, sondern über den {@link StatisticsManager} 
 *
 * @param <T>
 */
class DAOUpdaterStatImpl<T> extends AbstractDAO<T>
{
	/**
	 * Generic DAO for the statistics request; StatisticsManager creates a new one per request and
	 * passes itself as the manager that receives the result.
	 */
	public DAOUpdaterStatImpl(AbstractManager<T> pManager, String pURL)
	{
		// VONumberToNumber.class is handed to AbstractDAO as the element type of the expected
		// result.
		super(pManager, pURL, VONumberToNumber.class);
	}

	/**
	 * Left empty on purpose: this request adds no name/value pairs of its own.
	 */
	@Override
	protected void addNameValuePairs()
	{
		
	}
}
