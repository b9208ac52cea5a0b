/*
 * Keeps one selectable list of goods for the bag and shop screens, rebuilt from its source by
 * update and browsed through a scrolling window. setCurrent picks the source and the window
 * height, then update copies the hero's goods or equipment table in key order, or builds fresh
 * goods for a shop's fixed catalogue. The selection is always start + cursor. navigate and
 * navigate4Dir turn a key press into a target index, and moveTo rejects targets outside the list
 * and shifts start just enough to keep the target in view. Nothing is listed until setCurrent is
 * called, because listId starts at 0, which no case of update handles.
 */
package com.cl.game;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The goods list that the bag and the shop show: the hero's goods (5) or equipment (6), or what
 * the goods shop (9) or the equipment shop (10) sells. A window of showRow() entries from
 * startIndex() is on screen, with the cursor inside it.
 */
public class List {
	/**
	 * The one shared instance the screens use; its window and cursor persist between visits unless
	 * setCurrent is asked to reset them.
	 */
	public static List listInstance = new List();

	public static final int LIST_HERO_GOODS = 5;
	public static final int LIST_HERO_EQUIP = 6;
	public static final int LIST_SHOP_GOODS = 9;
	public static final int LIST_SHOP_EQUIP = 10;
	/** What each shop sells, by data id. */
	private static final short[] SHOP_GOODS = { 8, 9, 10, 11 };
	private static final short[] SHOP_EQUIP = { 0, 1, 2, 5, 6 };
	/** Bag cells per row of the grid. */
	private static final int GRID_COLUMNS = 4;

	private int listId;
	private final Vector items = new Vector();
	private int start;
	private int cursor;
	private int rows;

	public void setCurrent(int listId, boolean reset) {
		this.listId = listId;
		// Shops show 3 rows at a time, the bag 12. With reset false the old position is kept, and
		// update pulls it back if the new list is shorter.
		rows = listId == LIST_SHOP_GOODS || listId == LIST_SHOP_EQUIP ? 3 : 12;
		if (reset) {
			start = 0;
			cursor = 0;
		}
		update();
	}

	/** Reads the source again after the bag changed, keeping the cursor on the list. */
	public void update() {
		items.removeAllElements();
		switch (listId) {
		case LIST_HERO_GOODS:
			addSorted(CGame.curHero.hsItemList);
			break;
		case LIST_HERO_EQUIP:
			addSorted(CGame.curHero.hsEquipList);
			break;
		case LIST_SHOP_GOODS:
		case LIST_SHOP_EQUIP:
			short type = listId == LIST_SHOP_GOODS ? Goods.TYPE_ITEM : Goods.TYPE_EQUIP;
			short[] ids = listId == LIST_SHOP_GOODS ? SHOP_GOODS : SHOP_EQUIP;
			for (int i = 0; i < ids.length; i++) {
				// Shop entries are created anew on each update, so they are separate objects from
				// the hero's own goods.
				items.addElement(Goodsx.createGoods(type, ids[i]));
			}
			break;
		default:
			break;
		}
		// After a shrink the selection moves to the last entry, with the window ending at the
		// list's end. For example, with 5 items, 3 rows and an old selection of 6, start becomes 2
		// and cursor 2, so the selection is 4. An empty list gives start 0 and cursor 0.
		if (start + cursor >= items.size()) {
			start = Math.max(0, items.size() - rows);
			cursor = Math.max(0, items.size() - 1 - start);
		}
	}

	/** In key order, so the bag keeps its order between updates. */
	private void addSorted(Hashtable table) {
		for (Enumeration e = table.elements(); e.hasMoreElements();) {
			Goodsx g = (Goodsx) e.nextElement();
			int i = 0;
			// Insertion sort: each goods is placed before the first entry whose key is not smaller
			// than its own.
			while (i < items.size() && ((Goodsx) items.elementAt(i)).getKey() < g.getKey()) {
				i++;
			}
			items.insertElementAt(g, i);
		}
	}

	public Goodsx curItem() {
		// Null when the list is empty; otherwise the entry at the absolute selection.
		return items.size() == 0 ? null : elementAt(start + cursor);
	}

	public Goodsx elementAt(int index) {
		return (Goodsx) items.elementAt(index);
	}

	public int startIndex() {
		return start;
	}

	public int size() {
		return items.size();
	}

	public int cursorIndex() {
		return cursor;
	}

	public void setCursorIndex(byte index) {
		// An index that would point past the last entry leaves the cursor where it is.
		if (start + index < items.size()) {
			cursor = index;
		}
	}

	/** Entries in the window. */
	public int showRow() {
		// Fewer than rows near the end of the list: with 14 goods, start 4 and 12 rows, this gives
		// 10.
		return Math.min(rows, items.size() - start);
	}

	/** Up and down through the list, scrolling the window; true when the cursor moved. */
	public boolean navigate() {
		int old = start + cursor;
		if (Key.IsKeyPressed(1)) {
			moveTo(old - 1);
		} else if (Key.IsKeyPressed(2)) {
			moveTo(old + 1);
		}
		// The result is compared with the selection before the key, so a press at either end,
		// where moveTo refuses, returns false.
		return start + cursor != old;
	}

	/** The bag grid: left and right step one cell, up and down one row. */
	public void navigate4Dir() {
		int at = start + cursor;
		if (Key.IsKeyPressed(4)) {
			moveTo(at - 1);
		} else if (Key.IsKeyPressed(8)) {
			moveTo(at + 1);
		} else if (Key.IsKeyPressed(1)) {
			// A row is GRID_COLUMNS cells, so up from cell 6 goes to cell 2. Up from cell 2 is out
			// of range and does nothing.
			moveTo(at - GRID_COLUMNS);
		} else if (Key.IsKeyPressed(2)) {
			moveTo(at + GRID_COLUMNS);
		}
	}

	private void moveTo(int index) {
		// Out-of-range targets are dropped, so the selection stops at both ends rather than
		// wrapping.
		if (index < 0 || index >= items.size()) {
			return;
		}
		if (index < start) {
			start = index;
		} else if (index >= start + rows) {
			// Scrolling down puts the target on the window's last row: with 12 rows, index 15
			// gives start 4 and cursor 11.
			start = index - rows + 1;
		}
		cursor = index - start;
	}
}
