/*
 * Drives the in-game menus through the press, tap and openMenu helpers of InGame, then checks
 * static state after each step: CGame.gameState tells which screen is up, and GameUI.curFrame
 * tells which frame is open. The tests expect to start in play. Each one opens a submenu by its
 * index and reads the results straight from the hero and from Goods, so every assertion depends on
 * the key order matching the menu layout. The save test does a whole round trip: it saves from the
 * system entry, quits to the main menu and loads, so it also covers how a load replaces
 * CGame.curHero.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** The in-game menus and saving, by keys and taps as the game runs them. */
public class MenuTest extends InGame {

	@Test
	public void theLeftSoftKeyOrItsPlaceOpensTheSystemMenuAndBackReturnsToPlay() {
		press(KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(CGame.STATE_MENU, CGame.gameState);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU_SYSTEM, GameUI.curFrame);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		// A curFrame of -1 is what play shows, with no frame open.
		assertEquals(-1, GameUI.curFrame);
		// A tap at (20, 300) followed by 60 ms of running reaches the same frame that the left
		// soft key opens.
		host.tap(20, 300).run(60);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU_SYSTEM, GameUI.curFrame);
	}

	@Test
	public void theAttributesShowTheHero() {
		openMenu(0);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU_PROPERTY, GameUI.curFrame);
		// These are the starting hero's values: 100 of 100 HP and 20 attack.
		assertEquals("100/100", GameUI.str_hero_property[GameUI.HERO_PRO_HP]);
		assertEquals("20", GameUI.str_hero_property[GameUI.HERO_PRO_ATTACK]);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU_SYSTEM, GameUI.curFrame);
	}

	@Test
	public void aPieceIsWornFromTheBagAndTakenOffAfterTheQuestion() {
		// Weapon id 0 goes into the bag first, so the equip frame has a piece to offer.
		hero.addAEquip((short) 0);
		openMenu(1);
		assertEquals(GameUI.FRAME_NAME_HERO_EQUIP, GameUI.curFrame);
		// Down, OK, OK wears the piece: the weapon slot becomes id 0 and attack rises from 20 to
		// 25, so this piece adds 5.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, hero.property[XHero.PRO_HERO_WEAPON]);
		assertEquals(25, hero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
		// OK on a worn piece first asks (beenEquiped is set), and only the next OK takes it off;
		// the slot goes back to -1 and attack back to 20.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.beenEquiped);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(-1, hero.property[XHero.PRO_HERO_WEAPON]);
		assertEquals(20, hero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
	}

	@Test
	public void skillPointsRaiseASkillThatThenHitsHarder() {
		openMenu(2);
		assertEquals(GameUI.FRAME_NAME_SYSTEM_SKILL, GameUI.curFrame);
		// The points are set after the frame opens, and the attack field (5) of skill 0 is read
		// before the raise so the later check can compare.
		hero.property[XHero.PRO_HERO_SKILL_POINT] = 10;
		hero.property[XHero.PRO_HERO_SKILL0_GEST] = 98;
		int attack = Goods.getSkillData(0, 5);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// One OK raises skill 0 to level 1 for 2 points (10 down to 8) and shows a prompt.
		assertEquals(1, Goods.getSkillLevel(0));
		assertEquals(8, hero.property[XHero.PRO_HERO_SKILL_POINT]);
		assertTrue(GameUI.is_show_prompt_box);
		assertTrue(Goods.getSkillData(0, 5) > attack);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(GameUI.is_show_prompt_box);
	}

	@Test
	public void theSystemEntrySavesAndTheMainMenuLoadsTheSameGame() {
		// A position, 77 gold and one item with id 10 make the loaded game tell apart from a fresh
		// hero.
		hero.setXY((short) 200, (short) 100);
		hero.addMoney(77);
		hero.addAItem(Goodsx.createGoods(Goods.TYPE_ITEM, (short) 10));
		openMenu(3);
		assertEquals(CGame.STATE_GAME_MENU, CGame.gameState);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU, GameUI.curFrame);
		// The cursor may not start at 0, so it is walked up to entry 0, the save.
		while (CGame.gameMenuIndex != 0) {
			press(KeyEvent.KEYCODE_DPAD_UP);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameUI.FRAME_NAME_SAVE_GAME, GameUI.curFrame);
		// The 300 ms run lets the save finish before hasRecord[0] is read.
		press(KeyEvent.KEYCODE_DPAD_CENTER).run(300);
		assertTrue(CGame.hasRecord[0]);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_GAME_MENU, CGame.gameState);
		// Two downs from the save entry reach entry 2, which leaves for the main menu.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);

		// In the main menu, down and OK open the load frame, and OK there loads the record.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameUI.FRAME_NAME_LOAD, GameUI.curFrame);
		press(KeyEvent.KEYCODE_DPAD_CENTER).run(100);
		XHero loaded = CGame.curHero;
		// Loading builds a new hero, so from here the checks read CGame.curHero, and the test's
		// hero field no longer matters.
		assertFalse(loaded == hero);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(200, loaded.getX());
		assertEquals(100, loaded.getY());
		assertEquals(77, loaded.getCurrentMoney());
		// The item made with id 10 is found in the bag under key "510", a single one.
		assertEquals(1, ((Goodsx) loaded.hsItemList.get("510")).getCount());
	}
}
