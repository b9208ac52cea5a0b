/*
 * Renders text with a bitmap font loaded once from "dotfont.bin" into static tables, which all
 * instances share. The public drawString measures the string, shifts x and y by the anchor, and
 * fills a fresh ARGB buffer one pixel at a time. It fills it in one of four styles: plain,
 * outlined, per-row gradient or solid background. It then blits the buffer with Graphics.drawRGB.
 * Static width and length fields are set by drawString before each painter runs, so the painters
 * must only be reached through it. Instance fields hold the default anchor, style and colours used
 * by drawCustomString.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class CustomFont
{
	public static final byte TYPE_NORMAL = 0;
	public static final byte TYPE_ART = 1;
	public static final byte TYPE_COMB = 2;
	public static final byte TYPE_BG = 3;

	/**
	 * Character count of the string being drawn; drawString sets it, and the painters use it as
	 * their loop bound.
	 */
	private static int strLength;

	///////////////////////////////////////////////////////////////////////////

	public static byte fontHeight;
	/**
	 * Character codes, one per glyph; getFontIndex binary-searches this table, so the file must
	 * list the codes in ascending order.
	 */
	private static short fontCode[];
	/**
	 * Bytes per glyph row, the rounded-up number of bytes needed for fontHeight bits; for example,
	 * a height of 12 gives 2.
	 */
	public static byte fontOffset;
	private static boolean isAplaColor;
	/**
	 * Glyph bitmaps, one bit per pixel with the leftmost pixel in the high bit of each byte, rows
	 * stored one after another.
	 */
	private static byte fontByteData[];
	/**
	 * ARGB draw buffer, reallocated by setFont for every draw; cells left at 0 have zero alpha and
	 * so stay transparent.
	 */
	private static int fontRGBData[];
	/**
	 * One colour per glyph row for TYPE_COMB, indexed by row, so the gradient stays in range only
	 * while fontHeight is at most 12.
	 */
	private static final int combeColor[] =
	{
		-4456704, -5570799, -6684894, -7798989, -8913084, -10027179, -11141274, -12255369, -13369464, -14483559, -15597654, -16711749
	};

	///////////////////////////////////////////////////////////////////////////

	private static int fontWidth;
	private int anchor;
	private byte type;
	private int fontColor;
	private int bgColor;

	///////////////////////////////////////////////////////////////////////////

	public int getFontColor()
	{
		return fontColor;
	}

	public void setFontColor(int pColor)
	{
		fontColor = pColor;
	}

	///////////////////////////////////////////////////////////////////////////

	public int getBgColor()
	{
		return bgColor;
	}

	public void setBgCOlor(int pColor)
	{
		bgColor = pColor;
	}

	///////////////////////////////////////////////////////////////////////////

	public void setAplaColor(boolean isApla)
	{
		isAplaColor = isApla;
	}

	///////////////////////////////////////////////////////////////////////////

	public boolean getAplaColor()
	{
		return isAplaColor;
	}

	///////////////////////////////////////////////////////////////////////////

	public int getWidth()
	{
		return fontHeight;
	}

	///////////////////////////////////////////////////////////////////////////

	public int getHeight()
	{
		return fontHeight;
	}

	///////////////////////////////////////////////////////////////////////////

	public void setAnchor( int pAnchor )
	{
		anchor = pAnchor;
	}

	///////////////////////////////////////////////////////////////////////////

	public int getAnchor( )
	{
		return anchor;
	}

	///////////////////////////////////////////////////////////////////////////

	public void setType(byte pType)
	{
		type = pType;
	}

	///////////////////////////////////////////////////////////////////////////

	public byte getType()
	{
		return type;
	}

	///////////////////////////////////////////////////////////////////////////

	public int substringWidth(String s, int offset, int len)
	{
		String vTempString = s.substring(offset, offset + len);
		return getFontOffset(vTempString);
	}

	///////////////////////////////////////////////////////////////////////////

	public int stringWidth(String s)
	{
		return getFontOffset(s);
	}

	///////////////////////////////////////////////////////////////////////////

	public CustomFont()
	{
		// Loads the shared font tables whenever no draw buffer has been allocated yet, because
		// loadBitmapFont is what fills fontByteData and fontCode.
		if(fontRGBData == null)
			loadBitmapFont();
		anchor = 0;
		type = TYPE_NORMAL;
		fontColor = 0xff0000;
		bgColor = 0xffffff;
	}

	///////////////////////////////////////////////////////////////////////////

	public static final void loadBitmapFont()
	{
	    DataInputStream dis = null;
	    try
	    {
	        dis = CGame.getFileStream("dotfont.bin");
	        fontHeight = dis.readByte();
	        // Rounds bits up to whole bytes: with height 12, (11 >> 3) + 1 = 2 bytes per row.
	        fontOffset = (byte) ((fontHeight - 1 >> 3) + 1);

	        // File layout: a height byte, a glyph count, that many character codes, then the
	        // bitmaps in the same order.
	        short count = dis.readShort();
	        fontCode = new short[count];

	        for (int i = 0; i < count; i++)
	            fontCode[i] = dis.readShort();

	        // Bytes per glyph: height 12 with 2 bytes per row gives 24 bytes for each glyph.
	        int fontbytes = fontHeight * ((fontHeight - 1 >> 3) + 1);
	        fontByteData = new byte[count * fontbytes];
	        for (int j = 0; j < count; j++)
	            dis.readFully(fontByteData, j * fontbytes, fontbytes);

	    }
	    catch (Exception e)
	    {
	        System.out.println("字库初始化失败！");
	    }
	    finally
	    {
	        try
	        {
	            dis.close();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	}

	///////////////////////////////////////////////////////////////////////////

	public static final short getFontOffset(String s)
	{
		// Narrow characters below 127 take half a cell, the others a full cell; with fontHeight
		// 12, "A" plus one wide character gives 6 + 12 = 18 pixels.
		short offset = 0;
		for(int i = s.length() - 1; i >= 0; i--)
			if(s.charAt(i) < 127)
				offset += fontHeight >> 1;
			else
				offset += fontHeight;
		return offset;
	}

	///////////////////////////////////////////////////////////////////////////

	private final int getARGBcolor(int color)
	{
		// Unless the caller keeps its own alpha, the top byte is forced to 0xff so the colour is
		// opaque; -1 becomes opaque white.
		if(!isAplaColor)
 			color = color & 0xffffff | 0xff000000;
		return color;
	}
	///////////////////////////////////////////////////////////////////////////

	private final void setFont(int fontBytes, int color, int colorBg)
	{
		// A new zero-filled buffer for every draw. The outline pass relies on 0 meaning "nothing
		// painted yet". The painters read the colours from the fields, which drawString restores
		// afterwards.
		fontRGBData = null;
	    fontRGBData = new int[fontBytes];
		fontColor = getARGBcolor(color);
		bgColor = getARGBcolor(colorBg);
	}

	///////////////////////////////////////////////////////////////////////////

	private static final int getWidthoffset(int anchor, int offset)
	{
		// Uses the MIDP anchor bits: HCENTER (1) moves left by half the width, RIGHT (8) by the
		// full width, and anything else by nothing; width 48 centred gives x - 24.
		return (anchor & 1) != 0 ? offset >> 1 : (anchor & 8) != 0 ? offset : 0;
	}

	///////////////////////////////////////////////////////////////////////////

	private static final int getHeightoffset(int anchor, int offset)
	{
		// VCENTER (2) and BASELINE (64) move up by half the height and BOTTOM (32) by the full
		// height; other anchors leave y unchanged.
		return (anchor & 2) != 0 ? offset >> 1 : (anchor & 0x20) != 0 ? offset : (anchor & 0x40) != 0 ? offset >> 1 : 0;
	}

	///////////////////////////////////////////////////////////////////////////

	public final void drawString(Graphics g, String str, int x, int y, int anchor, int color, int bgColor, byte type)
	{
		// Sets strLength for the painters; an empty string returns before any buffer is made.
		if((strLength = str.length()) == 0)
			return;
		fontWidth = getFontOffset(str);
		int drawX = x - getWidthoffset(anchor, fontWidth);
		int drawY = y - getHeightoffset(anchor, fontHeight);
		// setFont overwrites the colour fields with ARGB values for the painters, so the originals
		// are saved here and restored after the switch.
		int storedColor = fontColor, storedBgColor = this.bgColor;
        switch(type)
        {
        case TYPE_NORMAL:
            // Only ink pixels are written, so the rest stay 0 and transparent; the -1 background
            // is never used.
            setFont(fontWidth * fontHeight, color, -1);
            drawString(g, str, drawX, drawY);
            break;
        case TYPE_ART:
			// Two extra rows leave room for the outline above the first glyph row and below the
			// last.
			setFont(fontWidth * (fontHeight + 2), color, bgColor);
			drawArtString(g, str, drawX, drawY);
            break;
        case TYPE_COMB:
			// Both colours are ignored; ink colours come from combeColor.
			setFont(fontWidth * fontHeight, -1, -1);
			drawCombString(g, str, drawX, drawY);
            break;
        case TYPE_BG:
			setFont(fontWidth * fontHeight, color, bgColor);
			drawBgColorString(g, str, drawX, drawY);
            break;
        }
		// Restores the caller-visible colours even when type matched no case and nothing was
		// drawn.
		fontColor = storedColor;
		this.bgColor = storedBgColor;
	}

	///////////////////////////////////////////////////////////////////////////

	private static final int getFontIndex(short charCode)
	{
		int count = 0;
		int length = fontCode.length - 1;
		int index = -1;
		// Binary search over fontCode; a code not in a non-empty table still returns the last
		// index probed rather than -1, so some glyph is drawn for it.
		while(count <= length)
		{
			index = count + length >> 1;
			if(fontCode[index] == charCode)
				break;
			if(fontCode[index] > charCode)
			{
				length = index - 1;
				continue;
			}
			if(fontCode[index] < charCode)
			    count = index + 1;
		}
		return index;
	}

	///////////////////////////////////////////////////////////////////////////

	private final void drawString(Graphics g, String str, int x, int y)
	{
		int count = 0;
	    for(int i = 0; i < strLength; i++)
		{
			char fontChar = str.charAt(i);
			int index = getFontIndex((short)fontChar);
			int height;
			if(fontChar < 127)
				height = fontHeight >> 1;
			else
				height = fontHeight;
			for(int j = fontHeight - 1; j >= 0; j--)
			{
				for(int k = height - 1; k >= 0; k--)
				{
					// Glyph start is index * (fontHeight << 1) bytes; row j adds j * fontOffset
					// and column k adds k >> 3, with bit 128 >> (k & 7) selecting the pixel. For
					// example, k = 10 reads byte 1, mask 0x20.
					int mask = index * (fontHeight << 1) + j * fontOffset + (k >> 3);
					if((fontByteData[mask] & 128 >> (k & 7)) != 0)
						fontRGBData[j * fontWidth + k + count] = fontColor;
				}
			}
			// Advances by the glyph's cell width, matching getFontOffset so the glyphs exactly
			// fill fontWidth.
			count += height;
		}
	    // The last argument makes drawRGB honour alpha, so unpainted cells let the background show
	    // through.
	    drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	///////////////////////////////////////////////////////////////////////////

	private final void drawArtString(Graphics g, String str, int x, int y)
	{
		// Starting one full row in moves every glyph pixel down a row, so row 0 and row fontHeight
		// + 1 can hold the outline.
		int count = fontWidth;
	    for(int charPos = 0; charPos < strLength; charPos++)
		{
			char fontchar = str.charAt(charPos);
			int index = getFontIndex((short)fontchar);
			int height;
			if(fontchar < 127)
				height = fontHeight >> 1;
			else
				height = fontHeight;
			for(int i = fontHeight - 1; i >= 0; i--)
			{
				for(int j = height - 1; j >= 0; j--)
				{
					int mask = index * (fontHeight << 1) + i * fontOffset + (j >> 3);
					if((fontByteData[mask] & 128 >> (j & 7)) != 0)
					{
						mask = i * fontWidth + j + count;
						fontRGBData[mask] = fontColor;
						// Outline pixels only go into cells still 0, so they never cover ink
						// already written. The j bounds keep left and right neighbours inside the
						// glyph's own cell, and the row shift keeps the up and down neighbours
						// inside the buffer.
						if(j > 0 && fontRGBData[mask - 1] == 0)
							fontRGBData[mask - 1] = bgColor;
						if(j < height - 1 && fontRGBData[mask + 1] == 0)
							fontRGBData[mask + 1] = bgColor;
						if(fontRGBData[mask - fontWidth] == 0)
							fontRGBData[mask - fontWidth] = bgColor;
						if(fontRGBData[fontWidth + mask] == 0)
							fontRGBData[fontWidth + mask] = bgColor;
					}
				}
			}
			count += height;
		}
	    drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight + 2);
	}

	///////////////////////////////////////////////////////////////////////////

	private static final void drawCombString(Graphics g, String str, int x, int y)
	{
		int count = 0;
	    int charPos;
	    for(charPos = 0; charPos < strLength; charPos++)
		{
			char fontChar = str.charAt(charPos);
			int index = getFontIndex((short)fontChar);
			int height;
			if(fontChar < 127)
				height = fontHeight >> 1;
			else
				height = fontHeight;
			for(int i = fontHeight - 1; i >= 0; i--)
			{
				for(int j = height - 1; j >= 0; j--)
				{
					int mask = index * (fontHeight << 1) + i * fontOffset + (j >> 3);
					if((fontByteData[mask] & 128 >> (j & 7)) != 0)
						fontRGBData[i * fontWidth + j + count] = combeColor[i];
				}
			}
			count += height;
		}
	    drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	///////////////////////////////////////////////////////////////////////////

	private final void drawBgColorString(Graphics g, String str, int x, int y)
	{
	    int count = 0;
	    for(int k = 0; k < strLength; k++)
		{
			char fontChar = str.charAt(k);
			int offset = getFontIndex((short)fontChar);
			int height;
			if(fontChar < 127)
				height = fontHeight >> 1;
			else
				height = fontHeight;
			for(int i = fontHeight - 1; i >= 0; i--)
			{
				for(int j = height - 1; j >= 0; j--)
				{
					int mask = offset * (fontHeight << 1) + i * fontOffset + (j >> 3);
					if((fontByteData[mask] & 128 >> (j & 7)) != 0)
					{
						fontRGBData[i * fontWidth + j + count] = fontColor;
					} else
					{
						// Every cell in the glyph's box is written, so the whole string box is
						// opaque in bgColor.
						fontRGBData[i * fontWidth + j + count] = bgColor;
					}
				}
			}
			count += height;
	    }
	    drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	///////////////////////////////////////////////////////////////////////////

	private static final void drawRGBString(Graphics g, int[] rgb, int offset, int scanLength, int x, int y, int width, int height)
	{
		g.drawRGB(rgb,offset,scanLength,x,y,width,height,true);
	}

	///////////////////////////////////////////////////////////////////////////

	public void drawCustomString(Graphics g, String str, int x, int y, int anchor)
	{
		// Draws with the instance's stored colours, style and type, but with the anchor given
		// here.
		drawString(g, str, x, y, anchor, fontColor, bgColor, type);
	}

	///////////////////////////////////////////////////////////////////////////

	public void drawCustomString(Graphics g, int type, String str, int x, int y, int color, int bgColor, int anchor)
	{
		// Stores the colours first, so drawString restores them afterwards and they stay the
		// defaults for later calls.
		fontColor = color;
		this.bgColor = bgColor;
		drawString(g, str, x, y, anchor, fontColor, this.bgColor, (byte)type);
	}

	///////////////////////////////////////////////////////////////////////////
}
