/*
 * Receives an AbstractDAO's parsed reply, or its exception, on the main thread.
 */
package de.alrerel.quizlib.model;

public abstract class AbstractManager<T> {

	protected abstract void success(T data);

	protected abstract void failure(Exception e);
	
}
