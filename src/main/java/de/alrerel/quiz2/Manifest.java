/*
 * Exposes one permission name as a constant in a nested class.
 */
package de.alrerel.quiz2;

public final class Manifest {
	public final static class permission {
		public static final String C2D_MESSAGE = "de.alrerel.quiz2.permission.C2D_MESSAGE";
	}
}
