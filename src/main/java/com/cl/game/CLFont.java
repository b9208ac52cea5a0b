/*
 * Draws text from per-character glyph images, falling back to the device font for characters not
 * in the list. Each font reads its size, colour and a character list from fontlist<type>.bin, then
 * either cuts every glyph from one atlas image at once or keeps encoded glyph bytes from
 * font<type>.bin and decodes each image on first draw or when initStrImg() asks. drawString() lays
 * glyphs out on a fixed advance of size plus 1, which stringWidth() repeats, and releaseImg()
 * drops decoded images of the two byte-backed fonts so they decode again on demand.
 */
package com.cl.game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLFont {
	public static final boolean IS_USE_CLFONT=true;

	/**
	 * The three shared fonts load while the class initialises; types 0 and 1 use glyph bytes, type
	 * 2 uses an atlas image.
	 */
	public static CLFont fontSize12 = new CLFont(0,IS_USE_CLFONT);

	public static CLFont fontDlg = new CLFont(1,IS_USE_CLFONT);

	public static CLFont fontMainMenu = new CLFont(2,false);

	char stringList[];
	byte[][] imgsArr;
	/**
	 * When true, imgsArr holds encoded glyphs and imageString fills lazily; when false, loadFont
	 * fills imageString from the atlas.
	 */
	boolean IS_IMGS_IO=true;//如果以bin文件方式存储就把true    如果只拿字体贴图就false
	public int curFontSize=18;//当前大小
	private int fontColor=0x66ff;
	private byte rowNumBigmap=20;
	Image imageString[]=null;


	private CLFont(){
		
	}

	private CLFont(int type,boolean isBinOrPng){
		IS_IMGS_IO=isBinOrPng;
		loadFont(type);
	}


	private void loadFont(int type){
		//读取字符列表
		try{
			// File layout: int size, int colour, byte cells per atlas row, int count, then count
			// chars, which must be in ascending order for getCharIndex's binary search.
			DataInputStream dis = CGame.getFileStream("fontlist"+type+".bin");
			curFontSize=dis.readInt();
			fontColor=dis.readInt();
			rowNumBigmap=(byte)dis.readByte();
			int len=dis.readInt();
			stringList=new char[len];//从文件中读取

			for (int i = 0; i < stringList.length; i++) {
				stringList[i]=dis.readChar();
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Atlas cells are size+4 square and each glyph is cut 1 pixel inside its cell, e.g. size
		// 18 and 20 per row put char 25 at column 5, row 1, cut from (111, 23) at 20x20.
		final int size=curFontSize+4;
		imageString= new Image[stringList.length];
		if (!IS_IMGS_IO) {
			//截取标题字图
			Image bigImage = Tools.loadImage("font"+type);
			for (int i = 0; i < stringList.length; i++) {
				imageString[i] = Image.createImage(bigImage, (i%rowNumBigmap)*size+1,
					(i/rowNumBigmap)*size+1, size-2, size-2, 0);
			}
		}

		if (IS_IMGS_IO) {
			imgsArr=new byte[stringList.length][];
			//从文件中读取字体
			try{
				// File layout: int count, then for each glyph an int length and that many bytes;
				// entry i belongs to stringList[i].
				DataInputStream dis = CGame.getFileStream("font"+type+".bin");
				int len=dis.readInt();
				imgsArr=new byte[len][];//从文件中读取
				for (int i = 0; i < len; i++) {
					int a=dis.readInt();
					imgsArr[i]=new byte[a];
					dis.readFully(imgsArr[i]);
				}
				dis.close();
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化这段字符（不然太吃内存！）
	 * @param cfont
	 * @param str
	 */
	static public void initStrImg(CLFont cfont,String str){
		int strid[];
		if(cfont.IS_IMGS_IO){
			strid=cfont.getStringIndexs(str);
			for (int j = 0; j < strid.length; j++) {
				if (strid[j]==-1) {
					continue;
				}
				// Decodes only glyphs not yet decoded; characters outside the list (-1) are
				// skipped.
				if (cfont.imageString[strid[j]]==null) {
					cfont.imageString[strid[j]]=Image.createImage(cfont.imgsArr[strid[j]],0,
						cfont.imgsArr[strid[j]].length);
				}
			}
		}
	}

	static public void releaseImg(){
		// Only byte-backed fonts are cleared, since atlas-cut glyphs are not recreated when drawn.
		if (fontSize12.IS_IMGS_IO) {
			for (int i = 0; i < fontSize12.imageString.length; i++) {
				fontSize12.imageString[i]=null;
			}
		}
		if (fontDlg.IS_IMGS_IO) {
			for (int i = 0; i < fontDlg.imageString.length; i++) {
				fontDlg.imageString[i]=null;
			}
		}
	}

	public void destroy(){
		imageString=null;
		stringList=null;
	}

	private int getCharIndex(char ch){
		int first=0,last=stringList.length-1;
		int mid;
		while(true){
			// Binary search over the sorted list; it gives up and returns -1 once mid reaches last
			// without a match.
			mid=(first+last)/2;
			if (stringList[mid]==ch) {
				return mid;
			}
			if (mid>=last) {
				break;
			}
			if (stringList[mid]<ch) {
				first=mid+1;
			}else {
				last=mid-1;
			}
		}
		return -1;
	}

	private int[] getStringIndexs(String str){
		int list[]=new int[str.length()];
		char templist[]=str.toCharArray();
		for (int i=0;i<templist.length;i++) {
			list[i]=getCharIndex(templist[i]);
		}
		return list;
	}

	public int getSize(){
		return curFontSize;
	}




	public void drawChar(Graphics g, char character, int x, int y, int anchor){//显示一个字符
		int index = getCharIndex(character);
		// Characters outside the list are drawn with the device font in fontColor.
		if (index < 0 || index >= stringList.length) {
			g.setColor(fontColor);
			g.drawChar(character, x , y, anchor);
		} else {
			if (IS_IMGS_IO) {
				if (imageString[index]==null) {
					imageString[index]=Image.createImage(imgsArr[index], 0,imgsArr[index].length);
				}
			}
			g.drawImage(imageString[index], x, y, anchor);
		}
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor){
		int[] indexs = getStringIndexs(str);
		int showX=x,showY=y;
		// Width is count*(size+1), the same advance used per glyph below; e.g. 5 characters at
		// size 18 give 95, so HCENTER shifts left by 47.
		final int strWidth = indexs.length * (getSize() + 1);
		final int strHeight = getSize();
		switch (anchor)
		{
		case Graphics.TOP | Graphics.HCENTER :
			showX -= (strWidth >> 1);
			break;
		case Graphics.TOP | Graphics.RIGHT :
			showX -= strWidth ;
			break;
		case Graphics.BOTTOM | Graphics.HCENTER :
			showX -= (strWidth >> 1);
			showY -= strHeight ;
			break;
		case Graphics.BOTTOM | Graphics.RIGHT :
			showX -= strWidth ;
			showY -= strHeight ;
			break;
		case Graphics.BOTTOM | Graphics.LEFT :
			showY -= strHeight ;
			break;

		// Any other anchor, TOP|LEFT included, draws from x,y unshifted.
		default :
			break;
		}

		for (int j = 0; j < indexs.length; j++) {
			if (indexs[j] == -1) {
				g.setColor(fontColor);
				// Fallback characters sit 1 pixel further right in their cell than image glyphs.
				g.drawChar(str.charAt(j), showX + 1 + (getSize() + 1) * j, showY , 0);
			}else {
				if (IS_IMGS_IO) {
					if (imageString[indexs[j]]==null) {
						imageString[indexs[j]]=Image.createImage(imgsArr[indexs[j]], 0,imgsArr[indexs[j]].length);
					}
				}
				g.drawImage(imageString[indexs[j]], showX + (getSize() + 1) * j, showY, 0);
			}


		}
	}

	/**
	 * 绘制艺术字
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 * @param maincolor 要绘制的字的颜色（前景色）
	 * @param color 要描边的颜色
	 */
	public void drawArtFont(Graphics g, String str, int x, int y, int anchor,int maincolor,int color){
		int my=0;
		// Only the baseline-centre anchor is shifted, by dConfig.SF_DELTA_BASELINE; maincolor and
		// color are not read.
		if(anchor==(Graphics.BASELINE|Graphics.HCENTER)){
			my = dConfig.SF_DELTA_BASELINE;
		}

		drawString( g,  str,  x,  y+my,  anchor);
	}

	public int charWidth(char ch){
		// Gives the font size for every character, one less than the per-character advance that
		// stringWidth and drawString use.
		return curFontSize;
	}

	public int stringWidth(String str){
		return str.length()*(curFontSize+1);
	}
}
