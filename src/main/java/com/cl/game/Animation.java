/*
 * Loads animations from a binary data file and draws their frames. loadAll reads a count and then
 * each animation in turn: image names, module rectangles, frames made of module placements, and
 * actions whose entries each carry a packed frame-and-delay word, an eight-short box record and
 * attack bytes. read flattens the entries of all actions into one list, so entry(action, seq)
 * turns an action's step into the global entry index that boxes and attackData share. Callers keep
 * a {entry, tick} pair, advance it with updateActionSquenceController, and draw and query the same
 * step with it.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation: frames built of image modules, and actions that are sequences of frames, each
 * entry with its delay, its collision and attack boxes and its attack-frame data. Frames are
 * authored facing left and drawn mirrored when flipped.
 */
public class Animation {
	/**
	 * The value of MIDP's Sprite.TRANS_MIRROR, the transform drawRegion takes for a horizontal
	 * mirror.
	 */
	private static final int TRANS_MIRROR = 2;
	/** Per entry in boxes: collision box at 0..3, attack box at 4..7. */
	private static final byte BOX_COLLISION = 1;

	/**
	 * Number of actions; the two per-action arrays below have this length.
	 */
	public int actionCount;
	/**
	 * Entries in each action; updateActionSquenceController wraps at this count and drawFrame
	 * rejects a seq at or beyond it.
	 */
	public int[] actionSequenceCounts;
	/** Start of each action's entries in sequenceDatas. */
	public int[] actionSequenceOffset;
	/** Two words per entry: frame id in bits 0..9 and delay in bits 10..14, then the entry index. */
	public short[] sequenceDatas;

	private Image[] images;
	/** Per module: image slot, x, y, w, h in that image. */
	private short[][] modules;
	/** Per frame: module, dx, dy for each piece. */
	private short[][] frames;
	private short[][] boxes;
	/** Per entry: key frame flag, hurt id, skip count, move distance, reserve bits. */
	private byte[][] attackData;

	/** Reads every animation of the file. */
	public static Animation[] loadAll(String file) throws IOException {
		DataInputStream dis = CGame.getFileStream(file);
		// readByte is signed, so the file's animation count must be in 0..127.
		Animation[] all = new Animation[dis.readByte()];
		for (int i = 0; i < all.length; i++) {
			all[i] = read(dis);
		}
		dis.close();
		return all;
	}

	/**
	 * The fields are read in the file's order: images, modules, frames, then actions, so any
	 * change here must match the data.
	 */
	private static Animation read(DataInputStream dis) throws IOException {
		Animation a = new Animation();
		a.images = new Image[dis.readByte()];
		for (int i = 0; i < a.images.length; i++) {
			a.images[i] = Tools.loadImage(dis.readUTF());
		}
		// Each module record is one byte for the image slot, followed by four shorts.
		a.modules = new short[dis.readByte()][5];
		for (int i = 0; i < a.modules.length; i++) {
			for (int j = 0; j < 5; j++) {
				a.modules[i][j] = j == 0 ? dis.readByte() : dis.readShort();
			}
		}
		a.frames = new short[dis.readShort()][];
		for (int i = 0; i < a.frames.length; i++) {
			// The piece count is a byte; every piece takes three slots: the module index as a
			// byte, then dx and dy as shorts.
			a.frames[i] = new short[dis.readByte() * 3];
			for (int j = 0; j < a.frames[i].length; j++) {
				a.frames[i][j] = j % 3 == 0 ? dis.readByte() : dis.readShort();
			}
		}
		a.actionCount = dis.readByte();
		a.actionSequenceCounts = new int[a.actionCount];
		a.actionSequenceOffset = new int[a.actionCount];
		Vector entries = new Vector();
		for (int i = 0; i < a.actionCount; i++) {
			a.actionSequenceCounts[i] = dis.readByte();
			// The offset counts shorts, two per entry: if action 0 has 3 entries, action 1 starts
			// at 6.
			a.actionSequenceOffset[i] = entries.size() << 1;
			for (int j = 0; j < a.actionSequenceCounts[i]; j++) {
				short frame = dis.readShort();
				int delay = dis.readByte();
				short[] box = new short[8];
				for (int k = 0; k < 8; k++) {
					box[k] = dis.readShort();
				}
				byte[] attack = new byte[5];
				attack[0] = dis.readByte();
				// Bytes 1..4 are present only when the key-frame flag is set; otherwise they stay
				// zero and the attack getters return 0.
				if (attack[0] != 0) {
					dis.readFully(attack, 1, 4);
				}
				// The frame id must be below 1024 and the delay below 32, or the packed bits
				// overlap and the short cast later truncates them.
				entries.addElement(new Object[] { Integer.valueOf(frame | delay << 10), box, attack });
			}
		}
		// The entries are collected in a Vector first, because the total is known only after every
		// action has been read.
		a.sequenceDatas = new short[entries.size() << 1];
		a.boxes = new short[entries.size()][];
		a.attackData = new byte[entries.size()][];
		for (int i = 0; i < entries.size(); i++) {
			Object[] e = (Object[]) entries.elementAt(i);
			a.sequenceDatas[i << 1] = (short) ((Integer) e[0]).intValue();
			// The second word is the entry's own global index, which entry() reads back to index
			// boxes and attackData.
			a.sequenceDatas[(i << 1) + 1] = (short) i;
			a.boxes[i] = (short[]) e[1];
			a.attackData[i] = (byte[]) e[2];
		}
		return a;
	}

	private int entry(int action, int seq) {
		// Reads the second word of the step: offset + seq*2 + 1.
		return sequenceDatas[actionSequenceOffset[action] + (seq << 1) + 1];
	}

	public int getSquenceCount(short action) {
		return actionSequenceCounts[action];
	}

	public int getDelayCount(short action, int seq) {
		// The mask removes the sign extension of the short and yields the 5-bit delay in ticks.
		return (sequenceDatas[actionSequenceOffset[action] + (seq << 1)] >> 10) & 0x1F;
	}

	/**
	 * One tick of an action: asc is {entry, tick}. After the last tick of the last entry it is
	 * back at {0, 0}, which callers read as the end of the action.
	 */
	public void updateActionSquenceController(short action, short[] asc) {
		// An unknown action or an empty action leaves the controller as it is.
		if (action < 0 || action >= actionCount || actionSequenceCounts[action] == 0) {
			return;
		}
		// An entry lasts max(delay, 1) ticks. With delays {2, 1} the pair goes {0,1}, {1,0},
		// {0,0}.
		if (++asc[1] >= getDelayCount(action, asc[0])) {
			asc[1] = 0;
			if (++asc[0] >= actionSequenceCounts[action]) {
				asc[0] = 0;
			}
		}
	}

	/** A fresh copy of the box of the entry: type 1 the collision box, 2 the attack box. */
	public short[] getBoxesInfo(byte type, int action, int seq) {
		// A fresh array, so a caller can offset the box without changing the stored one.
		short[] box = new short[4];
		// Any type other than BOX_COLLISION yields the attack box.
		System.arraycopy(boxes[entry(action, seq)], type == BOX_COLLISION ? 0 : 4, box, 0, 4);
		return box;
	}

	/** The default image of each part, as (image index << 8) | palette. */
	public short[] getDefaultMLGInfo() {
		// The low byte is 0, and the high byte is the slot itself, so drawFrameId with this array
		// draws every part with its own image.
		short[] info = new short[images.length];
		for (int i = 0; i < info.length; i++) {
			info[i] = (short) (i << 8);
		}
		return info;
	}

	public boolean isAttackFrame(short action, short seq) {
		// Nonzero exactly when the entry was stored with attack data.
		return attackData[entry(action, seq)][0] != 0;
	}

	public int getAttackFrameHurtID(short action, short seq) {
		return attackData[entry(action, seq)][1];
	}

	public int getAttackFrameSkipNum(short action, short seq) {
		return attackData[entry(action, seq)][2];
	}

	public int getAttackFrameMoveDistance(int action, int seq) {
		return attackData[entry(action, seq)][3];
	}

	public int getAttackFrameReserve(short action, short seq) {
		return attackData[entry(action, seq)][4];
	}

	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean flipX) {
		drawFrame(g, action, seq, x, y, flipX, null);
	}

	/** suitInfo, when given, picks each part's image. */
	public void drawFrame(Graphics g, int action, int seq, int x, int y, boolean flipX, short[] suitInfo) {
		// Actions out of range, or seq past the action's end, draw nothing.
		if (action < 0 || action >= actionCount || seq >= actionSequenceCounts[action]) {
			return;
		}
		// The low 10 bits of the step's first word are the frame id.
		drawFrameId(g, sequenceDatas[actionSequenceOffset[action] + (seq << 1)] & 0x3FF, x, y, flipX, suitInfo);
	}

	public void drawFrameWithNoSuit(Graphics g, int action, int seq, int x, int y, boolean flipX) {
		drawFrame(g, action, seq, x, y, flipX, null);
	}

	/** Draws a frame by its id, anchored at (x, y). */
	public void drawFrameId(Graphics g, int frame, int x, int y, boolean flipX, short[] suitInfo) {
		short[] pieces = frames[frame];
		for (int i = 0; i < pieces.length; i += 3) {
			short[] m = modules[pieces[i]];
			// With suitInfo, a module's slot is redirected to the image index in the high byte of
			// suitInfo[slot]; the low byte is not used here.
			Image img = images[suitInfo == null ? m[0] : suitInfo[m[0]] >> 8];
			// Mirroring reflects each piece about x. A piece at dx 10 with width 20 covers
			// -30..-10 when flipped.
			int dx = flipX ? -pieces[i + 1] - m[3] : pieces[i + 1];
			// Each piece is cut from its image by the module rectangle and anchored top-left at
			// its offset.
			g.drawRegion(img, m[1], m[2], m[3], m[4], flipX ? TRANS_MIRROR : 0, x + dx, y + pieces[i + 2],
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
