/*
 * Drives the app under Robolectric like a small device. launch and run start activities through
 * ActivityControllers kept in started, and launch also makes every media source report a 1000 ms
 * length with no preparation delay. Each input method (key, tap, drag) dispatches events to the
 * decor view of the current activity and then calls run. run advances the main looper's clock and,
 * if the app asked for another activity, builds it and makes it current, so activity always points
 * at the newest screen. close must follow each test.
 */
package com.cl;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.telvebex.gamebillingdemo.GameInitialization;

/**
 * The Android host's part under Robolectric: it starts the launcher and each activity that the
 * app asks for, delivers keys and touches to the window of the activity on top, lets the main
 * looper run and takes pictures of the screen.
 */
public class Host {
	/**
	 * Replaced whenever run finds a started intent; earlier activities stay in started until
	 * close.
	 */
	public Activity activity;
	private final ArrayList<ActivityController<?>> started = new ArrayList<>();

	/** Starts the activity of the class named, with the intent that asked for it or none. */
	private Activity start(String name, Intent intent) {
		try {
			// The intent is passed on so the new activity sees what it was started with. A class
			// name that cannot be loaded surfaces as IllegalStateException.
			ActivityController<?> c = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
			started.add(c);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Destroys every activity started, as the system does when the app goes. */
	public void close() {
		for (ActivityController<?> c : started) {
			// Skips activities already destroyed, so each goes through pause, stop and destroy at
			// most once here.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	public Host launch() {
		return launch(GameInitialization.class.getName());
	}

	/** Starts the activity named in place of the launcher. */
	public Host launch(String activityClass) {
		// The host's audio plays any sound the game opens.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = start(activityClass, null);
		return this;
	}

	/** A short press and a frame to read it. */
	public Host press(int keyCode) {
		// Down and up with no hold, then 60 ms more so the game loop reads the key in a tick
		// before the next step.
		return key(keyCode, 0).run(60);
	}

	/** From the launcher to the game's main menu, answering the music question. */
	public Host toMainMenu(boolean music) {
		launch().run(100);
		// Right moves the music question's choice to no before center confirms it; without it the
		// answer is yes.
		if (!music) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		return press(KeyEvent.KEYCODE_DPAD_CENTER).run(200);
	}

	/** A new game, chosen by a tap on the menu's first entry. */
	public Host newGame() {
		return toMainMenu(false).tap(240, 125).run(100);
	}

	/** Lets the main looper run for ms, then starts any activity the app asked for. */
	public Host run(long ms) {
		// idleFor advances the looper clock and runs every task due within ms, so the game's timed
		// ticks play as they would in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// At most one pending activity is taken per call. The new one is idled at once so its
		// setup work has run before input reaches it.
		if (next != null) {
			activity = start(next.getComponent().getClassName(), next);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	private View window() {
		return activity.getWindow().getDecorView();
	}

	/** Presses a key, holds it for ms and releases it. */
	public Host key(int keyCode, long ms) {
		window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(ms);
		window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// The run(0) after the release also picks up any activity the key started.
		return run(0);
	}

	private void touch(int action, int x, int y) {
		// Down and move events both use the current uptime as down time and event time, with no
		// meta state.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		window().dispatchTouchEvent(e);
		e.recycle();
	}

	public Host tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return run(0);
	}

	/** Drags from one point to another over ms, in steps of a frame. */
	public Host drag(int x0, int y0, int x1, int y1, long ms) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// One move every 50 ms, and at least one move. For ms 500, n is 10: the i-th move lands at
		// i/10 of the way and the last one exactly on (x1, y1). For ms under 50, n is 1 and the
		// single run holds for the whole ms.
		int n = (int) Math.max(1, ms / 50);
		for (int i = 1; i <= n; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n);
			run(ms / n);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		return run(0);
	}

	/** What the screen shows. */
	public Bitmap screen() {
		View v = window();
		// Sized to the laid-out decor view; createBitmap rejects a zero width or height, so the
		// view must have been laid out first.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	public File shot(File file) throws IOException {
		// Creates missing folders first; a path with no parent folder makes getParentFile return
		// null here.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
