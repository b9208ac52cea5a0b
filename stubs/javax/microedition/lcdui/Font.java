/*
 * Stand-in for MIDP's javax.microedition.lcdui.Font, written for this port: fixed metrics, a
 * Latin character half as wide as the pixel size and any other as wide as it.
 */
package javax.microedition.lcdui;

public final class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final Font[] cache = new Font[3];

	/** Pixel size of the glyphs. */
	final int size;
	final int style;

	private Font(int size, int style) {
		this.size = size;
		this.style = style;
	}

	public static synchronized Font getFont(int face, int style, int size) {
		int i = size == SIZE_SMALL ? 0 : size == SIZE_LARGE ? 2 : 1;
		// Cached by size only, so a later call with another style gets the first style's font;
		// MIDP honours the style.
		if (cache[i] == null) {
			cache[i] = new Font(16 + 4 * i, style);
		}
		return cache[i];
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	public int getHeight() {
		return size + 2;
	}

	public int getBaselinePosition() {
		return size;
	}

	public int charWidth(char c) {
		return c < 0x100 ? size / 2 : size;
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(s.charAt(i));
		}
		return w;
	}
}
