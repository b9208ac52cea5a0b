/*
 * Tests the path from the launcher to the game activity hjqstCMIDlet and its main menu, and a new
 * game through to play in level 0. Each test uses a fresh Host, and close destroys its activities
 * afterwards. Checks read CGame's static game state, the music player, GameUI's current frame and
 * pixel colours.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.cl.Host;
import com.cl.J2meTestRunner;
import com.cl.activity.hjqstCMIDlet;

/** The start, the main menu and a new game, played from the launcher. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameStartTest {
	private final Host host = new Host();

	@After
	public void close() {
		host.close();
	}

	private Host press(int keyCode) {
		return host.press(keyCode);
	}

	private void toMainMenu(boolean music) {
		host.toMainMenu(music);
	}

	@Test
	public void launcherAsksForMusicAndStartsTheGameOnItsMainMenu() {
		toMainMenu(true);
		assertTrue(host.activity instanceof hjqstCMIDlet);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);
		assertTrue(CGame.BGMPlayer.isPlaying());
		// The first entry is highlighted.
		assertEquals(0xFFE0A030, host.screen().getPixel(165, 115));
	}

	@Test
	public void noMusicWhenThePlayerSaysNo() {
		toMainMenu(false);
		assertFalse(CGame.bMusicOn);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);
		assertTrue(CGame.BGMPlayer == null || !CGame.BGMPlayer.isPlaying());
	}

	@Test
	public void helpStopsTheMusicAndBackReturnsToTheMenu() {
		toMainMenu(true);
		// Two downs from the first entry and then center open the help screen.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameUI.FRAME_NAME_startMainMenu_help, GameUI.curFrame);
		assertFalse(CGame.BGMPlayer.isPlaying());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(GameUI.FRAME_NAME_startMainMenu, GameUI.curFrame);
	}

	@Test
	public void exitEndsTheGame() {
		toMainMenu(true);
		// One up from the highlighted first entry reaches exit.
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(host.activity.isFinishing());
		assertFalse(CGame.BGMPlayer.isPlaying());
		// Exiting also clears the static display of hjqstCMIDlet.
		assertEquals(null, hjqstCMIDlet.display);
	}

	@Test
	public void newGameLoadsLevelZeroAndTheHeroWalksUntilAWall() {
		host.newGame();
		// A new game plays its trailer first; 3500 ms later the game is in play.
		assertEquals(CGame.STATE_TRAILER, CGame.gameState);
		host.run(3500);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(0, Map.current_map);
		XHero hero = CGame.curHero;
		assertSame(hero, CGame.objList[0]);
		assertTrue(CGame.objList[1] instanceof XEnemy);
		// The hero's body is drawn where he stands.
		int x = hero.getX() - XCamera.getCameraX(), y = hero.getY() - XCamera.getCameraY();
		// Screen position is the hero's map position minus the camera; 20 px above his feet is his
		// body.
		assertEquals(0xFF3060D0, host.screen().getPixel(x, y - 20));

		// A single up press turns him to face up and leaves x at its start value of 80.
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(XObject.DIR_UP, hero.baseInfo[XObject.INFO_OBJ_DIR]);
		assertEquals(80, hero.getX());

		// The stone wall of column 20 (x 320..335) stops him, and the camera follows.
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT, 3500);
		// A camera X of 316 - 240 = 76 keeps the hero 240 px from the left edge, the middle of the
		// 480 px screen.
		assertEquals(316, hero.getX());
		assertEquals(316 - 240, XCamera.getCameraX());
	}

	@Test
	public void aDoublePressRuns() {
		toMainMenu(false);
		// Center on the first entry starts a new game straight from the menu; 3500 ms skips the
		// trailer.
		press(KeyEvent.KEYCODE_DPAD_CENTER).run(3500);
		XHero hero = CGame.curHero;
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Two right presses, each 60 ms apart, fall inside the double-press window.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(XHero.ST_RUN, hero.baseInfo[XObject.INFO_OBJ_STATE]);
		// A run covers more ground than a walk in the same six ticks.
		int x = hero.getX();
		host.run(300);
		assertTrue(hero.getX() - x > 6 * hero.property[XObject.PRO_OBJ_MOVE_SPEED]);
	}
}
