/*
 * Utility class with no instances: its one static method, stringTransform, returns the text it is
 * given, whatever the shift.
 */
package de.alrerel.quizlib.util;

/**
 * Stand-in: the app hides strings such as the billing key with this transform, which is not part
 * of the sources. It decodes nothing and hands its text back unchanged.
 */
public final class Encryption {

	private Encryption() {}

	public static String stringTransform(String text, int shift) {
		return text;
	}
}
