/*
 * Supplies the migration request parameters. MigrationManager.startMigration builds a MigrationDAO
 * with the manager to report to, the server URL and two app ids. It adds those ids as name/value
 * pairs for the inherited request, whose result type is Long.
 */
package de.alrerel.quizlib.model.migration;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

import org.apache.http.message.BasicNameValuePair;

class MigrationDAO<T> extends AbstractDAO<T> {

	public MigrationDAO(AbstractManager<T> manager, String serverUrl, String uniqueAppIdFromVersion1, String uniqueAppIdFromVersion2) {
		super(manager, serverUrl, Long.class);
		this.uniqueAppIdFromVersion1 = uniqueAppIdFromVersion1;
		this.uniqueAppIdFromVersion2 = uniqueAppIdFromVersion2;
	}
	
	private String uniqueAppIdFromVersion1;
	private String uniqueAppIdFromVersion2;

	@Override
	protected void addNameValuePairs() {
		mNameValuePair.add(new BasicNameValuePair("uniqueAppIDFromVersion1", uniqueAppIdFromVersion1));
		mNameValuePair.add(new BasicNameValuePair("uniqueAppIDFromVersion2", uniqueAppIdFromVersion2));
	}

}
