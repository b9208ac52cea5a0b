/*
 * End-to-end fight scenarios in level 0. Each test places actors from CGame.objList near the hero,
 * drives keys, taps and time through host, then checks game state, hero properties, popups via
 * InGame.hinted and pixel colours of host.screen. Loops poll in fixed steps up to a bound, so a
 * rule that never fires fails an assertion instead of hanging.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** Fighting in level 0 as the game runs it: attacks, enemies, skills, halos, effects and the HUD. */
public class CombatTest extends InGame {

	/** Puts an actor of level 0 just right of the hero, facing him. */
	private XEnemy inFront(int id) {
		XEnemy e = (XEnemy) CGame.objList[id];
		// Only the position changes: 30 to the right, on the hero's row.
		e.setXY((short) (hero.getX() + 30), hero.getY());
		return e;
	}

	@Test
	public void theHeroHitsAnEnemyUntilItDiesAndTakesWhatItDrops() {
		XEnemy e = inFront(1);
		// No doubled hit, whose popup starts with "*".
		hero.property[XHero.PRO_HERO_BASH_RATE] = 0;
		host.press(KeyEvent.KEYCODE_DPAD_CENTER).run(60);
		// The first blow shows an 18-damage popup unless the enemy blocked it.
		assertTrue(hinted(e, "-18") || e.baseInfo[XObject.INFO_OBJ_STATE] == XObject.ST_OBJ_DEFENCE);
		// At most 40 attacks, each 60 ms of press plus 100 ms, stopping as soon as the enemy dies.
		for (int i = 0; i < 40 && !e.isDie(); i++) {
			host.press(KeyEvent.KEYCODE_DPAD_CENTER).run(100);
		}
		// 500 ms more lets the death and the drop settle before the rewards are checked: 5 exp, 10
		// money and one drug.
		host.run(500);
		assertTrue(e.isDie());
		assertEquals(5, hero.property[XObject.PRO_OBJ_EXP]);
		assertEquals(10, hero.getCurrentMoney());
		assertEquals(1, ((Goodsx) hero.hsItemList.get("508")).getCount());
	}

	@Test
	public void aShooterKillsTheHeroAndTheGameIsOver() {
		XEnemy shooter = (XEnemy) CGame.objList[3];
		shooter.setXY((short) (hero.getX() + 150), hero.getY());
		// One bullet (attack 10 against defence 5) takes what is left.
		hero.property[XObject.PRO_OBJ_HP] = 5;
		// Polls every 100 ms for up to 4 s until the revive offer is showing.
		for (int i = 0; i < 40 && !CGame.smsShown; i++) {
			host.run(100);
		}
		// The revive offered is refused.
		assertTrue(CGame.smsShown);
		// Back declines the offer, which leaves the game in its game-over state; center then
		// returns to the main menu.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_GAME_OVER, CGame.gameState);
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);
	}

	@Test
	public void aSkillCostsManaAndCoolsDownOnTheShortcutBar() {
		host.press(KeyEvent.KEYCODE_1);
		// Key 1 sets attackID to 1 and takes 10 of the 50 MP.
		assertEquals(1, hero.attackID);
		assertEquals(40, hero.property[XObject.PRO_OBJ_MP]);
		host.run(600).press(KeyEvent.KEYCODE_1);
		assertTrue(hinted(hero, "技能未就绪"));
		// The slot shows the cooling icon: grey instead of red.
		short[] slot = XHero.shortcut_bar_block[0];
		// Block entries 0 to 3 are x, y, width and height, so this reads the pixel at the slot's
		// centre, x + w/2 and y + h/2.
		assertEquals(0xFF606060, host.screen().getPixel(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2));
	}

	@Test
	public void anAttackHaloRaisesAttackAndItsIconCoolsDown() {
		host.press(KeyEvent.KEYCODE_STAR);
		assertTrue(hero.aaOpen[XObject.AA_ATT]);
		// Attack rises from 20 to 35 while the halo is open; the same centre-pixel check follows
		// on UIdata block (8, 8).
		assertEquals(35, hero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
		short[] slot = UIdata.getBlock(8, 8);
		assertEquals(0xFF606060, host.screen().getPixel(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2));
	}

	@Test
	public void aDrugIsDrunkBelowThirtyPercentHealth() {
		hero.addAItem(Goodsx.createGoods(Goods.TYPE_ITEM, (short) 8));
		hero.property[XObject.PRO_OBJ_HP] = 20;
		host.run(100);
		// 20 HP is below 30% of the hero's 100 max, and one 100 ms step later the drug has
		// restored him to 100 and the only item is gone.
		assertEquals(100, hero.property[XObject.PRO_OBJ_HP]);
		assertTrue(hero.hsItemList.isEmpty());
	}

	@Test
	public void hitsPauseAndShake() {
		inFront(1);
		boolean paused = false, shaken = false;
		// attackPause lasts only a few frames, so it is sampled after each of ten 50 ms steps
		// rather than once.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
		for (int i = 0; i < 10; i++) {
			host.run(50);
			paused |= CGame.attackPause;
		}
		host.key(KeyEvent.KEYCODE_1, 0);
		for (int i = 0; i < 10; i++) {
			host.run(50);
			// Any camera X other than 0 during the skill counts as a shake.
			shaken |= XCamera.getCameraX() != 0;
		}
		assertTrue(paused);
		assertTrue(shaken);
	}

	@Test
	public void aBossDiesSlowlyAndDropsOnce() {
		XEnemy boss = inFront(4);
		// One HP left, so the first blow that lands kills it.
		boss.property[XObject.PRO_OBJ_HP] = 1;
		// No block, which steps the boss back and at times out of reach.
		boss.property[XEnemy.PRO_DEFENCE_RATE] = 0;
		int money = hero.getCurrentMoney();
		boolean slow = false;
		for (int i = 0; i < 20 && !slow; i++) {
			// Re-placed before every press because hits push the boss away.
			inFront(4);
			host.press(KeyEvent.KEYCODE_DPAD_CENTER);
			// A positive FPS_SLOWLY_RATE is the slow motion of the boss's death.
			slow = CGame.FPS_SLOWLY_RATE > 0;
		}
		assertTrue(slow);
		// Its last frame holds for the win delay, then it is gone, having dropped its 100 once.
		for (int i = 0; i < 80 && !boss.isDie(); i++) {
			host.run(100);
		}
		assertTrue(boss.isDie());
		assertEquals(money + 100, hero.getCurrentMoney());
	}

	@Test
	public void aHitTakenDuringTheHitPauseStillEndsIt() {
		host.key(KeyEvent.KEYCODE_DPAD_CENTER, 0);
		// Waits up to 500 ms for the hit pause to start.
		for (int i = 0; i < 10 && !CGame.attackPause; i++) {
			host.run(50);
		}
		assertTrue(CGame.attackPause);
		// A bullet's hit puts the hero off his delay frame.
		hero.setState(XObject.ST_OBJ_HURT);
		host.run(100);
		assertFalse(CGame.attackPause);
	}

	@Test
	public void theHudShowsTheBossBarTheStickAndTheSmallMap() {
		// With this system variable at 1, the test expects red at (12, 272), where the boss bar is
		// drawn.
		CGame.systemVariates[31] = 1;
		host.run(60);
		assertEquals(0xFFFF0000, host.screen().getPixel(12, 272));

		// (230, 12) is grey before the tap and green after it turns the on-screen keyboard on.
		assertEquals(0xFF707070, host.screen().getPixel(230, 12));
		host.tap(240, 20).run(60);
		assertTrue(CGame.openDummyKeyBoard);
		assertEquals(0xFF30A040, host.screen().getPixel(230, 12));
		int x = hero.getX();
		// A 35 px drag to the right on the stick at the lower left, over 500 ms in ten moves,
		// walks the hero right.
		host.drag(70, 250, 105, 250, 500);
		assertTrue(hero.getX() > x);
		// After a left key, a tap at (440, 264) must start an attack.
		host.key(KeyEvent.KEYCODE_DPAD_LEFT, 0).run(60);
		host.tap(440, 264).run(60);
		assertEquals(XObject.ST_OBJ_ATTACK, hero.baseInfo[XObject.INFO_OBJ_STATE]);

		assertFalse(CGame.show_small_map);
		// Key 0 opens the small map. Its bottom-right corner, 2 px in from the edges, must be
		// map-coloured and the map image loaded.
		host.press(KeyEvent.KEYCODE_0);
		assertTrue(CGame.show_small_map);
		short[] map = UIdata.getBlock(8, 17);
		assertEquals(0xFF996633, host.screen().getPixel(map[0] + map[2] - 2, map[1] + map[3] - 2));
		assertNotNull(GameUI.mapTuImg);
	}
}
