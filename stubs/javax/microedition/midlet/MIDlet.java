/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDlet, written for this port: a MIDlet is an
 * Android Activity whose resume, pause and destroy drive startApp, pauseApp and destroyApp.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class MIDlet extends Activity {

	/** The running MIDlet as a Context; the subclass sets it. */
	public static Context context;

	private boolean destroyed;

	/**
	 * startApp and destroyApp declare no MIDletStateChangeException here, unlike MIDP's, so
	 * subclasses cannot throw it.
	 */
	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** A MIDlet's screen is the whole display, with no title bar. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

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
