/*
 * Plays the level 0 and level 1 scripts through the running game. The helpers put the hero beside
 * an actor chosen by objList slot and click through dialogues, and the tests then read the
 * scripts' effects: CGame's task and variate arrays, the hero's purse and lists, and the actors'
 * flags. The door test sets AndSms.isHavaBuy[TYPE_BUY_LEVEL] first, so the level door opens
 * without the purchase offer. The slot constants fit level 0 only, because after a door objList
 * holds the other level's actors.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** Scripts of level 0 and 1 as the game runs them: talks, tasks, trailers, skills and doors. */
public class ScriptTest extends InGame {
	/**
	 * Slots of level 0's actors in CGame.objList.
	 */
	private static final int ELDER = 5, BOSS = 4, MASTER = 6, BUBBLE = 7, ARROW = 8, ARENA = 9;

	/** Puts the hero next to an actor, once he stands still and any slow motion is over. */
	private XObject meet(int id) {
		XObject o = CGame.objList[id];
		// Waits up to 50 runs of 100 ms for the hero to stand still and for slow motion to end;
		// after 5 s the move is made anyway.
		for (int i = 0; i < 50 && (hero.baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_STOP || CGame.FPS_SLOWLY_RATE > 0); i++) {
			host.run(100);
		}
		// 30 px to the left at the same height is near enough for OK to talk rather than attack.
		hero.setXY((short) (o.getX() - 30), o.getY());
		host.run(60);
		return o;
	}

	/** OK through every line of the dialogue. */
	private void talk() {
		// The first OK starts the talk, up to five more end it, and the 60 ms run lets the script
		// that follows the dialogue act.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 5 && CGame.gameState == CGame.STATE_DIALOG; i++) {
			press(KeyEvent.KEYCODE_DPAD_CENTER);
		}
		host.run(60);
	}

	@Test
	public void talkingToTheElderShowsHisLinesAndGivesTheTask() {
		XObject elder = meet(ELDER);
		assertTrue(elder.hasWord);
		// Beside an NPC, OK opens the dialogue instead of an attack; the talk takes two more OKs,
		// and task 0 is set once it closes.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_DIALOG, CGame.gameState);
		assertFalse(hero.baseInfo[XObject.INFO_OBJ_STATE] == XObject.ST_OBJ_ATTACK);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CGame.STATE_DIALOG, CGame.gameState);
		press(KeyEvent.KEYCODE_DPAD_CENTER).run(60);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
		assertEquals(1, CGame.systemTasks[0]);
	}

	@Test
	public void aTapOnAnNpcTalksToHim() {
		XObject elder = meet(ELDER);
		// Screen coordinates are world coordinates minus the camera, and the tap lands 20 px above
		// the actor's position.
		host.tap(elder.getX() - XCamera.getCameraX(), elder.getY() - XCamera.getCameraY() - 20).run(60);
		assertEquals(CGame.STATE_DIALOG, CGame.gameState);
	}

	@Test
	public void killingTheBossDoesTheTaskAndTheElderRewardsIt() {
		XObject elder = meet(ELDER);
		talk();
		XEnemy boss = (XEnemy) meet(BOSS);
		assertEquals(1, CGame.systemVariates[31]);
		// HP 1 and a defence rate of 0 let one hit kill; up to 20 OKs, each followed by 100 ms,
		// wait for TASK_DONE.
		boss.property[XObject.PRO_OBJ_HP] = 1;
		boss.property[XEnemy.PRO_DEFENCE_RATE] = 0;
		for (int i = 0; i < 20 && CGame.systemTasks[0] != CGame.TASK_DONE; i++) {
			press(KeyEvent.KEYCODE_DPAD_CENTER).run(100);
		}
		assertEquals(CGame.TASK_DONE, CGame.systemTasks[0]);
		assertEquals(0, CGame.systemVariates[31]);
		meet(ELDER);
		int money = hero.getCurrentMoney();
		talk();
		assertEquals(CGame.TASK_COMPLETED, CGame.systemTasks[0]);
		// The reward is 200 gold and one piece under key "6" in the equipment list; 60 ms later
		// the elder's marker is gone.
		assertEquals(money + 200, hero.getCurrentMoney());
		assertEquals(1, ((Goodsx) hero.hsEquipList.get("6")).getCount());
		host.run(60);
		assertTrue(elder.vTaskList.isEmpty());
	}

	@Test
	public void theMissionsScreenListsTasksAndShowsTheirText() {
		press(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals(GameUI.FRAME_NAME_GAMEMENU_MISSION, GameUI.curFrame);
		assertEquals(0, GameUI.strTaskInf.length);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		// The pixel at (400, 230) is what tells the drawn detail apart, here with no task and
		// below with the boss task.
		assertEquals(0xFFE8D8B0, host.screen().getPixel(400, 230));
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(CGame.STATE_PLAY, CGame.gameState);

		meet(ELDER);
		talk();
		press(KeyEvent.KEYCODE_SOFT_RIGHT);
		assertEquals("讨伐首领(未完成)", GameUI.strTaskInf[0][0]);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0xFFD0C098, host.screen().getPixel(400, 230));
		press(KeyEvent.KEYCODE_BACK);
		// Right moves to a page whose list is empty here.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, GameUI.strTaskInf.length);
	}

	@Test
	public void theMasterTeachesASkillThatWorksOnItsKey() {
		// Skill 1 becomes usable only through the master's talk; key 3 then starts an attack with
		// attackID 3.
		assertFalse(Goods.isSkillUsable(1));
		meet(MASTER);
		talk();
		assertTrue(Goods.isSkillUsable(1));
		press(KeyEvent.KEYCODE_3);
		assertEquals(XObject.ST_OBJ_ATTACK, hero.baseInfo[XObject.INFO_OBJ_STATE]);
		assertEquals(3, hero.attackID);
	}

	@Test
	public void theDoorsLeadToTheVillageAndBackWithTheSameHero() {
		hero.addMoney(50);
		AndSms.isHavaBuy[AndSms.TYPE_BUY_LEVEL] = true;
		hero.setXY((short) 26, (short) 440);
		host.run(100);
		assertEquals(1, CGame.curLevelID);
		assertEquals(1, Map.current_map);
		// The same hero object, with his 50 gold, comes through the door.
		assertSame(hero, CGame.curHero);
		assertEquals(50, hero.getCurrentMoney());
		// Nobody fights in the village.
		press(KeyEvent.KEYCODE_1);
		assertTrue(hinted(hero, "当前地图不能攻击"));
		// (20, 168) is the way back, and the hero arrives in level 0 at x 80.
		hero.setXY((short) 20, (short) 168);
		host.run(100);
		assertEquals(0, CGame.curLevelID);
		assertEquals(80, hero.getX());
		assertEquals(CGame.STATE_PLAY, CGame.gameState);
	}

	@Test
	public void theBubbleTheArrowAndTheArenaAnswerTheHerosPlace() {
		XObject bubble = CGame.objList[BUBBLE], arrow = CGame.objList[ARROW];
		assertFalse(bubble.checkFlag(XObject.FL_VISIBLE));
		meet(ELDER);
		// The bubble shows once the hero stands beside the elder.
		assertTrue(bubble.checkFlag(XObject.FL_VISIBLE));
		assertFalse(arrow.checkFlag(XObject.FL_VISIBLE));
		hero.setXY((short) 60, (short) 400);
		host.run(100);
		// The arrow appears when the hero reaches (60, 400) and is hidden again within 4.5 s.
		assertTrue(arrow.checkFlag(XObject.FL_VISIBLE));
		host.run(4500);
		assertFalse(arrow.checkFlag(XObject.FL_VISIBLE));

		// In the arena, while its fighter lives, the hero cannot step out of the lock box.
		XBattleField arena = (XBattleField) CGame.objList[ARENA];
		// Slot 2 is placed inside the arena along with the hero; while it lives, the lock box's
		// left edge lies between x 440 and x 500.
		CGame.objList[2].setXY((short) 580, (short) 320);
		hero.setXY((short) 520, (short) 300);
		host.run(100);
		assertFalse(arena.canMove(hero, 440, 300));
		assertTrue(arena.canMove(hero, 500, 300));
		// Every enemy dies, so none that wandered into the arena keeps the fight on.
		for (XObject o : CGame.objList) {
			if (o instanceof XEnemy && o.isEnemyTeam()) {
				o.setState(XObject.ST_OBJ_DIE);
				o.setFlag(XObject.FL_DIED);
			}
		}
		host.run(100);
		assertTrue(arena.canMove(hero, 440, 300));
		// With no enemy left the box opens, and variate 3 becomes 1.
		assertEquals(1, CGame.systemVariates[3]);
	}
}
