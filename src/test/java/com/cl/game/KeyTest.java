/*
 * Exercises the static Key state directly, without an activity. press and release record raw
 * input, update turns it into the per-tick view that IsKeyPressed, IsKeyHold and IsKeyDblPressed
 * read, and InitKey clears it before every test. Keys are bit masks such as 8, 1, 4 and 0x4000.
 */
package com.cl.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Key's per-tick snapshot: press edges, holds, double presses and taps. */
public class KeyTest {

	@Before
	public void reset() {
		Key.InitKey();
	}

	@Test
	public void aPressIsPressedOnItsTickAndHeldAfter() {
		Key.press(8);
		Key.update();
		assertTrue(Key.IsKeyPressed(8));
		assertFalse(Key.IsKeyHold(8));
		Key.update();
		assertFalse(Key.IsKeyPressed(8));
		assertTrue(Key.IsKeyHold(8));
		Key.release(8);
		Key.update();
		assertFalse(Key.IsKeyHold(8));
	}

	@Test
	public void aPressReleasedWithinATickStillCountsOnce() {
		Key.press(1);
		// A press and release before one update still show as one press on that tick.
		Key.release(1);
		Key.update();
		assertTrue(Key.IsKeyPressed(1));
		Key.update();
		assertFalse(Key.IsKeyPressed(1) || Key.IsKeyHold(1));
	}

	@Test
	public void aSecondPressSoonAfterIsADoublePressAndALateOneIsNot() {
		Key.press(4);
		Key.update();
		Key.release(4);
		Key.update();
		Key.press(4);
		Key.update();
		assertTrue(Key.IsKeyDblPressed(4));
		Key.release(4);
		// DOUBLE_PRESS_TICKS + 1 updates put the next press outside the double-press window.
		for (int i = 0; i <= Key.DOUBLE_PRESS_TICKS; i++) {
			Key.update();
		}
		Key.press(4);
		Key.update();
		assertTrue(Key.IsKeyPressed(4));
		assertFalse(Key.IsKeyDblPressed(4));
	}

	@Test
	public void aTappedBitIsOnePressAndInitKeyForgetsHeldKeys() {
		// A bit set straight into m_fastCurrentKey counts as one press on the next tick, with no
		// hold after it.
		Key.m_fastCurrentKey |= 0x4000;
		Key.update();
		assertTrue(Key.IsKeyPressed(0x4000));
		Key.update();
		assertFalse(Key.IsKeyPressed(0x4000) || Key.IsKeyHold(0x4000));
		Key.press(2);
		Key.InitKey();
		Key.update();
		assertFalse(Key.IsKeyPressed(2) || Key.IsKeyHold(2));
	}
}
