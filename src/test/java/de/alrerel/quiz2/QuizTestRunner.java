/*
 * Robolectric runner that takes the default class-loader configuration for each test method and
 * adds one exclusion, so classes under org.apache.http load from the test classpath and are not
 * instrumented inside the sandbox. Every test class in the suite names it in @RunWith.
 */
package de.alrerel.quiz2;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every test: the app's org.apache.http comes from httpclient, not from the
 * legacy classes android-all holds, so Robolectric must not load it into its sandbox.
 */
public class QuizTestRunner extends RobolectricTestRunner {

	public QuizTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The trailing dot limits the exclusion to that package and its subpackages, not to every
		// class name that merely begins with org.apache.http.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
