/*
 * Drives the in-game menus of level 0 with keys and checks the rules they enforce, through GameUI
 * flags, hero properties and the record store. Save slots live in the RMS store "szsg_Name",
 * written by CGame.saveToRMS and read by readFromRMS. Some tests change static Goods or CGame
 * state directly to reach a case.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import android.view.KeyEvent;

import org.junit.Test;

/** The rules behind the bag, the skill points, the save slots and the load screen's Back. */
public class MenuRulesTest extends InGame {

	@Test
	public void aPieceAboveTheHerosLevelIsRefused() {
		// The weapon property stays -1, nothing equipped, because piece 5 is refused for level.
		hero.addAEquip((short) 5);
		openMenu(1);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.isLevelNotEnough);
		assertEquals(-1, hero.property[XHero.PRO_HERO_WEAPON]);
	}

	@Test
	public void usingAndSellingCountDownTheStackAndATaskItemIsKept() {
		for (int i = 0; i < 3; i++) {
			hero.addAItem(Goodsx.createGoods(Goods.TYPE_ITEM, (short) 8));
		}
		hero.addAItem(Goodsx.createGoods(Goods.TYPE_ITEM, (short) 20));
		// HP is set to 50 of 100 so the drug's heal can be seen.
		hero.property[XObject.PRO_OBJ_HP] = 50;
		openMenu(1);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		// The keys pick the drug stack and use one, bringing HP back to 100 and the stack from 3
		// down to 2.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(100, hero.property[XObject.PRO_OBJ_HP]);
		Goodsx drug = (Goodsx) hero.hsItemList.get("508");
		assertEquals(2, drug.getCount());
		// Sell both: half the price of 20 each.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(hero.hsItemList.get("508"));
		// Two sold at half of 20 gives 10 each, 20 gold in all.
		assertEquals(20, hero.getCurrentMoney());
		// The bag's gold figure shows it at once.
		assertEquals("20", GameUI.str_hero_property[GameUI.HERO_PRO_MONEY]);
		// The task item is now first: it cannot be used or sold.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.canNotSell);
		assertEquals(1, ((Goodsx) hero.hsItemList.get("520")).getCount());
	}

	@Test
	public void skillPointsAreRefusedForAnUnlearnedSkillAtTheTopAndWhenNoneAreLeft() {
		openMenu(2);
		// 10 points are given after the menu is open. Down picks a skill not yet learned, so
		// center only shows a prompt and spends nothing.
		hero.property[XHero.PRO_HERO_SKILL_POINT] = 10;
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.is_show_prompt_box);
		assertEquals(10, hero.property[XHero.PRO_HERO_SKILL_POINT]);
		// Center closes the prompt; the later center is answered after a 200 ms wait.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER).run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);

		press(KeyEvent.KEYCODE_DPAD_UP);
		// At SKILL_MAX_LEVEL - 1 the point is refused, and points stay at 10.
		Goods.SKILL_BASE_INFO[0][Goods.SKILL_INFO_INDEX_LEVEL] = Goods.SKILL_MAX_LEVEL - 1;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.is_show_prompt_box);
		assertEquals(10, hero.property[XHero.PRO_HERO_SKILL_POINT]);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);

		Goods.SKILL_BASE_INFO[0][Goods.SKILL_INFO_INDEX_LEVEL] = 0;
		// With one point left and the skill at level 0, the point is spent: points go from 1 to 0
		// and SKILL0_GEST becomes 1.
		hero.property[XHero.PRO_HERO_SKILL_POINT] = 1;
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.is_show_prompt_box);
		assertEquals(0, hero.property[XHero.PRO_HERO_SKILL_POINT]);
		assertEquals(1, hero.property[XHero.PRO_HERO_SKILL0_GEST]);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void anEmptySlotAndABadOneAreReported() {
		// Slot 2 gets a real save, then its record is overwritten by 5 bytes that are not a save.
		assertTrue(CGame.saveToRMS("szsg_Name", 2));
		RecordStore rs = RecordStore.openRecordStore("szsg_Name", false);
		rs.setRecord(2, new byte[] { 0, 3, 'b', 'a', 'd' }, 0, 5);
		rs.closeRecordStore();
		CGame.setState(CGame.STATE_MAIN_MENU);
		// Down and center open load from the main menu. The first slot picked reports
		// showNoRecord; the next one, the damaged record, reports showLoadError and stays in
		// STATE_LOAD.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.showNoRecord);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.showLoadError);
		assertEquals(CGame.STATE_LOAD, CGame.gameState);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	@Test
	public void backFromTheLoadScreenReturnsWhereItWasOpened() {
		// Entry 1 opens load from the game menu. Back must restore the game menu and keep the same
		// hero object.
		chooseSystemEntry(1);
		assertEquals(GameUI.FRAME_NAME_LOAD, GameUI.curFrame);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_GAME_MENU, CGame.gameState);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU, GameUI.curFrame);
		assertSame(hero, CGame.curHero);

		// The same screen opened from the main menu goes back to the main menu's frame.
		CGame.setState(CGame.STATE_MAIN_MENU);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameUI.FRAME_NAME_LOAD, GameUI.curFrame);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);
		assertEquals(GameUI.FRAME_NAME_startMainMenu, GameUI.curFrame);
	}

	@Test
	public void savingOverASaveAsksFirst() {
		openMenu(3);
		while (CGame.gameMenuIndex != 0) {
			press(KeyEvent.KEYCODE_DPAD_UP);
		}
		// The first center picks save and the second saves into slot 1 with no question asked.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		host.run(200).press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(GameUI.is_show_prompt_box);
		// The 5 gold exist only in memory, so saving again over slot 1 now asks first.
		hero.addMoney(5);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameUI.is_show_prompt_box);
		// SOFT_RIGHT declines the overwrite. Loading slot 1 then gives 0 money, which shows the 5
		// were not saved.
		host.run(200).press(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertFalse(GameUI.is_show_prompt_box);
		assertTrue(CGame.readFromRMS("szsg_Name", 1));
		CGame.initContinueLoad(CGame.curLevelID);
		assertEquals(0, CGame.curHero.getCurrentMoney());
	}
}
