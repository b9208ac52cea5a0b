/*
 * Stand-in for MIDP's javax.microedition.lcdui.Display, written for this port: setCurrent puts a
 * Canvas on its MIDlet's window through a View that shows the canvas and passes input to it.
 */
package javax.microedition.lcdui;

import java.util.WeakHashMap;

import javax.microedition.midlet.MIDlet;

public class Display {

	private static final WeakHashMap<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();

	private final MIDlet midlet;
	private CanvasHost host;
	private Displayable current;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static synchronized Display getDisplay(MIDlet m) {
		Display d = displays.get(m);
		if (d == null) {
			d = new Display(m);
			displays.put(m, d);
		}
		return d;
	}

	public void setCurrent(final Displayable d) {
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				show(d);
			}
		});
	}

	private void show(Displayable d) {
		if (d == current) {
			return;
		}
		// Null or a non-Canvas hides the old canvas and shows nothing; MIDP keeps the current
		// screen when given null.
		if (current instanceof Canvas) {
			((Canvas) current).host = null;
			((Canvas) current).hideNotify();
		}
		current = d;
		if (d instanceof Canvas) {
			Canvas c = (Canvas) d;
			if (host == null) {
				host = new CanvasHost(midlet);
			}
			host.canvas = c;
			c.host = host;
			midlet.setContentView(host);
			host.requestFocus();
			c.showNotify();
			c.repaint();
		}
	}
}
