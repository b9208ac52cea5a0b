/*
 * Loads tile maps from "map.bin", draws them, and answers cell and collision queries about the
 * current map. Each level names a set of related map ids. loadLevel reads those maps, the shared
 * ground-item and build-item sets they point to, and the MLG graphics those sets need, freeing
 * MLGs no longer needed. setCurrent binds one loaded map's instance fields to those shared sets
 * and sizes the screen buffer. paint fills a wrapping off-screen ground buffer, copies it to the
 * screen, and then draws builds, objects and bullets through a depth-sorted linked list kept in
 * fixed arrays. Call initGlobalData before loadLevel, and setCurrent before painting or editing
 * ground and build cells.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图引擎的核心类
 * 拥有静态的全局数据
 * 建立不同关卡地图的索引,根据前后关卡地图的参数,清除不要的地图
 * 建立当前关卡地图
 * 执行地图包括地图的渲染由一部分底层关卡构成
 */
public class Map {
	
	/**
	 * One entry per map id, sized by initGlobalData; an entry stays null until loadLevel reads
	 * that map and becomes null again when destroy frees it.
	 */
	private static Map[] map;
	/**
	 * Indexed by global MLG id; loadLevel creates or destroys entries to match the bits in
	 * mlgFlag.
	 */
	public static ContractionMLG[] mapMLGs;
	/**
	 * Values stored in phyData; isCollision and isCollisionExceptRoll turn them into COLLISION_*
	 * flags, and other positive values fall through to the build check.
	 */
	public static final byte CELL_TYPE_COLLISION_NO_THROUGH = 1;
	public static final byte CELL_TYPE_COLLISION_THROUGH = 2;
	public static final byte CELL_TYPE_FLY_ON_SWORD = 3;
	public static final byte CELL_TYPE_WATER = 7;
    public static final byte CELL_TYPE_AUTO_ADRESS = 9;
	/**
	 * Static, so every loaded map shares one cell size and the value comes from the last map
	 * record read.
	 */
	public static byte cellWidth;
	public static byte cellHeight;
	public static short width;
	public static short height;
	/**
	 * Map size in cells; groundData, buildData and phyData each hold widthByTile * heightByTile
	 * bytes in row-major order.
	 */
	private short widthByTile;
	private short heightByTile;
	/**
	 * Index into map. loadLevel first sets it to the level number, and setCurrent later switches
	 * it to one of that level's related map ids.
	 */
	public static int current_map = 0;
	/**
	 * Slots in the shared mi_* and bi_* arrays that this map's ground and build items come from.
	 */
	private byte mapItemIndex;
	private byte buildItemIndex;
	/**
	 * Layer selectors accepted by getLayerData, setLayerData and setLayer; any other value reads
	 * as -1 or writes nothing.
	 */
	public static final byte MAP_LAYER_GROUND = 0;
	public static final byte MAP_LAYER_BUILD = 1;
	public static final byte MAP_LAYER_DATA = 2;
	/**
	 * Only these three depths are valid in the draw list; insertDrawObject treats any other z as
	 * LAYER_MIDDLE, and LAYER_SKY nodes always sort after non-sky nodes.
	 */
	private static final int LAYER_SKY = 100;
	private static final short LAYER_MIDDLE = 50;
	private static final int LAYER_BACK_GROUND = 0;
	
    public static final byte OBJ_IN_BUILD_DATA_BASE = -2;
    /**
     * Capacity of the draw list. Slots are taken in order from p_objDrawTable_free and come back
     * only when clearObjDrawTable resets the list.
     */
    public static final int OBJ_DRAW_TABLE_LENGTH = 1001;
	/**
	 * Column indices of a draw node: NODE_HEAD links to the previous node, NODE_END to the next,
	 * and -1 means no link.
	 */
	public static final int NODE_END = 5;
	public static final int NODE_HEAD = 0;
	public static final int NODE_ID = 1;
	public static final int NODE_POS_X = 2;
	public static final int NODE_POS_Y = 3;
	public static final int NODE_POS_Z = 4;
	
	/**
	 * Kind of each draw node, one of the NODE_TYPE_* values, kept apart from objDrawTable because
	 * the node rows are shorts.
	 */
	private static byte[] objDrawTable_type = new byte[OBJ_DRAW_TABLE_LENGTH];
	public static final byte NODE_TYPE_OBJ = 0;
	public static final byte NODE_TYPE_BUILD = 1;
	public static final byte NODE_TYPE_BULLET = 2;
	public static final byte NODE_TYPE_CARTOON = 3;
	/**
	 * Array-backed doubly linked list. Walking it from the head follows drawing order, back to
	 * front.
	 */
	private static short[][] objDrawTable = new short[OBJ_DRAW_TABLE_LENGTH][6];
	/**
	 * -1 when the list is empty; otherwise the slot of the node drawn first.
	 */
	private static int p_objDrawTable_head;
	private static int p_objDrawTable_end;
	private static int p_objDrawTable_free;
	public static byte objPositionIndex = 0;

	/**
	 * Ground cells are read unsigned, with 0xff meaning empty. Build cells are signed: -1 means
	 * empty and 0 or more is a build item index. Physics cells hold CELL_TYPE_* values.
	 */
	private byte[] groundData;
	private byte[] buildData;
	private String name;
	private byte[] phyData;
	/**
	 * per two bytes make up one item, the first is image data index in tileset,
	 * the second is use to flip or reflect operation
	 */
	private byte[] mi_itemData;
	/**
	 * every short is corresponding with one mlg(each tile type use a mlg at the
	 * most)
	 */
	private short[] mi_mlg;
	/**
	 * per two bytes make up one module: the mlg index and the module offset in
	 * that mlg.
	 */
	private byte[] mi_moduleData;
	private short[][] mi_moduleID;
	
	/**
	 * Build-item sets shared by every map with the same buildItemIndex. loadLevel fills a slot
	 * once, and the instance destroy clears it.
	 */
	private static byte[][][] bi_itemDatas = null;
	private static byte[][] bi_moduleDatas = null;
	private static short[][][] bi_moduleIDs = null;
	private static short[][] bi_mlgs = null;
	private static byte bi_mlgCount;
	
	/**
	 * Ground-item sets shared by every map with the same mapItemIndex, loaded and cleared the same
	 * way as the bi_* arrays.
	 */
	private static byte[][] mi_itemDatas = null;
	private static byte[][] mi_moduleDatas = null;
	private static short[][][] mi_moduleIDs = null;
	private static short[][] mi_mlgs = null;
	private static byte mi_mlgCount;

	/**
	 * References to this map's shared build set, assigned by setCurrent.
	 */
	private byte[][] bi_itemData;
	private short[] bi_mlg;
	private byte[] bi_moduleData;
	private short[][] bi_moduleID;
	/**
	 * Last view origin in map pixels passed to paint.
	 */
	public static int topLeftX = 0;
	public static int topLeftY = 0;
	/**
	 * Bits that isCollision combines into its result; zero means the cell is free.
	 */
	public static final int COLLISION_CANT_STAND = 0x01;
	public static final int COLLISION_CANT_THROUGH = 0x02;
	public static final int COLLISION_THIS_IS_WATER = 0x04;
	public static final int COLLISION_THIS_IS_HEYE = 0x08;
	public static final int COLLISION_CAN_FLY = 0x10;
	public static final int COLLISION_AUTO_REDRESS = 0x20;
	public static final int COLLISION_OUT_OF_MAP = 0x40;
	
	private final static int CAMERA_LEFT = 0;
	private final static int CAMERA_TOP = 0;
	/**
	 * The off-screen ground image, used as a ring: cell (col,row) is drawn at (col*cellWidth mod
	 * bufferWidth, row*cellHeight mod bufferHeight), so scrolling redraws only the newly exposed
	 * strips.
	 */
	private static Graphics bg;
	private static Image buffer;
	private static int bufferWidth;
	private static int bufferHeight;
	/**
	 * Visible cell window and sub-cell pixel shift, set by paint each frame; drawBuildLevel widens
	 * the window in place.
	 */
	private static int offsetX, offsetY, startRow, endRow, startCol, endCol;
	/**
	 * Set by initMap so that the next paint redraws the whole buffer before copying it.
	 */
	private static boolean redraw = false;

	/// 用于描述哪些MLG已经被加载0表示未加载，1表示已加载
 	private static long[]  mlgFlag = null;

	/**
	 * Screen size in cells plus a margin, computed by initMap; paint adds it to the start row and
	 * column.
	 */
	private static byte screenWidthByTile;
	private static byte screenHeightByTile;
	
	/**
	 * Fills every slot and its type with -1 and then empties the list; run once before the first
	 * insert.
	 */
	public static void initObjDrawTable(){
		int i = 0;
		while(i < objDrawTable.length){
			objDrawTable_type[i] = -1;
			int j = 0;
			while(j < objDrawTable[i].length){
				objDrawTable[i][j] = -1;
				j++;
			}
			i++;
		}
		clearObjDrawTable();
	}
	
	/**
	 * Empties the list by resetting the pointers only; slot contents are overwritten by later
	 * inserts. Once p_objDrawTable_free reaches OBJ_DRAW_TABLE_LENGTH, inserts return false until
	 * this runs.
	 */
	public static void clearObjDrawTable(){
		p_objDrawTable_head = -1;
		p_objDrawTable_end = -1;
		p_objDrawTable_free = 0;
	}
	
	/**
	 * Insertion sort into the draw list. The walk starts at the head, and the new node goes before
	 * the first node that countObjDrawOrder says it must precede, or at the tail if there is none.
	 * Example: the list holds (z 50, y 80) then (z 100, y 10). Inserting (z 50, y 100) passes the
	 * first node because 100 < 80 is false, then goes before the sky node. Returns false without
	 * inserting when the table is full.
	 */
	public static boolean insertDrawObject(short roleId,byte type,short x,short y,short z){
    	boolean b_insertDrawObject = false;
    	if(z != LAYER_BACK_GROUND && z != LAYER_MIDDLE && z != LAYER_SKY)
    		z = LAYER_MIDDLE;
    	if(p_objDrawTable_free >= 0 && p_objDrawTable_free < objDrawTable.length){
    		b_insertDrawObject = true;
    		// An empty list means the new node is both head and tail.
    		if(p_objDrawTable_head < 0){
    			objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short)-1;
    			objDrawTable[p_objDrawTable_free][NODE_ID] = roleId;
    			objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
    			objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
    			objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
    			objDrawTable[p_objDrawTable_free][NODE_END] = (short)-1;
    			objDrawTable_type[p_objDrawTable_free] = type;
    			p_objDrawTable_head = p_objDrawTable_free;
    			p_objDrawTable_free++;
    		}else{
    			boolean isEnd = false;
    			int p_cur = p_objDrawTable_head;
    			while(!isEnd){
    				// The new node sorts ahead of p_cur, so it is spliced in between p_cur and
    				// p_cur's previous node.
    				if(countObjDrawOrder(x, y, z,objDrawTable[p_cur][NODE_POS_X], objDrawTable[p_cur][NODE_POS_Y], objDrawTable[p_cur][NODE_POS_Z])){
    					int n_head = objDrawTable[p_cur][NODE_HEAD];
    					objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short)n_head;
    					objDrawTable[p_objDrawTable_free][NODE_ID] = roleId;
    					objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
    	    			objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
    	    			objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
    					objDrawTable[p_objDrawTable_free][NODE_END] = (short)p_cur;
    					objDrawTable_type[p_objDrawTable_free] = type;
    					objDrawTable[p_cur][NODE_HEAD] = (short)p_objDrawTable_free;
    					// When p_cur was the head, the new node becomes the head; otherwise the
    					// old previous node's next link is repointed to it.
    					if(objDrawTable[p_objDrawTable_free][NODE_HEAD] < 0 ){
    						p_objDrawTable_head = p_objDrawTable_free;
    					}else{
    				    	objDrawTable[n_head][NODE_END] = (short)p_objDrawTable_free;
    					}
    					isEnd = true;
    					p_objDrawTable_free++;
    				}else{
    					// Reached the tail without a node to go before, so the new node is
    					// appended.
    					if(objDrawTable[p_cur][NODE_END] == -1){
        					objDrawTable[p_objDrawTable_free][NODE_HEAD] = (short)p_cur;
        					objDrawTable[p_objDrawTable_free][NODE_ID] = roleId;
        					objDrawTable[p_objDrawTable_free][NODE_POS_X] = x;
        	    			objDrawTable[p_objDrawTable_free][NODE_POS_Y] = y;
        	    			objDrawTable[p_objDrawTable_free][NODE_POS_Z] = z;
        					objDrawTable[p_objDrawTable_free][NODE_END] = (short)(-1);
        					objDrawTable_type[p_objDrawTable_free] = type;
        					objDrawTable[p_cur][NODE_END] = (short)p_objDrawTable_free;
        					isEnd = true;
        					p_objDrawTable_free++;
        					break;
    					}else{
        					p_cur = objDrawTable[p_cur][NODE_END];
    					}
    				}
    			}
    		}
    	}
    	return b_insertDrawObject;
    }
	
	/**
	 * Returns true when node 1 must be drawn before node 2. Sky always goes after non-sky, a lower
	 * z goes first, and at equal z a smaller y goes first. Example: y 40 against y 90 at z 50
	 * gives true. Equal y gives false, so a later insert lands after the existing node.
	 */
	private static boolean countObjDrawOrder(short x1,short y1,short z1,short x2,short y2,short z2){
		if(z1 == LAYER_SKY && z2 != LAYER_SKY){
			return false;
		}else if(z1 != LAYER_SKY && z2 == LAYER_SKY){
			return true;
		}else if(z1 > z2){
			return false;
		}else if(z1 < z2){
			return true;
		}else{
			return (y1 < y2);
		}
	}
	
	/**
	 * Walks the list from the head along next links and draws each node. Objects are looked up by
	 * id and drawn at their own current position minus the camera, and only when visible and not
	 * dead. Builds use the stored pixel position. Bullets draw by id, and other types are skipped.
	 * The list is left intact.
	 */
	private static void drawObject(Graphics pg){
		if(p_objDrawTable_head >= 0){
			boolean isEnd = false;
			int p_cur = p_objDrawTable_head;
			while(!isEnd){
					switch (objDrawTable_type[p_cur]) {
					case 0://绘制OBJ
						XObject obj = CGame.getObject(objDrawTable[p_cur][NODE_ID]);
                        if(obj != null){
                            if(obj.checkFlag(XObject.FL_VISIBLE) && !obj.checkFlag(XObject.FL_DIED)){
                                int drawX = obj.baseInfo[XObject.INFO_OBJ_X] - XCamera.getCameraX();
                                int drawY = obj.baseInfo[XObject.INFO_OBJ_Y] - XCamera.getCameraY();
                                obj.paint(pg, drawX, drawY);
                            }
                        }
						break;
					case 1://绘制BUILD
						int drawX = objDrawTable[p_cur][NODE_POS_X] - XCamera.getCameraX();
						int drawY = objDrawTable[p_cur][NODE_POS_Y] - XCamera.getCameraY();
						drawBuild(pg,drawX,drawY,objDrawTable[p_cur][NODE_ID]);
						break;
					case 2://绘制子弹
						Bullet.drawBullet(pg, objDrawTable[p_cur][NODE_ID]);
						break;
					default:
						break;
					}
				p_cur = objDrawTable[p_cur][NODE_END];
				if(p_cur < 0)
					isEnd = true;
			}
		}
	}


	/**
	 * mc is the number of map ids; this must run before loadLevel indexes map.
	 */
	public static void initGlobalData(int mc) {
		map = new Map[mc];
	}

	/**
	 * Draws ground cells straight to g, outside the buffer. A cell byte indexes an mi_itemData
	 * pair (module, flip). The module indexes an mi_moduleData pair (MLG id, module within that
	 * MLG). Cells outside the map are skipped, and anchor 20 is TOP|LEFT.
	 */
	private static void drawGroundLevel(Graphics g, int startRow, int endRow,
			int startCol, int endCol) {
		int row = startRow;
		while (row < endRow) {
			if (row >= 0) {
				if (row >= map[current_map].heightByTile) {
					break;
				}
				int rowPosIndex = row * map[current_map].widthByTile;
				int col = startCol;
				while (col < endCol) {
					if (col >= 0) {
						if (col >= map[current_map].widthByTile) {
							break;
						}
						int temp = map[current_map].groundData[rowPosIndex + col] & 0xFF;
						int cx;
						int cy;
						int moduleID, flip, mlgID, offsetID;
						if (temp != 0xff) {
							cx = (col - startCol) * cellWidth + offsetX;
							cy = (row - startRow) * cellHeight + offsetY;
							moduleID = map[current_map].mi_itemData[temp << 1] & 0xff;
							flip = map[current_map].mi_itemData[(temp << 1) + 1] & 0xff;
							mlgID = map[current_map].mi_moduleData[moduleID << 1] & 0xff;
							offsetID = map[current_map].mi_moduleData[(moduleID << 1) + 1] & 0xff;
							mapMLGs[mlgID].drawModule(g, offsetID, cx, cy,20,flip);
						}
					}
					col++;
				}
			}
			row++;
		}
	}

	/**
	 * Skipped entirely when CGame.onlyDrawSomeBody is set. Otherwise every non-empty build cell in
	 * the view, widened by 4 cells on each side, is inserted as a build node at its cell's
	 * map-pixel position. The widening lets builds whose cell is off-screen still draw the sprites
	 * that reach into view. The whole list is then drawn, so builds interleave with objects and
	 * bullets already inserted by depth and y.
	 */
	private static void drawBuildLevel(Graphics g) {
		if (!CGame.onlyDrawSomeBody) {
			int row = startRow;
			int col = startCol;
			//绘制范围向四周各扩展4格
			startRow -= 4;
			endRow += 4;
			startCol -= 4;
			endCol += 4;
			row = startRow;
			while (row < endRow) {
				if (row >= 0) {
					if (row >= map[current_map].heightByTile) {
						break;
					}
					int rowPosIndex = row * map[current_map].widthByTile;
					col = startCol;
					while (col < endCol) {

						if (col >= 0) {
							if (col >= map[current_map].widthByTile) {
								break;
							}
							int posIndex = rowPosIndex + col;
							int temp = map[current_map].buildData[posIndex];
							int cx;
							int cy;
							if (temp > -1) {
								cx = col * getCellWidth();
								cy = row * getCellHeight();
								
								int tempZindex = 0;
								if (temp < 0) {
									tempZindex += LAYER_SKY;
								}
								else {
									tempZindex += LAYER_MIDDLE;
								}
								
								// Build nodes keep map-pixel coordinates, and drawObject subtracts
								// the camera when drawing them.
								insertDrawObject((short)temp,NODE_TYPE_BUILD,(short)cx,(short)cy,(short)tempZindex);
							}
						}
						col++;
					}
				}
				row++;
			}
			drawObject(g);
		}
	}

	/**
	 * A build item is a run of 4-byte sprites: module, flip, x offset and y offset, read as signed
	 * bytes so the offsets range from -128 to 127. A 12-byte item therefore draws 3 sprites. Each
	 * module maps through a bi_moduleData pair to an MLG id and a module within it.
	 */
	private static void drawBuild(Graphics g, int x, int y, int bID) {
		int moduleCount = map[current_map].bi_itemData[bID].length >> 2;
		int i = 0;
		int moduleID;
		int flip;
		int offsetX;
		int offsetY;
		int mlgID;
		int offsetID;
		ContractionMLG mlg;
		while (i < moduleCount) {
			int temp = i << 2;
			moduleID = map[current_map].bi_itemData[bID][temp++];
			flip = map[current_map].bi_itemData[bID][temp++];
			offsetX = map[current_map].bi_itemData[bID][temp++];
			offsetY = map[current_map].bi_itemData[bID][temp++];
			mlgID = map[current_map].bi_moduleData[moduleID << 1];
			offsetID = map[current_map].bi_moduleData[(moduleID << 1) + 1];
			mlg = mapMLGs[mlgID];
			mlg.drawModule(g, offsetID, x + offsetX, y + offsetY,20,flip);
			i++;
		}
	}
	
	/**
	 * map.bin is read front to back with skips. It holds a file table, the map records, the
	 * ground-item sets, the build-item sets, an MLG offset table and the MLGs. In each section,
	 * last_load_id is the last record read, so the next skip starts from the offset just after it.
	 * Example: offsets [0,100,250,400] and ids {0,2} read record 0, skip 250-100=150, then read
	 * record 2. The skips only add up when the ids come in increasing order.
	 */
	public static void loadLevel(int newLevel){
		long[] mapMlgFlag = null;
		long[] releasef = null;
		long[] loadf = null;
		try {
			if(mlgFlag == null){
				mlgFlag = new long[(CGame.mapMLGCount / 64) + 1];
			}
			mapMlgFlag = new long[mlgFlag.length];
			releasef = new long[mlgFlag.length];
			loadf = new long[mlgFlag.length];
			
			// The file offset table is read only to move past it.
			DataInputStream dis = CGame.getFileStream("map.bin");
			int fileCount = dis.readByte();
			int[] fileOffset = new int[fileCount + 1];
			for(int j = 0;j < fileOffset.length;j++){
				fileOffset[j] = dis.readInt();
			}
			int resCount = dis.readByte();
			int[] levelOffset = new int[resCount + 1];
			for(int i = 0;i < levelOffset.length;i++){
				levelOffset[i] = dis.readInt();
			}
			int last_load_id = -1;
			// Sorted, duplicate-free lists of the item-set indexes the level's maps use, stored as
			// decimal strings.
			Vector v_mi_index = new Vector();
			Vector v_bi_index = new Vector();
			for(int i = 0;i < CGame.map_relation[newLevel].length;i++){
				int id = CGame.map_relation[newLevel][i];
				// Maps already in memory are not read again.
				if(map[id] == null){
					if(i == 0){
						dis.skip(levelOffset[id]);
					}else{
						dis.skip((levelOffset[id])-(levelOffset[last_load_id+1]));
					}
					Map buf = new Map();
					buf.widthByTile = dis.readShort();
					buf.heightByTile = dis.readShort();
					// cellWidth, cellHeight, width and height are static, so they hold the values
					// of the last map read in this loop, until setCurrent sets width and height.
					cellWidth = dis.readByte();
					cellHeight = dis.readByte();
					width = (short) (buf.widthByTile * cellWidth);
					height = (short) (buf.heightByTile * cellHeight);
					buf.mapItemIndex = dis.readByte();
					buf.buildItemIndex = dis.readByte();
					buf.groundData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.groundData);
					buf.buildData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.buildData);
					buf.phyData = new byte[buf.widthByTile * buf.heightByTile];
					dis.readFully(buf.phyData);
					map[id] = buf;
					last_load_id = id;
				}
				// Kept maps are indexed too, so the item sets they share are reloaded if a freed
				// map cleared them, and their MLGs stay flagged.
				Map buf = map[id];
					if(!v_mi_index.contains(String.valueOf(buf.mapItemIndex))){
						boolean bInserted = false;
						for(int j=0;j<v_mi_index.size();j++){
							int mii = Integer.parseInt((String)v_mi_index.elementAt(j));
							if(buf.mapItemIndex < mii){
								v_mi_index.insertElementAt(String.valueOf(buf.mapItemIndex), j);
								bInserted = true;
								break;
							}
						}
						if(!bInserted){
							v_mi_index.addElement(String.valueOf(buf.mapItemIndex));
						}
					}
					if(!v_bi_index.contains(String.valueOf(buf.buildItemIndex))){
						boolean bInserted = false;
						for(int j=0;j<v_bi_index.size();j++){
							int bii = Integer.parseInt((String)v_bi_index.elementAt(j));
							if(buf.buildItemIndex < bii){
								v_bi_index.insertElementAt(String.valueOf(buf.buildItemIndex), j);
								bInserted = true;
								break;
							}
						}
						if(!bInserted){
							v_bi_index.addElement(String.valueOf(buf.buildItemIndex));
						}
					}
			}
			// Moves to the end of the map section; with nothing read, last_load_id is -1 and the
			// skip covers the whole section.
			dis.skip((levelOffset[resCount])-(levelOffset[last_load_id+1]));
			
			// The shared set arrays are sized by this count on the first call only.
			int mapItemCount = dis.readByte() & 0xff;
			if(mi_mlgs == null)
				mi_mlgs = new short[mapItemCount][];
			if(mi_moduleIDs == null)
				mi_moduleIDs = new short[mapItemCount][][];
			if(mi_moduleDatas == null)
				mi_moduleDatas = new byte[mapItemCount][];
			if(mi_itemDatas == null)
				mi_itemDatas = new byte[mapItemCount][];
			int[] mapItemOffset = new int[mapItemCount+1];
			for(int i=0;i<mapItemOffset.length;i++){
				mapItemOffset[i] = dis.readInt();
			}
			last_load_id = -1;
			// Each set holds an MLG count, the global MLG ids, a module id list per MLG, the (MLG,
			// module) pairs, and the (module, flip) item pairs.
			for(int i=0;i<mapItemCount;i++){
				if(v_mi_index.contains(String.valueOf(i))){
					if(mi_mlgs[i] == null){
						if(i == 0){
							dis.skip(mapItemOffset[i]);
						}else{
							dis.skip((mapItemOffset[i])-(mapItemOffset[last_load_id+1]));
						}
						mi_mlgCount = dis.readByte();
						mi_mlgs[i] = new short[mi_mlgCount];
						mi_moduleIDs[i] = new short[mi_mlgCount][];
						for(int j=0;j<mi_mlgCount;j++){
							mi_mlgs[i][j] = dis.readShort();
						}
						for(int j=0;j<mi_mlgCount;j++){
							int mc = dis.readShort();
							mi_moduleIDs[i][j] = new short[mc];
							for(int k=0;k<mc;k++){
								mi_moduleIDs[i][j][k] = dis.readShort();
							}
						}
						int mapItemModuleCount = dis.readByte() & 0xff;
						mi_moduleDatas[i] = new byte[mapItemModuleCount<<1];
						dis.readFully(mi_moduleDatas[i]);
						int mapItemItemCount = dis.readByte() & 0xff;
						mi_itemDatas[i] = new byte[mapItemItemCount<<1];
						dis.readFully(mi_itemDatas[i]);
						last_load_id = i;
					}
					// A set loaded before is flagged too, so its MLGs are kept.
					for(int j=0;j<mi_mlgs[i].length;j++){
						// Sets bit id%64 of word id/64; for example, MLG 70 sets bit 6 of word 1.
						mapMlgFlag[mi_mlgs[i][j] / 64] |= (1L << (mi_mlgs[i][j] % 64));
					}
				}
			}
			dis.skip((mapItemOffset[mapItemCount])-(mapItemOffset[last_load_id+1]));
			
			// Build sets use the same layout except that each item is a sprite count followed by 4
			// bytes per sprite.
			int buildItemCount = dis.readByte();
			if(bi_mlgs == null)
				bi_mlgs = new short[buildItemCount][];
			if(bi_moduleIDs == null)
				bi_moduleIDs = new short[buildItemCount][][];
			if(bi_moduleDatas == null)
				bi_moduleDatas = new byte[buildItemCount][];
			if(bi_itemDatas == null)
				bi_itemDatas = new byte[buildItemCount][][];
			int[] buildItemOffset = new int[buildItemCount+1];
			for(int i=0;i<buildItemOffset.length;i++){
				buildItemOffset[i] = dis.readInt();
			}
			last_load_id = -1;
			for(int i=0;i<buildItemCount;i++){
				if(v_bi_index.contains(String.valueOf(i))){
					if(bi_mlgs[i] == null){
						if(i == 0){
							dis.skip(buildItemOffset[i]);
						}else{
							dis.skip((buildItemOffset[i])-(buildItemOffset[last_load_id+1]));
						}
						bi_mlgCount = dis.readByte();
						bi_mlgs[i] = new short[bi_mlgCount];
						bi_moduleIDs[i] = new short[bi_mlgCount][];
						for(int j=0;j<bi_mlgCount;j++){
							bi_mlgs[i][j] = dis.readShort();
						}
						for(int j=0;j<bi_mlgCount;j++){
							int mc = dis.readShort();
							bi_moduleIDs[i][j] = new short[mc];
							for(int k=0;k<mc;k++){
								bi_moduleIDs[i][j][k] = dis.readShort();
							}
						}
						int buildItemModuleCount = dis.readByte();
						bi_moduleDatas[i] = new byte[buildItemModuleCount<<1];
						dis.readFully(bi_moduleDatas[i]);
						int buildItemItemCount = dis.readByte();
						bi_itemDatas[i] = new byte[buildItemItemCount][];
						for(int j=0;j<buildItemItemCount;j++){
							int spriteCount = dis.readByte();
							bi_itemDatas[i][j] = new byte[spriteCount<<2];
							dis.readFully(bi_itemDatas[i][j]);
						}
						last_load_id = i;
					}
					for(int j=0;j<bi_mlgs[i].length;j++){
						mapMlgFlag[bi_mlgs[i][j] / 64] |= (1L << (bi_mlgs[i][j] % 64));
					}
				}
			}
			dis.skip((buildItemOffset[buildItemCount])-(buildItemOffset[last_load_id+1]));
			
			// The MLG offsets give each MLG's byte size as the difference of neighbours, so
			// unneeded MLGs can be skipped.
			int[] mlgOs = new int[CGame.mapMLGCount+1];
			for(int i=0;i<mlgOs.length;i++){
				mlgOs[i] = dis.readInt();
			}
			
			// Release holds the bits set before but not needed now, and load holds the bits needed
			// now but not set before; mlgFlag ends equal to mapMlgFlag. Example: old 0110 and new
			// 0011 give release 0100 and load 0001, and mlgFlag becomes 0011.
			for(int i = 0;i < mlgFlag.length;i++){
				releasef[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mlgFlag[i];
				loadf[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mapMlgFlag[i];
				mlgFlag[i] = (mlgFlag[i] | loadf[i]);
				mlgFlag[i] = (mlgFlag[i] & ~releasef[i]);
			}
			int i = 0;
			while(i < CGame.mapMLGCount){
				if((releasef[i / 64] & (1L << (i % 64))) != 0){
					mapMLGs[i].destroy();
					mapMLGs[i] = null;
				}
				++i;
			}
			// MLGs are read in id order because the stream only moves forward; MLGs already loaded
			// are skipped by size like unneeded ones.
			int k = 0;
			while(k < CGame.mapMLGCount){
				if((loadf[k / 64] & (1L << (k % 64))) != 0){
					mapMLGs[k] = ContractionMLG.read(dis);
					mapMLGs[k].getAllModuleImage(true);
				}else{
					dis.skip(mlgOs[k+1]-mlgOs[k]);
				}
				++k;
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map.current_map = newLevel;
		initMap();
	}
	
	/**
	 * Works out the screen size in cells for a 480x320 screen: a partial cell counts as a whole
	 * one, plus one more for scrolling. For example, a 25-pixel cell gives 19, then 20, then 21
	 * columns. The method then marks the buffer for a full redraw and resizes it if the cell size
	 * changed.
	 */
	private static void initMap()
	{
		screenWidthByTile = (byte)(480/map[current_map].cellWidth);
		screenHeightByTile = (byte)(320/map[current_map].cellHeight);
		if(480%map[current_map].cellWidth != 0)
			screenWidthByTile++;
		if(320%map[current_map].cellHeight != 0)
			screenHeightByTile++;
		screenWidthByTile++;
		screenHeightByTile++;		
		redraw = true;
		initBuffer();
	}

	/**
	 * Converts pixel (x, y) to a row-major cell index; with 16x16 cells and 50 cells per row, (40,
	 * 35) gives 2*50+2=102. Nothing is bounds-checked. Ground comes back as 0 to 255, and build
	 * and physics values come back signed.
	 */
	public static int getLayerData(byte layer, int x, int y) {
		int index = (y / map[current_map].cellHeight) * map[current_map].widthByTile
				+ x / map[current_map].cellWidth;
		switch (layer) {
		case MAP_LAYER_GROUND:
			return map[current_map].groundData[index] & 0xff;
		case MAP_LAYER_BUILD:
			return map[current_map].buildData[index];
		case MAP_LAYER_DATA:
			return map[current_map].phyData[index];
		default:
			return -1;
		}
	}
    /**
     * For the ground and build layers, a value above the last item index of the bound set is
     * rejected with -1. Negative values are not rejected, and neither is the physics layer. The
     * check reads the tables bound by setCurrent. On success the method returns the cell index
     * written.
     */
    public static short setLayerData(byte layer, int x, int y, byte value) {
    	String c = null;
    	int max_valueInc1 = 0;
    	if(layer == Map.MAP_LAYER_GROUND){
    		c = "MAP";
    		max_valueInc1 = map[current_map].mi_itemData.length >> 1;
    	}else if(layer == Map.MAP_LAYER_BUILD){
    		c = "BUILD";
    		max_valueInc1 = map[current_map].bi_itemData.length;
    	}else{
    		c = "DATA";
    	}
    	if((layer == Map.MAP_LAYER_GROUND || layer == Map.MAP_LAYER_BUILD) && value > max_valueInc1-1){
    		System.out.println("ERROR! setLayerData():value is invalid, exceed the max index, oprate \""+c+"\", value="+value);
    		return -1;
    	}
        int index = (y / map[current_map].cellHeight) * map[current_map].widthByTile
                + x / map[current_map].cellWidth;
        setLayer(layer, value, index);
        return (short) index;
    }

    /**
     * The same row-major pixel-to-cell index as getLayerData.
     */
    public static int getCurMapPos(int x, int y) {
        return (y / map[current_map].cellHeight) * map[current_map].widthByTile
                + x / map[current_map].cellWidth;
    }

    private static void setLayer(byte layer, byte value, int index) {
        switch (layer) {
            case MAP_LAYER_GROUND:
                map[current_map].groundData[index] = value;
                break;
            case MAP_LAYER_BUILD:
                map[current_map].buildData[index] = value;
                break;
            case MAP_LAYER_DATA:
                map[current_map].phyData[index] = value;
        }
    }
    
    /**
     * Same check as setLayerData, but gx and gy are already cell coordinates, so the index is gy *
     * widthByTile + gx.
     */
    public static short setLayerDataByGrid(byte layer, int gx, int gy, byte value) {
    	String c = null;
    	int max_valueInc1 = 0;
    	if(layer == Map.MAP_LAYER_GROUND){
    		c = "MAP";
    		max_valueInc1 = map[current_map].mi_itemData.length >> 1;
    	}else if(layer == Map.MAP_LAYER_BUILD){
    		c = "BUILD";
    		max_valueInc1 = map[current_map].bi_itemData.length;
    	}else{
    		c = "DATA";
    	}
    	if((layer == Map.MAP_LAYER_GROUND || layer == Map.MAP_LAYER_BUILD) && value > max_valueInc1-1){
    		System.out.println("ERROR! setLayerData():value is invalid, exceed the max index, oprate \""+c+"\", value="+value);
    		return -1;
    	}
        int index = gy * map[current_map].widthByTile + gx;
        setLayer(layer, value, index);
        return (short) index;
    }
    
    /**
     * Writes by raw cell index without any value or range check.
     */
    public static short setLayerData(byte layer, short index,byte value){
    	setLayer(layer, value, index);
    	return index;
    }
    
    /**
     * 判断该位置的障碍物类型，返回COLLISION_*标志的组合，0表示无阻挡
     */
    public static int isCollision(int x0, int y0) {
			// Maps a pixel to a cell. Physics types take priority; positive types not in the
			// switch fall through to the build layer. On that layer, empty cells, builds (0 or
			// more) and values from -2 down to -202 are passable, and values of -203 or lower
			// block fully. Example: physics type 2 returns COLLISION_CANT_STAND alone.
			int x = y0 / map[current_map].cellHeight
					* map[current_map].widthByTile + x0
					/ map[current_map].cellWidth;
			// The x range is checked in pixels, but rows past the bottom are caught only because
			// their index reaches groundData.length.
			if (x0 < 0 || y0 < 0 || x0 >= getMapWidth() || x < 0 || x >= map[current_map].groundData.length) {
				//游戏区域之外的其他区域均认为不可到达
				return COLLISION_OUT_OF_MAP | COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
			}
			int phyType = map[current_map].phyData[x];
			if (phyType > 0) {
				//根据地图阻挡的不同类型进行处理
				switch (phyType) {
                                    case CELL_TYPE_AUTO_ADRESS://某处自动改变位置
                                    return COLLISION_AUTO_REDRESS;
                                    case CELL_TYPE_COLLISION_NO_THROUGH:
					return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
				case CELL_TYPE_COLLISION_THROUGH:
					return COLLISION_CANT_STAND;
				case CELL_TYPE_FLY_ON_SWORD:
					return COLLISION_CAN_FLY;
				case CELL_TYPE_WATER:
					return COLLISION_THIS_IS_WATER;
				}
			}
			int buildType = map[current_map].buildData[x];
                        if(buildType == -1){
                                return 0;
                        }
			if (buildType > -1) {//构建
				return 0;
			} else if (-2 >= buildType && buildType > -203) {//NPC或者持续动画
				return 0;
			} else {
				return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
			}
    }
    
    /**
     * Same as isCollision except that CELL_TYPE_AUTO_ADRESS cells and build cells (0 or more)
     * block fully instead of redirecting or passing.
     */
    public static int isCollisionExceptRoll(int x0, int y0) {
		int x = y0 / map[current_map].cellHeight * map[current_map].widthByTile + x0 / map[current_map].cellWidth;
		if (x0 < 0 || y0 < 0 || x0 >= getMapWidth() || x < 0 || x >= map[current_map].groundData.length) {
			return COLLISION_OUT_OF_MAP | COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
		}
		int phyType = map[current_map].phyData[x];
		if (phyType > 0) {
			switch (phyType) {
                                case CELL_TYPE_AUTO_ADRESS:
                                    return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
				case CELL_TYPE_COLLISION_NO_THROUGH:
					return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
				case CELL_TYPE_COLLISION_THROUGH:
					return COLLISION_CANT_STAND;
				case CELL_TYPE_FLY_ON_SWORD:
					return COLLISION_CAN_FLY;
				case CELL_TYPE_WATER:
					return COLLISION_THIS_IS_WATER;
			}
		}
		int buildType = map[current_map].buildData[x];
		if(buildType == -1){
			return 0;
		}
		if (buildType > -1) {
			return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
		} else if (-2 >= buildType && buildType > -203) {
			return 0;
		} else {
			return COLLISION_CANT_STAND | COLLISION_CANT_THROUGH;
		}
    }

	/**
	 * -1 frees every map and MLG, clears mlgFlag and drops the buffer, so the next loadLevel reads
	 * everything again. Any other level frees only the maps outside that level's relation list and
	 * leaves MLG changes to loadLevel's flag diff.
	 */
	public static void destroy(int newLevel) {
		if(newLevel == -1){
			for(int i = 0;i < Map.map.length;i++){
				if(Map.map[i] != null){
					Map.map[i].destroy();
					Map.map[i] = null;
				}
			}
			for(int j = 0;j < CGame.mapMLGCount;j++){
				if(mapMLGs[j] != null){
					mapMLGs[j].destroy();
					mapMLGs[j] = null;
				}
			}
			mlgFlag = null;
			destoryBuffer();
			return;
		}
		for(int i = 0;i < map.length;i++){
			boolean is_destroy = true;
			for(int j = 0;j < CGame.map_relation[newLevel].length;j++){
				if(CGame.map_relation[newLevel][j] == i){
					is_destroy = false;
					break;
				}
			}
			if(is_destroy){
				if(map[i] != null){
					map[i].destroy();
					map[i] = null;
				}
			}
		}
	}

    /**
     * Clears this map's arrays along with the shared ground and build set slots at its indexes,
     * even when another loaded map uses the same slots; loadLevel reloads such slots for the maps
     * it keeps.
     */
    private void destroy() {
        groundData = null;
        buildData = null;
        phyData = null;
        mi_mlg = null;
        mi_moduleData = null;
        mi_itemData = null;
        mi_mlgs[mapItemIndex] = null;
        mi_moduleDatas[mapItemIndex] = null;
        mi_itemDatas[mapItemIndex] = null;
        bi_mlg = null;
        bi_moduleData = null;
        bi_itemData = null;
        bi_mlgs[buildItemIndex] = null;
        bi_moduleDatas[buildItemIndex] = null;
        bi_itemDatas[buildItemIndex] = null;
        System.gc();
    }

	/**
	 * Updates the buffer for the new view, then copies the 480x320 window out of it. The window
	 * can wrap past the buffer's right or bottom edge, so the copy takes one, two or four pieces.
	 * Example: a 496-wide buffer with topLeftX 100 gives adjustX0=100 and adjustX1=580%496=84.
	 * Buffer columns 100..495 go to screen x 0 (width 396), and columns 0..83 go to screen x 396.
	 */
	public static void paint(Graphics g, int topLeftX, int topLeftY) {

		Map.topLeftX = topLeftX;
		Map.topLeftY = topLeftY;
		startRow = topLeftY / map[current_map].cellHeight;
		startCol = topLeftX / map[current_map].cellWidth;
		endRow = startRow + screenHeightByTile;
		endCol = startCol + screenWidthByTile;		
		offsetY = -(topLeftY % map[current_map].cellHeight);
		offsetX = -(topLeftX % map[current_map].cellWidth);

		int adjustX0 = topLeftX % bufferWidth;
		int adjustY0 = topLeftY % bufferHeight;
		int adjustX1 = (topLeftX + 480) % bufferWidth;
		int adjustY1 = (topLeftY + 320) % bufferHeight;

		// A full redraw happens once after initMap; later frames draw only the newly exposed
		// strips.
		if (redraw) {
			updateBuffer(topLeftX, topLeftY, redraw);
			redraw = !redraw;
		} else {
			updateBuffer(topLeftX, topLeftY, false);
		}
		if (adjustX1 > adjustX0) {
			if (adjustY1 > adjustY0) {
				copyFromBackImage(g, adjustX0, adjustY0, 480, 320, 0, 0);
			} else {
				copyFromBackImage(g, adjustX0, adjustY0, 480, 320 - adjustY1, 0, 0);
				copyFromBackImage(g, adjustX0, 0, 480, adjustY1, 0, 320 - adjustY1);
			}
		} else {
			if (adjustY1 > adjustY0) {
				copyFromBackImage(g, adjustX0, adjustY0, 480 - adjustX1, 320, 0, 0);
				copyFromBackImage(g, 0, adjustY0, adjustX1, 320, 480 - adjustX1, 0);
			
			} else {
				copyFromBackImage(g, adjustX0, adjustY0, 480 - adjustX1, 320 - adjustY1, 0, 0);
				copyFromBackImage(g, adjustX0, 0, 480 - adjustX1, adjustY1, 0, 320 - adjustY1);
				copyFromBackImage(g, 0, adjustY0, adjustX1, 320 - adjustY1, 480 - adjustX1, 0);
				copyFromBackImage(g, 0, 0, adjustX1, adjustY1, 480 - adjustX1, 320 - adjustY1);
			}
		}
		drawBuildLevel(g);
		
		// Head-dialog objects are painted over the map except in the dialog state and state 8.
		for (int i = 0; i < CGame.objList.length; ++i) {
			XObject obj = CGame.objList[i];
			if (obj != null && CGame.gameState != CGame.STATE_DIALOG && CGame.gameState != 8 && (obj instanceof XShowHeadDialog)) {
				((XShowHeadDialog) obj).paint(g);
			}
		}
	}
	
	/**
	 * Plots a 2x2 pixel in a fixed colour for each non-zero physics cell in the given range,
	 * offset from (TLeftX, TLeftY).
	 */
	public static void drawSmallMap(Graphics g, int TLeftX, int TLeftY, int smStartRow, int smStartCol, int smEndRow, int smEndCol) {
		int row = smStartRow;
		while (row < smEndRow) {
			if (row >= 0) {
				if (row >= map[current_map].heightByTile) 
					break;
				int rowPosIndex = row * map[current_map].widthByTile;
				int col = smStartCol;
				int countCol = 0;
				while (col < smEndCol) {
					if (col < 0) {
						col++;
						countCol--;
						continue;
					}
					if (col >= map[current_map].widthByTile) 
						break;
					int temp = map[current_map].phyData[rowPosIndex + col] & 0xFF;
					if (temp != 0) {						
						g.setColor(0x663300);
						g.fillRect((col - smStartCol) * 2 + TLeftX, (row - smStartRow) * 2 + TLeftY, 2, 2);
					}
					countCol++;
					col++;
				}
			}
			row++;
		}
	}

	/**
	 * Makes the buffer at least one cell wider and taller than the screen. Widths: 480 + cw when
	 * 480 divides evenly, else (480/cw + 2)*cw, so 16 gives 496 and 25 gives 525. Heights: 320 +
	 * 2*ch when 320 divides evenly, else (320/ch + 2)*ch. The image is only recreated when the
	 * size changes.
	 */
	private static void initBuffer() {
		int bw;
		if (480 % map[current_map].cellWidth == 0) {
			bw = map[current_map].cellWidth + 480;
		} else {
			bw = (480 / map[current_map].cellWidth + 2) * map[current_map].cellWidth;
		}
		int bh;
		if (320 % map[current_map].cellHeight == 0) {
			bh = map[current_map].cellHeight * 2 + 320;
		} else {
			bh = (320 / map[current_map].cellHeight + 2)
					* map[current_map].cellHeight;
		}
		if (bw == bufferWidth && bh == bufferHeight) {
			return;
		}
		bufferWidth = bw;
		bufferHeight = bh;
		buffer = Image.createImage(bufferWidth, bufferHeight);
		bg = buffer.getGraphics();
	}

	public static void destoryBuffer() {
		bufferWidth = 0;
		bufferHeight = 0;
		bg = null;
		buffer = null;

	}

	/**
	 * Cell range already drawn into the buffer, used by updateBuffer to find newly exposed columns
	 * and rows.
	 */
	private static int m_prevX0;
	private static int m_prevY0;
	private static int m_prevX1;
	private static int m_prevY1;
	/**
	 * Works out the visible cell range for a view origin. A redraw draws the whole range;
	 * otherwise only columns or rows outside the previous range are drawn. Example with 16-pixel
	 * cells: the range moves from columns 0..30 to 1..31, so only column 31 is drawn. Moving left
	 * draws from the new start to the old start minus one.
	 */
	public static void updateBuffer(int ex0, int ey0, boolean redraw) {
		int adjustX0, adjustY0, adjustX1, adjustY1;
		adjustX0 = ex0 / map[current_map].cellWidth;
		adjustX1 =  adjustX0 + (480 + map[current_map].cellWidth- 1) / map[current_map].cellWidth;
		adjustY0 = ey0 / map[current_map].cellHeight;
		adjustY1 =  adjustY0 + 320 / map[current_map].cellHeight + 1;
		
		if (redraw) {
			drawBuffer(adjustX0, adjustY0, adjustX1, adjustY1);
			m_prevX0 = adjustX0;
			m_prevY0 = adjustY0;
			m_prevX1 = adjustX1;
			m_prevY1 = adjustY1;
		}
		if (m_prevX0 != adjustX0 || m_prevX1 != adjustX1) {
			int x0, x1;
			if (m_prevX0 < adjustX0) {
				x0 = m_prevX1 + 1;
				x1 = adjustX1;
			} else {
				x0 = adjustX0;
				x1 = m_prevX0 - 1;
			}
			drawBuffer(x0, adjustY0, x1, adjustY1);
			m_prevX0 = adjustX0;
			m_prevX1 = adjustX1;
		}
		if (m_prevY0 != adjustY0 || m_prevY1 != adjustY1) {
			int y0, y1;
			if (m_prevY0 < adjustY0) {
				y0 = m_prevY1 + 1;
				y1 = adjustY1;
			} else {
				y0 = adjustY0;
				y1 = m_prevY0 - 1;
			}
			drawBuffer(adjustX0, y0, adjustX1, y1);
			m_prevY0 = adjustY0;
			m_prevY1 = adjustY1;
		}
	}

	/**
	 * Draws ground cells in an inclusive range, clamped to the map, into the ring buffer. The
	 * positions wrap at the buffer size, and empty cells (0xff) draw nothing. A missing MLG prints
	 * its id and the cell is skipped.
	 */
	private static void drawBuffer(int x0, int y0, int x1, int y1) {
		if (x0 < 0) {
			x0 = 0;
		}
		if (y0 < 0) {
			y0 = 0;
		}
		if (x1 >= map[current_map].widthByTile) {
			x1 = map[current_map].widthByTile - 1;
		}
		if (y1 >= map[current_map].heightByTile) {
			y1 = map[current_map].heightByTile - 1;
		}
		int i;
		int j;
		int cx;
		int cy;
		int id;
		int moduleID;
		int flip;
		int mlgID;
		int offsetID;
		// Wrapped start position; for example, 16-pixel cells, row 25 and a 352-high buffer give
		// 400%352=48.
		cy = map[current_map].cellHeight * y0 % bufferHeight;
		j = y0;
		while (j <= y1) {
			cx = map[current_map].cellWidth * x0 % bufferWidth;
			i = x0;
			while (i <= x1) {
				id = map[current_map].groundData[j * map[current_map].widthByTile
						+ i] & 0xff;
				if (id != 0xff) {
					moduleID = map[current_map].mi_itemData[id << 1] & 0xff;
					flip = map[current_map].mi_itemData[(id << 1) + 1] & 0xff;
					mlgID = map[current_map].mi_moduleData[moduleID << 1] & 0xff;
					offsetID = map[current_map].mi_moduleData[(moduleID << 1) + 1] & 0xff;
					if(mapMLGs[mlgID] == null){
						System.out.println(">> MLGID = "+mlgID);
					}else{
						mapMLGs[mlgID].drawModule(bg, offsetID, cx, cy,20, flip);
					}
				}
				cx += map[current_map].cellWidth;
				if (cx >= bufferWidth) {
					cx -= bufferWidth;
				}
				i++;
			}
			cy += map[current_map].cellHeight;
			if (cy >= bufferHeight) {
				cy -= bufferHeight;
			}
			j++;
		}
	}

	/**
	 * Clips to the target rectangle and draws the whole buffer shifted so that buffer point (sx,
	 * sy) lands on screen point (dx, dy), then restores the full-screen clip.
	 */
	private static void copyFromBackImage(Graphics g, int sx, int sy, int w,
			int h, int dx, int dy) {
		g.setClip(dx, dy, w, h);
		g.drawImage(buffer, dx - sx, dy - sy, 20);
		g.setClip(0, 0, 480, 320);
	}

	/**
	 * The id must appear in the relation list of the current level, otherwise nothing changes.
	 * This binds the shared item and build tables to the map instance and sets width and height to
	 * its size. The drawing code reads those instance fields, so this must run after loadLevel and
	 * before the map is painted.
	 */
	public static void setCurrent(int id) {
		boolean isError = true;
		for(int i = 0;i < CGame.map_relation[Map.current_map].length;i++){
			if(CGame.map_relation[Map.current_map][i] == id){
				isError = false;
				break;
			}
		}
		if(isError){
			System.out.println("地图加载错误：ID="+id+"，不在当前地图缓存中!");
			return;
		}
		Map.current_map = id;
		// The stored set indexes pick which shared ground and build tables the drawing and
		// setLayerData code will read.
		int mi_index = map[current_map].mapItemIndex;
		map[current_map].mi_mlg = mi_mlgs[mi_index];
		map[current_map].mi_itemData = mi_itemDatas[mi_index];
		map[current_map].mi_moduleData = mi_moduleDatas[mi_index];
		int bi_index = map[current_map].buildItemIndex;
		map[current_map].bi_mlg = bi_mlgs[bi_index];
		map[current_map].bi_itemData = bi_itemDatas[bi_index];
		map[current_map].bi_moduleData = bi_moduleDatas[bi_index];
		width = (short) (map[current_map].widthByTile * cellWidth);
		height = (short) (map[current_map].heightByTile * cellHeight);
		initMap();
	}

	public static Map getCurrent() {
		return map[current_map];
	}
	
	public static int getMapWidth() {
		return map[current_map].width;
	}

	public static int getMapHeight() {
		return map[current_map].height;
	}

	public static int getCellWidth() {
		return map[current_map].cellWidth;
	}
	
	public static int getCellHeight() {
		return map[current_map].cellHeight;
	}
	
	public static int getWidthByTitle(){
		return map[current_map].widthByTile;
	}
	
	public static int getHeigthByTitle(){
		return map[current_map].heightByTile;
	}
	
	/**
	 * Collects the centre pixel of every cell whose physics byte equals cellValue, as flat x,y
	 * pairs in row-major order. Example: 10 cells per row, 16x16 cells, index 23 is column 3, row
	 * 2, giving (56, 40). When no cell matches, the array is empty.
	 */
	public static int[] getSpecialCellGather(int cellValue){
		Vector buf = new Vector();
		int width = map[current_map].widthByTile;
		int cell_w = map[current_map].cellWidth;
		int cell_h = map[current_map].cellHeight;
		for(int i=0;i<map[current_map].phyData.length;i++){
			if(map[current_map].phyData[i] == (byte)cellValue){
				int center_x = (i % width)*cell_w + (cell_w/2);
				int center_y = (i / width)*cell_h + (cell_h/2);
				buf.addElement(new int[]{center_x, center_y});
			}
		}
		int[] ret = new int[buf.size()*2];
		for(int i=0;i<buf.size();i++){
			ret[i*2+0] = ((int[])buf.elementAt(i))[0];
			ret[i*2+1] = ((int[])buf.elementAt(i))[1];
		}
		return ret;
	}
	
    public static void clearBuildDrawPosInfo() {
    }

}
