package de.alrerel.quizlib.model.migration;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

import org.apache.http.message.BasicNameValuePair;

class MigrationDAO<T> extends AbstractDAO<T> {

	public MigrationDAO(AbstractManager<T> context, String serverUrl, String uniqueAppIdFromVersion1, String uniqueAppIdFromVersion2) {
		super(context, serverUrl, Long.class);
		SEND_UNIQUEAPPID_FROM_VERSION_1 = uniqueAppIdFromVersion1;
		SEND_UNIQUEAPPID_FROM_VERSION_2 = uniqueAppIdFromVersion2;
	}
	
	private String SEND_UNIQUEAPPID_FROM_VERSION_1;
	private String SEND_UNIQUEAPPID_FROM_VERSION_2;

	@Override
	protected void addNameValuePairs() {
		// Both ids go to the server as the parameters "uniqueAppIDFromVersion1" and
		// "uniqueAppIDFromVersion2".
		mNameValuePair.add(new BasicNameValuePair("uniqueAppIDFromVersion1", SEND_UNIQUEAPPID_FROM_VERSION_1));
		mNameValuePair.add(new BasicNameValuePair("uniqueAppIDFromVersion2", SEND_UNIQUEAPPID_FROM_VERSION_2));
	}

}
