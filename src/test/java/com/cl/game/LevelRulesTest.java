package com.cl.game;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import com.cl.Host;
import com.cl.J2meTestRunner;

/** Rules of a loaded level: map collision from map.bin and the classes createObject makes. */
@RunWith(J2meTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LevelRulesTest {
	private final Host host = new Host();

	@Before
	public void newGame() {
		host.launch().run(100).key(KeyEvent.KEYCODE_DPAD_RIGHT, 0).run(60).key(KeyEvent.KEYCODE_DPAD_CENTER, 0).run(200);
		host.tap(240, 125).run(100);
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void collisionComesFromTheLevelsPhysicsLayer() {
		int blocked = Map.COLLISION_CANT_STAND | Map.COLLISION_CANT_THROUGH;
		assertEquals(0, Map.isCollision(100, 100));
		assertEquals(blocked, Map.isCollision(325, 100));
		assertEquals(blocked, Map.isCollision(5, 100));
		assertEquals(Map.COLLISION_OUT_OF_MAP | blocked, Map.isCollision(100, 500));
	}

	@Test
	public void createObjectMakesTheClassOfTheRecordsClassId() {
		Class<?>[] expected = { XHero.class, XEnemy.class, XEnemy.class, XEnemy.class, XHit.class, XActiveOBJ.class,
				XEnemy.class, XBox.class, XBattleField.class, XShowHeadDialog.class };
		for (short c = 0; c < expected.length; c++) {
			short[] record = new short[52];
			record[XObject.INFO_OBJ_CLASS_IDX] = c;
			record[XObject.INFO_OBJ_ANIMATION_ID] = CGame.classAnimationIDs[c];
			record[XObject.INFO_OBJ_SCRIPT_ID] = -1;
			XObject o = CGame.createObject(record);
			assertEquals(expected[c], o.getClass());
		}
	}
}
