/*
 * Constants only: fixed German user-facing texts for failed migrations and updates, update
 * progress, right or wrong answers, and a missing email app.
 */
package de.alrerel.quizlib.util;

public final class ToastMessages
{
	public final static String MIGRATION_FAILED = "Fehler bei der Migration... Keine Internetverbindung?";
	public final static String UPDATE_FAILED = "Fehler beim Herunterladen neuer Updates... Keine Internetverbindung?";
	public final static String UPDATE_PROCESS_STARTED = "Starte Update...";
	public final static String UPDATE_FINISHED = "... Updaten beendet";
	public final static String QUESTION_SOLVED = "Gelöst!";
	public final static String QUESTION_ANSWER_FALSE = "Falsche Lösung, probier's noch einmal...";
	public final static String NO_EMAIL_CLIENTS_INSTALLED = "Es sind keine Email-Anwendungen installiert";
}
