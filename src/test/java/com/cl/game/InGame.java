/*
 * Base class for tests that need a running level. Before each test it clears purchase state and
 * plays a new game through Host until CGame reaches STATE_PLAY. Its menu helpers press keys until
 * GameUI or CGame reports the wanted index.
 */
package com.cl.game;

import java.util.Arrays;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.cl.Host;
import com.cl.J2meTestRunner;

/** Tests that start from a new game of level 0, played from the launcher. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class InGame {
	protected final Host host = new Host();
	protected XHero hero;

	/** A new game on a new install (nothing bought), once its opening trailer has played. */
	@Before
	public void newGame() {
		// The purchase flags and send counts are static, so they must be cleared here to give the
		// nothing-bought start.
		Arrays.fill(AndSms.isHavaBuy, false);
		Arrays.fill(AndSms.sendCount, (byte) 0);
		host.newGame();
		// Polls in 100 ms steps with no bound; a game that never reaches play keeps the test
		// waiting.
		while (CGame.gameState != CGame.STATE_PLAY) {
			host.run(100);
		}
		hero = CGame.curHero;
	}

	@After
	public void close() {
		host.close();
	}

	protected Host press(int keyCode) {
		return host.press(keyCode);
	}

	/** The system menu's entry at index: 0 attributes, 1 bag, 2 skills, 3 system. */
	protected void openMenu(int index) {
		press(KeyEvent.KEYCODE_SOFT_LEFT);
		// Down is pressed until the index matches, so an index the menu does not have never ends
		// the loop.
		while (GameUI.menu_system_index != index) {
			press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** The system submenu's entry at index: 0 save, 1 load, 2 back to the main menu. */
	protected void chooseSystemEntry(int index) {
		openMenu(3);
		while (CGame.gameMenuIndex != index) {
			press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Whether o shows the text among its popups. */
	static boolean hinted(XObject o, String text) {
		// Each popup in vSubHP is a String array whose first element is its text.
		for (int i = 0; i < o.vSubHP.size(); i++) {
			if (((String[]) o.vSubHP.elementAt(i))[0].equals(text)) {
				return true;
			}
		}
		return false;
	}
}
