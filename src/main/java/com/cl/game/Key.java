/*
 * Collects key and touch events into bit masks and turns them, once per logic tick, into pressed,
 * held and double-pressed snapshots. press and release may arrive at any time between ticks;
 * update must run once per tick before the Is queries, which read only the last snapshot. All
 * state is static and shared by every caller.
 */
package com.cl.game;

/**
 * Key state as bit masks. Device keys and touches set bits in m_fastCurrentKey; update() turns
 * them into the per-tick snapshot that IsKeyPressed, IsKeyHold and IsKeyDblPressed read. A bit
 * that a touch handler ORs in without a key going down reads as one press and is then dropped.
 */
public class Key {
	/** Ticks within which a second press of the same key counts as a double press. */
	public static final int DOUBLE_PRESS_TICKS = 8;

	/** Bits down now: keys and touches held, plus bits injected by touch handlers. */
	public static int m_fastCurrentKey;

	/** Bits physically held, by keys or by a touch that stays down. */
	private static int keyDown;
	/** Bits that went down since the last update, so a press released within one tick counts. */
	private static int keyLatch;
	private static int keyLast;
	private static int keyPressed;
	private static int keyHold;
	private static int keyDblPressed;
	private static int tick;
	private static final int[] lastPressTick = new int[16];

	/** A key or touch goes down on bit. */
	public static void press(int bit) {
		keyDown |= bit;
		keyLatch |= bit;
		m_fastCurrentKey |= bit;
	}

	/** A key or touch on bit is released. */
	public static void release(int bit) {
		keyDown &= ~bit;
		m_fastCurrentKey &= ~bit;
	}

	/** Takes the snapshot for this logic tick. */
	public static void update() {
		tick++;
		// OR-ing the latch in means a key pressed and released before this tick still reads as
		// pressed once, though keyDown no longer has it.
		int now = m_fastCurrentKey | keyLatch;
		// A key that went down again since the last tick is a new press even if it was held then.
		keyPressed = (now & ~keyLast) | keyLatch;
		keyHold = now & keyLast & ~keyLatch;
		keyLatch = 0;
		keyDblPressed = 0;
		for (int i = 0; i < lastPressTick.length; i++) {
			if ((keyPressed & (1 << i)) != 0) {
				// A zero tick means no first press is waiting; clearing it after a double press
				// makes presses at ticks 10, 15 and 20 give one double press, at 15. Only the low
				// 16 bits are checked.
				if (lastPressTick[i] > 0 && tick - lastPressTick[i] <= DOUBLE_PRESS_TICKS) {
					keyDblPressed |= 1 << i;
					lastPressTick[i] = 0;
				} else {
					lastPressTick[i] = tick;
				}
			}
		}
		// Only bits still physically down carry over, so an injected bit or a quick tap never
		// becomes a hold on the next tick.
		keyLast = now & keyDown;
		m_fastCurrentKey = keyDown;
	}

	public static boolean IsKeyPressed(int mask) {
		return (keyPressed & mask) != 0;
	}

	public static boolean IsKeyHold(int mask) {
		return (keyHold & mask) != 0;
	}

	public static boolean IsKeyDblPressed(int mask) {
		return (keyDblPressed & mask) != 0;
	}

	/** Forgets every key, held ones included, so nothing reads as pressed until a new event. */
	public static void InitKey() {
		m_fastCurrentKey = 0;
		keyDown = 0;
		keyLatch = 0;
		keyLast = 0;
		keyPressed = 0;
		keyHold = 0;
		keyDblPressed = 0;
	}
}
