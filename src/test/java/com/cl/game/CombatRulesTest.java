/*
 * Checks combat and progression rules in a level 0 that InGame has started. Where a rule has a
 * direct answer, the test calls XEnemy, XHero, Goods and XDropGoods methods directly; where it
 * depends on the game loop, it presses keys through host. Object 1 of CGame.objList is the enemy
 * under test.
 */
package com.cl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;

/** The rules that fights rest on, in a running level 0. */
public class CombatRulesTest extends InGame {
	private XEnemy enemy;

	@Before
	public void enemy() {
		// In level 0, slot 1 of objList holds an XEnemy and slot 0 holds the hero.
		enemy = (XEnemy) CGame.objList[1];
	}

	@Test
	public void damageIsAttackLessDefenceAndAtLeastOneWhenLower() {
		// Damage is attack minus defence: 20 - 5 gives 15. A lower attack still does 1 (10 against
		// 15), while an equal pair does 0.
		assertEquals(15, enemy.hurt(20, 5));
		assertEquals(1, enemy.hurt(10, 15));
		assertEquals(0, enemy.hurt(10, 10));
		// The enemy starts at 40 HP and took 15 + 1 + 0 = 16 across the three hits.
		assertEquals(40 - 16, enemy.property[XObject.PRO_OBJ_HP]);
	}

	/** How many of 300 hits the enemy blocks, the hero standing in direction heroDir. */
	private int blocks(int heroDir) {
		// With a defence rate of 100, every blow from the front is blocked (300 of 300), so lower
		// counts from other sides come only from direction.
		enemy.property[XEnemy.PRO_DEFENCE_RATE] = 100;
		enemy.baseInfo[XObject.INFO_OBJ_DIR] = XObject.DIR_RIGHT;
		// The hero stands 30 to the right (in front of an enemy facing right), 30 to the left
		// (behind it) or 30 below (at its side).
		hero.setXY((short) (enemy.getX() + (heroDir == XObject.DIR_RIGHT ? 30 : heroDir == XObject.DIR_LEFT ? -30 : 0)),
				(short) (enemy.getY() + (heroDir == XObject.DIR_DOWN ? 30 : 0)));
		int n = 0;
		for (int i = 0; i < 300; i++) {
			// State, facing, hurt timer and HP are reset before every trial, because a block or a
			// hit changes them and would bias the next of the 300.
			enemy.baseInfo[XObject.INFO_OBJ_STATE] = XObject.ST_OBJ_STOP;
			enemy.baseInfo[XObject.INFO_OBJ_DIR] = XObject.DIR_RIGHT;
			enemy.hurt_timer = 0;
			enemy.property[XObject.PRO_OBJ_HP] = 40;
			enemy.hurtBy(hero);
			if (enemy.baseInfo[XObject.INFO_OBJ_STATE] == XObject.ST_OBJ_DEFENCE) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void blocksAreSurestFromTheFrontAndRarestFromBehind() {
		assertEquals(300, blocks(XObject.DIR_RIGHT));
		int side = blocks(XObject.DIR_DOWN), back = blocks(XObject.DIR_LEFT);
		// Side and back blocks are random, so the bounds are wide bands around two thirds and one
		// third of 300.
		assertTrue(side > 160 && side < 240);
		assertTrue(back > 60 && back < 140);
	}

	@Test
	public void tenExpRaisesTheFirstLevelAndFortyFiveIsTheTop() {
		// 10 exp is the first threshold. After checkUpLevel the hero is level 2, needs 25 for the
		// next level and has 120 max HP.
		hero.property[XObject.PRO_OBJ_EXP] = 10;
		hero.checkUpLevel();
		assertEquals(2, hero.property[XObject.PRO_OBJ_LEVEL]);
		assertEquals(25, hero.property[XHero.PRO_HERO_LEVEL_UP_EXP]);
		assertEquals(120, hero.property[XObject.PRO_OBJ_MAXHP]);
		// upLevel to 45 and then exp equal to the threshold tests the cap: the level stays 45 and
		// a popup is shown instead.
		hero.upLevel((short) 45, false);
		hero.property[XObject.PRO_OBJ_EXP] = hero.property[XHero.PRO_HERO_LEVEL_UP_EXP];
		hero.checkUpLevel();
		assertEquals(45, hero.property[XObject.PRO_OBJ_LEVEL]);
		assertTrue(hinted(hero, "已升至最高45等级"));
	}

	@Test
	public void aSkillIsRefusedWithoutManaInCooldownAndWhereAttacksAreBarred() {
		// 5 MP is below the cost of the key 1 skill, which the last cast below shows to be 10 (50
		// down to 40).
		hero.property[XObject.PRO_OBJ_MP] = 5;
		host.press(KeyEvent.KEYCODE_1);
		assertTrue(hinted(hero, "魔法不足"));
		hero.property[XObject.PRO_OBJ_MP] = 50;
		hero.setFlag(XHero.FL_FLAG_CANT_ATTACK);
		host.press(KeyEvent.KEYCODE_1);
		assertTrue(hinted(hero, "当前地图不能攻击"));
		// The barred cast leaves MP untouched.
		assertEquals(50, hero.property[XObject.PRO_OBJ_MP]);
		hero.clearFlag(XHero.FL_FLAG_CANT_ATTACK);
		// The first cast spends 10 MP. The second press, 600 ms and one press frame later, still
		// falls inside the cooldown.
		host.press(KeyEvent.KEYCODE_1).run(600).press(KeyEvent.KEYCODE_1);
		assertTrue(hinted(hero, "技能未就绪"));
		assertEquals(40, hero.property[XObject.PRO_OBJ_MP]);
	}

	@Test
	public void theSkillOfKeyNineHealsWhenCastDuringAnAttack() {
		Goods.upSkillLevel((byte) 3);
		hero.property[XObject.PRO_OBJ_HP] = 40;
		// Center with no hold starts an ordinary attack; 60 ms later the hero is mid-attack when 9
		// is pressed.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER, 0).run(60);
		assertEquals(XObject.ST_OBJ_ATTACK, hero.baseInfo[XObject.INFO_OBJ_STATE]);
		host.press(KeyEvent.KEYCODE_9);
		assertEquals(XHero.SKILL_1_ID, hero.attackID);
		// MP going from 50 to 25 means the cast cost 25, and HP rose from 40 to at least 70.
		assertEquals(25, hero.property[XObject.PRO_OBJ_MP]);
		assertTrue(hero.property[XObject.PRO_OBJ_HP] >= 70);
	}

	@Test
	public void anotherHaloWaitsForTheCooldownAndThenReplacesTheFirst() {
		// Star opens the attack halo; pound's halo is refused while the first is cooling down.
		host.press(KeyEvent.KEYCODE_STAR);
		host.press(KeyEvent.KEYCODE_POUND);
		assertTrue(hero.aaOpen[XObject.AA_ATT]);
		assertFalse(hero.aaOpen[XObject.AA_MOVE]);
		// After 9000 ms the cooldown is over, pound's halo replaces the first, and attack is back
		// at 20 without the attack halo's raise.
		host.run(9000).press(KeyEvent.KEYCODE_POUND);
		assertTrue(hero.aaOpen[XObject.AA_MOVE]);
		assertFalse(hero.aaOpen[XObject.AA_ATT]);
		assertEquals(20, hero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
	}

	@Test
	public void aKnockedDownHeroGetsUpAndAKnockedBackEnemyRecovers() {
		enemy.setHurt(hero, 2);
		enemy.setState(XObject.ST_OBJ_HURT);
		hero.setHurt(enemy, 1);
		hero.setState(XObject.ST_OBJ_HURT);
		boolean gotUp = false;
		// Polls every 50 ms for at most 2 s and records whether the hero passed through the get-up
		// state on his way back to standing.
		for (int i = 0; i < 40 && hero.baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_STOP; i++) {
			host.run(50);
			gotUp |= hero.baseInfo[XObject.INFO_OBJ_STATE] == XHero.ST_HERO_GET_UP;
		}
		assertTrue(gotUp);
		assertEquals(XObject.ST_OBJ_STOP, hero.baseInfo[XObject.INFO_OBJ_STATE]);
		assertTrue(enemy.baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_HURT);
	}

	@Test
	public void dropsGoIntoTheBagAndThePurse() {
		// Two drugs of id 8 stack into one entry with a count of 2, equipment 0 goes to the
		// equipment list, and 10 money goes into the purse.
		XDropGoods.create(XDropGoods.T_DRUG, 8);
		XDropGoods.create(XDropGoods.T_DRUG, 8);
		XDropGoods.create(XDropGoods.T_EQUIP, 0);
		XDropGoods.create(XDropGoods.T_MONEY, 10);
		assertEquals(2, ((Goodsx) hero.hsItemList.get("508")).getCount());
		assertEquals(1, ((Goodsx) hero.hsEquipList.get("0")).getCount());
		assertEquals(10, hero.getCurrentMoney());
		// With the double-money flag set, a drop of 10 adds 20, so the purse reaches 10 + 20 = 30.
		// The flag is cleared again at once.
		AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEMONEY] = true;
		XDropGoods.create(XDropGoods.T_MONEY, 10);
		AndSms.isHavaBuy[AndSms.TYPE_BUY_DOUBLEMONEY] = false;
		assertEquals(30, hero.getCurrentMoney());
	}
}
