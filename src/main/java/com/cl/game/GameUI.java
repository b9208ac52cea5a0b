/*
 * Static UI layer for a 480 by 320 screen. It keeps a stack of frame ids in frameManager, runs the
 * top frame's logic through doLogic and doFrame, and paints every stacked frame from bottom to top
 * through paint and show. setCurrent enters a frame and runs exitFrame and initFrame; hideCurrent
 * pops a frame without either hook. Byte-array list and menu models, a growing prompt box polled
 * through prompt_box_result, and drawing helpers serve the equipment, skill, mission, shop, load
 * and save frames and the in-game HUD. Pointer taps become bits in Key.m_fastCurrentKey, so the
 * key-driven logic also handles touch.
 */
package com.cl.game;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUI {
	public static final int BASKET_CAPACITY = 10;

	public static final int BASKET_FREE_SIZE = 11;

	public static final int COLOR_BASKET_EAGE = 16498196;

	public static final int COLOR_BASKET_EAGE_CUR = 16776394;

	public static final int COLOR_BASKET_EAGE_INSIDE = 7025928;

	public static final int COLOR_BASKET_EAGE_INSIDE_CUR = 16773268;

	public static final int COLOR_BASKET_EAGE_INSIDE_SELECTED = 16773268;

	public static final int COLOR_BASKET_EAGE_SELECTED = 16498196;

	public static final int COLOR_BASKET_INSIDE = 1056528;

	public static final int COLOR_BASKET_INSIDE_CUR = 12179597;

	public static final int COLOR_BASKET_INSIDE_SELECTED = 12686627;

	public static final int COLOR_BLOCK_EAGE_HUANG_SE_1 = 9496760;

	public static final int COLOR_BLOCK_EAGE_HUANG_SE_2 = 1341075;

	public static final int COLOR_BLOCK_EAGE_ZONG_SE_1 = 4004106;

	public static final int COLOR_BLOCK_EAGE_ZONG_SE_2 = 2952963;

	public static final int COLOR_BLOCK_EAGE_ZONG_SE_3 = 1049600;

	public static final int COLOR_BLOCK_EAGE_ZONG_SE_4 = 1049600;

	public static final int COLOR_PROMPT_BG = 7400946;

	public static final int COLOR_PROMPT_EAGE_IN = 1341075;

	public static final int COLOR_PROMPT_EAGE_MID = 9496760;

	public static final int COLOR_PROMPT_EAGE_OUT = 2303268;

	public static final int COLOR_PROMPT_FONT = 15132164;

	public static final int COLOR_PROMPT_FONT_EAGE = 0;

	public static final int COLOR_SC_BACK = 1640448;

	public static final int COLOR_SC_EAGE = 7555346;

	public static final int COLOR_SHORTCUT_BG = 65280;

	public static final int COLOR_SHORTCUT_BLOCK = 255;

	public static final int COLOR_SHORTCUT_BLOCK_SELECTED = 16776960;

	private final static byte DIS_HPMP_BAR = 30;

	private final static byte DIS_SMALL_MAP = 50;

	public static final int DLG_TYPE_LEFT = 131584;

	public static final int DLG_TYPE_OP_3 = 131587;

	public static final int DLG_TYPE_PROMPT = 131586;

	public static final int DLG_TYPE_RIGHT = 131585;

	public static final byte EXCU_CODE_BECKON = 13;

	public static final byte EXCU_CODE_CALLBACK = 14;

	public static final byte EXCU_CODE_CANCEL = 17;

	public static final byte EXCU_CODE_COMBIN = 5;

	public static final byte EXCU_CODE_DETAIL = 4;

	public static final byte EXCU_CODE_DISCARD = 3;

	public static final byte EXCU_CODE_DISMOUNT = 12;

	public static final byte EXCU_CODE_ENCHASE = 7;

	public static final byte EXCU_CODE_FEED = 15;

	public static final byte EXCU_CODE_FUSION = 6;

	public static final byte EXCU_CODE_NONE = 0;

	public static final byte EXCU_CODE_PUTOFF = 2;

	public static final byte EXCU_CODE_PUTON = 1;

	public static final byte EXCU_CODE_RELEASE = 16;

	public static final byte EXCU_CODE_RIDE = 11;

	public static final byte EXCU_CODE_SELECT = 9;

	public static final byte EXCU_CODE_SHORTCUT = 10;

	public static final byte EXCU_CODE_USE = 8;

	/**
	 * Number of cells the small map shows before the camera's cell on each axis; the start is held
	 * at zero when the camera is closer than this to the edge.
	 */
	static final int EXTEND_ROW_LEFT = 10;

	/**
	 * Frame ids pushed on frameManager by setCurrent and switched on by initFrame, exitFrame,
	 * doFrame, show and doPointAction. FRAME_NAME_SYSTEM_SKILL and FRAME_NAME_GAMEMENU_TUJIAN both
	 * hold 7, so id 7 reaches the skill methods in every one of those switches.
	 */
	public static final byte FRAME_NAME_EQUIP_SHOP = 12;

	public static final byte FRAME_NAME_GAMEMENU = 14;

	public static final byte FRAME_NAME_GAMEMENU_GOODS = 21;

	public static final byte FRAME_NAME_GAMEMENU_MISSION = 8;

	public static final byte FRAME_NAME_GAMEMENU_PROPERTY = 3;

	public static final byte FRAME_NAME_GAMEMENU_SHORTCUT = 22;

	public static final byte FRAME_NAME_GAMEMENU_SYSTEM = 9;

	public static final byte FRAME_NAME_GAMEMENU_TUJIAN = 7;

	public static final byte FRAME_NAME_HERO_EQUIP = 5;

	public static final byte FRAME_NAME_LOAD = 13;

	public static final byte FRAME_NAME_MENU_SKILL_DESC = 23;

	public static final int FRAME_NAME_SAVE_GAME = 111;

	public static final byte FRAME_NAME_SYSTEM_SKILL = 7;

	public static final byte FRAME_NAME_startMainMenu = 0;

	public static final byte FRAME_NAME_startMainMenu_about = 2;

	public static final byte FRAME_NAME_startMainMenu_help = 1;

	/**
	 * showDialog compares its type argument with these four values. They equal the DLG_TYPE_*
	 * values, so either set of names selects the same blocks.
	 */
	public static final int FRAME_POS_DIALOG_FORCE = 131586;

	public static final int FRAME_POS_DIALOG_LEFT = 131584;

	public static final int FRAME_POS_DIALOG_OP_3 = 131587;

	public static final int FRAME_POS_DIALOG_RIGHT = 131585;

	public static final int FRAME_POS_GAMEMENU = 131840;

	private static final int FRAME_POS_GAMEMENU_SHORTCUT = 68608;

	public static final int FRAME_POS_HPBAR = 131072;

	public static final int FRAME_POS_LOAD = 68096;

	public static final int FRAME_POS_PUBLIC_ADD_BRIGHT = 7;

	public static final int FRAME_POS_PUBLIC_ADD_DARK = 6;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_DOWN = 14;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_DOWN_RED = 3;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_LEFT = 0;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_RIGHT = 1;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_UP = 13;

	public static final int FRAME_POS_PUBLIC_ARROWHEAD_UP_GREEN = 2;

	public static final int FRAME_POS_PUBLIC_BAR_BRIGHT = 16;

	public static final int FRAME_POS_PUBLIC_BAR_DARK = 15;

	public static final int FRAME_POS_PUBLIC_IMG_COLON = 10;

	public static final int FRAME_POS_PUBLIC_IMG_DIV = 12;

	public static final int FRAME_POS_PUBLIC_IMG_DOWN = 17;

	public static final int FRAME_POS_PUBLIC_IMG_PERCENT = 11;

	public static final int FRAME_POS_PUBLIC_IMG_PLUS = 13;

	public static final int FRAME_POS_PUBLIC_IMG_POUND = 15;

	public static final int FRAME_POS_PUBLIC_IMG_STAR = 14;

	public static final int FRAME_POS_PUBLIC_IMG_UP = 16;

	public static final int FRAME_POS_PUBLIC_NUM0 = 0;

	public static final int FRAME_POS_PUBLIC_NUM1 = 1;

	public static final int FRAME_POS_PUBLIC_NUM2 = 2;

	public static final int FRAME_POS_PUBLIC_NUM3 = 3;

	public static final int FRAME_POS_PUBLIC_NUM4 = 4;

	public static final int FRAME_POS_PUBLIC_NUM5 = 5;

	public static final int FRAME_POS_PUBLIC_NUM6 = 6;

	public static final int FRAME_POS_PUBLIC_NUM7 = 7;

	public static final int FRAME_POS_PUBLIC_NUM8 = 8;

	public static final int FRAME_POS_PUBLIC_NUM9 = 9;

	public static final int FRAME_POS_PUBLIC_NUMBER = 1024;

	public static final int FRAME_POS_PUBLIC_NUMBER_SMALL = 1536;

	public static final int FRAME_POS_PUBLIC_RIGHT = 4;

	public static final int FRAME_POS_PUBLIC_SCROLLBAR_ARROWHEAD_DOWN = 10;

	public static final int FRAME_POS_PUBLIC_SCROLLBAR_ARROWHEAD_UP = 9;

	public static final int FRAME_POS_PUBLIC_SCROLLBAR_CURSOR = 8;

	public static final int FRAME_POS_PUBLIC_SCROLLBAR_MID = 11;

	public static final int FRAME_POS_PUBLIC_UI = 0;

	public static final int FRAME_POS_PUBLIC_WRONG = 5;

	public static final int FRAME_POS_SMALLMAP = 131328;

	private static final int FRAME_POS_startMainMenu = 327680;

	private static final int FRAME_POS_startMainMenu_about = 0;

	private static final int FRAME_POS_startMainMenu_help = 0;

	public static final boolean FanHuiDirect = true;

	public final static byte GAME_GOODS_DROP = 2;

	public final static byte GAME_GOODS_SHORTCUT = 1;

	public final static byte GAME_GOODS_USE = 0;

	/**
	 * The GGP_* groups number the entries of the four GGP_STR_*_POPMENU arrays below, from 0 up to
	 * each array's length minus one: five entries for the drug menu, three, four and two for the
	 * others.
	 */
	final static byte GGP_CANT_USE_DO_DETAIL = 0;

	final static byte GGP_CANT_USE_DO_DROP = 1;

	final static byte GGP_COMBIN_NO_SHORTCUT_DO_COMBIN = 1;

	final static byte GGP_COMBIN_NO_SHORTCUT_DO_DETAIL = 2;

	final static byte GGP_COMBIN_NO_SHORTCUT_DO_DROP = 3;

	final static byte GGP_COMBIN_NO_SHORTCUT_DO_USE = 0;

	final static byte GGP_DRUG_DO_COMBIN = 1;

	final static byte GGP_DRUG_DO_DETAIL = 3;

	final static byte GGP_DRUG_DO_DROP = 4;

	final static byte GGP_DRUG_DO_SHORTCUT = 2;

	final static byte GGP_DRUG_DO_USE = 0;

	final static byte GGP_NO_SHORTCUT_NO_COMBIN_DO_DETAIL = 1;

	final static byte GGP_NO_SHORTCUT_NO_COMBIN_DO_DROP = 2;

	final static byte GGP_NO_SHORTCUT_NO_COMBIN_DO_USE = 0;

	public static final byte GamemenuGoodsPROP = 0;

	public static final byte GamemenuGoodsTask = 1;

	/**
	 * HERO_PRO_* index str_hero_property, which updateHeroProInfo fills. Indices 10 and 11 are not
	 * assigned there, and HERO_PRO_LENGTH sizes the array.
	 */
	public static final int HERO_PRO_ATTACK = 0;

	public static final int HERO_PRO_BASH = 4;

	public static final int HERO_PRO_DEFENCE = 1;

	public static final int HERO_PRO_DUCK = 2;

	public static final int HERO_PRO_EXP = 7;

	public static final int HERO_PRO_HP = 8;

	public static final int HERO_PRO_LENGTH = 13;

	public static final int HERO_PRO_LEVEL = 6;

	public static final int HERO_PRO_MONEY = 5;

	public static final int HERO_PRO_MP = 9;

	public static final int HERO_PRO_PEOPLE = 12;

	public static final int HERO_PRO_SPEED = 3;

	public final static byte ITEM_EQUIP = 1;

	public final static byte ITEM_GOODS = 0;

	public final static byte ITEM_SPECIAL = 2;

	/**
	 * The LIST_PARA_* constants index a byte[LIST_PRO_LENGTH] that holds a list's whole state:
	 * cursor row on screen, page, page count, rows per page, rows on the last page, head id,
	 * column count, line height, and an extra offset inside the page. The absolute item index is
	 * page * rows + offset + row.
	 */
	public static final byte LIST_PARA_HEAD_ID = 5;

	public static final byte LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN = 8;

	public static final byte LIST_PARA_LINE_HEIGHT = 7;

	public static final byte LIST_PARA_NUM_COLUMNS = 6;

	public static final byte LIST_PARA_NUM_ITEMS = 3;

	public static final byte LIST_PARA_NUM_ITEMS_LAST_PAGE = 4;

	public static final byte LIST_PARA_NUM_PAGES = 2;

	public static final byte LIST_PARA_PAGE_INDEX = 1;

	public static final byte LIST_PARA_SCREEN_INDEX = 0;

	public static final byte LIST_PRO_LENGTH = 9;

	public static final byte MAX_NUM = 4;

	public final static byte MENU_EXIT = 3;

	public final static byte MENU_GOODS = 1;

	/**
	 * A menu is a byte[MENU_PROPERTIES_LENGTH] that holds the selected index, the item count and
	 * the MENU_TYPE_* orientation at these positions. initMenu fills it and doMenu moves the
	 * index.
	 */
	public static final byte MENU_PARA_CUR_INDEX = 0;

	public static final byte MENU_PARA_NUM_ITEMS = 1;

	public static final byte MENU_PARA_TYPE = 2;

	public static final byte MENU_PROPERTIES_LENGTH = 3;

	public final static byte MENU_PROPERTY = 0;

	public final static byte MENU_SKILL = 2;

	/**
	 * doMenu moves a horizontal menu with key masks 4 and 8 and a vertical one with 1 and 2. The
	 * other pair is only reported back to the caller.
	 */
	public static final byte MENU_TYPE_H = 0;

	public static final byte MENU_TYPE_V = 1;

	private static final int POS_RUN_UI_smallMap = 196609;

	/**
	 * prompt_box_result values set by doPromptLogic. Callers treat any value above
	 * PROMPT_RESULT_NONE as meaning the box has closed.
	 */
	public static final int PROMPT_RESULT_NONE = 0;

	public static final int PROMPT_RESULT_OK = 3;

	public static final int PROMPT_RESULT_SOFT_LEFT = 1;

	public static final int PROMPT_RESULT_SOFT_RIGHT = 2;

	/**
	 * Pixels added to the prompt box's width and height on each doPromptLogic call while it grows.
	 */
	public static final int PROMPT_SHOW_SPEED = 200;

	/**
	 * doPromptLogic never closes a PROMPT_TYPE_CHARGE prompt through the 128 or 16384 keys; its
	 * soft keys still work.
	 */
	public static final int PROMPT_TYPE_CHARGE = 3;

	public static final int PROMPT_TYPE_COLOR_FONT = 4;

	public static final int PROMPT_TYPE_DESCRIPTION = 1;

	public static final int PROMPT_TYPE_WARN = 0;

	/**
	 * Return codes of doList and doMenu. All are negative, and REACTION_NONE means no handled key
	 * was pressed.
	 */
	public static final int REACTION_CANCEL = -2;

	public static final int REACTION_DOWN = -5;

	public static final int REACTION_LEFT = -7;

	public static final int REACTION_NONE = -3;

	public static final int REACTION_OK = -1;

	public static final int REACTION_RIGHT = -6;

	public static final int REACTION_SOLF_LEFT = -8;

	public static final int REACTION_SOLF_RIGHT = -9;

	public static final int REACTION_UP = -4;

	/**
	 * Cells drawn along each axis of the small map. Markers are placed at two pixels per cell, so
	 * 40 cells span 80 pixels.
	 */
	static final int SMALL_MAP_ROWS = 40;

	/**
	 * Column of each icon in the horizontal strip mapTuImg. showSmallMap shifts the image left by
	 * column times icon width so that the clip shows a single icon.
	 */
	private static final int SMALL_MAP_TYPE_ENEMY_1 = 0;

	private static final int SMALL_MAP_TYPE_ENEMY_2 = 2;

	private static final int SMALL_MAP_TYPE_ENEMY_3 = 3;

	private static final int SMALL_MAP_TYPE_ENEMY_4 = 4;

	private static final int SMALL_MAP_TYPE_ENEMY_5 = 5;

	private static final int SMALL_MAP_TYPE_ENEMY_6 = 6;

	private static final int SMALL_MAP_TYPE_HERO = 1;

	/**
	 * Icon cell size and half size, set from mapTuImg's height by loadHeadUIImg, so the cells are
	 * square.
	 */
	private static int SMALL_TU_HALF_HIGHT;

	private static int SMALL_TU_HALF_WIDTH;

	private static int SMALL_TU_HIGHT;

	private static int SMALL_TU_WIDTH;

	public static final String STR_ARMET = "\u5934\u76d4";

	public static final String STR_ATTACK = "\u653b\u51fb";

	public static final String STR_BECKON = "\u53ec\u51fa";

	public static final String STR_BUY = "\u8d2d\u4e70";

	public static final String STR_CALLBACK = "\u53ec\u56de";

	public static final String STR_CANCEL = "\u53d6\u6d88";

	public static final String STR_COMBIN = "\u5408\u5e76";

	public static final String STR_DEFENCE = "\u9632\u5fa1";

	public static final String STR_DETAIL = "\u8be6\u7ec6";

	public static final String STR_DISMOUNT = "\u4e0b\u9a6c";

	public static final String STR_DROP = "\u4e22\u5f03";

	public static final String STR_EMPTY = "\u7a7a";

	public static final String STR_ENCHASE = "\u9576\u5d4c";

	public static final String STR_FEED = "\u5582\u517b";

	public static final String STR_FUSION = "\u7194\u70bc";

	public static final String STR_LORICAE = "\u76d4\u7532";

	public static final String STR_NAME = "\u540d\u79f0";

	public static final String STR_NO_EQUIP = "\u6ca1\u6709\u914d\u5907";

	public static final String STR_PUT_OFF = "\u5378\u8f7d";

	public static final String STR_PUT_ON = "\u88c5\u5907";

	public static final String STR_RELEASE = "\u91ca\u653e";

	public static final String STR_RIDE = "\u9a91\u4e58";

	public static final String STR_RING = "\u6212\u6307";

	public static final String STR_SELECT = "\u9009\u62e9";

	public static final String STR_SELL = "\u5356\u51fa";

	public static final String STR_SHOE = "\u978b\u5b50";

	public static final String STR_SHORTCUT = "\u767b\u5f55";

	public static final String STR_USE = "\u4f7f\u7528";

	public static final String STR_WEAPON = "\u6b66\u5668";

	public static final int TUJIAN_TOTAL_NUM = 9;

	public static final int TUJIAN_WIDTH_NUM = 3;

	private static final byte TYPE_BAG_EQUIP = 0;

	private static final byte TYPE_BAG_GOODS = 1;

	public final static byte WIDTH_NUM = 2;

	/**
	 * Offscreen background image and its Graphics; destroyBgBuffer drops both.
	 */
	static Image bgBuffer;

	static Graphics bgGp;

	/**
	 * Current centered rectangle of the pop screen. logicPopScreen grows it toward
	 * pop_screen_dst_w and pop_screen_dst_h.
	 */
	public static int ctrl_pop_screen_h;

	public static int ctrl_pop_screen_w;

	public static int ctrl_pop_screen_x;

	public static int ctrl_pop_screen_y;

	private static short[][] curBlock;

	/**
	 * Id of the top frame on frameManager, or -1 once hideCurrent has emptied the stack. doLogic
	 * runs only this frame.
	 */
	public static int curFrame;

	/**
	 * Hero whose values the property, equipment, skill and shop frames read. setCurrentHero sets
	 * it, and several init methods call that first.
	 */
	private static XHero curHero;

	public static byte curSelectBlock;

	static Object curSelectedObj;

	private static byte curShopId;

	private static int cursor_counter;

	public static Image dirholdImg;

	public static Image dironImg;

	static int[][] gamemenuGoodsBasket;

	static Object[][] gamemenuGoodsBasketObject;

	static byte[] gamemenuGoodsCardMenu;

	private static boolean good_isSelect;

	private static boolean good_isSell;

	private static int good_selectIndex;

	/**
	 * Layout table keyed by the decimal string of a position id, each value an int[][]; getBlocks
	 * reads it.
	 */
	private static Hashtable htSignPos;

	/**
	 * True while a prompt is up. initPromptBox sets it and doPromptLogic clears it when it records
	 * a result; touch handlers check it to route taps into doPointInPromptBox.
	 */
	public static boolean is_show_prompt_box;

	public static Image killImg;

	public static Image killholdImg;

	public static Image mapTuImg;

	static int menu_system_index;

	public static int mp_warn_timer;

	public static short[][] nDrawPos;

	public static int nextFrame;

	public static short[][][][] npcItem0;

	public static byte pitchOnType;

	public static int pop_screen_dst_h;

	public static int pop_screen_dst_w;

	public static int preFrame;

	/**
	 * Current and target size of the prompt box. The box accepts input only after the current size
	 * reaches the target.
	 */
	private static int prompt_box_cur_height;

	private static int prompt_box_cur_width;

	private static int prompt_box_dst_height;

	private static int prompt_box_dst_width;

	/**
	 * Outcome of the last prompt, one of PROMPT_RESULT_*. initPromptBox resets it to NONE, and the
	 * frame that opened the prompt polls it.
	 */
	public static int prompt_box_result;

	private static String prompt_string;

	/**
	 * Vertical scroll offset of the prompt text. It is zero or negative and moves by SF_HEIGHT + 2
	 * per step in doPromptLogic.
	 */
	private static int prompt_string_counter;

	private static String prompt_string_left;

	private static int prompt_string_len;

	private static String prompt_string_right;

	public static Image rackeroffImg;

	public static Image rackeronImg;

	/**
	 * Two description strings, one per save slot, indexed by select_record.
	 */
	private static String[] record_info;

	/**
	 * Selected save slot, 0 or 1. Saving and loading use record id select_record + 1.
	 */
	private static int select_record;

	/**
	 * Modal flags. While one of a frame's flags is set, that frame's logic method only waits for
	 * the dismissing key or prompt result.
	 */
	private static boolean showCanNotUseSkill;

	private static boolean showCantSave;

	public static int showCtrl;

	private static boolean showDoInGameGoodsMenu;

	private static boolean showExitPrompt;

	public static boolean showLoadError;

	private static boolean showMaxLevel;

	private static boolean showMissionDetail;

	private static boolean showNoEnoughGestePonit;

	public static boolean showNoRecord;

	private static boolean showSaveError;

	private static boolean showSavePrompt;

	private static boolean showSaveResult;

	private static boolean showUpSkill;

	private static final String strLevelNotEnough = "等级不够,无法装备";

	private static final String strNoEquip = "未装备";

	static String[][] strTaskInf;

	/**
	 * Scratch block shared by the draw and touch methods; each use fetches a fresh block before
	 * reading it.
	 */
	private static short[] tempBlock;

	public static int tuJianCurSelectBlock;

	/**
	 * Reset to 0 by setCurrent whenever a frame is entered.
	 */
	public static int ui_timer;

	// 背包管理
	public static List curList = List.listInstance;

	public static byte menuCurIndex = 0;

	public static final String STR_GAMEMENU_MENU_ITEM[] = { "物品", "装备", "特殊" };

	/**
	 * Three-item horizontal menu built in the static initializer; doPointAction passes it to
	 * doGameMenu.
	 */
	public static byte[] menu_gamemenu = new byte[MENU_PROPERTIES_LENGTH];

	public static int prompt_type = 0;

	/**
	 * Whole screen as x, y, width, height.
	 */
	private static final short[] BLOCK_SCREEN = new short[] { 0, 0, 480, 320 };

	/**
	 * Image slots. releaseUIResource clears one slot; releaseAllUIResource drops the array itself.
	 */
	public static Image[] drawImg = new Image[19];

	/**
	 * Stack of frame ids from bottom to top. fmPointer indexes the top entry and is -1 when the
	 * stack is empty. setCurrent pushes without a bound check, so at most 15 distinct frames may
	 * be stacked at once.
	 */
	private static int[] frameManager = new int[15];

	private static int fmPointer = -1;

	public static String[] str_hero_property = new String[HERO_PRO_LENGTH];

	/**
	 * Animated cursor color and the color it is heading for; drawAnimCursor swaps the target at
	 * each end.
	 */
	private static int cursor_cur_color = 0x00ffffff;

	private static int cursor_dest_color = 0x00ff0000;

	/**
	 * Sequence-controller state for the hero animation shown in menus. Index 0 is the frame that
	 * is passed to drawFrame.
	 */
	private static short[] heroAnimASC = new short[2];

	/**
	 * Two-item horizontal menu in the equipment frame that picks the equipment list
	 * (TYPE_BAG_EQUIP) or the goods list (TYPE_BAG_GOODS).
	 */
	public static byte[] bagTypeMenu = new byte[MENU_PROPERTIES_LENGTH];

	private static boolean isShowTypeList = false;

	public static boolean isLevelNotEnough = false;

	public static boolean beenEquiped = false;

	private static String equipCanNotUse = "已装备物品，是否卸载？";

	/**
	 * Amount in the sell popup, kept between 1 and the selected item's count.
	 */
	private static int good_SellCount = 1;

	public static boolean canNotSell = false;

	private static String strCanNotSell = "不能使用";

	/**
	 * Four-item vertical menu of skills 0 to 3 in the skill frame.
	 */
	private static byte[] update_skill_menu = new byte[MENU_PROPERTIES_LENGTH];

	// 选中的技能
	private static int curUpdateID = -1;

	/**
	 * Skill points spent per confirm. doSystemSkill adds one for each tick the confirm mask is
	 * held and sets it back to 2 otherwise.
	 */
	public static int addPoint = 1;

	private static byte[] skill_desc = new byte[MENU_PROPERTIES_LENGTH];

	private static int curSelectDescId = -1;

	/**
	 * Two-item horizontal mission tab menu. MENU_PARA_CUR_INDEX is 0, so taskType[0] is the
	 * selected tab.
	 */
	static byte[] taskType = new byte[MENU_PROPERTIES_LENGTH];

	/**
	 * List state for the mission list, five rows per page.
	 */
	public static byte[] listGameMission = new byte[LIST_PRO_LENGTH];

	/**
	 * Index into strTaskInf of the mission shown in the detail view.
	 */
	static int list_select = 0;

	private static String[] STR_GAMEMENU_SYSTEM_MENU_ITEM = { "属性", "背包", "技能", "系统" };

	private static byte[] menu_gamemenu_system = new byte[MENU_PROPERTIES_LENGTH];

	/**
	 * ITEM_GOODS or ITEM_EQUIP. It picks the shop list and decides whether purchases go to items
	 * or to equipment.
	 */
	public static byte shopType = 0;

	private static boolean good_isBuy = false;

	public static boolean noEnoughMoney = false;

	private static String strnoEnoughMoney = "金币不足";

	/**
	 * Amount in the buy popup, kept between 1 and 999.
	 */
	private static int good_BuyCount = 1;

	public static boolean showSmallMap = false;

	private static byte counterSmallMap = DIS_SMALL_MAP;

	public static boolean showHPMPBar = true;

	private static byte[] counterHPMPBar = new byte[2];

	public static boolean showHPMPName = false;

	public static boolean showActionStar = false;

	public static boolean showActionText = false;

	/**
	 * Picks the halo animation block (18 plus this value) and the text frame (25 plus this value)
	 * in showGameRunUI.
	 */
	public static int haloActionID = 0;

	// 地图
	static int cameraStartRow = 0, cameraStartCol = 0, smStartRow = 0, smStartCol = 0;

	/**
	 * Soft-button rectangles of the current prompt, set by initPromptBox.
	 */
	public static short[] promptLB = null;

	public static short[] promptRB = null;

	// 设置左右按钮按钮点
	public static final short[] gameUILB_208 = new short[] { 76, 246, 40, 40 };

	/**
	 * Hit areas of the left and right soft buttons as x, y, width, height; getSureOrCannelKey maps
	 * taps inside them to 4096 and 8192.
	 */
	public static final short[] gameUIRB_208 = new short[] { 370, 246, 40, 40 };

	public static int menu_index = -1;

	public static int timer_scroll = 0;

	static boolean showSelectCard = true;

	static String[] gamemenuGoodsStrMenuname = { "\u9053 \u5177", "\u4efb\u52a1\u7269\u54c1" };

	private static byte[] gameGoodsMenu = new byte[3];

	private static String[] strGameGoodsMenuName = { "\u4f7f\u7528", "\u5feb\u6377", "\u4e22\u5f03" };

	static String[] GGP_STR_DRUG_POPMENU = { "\u4f7f\u7528", "\u5408\u5e76", "\u767b\u5f55", "\u8be6\u7ec6",
			"\u4e22\u5f03" };

	static String[] GGP_STR_NO_SHORTCUT_NO_COMBIN_POPMENU = { "\u4f7f\u7528", "\u8be6\u7ec6", "\u4e22\u5f03" };

	static String[] GGP_STR_COMBIN_NO_SHORTCUT_POPMENU = { "\u4f7f\u7528", "\u5408\u5e76", "\u8be6\u7ec6",
			"\u4e22\u5f03" };

	static String[] GGP_STR_CANT_USE_POPMENU = { "\u8be6\u7ec6", "\u4e22\u5f03" };

	static boolean showCantDropNull = false;

	static boolean showCantSetShortcutNull = false;

	static boolean showCantSetShortcutForThisGoods = false;

	static boolean showShouldNotUseHere = false;

	static boolean showGoodPro = false;

	static boolean showGoodDrop = false;

	static boolean showGoodShutcut = false;

	static int curGoodsSelectShutcut = 0;

	public static boolean setShortcut = false;

	public static Image[] ImgTuJianNotGet = new Image[TUJIAN_TOTAL_NUM];

	public static boolean save_open = false;

	static {
		// Runs at class load, so each of these menus has an item count equal to its label array
		// before any frame uses it.
		initMenu(menu_gamemenu, STR_GAMEMENU_MENU_ITEM.length, MENU_TYPE_H);
		initMenu(menu_gamemenu_system, STR_GAMEMENU_SYSTEM_MENU_ITEM.length, MENU_TYPE_V);
	}

	/**
	 * Fills a list array for numTotalItems items split into pages of pageCapacity rows and puts
	 * the cursor on the first item. Every count is stored as a byte, so counts must fit in
	 * -128..127, and pageCapacity must not be zero.
	 */
	public static void initList(byte list[], int numTotalItems, int pageCapacity, byte headStringID, byte numColumns,
			int lineHeight) {
		list[LIST_PARA_PAGE_INDEX] = list[LIST_PARA_SCREEN_INDEX] = 0;
		list[LIST_PARA_LINE_HEIGHT] = (byte) lineHeight;
		// The page count rounds up: 12 items at 5 per page give 12 / 5 = 2, plus one for the
		// remainder, so 3 pages.
		byte num_pages = (byte) (numTotalItems / pageCapacity);
		if (numTotalItems % pageCapacity != 0) {
			num_pages++;
		}
		list[LIST_PARA_NUM_PAGES] = num_pages;
		list[LIST_PARA_NUM_ITEMS] = (byte) pageCapacity;

		// The last page holds the remainder, 12 % 5 = 2. A full last page, such as 10 items at 5
		// per page, stores 5 instead of 0; zero items store 0 rows on 0 pages.
		byte last_page_items = (byte) (numTotalItems % pageCapacity);
		if (numTotalItems != 0 && numTotalItems % pageCapacity == 0) {
			last_page_items = list[LIST_PARA_NUM_ITEMS];
		}
		list[LIST_PARA_NUM_ITEMS_LAST_PAGE] = last_page_items;
		list[LIST_PARA_HEAD_ID] = headStringID;
		list[LIST_PARA_NUM_COLUMNS] = numColumns;
		list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
	}

	/**
	 * Moves to the first page and row but leaves the in-page offset as it is. A caller that needs
	 * the very first item must also clear LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN or call initList.
	 */
	public static void replaceList(byte list[]) {
		list[LIST_PARA_PAGE_INDEX] = list[LIST_PARA_SCREEN_INDEX] = 0;
	}

	/**
	 * Recomputes the page counts after the item count changes and keeps the cursor in range. It
	 * steps the cursor back when the list shrank and rebuilds the list when the cursor ended up
	 * past the end. The rows-per-page value stored in the list is kept.
	 */
	public static void updateList(byte list[], int numTotalItems) {
		// Read before anything changes, so the cursor can be walked back to the same position
		// after a rebuild.
		int oldCurIndex = getListCurrentIndex(list);
		// An empty list gets 0 pages, which getListTotalItemNum and getItemsOfCurPage then report
		// as 0 items.
		if (numTotalItems == 0) {
			list[LIST_PARA_PAGE_INDEX] = 0;
			list[LIST_PARA_SCREEN_INDEX] = 0;
			list[LIST_PARA_NUM_PAGES] = 0;
			list[LIST_PARA_NUM_ITEMS_LAST_PAGE] = 0;
		} else {
			byte preNumPages = list[LIST_PARA_NUM_PAGES];
			byte curNumPages = (byte) (numTotalItems / list[LIST_PARA_NUM_ITEMS]);
			if (numTotalItems % list[LIST_PARA_NUM_ITEMS] != 0) {
				curNumPages++;
			}
			list[LIST_PARA_NUM_PAGES] = curNumPages;

			// Compares with the old total, (old pages - 1) * rows + old last-page count, so this
			// branch runs only when items were removed. The cursor then moves back one offset step
			// and borrows from the page index when the offset is already 0.
			if (numTotalItems < (preNumPages - 1) * list[LIST_PARA_NUM_ITEMS]
					+ list[LIST_PARA_NUM_ITEMS_LAST_PAGE]) {
				if (list[LIST_PARA_SCREEN_INDEX] == 0) {
					if (--list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] < 0) {
						list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
						list[LIST_PARA_PAGE_INDEX] = --list[LIST_PARA_PAGE_INDEX] < 0
								? 0
								: list[LIST_PARA_PAGE_INDEX];
					}
				} else {
					// With a single page the row moves back instead, and a row that drops below 0
					// wraps to the last row of the page.
					if (list[LIST_PARA_NUM_PAGES] == 1) {
						if (--list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] < 0) {
							list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;

						}
						list[LIST_PARA_SCREEN_INDEX] = --list[LIST_PARA_SCREEN_INDEX] < 0 ? (byte) (list[LIST_PARA_NUM_ITEMS] - 1)
								: list[LIST_PARA_SCREEN_INDEX];
					} else {
						if (--list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] < 0) {
							list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
							list[LIST_PARA_PAGE_INDEX] = --list[LIST_PARA_PAGE_INDEX] < 0 ? 0
									: list[LIST_PARA_PAGE_INDEX];
						}
					}
				}
			}

			// Same last-page rule as initList. numTotalItems is at least 1 here, so a remainder of
			// 0 means a full page.
			byte last_page_items = (byte) (numTotalItems % list[LIST_PARA_NUM_ITEMS]);
			if (numTotalItems % list[LIST_PARA_NUM_ITEMS] == 0) {
				last_page_items = list[LIST_PARA_NUM_ITEMS];
			}
			list[LIST_PARA_NUM_ITEMS_LAST_PAGE] = last_page_items;

			// If the cursor is still past the new total, the list is rebuilt at the first item and
			// doListDown is called oldCurIndex times, or numTotalItems times when the old index no
			// longer exists. The cursor therefore takes the same wrapping steps that key presses
			// would take.
			if (getListCurrentIndex(list) > (list[LIST_PARA_NUM_PAGES] - 1)
					* list[LIST_PARA_NUM_ITEMS] + list[LIST_PARA_NUM_ITEMS_LAST_PAGE]) {
				initList(list, numTotalItems, list[LIST_PARA_NUM_ITEMS], list[LIST_PARA_HEAD_ID],
						list[LIST_PARA_NUM_COLUMNS], list[LIST_PARA_LINE_HEIGHT]);
				if (oldCurIndex >= numTotalItems) {
					for (int i = 0; i < numTotalItems; i++) {
						doListDown(list);
					}
				} else {
					for (int i = 0; i < oldCurIndex; i++) {
						doListDown(list);
					}
				}
			}
		}
	}

	/**
	 * Example: 3 pages of 5 rows with 2 on the last page give 2 * 5 + 2 = 12 items. Zero pages
	 * give 0.
	 */
	public static int getListTotalItemNum(byte list[]) {
		return list[LIST_PARA_NUM_PAGES] == 0 ? 0 : (list[LIST_PARA_NUM_PAGES] - 1)
				* list[LIST_PARA_NUM_ITEMS] + list[LIST_PARA_NUM_ITEMS_LAST_PAGE];
	}

	/**
	 * Maps one tick of key input to a list move and a REACTION_* code. Moves happen only when the
	 * list has pages. The confirm and cancel codes are returned without touching the list, and the
	 * first matching key wins.
	 */
	public static int doList(byte list[]) {
		int i = REACTION_NONE;
		if (Key.IsKeyPressed(2)) {
			if (list[LIST_PARA_NUM_PAGES] > 0) {
				doListDown(list);
				i = REACTION_DOWN;
			}
		} else if (Key.IsKeyPressed(1)) {
			if (list[LIST_PARA_NUM_PAGES] > 0) {
				doListUp(list);
				i = REACTION_UP;
			}
		} else if (Key.IsKeyPressed(20480)) {
			i = REACTION_OK;
		} else if (Key.IsKeyPressed(8192) || Key.IsKeyPressed(32768)) {
			i = REACTION_CANCEL;
		}
		return i;
	}

	/**
	 * Draws the rows visible on the current page inside block (x, y, width, height) and stops at
	 * the last item. Each row is block height / rows-per-page tall, and text is centered
	 * vertically within LIST_PARA_LINE_HEIGHT. strings[i][0] is the left text; lists with more
	 * than one column also draw strings[i][1] aligned to the right.
	 */
	public final static void drawList(Graphics g, short block[], byte list[], String strings[][],
			int[] frame, boolean isShowCurSelect) {
		byte list_screen_index = list[LIST_PARA_SCREEN_INDEX];
		byte list_page_index = list[LIST_PARA_PAGE_INDEX];
		byte list_page_index_index = list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN];
		byte list_page_item_num = list[LIST_PARA_NUM_ITEMS];
		int list_total_item_num = getListTotalItemNum(list);
		if (list_total_item_num == 0) {
			return;
		}
		int list_item_height = block[3] / list_page_item_num;
		for (int i = 0; i < list_page_item_num; i++) {
			// Item on screen row i is the page start plus the in-page offset plus i. For example,
			// page 1, offset 2, row 0 of a 5-row page is item 7.
			int buf_index = list_page_index * (list_page_item_num) + list_page_index_index + i;
			if (buf_index >= list_total_item_num) {
				return;
			}
			int buf_x = block[0];
			int buf_y = i * list_item_height + block[1];
			int buf_w = block[2];
			int buf_color;
			// Only the cursor row can be highlighted, and only when isShowCurSelect is true.
			if (i == list_screen_index) {
				if (isShowCurSelect) {
					buf_color = 16711680;
				} else {
					buf_color = 16777215;
				}
			} else {
				buf_color = 16777215;
			}
			g.setColor(buf_color);

			// 多列时把第二列内容右对齐滚动显示
			if (list[LIST_PARA_NUM_COLUMNS] > 1) {
				// When the second column holds a ']' followed later by '[', only the text from the
				// ']' up to the '[' is measured; otherwise the whole string is measured. That
				// width sets both the right-aligned x and the width of the scroll window.
				int index_first = strings[buf_index][1].indexOf("]");
				int index_end = -1;
				if (index_first != -1) {
					index_end = strings[buf_index][1].indexOf("[", index_first);
				}
				int strWidth = g.getFont().stringWidth("汉字");
				if (index_end != -1) {
					strWidth = g.getFont().stringWidth(
							strings[buf_index][1].substring(index_first, index_end));
				} else {
					strWidth = g.getFont().stringWidth(strings[buf_index][1]);
				}

				Tools.drawScrollString__(
						g,
						strings[buf_index][1],
						0,
						buf_x
								+ buf_w
								- strWidth,
								buf_y + ((list[LIST_PARA_LINE_HEIGHT] - g.getFont().getHeight()) >> 1),
								strWidth,
								g.getFont().getHeight(), 20);
			}

			// A frame id other than -1 adds an icon centered 13 pixels in and moves the text 25
			// pixels right. A null frame array draws text only.
			if (frame != null && frame[buf_index] != -1) {
				g
				.drawString(
						strings[buf_index][0],
						buf_x + 25,
						buf_y
						+ ((list[LIST_PARA_LINE_HEIGHT] - g.getFont()
								.getHeight()) >> 1),
								20);
				UIdata.drawPropFrame(g, frame[buf_index], buf_x + 13, buf_y
						+ list_item_height / 2);
			} else {
				g
				.drawString(
						strings[buf_index][0],
						buf_x,
						buf_y
						+ ((list[LIST_PARA_LINE_HEIGHT] - g.getFont()
								.getHeight()) >> 1),
								20);
			}
		}
	}

	/**
	 * Puts the cursor on item 0 by clearing the page, the row and the in-page offset.
	 */
	public static void setListCurIndexOntheFirst(byte list[]) {
		list[LIST_PARA_PAGE_INDEX] = 0;
		list[LIST_PARA_SCREEN_INDEX] = 0;
		list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
	}

	/**
	 * Row count of the current page. The last page returns its stored count, other pages return
	 * the full page size, and an empty list returns 0.
	 */
	public static byte getItemsOfCurPage(byte list[]) {
		return list[LIST_PARA_NUM_PAGES] == 0 ? 0 : list[LIST_PARA_PAGE_INDEX] == list[LIST_PARA_NUM_PAGES] - 1
				? list[LIST_PARA_NUM_ITEMS_LAST_PAGE] : list[LIST_PARA_NUM_ITEMS];
	}

	/**
	 * Absolute item index, page * rows + in-page offset + screen row, cast to byte, so an index
	 * above 127 wraps to a negative value.
	 */
	public static byte getListCurrentIndex(byte list[]) {
		byte r = (byte) (list[LIST_PARA_PAGE_INDEX] * list[LIST_PARA_NUM_ITEMS]
				+ list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN]
				+ list[LIST_PARA_SCREEN_INDEX]);
		return r;
	}

	/**
	 * Index of the item on the top screen row: the same sum without the row.
	 */
	public static byte getListCurrentScreenIndex(byte list[]) {
		byte r = (byte) (list[LIST_PARA_PAGE_INDEX] * list[LIST_PARA_NUM_ITEMS]
				+ list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN]);
		return r;
	}

	/**
	 * Splits an absolute index into page and row; for example, 7 on a 5-row page gives page 1, row
	 * 2. The in-page offset is left as it is and still adds to the index that getListCurrentIndex
	 * reports.
	 */
	public static void setListIndex(byte list[], int index) {
		list[LIST_PARA_PAGE_INDEX] = (byte) (index / list[LIST_PARA_NUM_ITEMS]);
		list[LIST_PARA_SCREEN_INDEX] = (byte) (index % list[LIST_PARA_NUM_ITEMS]);
	}

	/**
	 * Resets the selection to 0 and stores the item count and the orientation as bytes.
	 */
	public static void initMenu(byte menu[], int numItems, int type) {
		menu[MENU_PARA_CUR_INDEX] = 0;
		menu[MENU_PARA_NUM_ITEMS] = (byte) numItems;
		menu[MENU_PARA_TYPE] = (byte) type;
	}

	public static int getCurMenuIndex(byte menu[]) {
		return menu[MENU_PARA_CUR_INDEX];
	}

	/**
	 * Clears this menu's selection and also the shared menuCurIndex.
	 */
	public static void replaceMenu(byte menu[]) {
		menu[MENU_PARA_CUR_INDEX] = 0;
		GameUI.menuCurIndex = 0; // 默认第一个
	}

	/**
	 * Reads one tick of keys for a horizontal or vertical menu and returns a REACTION_* code. The
	 * key pair along the menu's axis moves the selection with wrap-around. The cross-axis pair
	 * only reports UP/DOWN or LEFT/RIGHT, so callers can leave the menu. The confirm and cancel
	 * checks come last, so they replace any move code from the same tick.
	 */
	public static int doMenu(byte menu[]) {
		int reValue = REACTION_NONE;
		if (menu[MENU_PARA_TYPE] == MENU_TYPE_H && Key.IsKeyPressed(4) ||
				menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.IsKeyPressed(1)) {
			// Example: 3 items at index 0 stepping back gives -1, which wraps to 2.
			menu[MENU_PARA_CUR_INDEX] = --menu[MENU_PARA_CUR_INDEX] < 0 ? (byte) (menu[MENU_PARA_NUM_ITEMS] - 1)
					: menu[MENU_PARA_CUR_INDEX];
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_H)
				reValue = REACTION_LEFT;
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_V)
				reValue = REACTION_UP;
		}
		if (menu[MENU_PARA_TYPE] == MENU_TYPE_H && Key.IsKeyPressed(8) ||
				menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.IsKeyPressed(2)) {
			// Stepping forward past the last index wraps to 0.
			menu[MENU_PARA_CUR_INDEX] = ++menu[MENU_PARA_CUR_INDEX] > (menu[MENU_PARA_NUM_ITEMS] - 1)
					? (byte) 0
							: menu[MENU_PARA_CUR_INDEX];
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_H)
				reValue = REACTION_RIGHT;
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_V)
				reValue = REACTION_DOWN;
		}
		if (menu[MENU_PARA_TYPE] == MENU_TYPE_H && Key.IsKeyPressed(1) ||
				menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.IsKeyPressed(4)) {
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_H)
				reValue = REACTION_UP;
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_V)
				reValue = REACTION_LEFT;
		}
		if (menu[MENU_PARA_TYPE] == MENU_TYPE_H && Key.IsKeyPressed(2) ||
				menu[MENU_PARA_TYPE] == MENU_TYPE_V && Key.IsKeyPressed(8)) {
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_H)
				reValue = REACTION_DOWN;
			if (menu[MENU_PARA_TYPE] == MENU_TYPE_V)
				reValue = REACTION_RIGHT;
		}
		if (Key.IsKeyPressed(20480)) {
			reValue = REACTION_OK;
		} else if (Key.IsKeyPressed(8192) || Key.IsKeyPressed(32768)) {
			reValue = REACTION_CANCEL;
		}
		return reValue;
	}

	/**
	 * Draws each item's label at the top center of its block (anchor 17). When the matching frame
	 * id is 0 or more, that frame is drawn behind the label; the selected item and the other items
	 * use separate frame ids.
	 */
	public static void drawMenu(Graphics g, byte menu[], String str_item[], short blocks[][],
			int frame_pos_select, int frame_pos_no_select) {
		int menu_len = menu[MENU_PARA_NUM_ITEMS];
		int cur_index = menu[MENU_PARA_CUR_INDEX];
		for (int i = 0; i < menu_len; i++) {
			if (i == cur_index) {
				if (frame_pos_select >= 0) {
					UIdata.drawPropFrame(g, frame_pos_select, blocks[i]);
				}
				drawStringIn(g, str_item[i], blocks[i], 17);
			} else {
				if (frame_pos_no_select >= 0) {
					UIdata.drawPropFrame(g, frame_pos_no_select, blocks[i]);

				}
				drawStringIn(g, str_item[i], blocks[i], 17);
			}
		}
	}

	/**
	 * Handles a tap at (x, y). A tap on the item already selected sets key bit 0x4000 for the
	 * menu's logic to read; a tap on another item only selects it.
	 */
	public static void doPointActionMenu(int x, int y, byte menu[], short blocks[][]) {
		int cur_index = menu[MENU_PARA_CUR_INDEX];
		for (int i = 0; i < blocks.length; i++) {
			if (Tools.isPointInRect_XYWH(x, y, blocks[i])) {
				if (cur_index == i) {
					Key.m_fastCurrentKey |= 0x4000;
				} else {
					menu[MENU_PARA_CUR_INDEX] = (byte) i;
				}
			}
		}
	}

	/**
	 * Opens a prompt with message str and soft-button labels lbs and rbs. The box restarts at size
	 * 0, so doPromptLogic grows it before it accepts keys, and the result resets to
	 * PROMPT_RESULT_NONE.
	 */
	public static void initPromptBox(String str, String lbs, String rbs, int type) {
		prompt_string = str;
		prompt_string_left = lbs;
		prompt_string_right = rbs;
		// A label passed as the literal "" becomes null, and doPromptLogic treats a null label as
		// a disabled button.
		if (lbs == "") {
			prompt_string_left = null;
		}
		if ((rbs == "")) {
			prompt_string_right = null;
		}
		prompt_box_cur_width = 0;
		prompt_box_cur_height = 0;
		prompt_box_result = PROMPT_RESULT_NONE;
		is_show_prompt_box = true;
		prompt_string_counter = 0;

		prompt_type = type;

		// Target size of 478 by 318, which leaves a one-pixel margin on the 480 by 320 screen.
		prompt_box_dst_width = 478;
		prompt_box_dst_height = 318;

		// Left button: x = (480 - 478) >> 1 = 1, y = ((320 + 318) >> 1) - SF_HEIGHT = 319 -
		// SF_HEIGHT, and four characters wide.
		promptLB = new short[] { (short) ((480 - prompt_box_dst_width) >> 1),
				(short) (((320 + prompt_box_dst_height) >> 1) - dConfig.SF_HEIGHT),
				(short) (dConfig.SF_WIDTH << 2), (short) (320) };// 4个字宽

		// The right button mirrors it: x = ((480 + 478) >> 1) - 4 * SF_WIDTH = 479 - 4 * SF_WIDTH.
		promptRB = new short[] {
				(short) (((480 + prompt_box_dst_width) >> 1) - (dConfig.SF_WIDTH << 2)),
				(short) (((320 + prompt_box_dst_height) >> 1) - dConfig.SF_HEIGHT),
				(short) (dConfig.SF_WIDTH << 2), (short) (320) };
	}

	/**
	 * Draws the message and both labels through Tools.promptString. The growing size fields are
	 * not passed, so the drawing here does not depend on the growth.
	 */
	public static void showPromptBox(Graphics g) {
		Tools.promptString(g, prompt_string, prompt_string_left, prompt_string_right, 0, 16777215);
	}

	/**
	 * Call once per tick while is_show_prompt_box is set. Until the box reaches its target size it
	 * grows and resets input. After that, a single key either closes it with a result or scrolls
	 * the text.
	 */
	public static void doPromptLogic() {
		if (prompt_box_cur_width >= prompt_box_dst_width && prompt_box_cur_height >= prompt_box_dst_height)
		{
			// The 4096 mask closes the box with SOFT_LEFT only when a left label exists, and 8192
			// closes it with SOFT_RIGHT only when a right label exists. Each one also calls
			// Key.InitKey.
			if (Key.IsKeyPressed(4096) && prompt_string_left != null)
			{
				prompt_box_result = PROMPT_RESULT_SOFT_LEFT;
				is_show_prompt_box = false;
				Key.InitKey();
			}
			else if (Key.IsKeyPressed(8192) && prompt_string_right != null)
			{
				prompt_box_result = PROMPT_RESULT_SOFT_RIGHT;
				is_show_prompt_box = false;
				Key.InitKey();
			}
			else if ((Key.IsKeyPressed(128) || Key.IsKeyPressed(16384)) && prompt_string_left != null) 
			{
				// The 128 and 16384 keys give PROMPT_RESULT_OK. They need a left label and a
				// prompt type other than PROMPT_TYPE_CHARGE.
				if(prompt_type != PROMPT_TYPE_CHARGE){
					prompt_box_result = PROMPT_RESULT_OK;
					is_show_prompt_box = false;
					Key.InitKey();
				}
			} 
			else
			{
				if (Key.IsKeyPressed(1))
				{
					// Scrolling applies only when the text is at least as tall as the box height
					// minus 22. Key mask 1 scrolls back toward 0 and stops there.
					if (prompt_string_len >= (prompt_box_cur_height - 22) ) {
						prompt_string_counter += dConfig.SF_HEIGHT + 2;
						if (prompt_string_counter > 0)
						{
							prompt_string_counter = 0;
						}
					}
				}
				else if (Key.IsKeyPressed(2))
				{
					// Key mask 2 scrolls forward while the distance already scrolled plus the
					// visible height is still below the text length.
					if (prompt_string_len >= (prompt_box_cur_height - 22)
							&& Math.abs(prompt_string_counter)
									+ (prompt_box_cur_height - 22) < prompt_string_len) {
						prompt_string_counter -= dConfig.SF_HEIGHT + 2;
					}
				}
			}
		}
		else
		{
			// Growth runs width 200, 400, 478 and height 200, 318, so input is accepted from the
			// fourth call on.
			prompt_box_cur_width += PROMPT_SHOW_SPEED;
			if (prompt_box_cur_width > prompt_box_dst_width)
			{
				prompt_box_cur_width = prompt_box_dst_width;
			}
			prompt_box_cur_height += PROMPT_SHOW_SPEED;
			if (prompt_box_cur_height > prompt_box_dst_height)
			{
				prompt_box_cur_height = prompt_box_dst_height;
			}
			Key.InitKey();
		}
	}

	/**
	 * Sets the pop screen's target size and collapses the current rectangle to size 0 at the
	 * origin.
	 */
	public static void initPopScreen(int w, int h) {
		pop_screen_dst_w = w;
		pop_screen_dst_h = h;
		ctrl_pop_screen_x = 0;
		ctrl_pop_screen_y = 0;
		ctrl_pop_screen_w = 0;
		ctrl_pop_screen_h = 0;
	}

	/**
	 * Grows the pop screen by 60 pixels per side on each call, clamps it to the target and
	 * re-centers it on the 480 by 320 screen. It returns true when it grew on this call and false
	 * once it is already at full size. Example: a 200 by 100 target grows to 60x60, 120x100,
	 * 180x100 and 200x100, so four calls return true and the fifth returns false.
	 */
	public static boolean logicPopScreen() {
		boolean r = true;
		if (ctrl_pop_screen_w < pop_screen_dst_w || ctrl_pop_screen_h < pop_screen_dst_h) {
			ctrl_pop_screen_w += 60;
			ctrl_pop_screen_h += 60;
			if (ctrl_pop_screen_w > pop_screen_dst_w) {
				ctrl_pop_screen_w = pop_screen_dst_w;
			}
			if (ctrl_pop_screen_h > pop_screen_dst_h) {
				ctrl_pop_screen_h = pop_screen_dst_h;
			}
			ctrl_pop_screen_x = ((480 - ctrl_pop_screen_w) / 2);
			ctrl_pop_screen_y = ((320 - ctrl_pop_screen_h) / 2);
		} else {
			r = false;
		}
		return r;
	}

	/**
	 * True once both sides equal the target, which is also when logicPopScreen starts returning
	 * false.
	 */
	public static boolean isPopScreenMost() {
		return (ctrl_pop_screen_w == pop_screen_dst_w && ctrl_pop_screen_h == pop_screen_dst_h);
	}

	public static void loadUIResource(int id) {
	}

	/**
	 * Drops the whole array. releaseUIResource reads drawImg.length, so it must not be called
	 * after this.
	 */
	public static void releaseAllUIResource() {
		drawImg = null;
	}

	/**
	 * Ids past the end of drawImg are ignored.
	 */
	public static void releaseUIResource(int id) {
		if (id < drawImg.length) {
			drawImg[id] = null;
		}
	}

	/**
	 * Copies the int[][] stored under String.valueOf(pos) into a new short[][]. Every row is
	 * assumed to be as long as row 0, and a pos with no entry throws a NullPointerException.
	 */
	public static short[][] getBlocks(int pos) {
		int[][] tmpBlock = (int[][]) htSignPos.get(String.valueOf(pos));
		short[][] block = new short[tmpBlock.length][tmpBlock[0].length];
		for (int i = 0; i < tmpBlock.length; i++) {
			for (int j = 0; j < tmpBlock[0].length; j++) {
				block[i][j] = (short) tmpBlock[i][j];
			}
		}
		return block;
	}

	/**
	 * Uses a five-entry block: entry 0 is not read, and entries 1 to 4 are x, y, width and height.
	 * The frame is drawn at the block's center, so {id, 10, 20, 40, 30} gives (30, 35).
	 */
	public static void showFrameIn(Graphics g, int framePos, short block[]) {
		UIdata.drawPropFrame(g, framePos, block[1] + (block[3] >> 1), block[2] + (block[4] >> 1));
	}

	public static void showFrameIn_cet(Graphics g, int framePos, short block[]) {
		showFrameIn(g, framePos, block);
	}

	// 根据锚点取得块内的绘制坐标
	private static short[] getXY(short block[], int anchor) {
		// Anchors are sums of the Graphics constants HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP
		// 16, BOTTOM 32 and BASELINE 64. Each case returns the point of the block (x, y, w, h)
		// that the anchor names. For example, {10, 20, 100, 40} with anchor 3 gives (60, 40). An
		// anchor not listed gives (0, 0).
		int[] p = new int[2];
		switch (anchor) {
		case 3:
			p[0] = block[0] + (block[2] >> 1);
			p[1] = block[1] + (block[3] >> 1);
			break;
		case 6:
			p[0] = block[0];
			p[1] = block[1] + (block[3] >> 1);
			break;
		case 10:
			p[0] = block[0] + block[2];
			p[1] = block[1] + (block[3] >> 1);
			break;
		case 17:
			p[0] = block[0] + (block[2] >> 1);
			p[1] = block[1];
			break;
		case 20:
			p[0] = block[0];
			p[1] = block[1];
			break;
		case 24:
			p[0] = block[0] + block[2];
			p[1] = block[1];
			break;
		case 33:
			p[0] = block[0] + (block[2] >> 1);
			p[1] = block[1] + block[3];
			break;
		case 36:
			p[0] = block[0];
			p[1] = block[1] + block[3];
			break;
		case 40:
			p[0] = block[0] + block[2];
			p[1] = block[1] + block[3];
			break;
		case 65:
			p[0] = block[0] + (block[2] >> 1);
			// Text centered on its baseline is placed at the block's vertical middle, shifted by
			// dConfig.SF_DELTA_BASELINE.
			p[1] = block[1] + (block[3] >> 1) + dConfig.SF_DELTA_BASELINE;
			break;
		default:
			break;
		}
		short[] result = { (short) p[0], (short) p[1] };
		return result;
	}

	/**
	 * The same anchor locates the point inside the block and is passed on to drawString, so the
	 * text lines up on that side. A null string draws nothing.
	 */
	public static void drawStringIn(Graphics g, String s, short block[], int anchor) {
		if (s != null) {
			short p[] = getXY(block, anchor);
			g.drawString(s, p[0], p[1], anchor);
		}
	}

	/**
	 * Works like drawStringIn for an image; a null image draws nothing.
	 */
	public static void drawImageIn(Graphics g, Image img, short block[], int anchor) {
		if (img != null) {
			short[] p = getXY(block, anchor);
			g.drawImage(img, p[0], p[1], anchor);
		}
	}

	private static int readID(String message) {
		return 0;
	}

	/**
	 * Copies a Vector of Strings into an array. An element that is not a String throws
	 * ClassCastException.
	 */
	protected static final String[] getStringAry(Vector v) {
		String[] sTemp = new String[v.size()];
		for (int i = 0; i < sTemp.length; i++) {
			sTemp[i] = (String) v.elementAt(i);
		}
		return sTemp;
	}

	/**
	 * Turns a Vector of Vectors of Strings into a ragged array and then empties the outer Vector
	 * that was passed in.
	 */
	protected static final String[][] getStringAryTwo(Vector v) {
		String[][] sTemp = new String[v.size()][];

		for (int i = 0; i < sTemp.length; i++) {
			sTemp[i] = getStringAry((Vector) v.elementAt(i));
		}
		v.removeAllElements();

		return sTemp;
	}

	public static void setCurrentHero(XHero h) {
		curHero = h;
	}

	/**
	 * Formats the hero's stats into str_hero_property for the property screen; setCurrentHero must
	 * have run first. HP, MP, experience and people are stored as "current/maximum" text.
	 */
	public static void updateHeroProInfo() {
		str_hero_property[HERO_PRO_ATTACK] = String.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
		str_hero_property[HERO_PRO_DEFENCE] = String.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_DEFENCE]);
		str_hero_property[HERO_PRO_DUCK] = String.valueOf(curHero.property[XHero.PRO_HERO_DUCK]);
		str_hero_property[HERO_PRO_SPEED] = String.valueOf(curHero.property[XObject.PRO_OBJ_MOVE_SPEED]);
		str_hero_property[HERO_PRO_BASH] = String.valueOf(curHero.property[XHero.PRO_HERO_BASH_RATE]);
		str_hero_property[HERO_PRO_MONEY] = String.valueOf(curHero.property[XObject.PRO_OBJ_MONEY]);
		str_hero_property[HERO_PRO_LEVEL] = String.valueOf(curHero.property[XObject.PRO_OBJ_LEVEL]);
		str_hero_property[HERO_PRO_EXP] = String.valueOf(curHero.property[XObject.PRO_OBJ_EXP]) + "/"
				+ String.valueOf(curHero.property[XHero.PRO_HERO_LEVEL_UP_EXP]);
		str_hero_property[HERO_PRO_HP] = String.valueOf(curHero.property[XObject.PRO_OBJ_HP]) + "/"
				+ String.valueOf(curHero.property[XObject.PRO_OBJ_MAXHP]);
		str_hero_property[HERO_PRO_MP] = String.valueOf(curHero.property[XObject.PRO_OBJ_MP]) + "/"
				+ String.valueOf(curHero.property[XObject.PRO_OBJ_MAXMP]);
		str_hero_property[HERO_PRO_PEOPLE] = String.valueOf(curHero.property[XHero.PRO_HERO_PEOPLE]) + "/"
				+ String.valueOf(curHero.property[XHero.PRO_HERO_MAXPEOPLE]);
	}

	/**
	 * Runs the logic of the top frame only.
	 */
	public static void doLogic() {
		doFrame(curFrame);
	}

	/**
	 * Paints every stacked frame from the bottom up, so the top frame is drawn last.
	 */
	public static void paint(Graphics g) {
		for (int i = 0; i <= fmPointer; i++) {
			show(g, frameManager[i]);
		}
	}

	/**
	 * Makes frameName the top frame. If it is already on the stack, everything above it is dropped
	 * without its exit hook; otherwise it is pushed. exitFrame then runs for preFrame, which is
	 * the frame just covered after a push and the frame below the target after a return. initFrame
	 * then runs for the new top, and the scroll state is reset.
	 */
	public static void setCurrent(int frameName) {
		boolean exist = false;
		int i = 0;
		for (i = 0; i <= fmPointer; i++) {
			if (frameManager[i] == frameName) {
				exist = true;
				break;
			}
		}
		// 存在则重新指向旧的Frame
		if (exist) {
			fmPointer = i;
			curFrame = frameManager[fmPointer];
			if (fmPointer > 0) {
				preFrame = frameManager[fmPointer - 1];
			} else {
				preFrame = -1;
			}
		} else {
			preFrame = curFrame;
			curFrame = frameName;
			// No bound check here; frameManager holds 15 ids.
			frameManager[++fmPointer] = curFrame;
		}
		ui_timer = 0;
		exitFrame(preFrame);
		initFrame(curFrame);
		UIdata.initScroll();
	}

	/**
	 * Pops the top frame without calling exitFrame or initFrame, so callers follow it with
	 * setCurrent or a CGame state change. When the stack runs out, curFrame becomes -1 and
	 * fmPointer stays at -1.
	 */
	public static void hideCurrent() {
		if (--fmPointer >= 0) {
			curFrame = frameManager[fmPointer];
			if (fmPointer > 0) {
				preFrame = frameManager[fmPointer - 1];
			} else {
				preFrame = -1;
			}
		} else {
			curFrame = -1;
			if (fmPointer < -1) {
				fmPointer = -1;
			}
		}
	}

	/**
	 * Draws one line in the given color and restores the previous Graphics color, so later drawing
	 * is not affected.
	 */
	public final static void drawLine(Graphics g, int x0, int y0, int x1, int y1, int color) {
		int old_color = g.getColor();
		g.setColor(color);
		g.drawLine(x0, y0, x1, y1);
		g.setColor(old_color);
	}

	/**
	 * Outlines the block in the current cursor color, then moves that color one step by
	 * subtracting or adding 0x004f4f. From 0xffffff, three steps reach 0xff1212; the fourth
	 * borrows into the top byte, falls below 0xff0000 and is clamped, which flips the target. The
	 * way back also takes four calls.
	 */
	public final static void drawAnimCursor(Graphics g, short[] block) {// 动画小方框
		drawBlock(g, block, cursor_cur_color);
		if (cursor_dest_color == 0x00ff0000) {
			cursor_cur_color -= 0x00004f4f;
			if (cursor_cur_color <= 0x00ff0000) {
				cursor_cur_color = 0x00ff0000;
				cursor_dest_color = 0x00ffffff;
			}
		} else {
			cursor_cur_color += 0x00004f4f;
			if (cursor_cur_color >= 0x00ffffff) {
				cursor_cur_color = 0x00ffffff;
				cursor_dest_color = 0x00ff0000;
			}
		}
	}

	/**
	 * Draws the current hero's animation with action 2 inside the block, using the shared
	 * heroAnimASC state.
	 */
	public static void showRole(Graphics g, short block[]) {
		GameUI.showRole(g, block, curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID], (short) 2, heroAnimASC, curHero.suitInfo);
	}

	/**
	 * Makes the same call as showRole(g, block).
	 */
	public static void showRoleRunDown1(Graphics g, short block[]) {
		GameUI.showRole(g, block, curHero.baseInfo[XObject.INFO_OBJ_ANIMATION_ID], (short) 2, heroAnimASC, curHero.suitInfo);
	}

	/**
	 * Updates the action's sequence controller in anim_asc and draws frame anim_asc[0], centered
	 * horizontally in the block and 8 pixels above its bottom edge. CGame.animations[anim_id] must
	 * be loaded.
	 */
	public static void showRole(Graphics g, short block[], short anim_id, short action_id,
			short anim_asc[], short[] suitInfo) {
		int animationID = anim_id;
		Animation anim = CGame.animations[animationID];
		anim.updateActionSquenceController(action_id, anim_asc);
		anim.drawFrame(g, action_id, anim_asc[0], block[0] + (block[2] >> 1),
				block[1] + (block[3]) - 8, false, suitInfo);
	}

	/**
	 * The load state gets a plain black screen instead of the map. The inner panel fill is drawn in
	 * both cases.
	 */
	public final static void drawBackground(Graphics g) {
		if(CGame.gameState != CGame.STATE_LOAD){
			CGame.drawMap(g);
		} else {
			g.setColor(0x000000);
			g.setClip(0, 0, 480, 320);
			g.fillRect(0, 0, 480, 320);
		}
		g.setColor(592136);
		g.fillRect(154, 58, 172, 204);
	}

	/**
	 * Fills one extra pixel in each direction, so the filled area matches what drawRect outlines
	 * for the same width and height.
	 */
	public final static void fillBlock(Graphics g, short[] block, int color) {
		fillBlock(g, block[0], block[1], block[2], block[3], color);
	}

	public final static void fillBlock(Graphics g, int x, int y, int w, int h, int color) {
		int old_color = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, w + 1, h + 1);
		g.setColor(old_color);
	}

	public final static void drawBlock(Graphics g, short[] block, int color) {
		drawBlock(g, block[0], block[1], block[2], block[3], color);
	}

	/**
	 * Outlines the rectangle in the given color and restores the previous color.
	 */
	public final static void drawBlock(Graphics g, int x, int y, int w, int h, int color) {
		int old_color = g.getColor();
		g.setColor(color);
		g.drawRect(x, y, w, h);
		g.setColor(old_color);
	}

	/**
	 * Fills the block and draws a one-pixel border around it.
	 */
	public final static void drawBorderBlock(Graphics g, short[] block, int bgColor, int fgColor) {
		drawBorderBlcok(g, block[0], block[1], block[2], block[3], bgColor, fgColor, 1);
	}

	/**
	 * The outline starts border pixels up and to the left of the fill and is 2 * border smaller on
	 * each axis.
	 */
	public final static void drawBorderBlcok(Graphics g, int x, int y, int w, int h, int bgColor,
			int fgColor, int border) {
		fillBlock(g, x, y, w, h, bgColor);
		drawBlock(g, x - border, y - border, w - (border << 1), h - (border << 1), fgColor);
	}

	/**
	 * Draws a bevel. Type 0 puts the 0xffffff edge on the top and left and the 1318931 edge on the
	 * bottom and right; type 1 swaps them; any other type draws nothing.
	 */
	public final static void drawShadowBlock(Graphics g, short tempBlock[], int type) {
		if (type == 0) {
			g.setColor(0xffffff);
			g.drawLine(tempBlock[0], tempBlock[1], tempBlock[0], tempBlock[1] + tempBlock[3]);
			g.drawLine(tempBlock[0], tempBlock[1], tempBlock[0] + tempBlock[2], tempBlock[1]);
			g.setColor(1318931);
			g.drawLine(tempBlock[0] + tempBlock[2], tempBlock[1], tempBlock[0] + tempBlock[2],
					tempBlock[1] + tempBlock[3]);
			g.drawLine(tempBlock[0], tempBlock[1] + tempBlock[3], tempBlock[0] + tempBlock[2],
					tempBlock[1] + tempBlock[3]);
		} else if (type == 1) {
			g.setColor(1318931);
			g.drawLine(tempBlock[0], tempBlock[1], tempBlock[0], tempBlock[1] + tempBlock[3]);
			g.drawLine(tempBlock[0], tempBlock[1], tempBlock[0] + tempBlock[2], tempBlock[1]);
			g.setColor(0xffffff);
			g.drawLine(tempBlock[0] + tempBlock[2], tempBlock[1], tempBlock[0] + tempBlock[2],
					tempBlock[1] + tempBlock[3]);
			g.drawLine(tempBlock[0], tempBlock[1] + tempBlock[3], tempBlock[0] + tempBlock[2],
					tempBlock[1] + tempBlock[3]);
		}
	}

	/**
	 * Writes info one character at a time into a five-entry block (entry 1 is x, entry 2 is y,
	 * entry 3 is width). It wraps when the next character would pass 4 pixels before the right
	 * edge, and an optional head is centered above the text. It returns the number of wraps, plus
	 * one when a head was drawn, so one unwrapped line with no head returns 0.
	 */
	public final static int drawStringInRect(Graphics g, String head, String info, int[] block) {

		int curLine = 0;
		if (head != null) {
			g.setColor(0xffffff);
			g.drawString(head, block[1] + (block[3] >> 1), block[2] + 2, 17);
			curLine++;
		}
		g.setColor(0xffffff);
		// The first line is indented by two character widths; later lines start 4 pixels in.
		// Character widths come from F_SMALL_DEFAULT.
		int x = block[1] + 4 + (dConfig.SF_WIDTH << 1);
		int y = block[2] + 4 + (head == null ? 0 : dConfig.SF_HEIGHT);
		int i = 0;
		while (i < info.length()) {
			int cw = dConfig.F_SMALL_DEFAULT.charWidth(info.charAt(i));
			if (x + cw > block[1] + block[3] - 4) {
				y += dConfig.SF_HEIGHT;
				x = block[1] + 4;
				curLine++;
			}
			g.drawChar(info.charAt(i), x, y, 20);
			x += cw;
			i++;
		}
		return curLine;
	}

	private static final void init_startMainMenu() {
	}

	private static final void do_startMainMenu() {
	}

	private static final void show_startMainMenu(Graphics g) {
	}

	private static final void init_startMainMenu_help() {
		// Stops the background music player when the help frame opens.
		Tools.stopSound(CGame.BGMPlayer);
	}

	private static final void do_startMainMenu_help() {
	}

	private static final void show_startMainMenu_help(Graphics g) {
	}

	private static final void init_startMainMenu_about() {
	}

	private static final void do_startMainMenu_about() {
	}

	private static final void show_startMainMenu_about(Graphics g) {
	}

	private static final void init_gameMenu_property() {
		update_gameMenu_property();
	}

	/**
	 * Key mask 8192 leaves the frame. If the game state before the menu was 8, that state is
	 * restored; otherwise the system menu frame is opened again.
	 */
	private static final void do_gameMenu_property() {
		if(Key.IsKeyPressed(8192)){
			hideCurrent();
			if (CGame.preState == 8) {
				CGame.setState(CGame.preState);
				Key.InitKey();
			} else {
				setCurrent(FRAME_NAME_GAMEMENU_SYSTEM);
			}
		}
	}

	/**
	 * Draws the map, the property panel, the hero's animation and rank, the stat numbers and the
	 * experience bar.
	 */
	private static final void show_gameMenu_property(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 13, 1, -1);
		GameUI.showRole(g, UIdata.getBlock(13, 2));
		UIdata.drawBlock(g, 13, 14, CGame.curHero.property[XHero.PRO_HERO_RANK_LEVEL]);
		UIdata.drawBlock(g, 13, 13, -1, -1, 4725504, dConfig.RANG_TYPE_STR[CGame.curHero.property[XHero.PRO_HERO_RANK_LEVEL]], -1);
		UIdata.drawBlock(g, 13, 3, -1, -1, 4725504, CGame.heroName, -1);// 角色名

		// Blocks 4 to 11 of form 13 show HP, MP, attack, defence, bash, speed, people and money,
		// in that order.
		for (int i = 4; i <= 11; i++) {
			tempBlock = UIdata.getBlock(13, i);
			String value = null;
			switch (i) {
			case 4:
				value = str_hero_property[HERO_PRO_HP];
				break;
			case 5:
				value = str_hero_property[HERO_PRO_MP];
				break;
			case 6:
				value = str_hero_property[HERO_PRO_ATTACK];
				break;
			case 7:
				value = str_hero_property[HERO_PRO_DEFENCE];
				break;
			case 8:
				value = str_hero_property[HERO_PRO_BASH];
				break;
			case 9:
				value = str_hero_property[HERO_PRO_SPEED];
				break;
			case 10:
				value = str_hero_property[HERO_PRO_PEOPLE];
				break;
			case 11:
				value = str_hero_property[HERO_PRO_MONEY];
				break;
			default:
				break;
			}
			UIdata.drawImageNumber(g, value, tempBlock, 1);

		}
		tempBlock = UIdata.getBlock(13, 12);
		// Integer bar width. For example, exp 30 of 120 on a 100-pixel block gives 30 * 100 * 10 /
		// 120 / 10 = 25. PRO_HERO_LEVEL_UP_EXP must be non-zero or this throws ArithmeticException.
		int w = CGame.curHero.property[XObject.PRO_OBJ_EXP] * tempBlock[2] * 10
				/ CGame.curHero.property[XHero.PRO_HERO_LEVEL_UP_EXP] / 10;
		g.setColor(0x00ffff00);
		g.setClip(tempBlock[0], tempBlock[1], w, tempBlock[3]);
		g.fillRect(tempBlock[0], tempBlock[1], w, tempBlock[3]);
		g.setClip(0, 0, 480, 320);
	}

	/**
	 * Opens the equipment frame with all five popup flags cleared, the tab row focused and list 6
	 * loaded.
	 */
	private static final void initSystemHeroEquip() {
		update_gameMenu_property();
		isLevelNotEnough = false;
		beenEquiped = false;
		good_isSelect = false;
		good_selectIndex = 0;
		good_isSell = false;
		canNotSell = false;
		pitchOnType = 0;
		// bagTypeMenu starts again on the equipment tab, which matches list 6.
		initMenu(bagTypeMenu, 2, MENU_TYPE_H);
		curList.setCurrent(6, true);

	}

	private static final void exitSystemHeroEquip() {
	}

	private static void update_gameMenu_property() {
		setCurrentHero(CGame.curHero);
		updateHeroProInfo();
	}

	/**
	 * Handles one tick of the equipment and bag frame. Popups are checked in a fixed order
	 * (equipped prompt, canNotSell, level too low, sell amount, action choice), and only the first
	 * one that is set receives keys. When none is set, the tab row or the item grid is navigated.
	 */
	private static final void doSystemHeroEquip() {
		// Confirm takes the selected equipment off; 8192 only closes the prompt.
		if (beenEquiped) {
			if (Key.IsKeyPressed(20480))
			{
				// 执行脱装备
				CGame.curHero.putOffEquip(curList.curItem());
				beenEquiped = false;
				Key.InitKey();
			}
			if (Key.IsKeyPressed(8192))// 返回
			{
				beenEquiped = false;
				Key.InitKey();
			}
		} else if (canNotSell) {
			if (Key.IsKeyPressed(8192))// 返回
			{
				canNotSell = false;
				Key.InitKey();
			}
		} else if (isLevelNotEnough) {
			if (Key.IsKeyPressed(8192))// 返回
			{
				isLevelNotEnough = false;
				Key.InitKey();
			}
		} else if (good_isSell) {
			// Key masks 4 and 8 lower and raise the amount, keeping it between 1 and the item's
			// count.
			if(Key.IsKeyPressed(4)){
				if (good_SellCount > 1) {
					good_SellCount--;
				} else {
					good_SellCount = 1;
				}
				Key.InitKey();
			}else if(Key.IsKeyPressed(8)){
				if (good_SellCount < curList.curItem().getCount()) {
					good_SellCount++;
				} else {
					good_SellCount = curList.curItem().getCount();
				}
				Key.InitKey();
			} else if (Key.IsKeyPressed(20480))
			{
				// bagTypeMenu index TYPE_BAG_EQUIP is the equipment list (list 6) and
				// TYPE_BAG_GOODS the goods list (list 5). Each type has its own drop call.
				if (bagTypeMenu[MENU_PARA_CUR_INDEX] == TYPE_BAG_EQUIP) {
					curHero.dropAEquip(curList.curItem(), good_SellCount);
				} else {
					curHero.dropItem(curList.curItem(), good_SellCount);
				}
				// Integer division: 3 items at price 25 give 75 / 2 = 37 money.
				curHero.addMoney(good_SellCount * curList.curItem().getPrice() / 2);// 卖到商店是售价的一半
				updateHeroProInfo();
				good_isSell = false;
				curList.update();
				Key.InitKey();
			} else if (Key.IsKeyPressed(8192))// 返回
			{
				good_isSell = false;
				Key.InitKey();
			}
		} else if (good_isSelect) {
			if (Key.IsKeyPressed(1) || Key.IsKeyPressed(2)) {
				// Keys 1 and 2 both toggle between the two entries of the choice.
				good_selectIndex = (good_selectIndex == 0) ? 1 : 0;
				Key.InitKey();
			}
			if (Key.IsKeyPressed(20480)) {
				switch (good_selectIndex) {
				case 0: // 使用或装备

					good_isSelect = false;
					if (bagTypeMenu[MENU_PARA_CUR_INDEX] == TYPE_BAG_EQUIP) {
						// If putOnEquip returns false, the level-too-low prompt opens.
						if(!CGame.curHero.putOnEquip(curList.curItem())){
							isLevelNotEnough = true;
						}
					} else {
						CGame.curHero.useItem(curList.curItem());
					}
					curList.update();

					break;
				case 1: // 卖出
					good_isSelect = false;
					good_isSell = true;
					// A sale starts with an amount of 1.
					good_SellCount = 1;
					break;
				default:
					break;
				}
				Key.InitKey();
			}
			if (Key.IsKeyPressed(8192))// 返回
			{
				good_isSelect = false;
				Key.InitKey();
			}
		} else {
			// pitchOnType 0 is the tab row and 1 is the item grid.
			switch (pitchOnType) {
			case 0:
				int menuResult = doMenu(bagTypeMenu);
				// Switching tabs swaps curList between list 6 and list 5 and resets input. Moving
				// down enters the grid only when the list has items.
				if (menuResult == REACTION_LEFT || menuResult == REACTION_RIGHT) {
					switch (bagTypeMenu[MENU_PARA_CUR_INDEX]) {
					case TYPE_BAG_EQUIP:
						curList.setCurrent(6, true);
						break;
					case TYPE_BAG_GOODS:
						curList.setCurrent(5, true);
						break;
					default:
						break;
					}
					Key.InitKey();
				} else if (menuResult == REACTION_DOWN && curList.size() > 0) {
					pitchOnType = 1;
				}
				break;
			case 1:
				// Key 1 while the cursor is on the first grid row (index below showRow) goes back
				// to the tab row. Otherwise the grid moves in four directions.
				if (Key.IsKeyPressed(1) && curList.cursorIndex() < curList.showRow()) {
					pitchOnType = 0;
				} else {
					curList.navigate4Dir();
					Goodsx selectEquip = curList.curItem();

					if (Key.IsKeyPressed(20480) && selectEquip != null)
					{
						Key.InitKey();
						// Goods whose detail type is 1 open the canNotSell prompt instead of the
						// action choice.
						if (bagTypeMenu[MENU_PARA_CUR_INDEX] == TYPE_BAG_GOODS
								&& selectEquip.getDetailType() == 1) {
							canNotSell = true;
							break;
						}
						
						if (curList.size() <= 0) {
							return;
						}
						// Equipment the hero already wears opens the take-off prompt. Anything
						// else opens the use/sell choice at entry 0.
						if (CGame.curHero.beenEquiped(selectEquip)) {
							beenEquiped = true;
						} else {
							good_isSelect = true;
							good_selectIndex = 0;
						}
					}
					// The grid loses focus once the list is empty.
					if (curList.size() <= 0) {
						pitchOnType = 0;
					}

				}
				break;
			default:
				break;
			}
			// Leaving works only when no popup is open. It returns the same way as the property
			// frame: to state 8 when that was the previous state, otherwise to the system menu.
			if (Key.IsKeyPressed(8192))// 返回
			{
				hideCurrent();
				if (CGame.preState == 8) {
					CGame.setState(CGame.preState);
					Key.InitKey();
				} else {
					setCurrent(FRAME_NAME_GAMEMENU_SYSTEM);
					Key.InitKey();
				}
			}
		}
	}

	/**
	 * Draws the equipment frame: the worn equipment slots, the hero's stats and experience bar,
	 * the tab row, the item grid for curList, and any open popup on top.
	 */
	private static final void drawSystemHeroEquip(Graphics g) {
		// 画背景Map
		CGame.drawMap(g);
		// 画装备UI背景
		UIdata.drawBlock(g, 14, 1, -1);

		GameUI.showRole(g, UIdata.getBlock(14, 45));
		UIdata.drawBlock(g, 14, 11, CGame.curHero.property[XHero.PRO_HERO_RANK_LEVEL]);
		UIdata.drawBlock(g, 14, 10, -1, -1, 4725504, dConfig.RANG_TYPE_STR[CGame.curHero.property[XHero.PRO_HERO_RANK_LEVEL]], -1);

		tempBlock = UIdata.getBlock(14, 9);
		// The experience bar width is exp * width * 10 / level-up exp / 10, as in the property
		// frame.
		int w = CGame.curHero.property[XObject.PRO_OBJ_EXP] * tempBlock[2] * 10
				/ CGame.curHero.property[XHero.PRO_HERO_LEVEL_UP_EXP] / 10;
		g.setColor(0x00ffff00);
		g.setClip(tempBlock[0], tempBlock[1], w, tempBlock[3]);
		g.fillRect(tempBlock[0], tempBlock[1], w, tempBlock[3]);
		g.setClip(0, 0, 480, 320);
		// 画当前menu
		UIdata.drawBlock(g, 14, 15, bagTypeMenu[MENU_PARA_CUR_INDEX]);

		// Blocks 12, 13 and 14 of form 14 are the weapon, loricae and shoes slots.
		for (int i = 12; i <= 14; i++) {
			switch (i) {
			case 12:
				// The weapon, loricae and shoes slots hold keys into hsEquipList, with -1 meaning
				// the slot is empty. Equipment icon frames are the data id plus 2000; goods use
				// plus 2500.
				if (CGame.curHero.property[XHero.PRO_HERO_WEAPON] != -1) {
					Goodsx weapon = (Goodsx) CGame.curHero.hsEquipList
							.get(String.valueOf(CGame.curHero.property[XHero.PRO_HERO_WEAPON]));
					UIdata.drawPropFrame(g, weapon.getDataID() + 2000, UIdata
							.getBlock(14, i));
				}
				break;
			case 13:
				if (CGame.curHero.property[XHero.PRO_HERO_LORICAE] != -1) {
					Goodsx weapon = (Goodsx) CGame.curHero.hsEquipList
							.get(String.valueOf(CGame.curHero.property[XHero.PRO_HERO_LORICAE]));
					UIdata.drawPropFrame(g, weapon.getDataID() + 2000, UIdata
							.getBlock(14, i));
				}
				break;
			case 14:
				if (CGame.curHero.property[XHero.PRO_HERO_SHOES] != -1) {
					Goodsx weapon = (Goodsx) CGame.curHero.hsEquipList
							.get(String.valueOf(CGame.curHero.property[XHero.PRO_HERO_SHOES]));
					UIdata.drawPropFrame(g, weapon.getDataID() + 2000, UIdata
							.getBlock(14, i));
				}
				break;
			default:
				break;
			}
			if (pitchOnType == 0) {
				tempBlock = UIdata.getBlock(14, 15);
				UIdata.drawPitchOn(g, tempBlock, 14, 44);
			}
		}
		tempBlock = UIdata.getBlock(14, 8);
		UIdata.drawImageNumber(g, str_hero_property[HERO_PRO_MONEY], tempBlock, 1);
		for (int i = 2; i <= 7; i++) {
			tempBlock = UIdata.getBlock(14, i);
			String value = null;
			switch (i) {
			case 2:
				value = String.valueOf(curHero.property[XObject.PRO_OBJ_HP]);
				break;
			case 3:
				value = String.valueOf(curHero.property[XObject.PRO_OBJ_MP]);
				break;
			case 4:
				value = String.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_ATTACK]);
				break;
			case 5:
				value = String.valueOf(curHero.property[XObject.PRO_OBJ_PHYSICS_DEFENCE]);
				break;
			case 6:
				value = String.valueOf(curHero.property[XHero.PRO_HERO_BASH_RATE]);
				break;
			case 7:
				value = String.valueOf(curHero.property[XObject.PRO_OBJ_MOVE_SPEED]);
				break;
			default:
				break;
			}
			UIdata.drawImageNumber(g, value, tempBlock, 1);
		}
		if (curList.size() > 0) {
			// Grid cell i uses block i + 16 and shows item startIndex + i. Goods icons use data id
			// + 2500 and equipment icons use data id + 2000.
			for (int i = 0; i < curList.showRow() && i < curList.size(); i++) {
				if (bagTypeMenu[MENU_PARA_CUR_INDEX] != TYPE_BAG_EQUIP) {
					UIdata.drawPropFrame(g,
							curList.elementAt(curList.startIndex() + i).getDataID() + 2500,
							UIdata.getBlock(14, i + 16));
				} else {
					UIdata.drawPropFrame(g,
							curList.elementAt(curList.startIndex() + i).getDataID() + 2000,
							UIdata.getBlock(14, i + 16));
				}
				// The count is drawn in a 10 by 10 box in the cell's bottom-right corner; a 30 by
				// 30 cell at (100, 50) gives (120, 70).
				tempBlock = UIdata.getBlock(14, i + 16);
				tempBlock[0] += tempBlock[2] - 10;
				tempBlock[1] += tempBlock[3] - 10;
				tempBlock[2] = 10;
				tempBlock[3] = 10;
				UIdata.drawImageNumber(g, String.valueOf(curList
						.elementAt(curList.startIndex() + i).getCount()), tempBlock, 3);
				// When the grid has focus, the cell under the cursor gets the highlight and a
				// description popup that starts at the cell's horizontal middle.
				if (i == curList.cursorIndex() && pitchOnType == 1) {
					tempBlock = UIdata.getBlock(14, i + 16);
					UIdata.drawPitchOn(g, tempBlock, 14, 44);
					tempBlock[0] += tempBlock[2] / 2;
					Tools.drawStringDlg(g, curList.elementAt(curList.startIndex() + i).getName()
							+ curList.elementAt(curList.startIndex() + i).getDescParticular(), 100,
							tempBlock[0], tempBlock[1], 40, 200);
				}
			}
		}
		if (good_isSelect) {
			// The action popup is blocks 0 to 5 of form 6. The selected entry replaces block 3
			// with block 6 (entry 0) or block 2 with block 7 (entry 1).
			for (int j = 0; j <= 5; j++) {
				if (good_selectIndex == 0 && j == 3) {
					UIdata.drawBlock(g, 6, 6, -1);
				} else if (good_selectIndex == 1 && j == 2) {
					UIdata.drawBlock(g, 6, 7, -1);
				} else {
					UIdata.drawBlock(g, 6, j, -1);
				}
			}
		}
		if (good_isSell) {
			// The amount popup is blocks 0 to 6 of form 7, with the amount written in block 6. The
			// total shown is (price >> 1) * amount; for example, price 25 with 3 items shows 36.
			for (int j = 0; j <= 6; j++) {
				if (j == 6) {
					UIdata.drawBlock(g, 7, 6, -1, -1, 0, String
							.valueOf(good_SellCount), -1);
				} else {
					UIdata.drawBlock(g, 7, j, -1);
				}
			}
			tempBlock = UIdata.getBlock(7, 7);
			UIdata.drawImageNumber(g, String.valueOf((curList.curItem().getPrice() >> 1)
					* good_SellCount), tempBlock, 1);
		}
		// Prompts are drawn last, so they cover the rest of the frame.
		if (isLevelNotEnough) {
			Tools.promptString(g, strLevelNotEnough, null, "返回", 0, 16777215);
		}
		if (canNotSell) {
			Tools.promptString(g, strCanNotSell, null, "返回", 0, 16777215);
		}
		if (beenEquiped) {
			Tools.promptString(g, equipCanNotUse, "是", "否", 0, 16777215);
		}
	}

	public static void exitSystemSkill() {
	}

	/**
	 * Binds the current hero and sets up the four-entry vertical skill menu.
	 */
	private static void initSystemSkill() {
		setCurrentHero(CGame.curHero);
		initMenu(update_skill_menu, 4, MENU_TYPE_V);
	}

	/*
	 * 减去技能点,参数为需要减去的点数, 点数足够时返回decNum, 不足时清零并返回原有点数
	 */
	private static int decSkillPointGeste(int decNum) {
		// Example: with 5 points, a request of 2 leaves 3 and returns 2; a request of 7 leaves 0
		// and returns 5.
		int buf = curHero.getCurrentSkillPoint();
		int proSkillPoint = buf;
		buf -= decNum;
		if (buf < 0) {
			buf = 0;
			curHero.property[XHero.PRO_HERO_SKILL_POINT] = buf;
		} else {
			curHero.property[XHero.PRO_HERO_SKILL_POINT] = buf;
			proSkillPoint = decNum;
		}
		return proSkillPoint;
	}

	/**
	 * Handles one tick of the skill frame. While a prompt is showing, it only waits for a result.
	 * Otherwise it moves the skill menu and, on confirm or while the confirm mask is held, spends
	 * addPoint points on the selected skill.
	 */
	public static void doSystemSkill() {
		if (showNoEnoughGestePonit || showMaxLevel || showUpSkill || showCanNotUseSkill) {
			// Any prompt result above NONE closes all four prompts together.
			if (prompt_box_result > 0) {
				showNoEnoughGestePonit = false;
				showMaxLevel = false;
				showUpSkill = false;
				showCanNotUseSkill = false;
			}
		} else {
			// Holding the confirm mask raises the amount by one each tick, so a long hold spends
			// points faster; otherwise the amount goes back to 2.
			if (Key.IsKeyHold(20480)) {
				addPoint++;
			} else {
				addPoint = 2;
			}
			int menu_result = doMenu(update_skill_menu);
			curUpdateID = update_skill_menu[MENU_PARA_CUR_INDEX];
			if (menu_result == REACTION_OK || Key.IsKeyHold(20480)) {
				switch (curUpdateID) {
				case 0:
				case 1:
				case 2:
				case 3:
					// 判断此技能是否开放
					if (!Goods.isSkillUsable(curUpdateID)) {
						showCanNotUseSkill = true;
						initPromptBox("技能还未学习", "确定", "", PROMPT_TYPE_WARN);
						return;
					}
					// 判断技能已加到等级上限
					if (Goods.isSkillMaxLevel(curUpdateID)) {
						showMaxLevel = true;
						initPromptBox("已经到达技能上限", "确定", "", PROMPT_TYPE_WARN);
						return;
					}
					// 检测技能点是否还有剩余
					int tempDec = decSkillPointGeste(addPoint);
					// When fewer points were available, addPoint becomes the number actually
					// taken, so only those are added, and the shortage prompt opens.
					if (addPoint != tempDec) {
						addPoint = tempDec;
						showNoEnoughGestePonit = true;
						initPromptBox("没有足够的技能点", "确定", "", PROMPT_TYPE_WARN);
					}

					// Skill ids 0 to 3 keep their progress in PRO_HERO_SKILL0_GEST to
					// PRO_HERO_SKILL3_GEST.
					curHero.property[XHero.PRO_HERO_SKILL0_GEST + curUpdateID] += addPoint;
					// 检测技能是否升级
					int curGest = curHero.property[XHero.PRO_HERO_SKILL0_GEST + curUpdateID];
					// Reaching the skill's consume threshold raises its level, and the gest above
					// the threshold is returned as skill points; for example, 23 gest on a
					// threshold of 20 returns 3.
					int maxGest = Goods.getSkillData(curUpdateID, Goods.SKILL_DATA_INDEX_CONSUME_GEST);
					if (curGest >= maxGest) {
						int OffsetGest = curGest - maxGest;
						curHero.addSkillPoint(OffsetGest);
						Goods.upSkillLevel((byte) curUpdateID);
						showUpSkill = true;
						initPromptBox("技能提升一级", "确定", "", PROMPT_TYPE_WARN);
					}
					break;
				default:
					break;
				}
				Key.InitKey();
			} else if (menu_result == REACTION_CANCEL) {
				hideCurrent();
				if (CGame.preState == 8) {
					CGame.setState(CGame.preState);
					Key.InitKey();
				} else {
					setCurrent(FRAME_NAME_GAMEMENU_SYSTEM);
					Key.InitKey();
				}
			}
		}
	}

	/**
	 * Draws the skill list with the selected name highlighted, the free skill points, one progress
	 * bar per skill and the detail text of the selected skill.
	 */
	public static void drawSystemSkill(Graphics g) {
		CGame.drawMap(g);
		//画背景
		UIdata.drawBlock(g, 0, 1, -1);
		// 画各项技能名称,当前选择的高亮
		for (int i = 10; i < 14; i++) {
			if (GameUI.update_skill_menu[MENU_PARA_CUR_INDEX] == i - 10) {
				UIdata.setBgTextColor(16711680);
				UIdata.drawBlock(g, 0, GameUI.update_skill_menu[MENU_PARA_CUR_INDEX] + 2, -1);
				UIdata.drawBlock(g, 0, i, -1, -1, 15335567, Goods.getSkillName(i - 10), -1);
				UIdata.setBgTextColor(0);
			} else {
				UIdata.drawBlock(g, 0, i, -1, -1, 4725504, Goods.getSkillName(i - 10), -1);
			}
			UIdata.drawBlock(g, 0, i + 16 - 10, -1);
		}
		//画技能点数
		tempBlock = UIdata.getBlock(0, 14);
		UIdata.drawImageNumber(g, String.valueOf(curHero.property[XHero.PRO_HERO_SKILL_POINT]), tempBlock, 1);

		for (int j = 0; j < 4; j++) {
			int curGest = curHero.property[XHero.PRO_HERO_SKILL0_GEST + j];
			int maxGest = Goods.getSkillData(j, Goods.SKILL_DATA_INDEX_CONSUME_GEST);
			// A zero threshold is replaced with the value at level 3, and the bar
			// is drawn full, which keeps the division below away from zero.
			if (maxGest == 0) {
				maxGest = Goods.getSkillData(j, 3, Goods.SKILL_DATA_INDEX_CONSUME_GEST);
				curGest = maxGest;
			}
			tempBlock = UIdata.getBlock(0, j + 6);
			// Bar width is (gest + 1) * width / threshold; for example, gest 9, threshold 20 and
			// width 100 give 50.
			int w = (curGest + 1) * tempBlock[2] / maxGest;

			g.setColor(0x00ffff00);
			g.setClip(tempBlock[0], tempBlock[1], w, tempBlock[3]);
			g.fillRect(tempBlock[0], tempBlock[1], w, tempBlock[3]);

		}
		UIdata.drawUIScrText(g, Goods.getSkillDetail(update_skill_menu[MENU_PARA_CUR_INDEX]), 0, 15, 6961408, 16777215, 0);
	}

	private static final void init_Skill_Desc() {
		initMenu(skill_desc, 4, MENU_TYPE_V);
	}

	private static final void do_Skill_Desc() {

	}

	private static final void show_Skill_Desc(Graphics g) {

	}

	/**
	 * Builds the mission rows from the active task ids. strSM holds two strings per task, the name
	 * at 2 * id and the detail at 2 * id + 1. Each name gets a suffix for the task's state, and
	 * the list is then set up with 5 rows per page and 2 columns.
	 */
	private static final void init_gameMenu_mission() {
		initMenu(taskType, 2, MENU_TYPE_H);
		int[] taskIds = CGame.getActiveTaskId();

		strTaskInf = new String[taskIds.length][2];
		for (int i = 0; i < taskIds.length; i++) {
			strTaskInf[i][0] = CGame.strSM[taskIds[i] * 2];
			if (CGame.systemTasks[taskIds[i]] == CGame.TASK_DONE) {
				strTaskInf[i][0] += "(\u672a\u63d0\u4ea4)";
			} else if (CGame.systemTasks[taskIds[i]] == CGame.TASK_COMPLETED) {
				strTaskInf[i][0] += "(\u5df2\u5b8c\u6210)";
			} else {
				strTaskInf[i][0] += "(\u672a\u5b8c\u6210)";
			}
			strTaskInf[i][1] = CGame.strSM[taskIds[i] * 2 + 1];
		}

		initList(listGameMission, strTaskInf.length, 5, (byte) -1, (byte) 2,
				dConfig.SF_HEIGHT);
		showMissionDetail = false;
	}

	/**
	 * Rebuilds the rows for the selected tab. Tab 0 lists active tasks with their state suffix;
	 * tab 1 lists sub tasks, all with the same suffix. The list then restarts at its first item.
	 */
	private static void resetMission() {
		if (taskType[0] == 0) {
			int[] taskIds = CGame.getActiveTaskId();

			strTaskInf = new String[taskIds.length][2];
			for (int i = 0; i < taskIds.length; i++) {
				strTaskInf[i][0] = CGame.strSM[taskIds[i] * 2];
				if (CGame.systemTasks[taskIds[i]] == CGame.TASK_DONE) {
					strTaskInf[i][0] += "(\u672a\u63d0\u4ea4)";
				} else if (CGame.systemTasks[taskIds[i]] == CGame.TASK_COMPLETED) {
					strTaskInf[i][0] += "(\u5df2\u5b8c\u6210)";
				} else {
					strTaskInf[i][0] += "(\u672a\u5b8c\u6210)";
				}
				strTaskInf[i][1] = CGame.strSM[taskIds[i] * 2 + 1];
			}
		} else if (taskType[0] == 1) {
			int[] taskIds = CGame.getSubTaskId();

			strTaskInf = new String[taskIds.length][2];
			for (int i = 0; i < taskIds.length; i++) {
				strTaskInf[i][0] = CGame.strSM[taskIds[i] * 2];
				strTaskInf[i][0] += "(\u5df2\u5b8c\u6210)";
				strTaskInf[i][1] = CGame.strSM[taskIds[i] * 2 + 1];
			}
		}
		replaceList(listGameMission);
		initList(listGameMission, strTaskInf.length, 5, (byte) -1, (byte) 2,
				dConfig.SF_HEIGHT);

	}

	/**
	 * In the detail view only 8192 matters, and it returns to the list. Otherwise the tab menu is
	 * read first: left or right rebuilds the rows, and cancel leaves for game state 4. Then the
	 * list is moved, and confirm opens the detail of the selected mission.
	 */
	private static final void do_gameMenu_mission() {
		if (showMissionDetail) {
			if (Key.IsKeyPressed(8192)) {// 返回
				showMissionDetail = false;
				Key.InitKey();
			}
		} else {
			int result = doMenu(taskType);
			if (result == REACTION_LEFT || result == REACTION_RIGHT) {
				resetMission();
				Key.InitKey();
			} else if (result == REACTION_CANCEL) {
				hideCurrent();
				CGame.setState((byte) 4);
				Key.InitKey();
				return;
			}

			// The list is read after the tabs in the same tick.
			int re_value = doList(listGameMission);
			if (re_value == REACTION_DOWN || re_value == REACTION_UP) {
				Key.InitKey();
			}
			if (re_value == REACTION_OK) {
				// Confirm on an empty list only resets input.
				if (getListTotalItemNum(listGameMission) > 0) {
					list_select = getListCurrentIndex(listGameMission);
					UIdata.initScroll();
					showMissionDetail = true;
				}
				Key.InitKey();
			}
		}
	}

	/**
	 * Draws the tab panel and then either the selected mission's scrolling detail or the rows of
	 * the current page, with the cursor row highlighted. Row i uses blocks i + 6 and i + 11.
	 */
	private static final void show_gameMenu_mission(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 11, 1, taskType[0]);
		if (showMissionDetail) {
			UIdata.drawBlock(g, 11, 17, -1);
			UIdata.drawUIScrText(g, strTaskInf[list_select][1], 11, 18,
					6961408, 16777215, 0);
		} else {
			for (int i = 0; i < getItemsOfCurPage(listGameMission); i++) {
				if (getListCurrentScreenIndex(listGameMission) + i == getListCurrentIndex(listGameMission)) {// 画当前选择的任务
					UIdata.setBgTextColor(16711680);
					UIdata.drawBlock(g, 11, i + 6, -1);
					UIdata.drawUIScrText(g,
							strTaskInf[getListCurrentScreenIndex(listGameMission) + i][0], 11, i + 11,
							15335567, -1, 1);
					UIdata.setBgTextColor(0);
				} else {

					UIdata.drawBlock(
							g,
							11,
							i + 11,
							-1,
							-1,
							4725504,
							strTaskInf[getListCurrentScreenIndex(listGameMission) + i][0],
							-1);
				}
			}
		}
	}

	private static final void init_gameMenu_system() {
		setCurrentHero(CGame.curHero);
	}

	/**
	 * Four-entry vertical system menu: 0 is property, 1 equipment, 2 skill, 3 game state 7. Each
	 * choice pops this frame first, so the new frame replaces it on the stack instead of covering
	 * it.
	 */
	private static final void do_gameMenu_system() {
		int result = doMenu(menu_gamemenu_system);
		// menu_system_index copies the menu's selection for show_gameMenu_system, which highlights
		// it.
		menu_system_index = menu_gamemenu_system[MENU_PARA_CUR_INDEX];
		if (result == REACTION_OK) {
			switch (menu_system_index) {
			case 0:
				hideCurrent();
				setCurrent(FRAME_NAME_GAMEMENU_PROPERTY);
				break;
			case 1:
				hideCurrent();
				setCurrent(FRAME_NAME_HERO_EQUIP);
				break;
			case 2:
				hideCurrent();
				setCurrent(FRAME_NAME_SYSTEM_SKILL);
				break;
			case 3:
				hideCurrent();
				CGame.setState((byte) 7);
				break;
			default:
				break;
			}
			Key.InitKey();
		} else if (result == REACTION_CANCEL) {
			hideCurrent();
			CGame.setState((byte) 4);
			Key.InitKey();
		}
	}

	private static final void show_gameMenu_system(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 12, 1, menu_system_index);
	}

	public static void setShopId(byte shopId) {
		curShopId = shopId;
	}

	public static byte curShopId() {
		return curShopId;
	}

	public static void setShopType(byte typeId) {
		shopType = typeId;
	}

	/**
	 * Loads shop list 9 for ITEM_GOODS and list 10 for ITEM_EQUIP. Other shop types keep the
	 * current list.
	 */
	public static void initEquipShop() {
		UIdata.initScroll();
		switch (shopType) {
		case ITEM_GOODS:
			curList.setCurrent(9, true);
			break;
		case ITEM_EQUIP:
			curList.setCurrent(10, true);
			break;
		default:
			break;
		}
	}

	public static void exitEquipShop() {
	}

	/**
	 * Handles one tick of the shop. It checks the not-enough-money prompt first, then the amount
	 * popup, then browsing; confirm while browsing opens the amount popup.
	 */
	public static void doEquipShop() {
		if (noEnoughMoney) {
			if (Key.IsKeyPressed(8192))// 返回
			{
				noEnoughMoney = false;
			}
		} else if (good_isBuy) {
			// Key masks 4 and 8 move the amount, keeping it between 1 and 999.
			if(Key.IsKeyPressed(4)){
				if (good_BuyCount > 1) {
					good_BuyCount--;
				} else {
					good_BuyCount = 1;
				}
			}else if(Key.IsKeyPressed(8)){
				if (good_BuyCount < 999) {
					good_BuyCount++;
				} else {
					good_BuyCount = 999;
				}
			} else if (Key.IsKeyPressed(20480))
			{
				good_isBuy = false;
				// The total cost is compared with the hero's money before anything is added. Money
				// is then taken off by adding the negated total.
				int shoudMoney = good_BuyCount * curList.curItem().getPrice();
				// Example: price 30, amount 4 and 100 money give 120 > 100, so nothing is bought
				// and the prompt opens.
				if (curHero.property[XObject.PRO_OBJ_MONEY] < shoudMoney) {
					noEnoughMoney = true;
				} else {
					switch (shopType) {
					case ITEM_GOODS:
						// Items are added one at a time, good_BuyCount calls in all.
						for (int i = 0; i < good_BuyCount; i++) {
							curHero.addAItem(curList.curItem());
						}
						break;
					case ITEM_EQUIP:
						for (int i = 0; i < good_BuyCount; i++) {
							curHero.addAEquip(curList.curItem());
						}
						break;
					default:
						break;
					}

					shoudMoney = -shoudMoney;
					curHero.addMoney(shoudMoney);
				}
			} else if (Key.IsKeyPressed(8192)) {// 返回
				good_isBuy = false;
			}
		} else {
			// Moving the cursor restarts the description scroll.
			boolean move = curList.navigate();
			if (move) {
				UIdata.initScroll();
			}

			if (Key.IsKeyPressed(20480)) {
				good_isBuy = true;
			}
			if (Key.IsKeyPressed(8192))// 返回
			{
				hideCurrent();
				// Leaving returns to the game state that was active before the shop.
				CGame.setState(CGame.preState);
				Key.InitKey();
			}
		}
	}

	/**
	 * Draws the shop rows (name in block i + 2, price in block i + 5), the selected item's
	 * description, the hero's money, and the amount popup or the money prompt.
	 */
	public static void drawEquipShop(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 1, 1, -1);
		if (curList.size() > 0) {
			for (int i = 0; i < curList.showRow(); i++) {
				if (i == curList.cursorIndex()) {
					UIdata.setBgTextColor(16711680);
					UIdata.drawBlock(g, 1, i + 2, -1, -1, 15335567, curList
							.elementAt(curList.startIndex() + i).getName(), -1);
					UIdata.drawBlock(g, 1, i + 5, -1, -1, 15335567, String
							.valueOf(curList.elementAt(curList.startIndex() + i).getPrice()), -1);
				} else {
					UIdata.setBgTextColor(0);
					UIdata.drawBlock(g, 1, i + 2, -1, -1, 4725504, curList
							.elementAt(curList.startIndex() + i).getName(), -1);
					UIdata.drawBlock(g, 1, i + 5, -1, -1, 4725504, String
							.valueOf(curList.elementAt(curList.startIndex() + i).getPrice()), -1);
				}
			}
			UIdata.drawUIScrText(g, curList.curItem().getDescParticular(), 1, 8,
					6961408, 16777215, 0);

		}
		// 画金币数
		tempBlock = UIdata.getBlock(1, 10);
		UIdata.drawImageNumber(g, String.valueOf(curHero.property[XObject.PRO_OBJ_MONEY]), tempBlock, 1);

		// 画购买数量个数
		if (good_isBuy) {
			for (int j = 0; j <= 6; j++) {
				if (j == 6) {
					UIdata.drawBlock(g, 7, 6, -1, -1, 0, String
							.valueOf(good_BuyCount), -1);
				} else {
					UIdata.drawBlock(g, 7, j, -1);
				}
			}
			tempBlock = UIdata.getBlock(7, 7);
			UIdata.drawImageNumber(g, String.valueOf(curList.curItem().getPrice() * good_BuyCount),
					tempBlock, 1);
		}
		if (noEnoughMoney) {
			Tools.promptString(g, strnoEnoughMoney, null, "返回", 0, 16777215);
		}
	}

	public static void exit_load() {
	}

	/**
	 * Re-checks the record store each time the frame opens and reloads the slot descriptions; slot
	 * 0 starts selected.
	 */
	public static void init_load() {
		showNoRecord = false;
		showLoadError = false;
		select_record = 0;
		CGame.checkRMS();// 每次进入检查存档
		record_info = CGame.getRecordInfo();
	}

	/**
	 * While a prompt is showing, it only waits for a result. Otherwise confirm reads slot
	 * select_record from record id select_record + 1. On success it pops the frame and continues
	 * the game at CGame.curLevelID; a missing or unreadable record opens a prompt instead. Keys 2
	 * and 1 pick slot 1 or slot 0 and restart the text scroll.
	 */
	public static void do_load() {
		if (showNoRecord) {
			if(prompt_box_result > 0) {
				showNoRecord = false;
			}
		} else if (showLoadError) {
			if(prompt_box_result > 0) {
				showLoadError = false;
			}
		} else {
			if (Key.IsKeyPressed(20480)) {
				if (CGame.hasRecord[select_record]) {
					if (!CGame.readFromRMS("szsg_Name", select_record + 1)) {
						showLoadError = true;
						initPromptBox("\u5b58\u6863\u8bfb\u53d6\u9519\u8bef\uff01", "确认", null, PROMPT_TYPE_WARN);
					} else {
						hideCurrent();
						CGame.initContinueLoad(CGame.curLevelID);
					}
				} else {
					showNoRecord = true;
					initPromptBox("\u6ca1\u6709\u6709\u6548\u7684\u5b58\u6863\uff01", "确认", null, PROMPT_TYPE_WARN);
				}
				Key.InitKey();
			} else if (Key.IsKeyPressed(8192)) {// 返回
				hideCurrent();
				CGame.setState(CGame.preState);
				Key.InitKey();
				
			} else if (Key.IsKeyPressed(2)) {
				select_record = 1;
				Key.InitKey();
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
			} else if (Key.IsKeyPressed(1)) {
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
				select_record = 0;
				Key.InitKey();
			}
		}
	}

	/**
	 * Draws the load panel, its title and the two slots. The selected slot gets a filled
	 * background and text that scrolls by itself.
	 */
	public static void show_load(Graphics g) {
		drawBackground(g); // 背景
		UIdata.drawBlock(g, 4, 1, -1);

		UIdata.drawBlock(g, 4, 7, -1);

		UIdata.drawBlock(g, 4, 8, -1);

		tempBlock = UIdata.getBlock(4, 2);// UI提示字符
		Tools.drawArtFont(g, "\u8bfb\u53d6\u8bb0\u5f55", tempBlock[0] + ((tempBlock[2] - g.getFont()
				.stringWidth("\u8bfb\u53d6\u8bb0\u5f55")) >> 1), tempBlock[1]
				+ ((tempBlock[3] - dConfig.SF_HEIGHT) / 2), 20, 16777215, 0);

		for (int i = 0; i <= 1; i++) {
			tempBlock = UIdata.getBlock(4, i + 3);
			// Only the selected slot is filled; both slots get the border.
			if (i == select_record) {
				fillBlock(g, tempBlock, 1341075);
			}
			drawBlockEageHuangSe(g, tempBlock); // 画边框
			tempBlock = UIdata.getBlock(4, i + 5);
			g.setColor(16777215);
			if (i == select_record) {
				g.setColor(16711680);
				Tools.drawScrollStringAuto(g, record_info[i], new short[] {
						(short) (tempBlock[0] - 3), (short) (tempBlock[1] - 3), tempBlock[2],
						tempBlock[3] }, 17, 16777215, 16711680);
			} else {
				Tools.drawScrollString(g, record_info[i], 0, tempBlock[0] - 3,
						tempBlock[1] - 3, tempBlock[2], tempBlock[3], 17,
						6961408, 16777215);
			}
		}

		drawSceenEage(g);
	}

	public static void init_gamemenu() {
		showExitPrompt = false;
	}

	public static void exit_gamemenu() {
	}

	public static void do_gamemenu() {
	}

	/**
	 * Draws the game menu panel and highlights block gameMenuIndex + 2.
	 */
	public static void show_gamemenu(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 9, 1, -1);
		UIdata.drawBlock(g, 9, CGame.gameMenuIndex + 2, -1);
	}

	public static void loadHeadUIImg() {
		// The HUD's images load together, guarded by the first one, so they are loaded once.
		if (dirholdImg == null) {
			dirholdImg = Tools.loadImage("dirhold");
			dironImg = Tools.loadImage("diron");
			killImg = Tools.loadImage("kill");
			killholdImg = Tools.loadImage("killhold");
			rackeroffImg = Tools.loadImage("rackeroff");
			rackeronImg = Tools.loadImage("rackeron");
			mapTuImg = Tools.loadImage("maptu");
			// Icons are square and sized by the strip's height; the half size centers an icon on a
			// map point.
			SMALL_TU_WIDTH = SMALL_TU_HIGHT = mapTuImg.getHeight();
			SMALL_TU_HALF_WIDTH = SMALL_TU_HALF_HIGHT = SMALL_TU_HIGHT >> 1;
		}
	}

	/**
	 * Draws the in-game HUD: HP, MP and experience bars, the level, the shortcut bar, the halo
	 * icon and animation, the people count, the small map, status-effect icons, and the virtual
	 * joystick and attack button when they are enabled.
	 */
	public static void showGameRunUI(Graphics g, int type) {
		g.setClip(0, 0, 480, 320);

		UIdata.drawBlock(g, 8, 1, -1);

		//画主角血条
		tempBlock = UIdata.getBlock(8, 11);
		int x = tempBlock[0];
		int y = tempBlock[1];
		int width = tempBlock[2];
		int hight1 = tempBlock[3];
		// The bar image is already full, so only the missing part is painted black. For example,
		// HP 30 of 120 on an 80-pixel bar gives w = 20, and black covers x + 20 for 60 pixels.
		// The maximum HP and MP must be non-zero.
		int w = CGame.curHero.property[XObject.PRO_OBJ_HP] * width * 10
				/ CGame.curHero.property[XObject.PRO_OBJ_MAXHP] / 10;
		g.setColor(0x000000);
		g.setClip(x + w, y, width - w, hight1);
		g.fillRect(x + w, y,width - w, hight1);

		//画主角魔条
		tempBlock = UIdata.getBlock(8, 12);
		x = tempBlock[0];
		y = tempBlock[1];
		width = tempBlock[2];
		int hight2 = tempBlock[3]; 
		// The MP bar uses the same cover as the HP bar, painting only the part past the current
		// value.
		w = CGame.curHero.property[XObject.PRO_OBJ_MP] * width * 10
				/ CGame.curHero.property[XObject.PRO_OBJ_MAXMP] / 10;
		g.setColor(0x000000);
		g.setClip(x + w, y, width - w, hight2);
		g.fillRect(x+ w, y, width - w, hight2);
		
		g.setClip(0, 0, 480, 320);
		UIdata.drawBlock(g, 8, 2, -1);
		
		tempBlock = UIdata.getBlock(8, 13);
		x = tempBlock[0];
		y = tempBlock[1];
		width = tempBlock[2];
		int hight3 = tempBlock[3];
		// Experience is filled from the left instead of covered; 30 of 120 on an 80-pixel bar
		// fills 20 pixels.
		w = width * CGame.curHero.property[XObject.PRO_OBJ_EXP] * 10 / CGame.curHero.property[XHero.PRO_HERO_LEVEL_UP_EXP] / 10;
		g.setColor(0xffff00);
		g.setClip(x, y, w, hight3);
		g.fillRect(x, y, w, hight3);
		
		tempBlock = UIdata.getBlock(8, 7);
		UIdata.drawImageNumber(g, String.valueOf(CGame.curHero.property[XObject.PRO_OBJ_LEVEL]),
				tempBlock, 1);// 等级

		//画快捷栏
		CGame.curHero.showShortcutBar(g);

		// The halo icon uses frame PRO_HERO_HALO_TYPE + 3003 while its cooldown runs and
		// PRO_HERO_HALO_TYPE + 3000 otherwise.
		if (CGame.curHero.haloCdTime > 0) {
			tempBlock = UIdata.getBlock(8, 8);
			UIdata.drawPropFrame(g, CGame.curHero.property[XHero.PRO_HERO_HALO_TYPE] + 3003,
					tempBlock);
		} else {
			tempBlock = UIdata.getBlock(8, 8);
			UIdata.drawPropFrame(g, CGame.curHero.property[XHero.PRO_HERO_HALO_TYPE] + 3000,
					tempBlock);
		}
		
		if(showActionStar){
			// While the halo animation plays, key masks 1024, 2048 or 16 turn on its text. Both
			// flags clear when UIdata reports that the animation block has finished.
			if (Key.IsKeyPressed(1024) || Key.IsKeyPressed(2048) || Key.IsKeyPressed(16)) {
				showActionText = true;
			}
			UIdata.drawBlock(g, 8, haloActionID + 18, -1);
			if (UIdata.isActionOver(8, haloActionID + 18)) {
				showActionStar = false;
				showActionText = false;
			}
		}

		if(showActionText){
			CGame.drawPublicFrame(g, haloActionID+25, 240, 100);
		}

		tempBlock = UIdata.getBlock(8, 14);
		UIdata.drawImageNumber(g, new StringBuilder(String
				.valueOf(CGame.curHero.property[XHero.PRO_HERO_PEOPLE])).append("/").append(
				CGame.curHero.property[XHero.PRO_HERO_MAXPEOPLE]).toString(),
				tempBlock, 1);

		UIdata.drawBlock(g, 8, 9, -1);
		UIdata.drawBlock(g, 8, 10, -1);
		if (CGame.show_small_map) {
			showSmallMap(g, UIdata.getBlock(8, 17));
		}

		// An open status effect is drawn on every tick while its timer is at least 30. Below that
		// it is skipped whenever logicTime is a multiple of 8, so it blinks once every eight
		// ticks.
		if (CGame.curHero.seOpen[0])
		{
			if (CGame.curHero.seTimer[0] >= 30 || CGame.logicTime % 8 != 0)
			{
				UIdata.drawBlock(g, 8, 15, -1);
			}
		}
		if (CGame.curHero.seOpen[1])
		{
			if (CGame.curHero.seTimer[1] >= 30 || CGame.logicTime % 8 != 0)
			{
				UIdata.drawBlock(g, 8, 16, -1);
			}
		}

		g.setClip(0, 0, 480, 320);
		// Joystick images are centered (anchor 3) on the rocker positions; the attack image
		// changes while mask 16384 is held.
		if (CGame.openDummyKeyBoard) {

			// 画虚拟摇杆和攻击键
			g.drawImage(dirholdImg, CGame.cgame.RockerCircleX, CGame.cgame.RockerCircleY, 3);
			g.drawImage(dironImg, (int) CGame.cgame.SmallRockerCircleX,
					(int) CGame.cgame.SmallRockerCircleY, 3);
			if (Key.IsKeyHold(16384)) {
				g.drawImage(killholdImg, 440, 264, 3);
			} else {
				g.drawImage(killImg, 440, 264, 3);
			}
		}
		// The on or off image follows openDummyKeyBoard and is drawn top-centered at (240, 10).
		g.drawImage(CGame.openDummyKeyBoard ? rackeronImg : rackeroffImg, 240, 10, 17);

	}
	
	/**
	 * Adds 8 to the warning timer but caps it at 8, so a timer at 0 becomes exactly 8.
	 */
	public static void setMPWarn(){
		mp_warn_timer += 8;
		if(mp_warn_timer > 8){
			mp_warn_timer = 8;
		}
	}

	/**
	 * Draws a small map of up to 40 by 40 cells at two pixels per cell, starting 10 cells before
	 * the camera's cell. It then draws the hero and the marked objects as icons cut from mapTuImg.
	 */
	private static void showSmallMap(Graphics g, short block[]) {
		// 画框
		g.setColor(10053171);
		g.drawRect(block[0], block[1], block[2], block[3]);
		g.setClip(block[0], block[1], block[2], block[3]);
		g.fillRect(block[0], block[1], block[2], block[3]);
		// 计算镜头所在的格子
		cameraStartRow = XCamera.getCameraY() / Map.getCellWidth();
		cameraStartCol = XCamera.getCameraX() / Map.getCellHeight();

		// Example: a camera in column 25 starts the map at column 15; a camera in column 6 starts
		// it at 0.
		smStartRow = 0;
		smStartCol = 0;
		if (cameraStartRow >= EXTEND_ROW_LEFT) {
			smStartRow = cameraStartRow - EXTEND_ROW_LEFT;
		}
		if (cameraStartCol >= EXTEND_ROW_LEFT) {
			smStartCol = cameraStartCol - EXTEND_ROW_LEFT;
		}
		Map.drawSmallMap(g, block[0], block[1], smStartRow, smStartCol, smStartRow
				+ SMALL_MAP_ROWS, smStartCol + SMALL_MAP_ROWS);

		int heroRow = 0;
		int heroCol = 0;
		XObject obj = CGame.curHero;
		if (obj != null) {
			heroRow = obj.getY() / Map.getCellWidth();
			heroCol = obj.getX() / Map.getCellHeight();
		}
		// Markers sit two pixels per cell from the map start, so hero column 30 with start 15
		// gives block x + 30.
		int cx = block[0] + ((heroCol - smStartCol) << 1);
		int cy = block[1] + ((heroRow - smStartRow) << 1);

		g.setColor(16777011);
		g.fillRect(cx, cy, 2, 2);
		
		// 画hero图标
		g.clipRect(cx - SMALL_TU_HALF_WIDTH, cy - SMALL_TU_HALF_HIGHT, SMALL_TU_WIDTH, SMALL_TU_HIGHT);
		// clipRect limits drawing to one icon cell around the hero. The strip is shifted left by
		// SMALL_MAP_TYPE_HERO icon widths, so column 1 of the strip falls inside that cell.
		g.drawImage(mapTuImg, cx - SMALL_TU_WIDTH * SMALL_MAP_TYPE_HERO - SMALL_TU_HALF_WIDTH,
				cy- SMALL_TU_HALF_HIGHT, 20);
		
		int cx_map=0;
		int cy_map=0;
		g.setFont(dConfig.F_SMALL_DEFAULT);
		// 画其他需要标记的对象
		for (int i=0; i<CGame.objList.length; i++) {
			int imageFrom = -1;
			XObject curObject = CGame.objList[i];
			// Only objects with FL_DO_LOGIC and FL_VISIBLE set and FL_DIED clear are marked;
			// dropped goods and boxes are excluded. The class index selects the icon.
			if (
					curObject!=null
					&&curObject.checkFlag(XObject.FL_DO_LOGIC)
					&&curObject.checkFlag(XObject.FL_VISIBLE)
					&& !curObject.checkFlag(XObject.FL_DIED)
					&&!(curObject instanceof XDropGoods)
					&&!(curObject instanceof XBox)) {
				// The class index picks the icon column. Classes not listed keep -1 and get no
				// icon.
				switch (curObject.baseInfo[XObject.INFO_OBJ_CLASS_IDX]) {
				case 7:
				case 70:
					imageFrom = SMALL_MAP_TYPE_ENEMY_6;
					break;
				case 8:
				case 83:
				case 92:
					imageFrom = SMALL_MAP_TYPE_ENEMY_3;
					break;
				case 9:
				case 60:
				case 62:
				case 86:
					imageFrom = SMALL_MAP_TYPE_ENEMY_4;
					break;
				case 14:
				case 15:
				case 16:
					imageFrom = SMALL_MAP_TYPE_ENEMY_1;
					break;
				case 65:
					imageFrom = SMALL_MAP_TYPE_ENEMY_2;
					break;
				case 66:
				case 67:
					imageFrom = SMALL_MAP_TYPE_ENEMY_5;
					break;
				default:
					break;
				}
				if (imageFrom >= 0) {
					int row = curObject.getY() / Map.getCellWidth();
					int col = curObject.getX() / Map.getCellHeight();
					cx_map = block[0] + ((col - smStartCol) << 1);
					cy_map = block[1] + ((row - smStartRow) << 1);
				}
				// 根据类型从图片中截取对应的图标画出来
				if (imageFrom > 0 && imageFrom < 7) {
					// The clip is reset to the map block for each object before it is narrowed to
					// the icon cell, because clipRect only intersects with the current clip.
					g.setClip(block[0], block[1], block[2], block[3]);
					g.clipRect(cx_map - SMALL_TU_HALF_WIDTH, cy_map - SMALL_TU_HALF_HIGHT, SMALL_TU_WIDTH, SMALL_TU_HIGHT);
					g.drawImage(
							mapTuImg,
							cx_map - SMALL_TU_WIDTH * imageFrom
									- SMALL_TU_HALF_WIDTH, cy_map - SMALL_TU_HALF_HIGHT,
							20);
				}
			}

		}
	}

	/**
	 * Draws the dialog from form 3. The name block is 7 for LEFT, 4 for RIGHT and 0 otherwise; the
	 * text block is 2, or 9 for OP_3 and 11 for FORCE.
	 */
	public final static void showDialog(Graphics g, int type) {
		int b_dialog_name = 0;
		int formID = 3;
		int b_dialog_text = 2;
		if (type == FRAME_POS_DIALOG_LEFT) {
			b_dialog_name = 7;
		} else if (type == FRAME_POS_DIALOG_RIGHT) {
			b_dialog_name = 4;
		} else if (type == FRAME_POS_DIALOG_OP_3) {
			b_dialog_text = 9;
		} else if (type == FRAME_POS_DIALOG_FORCE) {
			b_dialog_text = 11;
		}
		UIdata.drawBlock(g, formID, b_dialog_name, -1);
		UIdata.drawBlock(g, formID, b_dialog_text, -1);
	}

	/**
	 * Per-frame setup, run by setCurrent. Ids without a case do nothing.
	 */
	private static void initFrame(int frameName) {
		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			init_startMainMenu();
			break;
		case FRAME_NAME_startMainMenu_help:
			init_startMainMenu_help();
			break;
		case FRAME_NAME_startMainMenu_about:
			init_startMainMenu_about();
			break;
		case FRAME_NAME_GAMEMENU_PROPERTY:
			init_gameMenu_property();
			break;
		case FRAME_NAME_HERO_EQUIP:
			initSystemHeroEquip();
			break;
		case FRAME_NAME_SYSTEM_SKILL:
			initSystemSkill();
			break;
		case FRAME_NAME_GAMEMENU_MISSION:
			init_gameMenu_mission();
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:
			init_gameMenu_system();
			break;
		case FRAME_NAME_EQUIP_SHOP:
			initEquipShop();
			break;
		case FRAME_NAME_LOAD:
			init_load();
			break;
		case FRAME_NAME_GAMEMENU:
			init_gamemenu();
			break;
		case FRAME_NAME_MENU_SKILL_DESC:
			init_Skill_Desc();
			break;
		case FRAME_NAME_SAVE_GAME:
			initSaveGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Per-frame teardown, run by setCurrent for the frame held in preFrame.
	 */
	private static void exitFrame(int frameName) {
		switch (frameName) {
		case FRAME_NAME_HERO_EQUIP:
			exitSystemHeroEquip();
			break;
		case FRAME_NAME_SYSTEM_SKILL:
			exitSystemSkill();
			break;
		case FRAME_NAME_EQUIP_SHOP:
			exitEquipShop();
			break;
		case FRAME_NAME_GAMEMENU:
			exit_gamemenu();
			break;
		case FRAME_NAME_SAVE_GAME:
			exitSaveGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Steps cursor_counter through 0 to 6, then runs the frame's logic.
	 */
	private static void doFrame(int frameName) {
		cursor_counter++;
		if (cursor_counter > 6) {
			cursor_counter = 0;
		}

		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			do_startMainMenu();
			break;
		case FRAME_NAME_startMainMenu_help:
			do_startMainMenu_help();
			break;
		case FRAME_NAME_startMainMenu_about:
			do_startMainMenu_about();
			break;
		case FRAME_NAME_GAMEMENU_PROPERTY:// 英雄属性
			do_gameMenu_property();
			break;
		case FRAME_NAME_HERO_EQUIP:// 装备
			doSystemHeroEquip();
			break;
		case FRAME_NAME_SYSTEM_SKILL:// 系统技能
			doSystemSkill();
			break;
		case FRAME_NAME_GAMEMENU_MISSION:// 任务管理
			do_gameMenu_mission();
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:// 游戏内菜单
			do_gameMenu_system();
			break;
		case FRAME_NAME_EQUIP_SHOP:// 道具商城
			doEquipShop();
			break;
		case FRAME_NAME_LOAD:
			do_load();
			break;
		case FRAME_NAME_GAMEMENU:
			do_gamemenu();
			break;
		case FRAME_NAME_MENU_SKILL_DESC:// 技能描述
			do_Skill_Desc();
			break;
		case FRAME_NAME_SAVE_GAME:
			doSaveGame();
			break;
		default:
			break;
		}
	}

	/**
	 * Per-frame drawing, run by paint for each stacked frame.
	 */
	private static void show(Graphics g, int frameName) {
		switch (frameName) {
		case FRAME_NAME_startMainMenu:
			show_startMainMenu(g);
			break;
		case FRAME_NAME_startMainMenu_help:
			show_startMainMenu_help(g);
			break;
		case FRAME_NAME_startMainMenu_about:
			show_startMainMenu_about(g);
			break;
		case FRAME_NAME_GAMEMENU_PROPERTY:// 英雄属性
			show_gameMenu_property(g);
			break;
		case FRAME_NAME_HERO_EQUIP:
			drawSystemHeroEquip(g);
			break;
		case FRAME_NAME_SYSTEM_SKILL:
			drawSystemSkill(g);
			break;
		case FRAME_NAME_GAMEMENU_MISSION:// 任务管理
			show_gameMenu_mission(g);
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:// 游戏内菜单
			show_gameMenu_system(g);
			break;
		case FRAME_NAME_EQUIP_SHOP:
			drawEquipShop(g);
			break;
		case FRAME_NAME_LOAD:
			show_load(g);
			break;
		case FRAME_NAME_GAMEMENU:
			show_gamemenu(g);
			break;
		case FRAME_NAME_MENU_SKILL_DESC:
			show_Skill_Desc(g);
			break;
		case FRAME_NAME_SAVE_GAME:
			drawSaveGame(g);
			break;
		default:
			break;
		}
	}

	public static int getCurrentFrame() {
		int t = curFrame;
		return t;
	}

	/**
	 * Turns a tap in the equipment frame into key bits. The soft-button areas are tested first,
	 * then the blocks of the open popup, and the tabs and grid only when no popup is open.
	 */
	public static void doEquip(int x, int y) {
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey |= key;
		} else if (good_isSell) {
			// 数量的加减
			tempBlock = UIdata.getBlock(7, 4);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 4;
			}
			tempBlock = UIdata.getBlock(7, 5);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 8;
			}
			// 确定和取消
			tempBlock = UIdata.getBlock(7, 2);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x1000;
			}
			tempBlock = UIdata.getBlock(7, 3);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x2000;
			}
		} else if (good_isSelect) {
			for (int i = 2; i <= 3; i++) {
				tempBlock = UIdata.getBlock(6, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
					if (good_selectIndex == i - 2) {
						Key.m_fastCurrentKey |= 0x4000;
					} else {
						good_selectIndex = i - 2;
					}
				}
			}

			tempBlock = UIdata.getBlock(6, 4);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x1000;
			}
			tempBlock = UIdata.getBlock(6, 5);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x2000;
			}
		} else {
			tempBlock = UIdata.getBlock(14, 40);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				pitchOnType = 0;
				Key.m_fastCurrentKey |= 4;
			}
			tempBlock = UIdata.getBlock(14, 41);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				pitchOnType = 0;
				Key.m_fastCurrentKey |= 8;
			}
			// Grid cells are blocks 16 to 27. A tap while the grid is not focused focuses it and
			// moves the cursor without confirming; a tap on the cell under the cursor sets 0x1000.
			for (int i = 16; i <= 27; i++) {
				tempBlock = UIdata.getBlock(14, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
					if (pitchOnType != 1) {
						pitchOnType = 1;
						curList.setCursorIndex((byte) (i - 16));
						return;
					}
					if (curList.cursorIndex() == i - 16) {
						Key.m_fastCurrentKey |= 0x1000;
					} else {
						curList.setCursorIndex((byte) (i - 16));
					}
				}
			}
		}

	}

	/**
	 * Sends a tap to the handler of the top frame. Frames without a case ignore taps.
	 */
	public static void doPointAction(int x, int y) {
		int frame = getCurrentFrame();
		switch (frame) {
		case FRAME_NAME_GAMEMENU_PROPERTY:
			doProperty(x, y);
			break;
		case FRAME_NAME_HERO_EQUIP:
			doEquip(x, y);
			break;
		case FRAME_NAME_SYSTEM_SKILL:
			doSkill(x, y);
			break;
		case FRAME_NAME_GAMEMENU_MISSION:
			doMission(x, y);
			break;
		case FRAME_NAME_GAMEMENU_SYSTEM:
			doSystem(x, y);
			break;
		case FRAME_NAME_EQUIP_SHOP:
			doChargeEquip(x, y);
			break;
		case FRAME_NAME_GAMEMENU:
			doGameMenu(x, y, menu_gamemenu);
			break;
		case FRAME_NAME_SAVE_GAME:
			doSaveGame(x, y);
			break;
		default:
			break;
		}
	}

	/**
	 * Tap handler for the shop. Soft buttons come first, then the amount popup's blocks. Otherwise
	 * blocks 11 and 12 act as masks 1 and 2, and rows 2 to 4 select a row, or set 0x1000 when the
	 * tapped row is the cursor row.
	 */
	public static void doChargeEquip(int x, int y) {
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey |= key;
		} else if (good_isBuy) {
			// 数量的加减
			tempBlock = UIdata.getBlock(7, 4);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 4;
			}
			tempBlock = UIdata.getBlock(7, 5);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 8;
			}
			// 确定和取消
			tempBlock = UIdata.getBlock(7, 2);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x1000;
			}
			tempBlock = UIdata.getBlock(7, 3);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 0x2000;
			}
		} else {
			tempBlock = UIdata.getBlock(1, 11);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 1;
			}
			tempBlock = UIdata.getBlock(1, 12);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 2;
			}
			for (int i = 2; i <= 4; i++) {
				tempBlock = UIdata.getBlock(1, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
					if (curList.cursorIndex() == i - 2) {
						Key.m_fastCurrentKey |= 0x1000;
					} else {
						curList.setCursorIndex((byte) (i - 2));
					}
				}
			}
		}
	}

	/**
	 * Tap handler for the skill frame: rows 16 to 19 select or confirm a skill. A soft-button hit
	 * replaces the key state with = instead of adding to it, which drops bits that the row loop
	 * set in the same call.
	 */
	public static void doSkill(int x, int y) {
		for (int i = 16; i <= 19; i++) {
			tempBlock = UIdata.getBlock(0, i);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				if (update_skill_menu[MENU_PARA_CUR_INDEX] == i - 16) {
					Key.m_fastCurrentKey |= 0x1000;
				} else {
					update_skill_menu[MENU_PARA_CUR_INDEX] = (byte) (i - 16);
				}
			}
		}
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey = key;
		}
		// A tap inside CGame.SCREEN_LB also adds 0x1000.
		if (Tools.isPointInRect_XYWH(x, y, CGame.SCREEN_LB)) {
			Key.m_fastCurrentKey |= 0x1000;
		}
	}

	/**
	 * Only the soft buttons act in the property frame, and they replace the key state.
	 */
	public static void doProperty(int x, int y) {
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey = key;
		}
	}

	/**
	 * Tap handler that uses fixed screen rectangles for a sell popup, a use/sell choice and scroll
	 * arrows. In each case a soft-button hit replaces the key state afterwards.
	 */
	public static void doGoods(int x, int y) {
		if (good_isSell) {
			if (Tools.isPointInRect_XYWH(x, y, new short[] { 52, 138, 31, 20 })) {
				Key.m_fastCurrentKey |= 4;
			} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 157, 138, 30, 20 })) {
				Key.m_fastCurrentKey |= 8;
			} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 44, 176, 34, 20 })) {
				Key.m_fastCurrentKey |= 0x1000;
			} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 154, 175, 34, 20 })) {
				Key.m_fastCurrentKey |= 0x2000;
			}
			int key;
			key = getSureOrCannelKey(x, y);
			if (key != -1) {
				Key.m_fastCurrentKey = key;
			}
		} else if (good_isSelect) {
			if (Tools.isPointInRect_XYWH(x, y, new short[] { 93, 130, 52, 21 })) {
				if (good_selectIndex == 0) {
					Key.m_fastCurrentKey |= 0x1000;
				} else {
					good_selectIndex = 0;
				}
			} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 93, 151, 47, 21 })) {
				if (good_selectIndex == 1) {
					Key.m_fastCurrentKey |= 0x1000;
				} else {
					good_selectIndex = 1;
				}
			}
			int key;
			key = getSureOrCannelKey(x, y);
			if (key != -1) {
				Key.m_fastCurrentKey = key;
			}
		} else {
			if (Tools.isPointInRect_XYWH(x, y, new short[] { 217, 61, 20, 36 })) {
				Key.m_fastCurrentKey |= 1;
			} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 217, 158, 20, 32 })) {
				Key.m_fastCurrentKey |= 2;
			}
			confirmMenuSystem(x, y);
			int key;
			key = getSureOrCannelKey(x, y);
			if (key != -1) {
				Key.m_fastCurrentKey = key;
			}

		}
	}

	public static void confirmMenuSystem(int x, int y) {
	}

	/**
	 * Tap handler for the save frame. Soft buttons come first, then the prompt's button areas
	 * while a prompt is up; otherwise slot blocks 5 and 6 select a slot, or set 0x4000 when the
	 * tapped slot is already selected.
	 */
	public static void doSaveGame(int x, int y) {
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey |= key;
		} else if (is_show_prompt_box) {
			doPointInPromptBox(x, y);
		} else {
			for (int i = 5; i <= 6; i++) {
				tempBlock = UIdata.getBlock(4, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
					if (select_record == i - 5) {
						Key.m_fastCurrentKey |= 0x4000;
					} else {
						select_record = i - 5;
					}
				}
			}
		}
	}

	public static void doSkillUpdate(int x, int y) {
	}

	/**
	 * Same slot handling for the load frame, active only while it is the top frame. Here the slots
	 * are tested before the soft buttons.
	 */
	public static void doContinueGame(int x, int y) {
		if (curFrame == FRAME_NAME_LOAD) {
			if (!is_show_prompt_box) {
				for (int i = 5; i <= 6; i++) {
					tempBlock = UIdata.getBlock(4, i);
					if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
						if (select_record == i - 5) {
							Key.m_fastCurrentKey |= 0x4000;
						} else {
							select_record = i - 5;
						}
					}
				}
				int key;
				key = getSureOrCannelKey(x, y);
				if (key != -1) {
					Key.m_fastCurrentKey |= key;
				}
			} else {
				doPointInPromptBox(x, y);
			}
		}
	}

	/**
	 * Tap handler for the system menu. Blocks 4 to 7 select or confirm the four entries and keep
	 * menu_system_index in step with the menu.
	 */
	public static void doSystem(int x, int y) {
		for (int i = 4; i <= 7; i++) {
			tempBlock = UIdata.getBlock(12, i);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				if (menu_gamemenu_system[MENU_PARA_CUR_INDEX] == i - 4) {
					Key.m_fastCurrentKey |= 0x4000;
				} else {
					menu_system_index = menu_gamemenu_system[MENU_PARA_CUR_INDEX] = (byte) (i - 4);
				}
			}
		}
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey |= key;
		}

	}

	/**
	 * Tap handler for the game menu. Blocks 2 to 5 select or confirm CGame.gameMenuIndex.
	 */
	public static void doGameMenu(int x, int y, byte[] menuList) {
		for (int i = 2; i <= 5; i++) {
			tempBlock = UIdata.getBlock(9, i);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				if (CGame.gameMenuIndex == i - 2) {
					Key.m_fastCurrentKey |= 0x4000;
				} else {
					CGame.gameMenuIndex = (byte) (i - 2);
				}
			}
		}
		int key;
		key = getSureOrCannelKey(x, y);
		if (key != -1) {
			Key.m_fastCurrentKey |= key;
		}
	}

	/**
	 * Tap handler for missions. Tab blocks 2 and 3 switch tabs and rebuild the list, row blocks 11
	 * to 15 select or confirm a row on the current page, and blocks 4 and 5 act as keys 1 and 2.
	 * In the detail view only the soft buttons act.
	 */
	public static void doMission(int x, int y) {
		if (!showMissionDetail) {
			int i;
			for (i = 2; i <= 3; i++) {
				tempBlock = UIdata.getBlock(11, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock) && taskType[0] != i - 2) {
					taskType[0] = (byte) (i - 2);
					resetMission();
				}
			}
			for (i = 11; i <= 15; i++) {
				tempBlock = UIdata.getBlock(11, i);
				if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
					if (listGameMission[LIST_PARA_SCREEN_INDEX] == i - 11) {
						Key.m_fastCurrentKey |= 0x1000;
					} else {
						int tempOff = i - 11;
						// Taps on rows past the last item of the page are ignored.
						if (tempOff < getItemsOfCurPage(listGameMission)) {
							setListIndex(listGameMission,
									getListCurrentScreenIndex(listGameMission) + tempOff);
						}
					}
				}
			}

			// 上下按钮
			tempBlock = UIdata.getBlock(11, 4);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 1;
			}
			tempBlock = UIdata.getBlock(11, 5);
			if (Tools.isPointInRect_XYWH(x, y, tempBlock)) {
				Key.m_fastCurrentKey |= 2;
			}

			int key;
			key = getSureOrCannelKey(x, y);
			if (key != -1) {
				Key.m_fastCurrentKey |= key;
			}
		} else {
			int key;
			key = getSureOrCannelKey(x, y);
			if (key != -1) {
				Key.m_fastCurrentKey |= key;
			}
		}
	}

	/**
	 * Tap handler for a list drawn in a five-entry block, where entries 1 to 3 are x, y and width.
	 * A tap in the upper or lower half of scrollBlock acts as key 1 or key 2. A row tap selects
	 * that row, or sets 0x4000 if the row was already selected. Both paths reset the text-scroll
	 * timers.
	 */
	public static void doPoiontListAction(final int x, final int y, final byte list[],
			final short block[], final short scrollBlock[]) {

		byte list_page_index = list[LIST_PARA_PAGE_INDEX];
		byte list_page_item_num = list[LIST_PARA_NUM_ITEMS];
		int list_total_item_num = getListTotalItemNum(list);
		if (list_total_item_num == 0) {
			return;
		}
		if (Tools.isPointInRect_XYWH(x, y, scrollBlock)) {
			if (y < scrollBlock[1] + (scrollBlock[3] >> 1)) {
				Key.m_fastCurrentKey |= 1;
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
			} else if (y > scrollBlock[1] + (scrollBlock[3] >> 1)) {
				Key.m_fastCurrentKey |= 2;
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
			}
		} else {
			for (int i = 0; i < list_page_item_num; i++) {
				int buf_index = list_page_index * list_page_item_num + i;
				if (buf_index >= list_total_item_num) {
					return;
				}
				int buf_x = block[1];
				int buf_y = i * list[LIST_PARA_LINE_HEIGHT] + block[2];
				int buf_w = block[3];
				int buf_h = list[LIST_PARA_LINE_HEIGHT];
				short[] buf_block = { -1, (short) buf_x, (short) buf_y, (short) buf_w,
						(short) buf_h };

				if (Tools.isPointInRect_XYWH(x, y, buf_block)) {
					if (list[LIST_PARA_SCREEN_INDEX] == i) {
						Key.m_fastCurrentKey |= 0x4000; // 再次点中则确认选择
						return;
					}
					Tools.time_no_scroll = 0;
					Tools.time_scroll = 0;
					list[LIST_PARA_SCREEN_INDEX] = (byte) i;
					return;
				}
			}
		}
	}

	/**
	 * Returns 4096 for the left soft-button area, 8192 for the right one and -1 elsewhere. These
	 * are the masks that doPromptLogic reads as left and right.
	 */
	public static int getSureOrCannelKey(int x, int y) {
		int key = -1;
		if (Tools.isPointInRect_XYWH(x, y, gameUILB_208)) {
			key = 4096;
		} else if (Tools.isPointInRect_XYWH(x, y, gameUIRB_208)) {
			key = 8192;
		}
		return key;
	}

	/**
	 * Fixed areas at the left and right edges of the screen act as masks 0x1000 and 0x2000 while a
	 * prompt is open.
	 */
	public static void doPointInPromptBox(int x, int y) {
		if (Tools.isPointInRect_XYWH(x, y, new short[] { 0, 183, 50, 60 })) {
			Key.m_fastCurrentKey |= 0x1000;
		} else if (Tools.isPointInRect_XYWH(x, y, new short[] { 430, 183, 50, 50 })) {
			Key.m_fastCurrentKey |= 0x2000;
		}
	}

	/**
	 * Returns two boxes, each two characters wide and one character tall, in the bottom-left and
	 * bottom-right corners of the block. Example with SF_WIDTH 12 and SF_HEIGHT 14 on {0, 0, 480,
	 * 320}: {0, 306, 24, 14} and {456, 306, 24, 14}.
	 */
	public static short[][] getLB_RB(short[] block) {
		int charNum = 2;
		int charW = dConfig.SF_WIDTH;
		int charH = dConfig.SF_HEIGHT;
		short lb[] = new short[] { block[0], (short) (block[1] + block[3] - charH),
				(short) (charW * charNum), (short) charH };
		short rb[] = new short[] { (short) (block[0] + block[2] - charW * charNum),
				(short) (block[1] + block[3] - charH), (short) (charW * charNum), (short) charH };
		short t[][] = new short[][] { lb, rb };
		return t;
	}

	/**
	 * Moves the cursor back one item. It first moves up a row, then back one in-page offset step,
	 * then to the previous page with the offset at that page's last step. From the first item it
	 * wraps to the last.
	 */
	public static void doListUp(byte[] list) {
		if (list[LIST_PARA_SCREEN_INDEX] < 1) {
			if (list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] < 1) {
				list[LIST_PARA_PAGE_INDEX]--;
				if (list[LIST_PARA_PAGE_INDEX] < 0) {
					if (list[LIST_PARA_NUM_PAGES] == 1) {
						list[LIST_PARA_PAGE_INDEX] = (byte) (list[LIST_PARA_NUM_PAGES] - 1);
						list[LIST_PARA_SCREEN_INDEX] = (byte) (getItemsOfCurPage(list) - 1);
						list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
					} else {
						// Wrap on several pages: 12 items, 5 per page, 2 on the last page give
						// page 1, row 4 and offset 2, which is 1 * 5 + 2 + 4 = 11, the last item.
						list[LIST_PARA_PAGE_INDEX] = (byte) (list[LIST_PARA_NUM_PAGES] - 2);
						list[LIST_PARA_SCREEN_INDEX] = (byte) (getItemsOfCurPage(list) - 1);
						list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = list[LIST_PARA_NUM_ITEMS_LAST_PAGE];
					}
				} else {
					// A normal page change keeps row 0 and sets the offset to the new page's row
					// count minus one; for example, item 5 goes to page 0, offset 4, which is item
					// 4.
					list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = (byte) (getItemsOfCurPage(list) - 1);
				}
			} else {
				list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN]--;
			}
		} else {
			list[LIST_PARA_SCREEN_INDEX]--;
		}
	}

	/**
	 * Moves the cursor forward one item. It moves down a row until the last row of the page, then
	 * by in-page offset steps, then to the next page with offset 0. At or past the last item it
	 * wraps to item 0.
	 */
	public static void doListDown(byte[] list) {
		if (list[LIST_PARA_SCREEN_INDEX] > (getItemsOfCurPage(list) - 2)) {
			// Example with 5 rows per page: page 0, row 4, offset 4 is item 8, and the step gives
			// page 1, offset 0, row 4, which is item 9.
			if (list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] > (getItemsOfCurPage(list) - 2)) {
				list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
				list[LIST_PARA_PAGE_INDEX]++;
				if (getListCurrentIndex(list) >= getListTotalItemNum(list)) {
					list[LIST_PARA_SCREEN_INDEX] = 0;
					list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
					list[LIST_PARA_PAGE_INDEX] = 0;
				}
			} else {
				if (list[LIST_PARA_NUM_PAGES] == 1
						|| getListCurrentIndex(list) >= getListTotalItemNum(list) - 1) {
					list[LIST_PARA_SCREEN_INDEX] = 0;
					list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
					list[LIST_PARA_PAGE_INDEX] = 0;
				} else {
					list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN]++;
				}
			}
		} else {
			if (getListCurrentIndex(list) >= getListTotalItemNum(list) - 1) {
				list[LIST_PARA_SCREEN_INDEX] = 0;
				list[LIST_PARA_INDEX_OF_CURPAGE_IN_SCREEN] = 0;
				list[LIST_PARA_PAGE_INDEX] = 0;
			} else {
				list[LIST_PARA_SCREEN_INDEX]++;
			}
		}
	}

	/**
	 * Opens the save frame with slot 0 selected, every prompt closed and the records of both slots
	 * checked.
	 */
	public static void initSaveGame() {
		select_record = 0;
		showSavePrompt = false;
		showSaveError = false;
		showCantSave = false;
		showSaveResult = false;
		initSaveInfo(1);
		initSaveInfo(2);
	}

	public static void initSaveInfo(int recordID) {
		CGame.checkRMS(recordID);
		record_info = CGame.getRecordInfo();
	}

	/**
	 * Marks slot recordID (counted from 1) as holding a record and reloads the descriptions.
	 */
	public static void updataSaveGame(int recordID) {
		CGame.hasRecord[recordID - 1] = true;
		record_info = CGame.getRecordInfo();
	}

	/**
	 * Handles one tick of the save frame. Prompt results are polled first: after the overwrite
	 * question, SOFT_LEFT or OK saves and SOFT_RIGHT cancels. With no prompt, keys 2 and 1 pick
	 * the slot; confirm saves at once into an empty slot or asks first for a used one; and 8192 or
	 * 32768 leaves for the previous game state.
	 */
	public static void doSaveGame() {
		if (showSaveResult) {
			if (prompt_box_result > 0) {
				showSaveResult = false;
			}
		} else if (showCantSave) {
			if (prompt_box_result > 0) {
				showCantSave = false;
			}
		} else if (showSavePrompt) {
			if (prompt_box_result == PROMPT_RESULT_SOFT_LEFT
					|| prompt_box_result == PROMPT_RESULT_OK) {
				// The save and the slot update use record id select_record + 1, because slots are
				// 0 and 1 while record ids start at 1.
				if (CGame.saveToRMS("szsg_Name", select_record + 1)) {
					showSavePrompt = false;
					showSaveResult = true;
					initPromptBox("\u4fdd\u5b58\u6210\u529f\uff01", "确定", null, PROMPT_TYPE_WARN);
					updataSaveGame(select_record + 1);
				} else {
					showSavePrompt = false;
					showSaveError = true;
					initPromptBox("\u4fdd\u5b58\u65f6\u51fa\u73b0\u9519\u8bef\uff01", "确认", null, PROMPT_TYPE_WARN);
					updataSaveGame(select_record + 1);
				}
			} else if (prompt_box_result == PROMPT_RESULT_SOFT_RIGHT) {
				showSavePrompt = false;
			}
		} else if (showSaveError) {
			if (prompt_box_result > 0) {
				showSaveError = false;
			}
		} else {
			if (Key.IsKeyPressed(2)) {
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
				select_record = 1;
				Key.InitKey();
			}
			if (Key.IsKeyPressed(1)) {
				Tools.time_no_scroll = 0;
				Tools.time_scroll = 0;
				select_record = 0;
				Key.InitKey();
			}
			if (Key.IsKeyPressed(20480)) {
				if (CGame.hasRecord[select_record]) {
					showSavePrompt = true;
					initPromptBox("\u662f\u5426\u8986\u76d6\u5b58\u6863\uff1f", "覆盖", "取消", PROMPT_TYPE_WARN);
				} else {
					if (CGame.saveToRMS("szsg_Name", select_record + 1)) {
						updataSaveGame(select_record + 1);
						showSaveResult = true;
						initPromptBox("\u4fdd\u5b58\u6210\u529f\uff01", "确定", null,
								PROMPT_TYPE_WARN);
					} else {
						showSaveError = true;
						initPromptBox("\u4fdd\u5b58\u65f6\u51fa\u73b0\u9519\u8bef\uff01", "确认", null, PROMPT_TYPE_WARN);
					}
				}
				Key.InitKey();
			} else if (Key.IsKeyPressed(8192) || Key.IsKeyPressed(32768)) {// 返回
				hideCurrent();
				CGame.setState(CGame.preState);
			}
		}
	}

	/**
	 * Draws the save panel, its title and both slots. Every slot gets the four-line border, and
	 * the selected slot also gets the two-line border on top of it.
	 */
	public static void drawSaveGame(Graphics g) {
		CGame.drawMap(g);
		UIdata.drawBlock(g, 4, 1, -1);
		UIdata.drawBlock(g, 4, 7, -1);
		UIdata.drawBlock(g, 4, 8, -1);
		tempBlock = UIdata.getBlock(4, 2);// UI提示字符
		Tools.drawArtFont(g, "\u5b58\u6863", tempBlock[0]
				+ ((tempBlock[2] - g.getFont().stringWidth("\u5b58\u6863")) >> 1),
				tempBlock[1] + ((tempBlock[3] - dConfig.SF_HEIGHT) / 2), 20,
				16777215, 0);

		for (int i = 3; i <= 4; i++) {
			tempBlock = UIdata.getBlock(4, i);
			fillBlock(g, tempBlock, 1056528);// 加底色
			drawBlockEageZongSe(g, tempBlock); // 画边框
			if (select_record == i - 3) {
				drawBlockEageHuangSe(g, tempBlock); // 画选中边框
			}
			tempBlock = UIdata.getBlock(4, i + 2);
			g.setColor(16777215);
			if (select_record == i - 3) {
				Tools.drawScrollStringAuto(g, record_info[i - 3], tempBlock, 17,
						16777215, 16711680);
			} else {
				Tools.drawScrollString(g, record_info[i - 3], 0, tempBlock,
						17, 6961408, 16777215);
			}
		}
	}

	public static void exitSaveGame() {
	}

	public static void drawSceenEage(Graphics g) {
	}

	/**
	 * Four outlines, each one pixel further in and two pixels smaller, form a four-pixel frame.
	 */
	public static void drawBlockEageZongSe(Graphics g, short[] block) {
		g.setColor(4004106);
		g.drawRect(block[0], block[1], block[2], block[3]);
		g.setColor(2952963);
		g.drawRect(block[0] + 1, block[1] + 1, block[2] - 2, block[3] - 2);
		g.setColor(1049600);
		g.drawRect(block[0] + 2, block[1] + 2, block[2] - 4, block[3] - 4);
		g.setColor(1049600);
		g.drawRect(block[0] + 3, block[1] + 3, block[2] - 6, block[3] - 6);
	}

	/**
	 * Two nested outlines form a two-pixel frame.
	 */
	public static void drawBlockEageHuangSe(Graphics g, short[] block) {
		g.setColor(9496760);
		g.drawRect(block[0], block[1], block[2], block[3]);
		g.setColor(1341075);
		g.drawRect(block[0] + 1, block[1] + 1, block[2] - 2, block[3] - 2);
	}

	/**
	 * Wraps the coordinates in a block and passes them on.
	 */
	public static void drawSwimingPiontOnBlock(Graphics g, int x, int y, int w, int h, int color,
			int time) {
		drawSwimingPiontOnBlock(g, new short[] { (short) x, (short) y, (short) w, (short) h },
				color, time);
	}

	// 沿块的边框移动的小点
	public static void drawSwimingPiontOnBlock(Graphics g, short[] block, int color, int time) {
		// Draws a 2 by 2 dot at distance time along the block's outline, clockwise from the
		// top-left corner: along the top edge, down the right edge, leftward along the bottom,
		// then up the left edge. For a 10 by 5 block (perimeter 30), time 12 is on the right edge
		// at y + 2, time 20 on the bottom at x + 5, and time 28 on the left edge at y + 2.
		g.setColor(color);
		int point = time % ((block[2] + block[3]) * 2);
		if (point <= block[2]) {
			g.fillRect(block[0] + point, block[1], 2, 2);
		} else if (point <= block[2] + block[3]) {
			point -= block[2];
			g.fillRect(block[0] + block[2], block[1] + point, 2, 2);
		} else if (point <= block[2] * 2 + block[3]) {
			point = block[2] * 2 + block[3] - point;
			g.fillRect(block[0] + point, block[1] + block[3], 2, 2);
		} else if (point <= (block[2] + block[3]) * 2) {
			point = (block[2] + block[3]) * 2 - point;
			g.fillRect(block[0], block[1] + point, 2, 2);
		}
	}

	public static void initBgBuffer() {
	}

	public static void drawBuffer(int form, int begin, int end) {
	}

	/**
	 * Drops the background buffer and its Graphics.
	 */
	public static void destroyBgBuffer() {
		bgBuffer = null;
		bgGp = null;
	}
}
