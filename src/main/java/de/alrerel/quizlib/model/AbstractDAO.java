/*
 * Runs one form-encoded HTTP POST off the main thread and, when a response type is given, turns
 * the XML reply into that type for a manager on the main thread. doInBackground asks the subclass
 * for its fields, then appends the shared key and the type's class name before posting and
 * parsing. Any exception is kept in a field. onPostExecute passes either the parsed object or that
 * exception to the manager. Without a response type the request is still sent, but the manager
 * hears nothing.
 */
package de.alrerel.quizlib.model;

import android.os.AsyncTask;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractDAO<M> extends AsyncTask<Void, Void, Void> {

	public static final String SEND_KEY = "YOUR_SEND_KEY";

	/**
	 * Set only by the catch in doInBackground; null means both the post and the parse finished.
	 */
	protected Exception e;
	protected String mUrl;
	protected M mReturnData;
	/**
	 * Raw class that the reply is parsed into; null skips the packagename field, the parse and the
	 * callback.
	 */
	protected Class mResponseClass;

	protected AbstractManager<M> mManager;

	/**
	 * AsyncTask allows one execute per instance, so this list is filled once per task.
	 */
	protected ArrayList<NameValuePair> mNameValuePair = new ArrayList<NameValuePair>();

	public AbstractDAO(AbstractManager<M> manager, String url, Class responseClass) {
		mManager = manager;
		mUrl = url;
		mResponseClass = responseClass;
	}

	public AbstractDAO(AbstractManager<M> manager, String url) {
		this(manager, url, null);
	}

	@Override
	protected Void doInBackground(Void... arg1) {
		try {
			// Subclass fields go in first, so key and packagename always follow them in the posted
			// body.
			addNameValuePairs();
			mNameValuePair.add(new BasicNameValuePair("key", SEND_KEY));
			if (mResponseClass != null) {
				mNameValuePair.add(new BasicNameValuePair("packagename", mResponseClass.getName()));
			}
			String result = getResult(mUrl, mNameValuePair);
			if (mResponseClass != null) {
				// XStream throws on any class outside the whitelist, and that exception lands in
				// the catch below.
				mReturnData = (M) createXStream(mResponseClass).fromXML(result);
			}
		} catch (Exception e) {
			// remembered and reported to the manager in onPostExecute
			this.e=e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Tasks built without a response type, such as LogDAO and DAOCoinResponseImpl, end here
		// without calling the manager.
		if (mResponseClass != null) {
			if (e == null) {
				mManager.success(mReturnData);
			} else {
				mManager.failure(e);
			}
		}
	}

	/**
	 * Builds a fresh XStream for each parse, with its whitelist limited to the expected reply
	 * types.
	 */
	private static XStream createXStream(Class responseClass) {
		XStream xstream = new XStream();
		// NONE must come first because it clears earlier permissions. After it, only null,
		// primitives, String, the list that question and statistics replies are, and the
		// response type hierarchy may be built from the reply.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(List.class);
		xstream.allowTypeHierarchy(responseClass);
		return xstream;
	}

	/**
	 * Posts the fields URL-encoded and reads the whole body as ISO-8859-1 text. Each line gets a
	 * trailing newline, so a body of "a\r\nb" comes back as "a\nb\n".
	 */
	protected static String getResult(String url, List<NameValuePair> nameValuePair) throws Exception {
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpPost post = new HttpPost(url);

		post.setEntity(new UrlEncodedFormEntity(nameValuePair));
		final HttpResponse response = httpClient.execute(post);

		final InputStream iStream = response.getEntity().getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "ISO-8859-1"), 8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		iStream.close();
		return sb.toString();
	}

	/**
	 * Hook that adds a subclass's own fields to mNameValuePair; it runs on the background thread.
	 */
	protected abstract void addNameValuePairs();

}
