/*
 * Describes a goods stack by a type, a data id and a count, and looks up its name, description,
 * price, level and stat bonuses in static tables that are filled once when the class loads.
 * createGoods checks the id and builds a stack; the getters then index the table row that the type
 * and id select. Equipment copies its bonuses into affectProperty when it is created, while items
 * build that array anew on each call.
 */
package com.cl.game;

/**
 * A piece of equipment (type Goods.TYPE_EQUIP) or an item (Goods.TYPE_ITEM) in the hero's bag or
 * a shop. property is {type, data id, count}; the data id names a row of the tables below.
 */
public class Goodsx extends Goods {
	public static final int PRO_TYPE = 0;
	public static final int PRO_DATA_ID = 1;
	public static final int PRO_COUNT = 2;

	/** Hero property changed by each slot of getAffectedPro(): max HP, max MP, attack, defence, bash, speed, HP, MP. */
	public static final byte[] affectPropertyHeroMap = { 5, 7, 8, 9, 33, 2, 4, 6 };

	/** getInfo slots. */
	public static final int INFO_DETAIL = 0;
	public static final int INFO_PRICE = 1;
	public static final int INFO_LEVEL = 2;

	private static final String[][] EQUIP_NAME = new String[40][];
	/** Per equipment: {detail type (slot), price, level}, then the affectPropertyHeroMap values. */
	private static final short[][] EQUIP_DATA = new short[40][];
	private static final String[][] ITEM_NAME = new String[26][];
	/** Per item: {detail type, price, level}, the affectPropertyHeroMap values, then the status it starts. */
	private static final short[][] ITEM_DATA = new short[26][];

	static {
		equip(0, "木剑", "普通的木剑", 0, 50, 1, 0, 0, 5, 0, 0, 0);
		equip(1, "布衣", "普通的布衣", 1, 50, 1, 20, 0, 0, 3, 0, 0);
		equip(2, "草鞋", "普通的草鞋", 2, 40, 1, 0, 0, 0, 1, 0, 1);
		equip(5, "铁剑", "锋利的铁剑", 0, 200, 3, 0, 0, 12, 0, 2, 0);
		equip(6, "皮甲", "结实的皮甲", 1, 200, 3, 50, 0, 0, 8, 0, 0);
		equip(13, "龙牙刀", "龙牙套装之刀", 0, 2000, 1, 0, 0, 40, 0, 10, 0);
		equip(25, "龙鳞甲", "龙牙套装之甲", 1, 2000, 1, 200, 50, 0, 30, 0, 0);
		equip(38, "龙须靴", "龙牙套装之靴", 2, 2000, 1, 0, 50, 0, 10, 0, 2);
		item(8, "小还丹", "恢复生命100", 0, 20, 0, 0, 100, 0, -1);
		item(9, "大还丹", "恢复生命300", 0, 60, 0, 0, 300, 0, -1);
		item(10, "小灵丹", "恢复魔法50", 0, 20, 0, 0, 0, 50, -1);
		item(11, "大灵丹", "恢复魔法150", 0, 60, 0, 0, 0, 150, -1);
		item(20, "密信", "要交给村长的密信", 1, 0, 0, 0, 0, 0, -1);
		item(24, "疾风散", "一段时间内移动加快", 2, 80, 0, 0, 0, 0, XObject.AA_MOVE);
		item(25, "狂暴散", "一段时间内攻击提高", 2, 80, 0, 0, 0, 0, XObject.AA_ATT);
	}

	private static void equip(int id, String name, String desc, int detail, int price, int level, int maxHP,
			int maxMP, int attack, int defence, int bash, int speed) {
		EQUIP_NAME[id] = new String[] { name, desc };
		// Equipment rows hold 11 shorts: the three info values, six stat bonuses, then zero HP and
		// MP, so index 11 does not exist.
		EQUIP_DATA[id] = new short[] { (short) detail, (short) price, (short) level, (short) maxHP, (short) maxMP,
				(short) attack, (short) defence, (short) bash, (short) speed, 0, 0 };
	}

	private static void item(int id, String name, String desc, int detail, int price, int maxHP, int maxMP, int hp,
			int mp, int state) {
		ITEM_NAME[id] = new String[] { name, desc };
		// Item rows hold 12 shorts: level and the four combat stats are zero, the HP and MP
		// restore values sit at 9 and 10, and the status at 11 is -1 when the item starts none.
		ITEM_DATA[id] = new short[] { (short) detail, (short) price, 0, (short) maxHP, (short) maxMP, 0, 0, 0, 0,
				(short) hp, (short) mp, (short) state };
	}

	public short[] property;
	/** Equipment only: the bonuses of this piece. */
	public short[] affectProperty;

	/** A new stack of count 0, or null when the data id names nothing. */
	public static Goodsx createGoods(short type, short dataID) {
		short[][] data = type == TYPE_EQUIP ? EQUIP_DATA : ITEM_DATA;
		// Ids out of range or with no table entry, such as equipment id 3, give null instead of
		// throwing.
		if (dataID < 0 || dataID >= data.length || data[dataID] == null) {
			return null;
		}
		Goodsx g = new Goodsx();
		g.property = new short[] { type, dataID, 0 };
		if (type == TYPE_EQUIP) {
			// The bonuses are a separate array per piece, so one piece's values can change without
			// touching the table or other pieces.
			g.affectProperty = affected(data[dataID]);
		}
		return g;
	}

	private static short[] affected(short[] row) {
		short[] a = new short[affectPropertyHeroMap.length];
		// Copies row indices 3 to 10, one per affectPropertyHeroMap slot; for equipment 5 that
		// gives {0, 0, 12, 0, 2, 0, 0, 0}.
		System.arraycopy(row, 3, a, 0, a.length);
		return a;
	}

	/** Goods of one type and data id stack together. */
	public static boolean isTheSame(Goodsx a, Goodsx b) {
		// Counts are ignored, so a stack of 3 and one of 0 of the same goods match.
		return a.property[PRO_TYPE] == b.property[PRO_TYPE] && a.property[PRO_DATA_ID] == b.property[PRO_DATA_ID];
	}

	private short[] data() {
		return (property[PRO_TYPE] == TYPE_EQUIP ? EQUIP_DATA : ITEM_DATA)[property[PRO_DATA_ID]];
	}

	private String[] names() {
		return (property[PRO_TYPE] == TYPE_EQUIP ? EQUIP_NAME : ITEM_NAME)[property[PRO_DATA_ID]];
	}

	/** The bag key: type and data id, unique per stack. */
	public int getKey() {
		// Keys stay distinct only while every data id is below XHero.GOODS_NUM.
		return property[PRO_TYPE] * XHero.GOODS_NUM + property[PRO_DATA_ID];
	}

	public int getDataID() {
		return property[PRO_DATA_ID];
	}

	public int getDetailType() {
		return data()[INFO_DETAIL];
	}

	public int getInfo(int index) {
		return data()[index];
	}

	public short[] getAffectedPro() {
		return property[PRO_TYPE] == TYPE_EQUIP ? affectProperty : affected(data());
	}

	/** {status type} that an item of detail type 2 starts. */
	public short[] getAffectedState() {
		// Valid only for items; an equipment row has no index 11.
		return new short[] { data()[11] };
	}

	public String getName() {
		return names()[0];
	}

	public String getDescParticular() {
		return names()[1];
	}

	public int getPrice() {
		return data()[INFO_PRICE];
	}

	public int getCount() {
		return property[PRO_COUNT];
	}
}
