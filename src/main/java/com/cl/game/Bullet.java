/*
 * Keeps a fixed pool of 40 bullets and runs their whole life each tick. add() fills the lowest
 * free slot, which inactiveHead tracks, and turns an angle plus a length into velocity and
 * acceleration components. action() walks the pool backwards: it advances animation, applies hits
 * against heroes, the team list and the enemy list, then moves each live bullet. A bullet is sent
 * to setToDie() when it hits, leaves the camera or map, or meets a wall. setToDie() either frees
 * the slot at once or lets the die action play before destroy() frees it and pulls inactiveHead
 * back; drawing walks the whole pool or takes single slots that updateBulletDrawPosInfo() passed
 * to Map.insertDrawObject.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;

/**
 * 子弹类，进入游戏的每个子弹都属于此类
 */
public class Bullet {
	public String name;						//名称
	/**
	 * Holds all per-bullet state, indexed by the PRO_ constants; PRO_SHELL_ID is the slot index
	 * while in use and -1 while free.
	 */
	public int property[] = new int[PRO_LENGTH];
	/**
	 * Element 0 is passed to drawFrame and getBoxesInfo as the current frame; both elements are
	 * reset to 0 when the action changes, and the action counts as finished when both are 0 again.
	 */
	public short actionSquenceController[] = new short[2]; //动画播放控制

	/**
	 * Ready-made PRO_FLAG values built from the FLAG_ bits below, e.g. TYPE_COMMON_MYTEAM is
	 * FLAG_ATTACK_ENEMY plus FLAG_IN_SKY (8 + 1 = 9), and TYPE_COMMON_ENEMY is FLAG_ATTACK_MYTEAM,
	 * FLAG_ATTACK_HERO and FLAG_IN_SKY (1024 + 4 + 1 = 1029).
	 */
	public static final int TYPE_COMMON_MYTEAM		= (1 << 3) +(1 << 0);		//通用我方行为
	public static final int TYPE_COMMON_ENEMY			= (1 << 10) + (1 << 2) + (1 << 0);		//通用敌人行为
	public static final int TYPE_COMMON_HERO			= (1 << 4) + (1 << 3) +(1 << 0);		//通用玩家行为
	/**
	 * TYPE_BOSS1 carries FLAG_LIGHTNING, so hits do not end it; TYPE_BOSS5 carries FLAG_FOLLOW_AIM
	 * and FLAG_KNOCK_DESTROY.
	 */
	public static final int TYPE_BOSS1				= (1 << 6) + (1 << 2) +(1 << 0);
	public static final int TYPE_BOSS4				= (1 << 7) + (1 << 2) +(1 << 0);
	public static final int TYPE_BOSS5				= (1 << 9) + (1 << 8) + (1 << 2) +(1 << 0);

	/**
	 * 子弹是否是立即打击类的基本信息常量
	 */
	public static final int FLAG_IN_SKY			= 1<<0;   					//子弹在空中就起作用
	public static final int FLAG_ON_GROUND		= 1<<1;					//子弹遇到地面才作用
	/**
	 * action() also tests the my-team actor list under this bit, so a bullet with it set can hit
	 * heroes and team members alike.
	 */
	public static final int FLAG_ATTACK_HERO	= 1<<2;					//子弹攻击玩家
	public static final int FLAG_ATTACK_ENEMY	= 1<<3;					//子弹攻击敌人
	public static final int FLAG_ATTACK_GOODS	= 1<<4;					//子弹攻击物件
	public static final int FLAG_MIRROR			= 1<<5;					//子弹镜像
	/**
	 * A lightning bullet is never set to die by a hit; action() ends it when its animation action
	 * finishes.
	 */
	public static final int FLAG_LIGHTNING		= 1<<6;					//子弹为闪电，穿透攻击
	public static final int FLAG_REBOUND		= 1<<7;					//子弹反弹，进行角度反转
	public static final int FLAG_FOLLOW_AIM		= 1<<8;					//子弹跟随目标
	public static final int FLAG_KNOCK_DESTROY	= 1<<9;					//子弹撞击销毁
	public static final int FLAG_ATTACK_MYTEAM	= 1<<10;				//子弹攻击我方

	/**
	 * 子弹对象的属性下标
	 */
	public static final byte PRO_SHELL_ID		= 0;					//子弹的id，小于0表示未使用
	public static final byte PRO_STATE     		= 1;					//状态机
	public static final byte PRO_FLAG 			= 2;					//子弹的基本属性，比如立即打击类或者延迟类
	public static final byte PRO_ANIMATION_ID	= 3;					//动画的id
	public static final byte PRO_ACTION_ID		= 4;					//动画中的action的id
	public static final byte PRO_DIE_ACTION_ID	= 5;					//爆炸的动作id，爆炸与飞行在一个图片当中，这样是为了配合action的时间控制
	public static final byte PRO_X				= 6;
	public static final byte PRO_Y				= 7;
	public static final byte PRO_V				= 8;					//初始速度
	public static final byte PRO_A				= 9;					//加速度
	public static final byte PRO_VX				= 10;					//水平速度
	public static final byte PRO_VY				= 11;					//垂直速度
	public static final byte PRO_AX				= 12;					//水平加速度
	public static final byte PRO_AY				= 13;					//垂直加速度
	public static final byte PRO_ANGLE_A		= 14;					//加速度的角度
	public static final byte PRO_ANGLE_V		= 15;					//初速度的角度
	public static final byte PRO_ATK 			= 16;					//攻击力
	public static final byte PRO_IS_PHY_ATK 	= 17;					//是否物理攻击

	/**
	 * 子弹状态下标
	 */
	public static final byte ST_MOVE			= 0; //移动
	public static final byte ST_DIE				= 1; //爆炸/死亡

	/**
	 * 属性数量
	 */
	private static final byte PRO_LENGTH		= 18;

	/**
	 * 游戏中子弹的最大数量为40
	 */
	public static Bullet[] bullets = new Bullet[40];

	public XObject objAttack;								//发射者

	/**
	 * Index of the slot add() fills next, always the lowest free slot, with 40 meaning the pool is
	 * full; add() moves it forward past used slots and destroy() moves it back down to a freed
	 * lower slot.
	 */
	private static int inactiveHead = 0;

	/**
	 * Raised by add(), lowered by destroy(), set to 0 by destroyAll().
	 */
	public static int bulletCount = 0;		//当前子弹个数

	static{
		// Every slot is created here, so add() never allocates during play.
		for(int i = 0;i < 40; i++){
			bullets[i] = new Bullet();
			bullets[i].property[PRO_SHELL_ID] = -1;
		}
	}

	/**
	 * 销毁数组所有元素
	 */
	public static void destroyAll(){
		// 0 is correct here because every slot is freed in the loop below.
		inactiveHead = 0;
		bulletCount = 0;
		for(int i = 0;i < 40; i++){
			bullets[i].property[PRO_SHELL_ID] = -1;
			bullets[i].name = null;
			bullets[i].objAttack = null;
		}
	}

	public static void initBullet(){
	}

	/**
	 *
	 * @param name						// 子弹的名字
	 * @param flag						// 子弹的基本属性，比如立即打击类或者延迟类
	 * @param animationID				// 动画下标
	 * @param actionID					// 动画中的action的下标
	 * @param whichActionIsDestroy      // 子弹销毁的动作id，-1表示直接消失
	 * @param x							// 出生点的x坐标
	 * @param y							// 出生点的y坐标
	 * @param angleA					//加速度的角度
	 * @param accel						//加速度的数值
	 * @param angleV					//初速度的角度
	 * @param speed						//初始速度
	 * @param attack					//攻击力
	 * @param objAttack					//发射者
	 * @param is360Angle				//角度是否以0–360度给出，是则换算为256分度
	 * @return 新加入的子弹，失败时为null
	 */
	public static Bullet add(String name, int flag, int animationID,
			int actionID,int whichActionIsDestroy, int x,int y,int angleA,int accel,int angleV,int speed,int attack,XObject objAttack,boolean is360Angle) {

		// The range check runs before the conversion to 256 units, so angles already given in 256
		// units must still be below 360.
		if(angleA < 0 || angleA >= 360 || angleV < 0 || angleV >= 360){
			return null;
		}
		if (inactiveHead == 40)
			return null;
		// Ground bullets are refused when the build layer at the spawn point holds a tile (any
		// value above -1).
		if((flag & Bullet.FLAG_ON_GROUND) == Bullet.FLAG_ON_GROUND){	//子弹遇到地面才作用
			if(Map.getLayerData(Map.MAP_LAYER_BUILD, x, y) > -1){
				return null;
			}
		}

		Bullet o;
		if(is360Angle){
			// Converts degrees to 256 units, e.g. 90 becomes 90*256/360 = 64 and 359 becomes 255.
			angleA=angleA*256/360;
			angleV=angleV*256/360;
		}

		o = bullets[inactiveHead];
		o.name = name;
		// The stored id is the slot index; destroy() uses it to pull inactiveHead back.
		o.property[PRO_SHELL_ID] 				= inactiveHead;

		o.property[PRO_STATE] 					= ST_MOVE;
		o.property[PRO_FLAG] 					= flag;
		o.property[PRO_ANIMATION_ID] 			= animationID;
		o.property[PRO_ACTION_ID] 				= actionID;
		o.property[PRO_DIE_ACTION_ID] 			= whichActionIsDestroy;

		o.property[PRO_ANGLE_A] 				= angleA;
		o.property[PRO_ANGLE_V] 				= angleV;

		o.property[PRO_X] 						= x;
		o.property[PRO_Y] 						= y;

		o.property[PRO_V] 						= speed;
		o.property[PRO_A] 						= accel;

		// Components come from the stored length and angle; action() adds AX/AY to VX/VY every
		// tick.
		o.property[PRO_AX] 						= Tools.lenCos(o.property[PRO_A],o.property[PRO_ANGLE_A]);	//水平加速度
		o.property[PRO_AY] 						= Tools.lenSin(o.property[PRO_A],o.property[PRO_ANGLE_A]);	//垂直加速度

		o.property[PRO_VX] 						= Tools.lenCos(o.property[PRO_V],o.property[PRO_ANGLE_V]);	//水平速度
		o.property[PRO_VY] 						= Tools.lenSin(o.property[PRO_V],o.property[PRO_ANGLE_V]);	//垂直速度

		o.property[PRO_ATK] 					= attack;
		o.objAttack 							= objAttack;

		// Scans for the next free slot starting just past the one taken; each used slot passed
		// moves inactiveHead by one, so with none free it ends at 40. Example: slot 3 taken, 4
		// used, 5 free gives inactiveHead 5.
		inactiveHead++;

		for (int i = inactiveHead; i < 40; i++)
			if (bullets[i].property[PRO_SHELL_ID] < 0) {
				inactiveHead = i;
				break;
			} else
				inactiveHead++;
		bulletCount++;

		return o;
	}

	/**
	 *
	 * 对象被设置为死亡动画
	 */
	public void setToDie(){
		if(property[PRO_DIE_ACTION_ID] == -1){	//遇到表明子弹不需要死亡动画，爆炸后直接消失就可以了
			destroy();
			return;
		}
		// Otherwise the bullet stays in its slot in ST_DIE until action() sees the die action
		// finish.
		setAnimationAction(property[PRO_DIE_ACTION_ID]);
		property[PRO_STATE] = Bullet.ST_DIE;
	}

	private final void setAnimationAction(int animationActionID){
		property[PRO_ACTION_ID] = animationActionID;  //记住，下标是从0开始
		// Both counters are reset so the new action plays from its start; isActionOver() reads
		// this same pair.
		actionSquenceController[0] = 0;
		actionSquenceController[1] = 0;
	}

	private void destroy(){

		// Moving inactiveHead down to the freed slot keeps it at the lowest free index, so the
		// next add() reuses this slot.
		if(property[PRO_SHELL_ID] < inactiveHead){
			inactiveHead = property[PRO_SHELL_ID];
		}

		property[PRO_SHELL_ID] = -1;
		name = null;
		objAttack = null;
		
		bulletCount--;
	}

	private boolean isActionOver() {
		// True when both counters are 0, the state setAnimationAction() leaves; action() calls
		// updateAnimation() before testing this, so the controller has been advanced first.
		return actionSquenceController[0] == 0 && actionSquenceController[1] == 0;
	}

	private void updateAnimation() {
		//更新动画
		Animation anim = CGame.animations[property[PRO_ANIMATION_ID]];
		// The controller pair is passed in and updated in place, so each bullet keeps its own
		// playback state.
		anim.updateActionSquenceController((short)property[PRO_ACTION_ID], actionSquenceController);
	}


	/**
	 *
	 * 逻辑
	 */
	public static void logicBullet() {
		// action() moves every bullet in the pool, so one call is one tick.
		action();
	}

	/**
	 * 画
	 * @param g
	 */
	public static void drawBullet(Graphics g) {
		for (int i = 0; i < bullets.length; i++) {
			// Only slots in use are drawn. World coordinates become screen coordinates by
			// subtracting the map's top-left offset.
			if (bullets[i].property[PRO_SHELL_ID] >= 0)
				bullets[i].paint(g,bullets[i].property[PRO_X] - Map.topLeftX, bullets[i].property[PRO_Y] - Map.topLeftY);
		}
	}

	/**
	 * 画 id
	 * @param g
	 * @param bulletID
	 */
	public static void drawBullet(Graphics g, int bulletID)
	{
		// Expects a slot index such as the node id given by updateBulletDrawPosInfo();
		// out-of-range ids are ignored.
		if (bulletID < 0 || bulletID >= bullets.length)
			return;
		bullets[bulletID].paint(g,bullets[bulletID].property[PRO_X] - Map.topLeftX, bullets[bulletID].property[PRO_Y] - Map.topLeftY);
	}

	/**
	 * 更新子弹位置，等待根据y坐标 进行屏幕上的排序输出，达到遮挡效果
	 */
	public static void updateBulletDrawPosInfo() {
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i].property[PRO_SHELL_ID] >= 0){
				// Positions are cut to short for the draw list, and every bullet passes 50 as
				// sub_pos.
				short x_pos = (short)bullets[i].property[PRO_X];
				short y_pos = (short)bullets[i].property[PRO_Y];
				short sub_pos = 50;
				// The slot index is the node id, matching the bulletID parameter of
				// drawBullet(Graphics, int).
				Map.insertDrawObject((short)i, Map.NODE_TYPE_BULLET, x_pos, y_pos ,sub_pos);
			}
		}
	}

	/**
	 * 画
	 * @param g
	 * @param x :参数为屏幕坐标
	 * @param y
	 */
	public void paint(Graphics g, int x, int y) {
		Animation anim = CGame.animations[property[PRO_ANIMATION_ID]];
		// The last argument mirrors the frame when FLAG_MIRROR is set in PRO_FLAG.
		anim.drawFrame(g,property[PRO_ACTION_ID],actionSquenceController[0],x,y,(property[PRO_FLAG] & Bullet.FLAG_MIRROR) == Bullet.FLAG_MIRROR);
	}

	/**
	 * 子弹的活动行为
	 */
	public static void action() {
		boolean isDestroy = false;


		// Walks from slot 39 down to 0, skipping free slots.
		for (int i = 40-1; i >= 0; i--) {
			isDestroy = false;
			if (bullets[i].property[Bullet.PRO_SHELL_ID] < 0)
				continue;
			Bullet shell = bullets[i];
			// Animation advances before any state test, so a dying bullet is freed no sooner than
			// the tick after setToDie().
			shell.updateAnimation();

			//bullet的状态为死亡动画时候，
			if (shell.property[PRO_STATE] == Bullet.ST_DIE) {//如果爆炸动画播放完成，则销毁
				if(shell.isActionOver()){
					shell.destroy();
				}
				// A dying bullet neither moves nor hits anything.
				continue;
			}


			short[] attackBound;
			short[] collisionBound;
			boolean haveAttackBound = true;
			// Box type 2 of the current frame is the hit area; an all-zero box means this frame
			// has none, and then heroes and the team are not tested.
			attackBound = CGame.animations[shell.property[Bullet.PRO_ANIMATION_ID]].getBoxesInfo((byte)2, shell.property[Bullet.PRO_ACTION_ID], shell.actionSquenceController[0]);
			if(attackBound[0] == 0 && attackBound[1] == 0 && attackBound[2] == 0 && attackBound[3]== 0){
				haveAttackBound = false;
			}
			// Moved by the bullet position so it can be compared with the actors' collision boxes.
			Tools.translate2MapCoordinate(attackBound,shell.property[Bullet.PRO_X],shell.property[Bullet.PRO_Y]);


			// The hero and team loops do not break on a hit, so a non-lightning bullet can hurt
			// several of them in one tick before it dies.
			if(((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_ATTACK_HERO) == Bullet.FLAG_ATTACK_HERO) && haveAttackBound)
			{
				//遍历玩家
				for(int ii = 0;ii < CGame.heros.length;ii++){

					collisionBound = CGame.heros[ii].getCollisionBox();
					if(Tools.isRectIntersect(attackBound, collisionBound)){
						if(CGame.heros[ii].hurtByBullet(shell)){
							if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_LIGHTNING) != Bullet.FLAG_LIGHTNING){	//如果不是闪电类，才销毁
								isDestroy = true;
							}

						}
					}
				}

				
				int id=CGame.pActorMyTeam;
				// The post-decrement visits indices pActorMyTeam-1 down to 0; null entries are
				// skipped.
				while(id-->0){
					XObject obj = CGame.objList[ CGame.actorMyTeam[id] ];
					if (obj == null)
						continue;
					collisionBound = obj.getCollisionBox();
					if(Tools.isRectIntersect(attackBound, collisionBound)){
						if(obj.hurtByBullet(shell)){
							if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_LIGHTNING) != Bullet.FLAG_LIGHTNING){	//如果不是闪电类，才销毁
								isDestroy = true;
							}
						}
					}
				}
			}

			//如果攻击怪物或者物件
			if(((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_ATTACK_ENEMY) == Bullet.FLAG_ATTACK_ENEMY) ||
			   ((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_ATTACK_GOODS) == Bullet.FLAG_ATTACK_GOODS)){
				// Same backward walk over the enemy list; it stops at the first hit that ends the
				// bullet.
				int id=CGame.pActorEnemyTeam;
				while(id-->0){
					XObject obj = CGame.objList[ CGame.actorEnemyTeam[id] ];
					if (obj == null)
						continue;
					collisionBound = obj.getCollisionBox();
					if(Tools.isRectIntersect(attackBound, collisionBound)){
						if(obj.hurtByBullet(shell)){
							if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_LIGHTNING) != Bullet.FLAG_LIGHTNING){	//如果不是闪电类，才销毁
								isDestroy = true;
								break;
							}
						}
					}
				}
			}


			//闪电类子弹在动画播放完毕时销毁
			if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_LIGHTNING) == Bullet.FLAG_LIGHTNING && shell.isActionOver()){
				isDestroy = true;
			}


			//跟随
			if(!isDestroy){

				// Re-aims both angles at the current hero every tick, keeping the stored lengths,
				// then rebuilds all four components.
				if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_FOLLOW_AIM) == Bullet.FLAG_FOLLOW_AIM){


					// Following always aims at CGame.curHero, with its position taken as the
					// target point. Both angles are re-aimed every frame.
					int tempX = CGame.curHero.baseInfo[XObject.INFO_OBJ_X];
					int tempY = CGame.curHero.baseInfo[XObject.INFO_OBJ_Y];

					int tempXo = shell.property[Bullet.PRO_X];
					int tempYo = shell.property[Bullet.PRO_Y];

					int xoff = tempX - tempXo;
					int yoff = tempY - tempYo;

					int angleA;
					int angleV;

					int accel;
					int speed;

					angleA = Tools.arcTan(xoff,yoff);
					angleV = angleA;

					shell.property[Bullet.PRO_ANGLE_A] = angleA;
					shell.property[Bullet.PRO_ANGLE_V] = angleV;

					accel = shell.property[Bullet.PRO_A];
					speed = shell.property[Bullet.PRO_V];

					shell.property[Bullet.PRO_AX] = Tools.lenCos(accel,angleA);
					shell.property[Bullet.PRO_AY] = Tools.lenSin(accel,angleA);

					shell.property[Bullet.PRO_VX] = Tools.lenCos(speed,angleV);
					shell.property[Bullet.PRO_VY] = Tools.lenSin(speed,angleV);

				}


				// Position moves by the old velocity, then velocity gains the acceleration, e.g. x
				// 100, vx 3, ax 1 gives x 103 and vx 4, then x 107 on the next tick.
				int tempX = shell.property[Bullet.PRO_X];
				int tempY = shell.property[Bullet.PRO_Y];

				int vx = shell.property[Bullet.PRO_VX];
				int vy = shell.property[Bullet.PRO_VY];

				int ax = shell.property[Bullet.PRO_AX];
				int ay = shell.property[Bullet.PRO_AY];

				tempX += vx;
				tempY += vy;

				vx += ax;
				vy += ay;

				shell.property[Bullet.PRO_VX] = vx;
				shell.property[Bullet.PRO_VY] = vy;



				//屏幕之外，开枪无效
				if(!Tools.isPointInRect(tempX,tempY,
						XCamera.camera_box[0],XCamera.camera_box[1],XCamera.camera_box[2]-1,XCamera.camera_box[3]-1)){
					shell.setToDie();
					continue;
				}
				//地图之外无效
				if(!Tools.isPointInRect(tempX,tempY,0,0,Map.getCurrent().getMapWidth() -1,Map.getCurrent().getMapHeight() -1)){
					shell.setToDie();
					continue;
				}

				//墙面无效
				if((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_IN_SKY) == Bullet.FLAG_IN_SKY ||
				 ((shell.property[Bullet.PRO_FLAG] & Bullet.FLAG_ON_GROUND) == Bullet.FLAG_ON_GROUND &&
				 (Map.isCollision(tempX,tempY) == 0))){
					{
						int secondHas = 1;//0表示当前子弹与后面某个子弹处于同一地图位置
						int thisPosInd = Map.getCurMapPos(shell.property[Bullet.PRO_X], shell.property[Bullet.PRO_Y]);

						for(int tmpCheckInd = 40-1;tmpCheckInd > i;tmpCheckInd--)
							if(Bullet.bullets[tmpCheckInd].property[Bullet.PRO_SHELL_ID] >= 0){
								int tmpBulletPos = Map.getCurMapPos(Bullet.bullets[tmpCheckInd].property[Bullet.PRO_X],
																	Bullet.bullets[tmpCheckInd].property[Bullet.PRO_Y]);
								if(thisPosInd == tmpBulletPos){
									secondHas = 0;	//当前要射出的箭和后面任意相同
								}else{
									secondHas = 1;

								}
							}
					}
					// Position is written only after every bounds and wall check has passed.
					shell.property[Bullet.PRO_X] = tempX;
					shell.property[Bullet.PRO_Y] = tempY;
				}
				else{
					shell.setToDie();
				}

			}else{
				shell.setToDie();
			}
		}
	}
}
