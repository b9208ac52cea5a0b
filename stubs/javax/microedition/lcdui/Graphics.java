/*
 * Stand-in for MIDP's javax.microedition.lcdui.Graphics, written for this port: draws onto an
 * Android Bitmap with opaque colours, MIDP anchors and a clip that bounds every primitive.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int width;
	private final int height;
	private final int base;
	private int clipX, clipY, clipW, clipH;
	private int color;
	private Font font = Font.getDefaultFont();

	Graphics(Bitmap target) {
		canvas = new android.graphics.Canvas(target);
		width = target.getWidth();
		height = target.getHeight();
		base = canvas.save();
		paint.setAntiAlias(false);
		setColor(0);
		setClip(0, 0, width, height);
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = Math.max(0, w);
		clipH = Math.max(0, h);
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(clipX, x), y1 = Math.max(clipY, y);
		int x2 = Math.min(clipX + clipW, x + w), y2 = Math.min(clipY + clipH, y + h);
		setClip(x1, y1, x2 - x1, y2 - y1);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	/** The outline covers (w+1)x(h+1) pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), arcW / 2f, arcH / 2f, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		// A VCENTER anchor, which MIDP rejects for text with IllegalArgumentException, is ignored
		// here and the text is placed as with TOP.
		if ((anchor & HCENTER) != 0) {
			x -= font.stringWidth(s) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= font.stringWidth(s);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= font.getHeight();
		} else if ((anchor & BASELINE) != 0) {
			y -= font.getBaselinePosition();
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(font.size);
		paint.setFakeBoldText((font.style & Font.STYLE_BOLD) != 0);
		// Each character keeps the Font's advance, so what is drawn matches what is measured.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			canvas.drawText(s, i, i + 1, x, y + font.getBaselinePosition(), paint);
			x += font.charWidth(c);
		}
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		// A null image draws nothing here, where MIDP throws NullPointerException.
		if (img == null) {
			return;
		}
		Bitmap b = img.bitmap;
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor), anchorY(y, b.getHeight(), anchor), null);
	}

	/**
	 * Draws a region of an image, mirrored for transform 2 (TRANS_MIRROR), flipped vertically for
	 * 1 (TRANS_MIRROR_ROT180) and turned half round for 3 (TRANS_ROT180).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest,
			int anchor) {
		int x = anchorX(xDest, w, anchor);
		int y = anchorY(yDest, h, anchor);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		// Transforms other than 1 to 3, the quarter turns 4 to 7 among them, draw the region
		// unturned; MIDP turns it and swaps its width and height.
		boolean mirrorX = transform == 2 || transform == 3;
		boolean mirrorY = transform == 1 || transform == 3;
		canvas.scale(mirrorX ? -1 : 1, mirrorY ? -1 : 1, x + w / 2f, y + h / 2f);
		canvas.drawBitmap(src.bitmap, x - xSrc, y - ySrc, null);
		canvas.restore();
	}

	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.setPixels(rgb, offset, scanlength, 0, 0, w, h);
		if (!processAlpha) {
			b.setHasAlpha(false);
		}
		canvas.drawBitmap(b, x, y, null);
	}

	static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return (anchor & RIGHT) != 0 ? x - w : x;
	}

	static int anchorY(int y, int h, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
