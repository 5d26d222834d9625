/*
 * Posts a caller-built list of log fields to a URL. AbstractDAO appends the key, and since there
 * is no response class, no parse or callback follows.
 */
package de.alrerel.quizlib.model.logger;

import de.alrerel.quizlib.model.AbstractDAO;
import de.alrerel.quizlib.model.AbstractManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class LogDAO<T> extends AbstractDAO<T> {
	
	private List<NameValuePair> nvp;

	public LogDAO(AbstractManager<T> manager, String url, List<NameValuePair> nvp) {
		super(manager, url);
		this.nvp = nvp;
	}

	@Override
	protected void addNameValuePairs() {
		for (NameValuePair temp : nvp) 
			mNameValuePair.add(temp);
	}

}
