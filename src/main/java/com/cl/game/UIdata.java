/*
 * Loads uiform.bin once, on first use, into parallel arrays indexed by form and block, and draws
 * blocks from them on the fixed 480 by 320 screen. A block may be a parent: drawBlock draws it and
 * then every block whose last look slot names it, so one call paints a whole panel. Blocks with an
 * animation length keep a per-block tick count in animTicks, which drawBlock advances and
 * isActionOver reads. The scroll position of drawUIScrText lives in two statics shared by all
 * callers and reset by initScroll.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The UI forms of uiform.bin: numbered forms of numbered blocks, each a screen rectangle
 * {x, y, w, h} with its look: a fill and an edge colour (-1 for none), a number of variants, the
 * length of a one-shot animation, a label ('|' between the variants' labels) and the block it is
 * drawn with (-1 for none).
 */
public class UIdata {
	private static final int HIGHLIGHT = 0xFFE070;
	private static final int LABEL_COLOR = 0x000000;
	/**
	 * Null until load has run; load checks it so the file is read only once.
	 */
	private static short[][][] rects;
	/** Per block: fill, edge, variants, animation length, parent. */
	private static int[][][] looks;
	private static String[][] labels;
	private static int[][] animTicks;
	private static int bgTextColor;
	/** Scroll state of drawUIScrText: ticks waited, then the offset in pixels. */
	private static int scrollWait;
	private static int scrollOffset;

	private static void load() {
		if (rects != null) {
			return;
		}
		try {
			DataInputStream dis = CGame.getFileStream("uiform.bin");
			// Form and block counts are read as signed bytes.
			int forms = dis.readByte();
			rects = new short[forms][][];
			looks = new int[forms][][];
			labels = new String[forms][];
			animTicks = new int[forms][];
			for (int f = 0; f < forms; f++) {
				int blocks = dis.readByte();
				rects[f] = new short[blocks][4];
				looks[f] = new int[blocks][5];
				labels[f] = new String[blocks];
				animTicks[f] = new int[blocks];
				for (int b = 0; b < blocks; b++) {
					for (int i = 0; i < 4; i++) {
						rects[f][b][i] = dis.readShort();
					}
					// Record order per block: four shorts for the rectangle, fill and edge colours
					// as ints, variants and animation length as bytes, the label in UTF, then the
					// parent as a byte.
					looks[f][b][0] = dis.readInt();
					looks[f][b][1] = dis.readInt();
					looks[f][b][2] = dis.readByte();
					looks[f][b][3] = dis.readByte();
					labels[f][b] = dis.readUTF();
					looks[f][b][4] = dis.readByte();
				}
			}
			dis.close();
		} catch (Exception e) {
			throw new IllegalStateException("uiform.bin unreadable", e);
		}
	}

	/** A copy of the block's rectangle; an undefined block is empty. */
	public static short[] getBlock(int formID, int blockID) {
		load();
		// Ids past the end give a zeroed rectangle, which drawBlock treats as nothing to draw.
		if (formID >= rects.length || blockID >= rects[formID].length) {
			return new short[4];
		}
		// Cloned so a caller can change the returned rectangle without changing the loaded form.
		return (short[]) rects[formID][blockID].clone();
	}

	/**
	 * Draws the block and the blocks drawn with it. sel >= 0 highlights the sel-th of those, or,
	 * for a block with variants, shows the label of variant sel.
	 */
	public static void drawBlock(Graphics g, int formID, int blockID, int sel) {
		short[] r = getBlock(formID, blockID);
		// Width 0 marks an undefined block, so nothing is drawn.
		if (r[2] == 0) {
			return;
		}
		int[] look = looks[formID][blockID];
		g.setClip(0, 0, 480, 320);
		if (look[3] > 0) {
			// A one-shot animation: the shape grows from its centre, then starts again.
			int[] ticks = animTicks[formID];
			// Each call is one tick, and after the last tick the counter restarts so the animation
			// plays again. With length 4 the shape is drawn at 1/4, 2/4, 3/4 and full size, then
			// 1/4 again.
			if (ticks[blockID] >= look[3]) {
				ticks[blockID] = 0;
			}
			int t = ++ticks[blockID];
			int w = r[2] * t / look[3], h = r[3] * t / look[3];
			fill(g, look, r[0] + (r[2] - w) / 2, r[1] + (r[3] - h) / 2, w, h);
			// Animated blocks draw no label and no child blocks.
			return;
		}
		fill(g, look, r[0], r[1], r[2], r[3]);
		String[] names = split(labels[formID][blockID]);
		// A block with variants shows only the label that sel picks, and none when sel is out of
		// range. A plain block shows its first label, which is the whole text when it contains no
		// '|'.
		if (look[2] > 0) {
			if (sel >= 0 && sel < names.length) {
				label(g, names[sel], r);
			}
		} else {
			label(g, names[0], r);
		}
		int k = 0;
		for (int c = 0; c < looks[formID].length; c++) {
			// Children are found by scanning every block of the form for this block as parent, in
			// block order; children of children are not drawn.
			if (looks[formID][c][4] == blockID) {
				short[] cr = rects[formID][c];
				fill(g, looks[formID][c], cr[0], cr[1], cr[2], cr[3]);
				// k counts children in order, so sel 0 highlights the first child. The highlight
				// is inset 2 pixels and is drawn only when the parent has no variants.
				if (k++ == sel && look[2] == 0) {
					g.setColor(HIGHLIGHT);
					g.fillRect(cr[0] + 2, cr[1] + 2, cr[2] - 4, cr[3] - 4);
				}
				// A child's label is drawn whole, '|' included, because it is not split.
				label(g, labels[formID][c], cr);
			}
		}
	}

	private static void fill(Graphics g, int[] look, int x, int y, int w, int h) {
		if (look[0] != -1) {
			g.setColor(look[0]);
			g.fillRect(x, y, w, h);
		}
		if (look[1] != -1) {
			g.setColor(look[1]);
			// Using w - 1 and h - 1 keeps the edge inside the filled area.
			g.drawRect(x, y, w - 1, h - 1);
		}
	}

	private static void label(Graphics g, String text, short[] r) {
		if (text.length() > 0) {
			g.setColor(LABEL_COLOR);
			g.setFont(dConfig.F_SMALL_DEFAULT);
			// Centred across the block, and placed so one line of the small font sits in its
			// vertical middle.
			g.drawString(text, r[0] + r[2] / 2, r[1] + (r[3] - dConfig.SF_HEIGHT) / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private static String[] split(String s) {
		Vector v = new Vector();
		int from = 0;
		// Each '|' closes a part: "a||b" gives "a", "" and "b", and text without '|' gives itself.
		for (int i = s.indexOf('|'); i >= 0; i = s.indexOf('|', from)) {
			v.addElement(s.substring(from, i));
			from = i + 1;
		}
		v.addElement(s.substring(from));
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	/** The block with text centred in textColor, edged in the colour set by setBgTextColor. */
	public static void drawBlock(Graphics g, int formID, int blockID, int p3, int p4, int textColor, String text,
			int p7) {
		drawBlock(g, formID, blockID, -1);
		short[] r = getBlock(formID, blockID);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		// A colour of 0 from setBgTextColor becomes -1, which means no outline.
		Tools.drawScrollString(g, text, 0, r[0], r[1] + (r[3] - dConfig.SF_HEIGHT) / 2, r[2], dConfig.SF_HEIGHT,
				Graphics.TOP | Graphics.HCENTER, textColor, bgTextColor != 0 ? bgTextColor : -1);
	}

	public static void setBgTextColor(int color) {
		bgTextColor = color;
	}

	/**
	 * An icon: frame id / 500 names the sheet prop<n>.png, frame id % 500 the icon in it. Centred in
	 * the rectangle.
	 */
	public static void drawPropFrame(Graphics g, int frameID, short[] rect) {
		drawPropFrame(g, frameID, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2);
	}

	public static void drawPropFrame(Graphics g, int frameID, int x, int y) {
		// For example, frame 1003 is icon 3 of sheet 2. Icons are square, as wide as the sheet is
		// tall.
		Image sheet = CGame.getPropSheet(frameID / 500);
		int size = sheet.getHeight();
		int index = frameID % 500;
		// An index past the sheet's last whole icon draws nothing.
		if ((index + 1) * size <= sheet.getWidth()) {
			g.setClip(0, 0, 480, 320);
			g.drawRegion(sheet, index * size, 0, size, size, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/** Image digits in the rectangle: align 1 centres them across, 3 also up and down. */
	public static void drawImageNumber(Graphics g, String s, short[] rect, int align) {
		g.setClip(0, 0, 480, 320);
		// align is tested as the Graphics HCENTER and VCENTER bits, which are 1 and 2; the glyphs
		// come from CGame.imgNumber2.
		Tools.drawImageNumber(g, CGame.imgNumber2, s, rect[0], rect[1], rect[2], rect[3], align);
	}

	public static void initScroll() {
		scrollWait = 0;
		scrollOffset = 0;
	}

	/**
	 * Text clipped to the block. Mode 0 wraps it and scrolls up when it is taller than the block;
	 * mode 1 is one line that scrolls left when it is wider. outlineColor -1 draws no outline.
	 */
	public static void drawUIScrText(Graphics g, String text, int formID, int blockID, int textColor,
			int outlineColor, int mode) {
		short[] r = getBlock(formID, blockID);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		// Wrap width is the block width less 2 pixels on each side, counted in SF_WIDTH-wide
		// characters.
		Vector lines = mode == 0 ? Tools.wrap(text, (r[2] - 4) / dConfig.SF_WIDTH) : null;
		// over is how far the text overflows: the lines' total height minus the block height in
		// mode 0, or the text width minus the block width in mode 1.
		int over = mode == 0 ? lines.size() * dConfig.SF_HEIGHT - r[3] : dConfig.F_SMALL_DEFAULT.stringWidth(text) - r[2];
		if (over > 0) {
			// The text holds still for 20 calls, then moves one pixel per call until the offset
			// passes over + 20, when initScroll restarts it. The drawn offset is capped at over,
			// so the text rests at its end for about 20 calls.
			if (scrollWait < 20) {
				scrollWait++;
			} else if (++scrollOffset > over + 20) {
				initScroll();
			}
		}
		int offset = over > 0 ? Math.min(scrollOffset, over) : 0;
		if (mode == 0) {
			for (int i = 0; i < lines.size(); i++) {
				// Each line is drawn in its own one-line strip, shifted up by the offset.
				Tools.drawScrollString(g, (String) lines.elementAt(i), 0, r[0] + 2, r[1] + i * dConfig.SF_HEIGHT - offset,
						r[2] - 4, dConfig.SF_HEIGHT, Graphics.TOP | Graphics.LEFT, textColor, outlineColor);
			}
		} else {
			Tools.drawScrollString(g, text, offset, r[0], r[1] + (r[3] - dConfig.SF_HEIGHT) / 2, r[2], dConfig.SF_HEIGHT,
					Graphics.TOP | Graphics.LEFT, textColor, outlineColor);
		}
		g.setClip(0, 0, 480, 320);
	}

	/** The selection cursor: the edge of block (formID, blockID) drawn around the rectangle. */
	public static void drawPitchOn(Graphics g, short[] rect, int formID, int blockID) {
		load();
		g.setClip(0, 0, 480, 320);
		g.setColor(looks[formID][blockID][1]);
		// Two rectangles, one and two pixels outside the given one, make a 2-pixel frame in the
		// block's edge colour.
		g.drawRect(rect[0] - 1, rect[1] - 1, rect[2] + 1, rect[3] + 1);
		g.drawRect(rect[0] - 2, rect[1] - 2, rect[2] + 3, rect[3] + 3);
	}

	/** Whether the block's one-shot animation has played to its end. */
	public static boolean isActionOver(int formID, int blockID) {
		load();
		// True from the moment the last tick is drawn until the next drawBlock call restarts the
		// count; with length 0 it is true from the start.
		return animTicks[formID][blockID] >= looks[formID][blockID][3];
	}
}
