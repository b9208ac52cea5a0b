/*
 * Runs a two-state lock in doStop on each logic tick: waiting for the hero, then fighting until
 * the activate box holds no living enemy. Each change of state writes 1 into a system variable
 * named by the actor's parameters. Meanwhile, canMove lets the movement code keep the hero inside
 * the lock box.
 */
package com.cl.game;

/**
 * An arena. The fight opens when the hero enters the activate box and holds him inside the lock
 * box (baseInfo 22..25: top, bottom, left, right) until no enemy is left alive in the activate
 * box; then the close variable is set and the field stops.
 */
public class XBattleField extends XObject {
	private boolean fighting;

	public void initProperty() {
		property = new int[PRO_OBJ_LENGTH];
	}

	public void setAction() {
	}

	public void doStop() {
		if (!fighting) {
			if (isInActiveArea(CGame.curHero)) {
				fighting = true;
				setVariate(baseInfo[dActorClass.Index_Param_BATTLEFIELD_VARIABLE_CREATIVE]);
			}
		} else if (!hasEnemyLeft()) {
			fighting = false;
			setVariate(baseInfo[dActorClass.Index_Param_BATTLEFIELD_VARIABLE_CLOSE]);
			clearFlag(FL_DO_LOGIC);
		}
	}

	private static void setVariate(int index) {
		// A negative parameter means no variable is set.
		if (index >= 0) {
			CGame.systemVariates[index] = 1;
		}
	}

	private boolean hasEnemyLeft() {
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject o = CGame.objList[i];
			// Every object in CGame.objList is scanned, and enemies outside the activate box do
			// not hold the lock.
			if (o != null && o != this && o.isEnemyTeam() && !o.isDie() && isInActiveArea(o)) {
				return true;
			}
		}
		return false;
	}

	/** While the fight is on, the hero may not step out of the lock box. */
	public boolean canMove(XObject mover, int x, int y) {
		// The lock box edges are inclusive, so the hero may stand on them; other movers are never
		// held.
		return !fighting || mover != CGame.curHero
				|| Tools.isPointInRect(x, y, baseInfo[dActorClass.Index_Param_BATTLEFIELD_HERO_LOCK_LEFT],
						baseInfo[dActorClass.Index_Param_BATTLEFIELD_HERO_LOCK_UP],
						baseInfo[dActorClass.Index_Param_BATTLEFIELD_HERO_LOCK_RIGHT],
						baseInfo[dActorClass.Index_Param_BATTLEFIELD_HERO_LOCK_DOWN]);
	}
}
