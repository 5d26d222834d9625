/*
 * Update interval choices, each with a display name; the stored interval setting defaults to
 * Daily.
 */
package de.alrerel.quizlib.util;

public enum UpdateIntervals {

	DAILY("Daily"), WEEKLY("Weekly"), MONTHLY("Monthly");

	private final String name;

	UpdateIntervals(String name) {
		this.name = name;
	}

	/**
	 * Matches names exactly and case-sensitively, returning null for unknown or null input.
	 */
	public UpdateIntervals getInterval(String name) {
		for (UpdateIntervals i : UpdateIntervals.values()) {
			if (i.name.equals(name)) {
				return i;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}


}
