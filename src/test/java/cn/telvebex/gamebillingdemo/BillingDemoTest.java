/*
 * Robolectric tests of the BillingDemo activity, driven through its real view tree. Each test
 * builds the activity, finds a button by its label, then clicks it or sends a back key. It then
 * checks the latest toast, the GameInterface activation flag under key "000", and whether the
 * activity is finishing.
 */
package cn.telvebex.gamebillingdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.telvebex.gamebilling.api.GameInterface;

@RunWith(RobolectricTestRunner.class)
public class BillingDemoTest {

	/**
	 * Runs before every test so each activity starts unactivated; activatedShowsToastAndNoOffer
	 * sets the flag itself after this has run.
	 */
	@Before
	public void notActivated() {
		GameInterface.setActivateFlag("000", false);
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals text. Returns
	 * null when nothing matches, and activatedShowsToastAndNoOffer relies on that null.
	 */
	private static Button button(View v, String text) {
		if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				Button b = button(g.getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static View content(BillingDemo a) {
		return a.findViewById(android.R.id.content);
	}

	@Test
	public void offerConfirmedAnswersUnpaid() {
		BillingDemo a = Robolectric.buildActivity(BillingDemo.class).setup().get();
		button(content(a), "确定").performClick();
		// The toast is posted through the main looper, so the looper must run before the latest
		// toast can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("计费失败了", ShadowToast.getTextOfLatestToast());
		assertFalse(GameInterface.getActivateFlag("000"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void offerCancelledFinishes() {
		BillingDemo a = Robolectric.buildActivity(BillingDemo.class).setup().get();
		button(content(a), "取消").performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void activatedShowsToastAndNoOffer() {
		GameInterface.setActivateFlag("000", true);
		BillingDemo a = Robolectric.buildActivity(BillingDemo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已经激活成功", ShadowToast.getTextOfLatestToast());
		assertNull(button(content(a), "确定"));
	}

	@Test
	public void backExits() {
		BillingDemo a = Robolectric.buildActivity(BillingDemo.class).setup().get();
		// Checks that the offer is showing before the back key, so the finishing seen afterwards
		// comes from the key and not from an activated start.
		assertNotNull(button(content(a), "确定"));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
