/*
 * Tests the recruiter's limits. hire walks the hero to the recruiter in slot 13, talks through and
 * accepts the offer with the left soft key. recruits counts the XEnemy actors whose
 * PRO_ACTIVE_BY_BUY is above 0. One test hires past the team size; the other saves to slot 1 and
 * loads it back.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** The rules of hiring: the team's size and recruits kept in a save. */
public class ShopRulesTest extends InGame {
	private static final int RECRUITER = 13;

	private void hire() {
		XObject recruiter = CGame.objList[RECRUITER];
		hero.setXY((short) (recruiter.getX() - 30), recruiter.getY());
		// 500 ms lets the hero settle beside the recruiter before OK; after the talk, 200 ms
		// passes before the prompt takes the soft key.
		host.run(500);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		while (CGame.gameState == CGame.STATE_DIALOG) {
			press(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		host.run(200).press(KeyEvent.KEYCODE_SOFT_LEFT);
	}

	private static int recruits() {
		int n = 0;
		for (int i = 0; i < CGame.objList.length; i++) {
			if (CGame.objList[i] instanceof XEnemy && CGame.objList[i].property[XEnemy.PRO_ACTIVE_BY_BUY] > 0) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void theTeamStopsAtItsMaximum() {
		hero.addMoney(300);
		hire();
		hire();
		assertEquals(2, recruits());
		// With 300 gold, two hires at 100 each fill a team of 2; the third is refused and costs
		// nothing, leaving 100.
		hire();
		assertEquals(2, hero.property[XHero.PRO_HERO_PEOPLE]);
		assertEquals(2, recruits());
		assertEquals(100, hero.getCurrentMoney());
		assertTrue(hinted(hero, "人数已满"));
	}

	@Test
	public void recruitsComeBackWithALoadedSave() {
		hero.addMoney(100);
		hire();
		assertTrue(CGame.saveToRMS("szsg_Name", 1));
		assertTrue(CGame.readFromRMS("szsg_Name", 1));
		// initContinueLoad rebuilds the level from the record just read, so the recruit found
		// afterwards shows that recruits are kept in the save.
		CGame.initContinueLoad(CGame.curLevelID);
		assertEquals(1, recruits());
		assertEquals(1, CGame.curHero.hsPeopleList.size());
	}
}
