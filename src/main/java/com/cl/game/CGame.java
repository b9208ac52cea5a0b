/*
 * Runs the game as a canvas whose run is posted on the main looper: logic, then repaint, every
 * FPS_RATE ms plus any slow-down. The constructor reads config, strings, scripts and animations,
 * then enters the main menu. setState switches gameState, and logic, paint and pointerPressed
 * dispatch on it; AndSms's purchase screen overlays any state through smsShown. enterLevel fills
 * objList from scenes.bin and keeps the playing hero, and getActorNear rebuilds the team lists
 * each tick. Scripts run one owner at a time, pausing for dialogue, prompts, trailers and
 * purchases. Saves hold a summary, level, tasks, hero and flagged actors.
 */
package com.cl.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.cl.activity.hjqstCMIDlet;

/**
 * The game's canvas and engine: it loads the game data, runs the state machine (logic every
 * FPS_RATE ms, then paint), turns keys and touches into Key bits, owns the level's objects and
 * teams, draws the world and the main menu, plays the music and keeps the saves.
 */
public class CGame extends Canvas implements Runnable {
	/**
	 * Set by the constructor; static code reaches the canvas through it.
	 */
	public static CGame cgame;

	/** The player's music choice, set by the opening screen before the game starts. */
	public static boolean bMusicOn;
	/**
	 * Replaced by playMusic, which releases the previous player first.
	 */
	public static MediaPlayer BGMPlayer;
	/**
	 * Copied into the cache directory on first use, because the player is given a file path.
	 */
	private static final String BGM_FILE = "start.wav";

	/** Milliseconds per logic frame. */
	public static final int FPS_RATE = 50;
	/** While above 0, each frame lasts FPS_SLOWLY_RATE * 10 ms longer. */
	public static int FPS_SLOWLY_RATE;
	/**
	 * Counts play ticks only; doPlay alone increments it.
	 */
	public static int logicTime;

	public static final byte STATE_MAIN_MENU = 2;
	public static final byte STATE_PLAY = 4;
	public static final byte STATE_GAME_OVER = 5;
	/** A menu of GameUI's frames over the world: the system menu and the screens it opens. */
	public static final byte STATE_MENU = 6;
	/** The system submenu, GameUI's game menu frame: save, load, main menu, shop. */
	public static final byte STATE_GAME_MENU = 7;
	/** The shop of purchases, opened from the system submenu. */
	public static final byte STATE_MALL = 11;
	/** The load frame from the main menu, without the world behind it. */
	public static final byte STATE_LOAD = 13;
	/** Whether AndSms's purchase screen lies over the current state. */
	public static boolean smsShown;
	/** The purchases of the shop, by AndSms type, and their names. */
	private static final byte[] MALL_TYPES = { AndSms.TYPE_BUY_DOUBLEEXP, AndSms.TYPE_BUY_DOUBLEMONEY,
			AndSms.TYPE_BUY_GRADEUP, AndSms.TYPE_BUY_MONEY, AndSms.TYPE_BUY_SKILL_POINT, AndSms.TYPE_BUY_EQUIP };
	private static final String[] MALL_NAMES = { "双倍经验", "双倍金钱", "直升十级", "2000金币", "500技能点", "龙牙套装" };
	private static final int MALL_TOP = 40;
	private static final int MALL_ROW = 32;
	/**
	 * The selected shop row, kept between visits and set by taps as well as keys.
	 */
	private static int mallIndex;
	public static byte gameState;
	/**
	 * The state before the last setState; the purchase overlay never changes it.
	 */
	public static byte preState;
	public static int systemFlag;

	/** The level's actors by actor id, followed by EXTEND_ACTOR_NUM slots for actors made in play. */
	public static XObject[] objList = new XObject[0];
	/**
	 * The spare slots at the end of objList that getExtendActorID hands out.
	 */
	private static final int EXTEND_ACTOR_NUM = 32;
	public static XHero[] heros = new XHero[0];
	public static XHero curHero;
	/**
	 * These hold objList indices; sizing them like objList means they cannot overflow, and the
	 * pActor counters give how many entries are valid.
	 */
	public static short[] actorMyTeam = new short[0];
	public static short[] actorEnemyTeam = new short[0];
	public static short[] actorMidTeam = new short[0];
	public static int pActorMyTeam;
	public static int pActorEnemyTeam;
	public static int pActorMidTeam;
	/** The area around the screen in which actors run: {x0, y0, x1, y1} in map coordinates. */
	public static short[] cameraNearScreenBox = new short[4];
	/**
	 * Pixels added on each side of the camera box to make the active area.
	 */
	private static final int NEAR_SCREEN_MARGIN = 160;

	/** Per class index: the dActorClass class id, class flags, default animation and AI id. */
	public static short[] classIDs;
	public static byte[] classFlags;
	public static short[] classAnimationIDs;
	public static short[] classAIIDs;

	/**
	 * Size of Map.mapMLGs, made once in the constructor.
	 */
	public static int mapMLGCount;
	/** Per level, the map ids it keeps loaded, in ascending order. */
	public static short[][] map_relation;
	/** Per level, the actor records of scenes.bin. */
	private static short[][][] levelActors;
	/**
	 * Index into levelActors and map_relation; hire and saveToRMS read it.
	 */
	public static int curLevelID;

	public static Animation[] animations;
	/**
	 * effectAniID, equipIconAniID and publicAniID index the animations array.
	 */
	public static int effectAniID;
	public static int equipIconAniID;
	/** The animation whose frames are the shared UI sprites of drawPublicFrame. */
	private static int publicAniID;
	public static Image imgNumber;
	public static Image imgNumber2;
	public static Image imgNumber3;
	public static Image imgNumber4;
	/**
	 * Lazy cache of the icon sheets prop0..prop7; getPropSheet takes n only in 0..7.
	 */
	private static Image[] propSheets = new Image[8];
	public static int[] SD_COLOR_TABLE;
	private static String[] gameStrings;
	/**
	 * Two texts per task, name then description: task i uses entries 2i and 2i+1.
	 */
	public static String[] strSM;
	/** Index of the help text in the game strings. */
	private static final int STR_HELP = 0;

	/**
	 * Status per task id, set by DO_TASK and tested by COND_TASK; 64 variables likewise through
	 * DO_VAR and COND_VAR.
	 */
	public static short[] systemTasks = new short[32];
	public static short[] systemVariates = new short[64];
	/**
	 * Per trailer, one byte timeline per actor, read from script.bin with trailerActors.
	 */
	public static byte[][][] m_trailers = new byte[0][][];
	public static int m_currentTrailerIndex;
	public static int m_currentTrailerFrame;
	/**
	 * Counts trailer ticks; the trailer frame is this value divided by 3, so frames advance every
	 * third tick.
	 */
	public static int m_currentTrailerFrameX3;

	public static boolean onlyDrawSomeBody;
	private static XObject[] onlyDrawObjs;
	private static int onlyDrawCount;
	/**
	 * The hit pause: while it is set doPlay freezes everything but the hero.
	 */
	public static boolean attackPause;
	/**
	 * Ticks of shake left, and its amplitude in pixels.
	 */
	private static int shakeTimer;
	private static int shakePower;

	public static boolean show_small_map;
	public static boolean show_role_name;
	public static int ui_switch;
	/**
	 * Toggled by the rocker icon in pointInPlay; the stick and attack button respond only while it
	 * is true.
	 */
	public static boolean openDummyKeyBoard;
	/**
	 * Row of the game menu, 0..3: save, load, main menu, shop.
	 */
	public static byte gameMenuIndex;
	public static String heroName = "穿越小子";
	public static boolean bHeroIsMars;
	/** The left soft key's place on the screen. */
	public static short[] SCREEN_LB = { 0, 280, 40, 40 };

	/**
	 * Save slots 1 and 2 are kept at indices 0 and 1.
	 */
	public static boolean[] hasRecord = new boolean[2];
	private static String[] recordInfo = new String[2];
	private static final String STR_NO_RECORD = "空";
	/** What readFromRMS read, for initContinueLoad to apply. */
	private static XHero loadedHero;
	/**
	 * The rest of the save: records, each an actor id with its data, ended by -1.
	 */
	private static byte[] loadedObjects;

	/** Main menu entries, drawn in fontMainMenu. */
	private static final String[] MAIN_MENU = { "新游戏", "继续游戏", "帮助", "关于", "退出" };
	/**
	 * pointerPressed maps y to rows with the same values, so drawing and touch agree.
	 */
	private static final int MENU_TOP = 110;
	private static final int MENU_ROW = 38;
	private static int mainMenuIndex;

	/** Centre of the on-screen stick and of its knob. */
	public int RockerCircleX = 70;
	public int RockerCircleY = 250;
	public float SmallRockerCircleX = 70;
	public float SmallRockerCircleY = 250;

	/**
	 * run is posted to the main thread's looper, so logic and the repaint request happen there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Guards against posting the loop twice and lets hideNotify stop it.
	 */
	private boolean running;

	public CGame() {
		cgame = this;
		try {
			// loadConfig must come first: Map.initGlobalData and mapMLGs below use map_relation
			// and mapMLGCount.
			loadConfig();
			loadStrings();
			loadScripts();
			animations = Animation.loadAll("animation.bin");
		} catch (IOException e) {
			// Unreadable data stops construction, since nothing can run without it.
			throw new IllegalStateException("game data unreadable", e);
		}
		imgNumber = Tools.loadImage("number1");
		imgNumber2 = Tools.loadImage("number2");
		imgNumber3 = Tools.loadImage("number3");
		imgNumber4 = Tools.loadImage("number4");
		// Map's tables are null only on the first canvas; later games reuse them.
		if (Map.mapMLGs == null) {
			// The map engine's tables live as long as the process, across games.
			Map.initGlobalData(map_relation.length);
			Map.mapMLGs = new ContractionMLG[mapMLGCount];
			Map.initObjDrawTable();
		}
		Goods.loadSkillInfo();
		new AndSms();
		GameUI.loadHeadUIImg();
		XHero.initShortcutBlock();
		// Entered last, since the main menu sets GameUI frames and music that need everything
		// above.
		setState(STATE_MAIN_MENU);
	}

	/** A resource shipped with the game, read whole. */
	static byte[] readResource(String name) throws IOException {
		// The name is looked up from the root of the class path.
		InputStream in = CGame.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IOException(name + " not found");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies until read reports no more bytes.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A data file, fully buffered so that read and skip take exactly what they ask for. */
	public static DataInputStream getFileStream(String name) throws IOException {
		return new DataInputStream(new ByteArrayInputStream(readResource(name)));
	}

	/**
	 * config.bin: MLG count, map relations, the class table, effect animations and name colours;
	 * then scenes.bin: the actor records of each level.
	 */
	private static void loadConfig() throws IOException {
		DataInputStream dis = getFileStream("config.bin");
		mapMLGCount = dis.readInt();
		// Counts are signed bytes, so at most 127 levels and 127 maps per level.
		map_relation = new short[dis.readByte()][];
		for (int i = 0; i < map_relation.length; i++) {
			map_relation[i] = new short[dis.readByte()];
			for (int j = 0; j < map_relation[i].length; j++) {
				map_relation[i][j] = dis.readShort();
			}
		}
		int classes = dis.readShort();
		classIDs = new short[classes];
		classFlags = new byte[classes];
		classAnimationIDs = new short[classes];
		classAIIDs = new short[classes];
		for (int i = 0; i < classes; i++) {
			classIDs[i] = dis.readShort();
			classFlags[i] = dis.readByte();
			classAnimationIDs[i] = dis.readShort();
			classAIIDs[i] = dis.readShort();
		}
		effectAniID = dis.readShort();
		equipIconAniID = dis.readShort();
		publicAniID = dis.readShort();
		SD_COLOR_TABLE = new int[dis.readByte()];
		for (int i = 0; i < SD_COLOR_TABLE.length; i++) {
			SD_COLOR_TABLE[i] = dis.readInt();
		}
		dis.close();

		dis = getFileStream("scenes.bin");
		// Each actor record is a length-prefixed array of shorts laid out by the
		// XObject.INFO_OBJ_* indices.
		levelActors = new short[dis.readByte()][][];
		for (int l = 0; l < levelActors.length; l++) {
			levelActors[l] = new short[dis.readShort()][];
			for (int a = 0; a < levelActors[l].length; a++) {
				levelActors[l][a] = new short[dis.readShort()];
				for (int k = 0; k < levelActors[l][a].length; k++) {
					levelActors[l][a][k] = dis.readShort();
				}
			}
		}
		dis.close();
	}

	/** string.bin: the game strings, then the task texts (name and description per task). */
	private static void loadStrings() throws IOException {
		DataInputStream dis = getFileStream("string.bin");
		gameStrings = new String[dis.readShort()];
		for (int i = 0; i < gameStrings.length; i++) {
			gameStrings[i] = dis.readUTF();
		}
		strSM = new String[dis.readShort()];
		for (int i = 0; i < strSM.length; i++) {
			strSM[i] = dis.readUTF();
		}
		dis.close();
	}

	public static String GetGameString(int id) {
		// An id out of range gives an empty string rather than an exception.
		return id >= 0 && id < gameStrings.length ? gameStrings[id] : "";
	}

	/** The icon sheet prop<n>.png of UIdata.drawPropFrame. */
	static Image getPropSheet(int n) {
		// Each sheet is loaded on its first request and kept.
		if (propSheets[n] == null) {
			propSheets[n] = Tools.loadImage("prop" + n);
		}
		return propSheets[n];
	}

	/** Joins two bytes of trailer data, high byte first. */
	public static short CombineShort(byte high, byte low) {
		// Masking low stops its sign from spreading: high 1 and low 0xFF give 511, not -1. A high
		// byte of 0x80 or more gives a negative short, which DO_DIALOG uses as the hero's name.
		return (short) ((high << 8) | (low & 0xFF));
	}

	// ------------------------------------------------------------------ states

	/**
	 * Enters a state. AndSms.GAME_STATE_SMS is not one: the purchase screen lies over the current
	 * state until the next setState, which AndSms makes with its result.
	 */
	public static void setState(byte state) {
		// Handled before preState is set, so the state below the overlay and its preState stay
		// unchanged.
		if (state == AndSms.GAME_STATE_SMS) {
			smsShown = true;
			return;
		}
		smsShown = false;
		preState = gameState;
		gameState = state;
		switch (state) {
		case STATE_MAIN_MENU:
			// Leaving for the menu drops any running script and every open frame.
			endScript();
			clearFrames();
			GameUI.setCurrent(GameUI.FRAME_NAME_startMainMenu);
			mainMenuIndex = 0;
			// playMusic does nothing when music is off or already playing.
			playMusic();
			break;
		case STATE_PLAY:
			clearFrames();
			// A revived hero stands again: visible, running, not dying.
			if (curHero != null && curHero.property[XObject.PRO_OBJ_HP] > 0) {
				curHero.clearFlag(XObject.FL_IN_DIE_STATE | XObject.FL_DIED);
				curHero.setFlag(XObject.FL_VISIBLE | XObject.FL_DO_LOGIC);
			}
			break;
		case STATE_GAME_MENU:
			GameUI.setCurrent(GameUI.FRAME_NAME_GAMEMENU);
			break;
		default:
			break;
		}
	}

	/** Closes every GameUI frame and the prompt box that one of them had open. */
	private static void clearFrames() {
		// Relies on each hideCurrent lowering curFrame until it is negative.
		while (GameUI.curFrame >= 0) {
			GameUI.hideCurrent();
		}
		GameUI.is_show_prompt_box = false;
	}

	/** A new game: the hero's skills start over and level 0 is entered. */
	public static void newGame() {
		// Closes the main menu's frame before the level is built.
		GameUI.hideCurrent();
		// With no hero, enterLevel takes the hero from the level data.
		curHero = null;
		Goods.initSkill();
		Arrays.fill(systemTasks, (short) 0);
		Arrays.fill(systemVariates, (short) 0);
		endScript();
		// enterLevel must run before STATE_PLAY, which touches curHero.
		enterLevel(0);
		setState(STATE_PLAY);
	}

	/**
	 * Loads a level's map and actors. The hero of the level data is used only when there is no
	 * hero yet; otherwise the playing hero takes its slot where he stands.
	 */
	static void enterLevel(int level) {
		// The maps that the level does not use are freed; Map.loadLevel reads what is missing.
		Map.destroy(level);
		// Bullets, pause, slow-down, shake and the spotlight effect are reset so that none carries
		// over into the new level.
		Bullet.destroyAll();
		attackPause = false;
		FPS_SLOWLY_RATE = 0;
		shakeTimer = 0;
		setEffectOnlyDrawSomebodyOff();
		Map.loadLevel(level);
		Map.setCurrent(level);
		curLevelID = level;
		short[][] actors = levelActors[level];
		// Actor ids index objList directly, so a record's id must be below the level's actor count
		// plus the spare slots.
		objList = new XObject[actors.length + EXTEND_ACTOR_NUM];
		actorMyTeam = new short[objList.length];
		actorEnemyTeam = new short[objList.length];
		actorMidTeam = new short[objList.length];
		for (int i = 0; i < actors.length; i++) {
			// A copy, so init cannot change levelActors; hire and later visits to the level reuse
			// the records.
			short[] record = (short[]) actors[i].clone();
			// The hero's record only gives the slot; he keeps his own state and position.
			if (classIDs[record[XObject.INFO_OBJ_CLASS_IDX]] == dActorClass.CLASS_ID_HERO && curHero != null) {
				curHero.baseInfo[XObject.INFO_OBJ_ACTOR_ID] = record[XObject.INFO_OBJ_ACTOR_ID];
				objList[record[XObject.INFO_OBJ_ACTOR_ID]] = curHero;
				continue;
			}
			XObject obj = createObject(record);
			objList[record[XObject.INFO_OBJ_ACTOR_ID]] = obj;
			if (obj instanceof XHero) {
				curHero = (XHero) obj;
			}
		}
		heros = new XHero[] { curHero };
		GameUI.setCurrentHero(curHero);
		// A level's system actor says whether the hero may attack there.
		curHero.clearFlag(XHero.FL_FLAG_CANT_ATTACK);
		for (int i = 0; i < actors.length; i++) {
			if (classIDs[actors[i][XObject.INFO_OBJ_CLASS_IDX]] == dActorClass.CLASS_ID_SYSTEM
					&& actors[i][dActorClass.Index_Param_SYSTEM_CANBEATTACK] == 0) {
				curHero.setFlag(XHero.FL_FLAG_CANT_ATTACK);
			}
		}
		// Camera, then active box, then team lists: isActive reads the box that the camera sets.
		XCamera.lookAt(curHero.getX(), curHero.getY());
		updateNearScreenBox();
		bringRecruits();
		getActorNear();
	}

	/** Builds the actor of a record, by the class id of its class index, and initialises it. */
	public static XObject createObject(short[] record) {
		XObject obj;
		// Dispatch on the class id of the record's class index; unknown ids become a generic
		// XActiveOBJ.
		switch (classIDs[record[XObject.INFO_OBJ_CLASS_IDX]]) {
		case dActorClass.CLASS_ID_HERO:
			obj = new XHero();
			break;
		case dActorClass.CLASS_ID_ENEMY:
			obj = new XEnemy();
			break;
		case dActorClass.CLASS_ID_BATTLEFIELD:
			obj = new XBattleField();
			break;
		case dActorClass.CLASS_ID_BOX:
			obj = new XBox();
			break;
		case dActorClass.CLASS_ID_TEXTBOX:
			obj = new XShowHeadDialog();
			break;
		case dActorClass.CLASS_ID_ARROWHEAD:
			obj = new XHit();
			break;
		default:
			obj = new XActiveOBJ();
			break;
		}
		// init must come before the flags and setAction, which work on the initialised object.
		obj.init(record);
		obj.setFlag(XObject.FL_CREATE);
		obj.setAction();
		// A boss's death wins the fight and plays slowly.
		obj.havePlayWinScript = obj.checkClassFlag(XObject.FL_CLASS_IS_BOSS);
		return obj;
	}

	/** The class index of a class id, or -1. */
	public static short getClassIDX(short classId) {
		// Linear search; the first matching index wins.
		for (short i = 0; i < classIDs.length; i++) {
			if (classIDs[i] == classId) {
				return i;
			}
		}
		return -1;
	}

	public static XObject getObject(int id) {
		return id >= 0 && id < objList.length ? objList[id] : null;
	}

	/** A free slot among those kept for actors made in play, or -1. */
	public static int getExtendActorID() {
		// Only the last EXTEND_ACTOR_NUM slots are searched.
		for (int i = objList.length - EXTEND_ACTOR_NUM; i < objList.length; i++) {
			if (objList[i] == null) {
				return i;
			}
		}
		return -1;
	}

	/** Puts an actor made in play into the level: a free slot and the team its class names. */
	public static void addObjectToTeam(XObject o) {
		int id = getExtendActorID();
		// When every spare slot is taken the actor is dropped; the team lists pick it up at the
		// next getActorNear.
		if (id >= 0) {
			o.baseInfo[XObject.INFO_OBJ_ACTOR_ID] = (short) id;
			objList[id] = o;
		}
	}

	/** Collects the living actors that run (near the screen or always) into the team lists. */
	public static void getActorNear() {
		// The lists are rebuilt from nothing on every call.
		pActorMyTeam = pActorEnemyTeam = pActorMidTeam = 0;
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o == null || o.isDie() || !isActive(o)) {
				continue;
			}
			// My team is tested first, so an actor with both flags counts as mine.
			if (o.checkClassFlag(XObject.FL_CLASS_IS_MYTEAM)) {
				actorMyTeam[pActorMyTeam++] = (short) i;
			} else if (o.checkClassFlag(XObject.FL_CLASS_IS_ENEMY) || o.checkClassFlag(XObject.FL_CLASS_IS_BOSS)) {
				actorEnemyTeam[pActorEnemyTeam++] = (short) i;
			} else if (o.checkClassFlag(XObject.FL_CLASS_IS_GOODS)) {
				actorMidTeam[pActorMidTeam++] = (short) i;
			}
		}
	}

	/** An actor runs while its logic flag is set and it is global or near the screen. */
	private static boolean isActive(XObject o) {
		// Dead actors are not excluded here; getActorNear and others test isDie separately.
		return o.checkFlag(XObject.FL_DO_LOGIC)
				&& (o.checkFlag(XObject.FL_GLOBAL_LOGIC) || Tools.isPointInRect_XYXY(o.getX(), o.getY(), cameraNearScreenBox));
	}

	private static void updateNearScreenBox() {
		// With a camera box of {0, 0, 480, 320}, the active box is {-160, -160, 640, 480}.
		cameraNearScreenBox[0] = (short) (XCamera.camera_box[0] - NEAR_SCREEN_MARGIN);
		cameraNearScreenBox[1] = (short) (XCamera.camera_box[1] - NEAR_SCREEN_MARGIN);
		cameraNearScreenBox[2] = (short) (XCamera.camera_box[2] + NEAR_SCREEN_MARGIN);
		cameraNearScreenBox[3] = (short) (XCamera.camera_box[3] + NEAR_SCREEN_MARGIN);
	}

	// ------------------------------------------------------------------ scripts

	/** Task status: 0 not given, 99 done but not handed in, 100 completed; other values in progress. */
	public static final int TASK_DONE = 99;
	public static final int TASK_COMPLETED = 100;

	/** Tasks given and not completed, in id order. */
	public static int[] getActiveTaskId() {
		return taskIds(false);
	}

	/** Completed tasks, in id order. */
	public static int[] getSubTaskId() {
		return taskIds(true);
	}

	private static int[] taskIds(boolean completed) {
		int n = 0;
		int[] ids = new int[systemTasks.length];
		// Tasks without both texts are left out: with 10 task texts only tasks 0..4 are listed.
		for (int i = 0; i < systemTasks.length && i * 2 + 1 < strSM.length; i++) {
			// The active list includes status 99, done but not handed in.
			if (systemTasks[i] != 0 && (systemTasks[i] == TASK_COMPLETED) == completed) {
				ids[n++] = i;
			}
		}
		// Trimmed to the number found.
		int[] result = new int[n];
		System.arraycopy(ids, 0, result, 0, n);
		return result;
	}

	/**
	 * The scripts of script.bin, by script id: per sub-script its conditions and its actions,
	 * each a byte record {type, parameters...}; two-byte parameters are high byte first.
	 */
	private static byte[][][][] scriptConditions;
	/**
	 * Sub-script k's conditions and actions sit at the same [id][k] in both arrays.
	 */
	private static byte[][][][] scriptActions;
	/** Per trailer, the actor id that plays each timeline. */
	private static short[][] trailerActors;

	public static final byte COND_TALK = 1;
	public static final byte COND_ENTER = 2;
	public static final byte COND_TASK = 3;
	public static final byte COND_VAR = 4;
	public static final byte COND_STATE = 5;
	public static final byte DO_DIALOG = 1;
	public static final byte DO_TASK = 2;
	public static final byte DO_VAR = 3;
	public static final byte DO_MONEY = 4;
	public static final byte DO_SKILL = 5;
	public static final byte DO_TRAILER = 6;
	public static final byte DO_LEVEL = 7;
	public static final byte DO_ITEM = 8;
	public static final byte DO_SHOP = 9;
	public static final byte DO_HIRE = 10;
	public static final byte DO_BUY = 11;
	private static final String STR_NO_MONEY = "金币不足";
	private static final String STR_TEAM_FULL = "人数已满";

	/** While a dialogue line is shown: the script state. */
	public static final byte STATE_DIALOG = 9;
	/** While a script asks a question in the prompt box over the world. */
	public static final byte STATE_PROMPT = 10;
	/** While a trailer plays. */
	public static final byte STATE_TRAILER = 12;
	/** How near the hero must stand to talk. */
	private static final int TALK_DISTANCE = 48;

	/** The object whose script runs, one at a time, and whether its current action has begun. */
	private static XObject scriptOwner;
	/**
	 * Lets a waiting action do its start once and then be polled on each later call.
	 */
	private static boolean actionBegun;
	/** The object the player talks to this tick. */
	private static XObject talkTarget;
	private static String dialogName;
	private static int dialogFace;
	private static String dialogText;
	private static int dialogType;

	private static void loadScripts() throws IOException {
		DataInputStream dis = getFileStream("script.bin");
		// script.bin: a script count, then per script a byte count of sub-scripts, each with its
		// condition and action records, then the trailers.
		int n = dis.readShort();
		scriptConditions = new byte[n][][][];
		scriptActions = new byte[n][][][];
		for (int i = 0; i < n; i++) {
			int subs = dis.readByte();
			scriptConditions[i] = new byte[subs][][];
			scriptActions[i] = new byte[subs][][];
			for (int k = 0; k < subs; k++) {
				scriptConditions[i][k] = readRecords(dis);
				scriptActions[i][k] = readRecords(dis);
			}
		}
		m_trailers = new byte[dis.readByte()][][];
		trailerActors = new short[m_trailers.length][];
		for (int t = 0; t < m_trailers.length; t++) {
			m_trailers[t] = new byte[dis.readByte()][];
			trailerActors[t] = new short[m_trailers[t].length];
			for (int k = 0; k < m_trailers[t].length; k++) {
				trailerActors[t][k] = dis.readShort();
				m_trailers[t][k] = new byte[dis.readShort()];
				dis.readFully(m_trailers[t][k]);
			}
		}
		dis.close();
	}

	private static byte[][] readRecords(DataInputStream dis) throws IOException {
		// Each record has a byte length, so records are at most 127 bytes.
		byte[][] records = new byte[dis.readByte()][];
		for (int i = 0; i < records.length; i++) {
			records[i] = new byte[dis.readByte()];
			dis.readFully(records[i]);
		}
		return records;
	}

	/** Sets up an object's script state: no script running, and the tasks it gives or takes in. */
	public static void initObjectScript(XObject o) {
		o.initScriptInfo();
		o.isInScriptRunning = false;
		o.m_timelineIndex = -1;
		int id = o.baseInfo[XObject.INFO_OBJ_SCRIPT_ID];
		// A negative script id means the object has no script and the loop is skipped.
		for (int k = 0; id >= 0 && k < scriptActions[id].length; k++) {
			// Only a talk gives a task or takes it in, so only the talked-to wear its marker.
			boolean talk = false;
			for (int c = 0; c < scriptConditions[id][k].length; c++) {
				talk |= scriptConditions[id][k][c][0] == COND_TALK;
			}
			for (int a = 0; talk && a < scriptActions[id][k].length; a++) {
				byte[] act = scriptActions[id][k][a];
				// The list holds task ids as strings; a task already listed is not added twice.
				if (act[0] == DO_TASK && !o.vTaskList.contains(String.valueOf(act[1]))) {
					o.vTaskList.addElement(String.valueOf(act[1]));
				}
			}
		}
	}

	/**
	 * Starts the first sub-script of the object's script whose conditions all hold, unless another
	 * script runs. Whether a talk would start one is kept in hasWord.
	 */
	public static void scanScript(XObject o) {
		int id = o.baseInfo[XObject.INFO_OBJ_SCRIPT_ID];
		// Reset on every scan, so the marker follows the current conditions.
		o.hasWord = false;
		for (int k = 0; k < scriptConditions[id].length; k++) {
			byte[][] conditions = scriptConditions[id][k];
			boolean talk = false, met = true;
			// Stops at the first failing condition. A COND_TALK counts as met here; its real test
			// is o == talkTarget below.
			for (int c = 0; c < conditions.length && met; c++) {
				talk |= conditions[c][0] == COND_TALK;
				met = conditions[c][0] == COND_TALK || holds(o, conditions[c]);
			}
			// Set even while another script runs, so the marker shows and findTalkTarget can pick
			// this object.
			if (met && talk) {
				o.hasWord = true;
			}
			// Sub-scripts are tried in order and the first that qualifies starts; nothing starts
			// while scriptOwner is set.
			if (met && (!talk || o == talkTarget) && scriptOwner == null) {
				o.scanStartSubScriptID = (short) k;
				o.currentConditions = conditions;
				o.currentConducts = scriptActions[id][k];
				o.conditionIndex = 0;
				o.isInScriptRunning = true;
				scriptOwner = o;
				actionBegun = false;
				return;
			}
		}
	}

	/**
	 * Unknown condition types are false, so a sub-script that has one never starts.
	 */
	private static boolean holds(XObject o, byte[] c) {
		switch (c[0]) {
		case COND_ENTER:
			return o.isInActiveArea(curHero);
		case COND_TASK:
			// Status values are compared with bytes, so statuses must lie in -128..127 to match;
			// 99 and 100 fit.
			return systemTasks[c[1]] == c[2];
		case COND_VAR:
			return systemVariates[c[1]] == c[2];
		case COND_STATE:
			return o.cutInState == c[1];
		default:
			return false;
		}
	}

	/**
	 * OK or a tap on an actor with a script, near the hero, is a talk to him: it is taken from
	 * the hero so that he does not attack.
	 */
	private static void findTalkTarget(int tapX, int tapY) {
		talkTarget = null;
		// Returns when neither OK (bits 16384 or 128) nor a tap came, or when the hero may not
		// scan scripts now.
		if (!Key.IsKeyPressed(16384 | 128) && tapX < 0 || !curHero.canScanScript()) {
			return;
		}
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			// hasWord comes from the object's last scan, so only objects with a talk ready can be
			// chosen.
			if (o != null && o != curHero && o.baseInfo[XObject.INFO_OBJ_SCRIPT_ID] >= 0 && o.hasWord
					&& near(o.getX(), o.getY(), curHero.getX(), curHero.getY(), TALK_DISTANCE)
					&& (tapX < 0 || near(tapX, tapY, o.getX(), o.getY() - 20, 24))) {
				talkTarget = o;
				// Clearing the keys stops the hero from attacking with the same press.
				Key.InitKey();
				return;
			}
		}
	}

	/** Runs the script's actions until one has to wait or the script ends. */
	private static void runScript() {
		XObject o = scriptOwner;
		while (o.conditionIndex < o.currentConducts.length) {
			// A waiting action returns with conditionIndex unchanged, so the next call resumes it
			// with actionBegun still true.
			if (!act(o.currentConducts[o.conditionIndex])) {
				return;
			}
			// The next action begins afresh.
			actionBegun = false;
			o.conditionIndex++;
			// DO_LEVEL ends the script and scriptOwner changes, so the loop must stop.
			if (scriptOwner != o) {
				return;
			}
		}
		// Every action has run.
		endScript();
	}

	/** Ends the running script, if any. */
	private static void endScript() {
		if (scriptOwner != null) {
			scriptOwner.isInScriptRunning = false;
			scriptOwner = null;
		}
	}

	/** One action; false while it waits (a dialogue line, a trailer). */
	private static boolean act(byte[] a) {
		switch (a[0]) {
		case DO_DIALOG:
			if (!actionBegun) {
				actionBegun = true;
				int name = CombineShort(a[1], a[2]);
				// A negative name id shows the hero's name.
				dialogName = name < 0 ? heroName : GetGameString(name);
				dialogFace = a[3];
				dialogText = GetGameString(CombineShort(a[4], a[5]));
				dialogType = a[6] == 0 ? GameUI.FRAME_POS_DIALOG_LEFT : GameUI.FRAME_POS_DIALOG_RIGHT;
				setState(STATE_DIALOG);
			}
			// False on the first call, since STATE_DIALOG was just set; doDialog leaves it and
			// calls runScript again, which then goes on.
			return gameState != STATE_DIALOG;
		case DO_TASK:
			systemTasks[a[1]] = a[2];
			return true;
		case DO_VAR:
			systemVariates[a[1]] = a[2];
			return true;
		case DO_MONEY:
			curHero.addMoney(CombineShort(a[1], a[2]));
			curHero.addSubHPShow(0, "金" + CombineShort(a[1], a[2]));
			return true;
		case DO_SKILL:
			// Raised only while the skill is not yet usable, so running the script again does not
			// raise it further.
			if (!Goods.isSkillUsable(a[1])) {
				Goods.upSkillLevel(a[1]);
			}
			return true;
		case DO_TRAILER:
			if (!actionBegun) {
				actionBegun = true;
				startTrailer(a[1]);
			}
			return gameState != STATE_TRAILER;
		case DO_LEVEL:
			// The script ends first, and the hero is moved before enterLevel so the new camera
			// looks at where he stands.
			endScript();
			curHero.setXY(CombineShort(a[2], a[3]), CombineShort(a[4], a[5]));
			enterLevel(a[1]);
			setState(STATE_PLAY);
			return true;
		case DO_ITEM:
			Goodsx g = Goodsx.createGoods(a[1], a[2]);
			// The name pops up only when the bag accepted the goods.
			if (a[1] == Goods.TYPE_EQUIP ? curHero.addAEquip(g) : curHero.addAItem(g)) {
				curHero.addSubHPShow(0, g.getName());
			}
			return true;
		case DO_SHOP:
			// The shop's back returns to play: its preState.
			GameUI.setCurrentHero(curHero);
			GameUI.setShopType(a[1]);
			setState(STATE_MENU);
			GameUI.setCurrent(GameUI.FRAME_NAME_EQUIP_SHOP);
			return true;
		case DO_BUY:
			// The way on needs the purchase; without it the script stops here.
			if (AndSms.isHavaBuy[a[1]]) {
				return true;
			}
			if (!actionBegun) {
				actionBegun = true;
				offer(a[1]);
			}
			// runScript is not called while the overlay is up, because logic returns early. Once
			// AndSms sets a state, the next doPlay asks again: bought goes on, otherwise the
			// script ends here. A refused offer, shown as a prompt, ends it at once.
			if (!smsShown) {
				endScript();
			}
			return false;
		case DO_HIRE:
			int price = CombineShort(a[1], a[2]);
			if (!actionBegun) {
				actionBegun = true;
				GameUI.initPromptBox("雇佣一名佣兵需要" + price + "金，是否雇佣？", "是", "否", GameUI.PROMPT_TYPE_WARN);
				setState(STATE_PROMPT);
			}
			// While the prompt is open the action waits; the STATE_PROMPT branch of logic calls
			// runScript once the box closes.
			if (gameState == STATE_PROMPT) {
				return false;
			}
			// Only the left soft key or OK confirms; any other answer goes on without hiring.
			if (GameUI.prompt_box_result == GameUI.PROMPT_RESULT_SOFT_LEFT
					|| GameUI.prompt_box_result == GameUI.PROMPT_RESULT_OK) {
				hire(price, a[3], a[4]);
			}
			return true;
		default:
			return true;
		}
	}

	/**
	 * Hires a mercenary made from the record of an actor of the level: the hero pays, keeps the
	 * record with its people count and its key, and his recruits are brought into the scene.
	 */
	private static void hire(int price, int people, int template) {
		// Money is checked before room; nothing is paid when either check fails.
		if (curHero.getCurrentMoney() < price) {
			curHero.addSubHPShow(0, STR_NO_MONEY);
			return;
		}
		if (curHero.property[XHero.PRO_HERO_PEOPLE] + people > curHero.property[XHero.PRO_HERO_MAXPEOPLE]) {
			curHero.addSubHPShow(0, STR_TEAM_FULL);
			return;
		}
		curHero.addMoney(-price);
		short[] base = levelActors[curLevelID][template];
		// The template record is extended by two shorts: the people count and the recruit's key.
		short[] record = new short[base.length + 2];
		System.arraycopy(base, 0, record, 0, base.length);
		record[base.length] = (short) people;
		// The key is the pre-incremented counter, so the first hire gets key 1.
		record[base.length + 1] = (short) ++curHero.hsPeopleCount;
		curHero.hsPeopleList.put(String.valueOf(record[base.length + 1]), record);
		curHero.addPepNum(people);
		bringRecruits();
	}

	/** The hero's recruits in the scene: those there are replaced by all of his list. */
	private static void bringRecruits() {
		for (int i = 0; i < objList.length; i++) {
			// Recruits already in the scene are dropped before addPepToScene places the hero's
			// list.
			if (objList[i] instanceof XEnemy && objList[i].property[XEnemy.PRO_ACTIVE_BY_BUY] > 0) {
				objList[i] = null;
			}
		}
		curHero.addPepToScene();
	}

	/** Puts the actors of a trailer on their timelines and plays it. */
	private static void startTrailer(int index) {
		m_currentTrailerIndex = index;
		m_currentTrailerFrameX3 = 0;
		m_currentTrailerFrame = 0;
		for (int k = 0; k < trailerActors[index].length; k++) {
			// Trailer actor ids index objList directly, so those actors must exist in the current
			// level.
			XObject o = objList[trailerActors[index][k]];
			o.m_timelineIndex = k;
			o.m_currentKeyFrameIndex = 0;
		}
		setState(STATE_TRAILER);
	}

	/** A trailer tick: the frame counter advances and the actors follow their keyframes. */
	private static void doTrailer() {
		m_currentTrailerFrameX3++;
		m_currentTrailerFrame = m_currentTrailerFrameX3 / 3;
		boolean playing = false;
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o != null && o.m_timelineIndex >= 0) {
				o.UpdateTrailer();
				o.updateAnimation();
				// An actor whose timeline index is still 0 or more keeps the trailer playing.
				playing |= o.m_timelineIndex >= 0;
			}
		}
		if (!playing) {
			// Back to play; doPlay resumes the waiting DO_TRAILER through runScript.
			setState(STATE_PLAY);
		}
	}

	/** Dialogue: OK or a tap goes on. */
	private static void doDialog() {
		updateAnimations();
		// 20480 is OK (16384) with the left soft key (4096); 128 is key 5. A tap sends 16384.
		if (Key.IsKeyPressed(20480 | 128)) {
			Key.InitKey();
			// The state changes first, so the DO_DIALOG action sees it is no longer shown and goes
			// on.
			setState(STATE_PLAY);
			runScript();
		}
	}

	private static void paintDialog(Graphics g) {
		drawMap(g);
		GameUI.showDialog(g, dialogType);
		// UIdata blocks are read as x, y, w, h; the plate is on the side of the dialog type.
		short[] plate = UIdata.getBlock(3, dialogType == GameUI.FRAME_POS_DIALOG_LEFT ? 7 : 4);
		short[] box = UIdata.getBlock(3, 2);
		drawPublicFrame(g, (byte) 0, dialogFace, plate[0] + 12, plate[1] + plate[3] / 2, false);
		CLFont.fontDlg.drawString(g, dialogName, plate[0] + 24, plate[1] + (plate[3] - CLFont.fontDlg.getSize()) / 2, 0);
		// Characters per line are (width − 16) / (font size + 1): a 316 px box with size 15 gives
		// 18.
		Vector lines = Tools.wrap(dialogText, (box[2] - 16) / (CLFont.fontDlg.getSize() + 1));
		for (int i = 0; i < lines.size(); i++) {
			CLFont.fontDlg.drawString(g, (String) lines.elementAt(i), box[0] + 8, box[1] + 8 + i * (CLFont.fontDlg.getSize() + 4), 0);
		}
	}

	// ------------------------------------------------------------------ loop

	protected void showNotify() {
		// Posts the first frame only if the loop is not already running.
		if (!running) {
			running = true;
			handler.postDelayed(this, FPS_RATE);
		}
	}

	protected void hideNotify() {
		running = false;
		// Drops the pending frame, so nothing runs while hidden.
		handler.removeCallbacks(this);
	}

	/** One frame: logic, then paint. The loop ends once the MIDlet has dropped this game. */
	public void run() {
		if (!running || hjqstCMIDlet.display != this) {
			// Cleared so that a later showNotify can start the loop again.
			running = false;
			return;
		}
		logic();
		repaint();
		// Each unit of FPS_SLOWLY_RATE adds 10 ms: a rate of 3 gives 80 ms frames.
		handler.postDelayed(this, FPS_RATE + FPS_SLOWLY_RATE * 10);
	}

	private void logic() {
		// Keys are updated before anything reads them this tick.
		Key.update();
		if (smsShown) {
			// While the purchase screen is up, only its keys are handled: OK or left soft sends 6,
			// right soft or 32768 sends 7.
			if (Key.IsKeyPressed(20480)) {
				AndSms.key_Message(6);
			} else if (Key.IsKeyPressed(8192 | 32768)) {
				AndSms.key_Message(7);
			}
			return;
		}
		// Prompt logic runs before the state, so the state sees a box closed in this tick.
		if (GameUI.is_show_prompt_box) {
			GameUI.doPromptLogic();
		}
		switch (gameState) {
		case STATE_MAIN_MENU:
			doMainMenu();
			break;
		case STATE_PLAY:
			doPlay();
			break;
		case STATE_GAME_MENU:
			GameUI.doLogic();
			doGameMenu();
			break;
		case STATE_DIALOG:
			doDialog();
			break;
		case STATE_MALL:
			doMall();
			break;
		case STATE_PROMPT:
			updateAnimations();
			if (!GameUI.is_show_prompt_box) {
				setState(STATE_PLAY);
				runScript();
			}
			break;
		case STATE_TRAILER:
			doTrailer();
			break;
		case STATE_GAME_OVER:
			// OK, left soft or right soft go back to the main menu.
			if (Key.IsKeyPressed(20480 | 8192)) {
				Key.InitKey();
				setState(STATE_MAIN_MENU);
			}
			break;
		default:
			GameUI.doLogic();
			break;
		}
	}

	private static void doMainMenu() {
		// Help and about only close with back; the menu keys are ignored there.
		if (GameUI.curFrame == GameUI.FRAME_NAME_startMainMenu_help
				|| GameUI.curFrame == GameUI.FRAME_NAME_startMainMenu_about) {
			if (Key.IsKeyPressed(8192 | 32768)) {
				GameUI.hideCurrent();
				Key.InitKey();
			}
			return;
		}
		if (Key.IsKeyPressed(1)) {
			// Adding length − 1 steps up without a negative remainder: from 0 it wraps to 4.
			mainMenuIndex = (mainMenuIndex + MAIN_MENU.length - 1) % MAIN_MENU.length;
		} else if (Key.IsKeyPressed(2)) {
			mainMenuIndex = (mainMenuIndex + 1) % MAIN_MENU.length;
		} else if (Key.IsKeyPressed(20480)) {
			Key.InitKey();
			selectMainMenu(mainMenuIndex);
		}
	}

	/**
	 * Shared by keys and touch; the index is stored so the highlight follows taps.
	 */
	private static void selectMainMenu(int item) {
		mainMenuIndex = item;
		switch (item) {
		case 0:
			newGame();
			break;
		case 1:
			setState(STATE_LOAD);
			GameUI.setCurrent(GameUI.FRAME_NAME_LOAD);
			break;
		case 2:
			GameUI.setCurrent(GameUI.FRAME_NAME_startMainMenu_help);
			break;
		case 3:
			GameUI.setCurrent(GameUI.FRAME_NAME_startMainMenu_about);
			break;
		default:
			stopMusic();
			// Music is stopped before the app is destroyed.
			hjqstCMIDlet.midlet.destroyApp(true);
			break;
		}
	}

	/** Game menu keys: up and down choose, OK acts, back returns to the system menu. */
	private static void doGameMenu() {
		// Keys act only on the game menu frame itself and not while a prompt is open.
		if (GameUI.curFrame != GameUI.FRAME_NAME_GAMEMENU || GameUI.is_show_prompt_box) {
			return;
		}
		if (Key.IsKeyPressed(1)) {
			// Adding 3 mod 4 steps up one row and wraps from 0 to 3.
			gameMenuIndex = (byte) ((gameMenuIndex + 3) % 4);
		} else if (Key.IsKeyPressed(2)) {
			gameMenuIndex = (byte) ((gameMenuIndex + 1) % 4);
		} else if (Key.IsKeyPressed(20480)) {
			Key.InitKey();
			switch (gameMenuIndex) {
			case 0:
				setState(STATE_MENU);
				GameUI.setCurrent(GameUI.FRAME_NAME_SAVE_GAME);
				break;
			case 1:
				setState(STATE_MENU);
				GameUI.setCurrent(GameUI.FRAME_NAME_LOAD);
				break;
			case 2:
				setState(STATE_MAIN_MENU);
				break;
			default:
				setState(STATE_MALL);
				break;
			}
		} else if (Key.IsKeyPressed(8192 | 32768)) {
			Key.InitKey();
			GameUI.hideCurrent();
			openSystemMenu();
		}
	}

	/** The purchases: up and down choose, OK offers one unless it was bought, back returns. */
	private static void doMall() {
		// The already-bought prompt blocks the shop's keys until it is closed.
		if (GameUI.is_show_prompt_box) {
			return;
		}
		if (Key.IsKeyPressed(1)) {
			mallIndex = (mallIndex + MALL_TYPES.length - 1) % MALL_TYPES.length;
		} else if (Key.IsKeyPressed(2)) {
			mallIndex = (mallIndex + 1) % MALL_TYPES.length;
		} else if (Key.IsKeyPressed(20480)) {
			Key.InitKey();
			offer(MALL_TYPES[mallIndex]);
		} else if (Key.IsKeyPressed(8192 | 32768)) {
			Key.InitKey();
			setState(STATE_GAME_MENU);
		}
	}

	/** Shows the purchase screen for a type, or says that it was bought already. */
	private static void offer(byte type) {
		// True means the purchase screen is shown; false means it was bought already.
		if (AndSms.into_Message(type, true)) {
			setState(AndSms.GAME_STATE_SMS);
		} else {
			GameUI.initPromptBox("已经购买过了", "确定", null, GameUI.PROMPT_TYPE_WARN);
		}
	}

	private static void paintMall(Graphics g) {
		drawMap(g);
		g.setClip(0, 0, 480, 320);
		g.setColor(0xE8D8B0);
		g.fillRect(140, MALL_TOP - 10, 200, MALL_ROW * MALL_TYPES.length + 16);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		for (int i = 0; i < MALL_TYPES.length; i++) {
			int y = MALL_TOP + i * MALL_ROW;
			// The selected row is highlighted, bought ones are grey and the rest are plain.
			g.setColor(i == mallIndex ? 0xFFE070 : AndSms.isHavaBuy[MALL_TYPES[i]] ? 0x909090 : 0xD0C098);
			g.fillRect(150, y, 180, MALL_ROW - 4);
			g.setColor(0x000000);
			// The name is centred in the row, whose height is MALL_ROW − 4.
			g.drawString(MALL_NAMES[i], 240, y + (MALL_ROW - 4 - dConfig.SF_HEIGHT) / 2, Graphics.TOP | Graphics.HCENTER);
		}
		drawButton(g, "确定", "返回");
	}

	/** The system menu over the world: attributes, bag, skills, system. */
	private static void openSystemMenu() {
		setState(STATE_MENU);
		GameUI.setCurrent(GameUI.FRAME_NAME_GAMEMENU_SYSTEM);
	}

	private static void doPlay() {
		// Left soft opens the system menu and right soft the mission frame, each ending the tick.
		if (Key.IsKeyPressed(4096)) {
			Key.InitKey();
			openSystemMenu();
			return;
		}
		if (Key.IsKeyPressed(8192)) {
			Key.InitKey();
			setState(STATE_MENU);
			GameUI.setCurrent(GameUI.FRAME_NAME_GAMEMENU_MISSION);
			return;
		}
		logicTime++;
		// The talk target is found before any actor acts, and the tap is used up in this tick.
		findTalkTarget(tapX, tapY);
		tapX = -1;
		// A hit pause lasts while the hero stands on the delay frame that began it.
		if (attackPause && !curHero.isDelay()) {
			attackPause = false;
		}
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o == null || !isActive(o)) {
				continue;
			}
			// A hit pause freezes the world, but the hero runs on so that he can end it.
			if (!attackPause) {
				o.updateAnimation();
			}
			if (o == curHero || !attackPause) {
				o.action();
			}
			// A winning death holds its last frame for PlayerWinDelay ticks, then ends.
			// Its drops fell when the action first ended, so it ends here and not through doDie.
			if (o.PlayerWinDelay > 0 && o.checkFlag(XObject.FL_FREEZE_SQUENCE) && --o.PlayerWinDelay == 0) {
				o.clearFlag(XObject.FL_FREEZE_SQUENCE | XObject.FL_IN_DIE_STATE | XObject.FL_DO_LOGIC | XObject.FL_VISIBLE);
				o.setFlag(XObject.FL_DIED);
			}
		}
		// No later code in the tick may treat a stale target as a talk.
		talkTarget = null;
		if (!attackPause) {
			Bullet.action();
		}
		if (scriptOwner != null) {
			// After the actors, so a script started this tick takes its first steps now.
			runScript();
		}
		// The camera follows the hero, then the active box and team lists are rebuilt for the next
		// tick.
		XCamera.lookAt(curHero.getX(), curHero.getY());
		updateNearScreenBox();
		getActorNear();
		if (shakeTimer > 0) {
			shakeTimer--;
			// The sign alternates with the timer: a power of 4 shakes +4, −4, +4 … until it
			// reaches 0.
			XCamera.setShake((shakeTimer & 1) == 0 ? shakePower : -shakePower, 0);
		} else {
			XCamera.setShake(0, 0);
		}
		// Checked last, after everything else has acted this tick.
		if (curHero.isDie()) {
			// Death offers a revive; refusing it is the end of the game.
			AndSms.into_Message(AndSms.TYPE_BUY_LIVE, false);
			setState(AndSms.GAME_STATE_SMS);
		}
	}

	/** The world's animations go on while it waits for the player. */
	private static void updateAnimations() {
		for (int i = 0; i < objList.length; i++) {
			if (objList[i] != null && isActive(objList[i])) {
				objList[i].updateAnimation();
			}
		}
	}

	// ------------------------------------------------------------------ effects

	/** Shakes the screen by power pixels for the given milliseconds. */
	public static void setEffectShakeScreen(int power, int time) {
		shakePower = power;
		// Milliseconds become ticks: 500 ms gives 10; under 50 ms gives none.
		shakeTimer = time / FPS_RATE;
	}

	/** Darkens the world and draws only the first count of objs. */
	public static void setEffectOnlyDrawSomebodyOn(XObject[] objs, int count) {
		onlyDrawSomeBody = true;
		// The array is kept, not copied; later changes to it show on screen.
		onlyDrawObjs = objs;
		onlyDrawCount = count;
	}

	public static void setEffectOnlyDrawSomebodyOff() {
		onlyDrawSomeBody = false;
		onlyDrawObjs = null;
	}

	// ------------------------------------------------------------------ drawing

	protected void paint(Graphics g) {
		// The screen is drawn as a fixed 480×320 area.
		g.setClip(0, 0, 480, 320);
		// The purchase screen replaces every other drawing.
		if (smsShown) {
			AndSms.draw_Message(g, 480, 320);
			return;
		}
		switch (gameState) {
		case STATE_MAIN_MENU:
			paintMainMenu(g);
			break;
		case STATE_PLAY:
			drawMap(g);
			GameUI.showGameRunUI(g, 0);
			for (int i = 0; i < objList.length; i++) {
				// Every boss in the level shows its HP bar during play.
				if (objList[i] != null && objList[i].checkClassFlag(XObject.FL_CLASS_IS_BOSS)) {
					objList[i].showHPOnHead(g, 0, 0);
				}
			}
			break;
		case STATE_DIALOG:
			paintDialog(g);
			break;
		case STATE_MALL:
			paintMall(g);
			break;
		case STATE_TRAILER:
		case STATE_PROMPT:
			drawMap(g);
			break;
		case STATE_GAME_OVER:
			drawMap(g);
			g.setClip(0, 0, 480, 320);
			g.setColor(0x000000);
			g.fillRect(0, 120, 480, 80);
			Tools.drawArtFont(g, "游戏结束", 240, 152, Graphics.TOP | Graphics.HCENTER, 0xFF4040, 0xFFFFFF);
			drawButton(g, "确定", "");
			break;
		default:
			GameUI.paint(g);
			break;
		}
		// The prompt box is drawn last, over any state.
		if (GameUI.is_show_prompt_box) {
			GameUI.showPromptBox(g);
		}
	}

	/** The world as it stands: map, buildings, actors and bullets in drawing order. */
	public static void drawMap(Graphics g) {
		g.setClip(0, 0, 480, 320);
		// The draw table is rebuilt on every paint from visible actors that have not died, each
		// with its layer.
		Map.clearObjDrawTable();
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o != null && o.checkFlag(XObject.FL_VISIBLE) && !o.checkFlag(XObject.FL_DIED)) {
				Map.insertDrawObject((short) i, Map.NODE_TYPE_OBJ, o.getX(), o.getY(), o.baseInfo[XObject.INFO_OBJ_LAYER]);
			}
		}
		Bullet.updateBulletDrawPosInfo();
		// Map.paint draws tiles and the table's nodes relative to the camera.
		Map.paint(g, XCamera.getCameraX(), XCamera.getCameraY());
		for (int i = 0; i < objList.length; i++) {
			XObject o = objList[i];
			if (o != null && o.checkFlag(XObject.FL_VISIBLE) && o.baseInfo[XObject.INFO_OBJ_SCRIPT_ID] >= 0) {
				int x = o.getX() - XCamera.getCameraX(), y = o.getY() - XCamera.getCameraY();
				// Actors with a script show their talk marker 52 px and their task marker 70 px
				// above their position.
				o.showWordInfo(g, x, y - 52);
				o.showTaskInfo(g, x, y - 70);
			}
		}
		if (onlyDrawSomeBody) {
			g.setClip(0, 0, 480, 320);
			g.setColor(0x000000);
			// The spotlight blacks out the whole frame and repaints only the listed objects over
			// it.
			g.fillRect(0, 0, 480, 320);
			for (int i = 0; i < onlyDrawCount && i < onlyDrawObjs.length; i++) {
				XObject o = onlyDrawObjs[i];
				if (o != null) {
					o.paint(g, o.getX() - XCamera.getCameraX(), o.getY() - XCamera.getCameraY());
				}
			}
		}
	}

	private static void paintMainMenu(Graphics g) {
		g.setColor(0x1A2A40);
		g.fillRect(0, 0, 480, 320);
		if (GameUI.curFrame == GameUI.FRAME_NAME_startMainMenu_help) {
			drawText(g, new String[] { GetGameString(STR_HELP) });
		} else if (GameUI.curFrame == GameUI.FRAME_NAME_startMainMenu_about) {
			drawText(g, AndSms.str_About);
		} else {
			for (int i = 0; i < MAIN_MENU.length; i++) {
				int y = MENU_TOP + i * MENU_ROW;
				g.setColor(i == mainMenuIndex ? 0xE0A030 : 0x40506A);
				g.fillRect(160, y, 160, MENU_ROW - 6);
				CLFont.fontMainMenu.drawString(g, MAIN_MENU[i], 240, y + 5, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}

	/** Paragraphs in fontSize12, wrapped to the screen, with a back button. */
	private static void drawText(Graphics g, String[] paragraphs) {
		CLFont font = CLFont.fontSize12;
		// Lines are cut by character count, not measured width: 440 / (size + 1) characters.
		int perLine = 440 / (font.getSize() + 1);
		int y = 20;
		for (int p = 0; p < paragraphs.length; p++) {
			String s = paragraphs[p];
			for (int i = 0; i < s.length(); i += perLine) {
				font.drawString(g, s.substring(i, Math.min(s.length(), i + perLine)), 20, y, 0);
				y += font.getSize() + 6;
			}
		}
		drawButton(g, "", "返回");
	}

	/** Soft-key labels in the bottom corners; an empty label is not drawn. */
	public static void drawButton(Graphics g, String left, String right) {
		g.setClip(0, 0, 480, 320);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		drawSoftKey(g, left, 0);
		drawSoftKey(g, right, 440);
	}

	private static void drawSoftKey(Graphics g, String label, int x) {
		// An empty label draws no button at all.
		if (label.length() > 0) {
			g.setColor(0x303030);
			g.fillRect(x, 280, 40, 40);
			g.setColor(0xFFFFFF);
			g.drawRect(x, 280, 39, 39);
			g.drawString(label, x + 20, 300 - dConfig.SF_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/** Frame of the shared UI sprites, centred at (x, y). */
	public static void drawPublicFrame(Graphics g, int frame, int x, int y) {
		g.setClip(0, 0, 480, 320);
		animations[publicAniID].drawFrameId(g, frame, x, y, false, null);
	}

	/** Frame of a sprite set: set 0 is the shared UI sprites. */
	public static void drawPublicFrame(Graphics g, byte set, int frame, int x, int y, boolean flip) {
		// Set n draws from the animation publicAniID + n.
		animations[publicAniID + set].drawFrameId(g, frame, x, y, flip, null);
	}

	// ------------------------------------------------------------------ input

	/** The Key bit of a MIDP key code, or 0. */
	static int keyBit(int keyCode) {
		// Bits 1, 2, 4 and 8 are up, down, left and right, as moveStick presses them; each comes
		// from a negative code and from a digit. Unknown codes give 0.
		switch (keyCode) {
		case -1: case '2': return 1;
		case -2: case '8': return 2;
		case -3: case '4': return 4;
		case -4: case '6': return 8;
		case -5: return 16384;
		case -6: return 4096;
		case -7: return 8192;
		case -8: return 32768;
		case '0': return 16;
		case '1': return 32;
		case '3': return 64;
		case '5': return 128;
		case '7': return 256;
		case '9': return 512;
		case '*': return 1024;
		case '#': return 2048;
		default: return 0;
		}
	}

	protected void keyPressed(int keyCode) {
		Key.press(keyBit(keyCode));
	}

	protected void keyReleased(int keyCode) {
		Key.release(keyBit(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		// Touch goes first to the purchase screen, then an open prompt, then the load frame, and
		// only then to the state.
		if (smsShown) {
			AndSms.pointMessage(x, y);
			return;
		}
		if (GameUI.is_show_prompt_box) {
			GameUI.doPointInPromptBox(x, y);
			return;
		}
		if (GameUI.curFrame == GameUI.FRAME_NAME_LOAD) {
			GameUI.doContinueGame(x, y);
			return;
		}
		switch (gameState) {
		case STATE_MAIN_MENU:
			if (GameUI.curFrame != GameUI.FRAME_NAME_startMainMenu) {
				// The bottom-right corner acts as the right soft key, closing help or about.
				if (x >= 440 && y >= 280) {
					Key.press(8192);
					Key.release(8192);
				}
			} else if (x >= 160 && x < 320 && y >= MENU_TOP && (y - MENU_TOP) / MENU_ROW < MAIN_MENU.length) {
				selectMainMenu((y - MENU_TOP) / MENU_ROW);
			}
			break;
		case STATE_PLAY:
			pointInPlay(x, y);
			break;
		case STATE_DIALOG:
			// Any tap in a dialogue acts as OK.
			tapKey(16384);
			break;
		case STATE_MALL:
			if (Tools.isPointInRect_XYWH(x, y, SCREEN_LB)) {
				tapKey(4096);
			} else if (x >= 440 && y >= 280) {
				tapKey(8192);
			} else if (x >= 150 && x < 330 && y >= MALL_TOP && (y - MALL_TOP) / MALL_ROW < MALL_TYPES.length) {
				mallIndex = (y - MALL_TOP) / MALL_ROW;
				tapKey(16384);
			}
			break;
		case STATE_GAME_OVER:
			if (Tools.isPointInRect_XYWH(x, y, SCREEN_LB)) {
				tapKey(4096);
			}
			break;
		default:
			GameUI.doPointAction(x, y);
			break;
		}
	}

	protected void pointerDragged(int x, int y) {
		if (stickHeld) {
			moveStick(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (stickHeld) {
			// Releasing ends both holds: the stick's key is released and the knob returns to the
			// centre.
			stickHeld = false;
			Key.release(stickKey);
			stickKey = 0;
			SmallRockerCircleX = RockerCircleX;
			SmallRockerCircleY = RockerCircleY;
		}
		if (attackHeld) {
			attackHeld = false;
			Key.release(16384);
		}
	}

	private static void tapKey(int bit) {
		// Press and release together make a single tap for the next Key.update.
		Key.press(bit);
		Key.release(bit);
	}

	private static final int STICK_RADIUS = 40;
	private static final int ATTACK_X = 440, ATTACK_Y = 264, ATTACK_RADIUS = 28;
	private boolean stickHeld;
	private int stickKey;
	private boolean attackHeld;

	/**
	 * Play: the rocker icon turns the on-screen stick and attack button on and off; they are held
	 * while touched. The soft-key places act as the soft keys.
	 */
	private void pointInPlay(int x, int y) {
		// The rocker icon's area is x 217..263 and y 10..31.
		if (Math.abs(x - 240) < 24 && y >= 10 && y < 32) {
			openDummyKeyBoard = !openDummyKeyBoard;
		} else if (openDummyKeyBoard && near(x, y, RockerCircleX, RockerCircleY, STICK_RADIUS)) {
			stickHeld = true;
			moveStick(x, y);
		} else if (openDummyKeyBoard && near(x, y, ATTACK_X, ATTACK_Y, ATTACK_RADIUS)) {
			attackHeld = true;
			Key.press(16384);
		} else if (Tools.isPointInRect_XYWH(x, y, SCREEN_LB)) {
			tapKey(4096);
		} else if (x >= 440 && y >= 280) {
			tapKey(8192);
		} else {
			// A tap elsewhere is kept in map coordinates for findTalkTarget.
			tapX = x + XCamera.getCameraX();
			tapY = y + XCamera.getCameraY();
		}
	}

	/** A tap on the world, in map coordinates, for the next tick; -1 for none. */
	private static int tapX = -1, tapY;

	private static boolean near(int x, int y, int cx, int cy, int r) {
		// Squared distances avoid a root; the edge counts as inside.
		return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
	}

	/** The knob follows the finger within the base; the stronger axis is the direction held. */
	private void moveStick(int x, int y) {
		int dx = x - RockerCircleX, dy = y - RockerCircleY;
		int d = Tools.getDistance(dx, dy);
		// The knob is clamped to the base: a finger 80 px right gives dx 40.
		if (d > STICK_RADIUS) {
			dx = dx * STICK_RADIUS / d;
			dy = dy * STICK_RADIUS / d;
		}
		SmallRockerCircleX = RockerCircleX + dx;
		SmallRockerCircleY = RockerCircleY + dy;
		// Under 8 px no key is held. Otherwise the larger axis wins, and a tie goes to the
		// vertical one.
		int key = d < 8 ? 0 : Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 8 : 4) : (dy > 0 ? 2 : 1);
		// Keys change only when the direction changes, so a held direction is not pressed again.
		if (key != stickKey) {
			Key.release(stickKey);
			Key.press(key);
			stickKey = key;
		}
	}

	// ------------------------------------------------------------------ music

	/** Starts the background music when the player chose it and it is not playing. */
	private static void playMusic() {
		if (!bMusicOn || (BGMPlayer != null && BGMPlayer.isPlaying())) {
			return;
		}
		try {
			File file = new File(hjqstCMIDlet.midlet.getCacheDir(), BGM_FILE);
			// The file is copied into the cache only once and reused afterwards.
			if (!file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				out.write(readResource(BGM_FILE));
				out.close();
			}
			if (BGMPlayer != null) {
				// The old player is released before a new one takes its place.
				BGMPlayer.release();
			}
			BGMPlayer = new MediaPlayer();
			BGMPlayer.setDataSource(file.getPath());
			BGMPlayer.setLooping(true);
			// prepare is synchronous, so start follows once the file is ready.
			BGMPlayer.prepare();
			BGMPlayer.start();
		} catch (Exception e) {
			// A failure only skips the music; the game goes on silent.
			System.out.println("music not played: " + e);
		}
	}

	private static void stopMusic() {
		Tools.stopSound(BGMPlayer);
	}

	// ------------------------------------------------------------------ saves

	/** Checks both save slots. */
	public static void checkRMS() {
		checkRMS(1);
		checkRMS(2);
	}

	/** Checks one save slot: whether it holds a save, and its summary. */
	public static void checkRMS(int recordId) {
		// Defaults first, so any failure leaves the slot shown as empty.
		hasRecord[recordId - 1] = false;
		recordInfo[recordId - 1] = STR_NO_RECORD;
		RecordStore rs = RecordStore.openRecordStore(SAVE_STORE, false);
		if (rs != null) {
			try {
				// Record ids start at 1, so slot n exists only when there are at least n records.
				if (rs.getNumRecords() >= recordId) {
					byte[] data = rs.getRecord(recordId);
					// An empty record is the padding that saveToRMS adds, and it counts as no
					// save.
					if (data.length > 0) {
						hasRecord[recordId - 1] = true;
						// The summary is the first string of the record.
						recordInfo[recordId - 1] = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
					}
				}
			} catch (Exception e) {
				recordInfo[recordId - 1] = STR_NO_RECORD;
			}
			rs.closeRecordStore();
		}
	}

	/** Save summaries of slots 1 and 2. */
	public static String[] getRecordInfo() {
		return recordInfo;
	}

	/** The record store of the saves; callers pass its name too. */
	private static final String SAVE_STORE = "szsg_Name";

	/**
	 * Saves the game into a slot: its summary, the level, tasks and variables, the hero and his
	 * shortcut keys, and the actors marked to be saved.
	 */
	public static boolean saveToRMS(String store, int recordId) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bytes);
			// The summary shows the level number counting from 1 and the hero's level.
			String summary = "第" + (curLevelID + 1) + "关 等级" + curHero.property[XObject.PRO_OBJ_LEVEL];
			dos.writeUTF(summary);
			dos.writeInt(curLevelID);
			Tools.saveArrayShort1(systemTasks, dos);
			Tools.saveArrayShort1(systemVariates, dos);
			curHero.getSaveInfo(dos);
			curHero.saveShortcutKey(dos);
			for (int i = 0; i < objList.length; i++) {
				XObject o = objList[i];
				if (o != null && o != curHero && o.checkFlag(XObject.FL_NEED_SAVE)) {
					// Each saved actor is prefixed by its slot id; the -1 below ends the list.
					dos.writeShort(i);
					o.getSaveInfo(dos);
				}
			}
			dos.writeShort(-1);
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(store, true);
			while (rs.getNumRecords() < recordId) {
				// Empty records are added up to the slot, so slot 2 can be saved while slot 1 is
				// unused.
				rs.addRecord(new byte[0], 0, 0);
			}
			rs.setRecord(recordId, data, 0, data.length);
			rs.closeRecordStore();
			// The summary is updated in memory, so the slot list is right without checking again.
			recordInfo[recordId - 1] = summary;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Reads a slot; initContinueLoad then enters the saved level with it. */
	public static boolean readFromRMS(String store, int recordId) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			byte[] data = rs.getRecord(recordId);
			rs.closeRecordStore();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			// The summary is skipped.
			dis.readUTF();
			int level = dis.readInt();
			short[] tasks = Tools.readArrayShort1(dis);
			short[] variates = Tools.readArrayShort1(dis);
			XHero hero = new XHero();
			// A loaded hero starts outside any trailer.
			hero.m_timelineIndex = -1;
			hero.parseSaveInfo(dis);
			hero.loadShortcutKey(dis);
			// The buffered stream's available count is exactly the unread rest.
			byte[] rest = new byte[dis.available()];
			dis.readFully(rest);
			// The game's state is replaced only after every read succeeded; a failure leaves it
			// untouched.
			curLevelID = level;
			systemTasks = tasks;
			systemVariates = variates;
			loadedHero = hero;
			loadedObjects = rest;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Enters the level of the save just read, with the saved hero and actors, and plays. */
	public static void initContinueLoad(int levelId) {
		// Set before enterLevel, so the level's hero record is skipped and the loaded hero takes
		// its slot.
		curHero = loadedHero;
		enterLevel(levelId);
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(loadedObjects));
			for (int id = dis.readShort(); id >= 0; id = dis.readShort()) {
				// Each id is a slot saved by saveToRMS, so enterLevel must have put an actor
				// there.
				objList[id].parseSaveInfo(dis);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Team lists are rebuilt, since the loaded data can change which actors run.
		getActorNear();
		setState(STATE_PLAY);
	}
}
