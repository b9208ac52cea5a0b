/*
 * Holds only compile-time short constants, in three groups: animation IDs per actor kind, class
 * IDs per actor kind, and positions of each kind's named parameters. There are no methods or
 * mutable state, so nothing here needs an order of calls. Each kind name (HERO, ENEMY, BOX, CAMERA
 * and so on) recurs across the groups, which ties an animation ID, a class ID and a parameter
 * layout to one kind. Every parameter position starts at 15, and kinds of the same class ID use
 * the same layout.
 */
package com.cl.game;

/**
 * All members are static final primitives initialised with literals, so Java inlines them into
 * every class that reads them. After changing a value here, recompile those classes too, or they
 * keep the old number.
 */
public class dActorClass
{
	/**
	 * The first five animation IDs all hold -1, and no other animation ID in this group is
	 * negative. A comparison against one of them also matches the other four, so code that needs
	 * to tell these kinds apart cannot rely on the animation ID alone.
	 */
	public static final short Animation_ID_SYSTEM = -1;
	public static final short Animation_ID_SCRIPT = -1;
	public static final short Animation_ID_TRAILER = -1;
	public static final short Animation_ID_CAMERA = -1;
	public static final short Animation_ID_BATTLEFIELD = -1;
	/**
	 * From here the animation IDs are small non-negative numbers that are not in declaration
	 * order. HERO is 0, TEXTBOX is 1, ARROWHEAD is 2, SYSTEMFACE is 3 and BOX is 4, then the rest
	 * run up to 21.
	 */
	public static final short Animation_ID_SYSTEMFACE = 3;
	public static final short Animation_ID_TEXTBOX = 1;
	/**
	 * WAYPOINT takes 13, which PRODUCEENEMY below reuses. A switch over animation IDs cannot list
	 * both constants as separate case labels, because Java rejects duplicate case values.
	 */
	public static final short Animation_ID_WAYPOINT = 13;
	public static final short Animation_ID_ARROWHEAD = 2;
	public static final short Animation_ID_BOX = 4;
	/**
	 * HERO is the only animation ID set to 0, so code that starts counting from zero will reach it
	 * first.
	 */
	public static final short Animation_ID_HERO = 0;
	public static final short Animation_ID_MYTEAM = 7;
	public static final short Animation_ID_MYTEAM2 = 8;
	/**
	 * ENEMY and ENEMY2 take the neighbouring values 5 and 6, and MYTEAM and MYTEAM2 take 7 and 8.
	 * The four side-specific kinds therefore fill the range 5 to 8 with no gaps.
	 */
	public static final short Animation_ID_ENEMY = 5;
	public static final short Animation_ID_ENEMY2 = 6;
	public static final short Animation_ID_NPC = 9;
	public static final short Animation_ID_BULLET = 10;
	public static final short Animation_ID_EFFECTANI = 11;
	/**
	 * Shares 13 with WAYPOINT. TOWER on the next line, at 21, is the largest animation ID in this
	 * group.
	 */
	public static final short Animation_ID_PRODUCEENEMY = 13;
	public static final short Animation_ID_TOWER = 21;
	/**
	 * Class IDs start here. The first five run 0 to 4 and name the same five kinds whose animation
	 * ID is -1. Their order differs from the animation block: TRAILER is 1 and SCRIPT is 2 here.
	 */
	public static final short CLASS_ID_SYSTEM = 0;
	public static final short CLASS_ID_TRAILER = 1;
	public static final short CLASS_ID_SCRIPT = 2;
	public static final short CLASS_ID_BATTLEFIELD = 3;
	public static final short CLASS_ID_CAMERA = 4;
	/**
	 * Several class IDs are shared. 101 is used by SYSTEMFACE, WAYPOINT, NPC, BULLET, EFFECTANI
	 * and PRODUCEENEMY, and 51 by MYTEAM, MYTEAM2, ENEMY and ENEMY2. A class ID alone therefore
	 * picks a group of kinds, not one kind.
	 */
	public static final short CLASS_ID_SYSTEMFACE = 101;
	public static final short CLASS_ID_TEXTBOX = 30;
	/**
	 * WAYPOINT shares class 101 with SYSTEMFACE and four others, but WAYPOINT alone has NEXTPOINT
	 * and WAYACTIVE slots at 16 and 17. Code that reads those slots needs more than the class ID
	 * to know it holds a waypoint.
	 */
	public static final short CLASS_ID_WAYPOINT = 101;
	public static final short CLASS_ID_ARROWHEAD = 7;
	public static final short CLASS_ID_BOX = 32;
	public static final short CLASS_ID_HERO = 10;
	/**
	 * All four class-51 kinds (MYTEAM, MYTEAM2, ENEMY, ENEMY2) have the same parameter layout from
	 * 15 to 51 further down. One reader written against class 51 therefore finds each named field
	 * at the same index whichever of the four it is given.
	 */
	public static final short CLASS_ID_MYTEAM = 51;
	public static final short CLASS_ID_MYTEAM2 = 51;
	public static final short CLASS_ID_ENEMY = 51;
	public static final short CLASS_ID_ENEMY2 = 51;
	public static final short CLASS_ID_NPC = 101;
	public static final short CLASS_ID_BULLET = 101;
	public static final short CLASS_ID_EFFECTANI = 101;
	public static final short CLASS_ID_PRODUCEENEMY = 101;
	/**
	 * TOWER has its own class ID 52, next to 51. Its parameter layout matches the class-51 layout
	 * only for the first seven slots.
	 */
	public static final short CLASS_ID_TOWER = 52;
	/**
	 * Parameter positions start here. No kind names a position below 15, so the numbers 0 to 14
	 * are never given a name in this class.
	 */
	public static final short Index_Param_SYSTEMFACE_DIRECTION = 15;
	public static final short Index_Param_TEXTBOX_DIR = 15;
	public static final short Index_Param_WAYPOINT_DIRECTION = 15;
	public static final short Index_Param_WAYPOINT_NEXTPOINT = 16;
	public static final short Index_Param_WAYPOINT_WAYACTIVE = 17;
	/**
	 * BOX's parameters run 15 to 24. They share DIRECTION, MOVESPEED, SHOWNAME and NAMECOLOR at 15
	 * to 18 with HERO, then continue with drop, open-type and block slots.
	 */
	public static final short Index_Param_BOX_DIRECTION = 15;
	public static final short Index_Param_BOX_MOVESPEED = 16;
	public static final short Index_Param_BOX_SHOWNAME = 17;
	public static final short Index_Param_BOX_NAMECOLOR = 18;
	public static final short Index_Param_BOX_DROPRATE = 19;
	public static final short Index_Param_BOX_DROPGOOD = 20;
	public static final short Index_Param_BOX_DROPEQUIP = 21;
	public static final short Index_Param_BOX_DROPMONEY = 22;
	public static final short Index_Param_BOX_OPENTYPE = 23;
	public static final short Index_Param_BOX_BLOCK = 24;
	/**
	 * HERO's six parameters run 15 to 20. RUNSPEED and GUARD sit at 19 and 20, where BOX keeps its
	 * drop rate and drop good.
	 */
	public static final short Index_Param_HERO_DIRECTION = 15;
	public static final short Index_Param_HERO_MOVESPEED = 16;
	public static final short Index_Param_HERO_SHOWNAME = 17;
	public static final short Index_Param_HERO_NAMECOLOR = 18;
	public static final short Index_Param_HERO_RUNSPEED = 19;
	public static final short Index_Param_HERO_GUARD = 20;
	/**
	 * ENEMY's layout is the longest here, 15 through 51, which is 37 consecutive positions (51 -
	 * 15 + 1). If these numbers index a parameter array, that array needs at least 52 entries for
	 * NAMECOLOR at 51 to be in range.
	 */
	public static final short Index_Param_ENEMY_DIRECTION = 15;
	public static final short Index_Param_ENEMY_ACTIVETYPE = 16;
	public static final short Index_Param_ENEMY_ACTIVEPARAM1 = 17;
	public static final short Index_Param_ENEMY_ACTIVEPARAM2 = 18;
	public static final short Index_Param_ENEMY_BATTLE_LINKER = 19;
	public static final short Index_Param_ENEMY_UNACTIVE_ACTION = 20;
	public static final short Index_Param_ENEMY_CHU_CHANG_LU_JING = 21;
	public static final short Index_Param_ENEMY_MOVESPEED = 22;
	public static final short Index_Param_ENEMY_VIEW_R = 23;
	public static final short Index_Param_ENEMY_VIEW_A = 24;
	public static final short Index_Param_ENEMY_ATTACK_R = 25;
	public static final short Index_Param_ENEMY_ATTACK_A = 26;
	public static final short Index_Param_ENEMY_PURSUE_RATE = 27;
	public static final short Index_Param_ENEMY_ATTACK = 28;
	public static final short Index_Param_ENEMY_DEFENCE = 29;
	public static final short Index_Param_ENEMY_ATTACKINTERVAL = 30;
	public static final short Index_Param_ENEMY_CHANGEDIRECTINTERVAL = 31;
	public static final short Index_Param_ENEMY_SKILLRATE = 32;
	public static final short Index_Param_ENEMY_COUNTERATTACKRATE = 33;
	public static final short Index_Param_ENEMY_DEFENCERATE = 34;
	public static final short Index_Param_ENEMY_DROPRATE = 35;
	public static final short Index_Param_ENEMY_DROPGOOD = 36;
	public static final short Index_Param_ENEMY_DROPEQUIP = 37;
	public static final short Index_Param_ENEMY_DROPMONEY = 38;
	/**
	 * MAXHP is at 39 for the class-51 kinds but at 22 for TOWER. Reading hit points needs the
	 * index that belongs to the actor's own kind.
	 */
	public static final short Index_Param_ENEMY_MAXHP = 39;
	public static final short Index_Param_ENEMY_DROPEXP = 40;
	public static final short Index_Param_ENEMY_TYPE = 41;
	public static final short Index_Param_ENEMY_BULLETTYPE = 42;
	public static final short Index_Param_ENEMY_WAYMARK = 43;
	public static final short Index_Param_ENEMY_ICERATE = 44;
	public static final short Index_Param_ENEMY_ANTI_ICELEVEL = 45;
	public static final short Index_Param_ENEMY_POISONRATE = 46;
	public static final short Index_Param_ENEMY_ANTI_POSIONLEVEL = 47;
	public static final short Index_Param_ENEMY_FAINTRATE = 48;
	public static final short Index_Param_ENEMY_ANTI_FAINTLEVEL = 49;
	public static final short Index_Param_ENEMY_SHOWNAME = 50;
	/**
	 * NAMECOLOR at 51 is the highest parameter position in the class. It closes the ENEMY block,
	 * and the same number ends the ENEMY2, MYTEAM and MYTEAM2 blocks.
	 */
	public static final short Index_Param_ENEMY_NAMECOLOR = 51;
	/**
	 * ENEMY2 repeats ENEMY's positions name for name, from DIRECTION at 15 to NAMECOLOR at 51. A
	 * new slot added to one of the four class-51 kinds has to be added at the same number in the
	 * other three to keep the shared layout.
	 */
	public static final short Index_Param_ENEMY2_DIRECTION = 15;
	public static final short Index_Param_ENEMY2_ACTIVETYPE = 16;
	public static final short Index_Param_ENEMY2_ACTIVEPARAM1 = 17;
	public static final short Index_Param_ENEMY2_ACTIVEPARAM2 = 18;
	public static final short Index_Param_ENEMY2_BATTLE_LINKER = 19;
	public static final short Index_Param_ENEMY2_UNACTIVE_ACTION = 20;
	public static final short Index_Param_ENEMY2_CHU_CHANG_LU_JING = 21;
	public static final short Index_Param_ENEMY2_MOVESPEED = 22;
	public static final short Index_Param_ENEMY2_VIEW_R = 23;
	public static final short Index_Param_ENEMY2_VIEW_A = 24;
	public static final short Index_Param_ENEMY2_ATTACK_R = 25;
	public static final short Index_Param_ENEMY2_ATTACK_A = 26;
	public static final short Index_Param_ENEMY2_PURSUE_RATE = 27;
	public static final short Index_Param_ENEMY2_ATTACK = 28;
	public static final short Index_Param_ENEMY2_DEFENCE = 29;
	public static final short Index_Param_ENEMY2_ATTACKINTERVAL = 30;
	public static final short Index_Param_ENEMY2_CHANGEDIRECTINTERVAL = 31;
	public static final short Index_Param_ENEMY2_SKILLRATE = 32;
	public static final short Index_Param_ENEMY2_COUNTERATTACKRATE = 33;
	public static final short Index_Param_ENEMY2_DEFENCERATE = 34;
	public static final short Index_Param_ENEMY2_DROPRATE = 35;
	public static final short Index_Param_ENEMY2_DROPGOOD = 36;
	public static final short Index_Param_ENEMY2_DROPEQUIP = 37;
	public static final short Index_Param_ENEMY2_DROPMONEY = 38;
	public static final short Index_Param_ENEMY2_MAXHP = 39;
	public static final short Index_Param_ENEMY2_DROPEXP = 40;
	public static final short Index_Param_ENEMY2_TYPE = 41;
	public static final short Index_Param_ENEMY2_BULLETTYPE = 42;
	public static final short Index_Param_ENEMY2_WAYMARK = 43;
	public static final short Index_Param_ENEMY2_ICERATE = 44;
	public static final short Index_Param_ENEMY2_ANTI_ICELEVEL = 45;
	public static final short Index_Param_ENEMY2_POISONRATE = 46;
	public static final short Index_Param_ENEMY2_ANTI_POSIONLEVEL = 47;
	public static final short Index_Param_ENEMY2_FAINTRATE = 48;
	public static final short Index_Param_ENEMY2_ANTI_FAINTLEVEL = 49;
	public static final short Index_Param_ENEMY2_SHOWNAME = 50;
	public static final short Index_Param_ENEMY2_NAMECOLOR = 51;
	/**
	 * MYTEAM uses the same 15-to-51 numbering as ENEMY, including the drop and experience slots at
	 * 35 to 40.
	 */
	public static final short Index_Param_MYTEAM_DIRECTION = 15;
	public static final short Index_Param_MYTEAM_ACTIVETYPE = 16;
	public static final short Index_Param_MYTEAM_ACTIVEPARAM1 = 17;
	public static final short Index_Param_MYTEAM_ACTIVEPARAM2 = 18;
	public static final short Index_Param_MYTEAM_BATTLE_LINKER = 19;
	public static final short Index_Param_MYTEAM_UNACTIVE_ACTION = 20;
	public static final short Index_Param_MYTEAM_CHU_CHANG_LU_JING = 21;
	public static final short Index_Param_MYTEAM_MOVESPEED = 22;
	public static final short Index_Param_MYTEAM_VIEW_R = 23;
	public static final short Index_Param_MYTEAM_VIEW_A = 24;
	public static final short Index_Param_MYTEAM_ATTACK_R = 25;
	public static final short Index_Param_MYTEAM_ATTACK_A = 26;
	public static final short Index_Param_MYTEAM_PURSUE_RATE = 27;
	public static final short Index_Param_MYTEAM_ATTACK = 28;
	public static final short Index_Param_MYTEAM_DEFENCE = 29;
	public static final short Index_Param_MYTEAM_ATTACKINTERVAL = 30;
	public static final short Index_Param_MYTEAM_CHANGEDIRECTINTERVAL = 31;
	public static final short Index_Param_MYTEAM_SKILLRATE = 32;
	public static final short Index_Param_MYTEAM_COUNTERATTACKRATE = 33;
	public static final short Index_Param_MYTEAM_DEFENCERATE = 34;
	public static final short Index_Param_MYTEAM_DROPRATE = 35;
	public static final short Index_Param_MYTEAM_DROPGOOD = 36;
	public static final short Index_Param_MYTEAM_DROPEQUIP = 37;
	public static final short Index_Param_MYTEAM_DROPMONEY = 38;
	public static final short Index_Param_MYTEAM_MAXHP = 39;
	public static final short Index_Param_MYTEAM_DROPEXP = 40;
	public static final short Index_Param_MYTEAM_TYPE = 41;
	public static final short Index_Param_MYTEAM_BULLETTYPE = 42;
	public static final short Index_Param_MYTEAM_WAYMARK = 43;
	public static final short Index_Param_MYTEAM_ICERATE = 44;
	public static final short Index_Param_MYTEAM_ANTI_ICELEVEL = 45;
	public static final short Index_Param_MYTEAM_POISONRATE = 46;
	public static final short Index_Param_MYTEAM_ANTI_POSIONLEVEL = 47;
	public static final short Index_Param_MYTEAM_FAINTRATE = 48;
	public static final short Index_Param_MYTEAM_ANTI_FAINTLEVEL = 49;
	public static final short Index_Param_MYTEAM_SHOWNAME = 50;
	public static final short Index_Param_MYTEAM_NAMECOLOR = 51;
	/**
	 * MYTEAM2 is the fourth copy of the class-51 layout. Its values match MYTEAM line for line, 15
	 * through 51.
	 */
	public static final short Index_Param_MYTEAM2_DIRECTION = 15;
	public static final short Index_Param_MYTEAM2_ACTIVETYPE = 16;
	public static final short Index_Param_MYTEAM2_ACTIVEPARAM1 = 17;
	public static final short Index_Param_MYTEAM2_ACTIVEPARAM2 = 18;
	public static final short Index_Param_MYTEAM2_BATTLE_LINKER = 19;
	public static final short Index_Param_MYTEAM2_UNACTIVE_ACTION = 20;
	public static final short Index_Param_MYTEAM2_CHU_CHANG_LU_JING = 21;
	public static final short Index_Param_MYTEAM2_MOVESPEED = 22;
	public static final short Index_Param_MYTEAM2_VIEW_R = 23;
	public static final short Index_Param_MYTEAM2_VIEW_A = 24;
	public static final short Index_Param_MYTEAM2_ATTACK_R = 25;
	public static final short Index_Param_MYTEAM2_ATTACK_A = 26;
	public static final short Index_Param_MYTEAM2_PURSUE_RATE = 27;
	public static final short Index_Param_MYTEAM2_ATTACK = 28;
	public static final short Index_Param_MYTEAM2_DEFENCE = 29;
	public static final short Index_Param_MYTEAM2_ATTACKINTERVAL = 30;
	public static final short Index_Param_MYTEAM2_CHANGEDIRECTINTERVAL = 31;
	public static final short Index_Param_MYTEAM2_SKILLRATE = 32;
	public static final short Index_Param_MYTEAM2_COUNTERATTACKRATE = 33;
	public static final short Index_Param_MYTEAM2_DEFENCERATE = 34;
	public static final short Index_Param_MYTEAM2_DROPRATE = 35;
	public static final short Index_Param_MYTEAM2_DROPGOOD = 36;
	public static final short Index_Param_MYTEAM2_DROPEQUIP = 37;
	public static final short Index_Param_MYTEAM2_DROPMONEY = 38;
	public static final short Index_Param_MYTEAM2_MAXHP = 39;
	public static final short Index_Param_MYTEAM2_DROPEXP = 40;
	public static final short Index_Param_MYTEAM2_TYPE = 41;
	public static final short Index_Param_MYTEAM2_BULLETTYPE = 42;
	public static final short Index_Param_MYTEAM2_WAYMARK = 43;
	public static final short Index_Param_MYTEAM2_ICERATE = 44;
	public static final short Index_Param_MYTEAM2_ANTI_ICELEVEL = 45;
	public static final short Index_Param_MYTEAM2_POISONRATE = 46;
	public static final short Index_Param_MYTEAM2_ANTI_POSIONLEVEL = 47;
	public static final short Index_Param_MYTEAM2_FAINTRATE = 48;
	public static final short Index_Param_MYTEAM2_ANTI_FAINTLEVEL = 49;
	public static final short Index_Param_MYTEAM2_SHOWNAME = 50;
	public static final short Index_Param_MYTEAM2_NAMECOLOR = 51;
	/**
	 * ARROWHEAD, BULLET and EFFECTANI each name only DIRECTION, at 15, the same position every
	 * kind that names a direction uses.
	 */
	public static final short Index_Param_ARROWHEAD_DIRECTION = 15;
	public static final short Index_Param_BULLET_DIRECTION = 15;
	public static final short Index_Param_EFFECTANI_DIRECTION = 15;
	/**
	 * CAMERA's eight parameters run 15 to 22, with four LOCK slots at 15 to 18 followed by
	 * VARIABLE_CREATIVE and VARIABLE_CLOSE at 19 and 20. BATTLEFIELD reuses those two names at the
	 * same two numbers.
	 */
	public static final short Index_Param_CAMERA_LOCK_UP = 15;
	public static final short Index_Param_CAMERA_LOCK_DOWN = 16;
	public static final short Index_Param_CAMERA_LOCK_LEFT = 17;
	public static final short Index_Param_CAMERA_LOCK_RIGHT = 18;
	public static final short Index_Param_CAMERA_VARIABLE_CREATIVE = 19;
	public static final short Index_Param_CAMERA_VARIABLE_CLOSE = 20;
	public static final short Index_Param_CAMERA_VARIABLE_PIAN_YI_X = 21;
	public static final short Index_Param_CAMERA_VARIABLE_PIAN_YI_Y = 22;
	/**
	 * BATTLEFIELD's parameters run 15 to 26. Its four HERO_LOCK slots sit at 22 to 25, not at 15
	 * to 18 as CAMERA's LOCK slots do, so the two kinds cannot share code that reads lock values
	 * by a fixed index.
	 */
	public static final short Index_Param_BATTLEFIELD_TYPE = 15;
	public static final short Index_Param_BATTLEFIELD_CLOSE_CONDITION = 16;
	public static final short Index_Param_BATTLEFIELD_CLOSE_PARAM1 = 17;
	public static final short Index_Param_BATTLEFIELD_CLOSE_PARAM2 = 18;
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CREATIVE = 19;
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CLOSE = 20;
	public static final short Index_Param_BATTLEFIELD_NVJIANGSHI = 21;
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_UP = 22;
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_DOWN = 23;
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_LEFT = 24;
	public static final short Index_Param_BATTLEFIELD_HERO_LOCK_RIGHT = 25;
	/**
	 * VARIABLE_CLOSE2 at 26 is BATTLEFIELD's last slot. It is the only camera- or
	 * battlefield-style name that carries a number suffix.
	 */
	public static final short Index_Param_BATTLEFIELD_VARIABLE_CLOSE2 = 26;
	/**
	 * NPC names only DIRECTION at 15, even though it shares class ID 101 with kinds that name more
	 * slots.
	 */
	public static final short Index_Param_NPC_DIRECTION = 15;
	/**
	 * PRODUCEENEMY's MYTEAM1 to MYTEAM7 take seven consecutive positions, 16 to 22. A loop over
	 * them can use 16 + (n - 1) for n from 1 to 7, which gives 16 for MYTEAM1 and 22 for MYTEAM7.
	 */
	public static final short Index_Param_PRODUCEENEMY_DIRECTION = 15;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM1 = 16;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM2 = 17;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM3 = 18;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM4 = 19;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM5 = 20;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM6 = 21;
	public static final short Index_Param_PRODUCEENEMY_MYTEAM7 = 22;
	/**
	 * TOWER's positions 15 to 21 have the same names and numbers as the class-51 kinds, from
	 * DIRECTION to CHU_CHANG_LU_JING. After that it packs MAXHP, ATTACK, ATTACKINTERVAL and
	 * BULLETTYPE into 22 to 25, where ENEMY keeps MOVESPEED, VIEW_R, VIEW_A and ATTACK_R.
	 */
	public static final short Index_Param_TOWER_DIRECTION = 15;
	public static final short Index_Param_TOWER_ACTIVETYPE = 16;
	public static final short Index_Param_TOWER_ACTIVEPARAM1 = 17;
	public static final short Index_Param_TOWER_ACTIVEPARAM2 = 18;
	public static final short Index_Param_TOWER_BATTLE_LINKER = 19;
	public static final short Index_Param_TOWER_UNACTIVE_ACTION = 20;
	public static final short Index_Param_TOWER_CHU_CHANG_LU_JING = 21;
	/**
	 * TOWER's MAXHP at 22 equals ENEMY's MOVESPEED index. Reading a tower with the enemy
	 * constants, or the reverse, returns another field without any error.
	 */
	public static final short Index_Param_TOWER_MAXHP = 22;
	public static final short Index_Param_TOWER_ATTACK = 23;
	public static final short Index_Param_TOWER_ATTACKINTERVAL = 24;
	public static final short Index_Param_TOWER_BULLETTYPE = 25;
	/**
	 * SYSTEM's six parameters run 15 to 20. CARMERSTARTWITH at 18 keeps its spelling as declared,
	 * so any search for this field has to use that exact name.
	 */
	public static final short Index_Param_SYSTEM_CANBEATTACK = 15;
	public static final short Index_Param_SYSTEM_CANBERIDEON = 16;
	public static final short Index_Param_SYSTEM_SCENETYPE = 17;
	public static final short Index_Param_SYSTEM_CARMERSTARTWITH = 18;
	public static final short Index_Param_SYSTEM_LEVELNAME = 19;
	/**
	 * IFSNOW at 20 is the last constant in the class. It is SYSTEM's highest parameter position,
	 * well below the 51 reached by the class-51 kinds.
	 */
	public static final short Index_Param_SYSTEM_IFSNOW = 20;
}
