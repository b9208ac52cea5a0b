/*
 * Runs one AI fighter that can be on the hero's side or the enemy side. initProperty copies its
 * stats from baseInfo into a property array. Each frame, action() refreshes the target and forces
 * death at zero HP. It then lets the parent handle the state, and handles pursue, escape and
 * waypoint pursue only when the parent returns false. The stop, move, waypoint and pursue handlers
 * pick attacks the same way: ranged sector first, then melee sector, using attackID 1 or 0 and
 * only when cold_time is 0. attack(), hurtBy and hurtByBullet settle hits by team, and doDie
 * places drops on the map cell under the body.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;

public class XEnemy extends XActiveOBJ {
	/**
	 * Indices into the property array, which initProperty allocates with PRO_LENGTH entries.
	 */
	public static final byte PRO_CAMP = 29;
	public static final byte PRO_VIEW_A = 30;
	public static final byte PRO_VIEW_R = 31;
	public static final byte PRO_ATTACK_A = 32;
	public static final byte PRO_ATTACK_R = 33;
	public static final byte PRO_SKILL_RATE = 34;
	public static final byte PRO_ATTACK_INTERVAL = 35;
	public static final byte PRO_DEFENCE_RATE = 36;
	public static final byte PRO_RETORT_RATE = 37;
	public static final byte PRO_CHANGE_DIR_TIME = 38;
	public static final byte PRO_PURSUE_RATE = 39;
	public static final byte PRO_IS_REMOTE_ATT = 40;//0不远攻，1远攻
	public static final byte PRO_REMOTE_ATT_A = 41;
	public static final byte PRO_REMOTE_ATT_R = 42;
	public static final byte PRO_BULLET_TYPE = 43;//对应效果
	public static final byte PRO_WAY_MARK = 44;
	public static final byte PRO_ENEMY_PEOPLE = 45;
	public static final byte PRO_WAY_ACTIVE = 46;
	public static final byte PRO_ACTIVE_BY_BUY = 47;
	public static final byte PRO_LENGTH = 48;//属性长度
	/**
	 * Extra state ids checked in action(). ACTION_ID_MAP has ST_LENGHT (14) rows, so rows 11 to 13
	 * hold these states.
	 */
	public static final byte ST_PURSUE = 11;
	public static final byte ST_ESCAPE = 12;
	public static final byte ST_PURSUE_WAY_MARK = 13;
	public static final byte ST_LENGHT = 14;
	// 按状态索引，每行为 (动作号 << 2) + 方向
	public static final short[][] ACTION_ID_MAP = {
		{0, 0, 1, 2},//等待
		{3, 3, 4, 5},//巡逻
		{0, 0, 1, 2},
		{0, 0, 1, 2},
		{3, 3, 4, 5},
		{6, 6, 7, 8, 9, 9, 10, 11},//攻击
		{15, 15, 16, 17, 18, 18, 19, 20},//受伤
		{12, 12, 13, 14},//防御
		{21, 21, 22, 23},//死亡
		{3, 3, 4, 5},
		{0, 0, 1, 2},
		{3, 3, 4, 5},//追中目标移动动状态图
		{3, 3, 4, 5},
		{3, 3, 4, 5}//向路点移动
	};
	@Override
	public void initProperty() {
		property = new int[PRO_LENGTH];
		property[PRO_OBJ_PHYSICS_ATTACK] = baseInfo[dActorClass.Index_Param_ENEMY_ATTACK];
		property[PRO_OBJ_PHYSICS_DEFENCE] = baseInfo[dActorClass.Index_Param_ENEMY_DEFENCE];
		property[PRO_ATTACK_A] = baseInfo[dActorClass.Index_Param_ENEMY_ATTACK_A]; //扇形攻击区角度
		property[PRO_ATTACK_R] = baseInfo[dActorClass.Index_Param_ENEMY_ATTACK_R]; //扇形攻击区半径
		property[PRO_VIEW_A] = baseInfo[dActorClass.Index_Param_ENEMY_VIEW_A]; //扇形视察区角度
		property[PRO_VIEW_R] = baseInfo[dActorClass.Index_Param_ENEMY_VIEW_R]; //扇形视察区半径
		property[PRO_REMOTE_ATT_A] = property[PRO_VIEW_A]; //远程攻击扇形攻击区角度
		// The ranged sector shares the view angle but is 30 shorter, so it lies inside the view
		// sector. For example, view radius 120 gives a ranged radius of 90.
		property[PRO_REMOTE_ATT_R] = property[PRO_VIEW_R] - 30; //远程攻击扇形攻击区半径
		property[PRO_OBJ_MOVE_SPEED] = baseInfo[dActorClass.Index_Param_ENEMY_MOVESPEED]; //敌人移动速度
		property[PRO_OBJ_NAME_ID] = baseInfo[dActorClass.Index_Param_ENEMY_SHOWNAME];
		property[PRO_OBJ_NAME_COLOR] = baseInfo[dActorClass.Index_Param_ENEMY_NAMECOLOR];
		property[PRO_ATTACK_INTERVAL] = baseInfo[dActorClass.Index_Param_ENEMY_ATTACKINTERVAL];
		property[PRO_CHANGE_DIR_TIME] = baseInfo[dActorClass.Index_Param_ENEMY_CHANGEDIRECTINTERVAL];
		property[PRO_SKILL_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_SKILLRATE]; //几率
		property[PRO_RETORT_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_COUNTERATTACKRATE]; //几率
		property[PRO_DEFENCE_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_DEFENCERATE]; //几率
		property[PRO_OBJ_ICE_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_ICERATE];
		property[PRO_OBJ_POISON_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_POISONRATE];
		property[PRO_OBJ_FAINT_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_FAINTRATE];
		// Both fields start from the same value. action() forces the die state once the HP drops to
		// 0 or below.
		property[PRO_OBJ_HP]=property[PRO_OBJ_MAXHP] = baseInfo[dActorClass.Index_Param_ENEMY_MAXHP];
		property[PRO_OBJ_EXP] = baseInfo[dActorClass.Index_Param_ENEMY_DROPEXP];
		property[PRO_PURSUE_RATE] = baseInfo[dActorClass.Index_Param_ENEMY_PURSUE_RATE];
		// PRO_IS_REMOTE_ATT comes from the enemy type. The state handlers allow ranged attacks
		// when it is above 0, but doAttack fires a bullet only when it equals 1.
		property[PRO_IS_REMOTE_ATT] = baseInfo[dActorClass.Index_Param_ENEMY_TYPE];
		property[PRO_BULLET_TYPE] = baseInfo[dActorClass.Index_Param_ENEMY_BULLETTYPE];
		property[PRO_WAY_MARK] = baseInfo[dActorClass.Index_Param_ENEMY_WAYMARK];
		super.initProperty();
	}

	public void setAction() {
		// Every state except attack and hurt keeps id 0, so for them the column is just the
		// direction.
		int id = 0;
		switch (baseInfo[INFO_OBJ_STATE]) {
			case ST_OBJ_ATTACK:
				id = attackID;
				break;
			case ST_OBJ_HURT:
				// A hurt type without entries of its own plays the row's last.
				id = Math.min(hurtID, (ACTION_ID_MAP[ST_OBJ_HURT].length >> 2) - 1);
				break;
		}
		// The index is (id << 2) + direction. For example, attack with attackID 1 facing 2 gives
		// index 6, so ACTION_ID_MAP[5][6] = 10. Four-entry rows only fit id 0, and the eight-entry
		// rows cover id 0 and 1; hurt type 2 plays id 1.
		super.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][(id << 2)+ baseInfo[INFO_OBJ_DIR]]);
	}

	public boolean action() {
		// The target is refreshed first, so the sector tests later in this frame use the current
		// aim.
		setMyAim();
		// The state check means the die state is set once, not set again every frame while HP
		// stays at or below 0.
		if (property[PRO_OBJ_HP] <= 0 && baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE) {
			setState(ST_OBJ_DIE);
		}
		// The extra states below run only when the parent returns false.
		if (super.action()) {
			return true;
		}
		switch (baseInfo[INFO_OBJ_STATE]) {
			case ST_PURSUE:
				doPursue();
				return true;
			case ST_ESCAPE:
				doEscape();
				return true;
			case ST_PURSUE_WAY_MARK:
				doPursueWayMark();
				break;
		}
		return false;
	}

	public void doStop() {
		// waitCounter holds the 10 or 15 frames set by the other handlers. No new decision is made
		// until it reaches 0.
		if(waitCounter>0){
			waitCounter--;
		}else if (isInRemoteAttArea() && property[PRO_IS_REMOTE_ATT] > 0) {
			// Inside the melee sector, attack with id 0 if the cooldown is over, otherwise switch
			// to the move state. Outside it, attack with id 1 only when the cooldown is over.
			if (isInAttackArea()) {
				
				if (cold_time == 0) {
					attackID = 0; //就近攻击
					setState(ST_OBJ_ATTACK); //攻击
				} else {
					setState(ST_OBJ_MOVE);
				}
			} else {
				if (cold_time == 0) {
					attackID=1;
					setState(ST_OBJ_ATTACK); //攻击
				}
			}
		}else if (isInViewArea()) {
			setState(ST_PURSUE);
		}else if (isMyTeam()) {
			// An allied fighter with no target in view heads for its waypoint only when
			// checkPursueWay agrees; otherwise it stays stopped. Enemy-side fighters start
			// wandering instead.
			if (checkPursueWay()) {
				setState(ST_PURSUE_WAY_MARK);
			}
		} else {
			setState(ST_OBJ_MOVE);
		}
	}

	public void doMove() {
		 boolean buf=moveAStepTowards(baseInfo[INFO_OBJ_DIR]);
		 // When the step is blocked, the fighter turns back and waits 10 frames. The attack checks
		 // below still run and can replace this stop state in the same frame.
		 if(!buf){
		 setDirection(getBackDirection());
		waitCounter=10;
		setState(ST_OBJ_STOP) ;  
		}
		if (isInRemoteAttArea() && property[PRO_IS_REMOTE_ATT] > 0) {
			if (isInAttackArea()) {
				if (cold_time == 0) {
					attackID = 0; //就近攻击
					setState(ST_OBJ_ATTACK); //攻击
				} else {
					setState(ST_OBJ_MOVE);
				}
			} else {
				if (cold_time == 0) {
					attackID=1;
					setState(ST_OBJ_ATTACK); //攻击
				}
			}
		}else if (isInViewArea()) {
			setState(ST_PURSUE);
		}else if (isActionOver()) {
			int dir = Tools.getRandomInt(4);
			if (isInCircleAttArea() && Tools.isHappened(50)) {
				dir = getDirFaceWith(getMyAim());
			}
			setDirection((short) dir);
			waitCounter=10;			
			setState(ST_OBJ_STOP);
		} 
	}

	public void doPursueWayMark() {
		boolean buf=moveAStepTowards(baseInfo[INFO_OBJ_DIR]);	
		// When the step is blocked, one random direction is tried once this frame.
		if(!buf){
			int dir=Tools.getRandomInt(4);
			setDirection((short)dir);
			moveAStepTowards(baseInfo[INFO_OBJ_DIR]);
			setState(ST_PURSUE_WAY_MARK);
		}
		if (isInRemoteAttArea() && property[PRO_IS_REMOTE_ATT] > 0) {
			if (isInAttackArea()) {
				if (cold_time == 0) {
					attackID = 0; //就近攻击
					setState(ST_OBJ_ATTACK); //攻击
				} else {
					setState(ST_OBJ_MOVE);
				}
			} else {
				if (cold_time == 0) {
					attackID=1;
					setState(ST_OBJ_ATTACK); //攻击
				}
			}
		}else if (isInViewArea()) {
			setState(ST_PURSUE);
		}else if(isActionOver()){
			if (checkPursueWay()) {
				setState(ST_PURSUE_WAY_MARK);
			}else{
				waitCounter=10;			
				setState(ST_OBJ_STOP);
			}
		}
	}

	/**
	 * 追逐状态
	 */

	public void doPursue() {
		logicRunTime++;
		// logicRunTime was just incremented, so the first test holds whenever it was non-negative.
		// Re-aiming therefore depends on change_dir_timer, which is reloaded with CHANGE_DIR_TIME
		// each time it fires.
		if((logicRunTime >= 1||isActionOver())&&change_dir_timer == 0) {
			this.setDirection(this.getDirFaceWith(getMyAim()));		
			change_dir_timer = (byte) property[PRO_CHANGE_DIR_TIME];	
		}
		boolean buf=moveAStepTowards(baseInfo[INFO_OBJ_DIR]);
		 // Losing sight of the target or hitting a blocked step drops to stop with a 15-frame
		 // wait.
		 if(!isInViewArea() || !buf){
		waitCounter=15;
		setState(ST_OBJ_STOP) ;  
		}
		if (isInRemoteAttArea() && property[PRO_IS_REMOTE_ATT] > 0) {
			if (isInAttackArea()) {			
				if (cold_time == 0) {
					attackID = 0; //就近攻击
					setState(ST_OBJ_ATTACK); //攻击
				} else {
					setState(ST_OBJ_MOVE);
				}
			} else {
				if (cold_time == 0) {
					attackID=1;
					setState(ST_OBJ_ATTACK); //攻击
				}
			}
		}
		// This also covers a target inside the melee sector but outside the ranged sector, or an
		// enemy without ranged attacks. It can override the move state set just above.
		if (isInAttackArea() && cold_time == 0) {
			attackID = 0; //就近攻击
			setState(ST_OBJ_ATTACK); //攻击
			return;
		}
	}


	/**
	 * 攻击状态
	 */
	public void doAttack() {
		// While the last attack() call hit nothing, asc[1] moves ahead by the attack frame skip
		// count each frame.
		if (isHurt ==false && getAttackFrameSkipNum() > 0){
			asc[1] += getAttackFrameSkipNum();
		}
		 if (isKeyFrame()) {
			moveAttackDistance(); //随frame的移动而移动
			 if (isAttackFrame()) {
				 // isHurt records whether this attack frame hit anyone, which feeds the skip test
				 // above on later frames.
				 isHurt = attack();
		            if (attackID == 1 && property[PRO_IS_REMOTE_ATT] == 1) {
		                //远程攻击的子弹
		                int bulletType = Bullet.TYPE_COMMON_ENEMY;
		                if (checkClassFlag(FL_CLASS_IS_MYTEAM)) {
		                    bulletType = Bullet.TYPE_COMMON_MYTEAM;
		                }
		                short[] attBox = getAttackBox();
		                // The aim runs from the attack box origin to a point 18 less in y than the
		                // target's position.
		                int angle = Tools.arcTan(getMyAim().baseInfo[INFO_OBJ_X] - attBox[0], getMyAim().baseInfo[INFO_OBJ_Y] - 18 - attBox[1]);
		                int bulletDir = get8or16DirectionTo(angle, 8);
		                // Bullet frames are grouped nine per bullet type: eight directions, then
		                // index 8. For example, bullet type 2 aimed in direction 3 uses 21, with
		                // 26 as the second id.
		                Bullet.add(null, bulletType, CGame.effectAniID, property[PRO_BULLET_TYPE] * 9 + 0 + bulletDir,
		                                           property[PRO_BULLET_TYPE] * 9 + 8,
		                                           attBox[0], attBox[1], 0, 0,
		                                           angle, 13, property[PRO_OBJ_PHYSICS_ATTACK],
		                                           this, false);
		            }  
			
		}
	}   
	  if (isActionOver()) {
			// The cooldown is reloaded only when the attack animation finishes.
			cold_time = (short) property[PRO_ATTACK_INTERVAL];
			setState(ST_OBJ_STOP);
		}
	super.doAttack();
	}  
	public void doEscape(){
		
	}
	
	/**
	 * 敌人的防御状态
	 */
	public void doDefence() {
		logicRunTime++;
		if(logicRunTime==1){
			addSubHPShow(-1,"防御");
		}
		// The move speed is briefly replaced by the animation's attack-frame move distance, so the
		// step back slides by that amount. It is then restored.
		short old_speed = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]].
		getAttackFrameMoveDistance(baseInfo[INFO_OBJ_ACTION_ID], asc[0]);		 
		moveAStepTowards(getBackDirection());
		
		property[PRO_OBJ_MOVE_SPEED] = old_speed;   
		if (isActionOver()) {			
			// The counterattack chance is rolled once, when the defence animation ends.
			if (Tools.isHappened( property[PRO_RETORT_RATE])) {
				attackID = 0;
				setState(ST_OBJ_ATTACK);
			} else {
				setState(ST_OBJ_STOP);
			}
		}   
	}     
	
	public void doHurt() {
		logicRunTime++;   
		boolean bExitHurt = false;   

		// Hurt types 0 and 1 use moveHurtDistance and type 2 uses moveHurtDistanceAnyDirect. Type
		// 2 can end early, but only on the sequence's last entry, with asc[1] above 20, and when
		// an isHappened(1, 100) roll passes.
		switch (hurtID) {
			case 0:
			case 1:
				moveHurtDistance();
				break;
			case 2:
				moveHurtDistanceAnyDirect();
				if ((asc[0] + 1 >= CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]].actionSequenceCounts[baseInfo[INFO_OBJ_ACTION_ID]]) &&
					(asc[1] > 20) &&
					Tools.isHappened(1, 100)) {
					bExitHurt = true;
				}
				break;
		}
		// logicRunTime > 1 keeps the hurt state for at least one frame before an ended animation
		// can close it. hurtID returns to 0 for the next hit.
		if (bExitHurt ||(logicRunTime > 1 && isActionOver())) {
			setState(ST_OBJ_STOP);
			 hurtID=0;
		}
	}	 
	
	public void doDie() {  
		logicRunTime++;
		// Nothing happens on the first die frame. After that, super.doDie runs every frame, and
		// drops are made only once the animation has ended and isActive is false.
		if (logicRunTime > 1) {
			if (isActionOver()&&(!isActive)) {            
				// Drop positions snap to the cell corner plus 1. For example, with cell width 16
				// and x 37, 37/16*16+1 gives 33.
				int x1 = baseInfo[INFO_OBJ_X] / Map.getCellWidth() *
                Map.getCellWidth() + 1; 
      int y1 = baseInfo[INFO_OBJ_Y] / Map.getCellHeight() *
               Map.getCellHeight() + 1;
      int x2 = Map.getCellWidth() + x1 - 2;
      int y2 = Map.getCellWidth() + y1 - 2;
				XDropGoods xgd;
                // Each drop rolls the DROPRATE chance independently. Money needs a positive
                // id, while equipment and drugs accept 0.
                if (Tools.isHappened(baseInfo[dActorClass.Index_Param_ENEMY_DROPRATE])&&baseInfo[dActorClass.Index_Param_ENEMY_DROPEQUIP] >= 0) {
                    xgd = XDropGoods.create(XDropGoods.T_EQUIP,
                            baseInfo[dActorClass.Index_Param_ENEMY_DROPEQUIP]);
                    if (xgd != null) {
                        xgd.setXY((short) x1, (short) y1);
                    }
                }
                if (Tools.isHappened(baseInfo[dActorClass.Index_Param_ENEMY_DROPRATE])&&baseInfo[dActorClass.Index_Param_ENEMY_DROPGOOD] >= 0) {
                    xgd = XDropGoods.create(XDropGoods.T_DRUG,
                            baseInfo[dActorClass.Index_Param_ENEMY_DROPGOOD]);
                    if (xgd != null) {
                        xgd.setXY((short) x1, (short) y1);
                    }
                }
				if(Tools.isHappened(baseInfo[dActorClass.Index_Param_ENEMY_DROPRATE])&&baseInfo[dActorClass.Index_Param_ENEMY_DROPMONEY] > 0){
					    xgd = XDropGoods.create(XDropGoods.T_MONEY,baseInfo[dActorClass.Index_Param_ENEMY_DROPMONEY]);
						if(xgd!=null){
		                     xgd.setXY((short) x1, (short) y1);
						}
				}
				// For a fighter with a positive ACTIVE_BY_BUY, death takes its people count off
				// the hero and removes its list entry. The value is then cleared so this runs only
				// once.
				if(property[PRO_ACTIVE_BY_BUY]>0){
					CGame.curHero.addPepNum(-property[PRO_ENEMY_PEOPLE]);
					CGame.curHero.hsPeopleList.remove(String.valueOf(property[PRO_ACTIVE_BY_BUY]));
					property[PRO_ACTIVE_BY_BUY]=0;
				}
			}
			super.doDie();
		}
	}  
    public void doGetup() {
        if (isActionOver()) {
            setState(ST_OBJ_STOP);
        }
    } 
	public boolean amIInActiveArea(){         
	    	short []buf=getActivateBox();
	    	return Tools.isPointInRect(baseInfo[INFO_OBJ_X],baseInfo[INFO_OBJ_Y],buf[0],buf[1],buf[2],buf[3]);
		}	  
	public boolean isInViewArea() {
		
		// An enemy-side fighter sees the hero only if the two positions pass the connectivity
		// test. An allied fighter never counts the hero as in view.
		if (isEnemyTeam() && myAim instanceof XHero) {
			boolean isConnective = Tools.testConnectivity(baseInfo[INFO_OBJ_X],
					baseInfo[INFO_OBJ_Y],
					myAim
					.baseInfo[INFO_OBJ_X],
					myAim
					.baseInfo[INFO_OBJ_Y]);
			if (!isConnective) {
				return false;
			}
		}
		if (isMyTeam() && myAim instanceof XHero) {
				return false;
		}
		
				return Tools.isPointInSector(XObject.getDirectionAngle(
						baseInfo[INFO_OBJ_DIR]),
						baseInfo[INFO_OBJ_X],
						baseInfo[INFO_OBJ_Y],
						property[PRO_VIEW_A], property[PRO_VIEW_R],
						getMyAim()
						.baseInfo[INFO_OBJ_X],
						getMyAim()
						.baseInfo[INFO_OBJ_Y]);
	}
	public boolean isInRemoteAttArea() {
		if (isEnemyTeam() && myAim instanceof XHero) {
			boolean isConnective = Tools.testConnectivity(baseInfo[INFO_OBJ_X],
					baseInfo[INFO_OBJ_Y],
					myAim
					.baseInfo[INFO_OBJ_X],
					myAim
					.baseInfo[INFO_OBJ_Y]);
			if (!isConnective) {
				return false;
			}
		} 
		if (isMyTeam() && myAim instanceof XHero) {
				return false;
		}
		return Tools.isPointInSector(XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
				baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y],
				property[PRO_REMOTE_ATT_A], property[PRO_REMOTE_ATT_R],
				getMyAim().baseInfo[INFO_OBJ_X],
				getMyAim().baseInfo[INFO_OBJ_Y]);
	}
	public boolean isInCircleAttArea() {
		// This is a plain distance check against the ranged radius, so facing does not matter. The
		// distance must be strictly below the radius.
		int dis = Tools.getDistance(getMyAim()
				.baseInfo[INFO_OBJ_X] - baseInfo[INFO_OBJ_X],
				getMyAim()
				.baseInfo[INFO_OBJ_Y] - baseInfo[INFO_OBJ_Y]);
		return property[PRO_REMOTE_ATT_R] > dis;
	}
	public boolean isInAttackArea() {
		if (isEnemyTeam() && myAim instanceof XHero) {
			boolean isConnective = Tools.testConnectivity(baseInfo[INFO_OBJ_X],
					baseInfo[INFO_OBJ_Y],
					myAim
					.baseInfo[INFO_OBJ_X],
					myAim
					.baseInfo[INFO_OBJ_Y]);
			if (!isConnective) {
				return false;
			}
		} 
		if (isMyTeam() && myAim instanceof XHero) {
				return false;
		}
		return Tools.isPointInSector(
				XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
				baseInfo[INFO_OBJ_X],
				baseInfo[INFO_OBJ_Y],
				property[PRO_ATTACK_A], property[PRO_ATTACK_R],
				getMyAim()
				.baseInfo[INFO_OBJ_X],
				getMyAim()
				.baseInfo[INFO_OBJ_Y]);
	}
	public boolean IsMyTeamInViewArea() {
		// This tests the current waypoint, or the hero it falls back to, against the view sector
		// widened by 30.
		XObject aim = getWayMark();
		if (aim != null) {
			return Tools.isPointInSector(XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
					baseInfo[INFO_OBJ_X],
					baseInfo[INFO_OBJ_Y],
					property[PRO_VIEW_A], property[PRO_VIEW_R] + 30,
					aim.baseInfo[INFO_OBJ_X],
					aim.baseInfo[INFO_OBJ_Y]);
		} else {
			return false;
		}
	}

	public boolean isMyTeamInRemoteAttArea() {
		// This uses a fixed angle of 256 and the melee radius plus 20, so it checks whether the
		// mark is already close.
		XObject aim = getWayMark();
		if (aim != null) {
			return Tools.isPointInSector(XObject.getDirectionAngle(baseInfo[INFO_OBJ_DIR]),
					baseInfo[INFO_OBJ_X],
					baseInfo[INFO_OBJ_Y],
					256, property[PRO_ATTACK_R] + 20,
					aim.baseInfo[INFO_OBJ_X],
					aim.baseInfo[INFO_OBJ_Y]);
		} else {
			return false;
		}
	}

	/**    
	 * 判断是否向路点移动
	 * @return boolean
	 */
	public boolean checkPursueWay() {
		boolean isPursue = false;
		// As a side effect, an allied fighter turns toward its mark. It follows a hero only while
		// the hero is in view but not already close, and it always follows a non-hero waypoint.
		if (isMyTeam()) {
			XObject obj = getWayMark();
			setDirection(getDirFaceWith(obj));
			if (obj instanceof XHero) {
				if (IsMyTeamInViewArea() && !isMyTeamInRemoteAttArea()) {
					isPursue = true;
				}
			} else {
				isPursue = true;
			}
		}
		return isPursue;
	}

	/**
	 * The hero is returned when the mark index is negative, the object is missing, or the mark's
	 * switch variable is set. Reaching the mark's box moves PRO_WAY_MARK on to the next point, but
	 * the current mark is still returned this frame.
	 */
	public XObject getWayMark() {
		if (property[PRO_WAY_MARK] >= 0) {
			XObject obj = CGame.getObject(property[PRO_WAY_MARK]);
			if (obj != null) {
                property[PRO_WAY_ACTIVE]=obj.baseInfo[dActorClass.Index_Param_WAYPOINT_WAYACTIVE];
                // A positive system variable named by the mark's WAYACTIVE parameter redirects the
                // enemy to the hero.
                if(property[PRO_WAY_ACTIVE]>0&&CGame.systemVariates[property[PRO_WAY_ACTIVE]]>0){
                	return CGame.curHero;
                }else
				if (Tools.isPointInRect_XYXY(baseInfo[INFO_OBJ_X],baseInfo[INFO_OBJ_Y],obj.getActivateBox())) {
					property[PRO_WAY_MARK] = obj.baseInfo[dActorClass.Index_Param_WAYPOINT_NEXTPOINT];
				}
				return obj;
			}

		}
		return CGame.curHero;
	}

	public boolean attack() {
		// An allied attacker hits enemy-team actors. An enemy attacker hits every hero and then
		// allied actors. Any successful hurtBy makes the result true.
		boolean beAttacked = false;
		if (this.isMyTeam()) {
			// 检查攻击范围
			for (int i = CGame.pActorEnemyTeam; --i >= 0; ) {
				XObject obj = 
					CGame.objList[
					CGame.actorEnemyTeam[i]];
				if (obj != null) {
					if (obj == this) {
						continue;
					}
					if (!obj.canBeHurt()) {
						continue;
					}
					if (Tools.isRectIntersect(this.getAttackBox(),
							obj.getCollisionBox())) {
						if (obj.hurtBy(this)) {
							beAttacked = true;
						}
					}
				}
			}
		} else if (this.isEnemyTeam()) {
				for (int i = 0; i<CGame.heros.length; i++) {
					if (Tools.isRectIntersect(this.getAttackBox(),CGame.heros[i].getCollisionBox())) {
						if (CGame.heros[i].hurtBy(this)) {
							beAttacked = true;
						}
					} 
				}
			for (int i = CGame.pActorMyTeam; --i >= 0; ) {
				XObject obj = 
					CGame.objList[
					CGame.actorMyTeam[i]];
				if (obj != null) {
					if (obj == this) {
						continue;
					}
					if (!obj.canBeHurt()) {
						continue;
					}
					if (Tools.isRectIntersect(this.getAttackBox(),
							obj.getCollisionBox())) {
						if (obj.hurtBy(this)) {
							beAttacked = true;
						}
					}
				}
			}
		}
		return beAttacked;
	}
	     
    public boolean hurtBy(XObject hero) {
    	// With FL_VISIBLE clear, the enemy takes no hits at all.
    	if (checkFlag(FL_VISIBLE) == false) {
			return false;
		}
    	// There is no block or damage while defending or waiting, or while hurt with hurt_timer
    	// running.
    	if(baseInfo[INFO_OBJ_STATE] != ST_OBJ_DEFENCE
				&& baseInfo[INFO_OBJ_STATE] != ST_OBJ_WAIT&&
    		!(baseInfo[INFO_OBJ_STATE] == ST_OBJ_HURT&&hurt_timer > 0)){
    		int buf_rate;
    		// The defence chance depends on where the current hero is, not the attacker. Facing
    		// the hero uses the full rate, the back uses a third, and the sides use two thirds,
    		// with integer division: rate 30 gives 30, 10 and 20, and rate 10 gives 10, 3 and 6.
    		if(getDirFaceWith(CGame.curHero)==baseInfo[INFO_OBJ_DIR]){
    			buf_rate=property[PRO_DEFENCE_RATE];
    		}else if(this.getBackDirection()==getDirFaceWith(CGame.curHero)){
                buf_rate=property[PRO_DEFENCE_RATE]/3;
            }else{
                 buf_rate=property[PRO_DEFENCE_RATE]/3*2;
            }
    	    // A stunned fighter never blocks. A successful block faces the attacker, enters the
    	    // defence state and returns false, so no damage is counted.
    	    if (Tools.isHappened(buf_rate)&&!aaOpen[AA_FAINT]) {
    	    	setDirection(getDirFaceWith(hero));
    	        setState(ST_OBJ_DEFENCE);
    	    }else{
    	    	return super.hurtBy(hero);	
    	    }
	    }else{
	        return false;
	    }

		return false;
    }  
    public boolean hurtByBullet(Bullet bullet) {
    	// The bullet path uses the same state guard and block chance, but it does not turn to face
    	// the shooter and has no visibility check.
    	if(baseInfo[INFO_OBJ_STATE] != ST_OBJ_DEFENCE
				&& baseInfo[INFO_OBJ_STATE] != ST_OBJ_WAIT&&
    		!(baseInfo[INFO_OBJ_STATE] == ST_OBJ_HURT&&hurt_timer > 0)){
    		int buf_rate;
    		if(getDirFaceWith(CGame.curHero)==baseInfo[INFO_OBJ_DIR]){
    			buf_rate=property[PRO_DEFENCE_RATE];
    		}else if(this.getBackDirection()==getDirFaceWith(CGame.curHero)){
                buf_rate=property[PRO_DEFENCE_RATE]/3;
            }else{
                 buf_rate=property[PRO_DEFENCE_RATE]/3*2;
            }
    	    if (Tools.isHappened(buf_rate)&&!aaOpen[AA_FAINT]) {
    	    	setState(ST_OBJ_DEFENCE);
    	    }else{
    	    	return super.hurtByBullet(bullet);	
    	    }
	    }else{
	        return false;
	    }

		return false;
    }  
	public void paint(Graphics g, int x, int y) {
		super.paint(g, x, y);
	}
}
