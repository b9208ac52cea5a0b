/*
 * Runs an in-game purchase flow paid by text message. A data file supplies the billing targets,
 * message bodies, the number of sends each type needs, and the on-screen texts. The player
 * confirms on a paged text screen, a background thread sends the SMS, and a broadcast receiver
 * records the carrier's send result. into_Message picks a purchase type and prepares its text,
 * while draw_Message together with key_Message or pointMessage drives the screen through idle,
 * sending, success and failure states held in shared static flags. Purchase flags and send counts
 * persist in a record store; the constructor must run first because it fills every static array
 * the other calls read.
 */
package com.cl.game;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.cl.activity.hjqstCMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class AndSms {
	/**
	 * Size of every per-type array; the TYPE_ constants 0 to 7 index them, and the saved record
	 * holds one boolean and one byte per type, so changing this changes the save layout.
	 */
	private static final byte MESSAGE_TYPE_COUNT = 8;

	public static final byte TYPE_BUY_LEVEL = 0;
	public static final byte TYPE_BUY_DOUBLEEXP = 1;
	public static final byte TYPE_BUY_DOUBLEMONEY = 2;
	public static final byte TYPE_BUY_LIVE = 3;
	public static final byte TYPE_BUY_GRADEUP = 4;
	public static final byte TYPE_BUY_MONEY = 5;
	public static final byte TYPE_BUY_SKILL_POINT = 6;
	public static final byte TYPE_BUY_EQUIP = 7;
	/**
	 * Number of successful sends a type needs before it counts as bought, indexed by type and read
	 * from the data file.
	 */
	public static int[] intCount;
	private static int[]  intPrice;
	private static int[]  intMoney;
	private static int[]  intExp;
	private static int[]  intLevel;
	// ----------------------------------------------
	private static final String MES_FILE = "ms.bin";

	private static String[] encryptedNames = null; // 加密的计费号码
	/**
	 * Parallel to encryptedNames: entry i is the key that readMessageInfo pairs with
	 * encryptedNames[i] to build payTargets[i].
	 */
	private static String[] passWord;
	private static String[] payTargets; // 解密后的计费号码
	private static String[] strContents;
	static String[] m_showString;
	public static boolean QQ_FLAG = false;
	public static byte messageType = 0;
	
	private static int SCREEN_WIDTH;
	private static int SCREEN_HEIGHT;
	
	public static int pages;


	public static String[] strGamelist;
	public static String[] strRecommand;
	public static String[] str_About;
	private static String[] strTexts;
	private static Font font;
	
	private static int KEY_NONE = -1;
	private static int KEY_SELECT = 6;
	private static int KEY_CANCEL = 7;
	
	private static boolean isShowSmsTitle = false;

	public static int DoLength = 0;
	public static String[][] DoString = new String[MESSAGE_TYPE_COUNT][2];
	public static String[][] TempDoString = new String[MESSAGE_TYPE_COUNT][2];
	/**
	 * Set once a type's send count is reached; into_Message with isShow true refuses a type marked
	 * here, and the flags are saved across runs.
	 */
	public static boolean[] isHavaBuy = new boolean[MESSAGE_TYPE_COUNT];
	public static boolean is_show = true;
	
	private static final String STR_RMS = "whsjbuy";
	
	/**
	 * Handles the broadcast for a sent message. On RESULT_OK it credits sendCount for whichever
	 * messageType is current when the broadcast arrives; any other result code marks the send as
	 * failed. The flags it sets are what draw_Message and key_Message read.
	 */
	private static BroadcastReceiver sendMessage = new BroadcastReceiver() {
		

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				isSending = false;
				isSendFailed = false;
				isSendSuccess = true;
				sendCount[messageType]++;
				break;
			default:
				isSending = false;
				isSendSuccess = false;
				isSendFailed = true;
				break;
			}
		}
	};
	/**
	 * Successful sends so far per type; each is stored as one byte in the record.
	 */
	public static byte[] sendCount = new byte[MESSAGE_TYPE_COUNT];
	private static boolean isSending = false;
	private static boolean isSendSuccess = false;
	private static boolean isSendFailed = false;
	public static final byte GAME_STATE_SMS = 100;
	/**
	 * Clears all status flags before choosing a type. With isShow true and the type already
	 * bought, messageType keeps its previous value, the method returns false, and the text
	 * prepared is that of the previously selected type.
	 */
	public static boolean into_Message(byte type, boolean isShow){
		isSending = false;
		isSendSuccess = false;
		isSendFailed = false;
		boolean isSimCard = true;
		if(isShow){
			if(!isHavaBuy[type]){
				messageType = type;
			}else{
				isSimCard = false;
			}
		}else{
			messageType = type;
		}
		initSmsText(strTexts[messageType]);
		return isSimCard;
	}

	public AndSms() {
		initMessage();
	}
	
	public void initMessage(){
		// Reads the data file before the purchase record.
		readMessageInfo();
		readMessageData();
	}

	/**
	 * Reads sections in a fixed order, each an int count followed by that many items, ending with
	 * one boolean; the file must match this order exactly. An exception stops reading, so later
	 * arrays keep their earlier values, which are null on the first run.
	 */
	private void readMessageInfo() {
		try {
			DataInputStream dis = CGame.getFileStream(MES_FILE);
			// -----------------------------------------------------------------
			
			int len = dis.readInt();
			encryptedNames = new String[len];
			for (int i = 0; i < len; i++) {
				encryptedNames[i] = dis.readUTF();
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			// This second count sizes both passWord and payTargets, and each index also reads
			// encryptedNames, so it must not exceed the first section's count.
			passWord = new String[len];
			payTargets = new String[len];
			for (int i = 0; i < len; i++) {
				passWord[i] = dis.readUTF();
				payTargets[i] = strDecrypt(encryptedNames[i], passWord[i]);
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			strContents = new String[len];
			for (int i = 0; i < len; i++) {
				strContents[i] = dis.readUTF();
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			intCount = new int[len];
			for(int i = 0; i < len; i++){
				intCount[i] = dis.readInt();
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			intPrice = new int[len];
			for(int i = 0; i < len; i++){
				intPrice[i] = dis.readInt();	
			}
			// -----------------------------------------------------------------

			len = dis.readInt();
			intMoney = new int[len];
			for(int i = 0; i < len; i++){
				intMoney[i] = dis.readInt();	
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			intExp = new int[len];
			for(int i = 0; i < len; i++){
				intExp[i] = dis.readInt();	
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			intLevel = new int[len];
			for(int i = 0; i < len; i++){
				intLevel[i] = dis.readInt();	
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			strTexts = new String[len];
			for(int i = 0; i < len; i++){
				strTexts[i] = dis.readUTF();	
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			str_About = new String[len];
			for(int i = 0; i < len; i++){
				str_About[i] = dis.readUTF();	
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			strRecommand = new String[len];
			for(int i = 0; i < len; i++){
				strRecommand[i] = dis.readUTF();
			}
			// -----------------------------------------------------------------
			
			len = dis.readInt();
			strGamelist = new String[len];
			for(int i = 0; i < len; i++){
				strGamelist[i] = dis.readUTF();
			}
			// -----------------------------------------------------------------
			
			QQ_FLAG = dis.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * XORs every text byte with every password byte in turn, so each byte is XORed with the same
	 * combined value. For example, password bytes 0x01 and 0x03 combine to 0x02. Both conversions
	 * use the platform default charset.
	 */
	private static final String strDecrypt(String _text, String _password) {
		byte[] vTextByte = _text.getBytes();
		byte[] vPasswordByte = _password.getBytes();

		for (int i = 0; i < vTextByte.length; i++) {
			for (int j = 0; j < vPasswordByte.length; j++) {
				vTextByte[i] ^= vPasswordByte[j];
			}
		}

		return new String(vTextByte);
	}

	private static final boolean isShowPrint = false;

	private static final SecureRandom sendTokenRandom = new SecureRandom();

	/**
	 * Joins two random longs in hex, each up to 16 digits without zero padding, giving every send
	 * its own action string.
	 */
	private static String newSendToken() {
		return Long.toHexString(sendTokenRandom.nextLong())
				+ Long.toHexString(sendTokenRandom.nextLong());
	}

	/**
	 * The index argument is not read; both the target and the content come from messageType.
	 */
	private static boolean isMessagePass(int index) {
		boolean vReturn = false;
		int ContentIndex = messageType;
		vReturn = sendSMSMessage(payTargets[ContentIndex],strContents[ContentIndex]);
		return vReturn;
	}

	public static boolean sendSMSMessage(String payTarget, String payInfo)
			 {
		try {
			// The random token makes the action unique per call, and the receiver below is
			// registered for exactly this action, so it sees only this send's result. The delivery
			// action carries no token, and nothing in the class listens for it.
			String SENT_SMS_ACTION = "DJ_"+"SENT_SMS_ACTION_" + payTarget + "_" + newSendToken();
			String DELIVERED_SMS_ACTION = "DJ_"+"DELIVERED_SMS_ACTION_" + payTarget;
			SmsManager smsMessager = SmsManager.getDefault();
			Intent sendIntent = new Intent(SENT_SMS_ACTION);
			PendingIntent sendPI = PendingIntent.getBroadcast(hjqstCMIDlet.midlet,
					0, sendIntent, 0);
			Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);
			PendingIntent deliveryPI = PendingIntent.getBroadcast(
					hjqstCMIDlet.midlet, 0, deliveryIntent, 0);
			smsMessager.sendTextMessage(payTarget, null, payInfo, sendPI,
					deliveryPI);
			hjqstCMIDlet.midlet.registerReceiver(sendMessage,
					new IntentFilter(SENT_SMS_ACTION));
		} catch (Exception e) {
			// 发送异常时忽略
		} catch (Throwable t) {
		}
		// Every path reaches this line, because both catch blocks swallow their errors.
		return true;
	}
	


	/**
	 * Writes record 1 as eight booleans, eight bytes and one boolean, 17 bytes in all. When the
	 * store cannot be opened, it is created and given a 1-byte placeholder so that record 1 exists
	 * for setRecord to overwrite.
	 */
	public static void saveMessageData(){
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STR_RMS, false);
		} catch (Exception e) {
		}
		if(rs == null){
			rs = RecordStore.openRecordStore(STR_RMS, true);
			rs.addRecord(new byte[1], 0, 1);
		}
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				try{
					for(int i = 0; i < MESSAGE_TYPE_COUNT; i++){
						dos.writeBoolean(isHavaBuy[i]);
					}
					for(int i = 0; i < MESSAGE_TYPE_COUNT; i++){
						dos.writeByte(sendCount[i]);
					}
					dos.writeBoolean(is_show);
				} catch (IOException e1) {
				}
				dos.close();
				byte[] sav = baos.toByteArray();
				rs.setRecord(1, sav, 0, sav.length);
				rs.closeRecordStore();
				baos.close();
				sav = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	/**
	 * 读取购买记录
	 */
	private void readMessageData() {
		// Reads the record in the same order that saveMessageData writes it.
		RecordStore rs = RecordStore.openRecordStore(STR_RMS, false);
			try {
				if(rs != null){
					byte[] load = rs.getRecord(1);
					DataInputStream dos = new DataInputStream(new ByteArrayInputStream(load));
						for(int i = 0; i < MESSAGE_TYPE_COUNT; i++){
							isHavaBuy[i] = dos.readBoolean();
						}
						for(int i = 0; i < MESSAGE_TYPE_COUNT; i++){
							sendCount[i] = dos.readByte();
						}
							is_show = dos.readBoolean();
					dos.close();
					rs.closeRecordStore();
					load = null;
				}
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
	}
	
	/**
	 * While a send is in progress, input is ignored. On the success screen, select credits the
	 * purchase only once sendCount reaches intCount; it then marks the type bought, resets the
	 * count and applies the item. The record is saved either way, so partial counts survive a
	 * restart. For example, with intCount 2 the first success saves a count of 1, and the second
	 * triggers the grant.
	 */
	public static void key_Message(int keyCode){
		if(isSending) return;
		if(isSendSuccess){
			if(keyCode == KEY_SELECT){
				isSendSuccess = false;
				if(sendCount[messageType] >= intCount[messageType]){
					isHavaBuy[messageType] = true;
					sendCount[messageType] = 0;
					sendSuccessLogic();
				}
				saveMessageData();
			}
			return;
		}else if(isSendFailed){
			if(keyCode == KEY_SELECT){
				isSendFailed = false;
			}
			return;
		}
		if(keyCode == KEY_SELECT){
			if (isShowSmsTitle) {
				initSmsText(strTexts[messageType]);
				isShowSmsTitle = false;
				return;
			}
			// 发送购买信息
			new Thread(){
				public void run() {
					isSending = true;
					isMessagePass(messageType);
				}
			}.start();
		}
		// Cancel is checked on the idle confirmation screen and hands control back through
		// sendMessageCancel.
		if(keyCode == KEY_CANCEL){
			sendMessageCancel();
		}
	}
	
	public static void draw_Message(Graphics g, int S_WIDTH, int S_HEIGHT){
		SCREEN_WIDTH = S_WIDTH;
		SCREEN_HEIGHT = S_HEIGHT;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		drawBack(g, S_WIDTH, S_HEIGHT);
		if(isSending){
			// gameTime is a byte, so gameTime % 4 gives zero to three dots. Once the byte wraps
			// negative, the remainder is negative and the loop adds no dots.
			gameTime++;
			g.setColor(0xffff00);
			String s = "发送中";
			for(int i = 0; i < gameTime % 4; i++){
				 s += ".";
			}
			// Uses the static font, which drawSmsText sets while the idle screen is drawn.
			g.drawString(s, S_WIDTH / 2 - font.charWidth('发') * 2, S_HEIGHT / 2 - g.getFont().getHeight() / 2, 0);
		}else{
			if(isSendSuccess){
				g.setColor(0xffff00);
				g.drawString("购买成功", S_WIDTH/2, S_HEIGHT/2, Graphics.TOP | Graphics.HCENTER);
				CGame.drawButton(g, "确定", "");
			}else
			if(isSendFailed){
				g.setColor(0xffff00);
				g.drawString("购买失败", S_WIDTH/2, S_HEIGHT/2, Graphics.TOP | Graphics.HCENTER);
				CGame.drawButton(g, "确定", "");
			}else{
				CGame.drawButton(g, "确定", "取消");
				drawSmsText(g);
			}
		}
		
	}
	
	/**
	 * 画背景
	 * 
	 * @param g Graphics
	 */
	private static void drawBack(Graphics g, int S_WIDTH, int S_HEIGHT) {

		g.setClip(0, 0, S_WIDTH, S_HEIGHT);
		fillRect(g, 0, 0, S_WIDTH, S_HEIGHT);
	}
	
	/**
	 * 
	 * @param g 当前使用的画布
	 * @param s 需要自动换行的字符串
	 * @param block int数组：[1]，[2]，[3]，[4] -> 剪切函数的参数
	 * @param color1 字符边框的颜色
	 * @param color2 字符的颜色
	 * @param d 是否画艺术字体
	 */
	private static void drawStringAuto(Graphics g, String s, int[] block,
			int color1, int color2, boolean d) {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		int deta = 2;// 文字框的偏移量
		int row_space = 2;// 行间距
		int ps = 0;// 起始点
		int pe = 0;// 结束点

		int fHeight = font.getHeight();
		int x = block[1];
		int w = block[3];
		int y = block[2];
		int i = block[4];
		x += deta;

		g.setClip(block[1], block[2], block[3], block[4]);
		g.setFont(font);
		g.setColor(color1);
		boolean finished = false;

		boolean changeRow = false;

		for (int row = 0; !finished; row++) {// 控制是否已经画完所有文字

			while (font.stringWidth(s.substring(ps, pe)) < (w - deta * 2 - 3 * 2)) {// 判断是否到达最大行最大宽度
				pe++;
				if (pe > s.length()) {
					finished = true;
					break;
				}
				if (pe < s.length()) {
					if ((s.charAt(pe) == '#') || (s.charAt(pe) == '|')) {
						changeRow = true;
						break;

					}
				}
			}
			if (!changeRow) {
				// 若正常结束，则不能取到最后的一个字符
				--pe;
			}

			if (d) {
				String line = s.substring(ps, pe);
				ps = row * fHeight + y + row_space;
				drawArtFont(g, line, x, ps, color1, color2, 0);
			} else {
				String line = s.substring(ps, pe);
				ps = row * fHeight + y + row_space;
				g.drawString(line, SCREEN_WIDTH >> 1, ps, Graphics.TOP
						| Graphics.HCENTER);
			}
			if (changeRow) {
				pe++;
			}
			ps = pe;
			changeRow = false;
		}

	}
	
	static int ROW_NUMBER = 8;

	// 初始化显示信息
	static void initSmsText(String mStr) {
		// Fits as many rows as possible into 280 pixels at SF_HEIGHT plus 2 each. For example, an
		// SF_HEIGHT of 18 gives 280 / 20 = 14 rows.
		ROW_NUMBER = 280 / (dConfig.SF_HEIGHT + 2);
		m_showString = null;
		// Lines are broken to fit a width of 440.
		m_showString = breakLongMsg(mStr, dConfig.F_SMALL_DEFAULT, 440);
	}

	static void exitSmsText() {
		m_showString = null;
	}

	static int index = 0;

	public static Vector stringTokenVector = new Vector(1);

	public static void drawSmsText(Graphics g) {
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);

		font.getHeight();
		int row_space = 2;
		
		// Rounds the page count up. For example, 30 lines at 14 rows give 29 / 14 + 1 = 3 pages,
		// and an out-of-range index wraps back into 0 to pages - 1. m_showString must not be null
		// here, so the text passed to initSmsText must produce at least one line.
		pages = (m_showString.length - 1) / ROW_NUMBER + 1;
		if (index >= pages || index < 0) {
			index = (index + pages) % pages;
		}

		int start = index * ROW_NUMBER;
		for (int i = 0; i < ROW_NUMBER; i++) {
			if (start + i >= m_showString.length) {
				break;
			}
			g.drawString(m_showString[start + i], SCREEN_WIDTH >> 1, 10
					+ i * (dConfig.SF_HEIGHT + row_space), Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setColor(0xffff00);
		if(index != 0){
			g.drawString("<<", 230, 310, Graphics.BOTTOM
				| Graphics.HCENTER);
		}
		
		// The "<<" and ">>" marks sit inside the touch zones that pointMessage uses for paging.
		if(index != pages - 1){
			g.drawString(">>", 250, 310, Graphics.BOTTOM
				| Graphics.HCENTER);
		}
	}
	
	/**
	 * Estimates every character at the width of '宽', so a line holds maxLineLen / that width
	 * characters; for example, a width of 20 with a maximum of 440 gives 22 characters. Each '&'
	 * or '|' ends the current line, and two in a row produce an empty line. The method returns
	 * null when no lines result.
	 */
	static String[] breakLongMsg(String msg, Font font, int maxLineLen) 
    {
        Vector lines = new Vector(10, 5);
        StringBuffer sbuf = new StringBuffer();
        int msgLen = msg.length();
        int FONT_WIDTH = font.charWidth('宽');
        int i;
        for (i = 0; i < msgLen; i++) {
            char c = msg.charAt(i);
            if (c == '&' || c == '|') {
                lines.addElement(sbuf.toString());
                sbuf.delete(0, sbuf.length());
                continue;
            }
            int len = FONT_WIDTH * sbuf.toString().length();
            // Starts a new line before appending when one more character would pass maxLineLen, so
            // no line goes over the limit.
            if (len + FONT_WIDTH > maxLineLen) {
                lines.addElement(sbuf.toString());
                sbuf.delete(0, sbuf.length());
            }
            sbuf.append(c);
        }
        if (i == msgLen && sbuf.length() > 0) {
            lines.addElement(sbuf.toString());
        }

        int size = lines.size();
        if (size > 0) {
            String[] result = new String[size];
            for (i = 0; i < size; i++) {
                result[i] = (String) lines.elementAt(i);
            }
            return result;
        }
        return null;
    }
	
	/**
	 * 画艺术字体
	 * 
	 * @param g Graphics
	 * @param str String
	 * @param x int
	 * @param y int
	 * 
	 */
	private static void drawArtFont(Graphics g, String str, int x, int y,
			int color1, int color2, int anchor) {

		g.setColor(color1);
		g.drawString(str, x - 1, y, anchor);
		
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);

		g.setColor(color2);
		g.drawString(str, x, y, anchor);
	}
	
	
	/**
	 * Fills the whole area, then draws the outline inset by one pixel on each side so it stays
	 * inside the clip.
	 */
	private static void fillRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x53c54);
		g.fillRoundRect(x, y, w, h, 2, 2);
		g.setColor(0xffff00);
		g.drawRoundRect(x + 1, y + 1, w - 2, h - 2, 2, 2);
	}
	
	/**
	 * Touch zones use strict bounds: select at x 0 to 40 and cancel at x 440 to 480, both at y 280
	 * to 320; page back at x 180 to 240 and page forward at x 240 to 300, both at y 270 to 320.
	 * Paging stops at the first and last pages and does not wrap.
	 */
	public static void pointMessage(int x, int y){
		if(x > 0  && x < 40 && y > 280 && y < 320){
			key_Message(KEY_SELECT);
		} else if(x > 440 && x < 480 && y > 280 && y < 320){
			key_Message(KEY_CANCEL);
		}else if(x > 180 && x < 240 && y > 270 && y < 320){
			if(index > 0){
				index--;
			}
		}else if(x > 240 && x < 300 && y > 270 && y < 320){
			if(index < pages - 1){
				index++;
			}
		}
	}
	
	private static byte gameTime = 0;
	/**
	 * Applies the purchased effect for messageType. Most cases set the bought flag and save again
	 * before applying their effect, which repeats what key_Message has already done. TYPE_BUY_LIVE
	 * copies property[5] into property[4] and resets the hero's state. Every case then moves the
	 * game to a new state.
	 */
	public static void sendSuccessLogic(){
		switch(messageType){
		case TYPE_BUY_LEVEL:
			isHavaBuy[messageType] = true;
			
			saveMessageData();
			CGame.setState((byte) 4);
			break;
		case TYPE_BUY_DOUBLEEXP:
			isHavaBuy[messageType] = true;
			saveMessageData();
			
			XHero.bDoubleExpMode = true;
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_DOUBLEMONEY:

			isHavaBuy[messageType] = true;
			
			saveMessageData();
			XHero.bDoubleMoney = true;
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_LIVE:
			
			CGame.curHero.property[4] = CGame.curHero.property[5];
			CGame.curHero.setState((short) 0);
			CGame.setState((byte) 4);
			break;
		case TYPE_BUY_GRADEUP:
			
			isHavaBuy[messageType] = true;
			saveMessageData();
			CGame.curHero.buyLevel(10);
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_MONEY:
			
			isHavaBuy[messageType] = true;
			saveMessageData();
			CGame.curHero.addMoney(2000);
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_SKILL_POINT:
			
			isHavaBuy[messageType] = true;
			saveMessageData();
			CGame.curHero.addSkillPoint(500);
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_EQUIP:
			
			isHavaBuy[messageType] = true;
			saveMessageData();
			CGame.curHero.addAEquip((short)13);
			CGame.curHero.addAEquip((short)25);
			CGame.curHero.addAEquip((short)38);
			CGame.curHero.putOnEquip(13);
			CGame.curHero.putOnEquip(25);
			CGame.curHero.putOnEquip(38);
			CGame.setState(CGame.gameState);
			break;
		}
		
	}
	/**
	 * Leaves the purchase screen without buying. TYPE_BUY_LEVEL goes to state 2, and TYPE_BUY_LIVE
	 * sets bit 0x20 in systemFlag before going to state 5; every other type returns to
	 * CGame.gameState.
	 */
	public static void sendMessageCancel(){
		switch(messageType){
		case TYPE_BUY_LEVEL:
			CGame.setState((byte) 2);
			break;
		case TYPE_BUY_DOUBLEEXP:
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_DOUBLEMONEY:
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_LIVE:
			CGame.systemFlag |= 0x20;
			CGame.setState((byte) 5);
			break;
		case TYPE_BUY_GRADEUP:
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_MONEY:
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_SKILL_POINT:
			CGame.setState(CGame.gameState);
			break;
		case TYPE_BUY_EQUIP:
			CGame.setState(CGame.gameState);
			break;
		}
	}

}
