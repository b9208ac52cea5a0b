/*
 * Tests buying from the level 0 drug seller (slot 12), the village smith (slot 4 of level 1) and
 * the recruiter (slot 13). Each time the hero is placed beside the actor and OK is pressed through
 * the talk, into the shop frame or the hire prompt. Prices are checked through the purse, and
 * goods through the hero's item, equipment and people lists. The village is reached through the
 * door at (26, 440) after the level is marked bought.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** The drug seller's and the smith's shops, and the recruiter's mercenaries. */
public class ShopTest extends InGame {
	private static final int SHOPKEEPER = 12, RECRUITER = 13;

	/** Talks to an actor: OK next to him, then through his lines. */
	private void talkTo(XObject o) {
		// The hero stands 30 px to the left at the same height, then OK is pressed until the
		// dialogue ends; what opens next depends on the actor.
		hero.setXY((short) (o.getX() - 30), o.getY());
		host.run(60);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		while (CGame.gameState == CGame.STATE_DIALOG) {
			press(KeyEvent.KEYCODE_DPAD_CENTER);
		}
	}

	@Test
	public void theDrugSellerSellsByTheCountAndRefusesAShortPurse() {
		hero.addMoney(100);
		talkTo(CGame.objList[SHOPKEEPER]);
		assertEquals(GameUI.FRAME_NAME_EQUIP_SHOP, GameUI.curFrame);
		// The first entry is the small life drug, 20 gold: buy three.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(40, hero.getCurrentMoney());
		// Drugs go to the item list under key "508" and never to equipment.
		assertEquals(3, ((Goodsx) hero.hsItemList.get("508")).getCount());
		assertTrue(hero.hsEquipList.isEmpty());
		// Three more cost 60: the purse is short.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// A second three cost 60 against 40, so the purse and the count stay unchanged.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(40, hero.getCurrentMoney());
		assertEquals(3, ((Goodsx) hero.hsItemList.get("508")).getCount());
		press(KeyEvent.KEYCODE_BACK);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(-1, GameUI.curFrame);
	}

	@Test
	public void theSmithInTheVillageSellsEquipment() {
		hero.addMoney(60);
		AndSms.isHavaBuy[AndSms.TYPE_BUY_LEVEL] = true;
		hero.setXY((short) 26, (short) 440);
		host.run(100);
		talkTo(CGame.objList[4]);
		assertEquals(GameUI.FRAME_NAME_EQUIP_SHOP, GameUI.curFrame);
		// Two OKs buy the first piece for 50, leaving 60 − 50 = 10; it goes to the equipment list
		// under "0".
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(10, hero.getCurrentMoney());
		assertEquals(1, ((Goodsx) hero.hsEquipList.get("0")).getCount());
		assertNull(hero.hsItemList.get("0"));
	}

	@Test
	public void aHiredMercenaryFollowsFightsAndLeavesTheListWhenHeDies() {
		hero.addMoney(100);
		talkTo(CGame.objList[RECRUITER]);
		assertEquals(CGame.STATE_PROMPT, CGame.gameState);
		// The prompt takes the left soft key after 200 ms; the hire spends all 100 gold and adds
		// one follower.
		host.run(200).press(KeyEvent.KEYCODE_SOFT_LEFT);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(0, hero.getCurrentMoney());
		assertEquals(1, hero.hsPeopleList.size());
		assertEquals(1, hero.property[XHero.PRO_HERO_PEOPLE]);
		XEnemy mercenary = recruit();
		assertTrue(mercenary.isMyTeam());

		// He follows the hero as he walks away.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN, 2000).run(1500);
		assertTrue(Math.abs(mercenary.getY() - hero.getY()) < 100);

		// He fights an enemy near him, and dies of its blows.
		XEnemy enemy = (XEnemy) CGame.objList[1];
		// Enemy slot 1 is put 30 px to his right and his HP set to 1; up to 60 runs of 100 ms wait
		// for his death, which must empty the list and the count.
		enemy.setXY((short) (mercenary.getX() + 30), mercenary.getY());
		mercenary.property[XObject.PRO_OBJ_HP] = 1;
		for (int i = 0; i < 60 && !mercenary.isDie(); i++) {
			host.run(100);
		}
		assertTrue(mercenary.isDie());
		assertTrue(hero.hsPeopleList.isEmpty());
		assertEquals(0, hero.property[XHero.PRO_HERO_PEOPLE]);
	}

	@Test
	public void noMercenaryForAShortPurseAndRecruitsComeAlongThroughTheDoor() {
		// With no gold the hire is refused with a hint, and the list stays empty.
		talkTo(CGame.objList[RECRUITER]);
		host.run(200).press(KeyEvent.KEYCODE_SOFT_LEFT);
		assertTrue(hero.hsPeopleList.isEmpty());
		assertTrue(hinted(hero, "金币不足"));

		hero.addMoney(100);
		talkTo(CGame.objList[RECRUITER]);
		host.run(200).press(KeyEvent.KEYCODE_SOFT_LEFT);
		AndSms.isHavaBuy[AndSms.TYPE_BUY_LEVEL] = true;
		hero.setXY((short) 26, (short) 440);
		host.run(100);
		assertEquals(1, CGame.curLevelID);
		// In level 1 the bought recruit is there and alive.
		assertTrue(recruit() != null);
		assertFalse(recruit().isDie());
	}

	/** The hero's recruit in the scene. */
	private static XEnemy recruit() {
		// Returns the first bought XEnemy in objList, or null when none is in the scene.
		for (int i = 0; i < CGame.objList.length; i++) {
			if (CGame.objList[i] instanceof XEnemy && CGame.objList[i].property[XEnemy.PRO_ACTIVE_BY_BUY] > 0) {
				return (XEnemy) CGame.objList[i];
			}
		}
		return null;
	}
}
