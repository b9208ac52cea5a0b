/*
 * Provides the abstract base for map objects in a J2ME game. Each object keeps its core values in
 * the short array baseInfo (class index, flags, state, layer, animation and action, position,
 * activation box, facing) and its stats in the int array property. Every tick, action() runs
 * status-effect timers and scans for a script, then dispatches on the state to doXxx hooks that
 * subclasses override. setState() records the previous state and calls the subclass's setAction().
 * Movement methods test one step against map collision, battlefields and colliding objects in
 * CGame.objList, using dstX and dstY as scratch. Damage, popups, status effects, trailer playback
 * and 256-step direction math share these arrays and CGame's tables.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses must supply setAction(), which setState() and setDirection() call to choose the
 * animation action, and initProperty(), which init() calls to fill the property array.
 */
public abstract class XObject {

	/**
	 * The first eight values index eight directions: getDirectionAngle(direction, 8) maps index k
	 * to an angle on a 256-step circle. For example, DIRECT_RIGHT (2) gives 0, DIRECT_DOWN (0)
	 * gives 64 and DIRECT_LEFT (6) gives 128.
	 */
	public static final int DIRECT_0 = 0;
	public static final int DIRECT_RIGHT_DOWN = 1;
	public static final int DIRECT_RIGHT = 2;
	public static final int DIRECT_RIGHT_UP = 3;
	public static final int DIRECT_UP = 4;
	public static final int DIRECT_LEFT_UP = 5;
	public static final int DIRECT_LEFT = 6;
	public static final int DIRECT_LEFT_DOWN = 7;
	public static final int DIRECT_DOWN = 0;
	/**
	 * The sixteen-direction set starts again at 0, so several names share a value.
	 * getDirectionAngle(direction, 16) turns index k into angle 16 * k; for example, index 12
	 * gives 192.
	 */
	public static final int DIRECT_337_5 = 1;
	public static final int DIRECT_315 = 2;
	public static final int DIRECT_292_5 = 3;
	public static final int DIRECT_270 = 4;
	public static final int DIRECT_247_5 = 5;
	public static final int DIRECT_225 = 6;
	public static final int DIRECT_202_5 = 7;
	public static final int DIRECT_180 = 8;
	public static final int DIRECT_157_5 = 9;
	public static final int DIRECT_135 = 10;
	public static final int DIRECT_112_5 = 11;
	public static final int DIRECT_90 = 12;
	public static final int DIRECT_67_5 = 13;
	public static final int DIRECT_45 = 14;
	public static final int DIRECT_22_5 = 15;
	/** 对象缺省保存属性*/
	public static final byte[] SAVED_INFO_DEFAULT = { 
		XObject.INFO_OBJ_FLAG, 
		XObject.INFO_OBJ_STATE, 
		XObject.INFO_OBJ_LAYER,
		XObject.INFO_OBJ_ACTION_ID,
		XObject.INFO_OBJ_X, 
		XObject.INFO_OBJ_Y,
		XObject.INFO_OBJ_DIR,
	};
	
	/** 系统异常类型 */
	public static final byte AA_ICE = 0;
	/**
	 * Status effect types index aaOpen, aaTimer, aaEffectValue, aaActionOpen, ASCAACtrl and
	 * AA_ACTION_ID, so every value must stay below AA_NUM.
	 */
	public static final byte AA_POISON = 1;
	public static final byte AA_FAINT = 2;
	public static final byte AA_MOVE = 3;
	public static final byte AA_ATT = 4;
	public static final byte AA_DEF = 5;
	public static final byte AA_NUM = 6;
	/**
	 * Types from AA_SPECALI upward (move, attack, defence buffs) exclude one another, and only the
	 * types below it are timed down in doAdditionAttack.
	 */
	public static final byte AA_SPECALI = AA_MOVE;
	
	/**
	 * Holds the action played in the CGame.equipIconAniID animation for each effect type, indexed
	 * by the AA_ type.
	 */
	public static final byte[] AA_ACTION_ID = new byte[] {
		3, 4, 5, 5, 3, 4
	};
	
	/**
	 * Holds one two-entry sequence controller per effect type for the effect icon animation that
	 * showAAEffect advances and draws.
	 */
	public short[][] ASCAACtrl = new short[AA_NUM][2];
	public boolean[] aaActionOpen = new boolean[AA_NUM];
	public boolean[] aaOpen = new boolean[AA_NUM];
	/**
	 * Holds the remaining ticks per effect, set by setAdditionAttack as time * 1000 / 60.
	 */
	public int[] aaTimer = new int[AA_NUM];
	/**
	 * Holds what an effect needs to be undone or applied: the saved move speed for ice, damage per
	 * hit for poison, and the added amount for the buffs.
	 */
	public short[] aaEffectValue = new short[AA_NUM];
	protected boolean isHurt;
	public int cutInState;
	public int cutOutState;
	
	/**
	 * Records the spawn position that init() reads from baseInfo before initProperty runs.
	 */
	protected short pointerFirstBornX, pointerFirstBornY;
	protected int jump_dst_x;
	protected int jump_dst_y;
	protected int spray_id = -1;

	
	/****************************  基本属性  *********************************/
	/**
	 * 这个short数组用来存储对象的基本数值.
	 */
	public short[] baseInfo;
	///******************** baseInfo 的索引值 *******************/
	/**
	 * 对象的数据的数量.
	 */
	public static final byte INFO_OBJ_LENGTH = 16;
	/**
	 * baseInfo index constants run 0 to 15, so a baseInfo array needs at least this many entries;
	 * setDirection checks the length before writing INFO_OBJ_DIR.
	 */
	public static final byte INFO_OBJ_BASE_LENGTH = 16;
	/**
	 * 职业索引数据，关联了与之相关的对象属性，动画，脚本，声音等数据.
	 */
	public static final byte INFO_OBJ_CLASS_IDX = 0;
	/**
	 * 对象的 id 值，用于区分不同对象.
	 */
	public static final byte INFO_OBJ_ACTOR_ID = 1;
	/**
	 * 对象的 Flag 标志位.
	 */
	public static final byte INFO_OBJ_FLAG = 2;
	/**
	 * 对象的基本状态.
	 */
	public static final byte INFO_OBJ_STATE = 3;
	/**
	 * 对象所在的层.
	 */
	public static final byte INFO_OBJ_LAYER = 4;
	/**
	 * 对象的脚本块指针.
	 */
	public static final byte INFO_OBJ_SCRIPT_ID = 5;

	/**
	 * 动画编号.
	 */
	public static final byte INFO_OBJ_ANIMATION_ID = 6;
	/**
	 * 动作编号.
	 */
	public static final byte INFO_OBJ_ACTION_ID = 7;
	/**
	 * 对象的 X ，Y 坐标.
	 */
	public static final byte INFO_OBJ_X = 8;
	/**
	 * 对象的 X ，Y 坐标.
	 */
	public static final byte INFO_OBJ_Y = 9;
	/**
	 * 对象的激活区域.
	 */
	public static final byte INFO_OBJ_ACITVE_X0 = 10;
	/**
	 * 对象的激活区域.
	 */
	public static final byte INFO_OBJ_ACTIVE_Y0 = 11;
	/**
	 * 对象的激活区域.
	 */
	public static final byte INFO_OBJ_ACTIVE_X1 = 12;
	/**
	 * 对象的激活区域.
	 */
	public static final byte INFO_OBJ_ACTIVE_Y1 = 13;
	/**
	 * Index of the object's data id within baseInfo.
	 */
	public static final byte INFO_OBJ_DATA_ID = 14;
	/**
	 * 对象的朝向.
	 */
	public static final byte INFO_OBJ_DIR = 15;

	/******************** layer 的标识值 *******************/
	public static final short LAYER_BACK_GROUND = 0;
	/**
	 * Layer values stored in baseInfo[INFO_OBJ_LAYER]. moveAStepTowards skips map collision for
	 * LAYER_SKY, and addHP moves a dying XEnemy to LAYER_BACK_GROUND.
	 */
	public static final short LAYER_MIDDLE = 50;
	public static final short LAYER_SKY = 100;

	public static final short OBJECT_TYPE_NONE = 0;
	public static final short OBJECT_TYPE_PHYSICS = 1;
	public static final short OBJECT_TYPE_MAGIC = 2;

	/******************** flag 的标识值 *******************/

	/**
	 * 方向 
	 */
	public static final int FL_flipX = 1 << 0;
	/**
	 * 是否已创建.
	 */
	public static final int FL_CREATE = 1 << 1;
	/**
	 * setAutoMove sets this bit together with FL_DO_LOGIC when the move comes from a script.
	 */
	public static final int FL_GLOBAL_LOGIC = 1 << 2;
	/**
	 * 执行逻辑.
	 */
	public static final int FL_DO_LOGIC = 1 << 3;
	/** 是否可见 */
	public static final int FL_VISIBLE = 1 << 4;
	/** 任务数据保存 */
	public static final int FL_NEED_SAVE = 1 << 5;
	/** 自动移动 */
	public static final int FL_AUTOMOVE = 1 << 6;
	/** 死亡过程中 */
	public static final int FL_IN_DIE_STATE = 1 << 7;
	/** 死亡 */
	public static final int FL_DIED = 1 << 8;
	/** 剧情移动 */
	public static final int FL_AUTOMOVE_IN_SCRIPT = 1 << 9;
	/** 冻结动画序列 */
	public static final int FL_FREEZE_SQUENCE = 1 << 10;
	/** 响应锁匣 */
	public static final int FL_RESPONSE_LOCK_BOX = 1 << 11;
	/**
	 * A trailer keyframe is FRAME_LENGTH (9) bytes: a two-byte frame number at 0, the action id at
	 * 2, two-byte x at 4, two-byte y at 6, and flag bits at 8. The flag bits are the FLAG_
	 * constants below.
	 */
	static final int FRAME_INDEX_POSITION = 0;
	static final int FRAME_FLAG_POSITION = 8;
	static final int FRAME_LENGTH = 9;
	/**
	 * Trailer keyframe flags read by UpdateTrailer: FLAG_FLIP_X faces right, FLAG_HIDE or
	 * FLAG_DEACTIVATE hides the object, and FLAG_KICKOFF_TRAILER ends its timeline.
	 */
	static final int FLAG_FLIP_X = 1 << 0;
	/** 隐藏 */
	static final int FLAG_HIDE = 1 << 1;
	/** 停止 */
	static final int FLAG_DEACTIVATE = 1 << 2;
	/** 结束 */
	static final int FLAG_KICKOFF_TRAILER = 1 << 3;
	/******************** class 的标识值 *******************/
	/**
	 * 是否我方对象.
	 */
	public static final byte FL_CLASS_IS_MYTEAM = 1 << 0;
	/**
	 * 是否敌人对象.
	 */
	public static final byte FL_CLASS_IS_ENEMY = 1 << 1;
	/**
	 * 是否 Boss 对象.
	 */
	public static final byte FL_CLASS_IS_BOSS = 1 << 2;
	/**
	 * 是否物品对象.
	 */
	public static final byte FL_CLASS_IS_GOODS = 1 << 3;
	/**
	 * 是否系统对象.
	 */
	public static final byte FL_CLASS_IS_SYSTEM_OBJECT = 1 << 4;
	/**
	 * 是否 Hero 对象.
	 */
	public static final byte FL_CLASS_IS_HERO = 1 << 5;
	/**
	 * 是否检测碰撞.
	 */
	public static final byte FL_CLASS_CHECK_COLLISION = 1 << 6;
	/**
	 * Class flags are tested against CGame.classFlags[class index] through checkClassFlag, not
	 * against baseInfo's flag word.
	 */
	public static final byte FL_OBJ_LEGTH = 12;
	public static final int NUM_BIG2_IMAGE_WIDTH = 25;
	public static final int NUM_BIG2_IMAGE_HEIGHT = 25;
	public static final int NUM_BIG_IMAGE_WIDTH = 15, NUM_BIG_IMAGE_HEIGHT = 15;
	/**
	 * Glyph sizes of the number images that showHintInfo uses to centre and lift damage popups.
	 */
	public static final int NUM_SMALL_IMAGE_WIDTH = 12;
	public static final int NUM_SMALL_IMAGE_HEIGHT = 11;
	/** 属性数据 */
	public int[] property;
	/**
	 * Task numbers as strings. initScriptInfo empties the list, and showTaskInfo prunes it.
	 */
	public Vector vTaskList = new Vector();
	/**
	 * Holds damage popups, each a String[] of {text, tick counter}. addSubHPShow appends them, and
	 * showHintInfo animates and removes them.
	 */
	Vector vSubHP = new Vector();
	public int faceIndex = -1;
	
	/******************** property 的标识值 *******************/
	public static final byte PRO_OBJ_LEVEL = 0;
	/**
	 * property index constants. The property array needs at least PRO_OBJ_LENGTH entries;
	 * PRO_OBJ_NAME_COLOR indexes CGame.SD_COLOR_TABLE.
	 */
	public static final byte PRO_OBJ_TYPE = 1;
	public static final byte PRO_OBJ_MOVE_SPEED = 2;
	public static final byte PRO_OBJ_NAME_ID = 3;
	public static final byte PRO_OBJ_HP = 4;
	public static final byte PRO_OBJ_MAXHP = 5;
	public static final byte PRO_OBJ_MP = 6;
	public static final byte PRO_OBJ_MAXMP = 7;
	public static final byte PRO_OBJ_PHYSICS_ATTACK = 8;
	public static final byte PRO_OBJ_PHYSICS_DEFENCE = 9;
	public static final byte PRO_OBJ_EXP = 10;
	public static final byte PRO_OBJ_MONEY = 11;
	public static final byte PRO_OBJ_ICE = 12;
	public static final byte PRO_OBJ_POISON = 13;
	public static final byte PRO_OBJ_FAINT = 14;
	public static final byte PRO_OBJ_ANTI_ICE = 15;
	public static final byte PRO_OBJ_ANTI_POISON = 16;
	public static final byte PRO_OBJ_ANTI_FAINT = 17;
	public static final byte PRO_OBJ_ICE_RATE = 18;
	public static final byte PRO_OBJ_POISON_RATE = 19;
	public static final byte PRO_OBJ_FAINT_RATE = 20;
	public static final byte PRO_OBJ_NAME_COLOR = 21;
	public static final byte PRO_OBJ_FACE_ID = 22;
	public static final byte PRO_OBJ_LENGTH = 23;
	/** 方向常数 */
	public static final byte DIR_LEFT = 0;
	/**
	 * Four-way facing values stored in baseInfo[INFO_OBJ_DIR]. They also index DIRECTION_ANGLE.
	 */
	public static final byte DIR_RIGHT = 1;
	public static final byte DIR_UP = 2;
	public static final byte DIR_DOWN = 3;
	public int logicRunTime = 0;
	/**
	 * 对象的状态 ：站.
	 */
	public static final byte ST_OBJ_STOP = 0;
	/**
	 * 对象的状态 ：移动.
	 */
	public static final byte ST_OBJ_MOVE = 1;
	/**
	 * 对象的状态 ：等待.
	 */
	public static final byte ST_OBJ_WAIT = 2;
	/**
	 * 对象的状态 ：对话.
	 */
	public static final byte ST_OBJ_DIALOG = 3;
	/**
	 * 对象的状态 ：自动移动.
	 */
	public static final byte ST_OBJ_AUTOMOVE = 4;
	/**
	 * 对象的状态 ：攻击.
	 */
	public static final byte ST_OBJ_ATTACK = 5;
	/**
	 * 对象的状态 ：受伤.
	 */
	public static final byte ST_OBJ_HURT = 6;
	/**
	 * 对象的状态 ：防御.
	 */
	public static final byte ST_OBJ_DEFENCE = 7;
	/**
	 * 对象的状态 ：死亡.
	 */
	public static final byte ST_OBJ_DIE = 8;
	/**
	 * 对象的状态数量.
	 */
	public static final byte ST_OBJ_LENGHT = 9;

	/**
	 * Counts objects currently auto-moving for a script. setAutoMove increments it, and autoMove
	 * decrements it when such a move ends.
	 */
	public static byte autoMoveNumInScript = 0;
	

	public static short remain_speed;
	public boolean hasWord;
	public boolean isInScriptRunning;
	/**
	 * These static scratch boxes are shared by all objects. isCollisionWithMe overwrites colbox_1
	 * on each call.
	 */
	public static short[] colbox_1 = new short[4];
	public static short[] colbox_2 = new short[4];

	/**
	 * Byte offsets inside a trailer keyframe, used together with the FRAME_ constants.
	 */
	static final int ACTION_ID_POSITION = 2;
	static final int POS_X_POSTIION = 4;
	static final int POS_Y_POSITION = 6;
	static final int TEXT_ID_POSITION = 3;
	/**
	 * Per-tick countdowns: action() decrements change_dir_timer, hurt_timer and cold_time by one
	 * while they are positive.
	 */
	public short waitCounter = 0;
	public short cold_time = 0;
	public short scanStartSubScriptID;
	/**
	 * Holds the animation sequence controller: asc[0] is the frame index within the current action
	 * and asc[1] is the delay counter inside that frame. setASC2End sets them to the last frame
	 * and its last delay tick.
	 */
	public short[] asc = new short[2];
	public byte hurt_timer = 0;
	public boolean havePlayWinScript = false;
	public byte PlayerWinDelay = 0;
	public byte change_dir_timer = 0;
	/**
	 * getActivateBox fills and returns this array, so a caller holding the result sees it
	 * overwritten by the next call.
	 */
	public short[] tempBox = new short[4];
	/** 套装数据 */
	public short[] suitInfo;
	/**
	 * Holds the target chosen by setMyAim. It falls back to CGame.curHero.
	 */
	public XObject myAim = null;
	public boolean isActive = false;
	
	/** 各方向对应的角度 */
	public static final short[] DIRECTION_ANGLE = {
		128, 0, 192, 64
	};
	
	/**
	 * Sets how many ticks a damage popup lives before showHintInfo removes it.
	 */
	public static final int SHOW_DEC_HP_TIME = 10;

	/**
	 * Holds the scratch target position of the movement methods. After a move it holds the
	 * accepted position or the unchanged one.
	 */
	public short dstX, dstY;
	private short cur_face;
	/**
	 * Holds the sequence controller of the runtime face animation, started at 0,0 by
	 * openRuntimeFace.
	 */
	private short[] face_asc = new short[2];
	private boolean bShowRuntimeFace;
	public byte[][] currentConditions;
	public byte[][] currentConducts;
	/**
	 * Holds the knockback angle on the 256-step circle, computed by setHurtMoveInfo and used by
	 * moveAStepTowardsAnyDirect.
	 */
	private int hurtAngle;
	/** 上一个状态 */
	public short prev_state;
	public short conditionIndex = 0;
	/**
	 * Selects this object's row in the current trailer's timelines. UpdateTrailer sets it to -1
	 * when a kickoff flag is reached.
	 */
	int m_timelineIndex;
	/**碰撞盒*/
	public short[] collision_box;
	public short autoMoveEndX;
	public short autoMoveEndY;
	public short autoEndMoveDir;
	public int autoMoveDirChangeCounter;
	/**
	 * Tracks the keyframe UpdateTrailer last matched. It only moves one record per loop pass, so
	 * it follows the trailer frame incrementally.
	 */
	int m_currentKeyFrameIndex = 0;
	public byte hurtID;
	public short hurtMoveDirection;
	public short high;
	public byte[] curScriptConditions;

	public byte deadID;
	String name;
	public byte attackID;

	public static final int NUM_HERO_IMAGE_WIDTH = 12;
	public static final int NUM_HERO_IMAGE_HEIGHT = 11;

	/**
	 * 载入对象属性数据
	 */
	public void init(short[] buf) {
		// The passed array itself becomes baseInfo, so later writes through either reference
		// change this object. The state is reset before CGame.initObjectScript sees the object.
		baseInfo = buf;
		baseInfo[INFO_OBJ_STATE] = 0;
		CGame.initObjectScript(this);
		
		//记录出生点
		pointerFirstBornX = baseInfo[INFO_OBJ_X];
		pointerFirstBornY = baseInfo[INFO_OBJ_Y];
		
		initProperty();
		
		name = "穿越小子";
		
		isActive = false;
	}

	/**
	 * 设置套装部件
	 */
	public void setSuit(int mlgIdx, int iIdx, int pIdx) {
		
		// The suit table is copied lazily from the animation's default on first use. Objects whose
		// animation id is -1 get no suit, and the write below is skipped.
		if(null == suitInfo && -1 != baseInfo[INFO_OBJ_ANIMATION_ID])
			suitInfo = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]].getDefaultMLGInfo();
		
		// Packs the image index into the high byte and the piece index into the low byte; for
		// example, iIdx 3 and pIdx 5 give 0x0305. getSuit splits the value back.
		if (null != suitInfo)
			suitInfo[mlgIdx] = (short) ((iIdx << 8) | pIdx & 0xFF);
	}
	/**
	 * 获取套装部件
	 */
	private short[] getSuit(int mlgIdx) {
		
		// Returns {mlgIdx, image index, piece index}, the reverse of the packing in setSuit. An
		// image index of 128 or more comes back negative because the short is shifted with its
		// sign.
		short cur_info = suitInfo[mlgIdx];
		short[] result = new short[]{(short)mlgIdx,(short)(cur_info >> 8),(short)(cur_info & 0xFF)};
		return result;
	}
	
	public void putOnAPiece(short[] piece)
	{
		// A piece is {slot, image index, piece index}; a negative slot means nothing is worn.
		if (0 <= piece[0])
		{
			for (int i = 0; i < piece.length; i++)
				setSuit(piece[0], piece[1], piece[2]);
		}
	}

	/**
	 * Applies every {slot, image index, piece index} row of a whole suit in order, so a later row
	 * for the same slot wins.
	 */
	public void putOnASuit(short[][] suit)
	{
		for (int i = 0; i < suit.length; i++)
			setSuit(suit[i][0], suit[i][1], suit[i][2]);
	}

	/**
	 * Resets per-script display state: hides the word bubble and forgets the object's task list.
	 */
	public void initScriptInfo() {
		hasWord = false;
		vTaskList.removeAllElements();
	}

	/**
	 * @param dos
	 * @throws Exception
	 */
	public void getSaveInfo(DataOutputStream dos) throws Exception {
		// The write order here, baseInfo then property, must match the read order in
		// parseSaveInfo.
		Tools.saveArrayShort1(baseInfo, dos);
		Tools.saveArrayInt1(property, dos);
	}

	/**
	 * @param dis
	 * @throws Exception
	 */
	public void parseSaveInfo(DataInputStream dis) throws Exception {
		// Loading replaces both arrays outright, so any reference held to the old arrays stops
		// reflecting this object.
		baseInfo = Tools.readArrayShort1(dis);
		property = Tools.readArrayInt1(dis);
	}

	public void upLevel(short level, boolean is_init) {
	}
	
	/**
	 * The flag word is a short in baseInfo, so only bits 0 to 15 can be stored; the FL_ constants
	 * use bits 0 to 11. checkFlag is true if any of the given bits is set.
	 */
	public final void setFlag(final int flags) {
		baseInfo[XObject.INFO_OBJ_FLAG] |= flags;
	}

	public final void clearFlag(final int flags) {
		baseInfo[XObject.INFO_OBJ_FLAG] &= ~flags;
	}

	public final boolean checkFlag(final int flags) {
		return (baseInfo[XObject.INFO_OBJ_FLAG] & flags) != 0;
	}
	
	/**
	 * Looks up this object's class flags in CGame.classFlags by its class index and tests them
	 * with the static overload.
	 */
	public final boolean checkClassFlag(final int flag) {
		return XObject.checkClassFlag(CGame.classFlags[baseInfo[XObject.INFO_OBJ_CLASS_IDX]], flag);
	}
	
	/**
	 * Despite its name, the first argument is the class flag word itself, not an index.
	 */
	public static final boolean checkClassFlag(final int index,final int flag) {
		return (index & flag) != 0;
	}

	
	/**
	 * Returns the activation box as x0, y0, x1, y1 from baseInfo, written into the shared tempBox.
	 */
	public short[] getActivateBox() {
		tempBox[0] = baseInfo[XObject.INFO_OBJ_ACITVE_X0];
		tempBox[1] = baseInfo[XObject.INFO_OBJ_ACTIVE_Y0];
		tempBox[2] = baseInfo[XObject.INFO_OBJ_ACTIVE_X1];
		tempBox[3] = baseInfo[XObject.INFO_OBJ_ACTIVE_Y1];
		return tempBox;
	}
	
	/**
	 * Shifts both corners, so the box moves by (x, y) without changing size.
	 */
	public final void translateActivateBox(int x, int y) {
		
		baseInfo[XObject.INFO_OBJ_ACITVE_X0] += x;
		baseInfo[XObject.INFO_OBJ_ACTIVE_Y0] += y;
		baseInfo[XObject.INFO_OBJ_ACTIVE_X1] += x;
		baseInfo[XObject.INFO_OBJ_ACTIVE_Y1] += y;
		
	}
	
	/** 扫描脚本 */
	public boolean scanScript() {
		// No script scanning happens during trailer playback.
		if (CGame.gameState == CGame.STATE_TRAILER)
			return false;
		// A script id of -1 means the object has none. An object already running a script is not
		// rescanned, so one script runs at a time.
		if (baseInfo[XObject.INFO_OBJ_SCRIPT_ID] > -1 && !isInScriptRunning) {
			CGame.scanScript(this);
			clearCutInOutState();
			if (isInScriptRunning)
				return true;
		}
		return false;
	}

	

	/**
	 * Sets -1 as the idle value for both cut states; setState fills them with the new and previous
	 * state.
	 */
	public void clearCutInOutState() {
		cutInState = -1;
		cutOutState = -1;
	}

	public void setLayer(short layer) {
		baseInfo[XObject.INFO_OBJ_LAYER] = layer;
	}
	
	/**
	 * Runs the per-tick order: effect timers, countdowns, then scripts. A script that starts this
	 * tick ends the tick before any state logic runs.
	 */
	public boolean action() {
		doAdditionAttack();
		if (change_dir_timer > 0)
			change_dir_timer--;
		if (hurt_timer > 0)
			hurt_timer--;
		if (cold_time > 0)
			cold_time--;
		if (scanScript())
			return true;
		// Screen shake fires on the first delay tick of a frame marked with reserve bit 0x02, and
		// only for objects flagged as created.
		if (checkFlag(FL_CREATE) && isShakeScreen())
			CGame.setEffectShakeScreen(4, 300);
		// Only heroes toggle the spotlight effect, drawing only the hero plus all listed objects
		// on a frame marked 0x04. A second such frame turns it off. Frames marked 0x08 flip
		// CGame.attackPause.
		if (this instanceof XHero) {
			if (isScreenBlack()) {
				if (!CGame.onlyDrawSomeBody) {
					XObject[] objDraw = new XObject[CGame.objList.length + 1];
					objDraw[0] = CGame.curHero;
					for (int i = 1; i < objDraw.length; i++)
						objDraw[i] = CGame.objList[i - 1];
					CGame.setEffectOnlyDrawSomebodyOn(objDraw, 1);
				} else {
					CGame.setEffectOnlyDrawSomebodyOff();
				}
			}
			if (isDelay())
				CGame.attackPause = !CGame.attackPause;
		}
		// States outside ST_OBJ_STOP..ST_OBJ_DIE make action() return false; the others return
		// true after their hook runs.
		switch (baseInfo[XObject.INFO_OBJ_STATE]) {
		case ST_OBJ_STOP:
			doStop();
			break;
		case ST_OBJ_MOVE:
			doMove();
			break;
		case ST_OBJ_WAIT:
			doWait();
			break;
		case ST_OBJ_DIALOG:
			doDialog();
			break;
		case ST_OBJ_AUTOMOVE:
			doAutoMove();
			break;
		case ST_OBJ_ATTACK:
			doAttack();
			break;
		case ST_OBJ_HURT:
			doHurt();
			break;
		case ST_OBJ_DEFENCE:
			doDefence();
			break;
		case ST_OBJ_DIE:
			doDie();
			break;
		default:
			return false;
		}
		return true;
	}

	public abstract void setAction();

	public void doStop() {

	}

	public void doWait() {
		
	}

	public void doDialog() {
		
	}

	public void doMove() {

	}
	
	/**
	 * Walks toward the target set by setAutoMove, one step per tick.
	 */
	public void doAutoMove() {
		autoMove();
	}
	
	public void doAttack(){
		
	}
	
	public void doHurt(){
	}
	
	/**
	 * Defence ends when the action's sequence controller reads 0,0 (see isActionOver), then the
	 * object returns to standing.
	 */
	public void doDefence(){
		if (isActionOver()) {
            setState(ST_OBJ_STOP);
        }
	}
	
	/**
	 * Death completes when the sequence reads over. The object is then marked died, logic stops
	 * and it is hidden.
	 */
	public void doDie(){
		if (isActionOver()) {
			// When setState entered death with havePlayWinScript, PlayerWinDelay is positive. The
			// last frame is then frozen and FPS_SLOWLY_RATE reset, and the object is not marked
			// died here.
			if(0 < PlayerWinDelay)//如果可以播放胜利动画
			{
	            CGame.FPS_SLOWLY_RATE = 0;
	            setASC2End(true);
			}else {
				clearFlag(FL_IN_DIE_STATE);
				setFlag(FL_DIED);
				clearFlag(FL_DO_LOGIC);
				clearFlag(FL_VISIBLE);
			}
		}
	}

	/**
	 * Drives this object from its trailer timeline: it finds the keyframe for
	 * CGame.m_currentTrailerFrame, applies it on exact matches, and interpolates position between
	 * keyframes.
	 */
	void UpdateTrailer() {
		// data is a flat array of 9-byte keyframes, so length counts keyframes.
		byte[] data = CGame.m_trailers[CGame.m_currentTrailerIndex][m_timelineIndex];
		int length = data.length / FRAME_LENGTH;
		int index;
		// 查找与当前帧对应的关键帧
		while (true) {
			// Moves the keyframe cursor one record per pass: back while the current frame is
			// before the keyframe, forward once it reaches the next one, stopping when it is
			// between two or past the last.
			index = (m_currentKeyFrameIndex * FRAME_LENGTH);
			int flag = data[index + FRAME_FLAG_POSITION];
			if (CGame.m_currentTrailerFrame == CGame.CombineShort(
					data[FRAME_INDEX_POSITION + index],
					data[FRAME_INDEX_POSITION + index + 1])) {
				// CGame.m_currentTrailerFrameX3 counts thirds of a frame. Keyframe state is
				// applied only on whole frames, and the sub-frame passes leave position to the
				// interpolation below.
				if (CGame.m_currentTrailerFrameX3 % 3 != 0)
					break;
				if ((flag & FLAG_HIDE) != FLAG_HIDE
						&& (flag & FLAG_DEACTIVATE) != FLAG_DEACTIVATE) {
					setFlag(FL_VISIBLE);
				} else {
					clearFlag(FL_VISIBLE);
					clearFlag(FL_DO_LOGIC);

				}

				if ((flag & FLAG_FLIP_X) == FLAG_FLIP_X)
					setDirection(DIR_RIGHT);
				else
					setDirection(DIR_DOWN);
				// A kickoff keyframe detaches the object from its timeline. m_timelineIndex
				// becomes -1 and nothing else from the record is applied.
				if ((flag & FLAG_KICKOFF_TRAILER) == FLAG_KICKOFF_TRAILER) {
					m_timelineIndex = -1;
					return;
				}
				int action_id = data[ACTION_ID_POSITION + index]
						& 0x0FF;
				baseInfo[XObject.INFO_OBJ_X] = CGame.CombineShort(
						data[POS_X_POSTIION + index],
						data[POS_X_POSTIION + index + 1]);
				baseInfo[XObject.INFO_OBJ_Y] = CGame.CombineShort(
						data[POS_Y_POSITION + index],
						data[POS_Y_POSITION + index + 1]);
				setAnimationAction((short) (action_id));
				break;
			}

			// Past the final keyframe the cursor stops moving and the last keyframe's position
			// stays.
			if (CGame.m_currentTrailerFrame > CGame.CombineShort(
					data[data.length - FRAME_LENGTH + FRAME_INDEX_POSITION],
					data[data.length - FRAME_LENGTH + FRAME_INDEX_POSITION + 1])) {

				break;
			}
			// Strictly between this keyframe and the next, the cursor is already correct.
			if (CGame.m_currentTrailerFrame > CGame.CombineShort(
					data[FRAME_INDEX_POSITION + index],
					data[FRAME_INDEX_POSITION + index + 1])
					&& CGame.m_currentTrailerFrame < CGame.CombineShort(
							data[FRAME_LENGTH + FRAME_INDEX_POSITION + index],
							data[FRAME_LENGTH + FRAME_INDEX_POSITION + index + 1])) {
				break;
			}

			// Stepping back before the first keyframe hides the object and keeps the cursor at 0.
			if (CGame.m_currentTrailerFrame < CGame.CombineShort(
					data[FRAME_INDEX_POSITION + index],
					data[FRAME_INDEX_POSITION + index + 1])) {
				m_currentKeyFrameIndex--;
				if (m_currentKeyFrameIndex < 0) {
					clearFlag(FL_VISIBLE);
					m_currentKeyFrameIndex = 0;

					return;
				}
			} else if (CGame.m_currentTrailerFrame >= CGame.CombineShort(
					data[FRAME_LENGTH + FRAME_INDEX_POSITION + index],
					data[FRAME_LENGTH + FRAME_INDEX_POSITION + index + 1])) {
				m_currentKeyFrameIndex++;
			}
		}

		// 在当前关键帧与下一关键帧之间插值位置
		if (m_currentKeyFrameIndex < (length - 1)) {
			// Interpolates linearly in thirds of a frame. For example, keyframes at frames 10 and
			// 14 with x 100 and 140, at m_currentTrailerFrameX3 36: time 12, elapsed 6, x = 40 * 6
			// / 12 + 100 = 120.
			int start_x, start_y;
			int end_x, end_y;
			end_x = CGame.CombineShort(
					data[POS_X_POSTIION + index + FRAME_LENGTH],
					data[POS_X_POSTIION + index + FRAME_LENGTH + 1]);
			end_y = CGame.CombineShort(data[POS_Y_POSITION + index
					+ FRAME_LENGTH], data[POS_Y_POSITION + index
					+ FRAME_LENGTH + 1]);
			start_x = CGame.CombineShort(data[POS_X_POSTIION + index],
					data[POS_X_POSTIION + index + 1]);
			start_y = CGame.CombineShort(data[POS_Y_POSITION + index],
					data[POS_Y_POSITION + index + 1]);
			// time is zero when two keyframes share a frame number.
			int time = (CGame.CombineShort(data[FRAME_LENGTH + FRAME_INDEX_POSITION + index],
					data[FRAME_LENGTH + FRAME_INDEX_POSITION + index + 1]) - CGame
					.CombineShort(data[FRAME_INDEX_POSITION + index],
							data[FRAME_INDEX_POSITION + index + 1]))
					* 3;
			int escape_time = CGame.m_currentTrailerFrameX3
					- CGame.CombineShort(data[FRAME_INDEX_POSITION + index],
							data[FRAME_INDEX_POSITION + index + 1])
							* 3;
			baseInfo[XObject.INFO_OBJ_X] = (short) ((end_x - start_x)
					* escape_time / time + start_x);
			baseInfo[XObject.INFO_OBJ_Y] = (short) ((end_y - start_y)
					* escape_time / time + start_y);
		}
	}

	public void paint(Graphics g, int x, int y) {
		try {
			// With flipx fixed at true, the sprite is mirrored exactly when the object faces
			// DIR_RIGHT.
			boolean flipx = true;
			int cur_id = baseInfo[XObject.INFO_OBJ_ANIMATION_ID];
			if(0 > cur_id)return;
			Animation cur_animation = CGame.animations[cur_id];
			if (null == cur_animation)
				return;
			
			// Only hero-class objects draw with their suit table; all others use the animation's
			// plain frames.
			if (checkClassFlag(XObject.FL_CLASS_IS_HERO))
				cur_animation.drawFrame(g, baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0],
						x, y, flipx ? baseInfo[XObject.INFO_OBJ_DIR] == DIR_RIGHT : baseInfo[XObject.INFO_OBJ_DIR] == DIR_RIGHT, suitInfo);
			else
				cur_animation.drawFrameWithNoSuit(g, baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0],
						x, y, flipx ? baseInfo[XObject.INFO_OBJ_DIR] == DIR_RIGHT : baseInfo[XObject.INFO_OBJ_DIR] == DIR_RIGHT);
			// Popups, the face marker, the runtime face and status icons are drawn only until the
			// object is marked died. The markers are drawn 25 pixels above the anchor.
			if (!checkFlag(XObject.FL_DIED)) {
				showHintInfo(g, x, y);
				if (baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_DIE
						&& (XObject.checkClassFlag((CGame.classFlags[baseInfo[XObject.INFO_OBJ_CLASS_IDX]]),
						XObject.FL_CLASS_IS_BOSS) || XObject.checkClassFlag(CGame.classFlags[baseInfo[XObject.INFO_OBJ_CLASS_IDX]], 
								XObject.FL_CLASS_IS_ENEMY))) {
					boolean show_role_name = CGame.show_role_name;
				}
				/********** HUD *********/
				showFaceInfo(g, x, y - 25);
				showRuntimeFace(g, x, y - 25);
				showAAEffect(g, x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showHPOnHead(Graphics g, int x, int y) {
		// Draws a fixed bar at the bottom of the screen for a living boss with a positive max HP,
		// under further game-state conditions read from CGame.
		if (baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_DIE
				&& checkClassFlag(XObject.FL_CLASS_IS_BOSS) && property[PRO_OBJ_MAXHP] > 0
				&& baseInfo[XObject.INFO_OBJ_STATE] != 10
				&& CGame.systemVariates[31] == 1 && 38 != CGame.gameState) {
			int w = 156;
			int h = 6;
			int x1 = 5 + 5;
			int y1 = 270;
			// Fill width is proportional to HP plus one pixel; for example, 50 of 200 HP gives 156
			// * 50 / 200 + 1 = 40.
			int v = property[PRO_OBJ_HP] * w / property[PRO_OBJ_MAXHP] + 1;
			g.setColor(0x000000);
			g.fillRect(x1, y1, w, h);
			g.setColor(0xFF0000);
			g.fillRect(x1, y1, v, h);
			g.setColor(0xFFFF00);
			g.drawRect(x1, y1, w, h);
		}
	}
	
	public final void showHPMPInfo(Graphics g, int x, int y) {
		int w = 20;
		int h = 2;
		int x1 = x - 10;
		int y1 = y - 50;
		// The bar is 20 pixels wide, 50 pixels above the anchor; for example, 50 of 200 HP fills
		// 20 * 50 / 200 + 1 = 6 pixels. A zero PRO_OBJ_MAXHP makes this division throw.
		int v = property[PRO_OBJ_HP] * w / property[PRO_OBJ_MAXHP] + 1;
		g.setColor(0xFF0000);
		g.fillRect(x1, y1, v, h);
		g.setColor(0x000000);
		g.drawRect(x1, y1, w, h);
		// The name is drawn just above the bar only when a name string id is set, coloured through
		// CGame.SD_COLOR_TABLE.
		if (property[PRO_OBJ_NAME_ID] >= 0)
			Tools.drawArtFont(g, CGame
					.GetGameString(property[PRO_OBJ_NAME_ID]), x, y1 - 3,
					Graphics.HCENTER | Graphics.BOTTOM,
					CGame.SD_COLOR_TABLE[property[PRO_OBJ_NAME_COLOR]], 0);
	}

	/**
	 * faceIndex -1 means no face frame; showFaceInfo draws public frame faceIndex otherwise.
	 */
	public final void setFaceInfo(int index) {
		if (this.faceIndex != index) {
			this.faceIndex = index;
		}
	}

	public final void showFaceInfo(Graphics g, int x, int y) {
		if (faceIndex != -1)
			CGame.drawPublicFrame(g, (byte) 0, faceIndex,
					x, y, false);
	}

	public final void showWordInfo(Graphics g, int x, int y) {
		// Shows the word bubble only while the current hero is within a Manhattan distance under
		// 104 of this object; for example, dx 60 and dy 50 give 110, so it is hidden.
		if (hasWord
				&& (Math.abs(CGame.curHero.baseInfo[XObject.INFO_OBJ_X]
						- baseInfo[XObject.INFO_OBJ_X]) + Math
						.abs(CGame.curHero.baseInfo[XObject.INFO_OBJ_Y]
								- baseInfo[XObject.INFO_OBJ_Y])) < 104) {
			CGame.drawPublicFrame(g, 6,
					x, y);
		}
	}

	public final void showTaskInfo(Graphics g, int x, int y) {
		
		// vTaskList holds task numbers as strings indexing CGame.systemTasks. Completed tasks are
		// dropped. The loop runs backward so removals do not skip elements.
		if(vTaskList.size()>0)
		{
			int tv = -1;
			for(int i=vTaskList.size()-1;i>=0;i--)
			{
				int v = CGame.systemTasks[Integer.parseInt((String)vTaskList.elementAt(i))];
				if(v==CGame.TASK_COMPLETED)
				{
					vTaskList.removeElementAt(i);
				}
				else if(v>tv){
					tv = v;
				}
			}
			// The marker tells the most advanced status: a task to give (0), in progress, or
			// done and waiting to be handed in.
			if (tv >= 0)
				CGame.drawPublicFrame(g, tv == 0 ? 7 : tv == CGame.TASK_DONE ? 9 : 8, x, y);
		}
	}

	public void openRuntimeFace(int faceID) {
		bShowRuntimeFace = true;
		// The face id is offset by 21 into the actions of animation 2, which showRuntimeFace
		// plays.
		cur_face = (short) (faceID + 21);
		face_asc[0] = 0;
		face_asc[1] = 0;
	}

	public void closeRuntimeFace() {
		bShowRuntimeFace = false;
	}

	/**
	 * Plays the runtime face once. It switches itself off when the sequence controller comes back
	 * to 0,0 after an update.
	 */
	public void showRuntimeFace(Graphics g, int x, int y) {
		if (bShowRuntimeFace) {
			int animationID = 2;
			Animation anim = CGame.animations[animationID];

			anim.updateActionSquenceController(cur_face, face_asc);
			anim.drawFrameWithNoSuit(g, cur_face, face_asc[0], x, y, false);

			if (face_asc[0] == 0 && face_asc[1] == 0) {
				bShowRuntimeFace = false;
			}
		}
	}

	public void show(Graphics g, int x, int y, int topX, int topY) {

	}

	public final void showHintInfo(Graphics g, int x, int y) {

		// Each tick, entries rise 4 pixels per counter step. An entry that reaches
		// SHOW_DEC_HP_TIME makes the oldest entry be removed after the loop.
		boolean removeAble = false;
		for (int i = 0; i < vSubHP.size(); i++) {
			String[] e = (String[]) vSubHP.elementAt(i);
			int counter = Integer.parseInt(e[1]);
			// Plain damage ("-" prefix) uses the big number image for its first four ticks, then
			// the small imgNumber2 image. Width is centred as length * glyph width / 2; for
			// example, "-25" with the small font gives an 18-pixel offset.
			if (e[0].startsWith("-")) {

				if (++counter > 4) {

					int stringLeghth = (String.valueOf(e[0]).length()) * (NUM_SMALL_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber2,
							String.valueOf(e[0]), new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_SMALL_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_SMALL_IMAGE_HEIGHT });
				} else {
					int stringLeghth = (String.valueOf(e[0]).length()) * (NUM_BIG_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber,
							String.valueOf(e[0]), new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_BIG_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_BIG_IMAGE_HEIGHT });
				}
			}
			else if (e[0].startsWith("*")) {
				// Bash popups ("*" prefix) drop the prefix. They start with the small glyphs and
				// switch to the large imgNumber3 after four ticks.
				String showBashStr=String.valueOf(e[0]).substring(1,String.valueOf(e[0]).length());
				if (++counter > 4) {

					int stringLeghth = (showBashStr.length()) * (NUM_BIG2_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber3,
							showBashStr, new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_BIG2_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_BIG2_IMAGE_HEIGHT });
				} else {

					int stringLeghth = (showBashStr.length()) * (NUM_SMALL_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber,
							showBashStr, new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_SMALL_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_SMALL_IMAGE_HEIGHT });
				}
			}else if (e[0].startsWith("$")) {

				// Popups with the "$" prefix, used for hero bullet damage, drop the prefix and
				// always draw with imgNumber4 at the small size.
				String showRMBStr=String.valueOf(e[0]).substring(1,String.valueOf(e[0]).length());
				if (++counter > 4) {

					int stringLeghth = (showRMBStr.length()) * (NUM_SMALL_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber4,
							showRMBStr, new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_SMALL_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_SMALL_IMAGE_HEIGHT });
				} else {

					int stringLeghth = (showRMBStr.length()) * (NUM_SMALL_IMAGE_WIDTH ) >> 1;
					Tools.drawImageNumber(g, CGame.imgNumber4,
							showRMBStr, new int[] { 0, x - stringLeghth, y - 25
									- counter * 4 - NUM_SMALL_IMAGE_HEIGHT, (stringLeghth << 1),
							NUM_SMALL_IMAGE_HEIGHT });
				}
			}else {
				// Any other text is drawn with the art font and a full-screen clip, rising from 20
				// pixels above the anchor.
				if (++counter > 0) {
					g.setClip(0, 0, 480, 320);
					Tools.drawArtFont(g, e[0], x, y - 20 - counter * 4,
							Graphics.HCENTER | Graphics.BOTTOM, 0x00F0BA09,
							0x00000000);
				}
			}
			if (counter >= SHOW_DEC_HP_TIME)
				removeAble = true;
			else {
				e[1] = String.valueOf(counter);
				vSubHP.setElementAt(e, i);
			}
			// Stops at the first entry that has not yet risen a font height. Later popups wait and
			// stay undrawn, so stacked hits appear one after another.
			if (counter * 4 < g.getFont().getHeight())
				break;
		}
		if (removeAble)
			vSubHP.removeElementAt(0);
	}
	
	
	public final void updateTaskInfo(short cID) {
	}
	
	/**
	 * Bullet hit. Attack is read from the bullet's Bullet.PRO_ATK. Returns false without any change for
	 * invisible, dying-state or non-combat objects.
	 */
	public boolean hurtByBullet(Bullet bullet) {
		if (!checkFlag(FL_VISIBLE))
			return false;
		if (!checkClassFlag(FL_CLASS_IS_HERO) && !checkClassFlag(FL_CLASS_IS_MYTEAM)
				&& !checkClassFlag(FL_CLASS_IS_ENEMY) && !checkClassFlag(FL_CLASS_IS_BOSS)) {
			return false;
		}
		if (baseInfo[XObject.INFO_OBJ_STATE] == ST_OBJ_DIE)
			return false;

		checkClassFlag(FL_CLASS_IS_HERO);
		int attack = bullet.property[Bullet.PRO_ATK];
		int defence = property[PRO_OBJ_PHYSICS_DEFENCE];
		int deltaHP = hurt(attack, defence);
		// A positive loss shows a popup and starts a 3-tick hurt timer. The popup is "$" plus the
		// negative value for a hero-class target and the plain negative number otherwise.
		if (deltaHP > 0) {
			if (checkClassFlag(FL_CLASS_IS_HERO)) {
				String strShow = "$" + String.valueOf(-deltaHP);
				addSubHPShow(0, strShow);
			} else {
				addSubHPShow(deltaHP, null);

			}
			hurt_timer = 3;
		}

		// Non-hero combat targets go through afterHurt with the bullet's attacker. A hero-class
		// target dies if HP reached zero, or otherwise is knocked away from the attacker's
		// position and enters the hurt state.
		if (checkClassFlag(FL_CLASS_IS_ENEMY) || checkClassFlag(FL_CLASS_IS_MYTEAM)
				|| checkClassFlag(FL_CLASS_IS_BOSS)) {
			afterHurt(bullet.objAttack);

		} else if (checkClassFlag(FL_CLASS_IS_HERO)) {
			if (checkFlag(FL_IN_DIE_STATE)) {
				hurtID = 0;
				setState(ST_OBJ_DIE);

			} else {
				setHurtMoveInfo(bullet.objAttack.baseInfo[INFO_OBJ_X],
						bullet.objAttack.baseInfo[INFO_OBJ_Y], true);
				 setState(ST_OBJ_HURT);

			}
		}

		return true;
	}

	/**
	 * Melee hit from obj. Unlike bullets, goods-class objects can be hit here too. Returns true
	 * whenever damage was applied.
	 */
	public boolean hurtBy(XObject obj) {
		if (!checkFlag(FL_VISIBLE))
			return false;
		if (!checkClassFlag(FL_CLASS_IS_HERO) && !checkClassFlag(FL_CLASS_IS_MYTEAM)
				&& !checkClassFlag(FL_CLASS_IS_ENEMY) && !checkClassFlag(FL_CLASS_IS_BOSS)
				&& !checkClassFlag(FL_CLASS_IS_GOODS)) {
			return false;
		}
		if (baseInfo[XObject.INFO_OBJ_STATE] == ST_OBJ_DIE)
			return false;

		boolean isHeroAttack;
		isHeroAttack = obj.checkClassFlag(FL_CLASS_IS_HERO);
		boolean isBashOK=false;

		int attack;
		// Hero-class attackers use XHero.getAttack(). A hero-class object that is not an XHero
		// attacks with 0. A successful roll on XHero.PRO_HERO_BASH_RATE doubles the attack and
		// marks the popup with the "*" prefix.
		if (isHeroAttack) {
			if (obj instanceof XHero)
				attack = ((XHero) obj).getAttack();
			else {
				attack = 0;
			}
            //是否触发重击
			if(obj instanceof XHero&&Tools.isHappened(obj.property[XHero.PRO_HERO_BASH_RATE]))
			{
				attack*=2;
				isBashOK=true;
			}
		} else
			attack = obj.property[PRO_OBJ_PHYSICS_ATTACK];
		int defence = property[PRO_OBJ_PHYSICS_DEFENCE];
		int deltaHP = hurt(attack, defence);//算出血量
		if (deltaHP > 0) {//显示出来
			if (isBashOK) {

				String strShow = "*" + String.valueOf(-deltaHP);
				addSubHPShow(0, strShow);
			} else {
				addSubHPShow(deltaHP, null);

			}
			hurt_timer = 3;
		}

		// afterHurt may set the die or hurt state. The object then turns to face the attacker,
		// which calls setAction again when the facing changes.
		afterHurt(obj);

		setDirection(getDirFaceWith(obj));
		return true;
	}

	/**
	 * Handles the state change after damage. If addHP flagged death, the current hero collects
	 * this object's drops and it enters ST_OBJ_DIE.
	 */
	private void afterHurt(XObject hero) {
		int hurtId;
		if (checkFlag(FL_IN_DIE_STATE)) {
			CGame.curHero.getGoodsEnemyDroped(this);
			hurtID = 0;
			setState(ST_OBJ_DIE);
			updateTaskInfo(baseInfo[INFO_OBJ_CLASS_IDX]);

		} else {
			// The attacker's current attack frame supplies the hurt id. Enemy and my-team targets
			// with a positive id turn and get a knockback angle, while bosses always use hurt id
			// 0.
			hurtId = hero.getAttackFrameHurtID();
			if (checkClassFlag(FL_CLASS_IS_ENEMY) || checkClassFlag(FL_CLASS_IS_MYTEAM)) {
				if (hurtId > 0) {
					setDirection(getDirFaceWith(hero));
					setHurtMoveInfo(hero.baseInfo[XObject.INFO_OBJ_X],
							hero.baseInfo[XObject.INFO_OBJ_Y], true);
				}

				hurtID = (byte) hurtId;

			} else if (checkClassFlag(FL_CLASS_IS_BOSS)) {
				hurtID = 0;
			}
			// Knockback direction for moveHurtDistance is the attacker's facing, not the angle
			// stored by setHurtMoveInfo.
			hurtMoveDirection = hero.baseInfo[XObject.INFO_OBJ_DIR];
			setState(XObject.ST_OBJ_HURT);

			additionAttack(hero);
		}
	}

	public final void additionAttack(XObject objAttack) {
	}

	/**
	 * Starts a status effect. time is converted to ticks as time * 1000 / 60, so 3 gives 50 ticks.
	 * aaEffectValue keeps whatever clearAdditionAttack needs to undo the change. An effect
	 * started again while open is undone first, so it counts once.
	 */
	protected final void setAdditionAttack(byte type, int time, short factor) {
		if (aaOpen[type])
			clearAdditionAttack(type);
		aaActionOpen[type] = true;
		aaOpen[type] = true;
		// Converts time to ticks; for example, time 3 gives 3000 / 60 = 50 ticks.
		aaTimer[type] = time * 1000 / 60;
		switch (type) {
		case AA_ICE:
			// Ice scales move speed by (100 - factor) percent, so speed 10 with factor 30 becomes
			// 7. A result of zero or less is raised to 2, and the old speed is kept for
			// clearAdditionAttack.
			aaEffectValue[type] = (short) property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = property[PRO_OBJ_MOVE_SPEED] * (100 - factor) / 100;
			if (property[PRO_OBJ_MOVE_SPEED] <= 0) {
				property[PRO_OBJ_MOVE_SPEED] = 2;
			}
			break;
		case AA_POISON:

			aaEffectValue[type] = factor;
			break;
		case AA_FAINT:
			aaEffectValue[type] = 0;
			setState(XObject.ST_OBJ_STOP);
			break;
		case AA_MOVE:

			aaEffectValue[type] = factor;
			property[PRO_OBJ_MOVE_SPEED] += factor;
			break;
		case AA_ATT:
			aaEffectValue[type] = factor;
			property[PRO_OBJ_PHYSICS_ATTACK] += factor;
			break;
		case AA_DEF:
			aaEffectValue[type] = factor;
			property[PRO_OBJ_PHYSICS_DEFENCE] += factor;
			break;
		}
		// Starting a buff clears any other open buff, so at most one of move, attack or defence
		// buffs is active.
		if (type >= AA_SPECALI) {
			for (byte i = AA_SPECALI; i < AA_NUM; i++) {
				if (aaOpen[i] && type != i)
					clearAdditionAttack(i);
			}
		}
	}

	/**
	 * Restores what setAdditionAttack changed: ice restores the saved speed, the buffs subtract
	 * their amount, and poison and faint change no stat. The effect's icon flag aaActionOpen is
	 * left as is.
	 */
	public final void clearAdditionAttack(byte type) {
		switch (type) {
		case AA_ICE:
			property[PRO_OBJ_MOVE_SPEED] = aaEffectValue[type];
			break;
		case AA_POISON:
			break;
		case AA_FAINT:
			break;
		case AA_MOVE:
			property[PRO_OBJ_MOVE_SPEED] -= aaEffectValue[type];
			break;
		case AA_ATT:
			property[PRO_OBJ_PHYSICS_ATTACK] -= aaEffectValue[type];
			break;
		case AA_DEF:
			property[PRO_OBJ_PHYSICS_DEFENCE] -= aaEffectValue[type];
			break;
		}
		aaOpen[type] = false;
		aaTimer[type] = 0;
		aaEffectValue[type] = 0;
	}

	/**
	 * Only ice, poison and faint count down here. Buffs at AA_SPECALI and above stay open until
	 * clearAdditionAttack is called for them.
	 */
	private final void doAdditionAttack() {
		for (byte i = 0; i < aaOpen.length; i++) {
			if (!aaOpen[i])
				continue;
			if (i < AA_SPECALI) {
				aaTimer[i]--;
				if (aaTimer[i] <= 0) {
					clearAdditionAttack(i);
				}
				// Poison hits every 16 ticks; with 50 ticks it deals damage at 48, 32 and 16. On
				// the tick the timer reaches zero the effect is cleared first, so aaEffectValue is
				// already 0 there.
				if (aaTimer[i] % 16 == 0) {
					switch (i) {
					case AA_POISON:
						addHP(-aaEffectValue[i]);
						if (aaEffectValue[i] > 0)
							addSubHPShow(aaEffectValue[i], null);
						// Poison that drops HP to zero kills the object outside the hurt path:
						// non-hero objects hand drops to the current hero, and the animation is
						// advanced once.
						if (checkFlag(FL_IN_DIE_STATE)) {
							
							if (!(this instanceof XHero))
								CGame.curHero.getGoodsEnemyDroped(this);
							setState(ST_OBJ_DIE);
							aaTimer[i] = 0;
							clearAdditionAttack(i);
							updateAnimation();
							updateTaskInfo(baseInfo[INFO_OBJ_CLASS_IDX]);
						}
						break;
					case AA_ICE:
						break;
					case AA_FAINT:
                        break;
						
					}
				}
				
			}

		}
	}

	public void showAAEffect(Graphics g, int x, int y) {
		// Draws icons from the highest type down. Each icon plays its action once, then
		// aaActionOpen is cleared while the effect itself may stay open.
		for (byte i = (AA_NUM - 1); i >= 0; i--) {

			if (aaOpen[i] && aaActionOpen[i]) {
				Animation anim = CGame.animations[CGame.equipIconAniID];
				anim.updateActionSquenceController(AA_ACTION_ID[i],
						ASCAACtrl[i]);
				if (isActionOver(ASCAACtrl[i])) {

					aaActionOpen[i] = false;
				} else {
					anim.drawFrameWithNoSuit(g, AA_ACTION_ID[i],
							ASCAACtrl[i][0], x, y, false);
				}
			}
		}
	}

	/**
	 * Damage is attack minus defence, and a negative result becomes 1. For example, attack 10
	 * against defence 12 deals 1, but attack 12 against 12 deals 0 and callers show no popup.
	 */
	public final int hurt(int attack, int defence) {
		int deltaHp = attack - defence;
		if (deltaHp < 0)
			deltaHp = 1;
		addHP(-deltaHp);
		return deltaHp;
	}

	/**
	 * @param dir
	 * @return
	 */
	public final boolean moveAStepTowards(final int dir) {
		// Tries one step of the current move speed in dir. The build layer of the map holds this
		// object's marker. It is cleared during the test so the object does not block itself, then
		// written back at the final position.
		short x = baseInfo[XObject.INFO_OBJ_X];
		dstX = x;
		short y = baseInfo[XObject.INFO_OBJ_Y];
		dstY = y;
		int value = Map
				.getLayerData(Map.MAP_LAYER_BUILD, x, y);
		Map.setLayerData(Map.MAP_LAYER_BUILD, x, y,
				(byte) -1);
		tryMoveAStep(dir);
		boolean moveable = true;
		
		// Objects on LAYER_SKY ignore map collision and are only checked against objects below.
		if (baseInfo[XObject.INFO_OBJ_LAYER] == LAYER_SKY)
		{}
		else if (0 == Map.isCollision(dstX, dstY))
			moveable = true;
		else
			moveable = false;
		
		if(!moveable){
			int collision_info = Map.isCollision(dstX, dstY);

			// A map collision value of 32 tries a sidestep toward the nearer free side through
			// moveAutoAdress, and accepts it if that spot is free.
			if(32 == collision_info){
				int auto[] = moveAutoAdress();
				dstX = (short) auto[0];
				dstY = (short)auto[1];
				if(0 == Map.isCollision(dstX, dstY))
				{
					moveable = true;
				}
			}
		}
				
		// Any battlefield may refuse the target, and any visible object with collision checking
		// whose box contains the target point blocks it.
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject xObj = CGame.objList[i];
			if (null == xObj)
				continue;
			if (xObj instanceof XBattleField) {
				XBattleField xBf =(XBattleField) xObj;
				if(!xBf.canMove(this, dstX, dstY))
				{
					moveable = false;
					break;
				}
			}
			if (xObj.checkClassFlag(FL_CLASS_CHECK_COLLISION)) {
				if (xObj.checkFlag(FL_VISIBLE)
						&& Tools.isPointInRect_XYXY(dstX, dstY, xObj
								.getCollisionBox())) {
					moveable = false;
					break;
				}
			}
		}
		if (!moveable) {
			dstX = baseInfo[XObject.INFO_OBJ_X];
			dstY = baseInfo[XObject.INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}
		// A step that ends where it started counts as not moved. For example, tryMoveAStep refuses
		// to come within move speed of the map edge.
		if (x == dstX && y == dstY)
			moveable = false;
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY,
				(byte) value);
		return moveable;
	}
	
	/**
	 * @param dir
	 * @param speed
	 * @return
	 */
	public final boolean jumpAStepTowards(final int dir,final int speed, final int dst_x,final int dst_y) {
		// Uses the given speed for this step only and restores the old speed before returning.
		int old_speed = property[XObject.PRO_OBJ_MOVE_SPEED];
		property[XObject.PRO_OBJ_MOVE_SPEED] = (short) speed;
		dstX = baseInfo[XObject.INFO_OBJ_X];
		dstY = baseInfo[XObject.INFO_OBJ_Y];
		int value = Map
				.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY,
				(byte) -1);
		tryMoveAStep(dir);
		boolean moveable = true;
		// Snaps the destination to its cell's origin; for example, with 16-pixel cells, dst_x 75
		// gives 64, so the cell spans 64 to 80.
		int dg_x = dst_x / Map.getCellWidth() * Map.getCellWidth();
		int dg_y = dst_y / Map.getCellHeight() * Map.getCellHeight();
		// 离开目标格子时不允许移动
		if(Tools.isPointInRect(baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y], dg_x, dg_y, dg_x + Map.getCellWidth(), dg_y + Map.getCellHeight())
		   && !Tools.isPointInRect(dstX, dstY, dg_x, dg_y, dg_x + Map.getCellWidth(), dg_y + Map.getCellHeight())){
			moveable = false;
		}
		// Apart from the target-cell rule, only battlefields and colliding objects can block this
		// step.
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject xObj = CGame.objList[i];
			if (null == xObj)
				continue;
			if (xObj instanceof XBattleField) {
				XBattleField xBf =(XBattleField) xObj;
				if(!xBf.canMove(this, dstX, dstY))
				{
					moveable = false;
					break;
				}
			}
			if (xObj.checkClassFlag(FL_CLASS_CHECK_COLLISION)) {
				if (xObj.checkFlag(FL_VISIBLE)
						&& Tools.isPointInRect_XYXY(dstX, dstY, xObj
								.getCollisionBox())) {
					moveable = false;
					break;
				}
			}
		}
		if (!moveable) {
			dstX = baseInfo[XObject.INFO_OBJ_X];
			dstY = baseInfo[XObject.INFO_OBJ_Y];
		} else {
			setXY(dstX, dstY);
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY,
				(byte) value);
		property[XObject.PRO_OBJ_MOVE_SPEED] = old_speed;
		return moveable;
	}
	
	
	
	/***
	 * 碰撞时沿左右两侧寻找可通行的位置，向较近的一侧移动一步
	 */
	private int[] moveAutoAdress()
	{
		// Starts from the current position; dstX and dstY still hold the blocked target that the
		// side scans measure from.
		int dst[] = new int[2];
		int old_x = dstX,old_y = dstY;
		dst[0] = getX();
		dst[1] = getY();
		int dir = getLeftDirection(), dir1 = getRightDirection();
		int length1 = 0,length2 = 0;
		boolean left_collision = false;
		int col = 0;
		// Scans along the axis of the left-hand direction, one pixel at a time from the blocked
		// target, until a free cell or one with bit 0x40 set, then repeats toward the other side.
		if(DIR_DOWN == dir || DIR_UP == dir){
			do{
				if(DIR_UP == dir)length1--;
				else length1++;
				left_collision = false;
				col = Map.isCollision(old_x, old_y + length1);
				if(0 != (col & 0x40)){left_collision = true;}
				else if(0 == col)
					left_collision = true;
			}while(!left_collision);
			left_collision = false;
			do{
				if(DIR_UP == dir)length2++;
				else length2--;
				col = Map.isCollision(old_x, old_y + length2);
				if(0 != (col & 0x40)){left_collision = true;}
				else if(0 == col)
					left_collision = true;
			}while(!left_collision);
		}else if((DIR_LEFT == dir || DIR_RIGHT == dir)){
			do{
				if(DIR_LEFT == dir)length1--;
				else length1++;
				col = Map.isCollision(old_x + length1, old_y);
				if(0 != (col & 0x40)){left_collision = true;}
				else if(0 == col)
					left_collision = true;
			}while(!left_collision);
			left_collision = false;
			do{
				if(DIR_RIGHT == dir)length2--;
				else length2++;
				col = Map.isCollision(old_x + length2, old_y);
				if(0 != (col & 0x40)){left_collision = true;}
				else if(0 == col)
					left_collision = true;
			}while(!left_collision);
		}
		// length1 is the left-side distance. When it is not shorter, the step goes to the
		// right-hand side, so ties go right; for example, left 12 and right 7 step right.
		length1 = Math.abs(length1);
		length2 = Math.abs(length2);
		if(length1 >= length2)
		{
			if(DIR_LEFT == dir1){
				dst[0] -= property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_RIGHT == dir1){
				dst[0] += property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_DOWN == dir1){
				dst[1] += property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_UP == dir1){
				dst[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		}else{
			if(DIR_LEFT == dir){
				dst[0] -= property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_RIGHT == dir){
				dst[0] += property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_DOWN == dir){
				dst[1] += property[PRO_OBJ_MOVE_SPEED];
			}else if(DIR_UP == dir){
				dst[1] -= property[PRO_OBJ_MOVE_SPEED];
			}
		}
		// Keeps the sidestep inside the map, at least 1 pixel from each edge.
		if(dst[0] <= 0){dst[0] = 1;}
		else if(dst[0] >= Map.getMapWidth()){dst[0] = Map.getMapWidth() - 1;}
		if(dst[1] <= 0){dst[1] = 1;}
		else if(dst[1] >= Map.getMapHeight()){dst[1] = Map.getMapHeight() - 1;}
		return dst;
	}
	
	
	/**
	 * @param dir
	 */
	private final void tryMoveAStep(final int dir) {

		// Refuses any step that would come within one speed unit of the map edge; for example,
		// speed 8 at y 8 cannot move up.
		int sp = property[XObject.PRO_OBJ_MOVE_SPEED];
		switch (dir) {
			case DIR_UP:
				if (dstY <= sp)
					break;
				dstY -= sp;
				break;
			case DIR_DOWN:
				if (dstY >= Map.getMapHeight() - sp)
					break;
				dstY += sp;
				break;
			case DIR_LEFT:
				if (dstX <= sp)
					break;
				dstX -= sp;
				break;
			case DIR_RIGHT:
				if (dstX >= Map.getMapWidth() - sp)
					break;
				dstX += sp;
				break;
		}
	}

	/**
	 * @param b1
	 * @param b2
	 * @param dir
	 * @return 
	 */
	private static final short countRectCollision(final short b1[],
			final short b2[], final int dir) {
		// Returns how deep b1 overlaps b2 along dir, or 0 if they do not intersect. For example,
		// b1 x 10..20 against b2 x 5..12, moving left, gives 12 - 10 + 1 = 3.
		short buf = 0;
		if (!Tools.isRectIntersect(b1, b2))
			return 0;
		switch (dir) {
		case DIR_LEFT:
			buf = (short) (b2[2] - b1[0] + 1);
			break;
		case DIR_RIGHT:
			buf = (short) (b1[2] - b2[0] + 1);
			break;
		case DIR_UP:
			buf = (short) (b2[3] - b1[1] + 1);
			break;
		case DIR_DOWN:
			buf = (short) (b1[3] - b2[1] + 1);
			break;
		}
		return buf;
	}
	
	/**
	 * @param b
	 * @return
	 */
	public boolean isCollisionWithMe(final short[] b) {
		// The collision box is stored relative to the object, so it is first moved to map
		// coordinates in the shared colbox_1.
		Tools.translate2MapCoordinate_Clone(collision_box, colbox_1, baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y]);
		return Tools.isRectIntersect(b, colbox_1);
	}

	public final void addSubHPShow(int deltaHP, String strShow) {
		
		if (strShow == null)
			strShow = String.valueOf(-deltaHP);
		// Every new popup starts with counter 0.
		int pos = 0;
		if (vSubHP.size() > 0)
			Integer
					.parseInt(((String[]) vSubHP.elementAt(vSubHP.size() - 1))[1]);
		vSubHP.addElement(new String[] { strShow, String.valueOf(pos) });

	}

	public final void addHP(int deltaHP) {
		property[XObject.PRO_OBJ_HP] += deltaHP;
		// Zero or less HP only flags the dying state. The actual death is handled by the hurt and
		// poison paths, and HP is then clamped to 0.
		if (property[XObject.PRO_OBJ_HP] <= 0) {
			setFlag(FL_IN_DIE_STATE);
			if (this instanceof XEnemy)
				setLayer(XObject.LAYER_BACK_GROUND);
		}
		adjustHPMP();
	}

	public final void addMP(int deltaMP) {
		property[XObject.PRO_OBJ_MP] += deltaMP;
		adjustHPMP();
	}

	/**
	 * Clamps HP and MP into 0 to their maximums; for example, HP -5 becomes 0 and HP 250 with max
	 * 200 becomes 200.
	 */
	public final void adjustHPMP() {
		if (property[XObject.PRO_OBJ_HP] < 0) {
			property[XObject.PRO_OBJ_HP] = 0;
		} else if (property[XObject.PRO_OBJ_HP] > property[XObject.PRO_OBJ_MAXHP]) {
			property[XObject.PRO_OBJ_HP] = property[XObject.PRO_OBJ_MAXHP];
		}
		if (property[XObject.PRO_OBJ_MP] < 0) {
			property[XObject.PRO_OBJ_MP] = 0;
		} else if (property[XObject.PRO_OBJ_MP] > property[XObject.PRO_OBJ_MAXMP]) {
			property[XObject.PRO_OBJ_MP] = property[XObject.PRO_OBJ_MAXMP];
		}
	}

	public void setState(short state) {
		
		// Any state change of the hero ends the only-draw-somebody effect started in action().
		if(CGame.onlyDrawSomeBody&&this instanceof XHero)
		{
			CGame.setEffectOnlyDrawSomebodyOff();
		}
		

		// The previous state is kept in prev_state and cutOutState, and logicRunTime restarts from
		// 0 for the new state.
		prev_state = baseInfo[XObject.INFO_OBJ_STATE];
		baseInfo[XObject.INFO_OBJ_STATE] = state;
		logicRunTime = 0;
		isHurt = true;
		setAction();
		// Dying while havePlayWinScript is set starts the win sequence: PlayerWinDelay 50 and slow
		// motion, which doDie checks.
		if(ST_OBJ_DIE == state && havePlayWinScript)
		{
			PlayerWinDelay = 50;
			CGame.FPS_SLOWLY_RATE = 10;
		}
		cutInState = state;
		cutOutState = prev_state;
	}

	/**
	 * Facing changes only for animations with at least 3 actions and only when the facing differs,
	 * so setAction is not called again for the same facing.
	 */
	public final void setDirection(final short dir) {
		if (!(baseInfo.length > XObject.INFO_OBJ_DIR))
			return;
		Animation anim = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]];
		if (anim != null && anim.actionCount >= 3
				&& baseInfo[XObject.INFO_OBJ_DIR] != dir) {
			baseInfo[XObject.INFO_OBJ_DIR] = dir;
			setAction();
		}
	}

	/**
	 * Starting any action unfreezes the sequence and rewinds it. isActionOver therefore reads true
	 * right after this call until updateAnimation advances it.
	 */
	public final void setAnimationAction(final short animationActionID) {
		if (checkFlag(XObject.FL_FREEZE_SQUENCE))
			clearFlag(XObject.FL_FREEZE_SQUENCE);
		baseInfo[XObject.INFO_OBJ_ACTION_ID] = animationActionID;
		asc[1] = 0;
		asc[0] = 0;
	}
	
	/**
	 * 将动画序列设置到最后一帧
	 * @param freeze true 时冻结动画序列
	 */
	public final void setASC2End(final boolean freeze) {
		// getAnimation can return null, which this method does not check.
		Animation ani = getAnimation();
		int squCount = ani.getSquenceCount(baseInfo[XObject.INFO_OBJ_ACTION_ID]);
		setASC((short) (squCount - 1), (short) (ani.getDelayCount(
				baseInfo[XObject.INFO_OBJ_ACTION_ID], squCount - 1) - 1));
		if (freeze)
			setFlag(FL_FREEZE_SQUENCE);
	}

	public final void setASC2Start() {
		setASC((short) 0, (short) 0);
	}


	public final void setASC(final short s, final short d) {
		asc[0] = s;
		asc[1] = d;
	}

	/**
	 * Returns null when the animation id is negative or the slot is empty.
	 */
	public final Animation getAnimation() {
		Animation anim = null;
		try {
			int animationID = baseInfo[XObject.INFO_OBJ_ANIMATION_ID];
			if (animationID < 0)
				return null;
			anim = CGame.animations[animationID];
			if (anim == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return anim;
	}

	/**
	 * Reads 0,0 in the sequence controller as the action having finished or not yet started.
	 */
	public final boolean isActionOver() {
		return asc[0] == 0 && asc[1] == 0;
	}

	public final boolean isActionOver(short[] asc) {
		return (asc[0] == 0 && asc[1] == 0);
	}
	
	/**
	 * @param x
	 * @param y
	 */
	public final void setXY(final short x, final short y) {
		baseInfo[XObject.INFO_OBJ_X] = x;
		baseInfo[XObject.INFO_OBJ_Y] = y;
	}
	
	public final short getX() {
		return baseInfo[XObject.INFO_OBJ_X];
	}

	public final short getY() {
		return baseInfo[XObject.INFO_OBJ_Y];
	}

	/**
	 * Death animations do not advance in the dialog state. While iced, frames advance only on odd
	 * timer ticks, so the animation runs at half speed.
	 */
	public final void updateAnimation() {
		if (CGame.STATE_DIALOG == CGame.gameState
				&& ST_OBJ_DIE == baseInfo[XObject.INFO_OBJ_STATE])
			return;
		if (checkFlag(XObject.FL_FREEZE_SQUENCE))
			return;
		// 冰冻时隔帧更新动画
		if (aaOpen[AA_ICE] && ((aaTimer[AA_ICE] & 1) == 0)
				&& baseInfo[XObject.INFO_OBJ_STATE] != ST_OBJ_DIE)
			return;
		short animationID = baseInfo[XObject.INFO_OBJ_ANIMATION_ID];
		short actionID = baseInfo[XObject.INFO_OBJ_ACTION_ID];
		if (animationID < 0 || actionID < 0)
			return;
		Animation anim = CGame.animations[animationID];
		if (null != anim)
			anim.updateActionSquenceController(actionID, asc);
	}

	/**
	 * @param obj
	 * @return
	 */
	public final short getDirFaceWith(final XObject obj) {
		// The direction points from this object to obj.
		int dx = obj.baseInfo[XObject.INFO_OBJ_X] - baseInfo[XObject.INFO_OBJ_X];
		int dy = obj.baseInfo[XObject.INFO_OBJ_Y] - baseInfo[XObject.INFO_OBJ_Y];
		return getDirectionTo(dx, dy);
	}

	public final short getDirFaceWith(int x, int y) {
		int dx = x - baseInfo[XObject.INFO_OBJ_X];
		int dy = y - baseInfo[XObject.INFO_OBJ_Y];
		return getDirectionTo(dx, dy);
	}

	public final byte getBackDirection() {
		return getCounterDirection(baseInfo[XObject.INFO_OBJ_DIR]);
	}

	/**
	 * Gives the facing turned one quarter to the object's left, and -1 for any other stored value;
	 * for example, facing DIR_DOWN gives DIR_RIGHT.
	 */
	public final byte getLeftDirection() {
		switch (baseInfo[XObject.INFO_OBJ_DIR]) {
		case XObject.DIR_DOWN:
			return XObject.DIR_RIGHT;
		case XObject.DIR_UP:
			return XObject.DIR_LEFT;
		case XObject.DIR_RIGHT:
			return XObject.DIR_UP;
		case XObject.DIR_LEFT:
			return XObject.DIR_DOWN;

		}
		return -1;
	}

	public final byte getRightDirection() {
		switch (baseInfo[XObject.INFO_OBJ_DIR]) {
		case XObject.DIR_DOWN:
			return XObject.DIR_LEFT;
		case XObject.DIR_UP:
			return XObject.DIR_RIGHT;
		case XObject.DIR_LEFT:
			return XObject.DIR_UP;
		case XObject.DIR_RIGHT:
			return XObject.DIR_DOWN;

		}
		return -1;
	}

	public final static short getDirectionTo(int dx, int dy) {
		int direction;
		// Buckets the arc tangent on a 256-step circle into four 64-wide sectors: 32..96 down,
		// 97..160 left, 161..223 up, and the rest right. For example, dx 0 and dy 10 give down.
		int angle = Tools.arcTan(dx, dy);
		if (32 <= angle && angle <= 96)
			direction = DIR_DOWN;
		else if (96 < angle && angle <= 160)
			direction = DIR_LEFT;
		else if (160 < angle && angle < 224)
			direction = DIR_UP;
		else
			direction = DIR_RIGHT;

		return (short) direction;
	}

	/**
	 * Returns the opposite facing, or -1 for a value that is not a DIR_ constant.
	 */
	public final static byte getCounterDirection(int direction) {
		int counterDir = -1;
		switch (direction) {
		case DIR_LEFT:
			counterDir = DIR_RIGHT;
			break;
		case DIR_RIGHT:
			counterDir = DIR_LEFT;
			break;
		case DIR_DOWN:
			counterDir = DIR_UP;
			break;
		case DIR_UP:
			counterDir = DIR_DOWN;
			break;
		}
		return (byte) counterDir;
	}

	/**
	 * Gives the same angles as DIRECTION_ANGLE; unknown directions give 0, as right does.
	 */
	public final static short getDirectionAngle(int direction) {
		int angle;
		switch (direction) {
		case DIR_LEFT:
			angle = 128;
			break;
		case DIR_UP:
			angle = 192;
			break;
		case DIR_DOWN:
			angle = 64;
			break;
		case DIR_RIGHT:
		default:
			angle = 0;
			break;
		}
		return (short) angle;
	}

	public final static short get8or16DirectionTo(int angle, int directionLength) {
		int direction = -1;
		switch (directionLength) {
		// Eight 32-wide sectors centred on the angles of getDirectionAngle(direction, 8); for
		// example, angle 40 gives 1 and angle 250 falls to the default 2.
		case 8:
			if (16 < angle && angle <= 48)
				direction = 1;
			else if (48 < angle && angle <= 80)
				direction = 0;
			else if (80 < angle && angle <= 112)
				direction = 7;
			else if (112 < angle && angle <= 144)
				direction = 6;
			else if (144 < angle && angle <= 176)
				direction = 5;
			else if (176 < angle && angle <= 208)
				direction = 4;
			else if (208 < angle && angle <= 240)
				direction = 3;
			else
				direction = 2;
			break;
		// Sixteen 16-wide sectors; for example, angle 30 gives 2, and angles up to 8 or above 248
		// give 0. Any other directionLength returns -1.
		case 16:
			if (8 < angle && angle <= 24)
				direction = 1;
			else if (24 < angle && angle <= 40)
				direction = 2;
			else if (40 < angle && angle <= 56)
				direction = 3;
			else if (56 < angle && angle <= 72)
				direction = 4;
			else if (72 < angle && angle <= 88)
				direction = 5;
			else if (88 < angle && angle <= 104)
				direction = 6;
			else if (104 < angle && angle <= 120)
				direction = 7;
			else if (120 < angle && angle <= 136)
				direction = 8;
			else if (136 < angle && angle <= 152)
				direction = 9;
			else if (152 < angle && angle <= 168)
				direction = 10;
			else if (168 < angle && angle <= 184)
				direction = 11;
			else if (184 < angle && angle <= 200)
				direction = 12;
			else if (200 < angle && angle <= 216)
				direction = 13;
			else if (216 < angle && angle <= 232)
				direction = 14;
			else if (232 < angle && angle <= 248)
				direction = 15;
			else
				direction = 0;
			break;

		default:
			break;
		}
		return (short) direction;
	}
	
	/**
	 * Inverse of get8or16DirectionTo: for example, getDirectionAngle(1, 8) is 32 and
	 * getDirectionAngle(5, 16) is 80. Unknown values give 0.
	 */
	public final static short getDirectionAngle(int direction, int directionLength) {
		int angle = 0;
		switch (directionLength) {
		case 8:
			switch (direction) {
			case 0:
				angle = 64;
				break;
			case 1:
				angle = 32;
				break;
			case 2:
				angle = 0;
				break;
			case 3:
				angle = 224;
				break;
			case 4:
				angle = 192;
				break;
			case 5:
				angle = 160;
				break;
			case 6:
				angle = 128;
				break;
			case 7:
				angle = 96;
				break;
			}
			break;
		case 16:
			switch (direction) {
			case 1:
				angle = 16;
				break;
			case 2:
				angle = 32;
				break;
			case 3:
				angle = 48;
				break;
			case 4:
				angle = 64;
				break;
			case 5:
				angle = 80;
				break;
			case 6:
				angle = 96;
				break;
			case 7:
				angle = 112;
				break;
			case 8:
				angle = 128;
				break;
			case 9:
				angle = 144;
				break;
			case 10:
				angle = 160;
				break;
			case 11:
				angle = 176;
				break;
			case 12:
				angle = 192;
				break;
			case 13:
				angle = 208;
				break;
			case 14:
				angle = 224;
				break;
			case 15:
				angle = 240;
				break;
			case 0:
				angle = 0;
				break;
			}
			break;

		default:
			break;
		}
		return (short) angle;
	}

	
	public final short[] getAttackBox() {
		return getAttackBox(baseInfo[XObject.INFO_OBJ_ANIMATION_ID], baseInfo[XObject.INFO_OBJ_ACTION_ID],
				asc[0], baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y]);
	}

	public final short[] getAttackBox(final short animID,
			final short actionID, short sequenceIndex, 
			final short x, final short y) {
		final short[] box = CGame.animations[animID].getBoxesInfo(
				(byte) 2, actionID, sequenceIndex);
		// Unless both x edges are zero, a right-facing object mirrors the box across its origin;
		// for example, x -30..-10 gives cdis 40 and becomes 10..30.
		if ((box[0] != 0 || box[0] != box[2])
				&& baseInfo[XObject.INFO_OBJ_DIR] == DIR_RIGHT) {
			short cdis = (short) (box[0] + box[2]);
			if (cdis < 0)
				cdis = (short) -cdis;
			box[0] += cdis;
			box[2] += cdis;
		}
		// The box comes from the animation data and is translated in place before it is returned.
		Tools.translate2MapCoordinate(box, x, y);
		return box;
	}

	/**
	 * @return
	 */
	public final short[] getCollisionBox() {

		// Box type 1 is the collision box of the current frame, translated to the object's
		// position.
		final short[] box = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getBoxesInfo((byte) 1,
						baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		Tools.translate2MapCoordinate(box, baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y]);
		return box;

	}

	/**
	 * @return
	 */
	public final boolean isKeyFrame() {
		// An attack frame counts only on the frame's first delay tick, so a hit is checked once
		// per frame.
		boolean isAF = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.isAttackFrame(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0 && isAF);
	}

	public final int getAttackFrameHurtID() {
		int id = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameHurtID(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return id;
	}

	public final int getAttackFrameSkipNum() {
		int num = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameSkipNum(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return num;
	}

	public final int getAttackFrameMoveDistance() {
		int dis = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameMoveDistance(baseInfo[XObject.INFO_OBJ_ACTION_ID],
						asc[0]);
		return dis;
	}

	/**
	 * @return
	 */
	public final boolean isAttackFrame() {
		// Reserve bit 0x01 marks an attack frame. The sibling checks below test 0x02, 0x04 and
		// 0x08 the same way, true only when asc[1] is 0.
		int res = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0 && (res & 0x01) != 0);
	}
	
	/**
	 * Unlike the two checks after it, this one also guards against a negative animation id.
	 */
	public final boolean isShakeScreen() {
		if (baseInfo[XObject.INFO_OBJ_ANIMATION_ID] < 0 || CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]] == null)
			return false;
		int res = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0 && (res & 0x02) != 0);
	}
	
	public final boolean isScreenBlack() {
		if (CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]] == null)
			return false;
		int res = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0 && (res & 0x04) != 0);
	}
	
	public final boolean isDelay() {
		if (CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]] == null)
			return false;
		int res = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]]
				.getAttackFrameReserve(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]);
		return (asc[1] == 0 && (res & 0x08) != 0);
	}


	public final void moveAttackDistance() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			// Moves by the current frame's move distance in the facing by borrowing the speed
			// property for one step.
			short oldMSP = (short) property[XObject.PRO_OBJ_MOVE_SPEED];
			property[XObject.PRO_OBJ_MOVE_SPEED] = moveDistance;
			moveAStepTowards(baseInfo[XObject.INFO_OBJ_DIR]);
			property[XObject.PRO_OBJ_MOVE_SPEED] = oldMSP;
		}

	}

	public final void moveJumpDistance() {

	}

	public final void moveHurtDistanceD() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			short oldMSP = (short) property[XObject.PRO_OBJ_MOVE_SPEED];
			property[XObject.PRO_OBJ_MOVE_SPEED] = moveDistance;
			// Keeps stepping the frame distance along hurtMoveDirection until a step fails, so the
			// object slides until blocked.
			while (moveAStepTowards(hurtMoveDirection))
				;
			property[XObject.PRO_OBJ_MOVE_SPEED] = oldMSP;
		}
	}


	public final void moveHurtDistance() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0) {
			short oldMSP = (short) property[XObject.PRO_OBJ_MOVE_SPEED];
			property[XObject.PRO_OBJ_MOVE_SPEED] = moveDistance;
			moveAStepTowards(hurtMoveDirection);
			property[XObject.PRO_OBJ_MOVE_SPEED] = oldMSP;
		}
	}

	/**
	 * Moves the frame distance along hurtAngle rather than a four-way direction.
	 */
	public final void moveHurtDistanceAnyDirect() {
		short moveDistance = (short) getAttackFrameMoveDistance();
		if (moveDistance != 0)
			moveAStepTowardsAnyDirect(moveDistance);
	}

	/**
	 * Stores the hurt id and knockback angle from the attacker's position; unlike afterHurt it
	 * does not change the state.
	 */
	public final void setHurt(XObject objAttack, int id) {

		hurtID = (byte) id;
		setHurtMoveInfo(objAttack.baseInfo[XObject.INFO_OBJ_X],
				objAttack.baseInfo[XObject.INFO_OBJ_Y], true);
		playEffect();
	}

	private void playEffect() {
	}

	/**
	 * The angle points from the given position toward this object, so knockback pushes away from
	 * it.
	 */
	public final void setHurtMoveInfo(int dstx, int dsty, boolean isHurt) {
		int dy = baseInfo[XObject.INFO_OBJ_Y] - dsty;
		int dx = baseInfo[XObject.INFO_OBJ_X] - dstx;
		hurtAngle = Tools.arcTan(dx, dy);
	}

	/**
	 * 沿受伤角度移动
	 * 
	 * @param v
	 * @return
	 */
	public final boolean moveAStepTowardsAnyDirect(final int v) {
		// Splits v into x and y parts of hurtAngle through the Tools trigonometry helpers.
		int vy = Tools.lenSin(v, hurtAngle);
		int vx = Tools.lenCos(v, hurtAngle);
		boolean moveOK = true;

		// Like the other movers, the build-layer marker is cleared here and rewritten at the final
		// position.
		int value = Map.getLayerData(Map.MAP_LAYER_BUILD, dstX = baseInfo[XObject.INFO_OBJ_X], dstY = baseInfo[XObject.INFO_OBJ_Y]);
		Map.setLayerData(Map.MAP_LAYER_BUILD, baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y], (byte) -1);

		dstX += vx;
		dstY += vy;

		// Keeps the target inside the map by snapping it to 8 pixels from any edge it crosses.
		if (dstX <= 0) {
			dstX = 8;
		} else if (dstX >= Map.getMapWidth()) {
			dstX = (short) (Map.getMapWidth() - 8);
		}
		if (dstY <= 0) {
			dstY = 8;
		} else if (dstY >= Map.getMapHeight()) {
			dstY = (short) (Map.getMapHeight() - 8);
		}

		boolean canMove = true;
		for (int i = 0; i < CGame.objList.length; i++) {
			XObject xObj = CGame.objList[i];
			if (null == xObj)
				continue;
			if (xObj instanceof XBattleField) {
				XBattleField xBf =(XBattleField) xObj;
				if(!xBf.canMove(this, dstX, dstY))
				{
					canMove = false;
					break;
				}
			}
			if (xObj.checkClassFlag(FL_CLASS_CHECK_COLLISION)) {
				if (xObj.checkFlag(FL_VISIBLE)
						&& Tools.isPointInRect_XYXY(dstX, dstY, xObj
								.getCollisionBox())) {
					canMove = false;
					break;
				}
			}
		}
		if (canMove) {
			
			// Map collision is checked only after the objects allow the move; either one blocking
			// leaves the position unchanged.
			if ( 0 != Map.isCollision(dstX, dstY))
				moveOK = false;
			else {
				baseInfo[XObject.INFO_OBJ_X] = dstX;
				baseInfo[XObject.INFO_OBJ_Y] = dstY;
			}
		}else
			moveOK = false;
		Map.setLayerData(Map.MAP_LAYER_BUILD, baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y], (byte) value);
		return moveOK;
	}

	/**
	 * Starts a walk to (endX, endY) that ends facing autoEndMoveDir. Script moves also force logic
	 * on and are counted in autoMoveNumInScript.
	 */
	public final void setAutoMove(short endX, short endY, short autoEndMoveDir,
			boolean isInScript) {
		this.autoMoveEndX = endX;
		this.autoMoveEndY = endY;
		this.autoEndMoveDir = autoEndMoveDir;
		this.autoMoveDirChangeCounter = 0;
		setFlag(FL_AUTOMOVE);
		setState(ST_OBJ_AUTOMOVE);
		if (isInScript) {
			setFlag(FL_GLOBAL_LOGIC);
			setFlag(FL_DO_LOGIC);
			setFlag(FL_AUTOMOVE_IN_SCRIPT);
			autoMoveNumInScript++;
		}
	}

	public void autoMove() {
		byte dir = XObject.DIR_RIGHT;
		// Closes the x gap first, then y; the default stays DIR_RIGHT once both match.
		if (baseInfo[XObject.INFO_OBJ_X] < autoMoveEndX)
			dir = XObject.DIR_RIGHT;
		else if (baseInfo[XObject.INFO_OBJ_X] > autoMoveEndX)
			dir = XObject.DIR_LEFT;
		else if (baseInfo[XObject.INFO_OBJ_Y] < autoMoveEndY)
			dir = XObject.DIR_DOWN;
		else if (baseInfo[XObject.INFO_OBJ_Y] > autoMoveEndY)
			dir = XObject.DIR_UP;
		if(dir != baseInfo[XObject.INFO_OBJ_DIR])
			setDirection(dir);
		autoMoveAStepTowards(baseInfo[XObject.INFO_OBJ_DIR]);

		// The walk ends at the target or after four blocked steps, and the script counter is
		// released only for script moves.
		if (this.autoMoveDirChangeCounter == 4
				|| (baseInfo[XObject.INFO_OBJ_X] == this.autoMoveEndX && baseInfo[XObject.INFO_OBJ_Y] == this.autoMoveEndY)) {
			setState(ST_OBJ_STOP);
			setDirection(this.autoEndMoveDir);
			clearFlag(FL_AUTOMOVE);

			if (checkFlag(FL_AUTOMOVE_IN_SCRIPT)) {
				clearFlag(FL_AUTOMOVE_IN_SCRIPT);
				autoMoveNumInScript--;
			}
		}

	}

	/**
	 * 自动移动一步，不越过终点
	 * 
	 * @param dir
	 */
	private final void autoMoveAStepTowards(final short dir) {

		// Steps like tryMoveAStep but never past the target coordinate; for example, from x 95
		// with speed 8 and target 100 it lands on 100.
		dstX = baseInfo[XObject.INFO_OBJ_X];
		dstY = baseInfo[XObject.INFO_OBJ_Y];
		int value = Map
				.getLayerData(Map.MAP_LAYER_BUILD, dstX, dstY);
		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY,
				(byte) -1);
		tryMoveAStep(dir);

		switch (dir) {
		case DIR_UP:
			if (dstY < this.autoMoveEndY)
				dstY = this.autoMoveEndY;
			break;
		case DIR_DOWN:
			if (dstY > this.autoMoveEndY)
				dstY = this.autoMoveEndY;
			break;
		case DIR_LEFT:
			if (dstX < this.autoMoveEndX)
				dstX = this.autoMoveEndX;
			break;
		case DIR_RIGHT:
			if (dstX > this.autoMoveEndX)
				dstX = this.autoMoveEndX;
			break;
		}

		// A blocked step counts toward the four-block limit checked in autoMove.
		if (0 != Map.isCollision(dstX, dstY)) {
			autoMoveDirChangeCounter++;

			dstX = baseInfo[XObject.INFO_OBJ_X];
			dstY = baseInfo[XObject.INFO_OBJ_Y];
		} else {

			baseInfo[XObject.INFO_OBJ_X] = dstX;
			baseInfo[XObject.INFO_OBJ_Y] = dstY;
		}

		Map.setLayerData(Map.MAP_LAYER_BUILD, dstX, dstY, (byte) value);
	}

	/**
	 * Returns the start of an arc of width angle centred on the facing, wrapped to 0..255; for
	 * example, facing right (0) with width 64 gives -32, which becomes 224.
	 */
	public int getStartAngle(int angle) {
		int dir_angle = getDirAngle(baseInfo[XObject.INFO_OBJ_DIR]);
		int start_angle = dir_angle - angle / 2;
		if (start_angle < 0)
			start_angle = 256 - Math.abs(start_angle);
		return start_angle;
	}

	/**
	 * The matching arc end; facing right with width 64 gives 32.
	 */
	public int getEndAngle(int angle) {
		int dir_angle = getDirAngle(baseInfo[XObject.INFO_OBJ_DIR]);
		int end_angle = dir_angle + angle / 2;
		if (end_angle >= 256)
			end_angle = end_angle % 256;

		return end_angle;
	}

	/**
	 * dir must be a DIR_ constant, since it indexes DIRECTION_ANGLE directly.
	 */
	public int getDirAngle(int dir) {
		return DIRECTION_ANGLE[dir];
	}

	public static int getActionMoveDistance(int anim_id, int action_id) { 
		int dis = 0;
		Animation anim = CGame.animations[anim_id];
		int len = anim.actionSequenceCounts[action_id];
		for (int i = 0; i < len; i++) {
			// Each frame's delay is bits 10 to 14 of its first sequence word. The total is the sum
			// of move distance times delay; for example, distances 2, 0, 4 with delays 2, 3, 1
			// give 8.
			int delay = (anim.sequenceDatas[anim.actionSequenceOffset[(action_id)]
					+ (i << 1)] >> 10) & 0x1F;
			dis += anim.getAttackFrameMoveDistance((action_id), i) * delay;
		}
		return dis;
	}

	public static int[] getJumpEndPoint(int dir, int src_x, int src_y,
			int distance) {

		int dst_x = -1, dst_y = -1;
		int i;
		int cell_width = Map.getCellWidth();
		int cell_height = Map.getCellHeight();
		int[] way_point = null;

		
		switch(dir)
		{
			case DIR_LEFT:{
				int buf_dst_x = ((src_x) - (distance));
				// Builds one entry per cell crossed, where entry 0 is the start cell and the rest
				// hold Map.isCollisionExceptRoll for each next cell. For example, src_x 100,
				// distance 40 and 16-pixel cells give cells 6 to 8 and three entries.
				way_point = new int[((src_x)/ cell_height) - (buf_dst_x / cell_height) + 1];
				way_point[0] = 0;
				for (i = 1; i < way_point.length; i++) {
					way_point[i] = Map.isCollisionExceptRoll(((src_x/ cell_width) - i) * cell_width, src_y);
				}
				break;
			}case DIR_RIGHT:{
				int buf_dst_x = ((distance) + (src_x));
				way_point = new int[(buf_dst_x/ cell_height) - ((src_x) / cell_height) + 1];
				way_point[0] = 0;
				for (i = 1; i < way_point.length; i++) {
					way_point[i] = Map.isCollisionExceptRoll( ((src_x/ cell_width) + i) * cell_width, src_y);
				}
				break;
			}case DIR_UP:{
				
				int buf_dst_y = ((src_y) - (distance));
				way_point = new int[((src_y)/ cell_height)
						- (buf_dst_y / cell_height) + 1];
				way_point[0] = 0;
				for (i = 1; i < way_point.length; i++) {
					way_point[i] = Map.isCollisionExceptRoll(src_x, ((src_y/ cell_height) - i) * cell_height);
				}
				break;
			}
			case DIR_DOWN:{
				int distance1 = ((distance) + (src_y));
				way_point = new int[(distance1/ cell_height)
						- ((src_y) / cell_height) + 1];
				way_point[0] = 0;
				for (i = 1; i < way_point.length; i++) {
					way_point[i] = Map.isCollisionExceptRoll(src_x, (((src_y) / cell_height) + i)
							* cell_height);
				}
				break;
			}
		}
		
		// 找到遇阻之前最后一个可站立的格子
		int p_stand = 0;
		// p_stand becomes the last index whose value has bit 0x01 clear, scanning until the first
		// entry with bit 0x02 set, which is itself still considered.
		for (i = 0; i < way_point.length; i++) {
			if ((way_point[i] & 1) != 1)
			{
				p_stand = i;
			}

			if ((way_point[i] & 2) == 2) {
				break;
			}
		}
		// The end point is the origin of the cell p_stand cells away on the moving axis; for
		// example, starting cell 6 with p_stand 1 gives x 112, and the other coordinate is kept.
		switch(dir)
		{
		case DIR_LEFT:
			dst_x = (src_x/ cell_width) - p_stand;
			dst_x = (dst_x) * cell_width;
			dst_y = (src_y);

			break;
		case DIR_RIGHT:
			dst_x = (src_x / cell_width) + p_stand;
			dst_x = (dst_x) * cell_width;
			dst_y = (src_y);
			break;
		case DIR_UP:
			dst_x = (src_x);
			dst_y = (src_y/ cell_height) - p_stand;
			dst_y = (dst_y) * cell_height;
			break;
		case DIR_DOWN:
			dst_x = (src_x);
			dst_y = (src_y/ cell_height) + p_stand;
			dst_y = (dst_y) * cell_height;
			break;
		}
		
		int point[] = new int[2];
		point[0] = dst_x;
		point[1] = dst_y;
		
		return point;
	}

	/**
	 * @return
	 */
	public boolean isInActiveArea() {
		// Tests whether this object's own position lies in its activation box.
		short buf[] = getActivateBox();
		return Tools.isPointInRect(baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y],
				 buf[0], buf[1], buf[2], buf[3]);
	}

	/**
	 * Tests whether another object's position lies inside this object's activation box.
	 */
	public boolean isInActiveArea(XObject o) {
		short buf[] = getActivateBox();
		return Tools.isPointInRect(o.baseInfo[XObject.INFO_OBJ_X], o.baseInfo[XObject.INFO_OBJ_Y],
				buf[0], buf[1], buf[2], buf[3]);
	}

	public boolean isInAttackArea() {
		return false;
	}

	public boolean isInViewArea() {
		return false;
	}

	/**
	 * Skips frames whose delay count is zero or less, advancing the animation. Each pass stores
	 * the collision box relative to the position and the attack box height in high.
	 */
	public void updateCollisionBox() {
		Animation anim = CGame.animations[baseInfo[XObject.INFO_OBJ_ANIMATION_ID]];
		if (anim == null)
			return;
		if (collision_box == null)
			collision_box = new short[4];
		while (anim.getDelayCount(baseInfo[XObject.INFO_OBJ_ACTION_ID], asc[0]) <= 0) {
			getCollisionBoxClone(collision_box);
			// 转换为相对于对象坐标的碰撞盒
			collision_box[0] -= baseInfo[XObject.INFO_OBJ_X];
			collision_box[1] -= baseInfo[XObject.INFO_OBJ_Y];
			collision_box[2] -= baseInfo[XObject.INFO_OBJ_X];
			collision_box[3] -= baseInfo[XObject.INFO_OBJ_Y];
			short buf[] = getAttackBox();
			high = (short) (buf[3] - buf[1]);
			updateAnimation();
		}
	}

	/**
	 * @param colbox
	 * @return
	 */
	public final boolean getCollisionBoxClone(final short[] colbox) {
		// Copies the current collision box into the caller's array, which must hold the whole box;
		// it returns false only for a null array.
		if (null == colbox)
			return false;
		final short buf[] = getCollisionBox();
		System.arraycopy(buf, 0, colbox, 0, buf.length);
		return true;
	}

	public boolean isEnemyTeam() {
		return checkClassFlag(FL_CLASS_IS_ENEMY);
	}

	public boolean isMyTeam() {
		return checkClassFlag(FL_CLASS_IS_MYTEAM);
	}

	public XObject getMyAim() {
		return myAim;
	}

	/**
	 * Enemies pick the nearest connected hero or hurtable my-team actor by Manhattan distance, and
	 * my-team objects pick the nearest hurtable enemy.
	 */
	public void setMyAim() {
		myAim = null;
		XObject obj = null;
		// Candidates at distance 10000 or more are never chosen.
		int min_d = 10000;
		int d;
		if (isEnemyTeam()) {
			int id = CGame.heros.length;
			while (--id >= 0) {
				XObject o = CGame.heros[id];
				if (null == o)
					continue;
				boolean isConnective = Tools.testConnectivity(
						baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y],
						o.baseInfo[XObject.INFO_OBJ_X], o.baseInfo[XObject.INFO_OBJ_Y]);
				if (!isConnective)
					continue;
				int dx = baseInfo[XObject.INFO_OBJ_X] - o.baseInfo[XObject.INFO_OBJ_X];
				int dy = baseInfo[XObject.INFO_OBJ_Y] - o.baseInfo[XObject.INFO_OBJ_Y];
				dx = dx < 0 ? -dx : dx;
				dy = dy < 0 ? -dy : dy;
				d = dx + dy;
				if (d < min_d) {
					min_d = d;
					obj = o;
				}
			}
			// Heroes are checked first, and a my-team actor replaces the choice only when strictly
			// closer.
			id = CGame.pActorMyTeam;
			while (--id >= 0) {
				XObject o = CGame.objList[CGame.actorMyTeam[id]];
				if (null == o || o == this || !o.canBeHurt())
					continue;
				boolean isConnective = Tools.testConnectivity(
						baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y],
						o.baseInfo[XObject.INFO_OBJ_X], o.baseInfo[XObject.INFO_OBJ_Y]);
				if (!isConnective)
					continue;
				int dx = baseInfo[XObject.INFO_OBJ_X] - o.baseInfo[XObject.INFO_OBJ_X];
				int dy = baseInfo[XObject.INFO_OBJ_Y] - o.baseInfo[XObject.INFO_OBJ_Y];
				dx = dx < 0 ? -dx : dx;
				dy = dy < 0 ? -dy : dy;
				d = dx + dy;
				if (d < min_d) {
					min_d = d;
					obj = o;
				}
			}
		} else if (isMyTeam()) {
			int id = CGame.pActorEnemyTeam;
			while (--id >= 0) {
				XObject o = CGame.objList[CGame.actorEnemyTeam[id]];
				if (null == o || o == this || !o.canBeHurt())
					continue;
				boolean isConnective = Tools.testConnectivity(
						baseInfo[XObject.INFO_OBJ_X], baseInfo[XObject.INFO_OBJ_Y],
						o.baseInfo[XObject.INFO_OBJ_X], o.baseInfo[XObject.INFO_OBJ_Y]);
				if (!isConnective)
					continue;
				
				int dx = baseInfo[XObject.INFO_OBJ_X] - o.baseInfo[XObject.INFO_OBJ_X];
				int dy = baseInfo[XObject.INFO_OBJ_Y] - o.baseInfo[XObject.INFO_OBJ_Y];
				dx = dx < 0 ? -dx : dx;
				dy = dy < 0 ? -dy : dy;
				d = dx + dy;
				if (d < min_d) {
					min_d = d;
					obj = o;
				}
			}
		}
		// Falls back to the current hero when nothing qualifies, so myAim is left null only if
		// CGame.curHero is null.
		if (obj == null)
			obj = CGame.curHero;
		myAim = obj;
	}

	/**
	 * Requires a visible, logic-running, living object that is not in the die state and is an
	 * enemy, my-team or goods object.
	 */
	public boolean canBeHurt() {
		return (checkFlag(FL_VISIBLE)) && checkFlag(FL_DO_LOGIC)
				&& (!isDie()) && (baseInfo[XObject.INFO_OBJ_STATE] != XObject.ST_OBJ_DIE)
				&& (checkClassFlag(FL_CLASS_IS_ENEMY)
						|| checkClassFlag(FL_CLASS_IS_MYTEAM) || checkClassFlag(FL_CLASS_IS_GOODS));
	}

	public boolean isDie() {
		return checkFlag(FL_DIED);

	}

	public abstract void initProperty();
}
