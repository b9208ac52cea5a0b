/*
 * Exercises the SMS purchases through Robolectric's ShadowSmsManager. A test opens an offer in the
 * mall, the game sends a message, and send fires that message's sent intent with a chosen result
 * code, so the game's result handling runs. The checks read AndSms.isHavaBuy for one-time
 * purchases, the hero's properties for the goods given, and CGame.smsShown for whether an offer is
 * up. The message may appear only after the key press returns, so send polls for it. It then waits
 * before firing and idles the main looper, so the broadcast is handled before the next assertion.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Purchases by SMS. Nothing answers an SMS here, so each test reports the send itself: it fires
 * the sent intent of the message the game sent, as the system would.
 */
public class PurchaseTest extends InGame {

	/** Confirms the offer and reports the send with the given result. */
	private void send(int result) throws Exception {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The last message before the press is kept so that a new send can be told apart by
		// reference, even when an earlier purchase already sent one.
		ShadowSmsManager.TextSmsParams before = sms.getLastSentTextMessageParams();
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		// Polls up to 100 times at 20 ms, about 2 seconds, for a message other than the one seen
		// before.
		for (int i = 0; i < 100 && (sent == before || sent == null); i++) {
			Thread.sleep(20);
			sent = sms.getLastSentTextMessageParams();
		}
		// The game registers for the result right after sending.
		Thread.sleep(100);
		// The result code reaches the game as the sent intent's result, the way the platform
		// reports a send.
		sent.getSentIntent().send(host.activity, result, null);
		// Idling the main looper delivers the broadcast now, and the 60 ms run lets the game react
		// to it.
		shadowOf(Looper.getMainLooper()).idle();
		host.run(60);
	}

	/** A paid purchase: the send succeeds and the player confirms. */
	private void pay() throws Exception {
		// RESULT_OK marks the send as done, and the OK after it confirms the screen that follows.
		send(Activity.RESULT_OK);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** The purchases of the system submenu, chosen at index. */
	private void openMall(int index) {
		// Entry 3 of the game menu leads to the mall.
		openMenu(3);
		while (CGame.gameMenuIndex != 3) {
			press(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_MALL, CGame.gameState);
		// Mall rows start at y 40 and are 32 px tall; the tap lands 10 px into a row, so index 3
		// taps y 146.
		host.tap(240, 40 + index * 32 + 10).run(60);
	}

	@Test
	public void eachPurchaseOfTheShopGivesItsResultOnce() throws Exception {
		int level = hero.property[XObject.PRO_OBJ_LEVEL];
		// The six offers are bought in turn, and three BACKs leave the mall before the next one is
		// opened.
		for (int i = 0; i < 6; i++) {
			openMall(i);
			assertTrue(CGame.smsShown);
			pay();
			assertFalse(CGame.smsShown);
			assertEquals(CGame.STATE_MALL, CGame.gameState);
			press(KeyEvent.KEYCODE_BACK);
			press(KeyEvent.KEYCODE_BACK);
			press(KeyEvent.KEYCODE_BACK);
		}
		assertTrue(AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEEXP]);
		assertTrue(AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEMONEY]);
		// After all six, the expected totals are ten more levels, 2000 gold, 500 + 10 × 168 = 2180
		// skill points, and weapon 13, armour 25 and shoes 38 worn.
		assertEquals(level + 10, hero.property[XObject.PRO_OBJ_LEVEL]);
		assertEquals(2000, hero.getCurrentMoney());
		assertEquals(500 + 10 * 168, hero.property[XHero.PRO_HERO_SKILL_POINT]);
		assertEquals(13, hero.property[XHero.PRO_HERO_WEAPON]);
		assertEquals(25, hero.property[XHero.PRO_HERO_LORICAE]);
		assertEquals(38, hero.property[XHero.PRO_HERO_SHOES]);
		// Bought once: the offer is refused.
		openMall(3);
		assertFalse(CGame.smsShown);
		assertTrue(GameUI.is_show_prompt_box);
	}

	@Test
	public void aCancelledPurchaseGivesNothingAndAFailedSendCanBeTriedAgain() throws Exception {
		openMall(3);
		// BACK on the offer closes it with no message sent and no gold given.
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(CGame.smsShown);
		assertEquals(CGame.STATE_MALL, CGame.gameState);
		assertEquals(0, hero.getCurrentMoney());

		host.tap(240, 40 + 3 * 32 + 10).run(60);
		// A failed send followed by OK leaves the offer up for another try and does not mark it
		// bought; paying afterwards still gives the 2000 gold.
		send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(CGame.smsShown);
		assertFalse(AndSms.isHavaBuy[AndSms.TYPE_BUY_MONEY]);
		pay();
		assertEquals(2000, hero.getCurrentMoney());
	}

	@Test
	public void thePurchaseRecordSurvivesARestart() throws Exception {
		openMall(1);
		pay();
		host.close();
		// The in-memory flag is cleared after closing, so finding it true after the restart shows
		// that it comes back from what was saved.
		AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEMONEY] = false;
		host.toMainMenu(false);
		assertTrue(AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEMONEY]);
	}

	@Test
	public void deathOffersARevive() throws Exception {
		// HP goes to 1, then loses 1 to reach 0, and the die state is set; the offer is then
		// awaited for up to 20 runs of 100 ms.
		hero.property[XObject.PRO_OBJ_HP] = 1;
		hero.addHP(-1);
		hero.setState(XObject.ST_OBJ_DIE);
		for (int i = 0; i < 20 && !CGame.smsShown; i++) {
			host.run(100);
		}
		assertTrue(CGame.smsShown);
		// Paying revives him where he fell: full HP, visible, alive, and 500 ms of walking right
		// moves him.
		pay();
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(hero.property[XObject.PRO_OBJ_MAXHP], hero.property[XObject.PRO_OBJ_HP]);
		assertTrue(hero.checkFlag(XObject.FL_VISIBLE));
		assertFalse(hero.isDie());
		int x = hero.getX();
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
		assertTrue(hero.getX() > x);
	}

	@Test
	public void theDoorToTheVillageIsOpenOnlyOnceBought() throws Exception {
		// (26, 440) is the door to level 1; while it is not bought, the offer shows, and BACK on
		// it goes to the main menu.
		hero.setXY((short) 26, (short) 440);
		host.run(100);
		assertTrue(CGame.smsShown);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_MAIN_MENU, CGame.gameState);

		// The tap at (240, 125) and 3.5 s of running are expected to bring play back with a new
		// hero, so CGame.curHero is the one moved to the door.
		host.tap(240, 125).run(3500);
		CGame.curHero.setXY((short) 26, (short) 440);
		host.run(100);
		pay();
		host.run(100);
		assertEquals(1, CGame.curLevelID);
	}
}
