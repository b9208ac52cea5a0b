/*
 * A Robolectric runner whose sandbox class loader also loads the javax.microedition midlet, lcdui
 * and rms packages itself. It does this by wrapping the default instrumentation configuration in
 * Config and widening shouldAcquire; everything else keeps the base runner's settings.
 */
package com.cl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes into its sandbox, so the J2ME layer would link against
 * the plain android-all there; this runner has the sandbox load javax.microedition classes too.
 */
public class J2meTestRunner extends RobolectricTestRunner {

	public J2meTestRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		// The builder starts as a copy of the base configuration, so shouldAcquire is the only
		// difference.
		return new Config(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m)));
	}

	static final class Config extends InstrumentationConfiguration {
		Config(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
					b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.midlet.") || name.startsWith("javax.microedition.lcdui.")
					|| name.startsWith("javax.microedition.rms.") || super.shouldAcquire(name);
		}

		/** Sandboxes are not shared with tests of the plain runner. */
		@Override
		public boolean equals(Object o) {
			// Requiring a Config means a plain configuration with the same settings never compares
			// equal, so Robolectric builds a separate sandbox for this runner.
			return o instanceof Config && super.equals(o);
		}

		@Override
		public int hashCode() {
			// Offsets the base hash so it differs from that of a plain configuration with the same
			// settings; equal Configs still share one hash.
			return 31 * super.hashCode() + 7;
		}
	}
}
