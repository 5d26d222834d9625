/*
 * Runs a migration request and hands its result to one registered listener. The shared instance
 * creates a fresh MigrationDAO for each startMigration call and passes itself as the manager, so
 * the inherited machinery answers through success or failure. Both forward to the listener only
 * when one has been set.
 */
package de.alrerel.quizlib.model.migration;

import de.alrerel.quizlib.model.AbstractManager;

public class MigrationManager extends AbstractManager<Long> {
	
	private static MigrationManager instance;
	
		private MigrationManager() {}
		
		public static MigrationManager getInstance() {
			if (instance == null) {
				instance = new MigrationManager();
			}
			return instance;
		}

		private MigrationListener listener;
		
		public void setListener(final MigrationListener listener) {
			this.listener = listener;
		}
		
		public void startMigration(final String serverUrl, final String uniqueAppIdFromVersion1, final String uniqueAppIdFromVersion2) {
			new MigrationDAO<Long>(this, serverUrl, uniqueAppIdFromVersion1, uniqueAppIdFromVersion2).execute();
		}
		
		@Override
		protected void success(final Long solvedQuestionsTo) {
			if (listener != null) {
				listener.receivedMigrationResult(solvedQuestionsTo);
			}
		}
		
		@Override
		protected void failure(final Exception e) {
			if (listener != null) {
				listener.failureReceivingMigrationResult(e);
			}
		}

}
