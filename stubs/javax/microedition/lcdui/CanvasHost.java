/*
 * Part of the J2ME stand-in written for this port: the Android view that shows a Canvas's back
 * buffer letterboxed at 3:2 and turns Android keys and touches into the Canvas's MIDP events.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class CanvasHost extends View {

	volatile Canvas canvas;
	private final Rect dst = new Rect();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	CanvasHost(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(android.graphics.Canvas c) {
		Canvas cv = canvas;
		c.drawColor(0xFF000000);
		if (cv == null) {
			return;
		}
		layoutScreen();
		Bitmap b = cv.getScreen();
		synchronized (b) {
			c.drawBitmap(b, null, dst, paint);
		}
	}

	/** The largest 3:2 rectangle centred in the view. */
	private void layoutScreen() {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0) {
			dst.set(0, 0, Canvas.WIDTH, Canvas.HEIGHT);
		} else if (w * Canvas.HEIGHT > h * Canvas.WIDTH) {
			int sw = h * Canvas.WIDTH / Canvas.HEIGHT;
			dst.set((w - sw) / 2, 0, (w + sw) / 2, h);
		} else {
			int sh = w * Canvas.HEIGHT / Canvas.WIDTH;
			dst.set(0, (h - sh) / 2, w, (h + sh) / 2);
		}
	}

	/** MIDP key code of an Android key, or 0 when the game has no use for it. */
	static int toMidpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT: return -6;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SOFT_RIGHT: return -7;
		case KeyEvent.KEYCODE_DEL:
		case KeyEvent.KEYCODE_CLEAR: return -8;
		case KeyEvent.KEYCODE_STAR: return '*';
		case KeyEvent.KEYCODE_POUND: return '#';
		default:
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int k = toMidpKey(keyCode);
		Canvas cv = canvas;
		if (k == 0 || cv == null) {
			return super.onKeyDown(keyCode, event);
		}
		// A held key repeats no press: the game reads it as held.
		if (event.getRepeatCount() == 0) {
			// A held key gives MIDP's keyRepeated calls where the device supports repeats; this
			// stub passes repeats to no method.
			cv.keyPressed(k);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int k = toMidpKey(keyCode);
		Canvas cv = canvas;
		if (k == 0 || cv == null) {
			return super.onKeyUp(keyCode, event);
		}
		cv.keyReleased(k);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Canvas cv = canvas;
		if (cv == null) {
			return false;
		}
		layoutScreen();
		int x = (int) ((ev.getX() - dst.left) * Canvas.WIDTH / dst.width());
		int y = (int) ((ev.getY() - dst.top) * Canvas.HEIGHT / dst.height());
		x = Math.max(0, Math.min(Canvas.WIDTH - 1, x));
		y = Math.max(0, Math.min(Canvas.HEIGHT - 1, y));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			cv.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			cv.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cv.pointerReleased(x, y);
			break;
		default:
			break;
		}
		return true;
	}
}
