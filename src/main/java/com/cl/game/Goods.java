/*
 * Tracks the hero's learned skills and their per-level stat tables. loadSkillInfo builds
 * SKILL_NAME, STR_SKILL_DETAIL and SKILL_DATA from the Data tables, indexed by skill and then
 * level. SKILL_BASE_INFO holds the level and usable flag for each skill, and the name, detail and
 * data getters read the row for the current level. initSkill resets that state, and loadSkillInfo
 * must run before any getter that reads the loaded arrays. upSkillLevel, downSkillLevel and
 * closeSkill change the level, and upSkillLevel also writes to CGame.curHero.
 */
package com.cl.game;

public class Goods
{
	//技能类型
	public static final byte SKILL_ID_0_MAX 	= 0;
	public static final byte SKILL_ID_1_FIRE	= 1;
	public static final byte SKILL_ID_2_STONE 	= 2;
	public static final byte SKILL_ID_3_THUNDER = 3;

	//技能数量
	public static final byte SKILL_NUM = 4;
	public static final byte SKILL_ONE_KIND_SKILL_NUM = 5;

	public static final byte  SKILL_DETAIL_INCLUDE[][] = {{5, 3, 11},{5, 3, 11},{5, 3, 11},{5, 3, 11}};
	/**
	 * One row per skill: level, usable flag and shortcut slot, in the order of the
	 * SKILL_INFO_INDEX constants, with -1 meaning unset or not learned.
	 */
	public static short[][] SKILL_BASE_INFO =
	{ { -1, -1, -1 },
	  { -1, -1, -1 },
	  { -1, -1, -1 },
	  { -1, -1, -1 }
	};

	//index 等级
	public static final byte SKILL_INFO_INDEX_LEVEL = 0;
	//index 可用
	public static final byte SKILL_INFO_INDEX_USEABLE = 1;
	//index 已经被放入快捷
	public static final byte SKILL_INFO_INDEX_SHORTCUT = 2;

	//技能升级失败的类型
	public static final int RE_UPSKILL_SUCCESS = 0;
	public static final int RE_UPSKILL_FAIL_MAX_LEVEL = 1;
	public static final int RE_UPSKILL_FAIL_LEVEL_NOT_ENOUGH = 2;
	public static final int RE_UPSKILL_FAIL_MONEY_NOT_ENOUGH = 3;

	//技能最大等级
	public static final byte	SKILL_MAX_LEVEL =5;

	public static final byte TYPE_EQUIP = 0;   	//表示在装备栏
	public static final byte TYPE_ITEM  = 1;	//表示在道具栏
	public static final byte TYPE_SKILL = 2;	//表示技能
	public static final byte TYPE_MONEY = 3;	//表示金钱
	///////////////////////////////////////////////////////////////////////////

	//技能升级时候用的变量
	public static String[][] SKILL_NAME;
	public static String[][] STR_SKILL_DETAIL;
	public static short[][][] SKILL_DATA;
	//index 攻击
	public static final byte SKILL_DATA_INDEX_ATTACK 				= 0;
	//index HP
	public static final byte SKILL_DATA_INDEX_HP 					= 1;
	//index HP
	public static final byte SKILL_DATA_INDEX_MAXHP 				= 1;
	//index MP
	public static final byte SKILL_DATA_INDEX_MAXMP 				= 2;
	//index 使用Mp
	public static final byte SKILL_DATA_INDEX_CONSUME_MP 			= 3;
	//index 回复Hp
	public static final byte SKILL_DATA_INDEX_RECOVER_HP 			= 4;
	//index 回复mp
	public static final byte SKILL_DATA_INDEX_RECOVER_MP 			= 5;
	//index 无效技能系数
	public static final byte SKILL_DATA_INDEX_HARM 					= 5;
	//index 防御
	public static final byte SKILL_DATA_INDEX_DEF 					= 6;
	//index 命中
	public static final byte SKILL_DATA_INDEX_MINGZHONG 			= 7;
	//index 闪避
	public static final byte SKILL_DATA_INDEX_DUCK 					= 8;
	//index 格档系数
	public static final byte SKILL_DATA_INDEX_BASH 					= 9;
	//index 动画ID
	public static final byte SKILL_DATA_INDEX_ANI 					= 10;
	//index 消耗怒气
	public static final byte SKILL_DATA_INDEX_CONSUME_GEST 			= 11;
	//index 技能冷却时间
	public static final byte SKILL_DATA_INDEX_CODEDOWN_TIME 		= 12;

	//index 数量
	public static final byte SKILL_DATA_INDEX_NUM = 17;
	public static final String[] STR_EQUIP_LEVEL = {"E", "D", "C", "B", "A", "S"};
	/**
	 * Parallel to STR_EQUIP_LEVEL: same index, same grade.
	 */
	public static final int[] COLOR_EQUIP_LEVEL = {16777215, 4193351, 6181883, 14900475, 16629766, 16744448};

	public static void initSkill()
	{
		// The hero starts with skill 0 learned at level 0 and usable; every other entry is -1,
		// not learned.
		for(byte i = 0; i < SKILL_BASE_INFO.length; i++)
		{
			for(byte j = 0; j < SKILL_BASE_INFO[i].length; j++)
			{
				if(j == 1 && i == 0)
				{
					SKILL_BASE_INFO[i][j] = 1;
				}
				else if(j == 0 && i == 0)
				{
					SKILL_BASE_INFO[i][j] = 0;
				}
				else
					SKILL_BASE_INFO[i][j] = -1;
			}
		}
	}

	/**
	 * 获取技能名字
	 * @param id - 技能ID
	 * @return 技能名字
	 */
	public static String  getSkillName(int id)
	{
		// The current level selects the name within the skill's group, so the level must stay
		// below the group's length in Data.SKILL_GROUP.
		return SKILL_NAME[id][getSkillLevel(id)];
	}

	///////////////////////////////////////////////////////////////////////////
	/////
	//
	//			技能学习
	//
	/////
	///////////////////////////////////////////////////////////////////////////

	//获取技能说明
	public static String getSkillDetail(int id)
	{
		String result = "";
		// canLearn always returns true, so the name header is always added; the parts are joined
		// with '&'.
		if (canLearn(id))
			result += "< "+ SKILL_NAME[id][getSkillLevel(id)]+" >&";
		if (!isSkillUsable(id))
			result += "尚未习得&";
		result += STR_SKILL_DETAIL[id][getSkillLevel(id)];
		return result;
	}

	///////////////////////////////////////////////////////////////////////////

	//判断是否可以学习
	public static boolean  canLearn(int skillID)
	{
		return true;
	}

	///////////////////////////////////////////////////////////////////////////

	//升级技能
	public static int upSkillLevel(byte skillID)
	{
		int skill_level = getSkillLevel(skillID);

		//技能升级失败, 已经满级
		if (skill_level + 1 >= SKILL_MAX_LEVEL)
		{
			return RE_UPSKILL_FAIL_MAX_LEVEL;
		}else
		{
			//如果技能不可用
			if(!isSkillUsable(skillID))
			{
				// A first upgrade of an unlearned skill marks it usable and starts it at -1, so
				// the increment below lands on level 0.
				SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_USEABLE] = 1;
				//重新初始化为-1, 执行++后改为0级
				SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL] = -1;
			}

			SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL]++;

			// Skills 0 to 3 map to PRO_HERO_SKILL0_GEST to PRO_HERO_SKILL3_GEST; the upgrade clears
			// that slot.
			CGame.curHero.property[XHero.PRO_HERO_SKILL0_GEST + skillID] = 0;
			return RE_UPSKILL_SUCCESS;
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public static void closeSkill(byte skillID)
	{
		int skill_level = getSkillLevel(skillID);
		// Runs level + 1 times: from level 2 the levels go 1, 0, then -1 and unusable. An
		// unlearned skill reports level 0, so it gets a single call.
		for(int i = skill_level; i >=0; i--)
		{
			downSkillLevel(skillID);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	//关闭技能, 降级
	public static boolean downSkillLevel(byte skillID)
	{
		int skill_level = SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL];
		// Already below zero: the skill is only marked unusable, and false tells the caller
		// nothing was lowered.
		if(skill_level  < 0)
		{
			SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_USEABLE] = -1;
			return false;
		}
		else
		{
			int pro_index =  -1;
			int affectIndex = 0;
			if (pro_index != -1)
			{
				CGame.curHero.property[pro_index] -= SKILL_DATA[skillID][skill_level][affectIndex];
				if(CGame.curHero.property[pro_index] < 0)
					CGame.curHero.property[pro_index] = 0;
			}

			// The byte cast keeps the stored level in byte range; dropping to -1 also clears the
			// usable flag below.
			skill_level--;
			SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL] = (byte)skill_level;

			if(skill_level < 0)
			{
				SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_USEABLE] = -1;
			}
			else
			{
				if (pro_index != -1)
				{
					CGame.curHero.property[pro_index] += SKILL_DATA[skillID][skill_level][affectIndex];
					if(CGame.curHero.property[pro_index] < 0)
						CGame.curHero.property[pro_index] = 0;
				}
			}
		}
		return true;
	}

	///////////////////////////////////////////////////////////////////////////

	//获取技能等级
	public static final short getSkillLevel(int skillID)
	{
		// An unset level of -1 is reported as 0, so callers can index level arrays without a
		// check.
		return SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL] == -1 ? (short)0 : SKILL_BASE_INFO[skillID][SKILL_INFO_INDEX_LEVEL];
	}

	///////////////////////////////////////////////////////////////////////////

	//判断是否满级
	public static boolean isSkillMaxLevel(int skillID)
	{
		// Maximum means level 4, the highest that upSkillLevel can reach.
		return getSkillLevel(skillID) >= SKILL_MAX_LEVEL - 1;
	}

	///////////////////////////////////////////////////////////////////////////

	//返回某个技能是否可用
	public static final boolean isSkillUsable(int skillID)
	{
		return Goods.SKILL_BASE_INFO[skillID][Goods.SKILL_INFO_INDEX_USEABLE] == 1;
	}

	///////////////////////////////////////////////////////////////////////////

	//被动型技能/未激活技能
	public static boolean isPassiveeSkill(int skillID)
	{
		return false;
	}

	///////////////////////////////////////////////////////////////////////////

	//获取技能消耗的MP, 无效技能返回最大值
	public static final int getSkillConsumer ( int skillID )
	{
		int consumer;
		// Out-of-range ids and unlearned skills both get the sentinel 0x7530 instead of a table
		// value.
		if (skillID >=  SKILL_NUM || skillID < SKILL_ID_0_MAX)
			consumer = 0x7530; //最大值
		else
		{
			if (isSkillUsable(skillID) )
			{
				int level = getSkillLevel(skillID);
				consumer = SKILL_DATA[skillID][level][SKILL_DATA_INDEX_CONSUME_MP];
			}
			else
				consumer = 0x7530;
		}
		return consumer;
	}

	///////////////////////////////////////////////////////////////////////////

	public static final int getSkillData(int skillID, int index)
	{
		byte level = (byte)getSkillLevel(skillID);
		return SKILL_DATA[skillID][level][index];
	}

	///////////////////////////////////////////////////////////////////////////

	public static final int getSkillData(int skillID, int level, int index)
	{
		return SKILL_DATA[skillID][level][index];
	}

	///////////////////////////////////////////////////////////////////////////

	public static final short[] getSkillData(int skillID)
	{
		byte level = (byte)getSkillLevel(skillID);
		return SKILL_DATA[skillID][level];
	}

	///////////////////////////////////////////////////////////////////////////

	public static void loadSkillInfo()
	{
		SKILL_NAME = new String[Data.SKILL_GROUP.length][];
		STR_SKILL_DETAIL = new String[Data.SKILL_GROUP.length][];
		SKILL_DATA = new short[Data.SKILL_GROUP.length][][];

		for(int i=0;i<Data.SKILL_GROUP.length;i++)
		{
			SKILL_NAME[i] = new String[Data.SKILL_GROUP[i].length];
			STR_SKILL_DETAIL[i] = new String[Data.SKILL_GROUP[i].length];
			SKILL_DATA[i] = new short[Data.SKILL_GROUP[i].length][];
			for(int j=0;j<Data.SKILL_GROUP[i].length;j++)
			{
				SKILL_NAME[i][j] = Data.STR_SKILL_NAMES[Data.SKILL_GROUP[i][j]][0];
				STR_SKILL_DETAIL[i][j] = Data.STR_SKILL_NAMES[Data.SKILL_GROUP[i][j]][1];

				// Thirteen slots: the first twelve copied properties, then the cooldown at
				// SKILL_DATA_INDEX_CODEDOWN_TIME (12).
				SKILL_DATA[i][j] = new short[13];
				
				// Data.SKILL_GROUP maps each (skill, level) pair to a global skill row, which
				// indexes the name, property and info tables alike.
				System.arraycopy(Data.SKILL_AFFECTED_PROPERTY[Data.SKILL_GROUP[i][j]],0,SKILL_DATA[i][j],0,12);
				SKILL_DATA[i][j][12] = Data.SKILL_INFO[Data.SKILL_GROUP[i][j]][8];	//技能冷却时间
			}
		}
	}
}
