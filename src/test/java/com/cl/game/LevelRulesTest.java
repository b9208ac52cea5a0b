/*
 * Checks level 0's map data once InGame has started a game. Map.isCollision answers for single
 * points, and CGame.createObject picks a class from a record's class index. Map.paint draws the
 * ground into an offscreen J2ME Image, whose backing Bitmap is read by reflection and compared
 * pixel for pixel.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;

/**
 * Rules of a loaded level: map collision from map.bin, the ground drawn as the view scrolls and
 * the classes createObject makes.
 */
public class LevelRulesTest extends InGame {

	@Test
	public void collisionComesFromTheLevelsPhysicsLayer() {
		int blocked = Map.COLLISION_CANT_STAND | Map.COLLISION_CANT_THROUGH;
		// (100, 100) is open ground. x 325 lies in the stone wall column 320..335, x 5 is blocked
		// too, and y 500 is beyond the map, which adds OUT_OF_MAP to the blocked bits.
		assertEquals(0, Map.isCollision(100, 100));
		assertEquals(blocked, Map.isCollision(325, 100));
		assertEquals(blocked, Map.isCollision(5, 100));
		assertEquals(Map.COLLISION_OUT_OF_MAP | blocked, Map.isCollision(100, 500));
	}

	@Test
	public void createObjectMakesTheClassOfTheRecordsClassId() {
		// Class indices of config.bin: hero, arrow, NPC, ally, box, battlefield, text box, system,
		// shooter, enemy and boss.
		short[] classes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 65 };
		Class<?>[] expected = { XHero.class, XHit.class, XActiveOBJ.class, XEnemy.class, XBox.class,
				XBattleField.class, XShowHeadDialog.class, XActiveOBJ.class, XEnemy.class, XEnemy.class, XEnemy.class };
		for (int i = 0; i < classes.length; i++) {
			short c = classes[i];
			// A zeroed record of 52 shorts with only the class, animation and script entries set;
			// the script is -1.
			short[] record = new short[52];
			record[XObject.INFO_OBJ_CLASS_IDX] = c;
			record[XObject.INFO_OBJ_ANIMATION_ID] = CGame.classAnimationIDs[c];
			record[XObject.INFO_OBJ_SCRIPT_ID] = -1;
			XObject o = CGame.createObject(record);
			assertEquals(expected[i], o.getClass());
		}
	}

	@Test
	public void theGroundFollowsTheView() throws Exception {
		// Walking down for 2600 ms and right for 4000 ms scrolls the camera on both axes.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN, 2600).key(KeyEvent.KEYCODE_DPAD_RIGHT, 4000);
		int x = XCamera.getCameraX(), y = XCamera.getCameraY();
		assertTrue(x > 0 && y > 0);
		Bitmap scrolled = paintMap(x, y);
		// The next paint draws the whole view afresh.
		Map.setCurrent(Map.current_map);
		// Equal bitmaps show that the scrolled paint matches a full repaint at the same view.
		assertTrue(scrolled.sameAs(paintMap(x, y)));
	}

	@Test
	public void aNewGameFromTheMainMenuKeepsTheTilesOfTheLevelItReenters() {
		// Entry 2 of the system submenu returns to the main menu, and the tap then starts a new
		// game.
		chooseSystemEntry(2);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);
		host.tap(240, 125).run(100);
		while (CGame.gameState != CGame.STATE_PLAY) {
			host.run(100);
		}
		assertNotNull(Map.mapMLGs[0]);
	}

	/** The ground and buildings without the actors, which move. */
	private static Bitmap paintMap(int x, int y) throws Exception {
		// Empties the draw table so only the ground and buildings are painted.
		Map.clearObjDrawTable();
		Image image = Image.createImage(480, 320);
		Map.paint(image.getGraphics(), x, y);
		// Image keeps its Bitmap in a private field named bitmap.
		Field bitmap = Image.class.getDeclaredField("bitmap");
		bitmap.setAccessible(true);
		return (Bitmap) bitmap.get(image);
	}
}
