/*
 * Checks rules the level 0 scripts rely on, by setting static CGame arrays directly and running
 * the game loop. systemVariates and systemTasks hold the script state, and objList holds the
 * level's actors in fixed slots: 4 is the boss and 5 the elder. The tests read getActiveTaskId and
 * getSubTaskId, the task markers kept in vTaskList, and the trailer's frame counter.
 */
package com.cl.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/** The rules the scripts rest on: conditions, task markers and lists, trailer keyframes. */
public class ScriptRulesTest extends InGame {

	@Test
	public void nothingStartsWhileAConditionIsUnmet() {
		// OK far from anyone is an attack, not a talk.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(0, CGame.systemTasks[0]);
		// The boss dies before the task is given: the task stays untouched.
		XEnemy boss = (XEnemy) CGame.objList[4];
		// The hero stands 30 px left of the boss at his height; after 300 ms variate 31 is 1, and
		// the kill later clears it.
		hero.setXY((short) (boss.getX() - 30), boss.getY());
		host.run(300);
		assertEquals(1, CGame.systemVariates[31]);
		boss.setState(XObject.ST_OBJ_DIE);
		host.run(60);
		assertEquals(0, CGame.systemTasks[0]);
		assertEquals(0, CGame.systemVariates[31]);
	}

	@Test
	public void onlyTheElderWhoGivesTheBossTaskWearsItsMarker() {
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject o = CGame.objList[i];
			// Only slot 5 has a non-empty task list; null slots count as unmarked.
			assertEquals(i == 5, o != null && !o.vTaskList.isEmpty());
		}
	}

	@Test
	public void tasksInProgressOrDoneAreActiveAndCompletedOnesAreListedApart() {
		// State 1 and TASK_DONE both count as active; only TASK_COMPLETED moves the id from the
		// active list to the sub list.
		CGame.systemTasks[0] = 1;
		assertArrayEquals(new int[] { 0 }, CGame.getActiveTaskId());
		CGame.systemTasks[0] = CGame.TASK_DONE;
		assertArrayEquals(new int[] { 0 }, CGame.getActiveTaskId());
		assertArrayEquals(new int[0], CGame.getSubTaskId());
		CGame.systemTasks[0] = CGame.TASK_COMPLETED;
		assertArrayEquals(new int[0], CGame.getActiveTaskId());
		assertArrayEquals(new int[] { 0 }, CGame.getSubTaskId());
	}

	@Test
	public void anActorFollowsItsTimelineBetweenKeyframes() {
		XObject elder = CGame.objList[5];
		// The test expects clearing variate 1 to start the elder's trailer within 60 ms.
		CGame.systemVariates[1] = 0;
		host.run(60);
		assertEquals(CGame.STATE_TRAILER, CGame.gameState);
		// Keyframes: frame 0 at (240, 300), frame 10 at (200, 330); three ticks a frame.
		while (CGame.m_currentTrailerFrameX3 < 15) {
			host.run(50);
		}
		// At X3 = 15 the trailer is at frame 5 of 10: x = 240 + (200 − 240) · 5/10 = 220, and y =
		// 300 + (330 − 300) · 5/10 = 315.
		assertEquals(220, elder.getX());
		assertEquals(315, elder.getY());
	}
}
