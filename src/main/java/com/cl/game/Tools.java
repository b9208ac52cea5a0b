/*
 * Gathers stateless helpers used across the game, plus two scroll counters shared by every caller
 * of drawScrollStringAuto. Geometry works in map or screen pixels, and the sector test combines a
 * squared-distance check with arcTan so that angles stay in 256ths. The text helpers wrap lines at
 * '&' or at a character count and draw them inside the fixed 480 by 320 screen, resetting the clip
 * to the full screen afterwards. Each save helper writes a length before the elements, -1 for
 * null, and each read helper mirrors its save helper, so they must be called in the same order.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.media.MediaPlayer;

/**
 * Static helpers: geometry on XYWH screen rectangles and inclusive XYXY map boxes, angles in
 * 256ths of a turn (0 right, 64 down), randomness, text and number drawing, resources and the
 * length-prefixed arrays of save data.
 */
public class Tools {
	/** Glyph order of the number images. */
	private static final String NUMBER_GLYPHS = "0123456789-/";
	/**
	 * One generator serves all the random helpers, seeded by the platform default.
	 */
	private static final Random random = new Random();
	private static final CustomFont artFont = new CustomFont();

	/** Scroll state of drawScrollStringAuto: ticks still to wait, then the offset in pixels. */
	public static int time_no_scroll;
	public static int time_scroll;
	private static final int SCROLL_WAIT = 20;

	/** A rectangle {x, y, w, h} in its last four slots; the five-slot form has an unused head. */
	public static boolean isPointInRect_XYWH(int px, int py, short[] rect) {
		// Taking the last four slots lets both {x, y, w, h} and {id, x, y, w, h} arrays be passed.
		int o = rect.length - 4;
		// Left and top edges are inside, right and bottom edges outside: rect {10, 10, 5, 5} holds
		// x 10 to 14.
		return rect[o] <= px && px < rect[o] + rect[o + 2] && rect[o + 1] <= py && py < rect[o + 1] + rect[o + 3];
	}

	/** Inclusive edges on both ends. */
	public static boolean isPointInRect(int px, int py, int x0, int y0, int x1, int y1) {
		return x0 <= px && px <= x1 && y0 <= py && py <= y1;
	}

	public static boolean isPointInRect_XYXY(int px, int py, short[] box) {
		return isPointInRect(px, py, box[0], box[1], box[2], box[3]);
	}

	public static boolean isRectIntersect(short[] a, short[] b) {
		// Boxes that touch on an edge count as intersecting, because XYXY edges are inclusive.
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	/**
	 * Shifts the box in place, moving both x edges by x and both y edges by y.
	 */
	public static void translate2MapCoordinate(short[] box, int x, int y) {
		box[0] += x;
		box[2] += x;
		box[1] += y;
		box[3] += y;
	}

	public static void translate2MapCoordinate_Clone(short[] src, short[] dst, int x, int y) {
		for (int i = 0; i < 4; i++) {
			// Even slots are x edges and odd slots y edges; each sum is cut to a short.
			dst[i] = (short) (src[i] + ((i & 1) == 0 ? x : y));
		}
	}

	public static int getDistance(int dx, int dy) {
		// The cast rounds down: (3, 4) gives 5 and (1, 1) gives 1.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Within radius of the centre and within half of sectorAngle of dirAngle; a sector of 256 or
	 * more is the whole circle.
	 */
	public static boolean isPointInSector(int dirAngle, int cx, int cy, int sectorAngle, int radius, int px,
			int py) {
		int dx = px - cx, dy = py - cy;
		// Squared distances avoid a square root; a point on the circle counts as inside.
		if (dx * dx + dy * dy > radius * radius) {
			return false;
		}
		// The centre itself has no angle, so it is taken as inside any sector.
		if (sectorAngle >= 256 || (dx == 0 && dy == 0)) {
			return true;
		}
		// The & 255 wraps the difference into 0..255, and above 128 the other way round is
		// shorter. For example, a point at 250 against direction 10 gives 240, which becomes 16.
		int diff = Math.abs(((arcTan(dx, dy) - dirAngle) & 255));
		if (diff > 128) {
			diff = 256 - diff;
		}
		return diff <= sectorAngle / 2;
	}

	/**
	 * Whether the straight line between two map points crosses no cell that cannot be passed
	 * through, checked every half cell.
	 */
	public static boolean testConnectivity(int x0, int y0, int x1, int y1) {
		// Samples are half a cell width apart and never closer than one pixel, so a cell width
		// below 2 cannot give a zero step.
		int step = Math.max(1, Map.getCellWidth() >> 1);
		// The sample count follows the longer axis. Both end points are skipped, so a line shorter
		// than two steps checks no cell and passes.
		int n = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / step;
		for (int i = 1; i < n; i++) {
			// Integer interpolation of sample i of n: x0 0, x1 100 and n 4 give 25, 50 and 75.
			int x = x0 + (x1 - x0) * i / n;
			int y = y0 + (y1 - y0) * i / n;
			if ((Map.isCollision(x, y) & Map.COLLISION_CANT_THROUGH) != 0) {
				return false;
			}
		}
		return true;
	}

	/** Angle of (dx, dy) in 0..255; (0, 0) gives 0. */
	public static int arcTan(int dx, int dy) {
		if (dx == 0 && dy == 0) {
			return 0;
		}
		// atan2 in radians times 128 / PI gives 256ths of a turn, and & 255 lifts negatives into
		// range. Straight up, (0, -1), gives -64, which becomes 192.
		return (int) Math.round(Math.atan2(dy, dx) * 128 / Math.PI) & 255;
	}

	public static int lenCos(int len, int angle) {
		// Angle 64 is a quarter turn, so lenCos(10, 64) gives 0 and lenSin(10, 64) gives 10, which
		// is downward on screen.
		return (int) Math.round(len * Math.cos((angle & 255) * Math.PI / 128));
	}

	public static int lenSin(int len, int angle) {
		return (int) Math.round(len * Math.sin((angle & 255) * Math.PI / 128));
	}

	/** Uniform in [0, n). */
	public static int getRandomInt(int n) {
		// A bound of 0 or less gives 0 instead of calling nextInt, which throws for it.
		return n > 0 ? random.nextInt(n) : 0;
	}

	public static boolean isHappened(int percent) {
		// A percent of 0 never happens, and 100 or more always does.
		return getRandomInt(100) < percent;
	}

	public static boolean isHappened(int num, int den) {
		// num chances out of den: isHappened(1, 4) is true only when the draw from 0..3 is 0.
		return getRandomInt(den) < num;
	}

	/**
	 * Draws s with glyphs cut from a number image, centred in block {unused, x, y, w, h}. The image
	 * holds the glyphs of NUMBER_GLYPHS side by side; other characters are skipped.
	 */
	public static void drawImageNumber(Graphics g, Image digits, String s, int[] block) {
		drawImageNumber(g, digits, s, block[1], block[2], block[3], block[4], Graphics.HCENTER | Graphics.VCENTER);
	}

	static void drawImageNumber(Graphics g, Image digits, String s, int x, int y, int w, int h, int align) {
		// The glyphs share the image width evenly: a 120-pixel image of the 12 glyphs gives 10
		// pixels each. Glyph height is the image height.
		int gw = digits.getWidth() / NUMBER_GLYPHS.length();
		int gh = digits.getHeight();
		if ((align & Graphics.HCENTER) != 0) {
			// Centring counts every character, so skipped characters still take up their space.
			x += (w - gw * s.length()) / 2;
		}
		if ((align & Graphics.VCENTER) != 0) {
			y += (h - gh) / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			// A character not in NUMBER_GLYPHS leaves a blank cell one glyph wide.
			int k = NUMBER_GLYPHS.indexOf(s.charAt(i));
			if (k >= 0) {
				g.drawRegion(digits, k * gw, 0, gw, gh, 0, x + i * gw, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/** Outlined text in the bitmap font: mainColor glyphs with an outlineColor edge. */
	public static void drawArtFont(Graphics g, String s, int x, int y, int anchor, int mainColor, int outlineColor) {
		artFont.drawString(g, s, x, y, anchor, mainColor, outlineColor, CustomFont.TYPE_ART);
	}

	/** Splits text at '&' and after perLine characters. */
	static Vector wrap(String text, int perLine) {
		Vector lines = new Vector();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A full line breaks before the next character, and an '&' ends the line and is
			// dropped. With perLine 3, "abcd&e" gives "abc", "d" and "e".
			if (c == '&' || line.length() >= perLine) {
				lines.addElement(line.toString());
				line.setLength(0);
				if (c == '&') {
					continue;
				}
			}
			line.append(c);
		}
		// The last line is always added, so empty text gives one empty line and a trailing '&'
		// gives a final empty line.
		lines.addElement(line.toString());
		return lines;
	}

	/** Lines of dialogue-font text from (x, y) down. */
	private static void drawDlgLines(Graphics g, Vector lines, int x, int y) {
		for (int i = 0; i < lines.size(); i++) {
			// Each line sits the font size plus 4 pixels below the one before.
			CLFont.fontDlg.drawString(g, (String) lines.elementAt(i), x, y + i * (CLFont.fontDlg.getSize() + 4), 0);
		}
	}

	/**
	 * A modal message box: the wrapped text in the dialogue font on a panel of bgColor, edged in
	 * textColor, the left label on the left soft-key place and the right label on the right one.
	 * A null label is not drawn.
	 */
	public static void promptString(Graphics g, String text, String left, String right, int bgColor, int textColor) {
		g.setClip(0, 0, 480, 320);
		// Characters per line come from a 300-pixel text width, each character taken as the font
		// size plus 1 pixel.
		Vector lines = wrap(text, 300 / (CLFont.fontDlg.getSize() + 1));
		// The height fits the lines plus 12 pixels above and below, and the panel is centred on
		// the 320-pixel screen height.
		int h = lines.size() * (CLFont.fontDlg.getSize() + 4) + 24;
		int y = (320 - h) / 2;
		g.setColor(bgColor);
		// The panel is 320 pixels wide from x 80, which centres it across the 480-pixel screen.
		g.fillRect(80, y, 320, h);
		g.setColor(textColor);
		g.drawRect(80, y, 319, h - 1);
		drawDlgLines(g, lines, 90, y + 12);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		// Labels sit in 50-pixel squares at the left and right edges; 430 + 50 meets the right
		// edge.
		drawLabel(g, left, 0, 183, bgColor, textColor);
		drawLabel(g, right, 430, 183, bgColor, textColor);
	}

	private static void drawLabel(Graphics g, String label, int x, int y, int bgColor, int textColor) {
		if (label != null) {
			g.setColor(bgColor);
			g.fillRect(x, y, 50, 50);
			g.setColor(textColor);
			g.drawRect(x, y, 49, 49);
			g.drawString(label, x + 25, y + 25 - dConfig.SF_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * A tooltip in the dialogue font, of the given width, whose bottom centre is at (x, y), kept on
	 * the screen.
	 */
	public static void drawStringDlg(Graphics g, String text, int width, int x, int y, int minHeight, int maxHeight) {
		Vector lines = wrap(text, (width - 8) / (CLFont.fontDlg.getSize() + 1));
		// The height fits the lines plus 4 pixels top and bottom, then is held between minHeight
		// and maxHeight; maxHeight wins if the two cross.
		int h = Math.min(maxHeight, Math.max(minHeight, lines.size() * (CLFont.fontDlg.getSize() + 4) + 8));
		// x is kept between 0 and 480 - width, so a tooltip near an edge slides along it rather
		// than leaving the screen.
		int left = Math.max(0, Math.min(480 - width, x - width / 2));
		// Only the top is kept on screen; the bubble is never moved below y.
		int top = Math.max(0, y - h);
		g.setClip(left, top, width, h);
		g.setColor(0x202020);
		g.fillRect(left, top, width, h);
		g.setColor(0xFFFFFF);
		g.drawRect(left, top, width - 1, h - 1);
		drawDlgLines(g, lines, left + 4, top + 4);
		g.setClip(0, 0, 480, 320);
	}

	/**
	 * One line clipped to the rectangle, placed by anchor, in textColor with an outlineColor edge
	 * (-1 for none).
	 */
	public static void drawScrollString(Graphics g, String s, int offset, int x, int y, int w, int h, int anchor,
			int textColor, int outlineColor) {
		g.setClip(x, y, w, h);
		// The anchor's horizontal bits pick the reference x: the rectangle's centre, its right
		// edge or its left edge.
		int tx = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : (anchor & Graphics.RIGHT) != 0 ? x + w : x;
		// A positive offset moves the text left, which is how the scrolling helpers slide it.
		tx -= offset;
		// The outline is the text drawn one pixel off in each of four directions, with the main
		// text drawn on top.
		if (outlineColor != -1) {
			g.setColor(outlineColor);
			g.drawString(s, tx - 1, y, anchor);
			g.drawString(s, tx + 1, y, anchor);
			g.drawString(s, tx, y - 1, anchor);
			g.drawString(s, tx, y + 1, anchor);
		}
		g.setColor(textColor);
		g.drawString(s, tx, y, anchor);
		g.setClip(0, 0, 480, 320);
	}

	public static void drawScrollString(Graphics g, String s, int offset, short[] rect, int anchor, int textColor,
			int outlineColor) {
		drawScrollString(g, s, offset, rect[0], rect[1], rect[2], rect[3], anchor, textColor, outlineColor);
	}

	/**
	 * The selected line: text wider than the rectangle waits SCROLL_WAIT calls, then scrolls left
	 * a pixel per call and starts over once its end has passed.
	 */
	public static void drawScrollStringAuto(Graphics g, String s, short[] rect, int anchor, int textColor,
			int outlineColor) {
		int over = g.getFont().stringWidth(s) - rect[2];
		int offset = 0;
		if (over > 0) {
			// Overlong text is forced to left alignment so the offset counts from its first
			// character.
			anchor = (anchor & ~(Graphics.HCENTER | Graphics.RIGHT)) | Graphics.LEFT;
			if (time_no_scroll < SCROLL_WAIT) {
				time_no_scroll++;
			} else if (++time_scroll > over + SCROLL_WAIT) {
				time_scroll = 0;
				time_no_scroll = 0;
			}
			// The counters are static and shared, so text that replaces another starts from the
			// old text's scroll position; text that fits leaves them untouched.
			offset = time_scroll;
		}
		drawScrollString(g, s, offset, rect[0], rect[1], rect[2], rect[3], anchor, textColor, outlineColor);
	}

	/** One line clipped to the rectangle in the current colour. */
	public static void drawScrollString__(Graphics g, String s, int offset, int x, int y, int w, int h, int anchor) {
		g.setClip(x, y, w, h);
		// Unlike drawScrollString, the anchor here applies at the left edge x, whatever its
		// horizontal bits.
		g.drawString(s, x - offset, y, anchor);
		g.setClip(0, 0, 480, 320);
	}

	/** A PNG image shipped as name.png. */
	public static Image loadImage(String name) {
		try {
			byte[] data = CGame.readResource(name + ".png");
			// The name gets .png appended, and an IOException from reading becomes an unchecked
			// IllegalStateException that carries the cause.
			return Image.createImage(data, 0, data.length);
		} catch (IOException e) {
			throw new IllegalStateException("image " + name + " missing", e);
		}
	}

	public static void stopSound(MediaPlayer player) {
		// Null is ignored, and only a player that is playing is stopped.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public static void saveArrayShort1(short[] a, DataOutputStream dos) throws IOException {
		// The layout is an int count, -1 for a null array, followed by each element as a short.
		dos.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			dos.writeShort(a[i]);
		}
	}

	public static short[] readArrayShort1(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		// A negative count reads back as null, mirroring saveArrayShort1.
		if (n < 0) {
			return null;
		}
		short[] a = new short[n];
		for (int i = 0; i < n; i++) {
			a[i] = dis.readShort();
		}
		return a;
	}

	public static void saveArrayInt1(int[] a, DataOutputStream dos) throws IOException {
		dos.writeInt(a == null ? -1 : a.length);
		for (int i = 0; a != null && i < a.length; i++) {
			dos.writeInt(a[i]);
		}
	}

	public static int[] readArrayInt1(DataInputStream dis) throws IOException {
		int n = dis.readInt();
		if (n < 0) {
			return null;
		}
		int[] a = new int[n];
		for (int i = 0; i < n; i++) {
			a[i] = dis.readInt();
		}
		return a;
	}

	public static void saveArrayShort2(short[][] a, DataOutputStream dos) throws IOException {
		// The outer array is written without a null check. Each row goes through saveArrayShort1,
		// so a null row survives the round trip.
		dos.writeInt(a.length);
		for (int i = 0; i < a.length; i++) {
			saveArrayShort1(a[i], dos);
		}
	}

	public static short[][] readArrayShort2(DataInputStream dis) throws IOException {
		// The outer count is read directly, matching saveArrayShort2, which always writes a length
		// of 0 or more.
		short[][] a = new short[dis.readInt()][];
		for (int i = 0; i < a.length; i++) {
			a[i] = readArrayShort1(dis);
		}
		return a;
	}
}
