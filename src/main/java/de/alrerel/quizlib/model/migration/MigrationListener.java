/*
 * Callback pair through which MigrationManager reports the migration result or its error.
 */
package de.alrerel.quizlib.model.migration;

public interface MigrationListener {
	public void failureReceivingMigrationResult(final Exception e);
	public void receivedMigrationResult(final long solvedQuestionTo);
}
