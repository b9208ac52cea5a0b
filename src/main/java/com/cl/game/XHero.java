/*
 * Models the player hero on top of XObject. Each frame, action() reads keys into cur_act and
 * cur_dir through getActionType. The state handlers doStop, doMove, doRun, doAttack and doHurt
 * then turn that request into state changes, movement, and hits against the enemy, middle and own
 * team lists held in CGame. Stats live in the int property array, indexed by the inherited
 * PRO_OBJ_ constants and the PRO_HERO_ constants here; equipment, items, timed skill effects and
 * levels add amounts and later subtract the same amounts. getSaveInfo and parseSaveInfo write and
 * read the same fields in the same order, so either one must change with the other.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class XHero extends XObject
{
	// 使用药品的结果

	public static final int		RE_USEDRUG_SUCCESS					= 0;
	public static final int		RE_USEDRUG_FAIL_SKILL_UNUSEABLE				= 1;
	public static final int		RE_USEDRUG_FAIL_ERROR				= 2;
	public static final int		RE_USEDRUG_FAIL_BAG_ALREADY_MAX				= 3;
	
	/**
	 * Static, so it is shared by every hero instance. While it is true, doStop keeps only move and
	 * normal attack requests and then refuses the attack, doAttack drops all input, and setAction
	 * leaves the animation action as it is. The value is saved and loaded with the hero.
	 */
	public static boolean		bInRideMode;
	// /////////////////////////////////////////
	/** 快捷栏数据 */
	public static short[][]		shortcut_bar_block;
	/** 行为类型 */
	public static final byte	ACT_NONE							= -1;																										// 无行为
	public static final byte	ACT_STAND							= 0;																										// 站立
	public static final byte	ACT_MOVE							= 1;																										// 移动
	public static final byte	ACT_RUN								= 2;
	public static final byte	ACT_ATTACK_NORMAL					= 3;
	public static final byte	ACT_ATTACK_LIAN_JI					= 4;
	public static final byte	ACT_ATTACK_SKILL_1					= 5;
	public static final byte	ACT_ATTACK_SKILL_2					= 6;
	public static final byte	ACT_ATTACK_SKILL_3					= 7;
	/**
	 * In this class the ACT_ values are only compared in switches on cur_act, so the gap after
	 * ACT_ATTACK_SKILL_3 changes nothing here.
	 */
	public static final byte	ACT_ATTACK_SKILL_4					= 10;
	public static final byte	ACT_HURT							= 8;																										// 受伤
	public static final byte	ACT_DIE								= 9;																										// 死亡
	public static final byte	ACT_UPDOWN_HORES					= 11;																										// 上下马
	/**
	 * In the stop state ACT_AA_MOVE, ACT_AA_DEF and ACT_AA_ATT come from keys 2048, 16 and 1024.
	 * doStop turns them into the speed, defence and attack halos.
	 */
	public static final byte	ACT_AA_MOVE							= 12;
	public static final byte	ACT_AA_DEF							= 13;
	public static final byte	ACT_AA_ATT							= 14;
	// /////////////////////////////////////////
	/** 标记 */
	public static final int		FL_FLAG_INVINCIBILITY				= 4096;
	/**
	 * FL_FLAG_INVINCIBILITY and FL_FLAG_LOCK are tested against baseInfo[INFO_OBJ_FLAG] directly.
	 * The lock flag keeps action() from calling getActionType, so the hero takes no input.
	 */
	public static final int		FL_FLAG_LOCK						= 8192;
	/**
	 * Tested with checkFlag. It blocks every attack and skill start, and ReleaseSkills shows a
	 * message when it refuses a cast for it.
	 */
	public static final int		FL_FLAG_CANT_ATTACK					= 16384;
	/**
	 * Blocks both upDownHores and upHores.
	 */
	public static final int		FL_FLAG_CANT_RIDE					= 32768;
	public static final byte	FL_LEGTH							= 16;
	// /////////////////////////////////////////
	/** 帧ID常量 */
	public static final int		FRAME_ID_RESPONSE_KEY_IN_ATTACK_1_S	= 0;
	public static final int		FRAME_ID_RESPONSE_KEY_IN_ATTACK_1_E	= 3;
	// /////////////////////////////////////////
	public static final int		GOODS_NUM							= 500;
	/** 穿装备的结果 */
	public static final byte	PO_OK								= 0;
	public static final byte	PO_FAIL_LEVEL						= 1;
	public static final byte	PO_FAIL_CANT_RIDE					= 2;
	public static final byte	PO_FAIL_NO_SUCH_EQUIP				= 3;
	public static final byte	PO_FAIL_CAN_EQUIP_SHEIL_WHEN_HERO_WITH_BIG_SWORD	= 4;
	public static final byte	PO_FAIL_CAN_EQUIP_SINGAL_WHEN_HERO_WITH_BIG_SWORD	= 5;
	public static final byte	PO_CANNT_EQUIP_BIG_SWORD_WHEN_NO_SPACE_TO_PUT_OFF_EQUIP	= 5;
	// /////////////////////////////////////////
	/** 主角属性索引 */
	public static final byte	PRO_HERO_LEVEL_UP_EXP				= 23;
	/**
	 * Spent one per skill level by addSkill, clamped to 0..999999 by addSkillPoint, and raised by
	 * 168 for each level gained.
	 */
	public static final byte	PRO_HERO_SKILL_POINT				= 24;
	/**
	 * Slots 25 to 30 hold the key of the worn equip or ride, with -1 meaning empty. putOnEquip and
	 * putOffEquip pick the slot from the equip's detail type 0..4; the ride slot is only read
	 * here.
	 */
	public static final byte	PRO_HERO_ARMET						= 25;
	public static final byte	PRO_HERO_WEAPON						= 26;
	public static final byte	PRO_HERO_LORICAE					= 27;
	public static final byte	PRO_HERO_SHOES						= 28;
	public static final byte	PRO_HERO_RING						= 29;
	public static final byte	PRO_HERO_RIDE						= 30;
	/**
	 * Added to HP and MP on every 16th call of recoverHPMP.
	 */
	public static final byte	PRO_HERO_RECOVER_HP					= 31;
	public static final byte	PRO_HERO_RECOVER_MP					= 32;
	public static final byte	PRO_HERO_BASH_RATE					= 33;
	public static final byte	PRO_HERO_RUN_SPEED					= 34;
	public static final byte	PRO_HERO_GUARD_INDEX				= 35;
	public static final byte	PRO_HERO_SPECIAL_EFFECT				= 36;
	public static final byte	PRO_HERO_DUCK						= 37;
	public static final byte	PRO_HERO_MING_ZHONG_RATE			= 38;
	public static final byte	PRO_HERO_EQUIP_WITH					= 39;
	public static final byte	PRO_HERO_SHOW_ACTION_ID				= 40;
	/**
	 * Rises by 2 each time hurtBy applies and by 8 for each enemy that attack leaves dying. It is
	 * clamped to PRO_HERO_MAX_RANGE, which initProperty sets to 100.
	 */
	public static final byte	PRO_HERO_RANGE						= 41;
	public static final byte	PRO_HERO_MAX_RANGE					= 42;
	public static final byte	PRO_HERO_BLOOD_CHIP					= 43;
	public static final byte	PRO_HERO_AIR_CHIP					= 44;
	/**
	 * Training levels. addHpLevel and addMpLevel store points in the _GEST slots until they reach
	 * getHPUpConsume or getMPUpConsume, and stop at the _MAX slots, which initProperty sets to 3.
	 */
	public static final byte	PRO_HERO_HP_LEVEL					= 45;
	public static final byte	PRO_HERO_HP_LEVEL_MAX				= 46;
	public static final byte	PRO_HERO_MP_LEVEL					= 47;
	public static final byte	PRO_HERO_MP_LEVEL_MAX				= 48;
	public static final byte	PRO_HERO_HP_GEST					= 49;
	public static final byte	PRO_HERO_MP_GEST					= 50;
	public static final byte	PRO_HERO_SKILL0_GEST				= 51;
	public static final byte	PRO_HERO_SKILL1_GEST				= 52;
	public static final byte	PRO_HERO_SKILL2_GEST				= 53;
	public static final byte	PRO_HERO_SKILL3_GEST				= 54;
	public static final byte	PRO_HERO_RANK_LEVEL					= 55;
	/**
	 * Recruited count, clamped to 0..99 by addPepNum. PRO_HERO_MAXPEOPLE starts at 2.
	 */
	public static final byte	PRO_HERO_PEOPLE						= 56;
	public static final byte	PRO_HERO_MAXPEOPLE					= 57;
	/**
	 * Set to the HALO_ action id of the halo started last.
	 */
	public static final byte	PRO_HERO_HALO_TYPE					= 58;
	/** 本属性数据 */
	public static final byte	PRO_LENGTH							= 59;
	// /////////////////////////////////////////
	// /////////////////////////////////////////
	/** 本属性数据 */
	public static final byte	INFO_LENGTH							= 16;
	// /////////////////////////////////////////
	private static final int	RUN_LAPSE_TIME						= 5;

	private static final int	CANYING_BUFFER_LENGTH				= 15;																																					// 外观残影记录缓冲区长度

	/** 技能效果 */
	public static final byte	SKILL_ATT_EFFECT_ID					= 0;

	/**
	 * Effect ids index seOpen, seTimer, seActionOpen, seEffectValue and ASC_SE, so each one must
	 * stay below SE_NUM.
	 */
	public static final byte	SKILL_DEF_EFFECT_ID					= 1;

	public static final byte	SKILL_RECOVER_EFFECT_ID				= 2;

	public static final byte	SE_NUM								= 3;
	/**
	 * State ids of this class, used next to the inherited ST_OBJ_ ones. setAction also uses ST_RUN
	 * and ST_HERO_GET_UP as rows 9 and 10 of ACTION_ID_MAP.
	 */
	public static final byte	ST_HERO_GET_UP						= 10;
	public static final byte	ST_LENGHT							= 12;
	public static final byte	ST_RUN								= 9;
	/** 特殊效果 */
	public static final byte	SPECIAL_EFFECT_NORMAL				= 0;
	public static final byte	SPECIAL_EFFECT_YUJIANFEIXING		= 1;
	public static final byte	SPECIAL_EFFECT_ANI_ID				= 0;
	public static final byte	SPECIAL_EFFECT_ANI_STATE			= 1;
	public static final byte	SPECIAL_EFFECT_OFF_ANI_ID			= 2;
	public static final byte	SPECIAL_EFFECT_OFF_ANI_STATE		= 3;
	/** 定时器索引 */
	public static final byte	TIMER_INDEX_RECOVER_HP				= 0;
	public static final byte	TIMER_INDEX_RECOVER_MP				= 1;
	public static final byte	TIMER_INDEX_ATTACK_STRENGTHEN		= 2;
	public static final byte	TIMER_INDEX_DEFENCE_STRENGTHEN		= 3;

	/**
	 * Counts recoverHPMP calls. It is saved and restored, so the 16-call recovery rhythm carries
	 * over a load.
	 */
	public int					recoverTimer;
	public static final int		NOMAL_ATTACK_0_ID					= 0;																		// 攻击技能0
	public static final int		SKILL_0_ID							= 1;																		// 技能0

	/**
	 * The inputs ACT_ATTACK_SKILL_1 to _4 map to attackID 1, 3, 4 and 2. doStop writes these as
	 * literals and doAttack writes them as these constants.
	 */
	public static final int		SKILL_1_ID							= 2;

	public static final int		SKILL_2_ID							= 3;
	public static final int		SKILL_3_ID							= 4;

	/**
	 * Also compared against cur_act and property[PRO_HERO_RIDE]. Those tests rely on its value -1
	 * matching ACT_NONE and the empty slot marker.
	 */
	public static final byte	DIR_NONE							= -1;
	/** 动作方向 */
	private short				cur_dir;																											// 当前操作方向

	private short				cur_act;																											// 当前操作

	/**
	 * Copies of last frame's request, kept by getActionType before it clears the current ones.
	 */
	private short				old_act;
	private short				old_dir;

	public int[]				timer								= new int[5];

	/**
	 * Cleared by setState on every entry to the attack state.
	 */
	public int					skill_0_bullet_Num;
	public int[]				drugEatAmount						= new int[4];
	/** 升级效果 */
	public short[]				ASCUpLevel							= new short[2];
	public short[]				ASCAddHP							= new short[2];
	/** 招募队员信息 */
	public Hashtable			hsPeopleList						= new Hashtable();
	/** 招募总人数 */
	public int					hsPeopleCount						= 0;

	/**
	 * Animation sequence controller for the one-shot show action drawn in paint. When both entries
	 * are 0 after an update, the show ends.
	 */
	private short[]				ascShow								= new short[2];
	/** 是否连击 */
	public boolean				hasCombo							= false;
	public boolean				bAddHP;
	/** 升级效果 */
	public boolean				bUpLevel;
	/**
	 * initCanying sets every slot to -1.
	 */
	private short[]				canying_buffer						= new short[CANYING_BUFFER_LENGTH];
	private byte				canying_timer;
	private byte				p_canying;
	/** 双倍经验模式切换 */
	public static boolean		bDoubleExpMode						= false;
	public static boolean		bDoubleMoney						= false;
	public static int			virtualCurrentLevel					= 0;
	/** 需要升级才加的属性 */
	private static final short[] UPLEVEL_INCLUDE_PRO				= {-1,-1,5,-1,7,8,9,-1,-1,-1,-1,23				
		};
	public int							big_jump_distance;

	public int							small_jump_distance;
	public int							skill_one_jump_distance;
	/**
	 * Set to RUN_LAPSE_TIME on each double press that starts a run.
	 */
	private int							run_timer;

	/**
	 * Size of haolOpen and ASC_H_Ctrl. setHalo indexes both with its ID, so the ID must be below
	 * this.
	 */
	public static final byte	HALO_NUM							= 3;
	/** 光环动作ID */
	public static final byte	HALO_ATT_ACT_ID						= 0;
	public static final byte	HALO_DEF_ACT_ID						= 1;
	public static final byte	HALO_SPEED_ACT_ID					= 2;
	/**
	 * Four shortcut slots. SHORTCUT_KEY_HOLD gives each slot's key code, and shortcut_skill and
	 * shortcut_drug hold what each slot uses.
	 */
	public static final int		SHORTCUT_KEY_NUM					= 4;
	public static final int		SHORTCUT_KEY_NUM1					= 0;
	public static final int		SHORTCUT_KEY_NUM3					= 1;
	public static final int		SHORTCUT_KEY_NUM7					= 2;
	public static final int		SHORTCUT_KEY_NUM9					= 3;
	public static final int		SHORTCUT_KEY_SKILL_NUM				= 4;

	public static final int		SHORTCUT_KEY_DRUG_NUM				= 0;
	public static final int		SPEED_BE_DEFENCE					= 2;
	public static final int		SPEED_RUN							= 10;
	/**
	 * checkShortcutKey scans these in order, so when several are pressed in one frame the lowest
	 * slot that has a skill wins.
	 */
	public static final int[]	SHORTCUT_KEY_HOLD					= { 32, 64, 256, 512 };
	/**
	 * saveShortcutKey writes these as shorts. loadShortcutKey overwrites a slot only when the
	 * stored value is not negative.
	 */
	public static int[]			shortcut_drug						= new int[SHORTCUT_KEY_NUM];
	/** 快捷键对应的技能 */
	public static int[]			shortcut_skill						= {
		0,
		1,
		2,
		3															};
	/** 光环 */
	public static boolean[]		haolOpen							= new boolean[HALO_NUM];
	/** 光环效果对应的动作ID */
	public static final byte[]	HALO_EFFECT_ACTION_ID				= { 3, 4, 5 };
	/** 技能效果对应的动作 */
	public static final short[]	SKILL_EFFECT_ACTION_ID				= { 0, 1, 2 };
	/** 按状态取动作ID，状态内按 (id << 2) + 方向 索引 */
	public static final short[][] ACTION_ID_MAP						= {
																		{
				0,
				0,
				1,
				2																}, {
				3,
				3,
				4,
				5																}, {
				0,
				0,
				1,
				2																}, {
				0,
				0,
				1,
				2																}, {
				3,
				3,
				4,
				5																}, {
				9,
				9,
				10,
				11,
				12,
				12,
				13,
				14,
				15,
				15,
				16,
				17,
				34,
				34,
				35,
				36,
				37,
				37,
				38,
				39																}, {
				18,
				18,
				19,
				20																}, {
				0,
				0,
				1,
				2																}, {
				21,
				21,
				22,
				23																}, {
				3,
				3,
				4,
				5																}, {
				0,
				0,
				1,
				2																},		};

	boolean						heroSkillQiZhenLock;

	/**
	 * Static. hurtBy sets it from the attacker's attack frame and doHurt reads it: 2 uses
	 * moveHurtDistanceD and any other value uses moveHurtDistanceAnyDirect.
	 */
	public static byte			hurtMoveType						= 0;

	/**
	 * The amount each effect added, kept so clearSkillEffect can take back exactly that amount.
	 */
	public short[]				seEffectValue;

	/**
	 * One animation controller per effect, advanced in drawSkillEffect.
	 */
	public short[][]			ASC_SE;

	/**
	 * Frames left per effect. doSkillEffect clears an effect once its timer is 0 or below and
	 * keeps counting down.
	 */
	public int[]				seTimer;
	/**
	 * True while an effect's stat change is applied.
	 */
	public boolean[]			seOpen;
	/**
	 * True while the effect's animation still plays. It is set and cleared apart from seOpen.
	 */
	public boolean[]			seActionOpen;
	/**
	 * Frames left before each of skills 0..3 can be cast again. ReleaseSkills sets them and
	 * action() decreases them.
	 */
	private int[]				skillColdDownTime;

	/**
	 * Allocates the per-effect arrays and the equip and item tables. The property array itself is
	 * created by initProperty.
	 */
	public XHero()
	{
		ASC_SE = new short[SE_NUM][2];
		seOpen = new boolean[SE_NUM];
		seTimer = new int[SE_NUM];
		seActionOpen = new boolean[SE_NUM];
		seEffectValue = new short[SE_NUM];
		skillColdDownTime = new int[4];
		hsEquipList = new Hashtable();
		hsItemList = new Hashtable();
		skills = new Goods[3];
	}

	/** 血量等级升级所需的修炼值，已到最高等级时返回-1 */
	public int getHPUpConsume()
	{
		// Example: HP level 2 needs 2 * 1000 + 500 = 2500 points.
		return property[PRO_HERO_HP_LEVEL] >= property[PRO_HERO_HP_LEVEL_MAX] ? -1
				: property[PRO_HERO_HP_LEVEL] * 1000 + 500;
	}

	/** 魔法等级升级所需的修炼值，已到最高等级时返回-1 */
	public int getMPUpConsume()
	{
		// Example: MP level 2 needs 2 * 700 + 800 = 2200 points.
		return property[PRO_HERO_MP_LEVEL] >= property[PRO_HERO_MP_LEVEL_MAX] ? -1
				: property[PRO_HERO_MP_LEVEL] * 700 + 800;
	}

	/**
	 * Adds training points and raises the HP level at most once per call, keeping any surplus.
	 * Returns true only when a level was gained.
	 */
	public boolean addHpLevel(int addNum)
	{
		if (property[PRO_HERO_HP_LEVEL] >= property[PRO_HERO_HP_LEVEL_MAX])
		{
			return false;
		}
		property[PRO_HERO_HP_GEST] += addNum;
		// getHPUpConsume is read before the level rises, so the cost deducted is that of the old
		// level.
		if (property[PRO_HERO_HP_GEST] >= getHPUpConsume())
		{
			property[PRO_HERO_HP_GEST] -= getHPUpConsume();
			property[PRO_HERO_HP_LEVEL]++;
			// A level raises the maximum HP by 100 and refills the HP to it.
			property[PRO_OBJ_MAXHP] += 100;
			property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
			return true;
		}
		return false;
	}

	/**
	 * Same scheme as addHpLevel for mana: a level adds 100 to maximum MP and fills MP.
	 */
	public boolean addMpLevel(int addNum)
	{
		if (property[PRO_HERO_MP_LEVEL] >= property[PRO_HERO_MP_LEVEL_MAX])
		{
			return false;
		}
		property[PRO_HERO_MP_GEST] += addNum;
		if (property[PRO_HERO_MP_GEST] >= getMPUpConsume())
		{
			property[PRO_HERO_MP_GEST] -= getMPUpConsume();
			property[PRO_HERO_MP_LEVEL]++;
			property[PRO_OBJ_MAXMP] += 100;
			property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
			return true;
		}
		return false;
	}

	public boolean addADrug(int id, int num)
	{
		return false;
	}

	/**
	 * Clamps the sum to 0..999999, so a negative num spends money without going below zero. For
	 * example, 999990 + 20 stores 999999. Always returns true.
	 */
	public boolean addMoney(int num)
	{
		int buf = getCurrentMoney();
		buf += num;
		if (buf > 999999)
		{
			buf = 999999;
		} else if (buf < 0)
		{
			buf = 0;
		}
		property[PRO_OBJ_MONEY] = buf;
		return true;
	}

	/**
	 * Clamps the count to 0..99; for example, 98 + 5 stores 99. Always returns true.
	 */
	public boolean addPepNum(int num)
	{
		property[PRO_HERO_PEOPLE] += num;
		if (property[PRO_HERO_PEOPLE] > 99)
		{
			property[PRO_HERO_PEOPLE] = 99;
		} else if (property[PRO_HERO_PEOPLE] < 0)
		{
			property[PRO_HERO_PEOPLE] = 0;
		}
		return true;
	}

	/**
	 * Creates one object per recruit record in hsPeopleList and places it near the hero facing the
	 * same way. Each one joins the team, and CGame.getActorNear is called after each.
	 */
	public void addPepToScene()
	{
		for (Enumeration e = hsPeopleList.keys(); e.hasMoreElements();)
		{

			Object key = e.nextElement();
			short[] objBase = (short[]) hsPeopleList.get(key);
			// 末尾两个值是附加属性，其余是创建数据
			short[] tempBase = new short[objBase.length - 2];
			// The last two entries of each stored record are not creation data. They go into
			// XEnemy.PRO_ENEMY_PEOPLE and XEnemy.PRO_ACTIVE_BY_BUY of the new object, so a record
			// needs at least two entries.
			System.arraycopy(objBase, 0, tempBase, 0, tempBase.length);
			XObject obj = CGame.createObject(tempBase);
			obj.property[XEnemy.PRO_ENEMY_PEOPLE] = objBase[tempBase.length];
			obj.property[XEnemy.PRO_ACTIVE_BY_BUY] = objBase[tempBase.length + 1];

			// FL_GLOBAL_LOGIC also lets addMyTeamAA reach the recruit when it is outside
			// cameraNearScreenBox.
			obj.setFlag(FL_VISIBLE);
			obj.setFlag(FL_DO_LOGIC);
			obj.setFlag(FL_GLOBAL_LOGIC);
			short tx = baseInfo[INFO_OBJ_X];

			short ty = baseInfo[INFO_OBJ_Y];
			// 在主角附近随机生成位置
			short w = 8, h = 8;
			// Each axis is offset by Tools.getRandomInt(8), and the same point is stored as the
			// birth point.
			tx += Tools.getRandomInt(w);
			ty += Tools.getRandomInt(h);
			obj.setXY(tx, ty);
			obj.setDirection(baseInfo[INFO_OBJ_DIR]);
			obj.pointerFirstBornX = tx;
			obj.pointerFirstBornY = ty;
			CGame.addObjectToTeam(obj);

			CGame.getActorNear();

		}

	}

	public int getCurrentMoney()
	{
		return property[PRO_OBJ_MONEY];
	}

	/**
	 * Unlike addMoney, this stores num without clamping.
	 */
	public void setCurrentMoney(int num)
	{
		property[PRO_OBJ_MONEY] = num;
	}

	@Override
	public void putOnAPiece(short[] piece)
	{
		// A negative first entry marks an empty piece, and then nothing is set.
		if (piece[0] >= 0)
		{
			setSuit(piece[0], piece[1], piece[2]);
		}
	}

	@Override
	public void putOnASuit(short[][] suit)
	{
		// Applies every entry, with no empty-piece check.
		for (int i = 0; i < suit.length; i++)
		{
			setSuit(suit[i][0], suit[i][1], suit[i][2]);
		}
	}

	/**
	 * 恢复血量和魔法量
	 */
	public void recoverHPMP()
	{
		// The counter advances on every call and recovery happens on multiples of 16, such as
		// calls 16, 32 and 48.
		recoverTimer++;
		if (recoverTimer % 16 == 0)
		{
			addHP(property[PRO_HERO_RECOVER_HP]);
			addMP(property[PRO_HERO_RECOVER_MP]);
		}
	}

	public short getAACDTime(int aaID)
	{
		return 0;
	}

	public short getAAEffectData(int aaID)
	{
		return 0;
	}

	@Override
	public void initProperty()
	{
		// property is replaced by a fresh array, so every slot not set here starts at 0.
		// upLevel(1, true) then adds the level-1 formula values.
		property = new int[PRO_LENGTH];
		short initLevel = 1;
		property[PRO_OBJ_MOVE_SPEED] = baseInfo[dActorClass.Index_Param_HERO_MOVESPEED];
		property[PRO_HERO_RUN_SPEED] = baseInfo[dActorClass.Index_Param_HERO_RUNSPEED];
		baseInfo[INFO_OBJ_DIR] = baseInfo[INFO_OBJ_DIR];
		property[PRO_OBJ_EXP] = 0;
		property[PRO_OBJ_NAME_ID] = baseInfo[dActorClass.Index_Param_HERO_SHOWNAME];
		property[PRO_OBJ_NAME_COLOR] = baseInfo[dActorClass.Index_Param_HERO_NAMECOLOR];

		property[PRO_HERO_WEAPON] = -1;
		property[PRO_HERO_LORICAE] = -1;
		property[PRO_HERO_SHOES] = -1;
		property[PRO_HERO_RING] = -1;
		property[PRO_HERO_ARMET] = -1;
		property[PRO_HERO_RIDE] = -1;
		property[PRO_HERO_RECOVER_HP] = 0;
		property[PRO_HERO_RECOVER_MP] = 0;
		property[PRO_HERO_BASH_RATE] = 5;
		property[PRO_HERO_MING_ZHONG_RATE] = 100;
		property[PRO_OBJ_ICE] = 0;
		property[PRO_OBJ_POISON] = 0;
		property[PRO_OBJ_FAINT] = 0;
		property[PRO_OBJ_ICE_RATE] = 0;
		property[PRO_OBJ_POISON_RATE] = 0;
		property[PRO_OBJ_FAINT_RATE] = 0;
		property[PRO_OBJ_ANTI_ICE] = 0;
		property[PRO_OBJ_ANTI_POISON] = 0;
		property[PRO_OBJ_ANTI_FAINT] = 0;
		property[PRO_HERO_RANGE] = 100;
		property[PRO_HERO_MAX_RANGE] = 100;
		// Both training levels cap at 3.
		property[PRO_HERO_HP_LEVEL_MAX] = property[PRO_HERO_MP_LEVEL_MAX] = 3;
		property[PRO_HERO_MAX_RANGE] = 100;
		// With b_init true, upLevel subtracts nothing from the fresh array, and it fills HP and MP
		// to their new maximums.
		upLevel(initLevel, true);
		initCanying();
		property[PRO_HERO_GUARD_INDEX] = baseInfo[dActorClass.Index_Param_HERO_GUARD];
		// 特殊效果
		property[PRO_HERO_SPECIAL_EFFECT] = 0;
		property[PRO_HERO_DUCK] = 15;
		// 能带的人
		property[PRO_HERO_MAXPEOPLE] = 2;
		// -1 means no show action; paint draws only values of 0 or above.
		property[PRO_HERO_SHOW_ACTION_ID] = -1;
		// 光环类型
		property[PRO_HERO_HALO_TYPE] = 0;
	}

	/**
	 * paint plays this action of animation set 0 once. It resets the slot to -1 when the
	 * controller comes back as 0, 0.
	 */
	public void setShowAction(int actionID)
	{
		property[PRO_HERO_SHOW_ACTION_ID] = actionID;
	}

	@Override
	public void paint(Graphics g, int X, int Y)
	{
		// Skill effects are drawn first, under the hero. The level-up animation 27 is drawn after
		// super.paint, over it.
		drawSkillEffect(g, X, Y);// 技能动画效果
		Animation temp;
		if (property[PRO_HERO_SHOW_ACTION_ID] >= 0)
		{
			temp = CGame.animations[0];
			temp.updateActionSquenceController((short) property[PRO_HERO_SHOW_ACTION_ID], ascShow);
			if (ascShow[0] == 0 && ascShow[1] == 0)
			{
				property[PRO_HERO_SHOW_ACTION_ID] = -1;
			} else
			{
				temp.drawFrameWithNoSuit(g, property[PRO_HERO_SHOW_ACTION_ID], ascShow[0], X, Y, false);
			}
		}
		super.paint(g, X, Y);
		if (bUpLevel)
		{
			temp = CGame.animations[0];
			temp.updateActionSquenceController((short) 27, ASCUpLevel);
			if (ASCUpLevel[0] == 0 && ASCUpLevel[1] == 0)
			{
				bUpLevel = false;
			} else
			{
				temp.drawFrameWithNoSuit(g, 27, ASCUpLevel[0], X, Y, false);
			}
		}

	}

	/**
	 * Spends one skill point to raise a usable skill. Skill levels stop at 5, and nothing is spent
	 * when the raise is refused.
	 */
	public boolean addSkill(byte skillID)
	{
		if (property[PRO_HERO_SKILL_POINT] > 0 && Goods.isSkillUsable(skillID))
		{
			if (Goods.getSkillLevel(skillID) < 5)
			{
				property[PRO_HERO_SKILL_POINT]--;
				Goods.upSkillLevel(skillID);
				return true;
			}
		}
		return false;
	}

	/**
	 * Clamps the new total to 0..999999; for example, 10 - 20 stores 0.
	 */
	public boolean addSkillPoint(int num)
	{
		int buf = getCurrentSkillPoint();
		buf += num;
		if (buf > 999999)
		{
			buf = 999999;
		} else if (buf < 0)
		{
			buf = 0;
		}

		property[PRO_HERO_SKILL_POINT] = buf;
		return true;
	}

	public int getCurrentSkillPoint()
	{
		return property[PRO_HERO_SKILL_POINT];
	}

	public void setCurrentPoint(int num)
	{
		property[PRO_HERO_SKILL_POINT] = num;
	}

	@Override
	public boolean hurtBy(XObject obj)
	{
		boolean result = false;

		String strShow = "";

		// 施放技能0的攻击中不受伤害
		if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_ATTACK && attackID == SKILL_0_ID)
		{
			return false;
		}

		// Only the stop, move, dialog, attack and run states take hits; in any other state nothing
		// changes and false is returned. Casting attackID 1 in the attack state has already
		// returned false above.
		switch (baseInfo[INFO_OBJ_STATE])
		{
			case ST_OBJ_STOP:
			case ST_OBJ_MOVE:
			case ST_OBJ_DIALOG:
			case ST_OBJ_ATTACK:
			case ST_RUN:
				if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_INVINCIBILITY) != FL_FLAG_INVINCIBILITY)
				{
					// Damage comes from hurt, using the attacker's physics attack and this hero's
					// physics defence. Only a positive result is shown, as "$" followed by the
					// negative amount.
					int attack = obj.property[PRO_OBJ_PHYSICS_ATTACK];
					int defence = property[PRO_OBJ_PHYSICS_DEFENCE];

					int deltaHP;
					deltaHP = hurt(attack, defence);

					if (deltaHP > 0)
					// 显示扣血量
					{
						strShow = "$" + (-deltaHP);
						addSubHPShow(0, strShow);
					}
					// If FL_IN_DIE_STATE is set after the damage, the die state follows instead of
					// the stagger state.
					if (checkFlag(FL_IN_DIE_STATE))
					{
						setState(ST_OBJ_DIE);
					}

					else
					{
						// The knockback follows the attacker's facing, and the hurt type comes
						// from the attacker's current attack frame.
						hurtMoveDirection = obj.baseInfo[INFO_OBJ_DIR];
						hurtMoveType = (byte) obj.getAttackFrameHurtID();
						// 触发硬直,记录受击数值,记录施放者类型(人或怪)
						setHurt(obj, hurtMoveType);
						setState(ST_OBJ_HURT);
						additionAttack(obj);
					}
				}
				// Range grows by 2 on every hit in these states, including hits that invincibility
				// absorbs.
				property[PRO_HERO_RANGE]+=2;
				if(property[PRO_HERO_RANGE]>property[PRO_HERO_MAX_RANGE]){
					property[PRO_HERO_RANGE]=property[PRO_HERO_MAX_RANGE];
				}
				result = true;
				break;

		}

		return result;

	}

	@Override
	public boolean hurtByBullet(Bullet bullet)
	{
		// Bullets hit only in the states that hurtBy accepts, and never while CGame.bHeroIsMars is
		// set. Otherwise the superclass handles the hit.
		switch (baseInfo[INFO_OBJ_STATE])
		{
			case ST_OBJ_STOP:
			case ST_OBJ_MOVE:
			case ST_RUN:
			case ST_OBJ_DIALOG:
			case ST_OBJ_ATTACK:
				if (CGame.bHeroIsMars)
				{
					return false;
				}
				break;
			default:
				return false;
		}

		return super.hurtByBullet(bullet);

	}

	@Override
	public void setState(short ns)
	{
		// Entering the attack state resets the skill 0 bullet count.
		if (ns == ST_OBJ_ATTACK)
		{
			skill_0_bullet_Num = 0;
		}
		// hasCombo and isHurt are reset after super.setState on every state change, including
		// re-entering the same state.
		super.setState(ns);
		hasCombo = false;

		isHurt = true;

	}

	@Override
	public void setAction()
	{
		// States other than attack and hurt use id 0, which is the row's first four entries.
		int id = 0;

		switch (baseInfo[INFO_OBJ_STATE])
		{

			case ST_OBJ_ATTACK:
				id = attackID;
				break;
			case ST_OBJ_HURT:
				// A hurt type without entries of its own plays the row's last.
				id = Math.min(hurtID, (ACTION_ID_MAP[ST_OBJ_HURT].length >> 2) - 1);
				break;
		}
		// Rows are indexed by state and hold four entries per id, one per direction 0..3, at
		// (id << 2) + direction. The attack state's row holds five ids, so attackID 3 facing 2
		// reads index 14, action 35. The get-up state stands. While riding, the animation action
		// is left as it is.
		if(!bInRideMode)
			super.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][(id << 2) + baseInfo[INFO_OBJ_DIR]]);

	}

	@Override
	public boolean action()
	{
		// Per-frame order: automatic potions, skill effect timers, cooldowns, input, then the
		// superclass action and this class's run and get-up states.
		autoUseItem();
		// 执行激活技能
		doSkillEffect();

		// 光环的CD时间
		if (haloCdTime > 0)
		{
			haloCdTime--;
		}
		// 技能的CD时间
		for (int i = 0; i < skillColdDownTime.length; i++)
		{
			if (skillColdDownTime[i] > 0)
				skillColdDownTime[i]--;
		}
		
		// Input is read only while FL_IN_DIE_STATE and FL_DIED are clear. cur_act is reset first,
		// so a frame without input does not repeat last frame's action.
		if (!checkFlag(FL_IN_DIE_STATE) && !checkFlag(FL_DIED))
		{
			recoverHPMP();

			cur_act = ACT_NONE;
			// The lock flag or an active aaOpen[AA_FAINT] leaves cur_act at ACT_NONE for this
			// frame.
			if ((baseInfo[INFO_OBJ_FLAG] & FL_FLAG_LOCK) != FL_FLAG_LOCK && !aaOpen[AA_FAINT])
				getActionType();
		}
		// When the superclass handles the frame and returns true, the run and get-up handlers
		// below are not called.
		if (super.action())
		{
			return true;
		}

		switch (baseInfo[INFO_OBJ_STATE])
		{
			// The run state reports true after doRun, while get-up falls through to false.
			case ST_RUN:
				doRun();
				return true;
			case ST_HERO_GET_UP:
				doGetUp();
				break;
		}
		return false;
	}

	@Override
	public void doStop()
	{
		// The turn is applied before the action, so a press that only turns changes the facing
		// without leaving the stop state.
		if (cur_dir != DIR_NONE && baseInfo[INFO_OBJ_DIR] != cur_dir)
		{
			setDirection(cur_dir);
		}

		if (bInRideMode)
		{
			if (cur_act != ACT_MOVE && cur_act != ACT_ATTACK_NORMAL)
			{
				cur_act = ACT_NONE;
			}
		}

		switch (cur_act)
		{
			case ACT_MOVE:
				setState(ST_OBJ_MOVE);
				break;
			case ACT_RUN:
				setState(ST_RUN);
				break;
			case ACT_ATTACK_NORMAL:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = NOMAL_ATTACK_0_ID;
					setState(ST_OBJ_ATTACK);
				}
				break;
			case ACT_ATTACK_SKILL_1:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = SKILL_0_ID;
					setState(ST_OBJ_ATTACK);
				}

				break;
			case ACT_ATTACK_SKILL_2:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = 3;
					setState(ST_OBJ_ATTACK);
				}
				break;
			case ACT_ATTACK_SKILL_3:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = 4;
					setState(ST_OBJ_ATTACK);
				}
				break;
			case ACT_ATTACK_SKILL_4:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					// The recover effect is added before the attack starts, using skill 3's level.
					addSkillEffect((short) 3, XHero.SKILL_RECOVER_EFFECT_ID);
					attackID = 2;
					setState(ST_OBJ_ATTACK);
				}
				break;
			// 上下马
			case ACT_UPDOWN_HORES:
				upDownHores();
				break;
			case ACT_AA_MOVE:
				// Each halo is refused while its aaOpen slot (AA_MOVE, AA_ATT, AA_DEF) is on
				// or while haloCdTime still runs. The 180-frame cooldown is shared by all three
				// halos.
				if (!aaOpen[AA_MOVE] && haloCdTime <= 0)
				{
					property[PRO_HERO_HALO_TYPE] = HALO_SPEED_ACT_ID;
					GameUI.showActionStar = true;
					GameUI.haloActionID = XHero.HALO_SPEED_ACT_ID;
					// The halo goes to the hero and, through addMyTeamAA, to each eligible team
					// member with the same duration and value.
					setAdditionAttack(AA_MOVE, 100, (short) 2);
					addMyTeamAA(AA_MOVE, 100, (short) 2);
					// 180 是60的3倍
					haloCdTime = 180;
				}
				break;
			case ACT_AA_ATT:
				addAAAtt();
				break;
			case ACT_AA_DEF:
				if (!aaOpen[AA_DEF] && haloCdTime <= 0)
				{
					property[PRO_HERO_HALO_TYPE] = HALO_DEF_ACT_ID;
					GameUI.showActionStar = true;
					GameUI.haloActionID = XHero.HALO_DEF_ACT_ID;
					setAdditionAttack(AA_DEF, 100, (short) 15);
					addMyTeamAA(AA_DEF, 100, (short) 15);
					// 180 是60的3倍
					haloCdTime = 180;
				}
				break;
		}

	}

	/**
	 * Starts the attack halo on the hero and the team. It is refused while aaOpen[AA_ATT] is set
	 * or while the shared haloCdTime is above 0.
	 */
	public void addAAAtt()
	{
		if (!aaOpen[AA_ATT] && haloCdTime <= 0)
		{
			property[PRO_HERO_HALO_TYPE] = HALO_ATT_ACT_ID;
			GameUI.showActionStar = true;
			GameUI.haloActionID = XHero.HALO_ATT_ACT_ID;
			setAdditionAttack(AA_ATT, 100, (short) 15);
			addMyTeamAA(AA_ATT, 100, (short) 15);
			// 180 是60的3倍
			haloCdTime = 180;
		}
	}

	/**
	 * Walks the team list from the back. It skips null entries, this hero, members that cannot be
	 * hurt, non-XEnemy objects, members without FL_GLOBAL_LOGIC outside CGame.cameraNearScreenBox,
	 * and members whose aaOpen[aaID] is already set.
	 */
	public void addMyTeamAA(byte aaID, int cdTime, short effectData)
	{
		int id = CGame.pActorMyTeam;
		while (--id >= 0)
		{
			XObject obj = CGame.objList[CGame.actorMyTeam[id]];
			if ((obj == null) || (obj == this) || !obj.canBeHurt() || !(obj instanceof XEnemy))
			{
				continue;
			}
			if (!obj.checkFlag(FL_GLOBAL_LOGIC)
					&& !Tools.isPointInRect(obj.baseInfo[INFO_OBJ_X], obj.baseInfo[INFO_OBJ_Y],
							CGame.cameraNearScreenBox[0], CGame.cameraNearScreenBox[1], CGame.cameraNearScreenBox[2],
							CGame.cameraNearScreenBox[3]))
			{
				continue;
			}
			if (!obj.aaOpen[aaID])
				obj.setAdditionAttack(aaID, cdTime, effectData);

		}
	}

	public void upDownHores()
	{
		// The ride key must be present in hsEquipList. Ride data id 37 uses animation set 3 and
		// other rides use set 2. From animation set 1 the same action mounts, and from the matching
		// set it goes back to 1.
		if (!checkFlag(FL_FLAG_CANT_RIDE) && property[PRO_HERO_RIDE] != DIR_NONE)
		{
			// Keys in hsEquipList are decimal strings, so the int slot value is turned into one
			// for the lookup.
			Goodsx e = (Goodsx) hsEquipList.get(property[PRO_HERO_RIDE] + "");
			switch (e.getDataID())
			{
				case 37:
					if (baseInfo[INFO_OBJ_ANIMATION_ID] == 1)
					{
						upHores((short) 3);
					}
					else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 3)
					{
						baseInfo[INFO_OBJ_ANIMATION_ID] = 1;
						downHores(true);
					}
					break;

				default:
					if (baseInfo[INFO_OBJ_ANIMATION_ID] == 1)
					{
						upHores((short) 2);
					} else if (baseInfo[INFO_OBJ_ANIMATION_ID] == 2)
					{
						baseInfo[INFO_OBJ_ANIMATION_ID] = 1;
						downHores(true);
					}
					break;

			}

			// The stop state is set after any ride change, even when the animation set matched
			// neither case.
			setState(ST_OBJ_STOP);

		}
	}

	public void downHores(boolean changePro)
	{
	}

	/**
	 * Switches to the given animation set and adds the ride's stat changes through
	 * Goodsx.affectPropertyHeroMap, skipping zero values and unmapped slots.
	 */
	public void upHores(short aniId)
	{

		if (!checkFlag(FL_FLAG_CANT_RIDE) && property[PRO_HERO_RIDE] != DIR_NONE)
		{
			// 加入上坐骑标志
			baseInfo[INFO_OBJ_ANIMATION_ID] = aniId;
			Goodsx e = (Goodsx) hsEquipList.get(property[PRO_HERO_RIDE] + "");
			short[] data = e.getAffectedPro();
			for (int i = 0; i < data.length; i++)
			{
				if (data[i] == 0 || Goodsx.affectPropertyHeroMap[i] == -1)
				{
					continue;
				}
				property[Goodsx.affectPropertyHeroMap[i]] += data[i];
			}
			setState(ST_OBJ_STOP);

		} else
		{
			return;
		}
	}

	@Override
	public void doMove()
	{
		// chuansong runs on every moving frame, before the request is handled.
		chuansong();
		switch (cur_act)
		{
			// Releasing the direction keys returns the hero to stop.
			case XHero.ACT_NONE:
				setState(ST_OBJ_STOP);
				break;
			case XHero.ACT_MOVE:
				break;
			case XHero.ACT_ATTACK_NORMAL:
				if (!checkFlag(FL_FLAG_CANT_ATTACK))
				{
					attackID = XHero.NOMAL_ATTACK_0_ID;
					setState(ST_OBJ_ATTACK);
				}
				break;
		}
		// Movement applies only if the switch above left the state at move.
		if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_MOVE)
		{
			if (cur_dir != DIR_NONE && baseInfo[INFO_OBJ_DIR] != cur_dir)
			{
				setDirection(cur_dir);
			}
			moveAStepTowards(baseInfo[INFO_OBJ_DIR]);

		}

	}

	public void chuansong()
		{
			int id = CGame.pActorMyTeam;
			while (--id >= 0)
			{
				XObject o = CGame.objList[CGame.actorMyTeam[id]];

				// Only team members passing canBeHurt and FL_CLASS_IS_MYTEAM are pulled.
				if (o == null || o == this || !o.canBeHurt() || !o.checkClassFlag(1))
				{
					continue;
				}
				// 队友离开镜头范围时拉到主角身边
				if ((o.property[XEnemy.PRO_ACTIVE_BY_BUY] > 0)
						&& (!Tools.isPointInRect(o.getX(), o.getY(), XCamera.getCameraX(), XCamera.getCameraY(),
								XCamera.getCameraX() + 480, XCamera.getCameraY() + 320)))
				{
					// Teammates with XEnemy.PRO_ACTIVE_BY_BUY > 0 that leave the 480x320 camera
					// rectangle are placed on the hero, offset by their team index on both axes.
					// Index 2 lands at (x-2, y-2), so pulled mates do not share one point.
					o.setXY((short) (CGame.curHero.getX() - id), (short) (CGame.curHero.getY() - id));
				}
			}
		}
	
	/**
	 * On key frames the hero moves by the attack frame's move distance instead of
	 * PRO_OBJ_MOVE_SPEED. That speed is swapped in and restored around moveAStepTowards, and
	 * attack frames during the run hit like attacks.
	 */
	public void doRun()
	{
		logicRunTime++;

		boolean stopPerFrame = asc[0] == 1 ? false : true;
		switch (cur_act)
		{
			case XHero.ACT_ATTACK_NORMAL:
				if (!checkFlag(FL_FLAG_CANT_ATTACK))
				{
					attackID = XHero.NOMAL_ATTACK_0_ID;
					setState(ST_OBJ_ATTACK);
				}
				break;
		}
		if (cur_dir != DIR_NONE && baseInfo[INFO_OBJ_DIR] != cur_dir)
		{
			setDirection(cur_dir);
		}
		// cur_act is compared with DIR_NONE, which equals ACT_NONE. With no input, the run stops
		// only once the current action has ended.
		if (cur_act == DIR_NONE)
			if (isActionOver())
				setState(ST_OBJ_STOP);
		if (isKeyFrame())
		{
			int run_speed;
			run_speed = getAttackFrameMoveDistance();
			int old_speed = property[PRO_OBJ_MOVE_SPEED];
			property[PRO_OBJ_MOVE_SPEED] = run_speed;
			moveAStepTowards(baseInfo[INFO_OBJ_DIR]);
			property[PRO_OBJ_MOVE_SPEED] = old_speed;
			if (isAttackFrame())
			{
				isHurt = attack();
			}

		}
	}

	@Override
	public void doAutoMove()
	{
		autoMove();

	}

	@Override
	public void doAttack()
	{
		logicRunTime++;
		if (bInRideMode)
		{
			cur_act = ACT_NONE;
		}

		if (cur_act == XHero.ACT_ATTACK_LIAN_JI)
			if (!checkFlag(FL_FLAG_CANT_ATTACK))
			{
				hasCombo = false;
			}
		// A skill input cancels the running attack at once and restarts the attack state with the
		// skill's attackID.
		switch (cur_act)
		{
			case XHero.ACT_ATTACK_SKILL_1:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = XHero.SKILL_0_ID;
					setState(ST_OBJ_ATTACK);
					return;
				}
				break;
			case XHero.ACT_ATTACK_SKILL_2:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = XHero.SKILL_2_ID;
					setState(ST_OBJ_ATTACK);
					return;
				}
				break;
			case XHero.ACT_ATTACK_SKILL_3:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					attackID = XHero.SKILL_3_ID;
					setState(ST_OBJ_ATTACK);
					return;
				}
				break;
			case XHero.ACT_ATTACK_SKILL_4:
				if (!checkFlag(FL_FLAG_CANT_ATTACK) && !bInRideMode)
				{
					// As in doStop, the cast also starts the recover effect with skill 3's data.
					addSkillEffect((short) 3, XHero.SKILL_RECOVER_EFFECT_ID);
					attackID = XHero.SKILL_1_ID;
					setState(ST_OBJ_ATTACK);
					return;
				}
				break;
		}
		// When the last swing hit nothing, asc[1] is advanced by getAttackFrameSkipNum.
		if (!isHurt)
		{
			int skipNum = getAttackFrameSkipNum();
			if (skipNum > 0)
			{
				asc[1] += skipNum;
			}

		}
		// 在关键帧时推断位移
		if (isKeyFrame())
		{
			moveAttackDistance();
			if (isAttackFrame())
			{
				// 技能0攻击时反弹队友
				if (attackID == SKILL_0_ID)
				{
					reboundMyTeam();
				}

				// isHurt keeps whether this swing hit anyone, and the skip above reads it on the
				// following frames.
				isHurt = attack();

			}
		}
		if (baseInfo[INFO_OBJ_STATE] == ST_OBJ_ATTACK)
		{
			Animation temp = CGame.animations[baseInfo[INFO_OBJ_ANIMATION_ID]];
			short action = ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][baseInfo[INFO_OBJ_DIR]];

			// 连击控制或是结束检查

			if (hasCombo)
			{
				// When hasCombo is set, the end of the action starts the next attackID; otherwise
				// the hero returns to stop. setState clears hasCombo, so each link needs it set
				// again.
				if (isActionOver())
				{
					// 连击
					attackID++;
					setState(ST_OBJ_ATTACK);

				}
			} else if (isActionOver())
			{
				isHurt = true;
				setState(ST_OBJ_STOP);
			}
			// super.doAttack runs even when the state was changed to stop in this frame.
			super.doAttack();
		}
	}

	@Override
	public void doHurt()
	{
		switch (hurtMoveType)
		{
			case 2:
				moveHurtDistanceD();
				break;
			default:
				moveHurtDistanceAnyDirect();
				break;
		}
		// hurtID 0 returns straight to stop, while any other hurt type passes through the get-up
		// state first. Both ids are then reset to 0.
		if (isActionOver())
		{
			if (hurtID == 0)
			{
				setState(ST_OBJ_STOP);
			} else
			{
				setState(ST_HERO_GET_UP);

			}
			hurtID = 0;
			attackID = 0;
		} else
		{
			return;
		}

	}

	/**
	 * Stays in the get-up state until its action ends.
	 */
	public void doGetUp()
	{
		if (isActionOver())
		{
			setState(ST_OBJ_STOP);
		}
	}

	public void doHold()
	{

	}

	/**
	 * Subtracts each level's cost, 15 + 8 * L^3 / 100 in integer math, starting at level. Returns
	 * one more than the first level whose cost it cannot cover. Example: exp 20 at level 1 pays 15
	 * and leaves 5; level 2 also costs 15, 5 - 15 is below 0, so it returns 3.
	 */
	public final int checkUpLevel(int exp, int level)
	{
		while (true)
		{
			// C=15+8/100L^3
			exp -= ((15 + level * level * level * 8 / 100));
			if (exp < 0)
			{
				return level + 1;
			}
			level++;
		}
	}

	/**
	 * Spends PRO_OBJ_EXP on level-ups while it covers PRO_HERO_LEVEL_UP_EXP, and a threshold of 0
	 * or less stops the loop. Returns the level passed to upLevel last, or -1 when the loop did
	 * not run.
	 */
	public final int checkUpLevel()
	{

		short newLevel = -1;
		while (property[PRO_OBJ_EXP] >= property[PRO_HERO_LEVEL_UP_EXP] && property[PRO_HERO_LEVEL_UP_EXP] > 0)
		{
			property[PRO_OBJ_EXP] -= property[PRO_HERO_LEVEL_UP_EXP];

			newLevel = (short) property[PRO_OBJ_LEVEL];
			if (newLevel < 45)
			{
				newLevel += 1;
				addSubHPShow(0, "升至" + newLevel + "级");
				bUpLevel = true;

			} else
			{
				// At 45 the level is passed unchanged, so upLevel leaves the stats as they are and
				// only refills HP and MP.
				addSubHPShow(0, "已升至最高45等级");
			}

			// upLevel recomputes PRO_HERO_LEVEL_UP_EXP, so the next pass of the loop compares
			// against the new level's threshold.
			upLevel(newLevel, false);
			bUpLevel = true;
			// 升级获得技能点
			property[PRO_HERO_SKILL_POINT] += 168;
		}
		return newLevel;

	}

	/**
	 * Raises the level num times without touching experience, with the same cap and rewards as
	 * checkUpLevel.
	 */
	public void buyLevel(int num)
	{
		for (int i = 0; i < num; i++)
		{
			short newLevel = (short) property[PRO_OBJ_LEVEL];
			if (newLevel < 45)
			{
				newLevel += 1;
				addSubHPShow(0, "升至" + newLevel + "级");
				bUpLevel = true;

			} else
			{
				addSubHPShow(0, "已升至最高45等级");
			}

			upLevel(newLevel, false);
			bUpLevel = true;
			// 升级获得技能点
			property[PRO_HERO_SKILL_POINT] += 168;
		}
	}

	@Override
	public void upLevel(short level, boolean b_init)
	{
		// level is 1-based. The formulas use levelIndex = level - 1, so level 1 evaluates every
		// polynomial at 0 and adds only d / 100.
		short levelIndex = (short) (level - 1);

		// Outside init, the share of the current level is subtracted first so stats are not
		// added twice. At init the array is freshly zeroed, so nothing is removed. Passing the
		// current level removes and re-adds the same amounts, leaving stats unchanged.
		if (!b_init)
		{
			// 减去上一个等级的
			for (int i = 0; i < UPLEVEL_INCLUDE_PRO.length; i++)
			{
				// UPLEVEL_INCLUDE_PRO maps formula row i to a property index and -1 rows are
				// skipped. Data.ROLE_FORMULA_PARAM[0] needs a row for each entry.
				if (UPLEVEL_INCLUDE_PRO[i] == -1)
				{
					continue;
				}
				int old_level = property[PRO_OBJ_LEVEL] - 1;
				int a, b, c, d;
				a = Data.ROLE_FORMULA_PARAM[0][i][0];
				b = Data.ROLE_FORMULA_PARAM[0][i][1];
				c = Data.ROLE_FORMULA_PARAM[0][i][2];
				d = Data.ROLE_FORMULA_PARAM[0][i][3];
				// a,b,c,d都扩大了100倍,所以在此缩小
				int temp = (a * old_level * old_level * old_level) / 100 + (b * old_level * old_level) / 100
						+ (c * old_level) / 100 + d / 100;
				// Each term is divided on its own, so remainders are dropped per term. The result
				// is capped at 32767 before it is subtracted, the same cap used when it was added.
				if (temp > 32767)
					temp = 32767;
				property[UPLEVEL_INCLUDE_PRO[i]] -= temp;

			}
		}
		for (int i = 0; i < UPLEVEL_INCLUDE_PRO.length; i++)
		{
			if (UPLEVEL_INCLUDE_PRO[i] == -1)
			{
				continue;
			}
			int a, b, c, d;
			a = Data.ROLE_FORMULA_PARAM[0][i][0];
			b = Data.ROLE_FORMULA_PARAM[0][i][1];
			c = Data.ROLE_FORMULA_PARAM[0][i][2];
			d = Data.ROLE_FORMULA_PARAM[0][i][3];
			// Example with a = 100, b = 0, c = 200, d = 5000 at levelIndex 2: 800/100 + 0 +
			// 400/100 + 5000/100 = 8 + 4 + 50 = 62.
			int temp = (a * levelIndex * levelIndex * levelIndex) / 100 + (b * levelIndex * levelIndex) / 100
					+ (c * levelIndex) / 100 + d / 100;
			if (temp > 32767)
				temp = 32767;
			property[UPLEVEL_INCLUDE_PRO[i]] += temp;
		}
		// HP and MP are filled after the maximums change.
		property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP];
		property[PRO_OBJ_MP] = property[PRO_OBJ_MAXMP];
		property[PRO_OBJ_LEVEL] = levelIndex + 1;

	}

	/**
	 * 攻击 返回是否有人被攻击
	 * 
	 * @return
	 */
	public final boolean attack()
	{
		boolean someOneBeAttacked = false;
		// The box from getAttackBox is tested against each target's collision box, and a box with
		// zero width or height cannot be hit.
		short[] attackBound = getAttackBox();
		XObject obj;
		Bullet bullet;
		int bulletFlags;
		for (int i = 39; i >= 0; i--)
		{
			if (Bullet.bullets[i].property[Bullet.PRO_SHELL_ID] >= 0)
			{
				bullet = Bullet.bullets[i];
				if (bullet.property[Bullet.PRO_STATE] != Bullet.ST_DIE && (baseInfo[INFO_OBJ_DIR] != DIR_UP || (bullet.property[Bullet.PRO_FLAG] & Bullet.FLAG_REBOUND) != Bullet.FLAG_REBOUND))
				{
					bulletFlags = bullet.property[Bullet.PRO_FLAG];
				}
			}
		}

		// The enemy team is checked first, then the middle team. A target also needs its position
		// inside XCamera.camera_box.
		int id = CGame.pActorEnemyTeam;
		while (--id >= 0)
		{

			obj = CGame.objList[CGame.actorEnemyTeam[id]];

			if ((obj == null) || (obj == this) || !obj.canBeHurt())
			{
				continue;
			}
			short[] colBox = obj.getCollisionBox();
			boolean haveColBox = colBox[0] == colBox[2]
					|| colBox[1] == colBox[3] ? false : true;
			if (!haveColBox || !Tools.isRectIntersect(attackBound, colBox))
			{
				continue;
			}
			if (Tools.isPointInRect_XYXY(obj.getX(), obj.getY(), XCamera.camera_box))
			{
				
				if(obj.hurtBy(this)){
					someOneBeAttacked = true;
					// Hitting an enemy that then has FL_IN_DIE_STATE adds 8 to range, clamped to
					// the maximum. Hits on the middle team add nothing.
					if (obj.checkFlag(FL_IN_DIE_STATE))
					{
						property[PRO_HERO_RANGE]+=8;
						if(property[PRO_HERO_RANGE]>property[PRO_HERO_MAX_RANGE]){
							property[PRO_HERO_RANGE]=property[PRO_HERO_MAX_RANGE];
						}
					}
				}
			}
		}
		id = CGame.pActorMidTeam;
		while (--id >= 0)
		{
			obj = CGame.objList[CGame.actorMidTeam[id]];
			if ((obj == null) || (obj == this) || !obj.canBeHurt())
			{
				continue;
			}
			short[] colBox = obj.getCollisionBox();
			boolean haveColBox = colBox[0] == colBox[2]
					|| colBox[1] == colBox[3] ? false : true;
			if (!haveColBox || !Tools.isRectIntersect(attackBound, colBox))
			{
				continue;
			}
			if (Tools.isPointInRect_XYXY(obj.getX(), obj.getY(), XCamera.camera_box))
			{
				
				if(obj.hurtBy(this)){
					someOneBeAttacked = true;
				}
				
			}

		}

		return someOneBeAttacked;
	}

	/**
	 * 攻击自己人 返回是否有人被攻击
	 * 
	 * @return
	 */
	public final boolean reboundMyTeam()
	{

		boolean someOneBeAttacked = false;
		short[] attackBound = getAttackBox();
		// Uses the same tests as attack, applied to the hero's own team. doAttack calls it on
		// skill 0's attack frames.
		int id = CGame.pActorMyTeam;
		while (--id >= 0)
		{
			XObject obj = CGame.objList[CGame.actorMyTeam[id]];
			if ((obj == null) || (obj == this) || !obj.canBeHurt())
			{
				continue;
			}
			short[] colBox = obj.getCollisionBox();
			boolean haveColBox = colBox[0] == colBox[2]
					|| colBox[1] == colBox[3] ? false : true;
			if (!haveColBox || !Tools.isRectIntersect(attackBound, colBox))
			{
				continue;
			}
			if (Tools.isPointInRect_XYXY(obj.getX(), obj.getY(), XCamera.camera_box))
			{
				
				if(obj.hurtBy(this)){
					someOneBeAttacked = true;
				}
				
			}
		}

		return someOneBeAttacked;
	}

	public final void getActionType()
	{
		// old_act and old_dir keep last frame's request before both are cleared. With no
		// recognised key, the result is ACT_NONE and DIR_NONE.
		old_act = cur_act;
		old_dir = cur_dir;
		cur_act = ACT_NONE;
		cur_dir = DIR_NONE;

		short stopPerFrame = asc[0];

		// checkShortcutKey is read every frame but used only when no key with higher priority
		// matched.
		int skill_id = checkShortcutKey();
		// Priority in the stop state: halo keys, attack, double presses (run), holds (move), single
		// presses (turn only), then skill shortcuts. Direction keys 1, 2, 4 and
		// 8 map to up, down, left and right.
		switch (baseInfo[INFO_OBJ_STATE])
		{

			case ST_OBJ_STOP:
				if (Key.IsKeyPressed(16))
				{
					cur_act = ACT_AA_DEF;
					cur_dir = baseInfo[INFO_OBJ_DIR];
				} else if (Key.IsKeyPressed(2048))
				{
					cur_act = ACT_AA_MOVE;
					cur_dir = baseInfo[INFO_OBJ_DIR];
				} else if (Key.IsKeyPressed(1024))
				{
					cur_act = ACT_AA_ATT;
					cur_dir = baseInfo[INFO_OBJ_DIR];
				} else if (Key.IsKeyPressed(16384) || Key.IsKeyHold(16384))
				{
					// Key 16384 attacks on press or on hold, so holding it keeps requesting
					// attacks.
					cur_act = ACT_ATTACK_NORMAL;
					cur_dir = baseInfo[INFO_OBJ_DIR];
				} else

					if (Key.IsKeyDblPressed(1))
					{
						cur_act = ACT_RUN;
						cur_dir = DIR_UP;
						run_timer = RUN_LAPSE_TIME;
					} else if (Key.IsKeyDblPressed(2))
					{
						cur_act = ACT_RUN;
						cur_dir = DIR_DOWN;
						run_timer = RUN_LAPSE_TIME;
					} else if (Key.IsKeyDblPressed(4))
					{
						cur_act = ACT_RUN;
						cur_dir = DIR_LEFT;
						run_timer = RUN_LAPSE_TIME;
					} else if (Key.IsKeyDblPressed(8))
					{
						cur_act = ACT_RUN;
						cur_dir = DIR_RIGHT;
						run_timer = RUN_LAPSE_TIME;
					} else if (Key.IsKeyHold(1))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_UP;
					} else if (Key.IsKeyHold(2))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_DOWN;
					} else if (Key.IsKeyHold(4))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_LEFT;
					} else if (Key.IsKeyHold(8))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_RIGHT;
					} else if (Key.IsKeyPressed(1))
					{
						// A single press only turns: doStop applies cur_dir while cur_act stays
						// ACT_NONE.
						cur_dir = DIR_UP;
					} else if (Key.IsKeyPressed(2))
					{
						cur_dir = DIR_DOWN;
					} else if (Key.IsKeyPressed(4))
					{
						cur_dir = DIR_LEFT;
					} else if (Key.IsKeyPressed(8))
					{
						cur_dir = DIR_RIGHT;
					} else
					{
						// 释放技能
						if (skill_id >= 0)
						{
							ReleaseSkills(skill_id);
						}
					}
				break;
			case ST_OBJ_MOVE:

				// While moving only attack, holds and skills are read; there is no run or halo.
				if (Key.IsKeyPressed(128) || Key.IsKeyPressed(16384))
				{
					cur_act = ACT_ATTACK_NORMAL;
					cur_dir = baseInfo[INFO_OBJ_DIR];
				} else

					if (Key.IsKeyHold(1))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_UP;
					} else if (Key.IsKeyHold(2))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_DOWN;
					} else if (Key.IsKeyHold(4))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_LEFT;
					} else if (Key.IsKeyHold(8))
					{
						cur_act = ACT_MOVE;
						cur_dir = DIR_RIGHT;
					} else if (skill_id >= 0)
					{
						ReleaseSkills(skill_id);
					}
				break;
			case ST_OBJ_ATTACK:
				// During the plain attack, direction presses turn the hero without restarting the
				// animation. Other attacks ignore the direction keys.
				if (attackID == NOMAL_ATTACK_0_ID)
				{
					if (Key.IsKeyPressed(1))
					{
						cur_dir = DIR_UP;
					} else if (Key.IsKeyPressed(2))
					{
						cur_dir = DIR_DOWN;
					} else if (Key.IsKeyPressed(8))
					{
						cur_dir = DIR_RIGHT;
					} else if (Key.IsKeyPressed(4))
					{
						cur_dir = DIR_LEFT;
					} else if (skill_id >= 0)
					{
						ReleaseSkills(skill_id);
					}
					if ((baseInfo[INFO_OBJ_DIR] != cur_dir) && (cur_dir != DIR_NONE))
					{
						// 保存动作帧及索引，改变方向后恢复
						short a = asc[1];
						short b = asc[0];
						setDirection(cur_dir);
						asc[1] = a;
						asc[0] = b;
					}
				}
				break;
		}

		// 切换小地图显示
		if (Key.IsKeyPressed(16))
		{
			// Key 16 also gives ACT_AA_DEF in the stop state, so one press both starts the defence
			// halo and toggles the map. ui_switch cycles 0, 1.
			CGame.ui_switch++;
			if (CGame.ui_switch > 1)
			{
				CGame.ui_switch = 0;
			}
			switch (CGame.ui_switch)
			{
				case 0:
					CGame.show_role_name = false;
					CGame.show_small_map = false;
					break;
				case 1:
					CGame.show_role_name = false;
					CGame.show_small_map = true;
					break;
			}
		}
	}

	/**
	 * 释放技能
	 * 
	 * @param skill_id
	 */
	private void ReleaseSkills(int skill_id)
	{
		if (!Goods.isSkillUsable(skill_id))
		{
			return;
		}
		// While attacks are blocked, the cast is refused with a message.
		if (checkFlag(FL_FLAG_CANT_ATTACK))
		{
			addSubHPShow(-1, "当前地图不能攻击");
		}
		if (checkFlag(FL_FLAG_CANT_ATTACK))
		{
			return;
		}
		// Checks run in this order and each one stops the cast: cooldown, skill_id / 5 against
		// getSkillCanUse (0 here, so ids 0..4 pass), then mana in property[PRO_OBJ_MP].
		if (skillColdDownTime[skill_id] > 0)
		{
			addSubHPShow(-1, "技能未就绪");
			return;
		} else if (skill_id / 5 != getSkillCanUse())
		{
			addSubHPShow(-1, "当前不能使用这个技能");
			return;
		}

		if (property[PRO_OBJ_MP] < Goods.getSkillConsumer((byte) skill_id))
		{
			addSubHPShow(0, "魔法不足");
			return;
		}

		// The cooldown is the skill's cooldown field times 1000 / FPS_RATE, counted down once per
		// frame in action().
		cold_time = (short) (Goods.getSkillData((byte) skill_id, Goods.SKILL_DATA_INDEX_CODEDOWN_TIME)
				* (1000 / CGame.FPS_RATE));

		// Casts keep the current facing, except skill 3 while facing right. Cooldown example, if
		// FPS_RATE were 100: a cooldown field of 3 gives 3 * (1000 / 100) = 30 frames.
		cur_dir = baseInfo[INFO_OBJ_DIR];
		switch ((skill_id))
		{
			case 0:
				cur_act = ACT_ATTACK_SKILL_1;
				property[PRO_OBJ_MP] -= Goods.getSkillConsumer((byte) skill_id);

				break;
			case 1:
				cur_act = ACT_ATTACK_SKILL_2;
				property[PRO_OBJ_MP] -= Goods.getSkillConsumer((byte) skill_id);
				break;
			case 2:
				cur_act = ACT_ATTACK_SKILL_3;
				property[PRO_OBJ_MP] -= Goods.getSkillConsumer((byte) skill_id);
				break;
			case 3:
				// Skill 3 cast while facing right is cast facing down.
				if (baseInfo[INFO_OBJ_DIR] == DIR_RIGHT)
				{
					cur_dir = DIR_DOWN;
				}
				cur_act = ACT_ATTACK_SKILL_4;
				property[PRO_OBJ_MP] -= Goods.getSkillConsumer((byte) skill_id);
				break;
		}
		// The cooldown starts only after the mana has been taken.
		skillColdDownTime[skill_id] = cold_time;

	}

	/**
	 * Adds the defeated object's experience, doubled when AndSms.isHavaBuy[1] is set (40 becomes
	 * 80), then applies any level-ups.
	 */
	public final void getGoodsEnemyDroped(XObject e)
	{
		int getExp = e.property[PRO_OBJ_EXP];
		if (AndSms.isHavaBuy[1])
		{
			getExp = getExp << 1;
		}
		property[PRO_OBJ_EXP] += getExp;
		checkUpLevel();
	}

	public int getCurrentSkillID()
	{
		return attackID;
	}

	@Override
	public void getSaveInfo(DataOutputStream dos) throws Exception
	{
		// Write order: baseInfo, property, recoverTimer, equips with their affect data, items,
		// recruit count, recruits keyed by int, a suit marker byte with optional suitInfo, the
		// skill table, then ride mode.
		Tools.saveArrayShort1(baseInfo, dos);
		Tools.saveArrayInt1(property, dos);
		dos.writeInt(recoverTimer);

		Goodsx temp;

		// 装备
		dos.writeInt(CGame.curHero.hsEquipList.size());
		// The equip, item and recruit tables are read from CGame.curHero rather than from this
		// object.
		for (Enumeration e = CGame.curHero.hsEquipList.keys(); e.hasMoreElements();)
		{
			temp = (Goodsx) CGame.curHero.hsEquipList.get(e.nextElement());
			Tools.saveArrayShort1(temp.property, dos);
			// Items store only their property array, and parseSaveInfo rebuilds them without
			// affect data.
			Tools.saveArrayShort1(temp.affectProperty, dos);
		}

		// 物品
		dos.writeInt(CGame.curHero.hsItemList.size());
		for (Enumeration e = CGame.curHero.hsItemList.keys(); e.hasMoreElements();)
		{
			temp = (Goodsx) CGame.curHero.hsItemList.get(e.nextElement());
			Tools.saveArrayShort1(temp.property, dos);

		}

		// 招募总人数
		dos.writeInt(hsPeopleCount);
		// 招募队员
		dos.writeInt(CGame.curHero.hsPeopleList.size());
		for (Enumeration e = CGame.curHero.hsPeopleList.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			// Recruit keys are parsed as ints, so every key in hsPeopleList must be a decimal
			// string.
			dos.writeInt(Integer.parseInt(key));
			short[] objBash = (short[]) CGame.curHero.hsPeopleList.get(key);
			Tools.saveArrayShort1(objBash, dos);
		}

		if (suitInfo != null)
		{
			dos.writeByte(1);
			Tools.saveArrayShort1(suitInfo, dos);

		} else
		{
			// -1 marks a missing suit. parseSaveInfo reads suitInfo only for a marker that is not
			// negative.
			dos.writeByte(-1);
		}
		// 存储技能信息
		Tools.saveArrayShort2(Goods.SKILL_BASE_INFO, dos);

		dos.writeBoolean(bInRideMode);

	}

	@Override
	public void parseSaveInfo(DataInputStream dis) throws Exception
	{
		// Reads in exactly getSaveInfo's order and replaces the three tables with new ones. Equips
		// and items are rekeyed by getKey.
		baseInfo = Tools.readArrayShort1(dis);
		property = Tools.readArrayInt1(dis);
		recoverTimer = dis.readInt();
		int size = dis.readInt();
		hsEquipList = new Hashtable();
		for (int i = 0; i < size; i++)
		{
			Goodsx e = new Goodsx();
			e.property = Tools.readArrayShort1(dis);
			e.affectProperty = Tools.readArrayShort1(dis);
			hsEquipList.put(e.getKey() + "", e);
		}
		size = dis.readInt();
		hsItemList = new Hashtable();
		for (int i = 0; i < size; i++)
		{
			Goodsx e = new Goodsx();
			e.property = Tools.readArrayShort1(dis);
			hsItemList.put(e.getKey() + "", e);
		}

		hsPeopleCount = dis.readInt();
		// 招募队员
		size = dis.readInt();
		hsPeopleList = new Hashtable();
		for (int i = 0; i < size; i++)
		{
			int key = dis.readInt();
			short[] objBash = Tools.readArrayShort1(dis);
			hsPeopleList.put(String.valueOf(key), objBash);

		}

		// With a negative marker, suitInfo keeps its previous value.
		if (dis.readByte() >= 0)
		{
			suitInfo = Tools.readArrayShort1(dis);
		}
		// Goods.SKILL_BASE_INFO is static, so loading replaces the skill table for every user of
		// Goods.
		Goods.SKILL_BASE_INFO = Tools.readArrayShort2(dis);

		bInRideMode = dis.readBoolean();
	}

	/**
	 * 初始化残影
	 */
	private void initCanying()
	{
		for (int i = 0; i < canying_buffer.length; i++)
		{
			canying_buffer[i] = -1;
		}

	}

	/**
	 * True only in the stop, move, dialog, auto-move and run states.
	 */
	public boolean canScanScript()
	{
		boolean canScan = false;
		switch (baseInfo[INFO_OBJ_STATE])
		{
			case ST_OBJ_STOP:
			case ST_OBJ_MOVE:
			case ST_OBJ_DIALOG:
			case ST_OBJ_AUTOMOVE:
			case ST_RUN:
				canScan = true;
		}
		return canScan;
	}

	/** The skill cast with each attackID (see doStop), -1 for the plain attack. */
	private static final byte[] ATTACK_SKILL = { -1, 0, 3, 1, 2 };

	/**
	 * Example: attackID 2 reads ATTACK_SKILL[2] = 3 and adds skill 3's field 5 to the physics
	 * attack.
	 */
	public int getAttack()
	{
		// attackID 0 is the plain attack. A skill's attack adds field 5 of the skill cast.
		return (attackID >= 1) ? property[PRO_OBJ_PHYSICS_ATTACK] + Goods.getSkillData(ATTACK_SKILL[attackID], 5)
				: property[PRO_OBJ_PHYSICS_ATTACK];
	}

	/**
	 * Each row allocated here is replaced by UIdata.getBlock(8, 3 + i), so slots 0..3 use blocks
	 * 3..6.
	 */
	public static void initShortcutBlock()
	{
		shortcut_bar_block = new short[SHORTCUT_KEY_NUM][4];
		for (int i = 0; i < shortcut_bar_block.length; i++)
		{
			shortcut_bar_block[i] = UIdata.getBlock(8, 3 + (i));
		}
	}

	public void initShortcutKey()
	{

	}

	public void saveShortcutKey(DataOutputStream dos) throws Exception
	{
		// Writes shortcut_skill as an int array, then one short per drug slot with -1 for an empty
		// one. loadShortcutKey reads the same layout.
		Tools.saveArrayInt1(shortcut_skill, dos);
		for (int i = 0; i < shortcut_drug.length; i++)
		{
			if (shortcut_drug[i] != -1)
			{
				dos.writeShort(shortcut_drug[i]);
			} else
			{
				dos.writeShort(-1);
			}
		}
	}

	public void loadShortcutKey(DataInputStream dis) throws Exception
	{
		// shortcut_skill takes whatever length was saved.
		initShortcutKey();
		shortcut_skill = Tools.readArrayInt1(dis);
		for (int i = 0; i < shortcut_drug.length; i++)
		{
			int buf_pos = dis.readShort();
			if (buf_pos >= 0)
			{

				shortcut_drug[i] = buf_pos;
			}
		}
	}

	public int checkShortcutKey()
	{
		// Returns the skill of the first pressed slot that has one, or -1. A pressed slot with a
		// negative skill lets later slots be checked.
		int result = -1;
		for (int i = 0; i < SHORTCUT_KEY_HOLD.length; i++)
		{
			if (Key.IsKeyPressed(SHORTCUT_KEY_HOLD[i]))
			{
				if (shortcut_skill[i] >= 0)
				{
					result = shortcut_skill[i];
					break;
				}
			}
		}
		return result;
	}

	public void setSkillShortcut(int skillID, int key)
	{

	}

	public void showShortcutBar(Graphics g)
	{
		// The icon frame is 1500 plus the skill id and the dimmed frame is 1504 plus it. The
		// dimmed frame is drawn over the icon during cooldown, and alone when the slot is -1 or
		// the skill at slot index i is unusable.
		for (int i = 0; i < shortcut_skill.length; i++)
		{
			if (shortcut_skill[i] != -1 && Goods.isSkillUsable(i))
			{
				UIdata.drawPropFrame(g, (shortcut_skill[i] + 1500), shortcut_bar_block[i]);
				if (skillColdDownTime[shortcut_skill[i]] > 0)
				{
					int coldTime = Goods.getSkillData(shortcut_skill[i], Goods.SKILL_DATA_INDEX_CODEDOWN_TIME)
							* (1000 / CGame.FPS_RATE);
					if (coldTime > 0)
					{
						UIdata.drawPropFrame(g, (shortcut_skill[i] + 1504), shortcut_bar_block[i]);
					}

				}
			} else
			{
				UIdata.drawPropFrame(g, (shortcut_skill[i] + 1504), shortcut_bar_block[i]);
			}

		}
	}

	/**
	 * Cooldown shared by all three halos. It is set to 180 when a halo starts and decreased once
	 * per action().
	 */
	public int haloCdTime;

	/**
	 * Marks the halo open and rewinds its animation controller. Always returns true.
	 */
	public boolean setHalo(int ID)
	{
		haolOpen[ID] = true;
		ASC_H_Ctrl[ID][0] = 0;
		ASC_H_Ctrl[ID][1] = 0;
		return true;
	}

	public void clearHaol()
	{

	}

	public short[][] ASC_H_Ctrl	= new short[HALO_NUM][2];

	/**
	 * Clearing first means a recast refreshes the timer and the stored amount instead of stacking
	 * them.
	 */
	public void addSkillEffect(short skillID, short effectID)
	{

		// 如果存在叠加的效果，则清理后再加
		clearSkillEffect(effectID);
		seOpen[effectID] = true;
		seActionOpen[effectID] = true;

		int levelID = Goods.getSkillLevel(skillID);
		switch (effectID)
		{
		// 攻击增加效果
			case SKILL_ATT_EFFECT_ID:
				// The duration is field 7 of SKILL_INFO for the skill's current level, times 1000
				// / FPS_RATE frames.
				seTimer[effectID] = Data.SKILL_INFO[Data.SKILL_GROUP[skillID][levelID]][7]
						* (1000 / CGame.FPS_RATE);
				seEffectValue[effectID] = (short) Goods.getSkillData(skillID, 5);
				property[PRO_OBJ_PHYSICS_ATTACK] += seEffectValue[effectID];

				break;
			case SKILL_DEF_EFFECT_ID:
				seTimer[effectID] = Data.SKILL_INFO[Data.SKILL_GROUP[skillID][levelID]][7]
						* (1000 / CGame.FPS_RATE);
				seEffectValue[effectID] = (short) Goods.getSkillData(skillID, 6);
				property[PRO_OBJ_PHYSICS_DEFENCE] += seEffectValue[effectID];

				break;
			case SKILL_RECOVER_EFFECT_ID:
				seEffectValue[effectID] = (short) Goods.getSkillData(skillID, 1);

				// Recover adds to the HP once, and clearSkillEffect takes nothing back for it.
				property[PRO_OBJ_HP] += seEffectValue[effectID];
				break;
		}

	}

	/**
	 * Takes back the stored amount only when the effect is open, then marks it closed, so a second
	 * call changes nothing.
	 */
	public void clearSkillEffect(short effectID)
	{
		if (seOpen[effectID])
		{
			switch (effectID)
			{
			// 攻击增加效果
				case SKILL_ATT_EFFECT_ID:
					property[PRO_OBJ_PHYSICS_ATTACK] -= seEffectValue[effectID];

					break;
				case SKILL_DEF_EFFECT_ID:
					property[PRO_OBJ_PHYSICS_DEFENCE] -= seEffectValue[effectID];

					break;
				case SKILL_RECOVER_EFFECT_ID:
					break;
			}
		}
		seOpen[effectID] = false;
	}

	/**
	 * 执行技能对属性的影响，到时清除效果
	 * 
	 */
	public void doSkillEffect()
	{
		// Called in each action(). An effect whose timer has reached 0 is cleared; the recover
		// effect gets no timer, so it closes on the next call.
		for (int i = 0; i < SE_NUM; i++)
		{
			if (seTimer[i] <= 0)
			{
				clearSkillEffect((short) i);
			}
			seTimer[i]--;
		}

	}

	/**
	 * Plays each effect's animation from animation set CGame.equipIconAniID once, until
	 * isActionOver reports its controller done.
	 */
	public void drawSkillEffect(Graphics g, int X, int Y)
	{
		for (int i = 0; i < SE_NUM; i++)
		{
			if (!seActionOpen[i])
			{
				continue;
			}
			Animation temp = CGame.animations[CGame.equipIconAniID];
			temp.updateActionSquenceController(SKILL_EFFECT_ACTION_ID[i], ASC_SE[i]);

			if (isActionOver(ASC_SE[i]))
			{
				seActionOpen[i] = false;
			} else
			{
				temp.drawFrameWithNoSuit(g, SKILL_EFFECT_ACTION_ID[i], ASC_SE[i][0], X, Y, false);

			}

		}

	}

	public Goods[]	skills;

	/**
	 * Always 0. ReleaseSkills compares it with skill_id / 5.
	 */
	public int getSkillCanUse(){
		return 0;
	}

	public Hashtable	hsEquipList;																																													// 装备

	public Hashtable	hsItemList;

	/**
	 * Builds the equip from its data id, and returns false only when Goodsx.createGoods returns
	 * null.
	 */
	public boolean addAEquip(short id)
	{
		boolean result = false;
		Goodsx ae = Goodsx.createGoods(Goods.TYPE_EQUIP, id);
		if (ae != null)
		{
			result = addAEquip(ae);
		}
		return result;
	}

	/**
	 * A stack that matches by Goodsx.isTheSame gets its count raised. Otherwise the new goods is
	 * stored under its key with its own count raised, for example from 0 to 1.
	 */
	public boolean addAEquip(Goodsx goods)
	{
		for (Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			Goodsx g = (Goodsx) hsEquipList.get(key);
			if (Goodsx.isTheSame(g, goods))
			{
				g.property[Goodsx.PRO_COUNT]++;
				return true;
			}
		}
		goods.property[Goodsx.PRO_COUNT]++;
		hsEquipList.put(String.valueOf(goods.getKey()), goods);
		return true;
	}

	/**
	 * Compares each key as an int and returns null when none matches.
	 */
	public Goods getOneEquip(int key)
	{
		for (Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
		{
			String keyStr = (String) e.nextElement();
			if (Integer.parseInt(keyStr) == key)
			{
				return (Goods) hsEquipList.get(keyStr);
			}
		}
		return null;
	}

	/**
	 * Example: a count of 5 dropping 2 leaves 3, while dropping 5 or more removes the entry.
	 * Negative and unknown keys give false.
	 */
	public boolean dropAEquip(int key, int count)
	{
		if (key < 0)
		{
			return false;
		}
		Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
		if (equip == null)
		{
			return false;
		}
		int num = equip.property[Goodsx.PRO_COUNT] - count;
		if (num > 0)
		{
			equip.property[Goodsx.PRO_COUNT] = (short) num;
		} else
		{
			hsEquipList.remove(String.valueOf(key));
		}
		return true;
	}

	public boolean dropAEquip(Goodsx equip, int count)
	{
		return equip == null ? false : dropAEquip(equip.getKey(), count);
	}

	/**
	 * Returns its own copy of the affect data.
	 */
	public short[] getChangeInfo(Goodsx item)
	{
		short[] data1 = item.getAffectedPro();
		short[] resultData = new short[data1.length];
		System.arraycopy(data1, 0, resultData, 0, data1.length);
		return resultData;
	}

	/**
	 * The old piece in the slot is taken off first, so its stats are removed before the new ones
	 * are added. Detail types outside 0..4 are refused.
	 */
	public boolean putOnEquip(int key)
	{
		Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
		// The key must be in hsEquipList, and the hero's level must reach the equip's info 2.
		if (property[PRO_OBJ_LEVEL] < equip.getInfo(2))
		{
			return false;
		}
		int proIndex = -1;
		switch (equip.getDetailType())
		{
			case 0:
				proIndex = PRO_HERO_WEAPON;
				break;
			case 1:
				proIndex = PRO_HERO_LORICAE;
				break;
			case 2:
				proIndex = PRO_HERO_SHOES;
				break;
			case 3:
				proIndex = PRO_HERO_ARMET;
				break;
			case 4:
				proIndex = PRO_HERO_RING;
				break;
		}
		if (proIndex == -1)
		{
			return false;
		}
		// 先脱下同部位的装备
		if (property[proIndex] != -1)
		{
			putOffEquip(property[proIndex]);
		}
		// The slot stores the same key that indexes hsEquipList.
		property[proIndex] = (short) key;
		short[] data = equip.getAffectedPro();
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == 0 || Goodsx.affectPropertyHeroMap[i] == -1)
			{
				continue;
			}
			property[Goodsx.affectPropertyHeroMap[i]] += data[i];
		}
		adjustHPMP();
		return true;
	}

	public boolean putOnEquip(Goodsx equip)
	{
		return equip == null ? false : putOnEquip(equip.getKey());
	}

	public boolean canEquip(Goodsx equip)
	{
		return true;
	}

	/**
	 * Compares the key against all six slots, including the ride.
	 */
	public boolean beenEquiped(Goodsx g)
	{
		return g.getKey() == property[PRO_HERO_WEAPON] || g.getKey() == property[PRO_HERO_RING]
				|| g.getKey() == property[PRO_HERO_ARMET] || g.getKey() == property[PRO_HERO_RIDE]
				|| g.getKey() == property[PRO_HERO_LORICAE] || g.getKey() == property[PRO_HERO_SHOES];
	}

	/**
	 * Clears the slot and subtracts the same mapped affect values that putOnEquip added. The equip
	 * stays in hsEquipList.
	 */
	public boolean putOffEquip(int key)
	{
		Goodsx equip = (Goodsx) hsEquipList.get(String.valueOf(key));
		if (equip == null)
		{
			return false;
		}
		int proIndex = -1;
		switch (equip.getDetailType())
		{
			case 0:
				proIndex = PRO_HERO_WEAPON;
				break;
			case 1:
				proIndex = PRO_HERO_LORICAE;
				break;
			case 2:
				proIndex = PRO_HERO_SHOES;
				break;
			case 3:
				proIndex = PRO_HERO_ARMET;
				break;
			case 4:
				proIndex = PRO_HERO_RING;
				break;
		}
		property[proIndex] = -1;
		short[] data = equip.getAffectedPro();
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == 0 || Goodsx.affectPropertyHeroMap[i] == -1)
			{
				continue;
			}
			property[Goodsx.affectPropertyHeroMap[i]] -= data[i];
		}
		adjustHPMP();
		return true;
	}

	public boolean putOffEquip(Goodsx equip)
	{
		return equip == null ? false : putOffEquip(equip.getKey());
	}

	/**
	 * Sums the stack counts of all equips, ignoring negative counts. The total is kept in a short.
	 */
	public short getEquipCount()
	{
		short num = 0;
		for (Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			Goodsx g = (Goodsx) hsEquipList.get(key);
			int EqCount = g.property[Goodsx.PRO_COUNT];
			if (EqCount >= 0)
			{
				num += EqCount;
			}
		}
		return num;
	}

	/**
	 * Works like addAEquip, but a matching stack stops at 999.
	 */
	public boolean addAItem(Goodsx goods)
	{
		for (Enumeration e = hsItemList.keys(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			Goodsx g = (Goodsx) hsItemList.get(key);
			if (!Goodsx.isTheSame(g, goods))
			{
				continue;
			}
			g.property[Goodsx.PRO_COUNT]++;
			if (g.property[Goodsx.PRO_COUNT] > 999)
			{
				g.property[Goodsx.PRO_COUNT] = 999;
			}
			return true;
		}
		goods.property[Goodsx.PRO_COUNT]++;
		hsItemList.put(String.valueOf(goods.getKey()), goods);
		return true;
	}

	/**
	 * Consumes one unit, adds its mapped affect values, and removes the entry when the count
	 * reaches 0. Returns false when the key is missing or the count is already 0.
	 */
	public boolean useItem(int key)
	{
		Goodsx item = (Goodsx) hsItemList.get(String.valueOf(key));
		if (item == null)
		{
			return false;
		}
		if (item.property[Goodsx.PRO_COUNT] <= 0)
		{
			return false;
		}
		item.property[Goodsx.PRO_COUNT]--;
		short[] data = item.getAffectedPro();
		for (int i = 0; i < data.length; i++)
		{
			if (data[i] == 0 || Goodsx.affectPropertyHeroMap[i] == -1)
			{
				continue;
			}
			property[Goodsx.affectPropertyHeroMap[i]] += data[i];
		}
		adjustHPMP();
		if (item.property[Goodsx.PRO_COUNT] <= 0)
		{
			hsItemList.remove(String.valueOf(key));
		}
		return true;
	}

	/**
	 * 血量或魔法低于30%时自动吃药
	 */
	public void autoUseItem()
	{
		Goodsx item;
		// Example: with maximum HP 250 the threshold is 250 * 30 / 100 = 75, so HP of 75 or below
		// tries item 8, then item 9.
		if (property[PRO_OBJ_HP] <= property[PRO_OBJ_MAXHP] * 30 / 100)
		{
			for (int i = 8; i <= 9; i++)
			{
				item = Goodsx.createGoods(Goods.TYPE_ITEM, (short) i);
				if (useItem(item))
				{
					break;
				}
			}
		}
		// At most one HP item and one MP item are used per call.
		if (property[PRO_OBJ_MP] <= property[PRO_OBJ_MAXMP] * 30 / 100)
		{
			for (int i = 10; i <= 11; i++)
			{
				item = Goodsx.createGoods(Goods.TYPE_ITEM, (short) i);
				if (useItem(item))
				{
					return;
				}
			}
		}
	}

	public boolean useItem(Goodsx item)
	{
		return useItem(item.getKey());
	}

	/**
	 * Example: a count of 3 dropping 1 leaves 2, while dropping 3 stores 0 and removes the entry.
	 * An unknown key gives false.
	 */
	public boolean dropItem(int key, int count)
	{
		Goodsx item = (Goodsx) hsItemList.get(String.valueOf(key));
		if (item == null)
		{
			return false;
		}
		int num = item.property[Goodsx.PRO_COUNT] - count;
		if (num > 0)
		{
			item.property[Goodsx.PRO_COUNT] = (short) num;
		} else
		{
			item.property[Goodsx.PRO_COUNT] = (short) num;
			hsItemList.remove(String.valueOf(key));
		}
		return true;
	}

	public boolean dropItem(Goodsx item, int count)
	{
		return dropItem(item.getKey(), count);
	}

}
