/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet, written for this port: a MIDlet is an
 * Android Activity whose resume, pause and destroy drive startApp, pauseApp and destroyApp.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;

public abstract class MIDlet extends Activity {

	/** The running MIDlet as a Context; the subclass sets it. */
	public static Context context;

	private boolean destroyed;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	@Override
	protected void onResume() {
		super.onResume();
		startApp();
	}

	@Override
	protected void onPause() {
		pauseApp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (!destroyed && !isChangingConfigurations()) {
			destroyed = true;
			destroyApp(true);
		}
		super.onDestroy();
	}

	/** The MIDlet has ended: the platform calls destroyApp no more and the activity finishes. */
	public final void notifyDestroyed() {
		destroyed = true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}
}
