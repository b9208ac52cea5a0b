/*
 * Stand-in for MIDP's javax.microedition.lcdui.Canvas, written for this port: the game paints
 * into a 480x320 back buffer, which the Display's view scales onto the screen; key and touch
 * events arrive in MIDP key codes and in 480x320 coordinates.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.View;

public abstract class Canvas extends Displayable {

	static final int WIDTH = 480;
	static final int HEIGHT = 320;

	volatile View host;
	private Bitmap screen;

	protected abstract void paint(Graphics g);

	synchronized Bitmap getScreen() {
		if (screen == null) {
			screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		}
		return screen;
	}

	/** Paints a new frame into the back buffer and has the view show it. */
	public final void repaint() {
		// Unlike MIDP, whose repaint only asks for a later paint call, this stub paints at once on
		// the calling thread.
		Bitmap b = getScreen();
		synchronized (b) {
			paint(new Graphics(b));
		}
		View h = host;
		if (h != null) {
			h.postInvalidate();
		}
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}
