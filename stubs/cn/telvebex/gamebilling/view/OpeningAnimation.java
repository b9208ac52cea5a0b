/*
 * Stand-in for the billing SDK's opening animation, written for this port: a plain view that asks
 * whether to play music and reports the answer once. Left and right choose, OK confirms; a touch
 * on an answer picks it.
 */
package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.telvebex.gamebilling.api.GameInterface;

public class OpeningAnimation extends View {

	private static final String QUESTION = "是否开启音乐？";
	private static final String[] ANSWERS = { "是", "否" };

	private final GameInterface.AnimationCompleteCallback callback;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selected;
	private boolean done;

	public OpeningAnimation(Context context, GameInterface.AnimationCompleteCallback callback) {
		super(context);
		this.callback = callback;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	/** After this, no answer is reported. */
	public void destroySplash() {
		done = true;
	}

	private void answer(int index) {
		if (!done) {
			done = true;
			callback.onAnimationCompleted(index == 0);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		int w = getWidth(), h = getHeight();
		c.drawColor(0xFF102040);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h / 10f);
		paint.setColor(0xFFFFFFFF);
		c.drawText(QUESTION, w / 2f, h / 3f, paint);
		for (int i = 0; i < ANSWERS.length; i++) {
			float left = w * (i == 0 ? 0.15f : 0.55f);
			paint.setColor(i == selected ? 0xFFFFC020 : 0xFF607090);
			c.drawRect(left, h * 0.55f, left + w * 0.3f, h * 0.8f, paint);
			paint.setColor(i == selected ? 0xFF000000 : 0xFFFFFFFF);
			c.drawText(ANSWERS[i], left + w * 0.15f, h * 0.72f, paint);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			selected = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : 1;
			invalidate();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			answer(selected);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() >= getHeight() * 0.55f
				&& ev.getY() <= getHeight() * 0.8f) {
			float x = ev.getX() / getWidth();
			if (x >= 0.15f && x <= 0.45f) {
				answer(0);
			} else if (x >= 0.55f && x <= 0.85f) {
				answer(1);
			}
		}
		return true;
	}
}
