/*
 * Generates the game's assets into the folder given as the only argument: PNG sheets, glyph
 * bitmaps, a WAV tune and big-endian .bin tables. main sets out, then runs one writer per asset
 * group; each builds its bytes in memory through file or writes images through png, and none reads
 * another's output. The groups are tied by shared positions, not by calls: actor records name
 * CLASSES and SCRIPTS entries, CLASSES names animation.bin entries, scripts name GAME_STRINGS, and
 * the fonts take their characters from the same text constants. A change to one table therefore
 * means checking the tables that index it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Writes the game's data files and placeholder art into a folder (src/main/resources):
 *
 *     java -Djava.awt.headless=true tools/GameData.java src/main/resources
 *
 * The art is plain: one solid shape per sprite, tile or icon, in colours that tell them apart.
 * Glyphs are drawn from the machine's WenQuanYi Zen Hei font (Debian's fonts-wqy-zenhei).
 * Binary layouts are those that the game's readers define (Map.loadLevel, CLFont, CustomFont,
 * AndSms, Animation, ContractionMLG, UIdata, CGame).
 */
public class GameData {
	/**
	 * Set by main before any writer runs; png and file resolve every name against it, and with it
	 * null a name would resolve against the working directory instead.
	 */
	static File out;
	static final String FONT = "WenQuanYi Zen Hei";

	/**
	 * Needs one argument; with none, args[0] throws before any folder or file is made. mkdirs also
	 * makes missing parents, and its false result for a folder that already exists is ignored.
	 */
	public static void main(String[] args) throws Exception {
		out = new File(args[0]);
		out.mkdirs();
		art();
		animations();
		map();
		config();
		scenes();
		strings();
		scripts();
		ms();
		uiforms();
		fonts();
		sound();
	}

	// ------------------------------------------------------------------ helpers

	interface Writer {
		/**
		 * Fills one file's bytes; file calls it before opening the output, so an IOException
		 * thrown here leaves no file written.
		 */
		void write(DataOutputStream d) throws IOException;
	}

	/**
	 * Buffers the whole file in memory and opens the output only after the writer returns, so a
	 * failing writer leaves any older file of that name untouched, while a successful one replaces
	 * it entirely.
	 */
	static void file(String name, Writer w) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// DataOutputStream keeps no buffer of its own, so b already holds every byte without a
		// flush, each multi-byte value in big-endian order.
		w.write(new DataOutputStream(b));
		try (FileOutputStream f = new FileOutputStream(new File(out, name))) {
			f.write(b.toByteArray());
		}
	}

	static BufferedImage image(int w, int h) {
		// Pixels start at zero, fully transparent, so whatever a writer leaves unpainted stays
		// see-through in the PNG.
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D g(BufferedImage img) {
		Graphics2D g = img.createGraphics();
		// With text antialiasing off every glyph pixel is either fully drawn or untouched, so no
		// blended edge pixels reach the sheets or dotFont's alpha threshold.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		return g;
	}

	static void png(String name, BufferedImage img) throws IOException {
		// name comes without an extension and .png is added here, matching the extension-less
		// names that Anim.image and the MLG table store.
		ImageIO.write(img, "png", new File(out, name + ".png"));
	}

	static byte[] pngBytes(BufferedImage img) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	/** A word centred in a box. */
	static void word(Graphics2D g, String s, int x, int y, int w, int h, int size, int color) {
		g.setFont(new Font(FONT, Font.PLAIN, size));
		g.setColor(new Color(color));
		FontMetrics m = g.getFontMetrics();
		g.drawString(s, x + (w - m.stringWidth(s)) / 2, y + (h - m.getHeight()) / 2 + m.getAscent());
	}

	/** A strip of solid squares, one per colour. */
	static void strip(String name, int size, int[] colors) throws IOException {
		BufferedImage img = image(size * colors.length, size);
		Graphics2D g = g(img);
		for (int i = 0; i < colors.length; i++) {
			g.setColor(new Color(colors[i]));
			// Each colour owns a size-wide cell at i * size, so a cell's index is the icon's
			// number; the shape is inset 2 px on every side. With size 24, cell 3 spans 72 to 95
			// and its shape 74 to 93.
			g.fillRoundRect(i * size + 2, 2, size - 4, size - 4, 8, 8);
		}
		png(name, img);
	}

	// ------------------------------------------------------------------ art

	static void art() throws IOException {
		BufferedImage img = image(80, 80);
		Graphics2D g = g(img);
		// Color(int, true) reads the top byte as alpha, so 0x80 makes this disk about half
		// transparent; Color(int), used elsewhere, ignores that byte and paints opaque.
		g.setColor(new Color(0x80FFFFFF, true));
		g.fillOval(0, 0, 80, 80);
		png("dirhold", img);
		img = image(36, 36);
		g = g(img);
		g.setColor(new Color(0xE0E0E0));
		g.fillOval(0, 0, 36, 36);
		png("diron", img);
		// Two states of one button with the same size and label: i 0 writes kill in the darker
		// red, i 1 writes killhold in the lighter one; the rackeron/rackeroff loop below does the
		// same in green and grey.
		for (int i = 0; i < 2; i++) {
			img = image(56, 56);
			g = g(img);
			g.setColor(new Color(i == 0 ? 0xC03020 : 0xFF8060));
			g.fillOval(0, 0, 56, 56);
			word(g, "攻击", 0, 0, 56, 56, 16, 0xFFFFFF);
			png(i == 0 ? "kill" : "killhold", img);
		}
		for (int i = 0; i < 2; i++) {
			img = image(48, 22);
			g = g(img);
			g.setColor(new Color(i == 0 ? 0x30A040 : 0x707070));
			g.fillRoundRect(0, 0, 48, 22, 10, 10);
			word(g, "摇杆", 0, 0, 48, 22, 14, 0xFFFFFF);
			png(i == 0 ? "rackeron" : "rackeroff", img);
		}
		// Each sheet has 12 cells of w x h, for 0-9, '-' and '/', with the glyph size equal to h:
		// number1 is 180 x 15 and number3 300 x 25.
		numbers("number1", 15, 15, 0xFFE040);
		numbers("number2", 12, 11, 0x402000);
		numbers("number3", 25, 25, 0xFF6020);
		numbers("number4", 12, 11, 0xFF3030);
		// Icons: skills ready and cooling, equipment and goods by data id, halos ready and cooling.
		strip("prop3", 24, new int[] { 0xE04040, 0xF08020, 0x8060E0, 0x40A0F0, 0x606060, 0x606060, 0x606060, 0x606060 });
		// Hues step by 1/40 of the colour wheel, so all 40 equipment icons differ; the alpha byte
		// HSBtoRGB returns is dropped by Color(int) in strip.
		int[] equip = new int[40];
		for (int i = 0; i < equip.length; i++) {
			equip[i] = Color.HSBtoRGB(i / 40f, 0.6f, 0.9f);
		}
		strip("prop4", 24, equip);
		int[] goods = new int[26];
		for (int i = 0; i < goods.length; i++) {
			goods[i] = Color.HSBtoRGB(i / 26f, 0.8f, 0.8f);
		}
		strip("prop5", 24, goods);
		strip("prop6", 24, new int[] { 0xE03030, 0x3070E0, 0x30C060, 0x606060, 0x606060, 0x606060 });
		// Small map marks, 8 pixels each: enemy types 0, hero, enemy types 2 to 6.
		strip("maptu", 8, new int[] { 0xFF0000, 0x00FFFF, 0xFF4000, 0xFF8000, 0xFF00FF, 0xFFFF00, 0xC00000 });
		// Map tiles: grass, stone wall, the house's wall and roof, the door's path.
		img = image(128, 32);
		g = g(img);
		g.setColor(new Color(0xC8A060));
		g.fillRect(112, 0, 16, 16);
		g.setColor(new Color(0x4C8C3C));
		g.fillRect(0, 0, 16, 16);
		g.setColor(new Color(0x707070));
		g.fillRect(16, 0, 16, 16);
		g.setColor(new Color(0xA07040));
		g.fillRect(32, 0, 48, 32);
		g.setColor(new Color(0xB03030));
		g.fillRect(80, 0, 32, 16);
		png("tiles", img);
	}

	static void numbers(String name, int w, int h, int color) throws IOException {
		String glyphs = "0123456789-/";
		BufferedImage img = image(w * glyphs.length(), h);
		Graphics2D g = g(img);
		for (int i = 0; i < glyphs.length(); i++) {
			word(g, glyphs.substring(i, i + 1), i * w, 0, w, h, h, color);
		}
		png(name, img);
	}

	// ------------------------------------------------------------------ animations

	/** One animation under construction: images, modules, frames and actions. */
	static class Anim {
		List<String> images = new ArrayList<>();
		/**
		 * Each module is {image, x, y, w, h}, image being a position in images and the rest pixels
		 * of that image.
		 */
		List<int[]> modules = new ArrayList<>();
		List<int[]> frames = new ArrayList<>();
		/**
		 * An action's number is its position in this list, which is why action pads it with empty
		 * lists.
		 */
		List<List<int[]>> actions = new ArrayList<>();

		int image(String name) {
			images.add(name);
			// Returns the image's number, its position; adding the same name twice gives two
			// numbers.
			return images.size() - 1;
		}

		int module(int image, int x, int y, int w, int h) {
			modules.add(new int[] { image, x, y, w, h });
			return modules.size() - 1;
		}

		/** Pieces as module, dx, dy triples. */
		int frame(int... pieces) {
			frames.add(pieces);
			return frames.size() - 1;
		}

		/**
		 * An entry: frame, delay, collision box, attack box, then key frame data (hurt id, skip,
		 * move, reserve) or nothing.
		 */
		static int[] entry(int frame, int delay, int[] col, int[] att, int... key) {
			// Fifteen slots: 0 frame, 1 delay, 2-5 collision box, 6-9 attack box, 10 key flag,
			// 11-14 key data; key takes at most four values, and fewer leave zeros.
			int[] e = new int[15];
			e[0] = frame;
			e[1] = delay;
			System.arraycopy(col, 0, e, 2, 4);
			System.arraycopy(att, 0, e, 6, 4);
			// The flag is 1 whenever key data was passed, even all zeros, and write emits the four
			// key bytes only when it is set; the walk entries pass (0, 0, 16, 0) and so carry
			// them.
			e[10] = key.length > 0 ? 1 : 0;
			for (int i = 0; i < key.length; i++) {
				e[11 + i] = key[i];
			}
			return e;
		}

		void action(int index, int[]... entries) {
			// Pads with empty actions up to index, so skipped numbers are written with zero
			// entries; an action already present is replaced, not appended to.
			while (actions.size() <= index) {
				actions.add(new ArrayList<>());
			}
			List<int[]> a = actions.get(index);
			a.clear();
			for (int[] e : entries) {
				a.add(e);
			}
		}

		/**
		 * Layout: image count byte and UTF names; module count byte, each an image byte and x, y,
		 * w, h shorts; frame count short, each a piece count byte then per piece a module byte and
		 * dx, dy shorts; action count byte, each an entry count byte and per entry a frame short,
		 * delay byte, eight box shorts, key flag byte and, when set, four key bytes. An entry is
		 * therefore 20 bytes, or 24 with key data.
		 */
		void write(DataOutputStream d) throws IOException {
			d.writeByte(images.size());
			for (String s : images) {
				d.writeUTF(s);
			}
			d.writeByte(modules.size());
			for (int[] m : modules) {
				d.writeByte(m[0]);
				for (int i = 1; i < 5; i++) {
					d.writeShort(m[i]);
				}
			}
			d.writeShort(frames.size());
			for (int[] f : frames) {
				d.writeByte(f.length / 3);
				for (int i = 0; i < f.length; i++) {
					if (i % 3 == 0) {
						d.writeByte(f[i]);
					} else {
						d.writeShort(f[i]);
					}
				}
			}
			d.writeByte(actions.size());
			for (List<int[]> a : actions) {
				d.writeByte(a.size());
				for (int[] e : a) {
					d.writeShort(e[0]);
					d.writeByte(e[1]);
					for (int i = 2; i < 10; i++) {
						d.writeShort(e[i]);
					}
					d.writeByte(e[10]);
					if (e[10] != 0) {
						for (int i = 11; i < 15; i++) {
							d.writeByte(e[i]);
						}
					}
				}
			}
		}
	}

	/**
	 * entry copies these four values, so every entry can pass this one array; all zeros stands for
	 * no box.
	 */
	static final int[] NO_BOX = { 0, 0, 0, 0 };

	/**
	 * A fighter: body, hurt and fallen shapes, and a slash. Actions follow XHero.ACTION_ID_MAP
	 * for the hero (stand 0-2, walk 3-5, attacks 9-17 and 34-39, hurt 18-20, die 21-23) and
	 * XEnemy.ACTION_ID_MAP for the others (attacks 6-11, defence 12-14, hurt 15-20, die 21-23).
	 * Walk entries carry the run step: 16 px at the start of each two-tick entry, twice a walk's
	 * 4 px a tick. The hit is on the second entry of an attack.
	 */
	static Anim fighter(String name, int color, boolean hero, int reach) throws IOException {
		// Sheet of 96 x 40: body at 0,0 24x40, its brighter hurt pose at 24,0, the darker fallen
		// shape at 48,24 40x16; the module cuts below must name these same rectangles.
		BufferedImage img = image(96, 40);
		Graphics2D g = g(img);
		g.setColor(new Color(color));
		g.fillRoundRect(0, 0, 24, 40, 10, 10);
		g.setColor(new Color(color).brighter().brighter());
		g.fillRoundRect(24, 0, 24, 40, 10, 10);
		g.setColor(new Color(color).darker());
		g.fillRoundRect(48, 24, 40, 16, 8, 8);
		png(name, img);
		Anim a = new Anim();
		int im = a.image(name);
		int body = a.module(im, 0, 0, 24, 40);
		int hurt = a.module(im, 24, 0, 24, 40);
		int fallen = a.module(im, 48, 24, 40, 16);
		int slashImage = a.image("slash");
		// The slash module takes reach pixels of the 60 x 24 slash image that animations() writes,
		// so reach must stay at or below 60; the hero and boss use 40, the others 28.
		int slash = a.module(slashImage, 0, 0, reach, 24);
		// Offsets put the actor's point at the body's bottom centre: the 24 x 40 body is drawn
		// from -12, -40. fStep lifts it 2 px for the walk, and fFallen centres the 40-wide shape
		// at -20 on the same point.
		int fStand = a.frame(body, -12, -40);
		int fStep = a.frame(body, -12, -42);
		// The slash ends at the body's left edge: with reach 40 it spans x -52 to -12, and att
		// below covers -52 to -8, 4 px into the body.
		int fAttack = a.frame(body, -12, -40, slash, -12 - reach, -34);
		int fHurt = a.frame(hurt, -12, -40);
		int fFallen = a.frame(fallen, -20, -16);
		// Boxes are x0, y0, x1, y1 around the same point; col covers the body except its top 4 px.
		int[] col = { -12, -36, 12, 0 };
		int[] att = { -12 - reach, -34, -8, -10 };
		for (int d = 0; d < 3; d++) {
			// Each action group takes three consecutive numbers, one per direction d, with the
			// same entries for all three.
			a.action(d, Anim.entry(fStand, 6, col, NO_BOX), Anim.entry(fStand, 6, col, NO_BOX));
			a.action(3 + d, Anim.entry(fStand, 2, col, NO_BOX, 0, 0, 16, 0), Anim.entry(fStep, 2, col, NO_BOX, 0, 0, 16, 0),
					Anim.entry(fStand, 2, col, NO_BOX, 0, 0, 16, 0));
		}
		// The hero's hits ask for effects: a hit pause (0x08) on the plain attack, a screen shake
		// (0x02) on skills 0 and 3, the screen going black (0x04, on and off again) on skill 2.
		int[] attacks = hero ? new int[] { 9, 12, 15, 34, 37 } : new int[] { 6, 9 };
		int[] effect = hero ? new int[] { 8, 2, 2, 0, 4 } : new int[] { 0, 0 };
		// Worked for the hero: k 0 fills actions 9-11 with a second entry whose last key byte is 1
		// | 8 = 9; k 4 fills 37-39 with 1 | 4 = 5 and a third entry carrying 4 alone. The others
		// get effect 0, so only the 1 marks their hit.
		for (int k = 0; k < attacks.length; k++) {
			for (int d = 0; d < 3; d++) {
				a.action(attacks[k] + d, Anim.entry(fStand, 2, col, NO_BOX),
						Anim.entry(fAttack, 3, col, att, 0, 0, 0, 1 | effect[k]),
						effect[k] == 4 ? Anim.entry(fAttack, 3, col, att, 0, 0, 0, 4) : Anim.entry(fAttack, 3, col, att));
			}
		}
		// The hero has one hurt group, 18-20; the others have two, 15-17 and 18-20. The middle
		// entry of each carries move 2.
		int[] hurts = hero ? new int[] { 18 } : new int[] { 15, 18 };
		for (int k = 0; k < hurts.length; k++) {
			for (int d = 0; d < 3; d++) {
				a.action(hurts[k] + d, Anim.entry(fHurt, 2, col, NO_BOX), Anim.entry(fHurt, 2, col, NO_BOX, 0, 0, 2, 0),
						Anim.entry(fHurt, 2, col, NO_BOX));
			}
		}
		for (int d = 0; d < 3; d++) {
			// Only the others get defence actions 12-14; for the hero 12-14 is an attack group
			// filled above, which action would otherwise replace.
			if (!hero) {
				a.action(12 + d, Anim.entry(fStand, 3, col, NO_BOX, 0, 0, 2, 0), Anim.entry(fStand, 3, col, NO_BOX, 0, 0, 2, 0));
			}
			// Dying shows the hurt pose, then the fallen shape for 4 and then 8 ticks.
			a.action(21 + d, Anim.entry(fHurt, 4, col, NO_BOX), Anim.entry(fFallen, 4, col, NO_BOX),
					Anim.entry(fFallen, 8, col, NO_BOX));
		}
		if (hero) {
			// Action 27: the level-up glow.
			BufferedImage glow = image(48, 48);
			g = g(glow);
			g.setColor(new Color(0xC0FFF080, true));
			g.fillOval(0, 0, 48, 48);
			png("levelup", glow);
			// The glow becomes a second image and a new module of this same Anim, so it exists
			// only in the hero's animation.
			int gm = a.module(a.image("levelup"), 0, 0, 48, 48);
			int f = a.frame(gm, -24, -44);
			a.action(27, Anim.entry(f, 4, NO_BOX, NO_BOX), Anim.entry(f, 4, NO_BOX, NO_BOX), Anim.entry(f, 4, NO_BOX, NO_BOX));
			// Gives every action 0-39 still empty one standing entry, here 6-8, 24-26 and 28-33.
			// get(i) stays inside the list because the 37 group already padded it to 40 actions.
			for (int i = 0; i < 40; i++) {
				if (a.actions.get(i).isEmpty()) {
					a.action(i, Anim.entry(fStand, 6, col, NO_BOX));
				}
			}
		}
		return a;
	}

	/** A plain sprite with one still action. */
	static Anim still(String name, int w, int h, int color, int actions) throws IOException {
		BufferedImage img = image(w, h);
		Graphics2D g = g(img);
		g.setColor(new Color(color));
		g.fillRoundRect(0, 0, w, h, 8, 8);
		png(name, img);
		Anim a = new Anim();
		int m = a.module(a.image(name), 0, 0, w, h);
		// Anchored at the bottom centre like the fighters: frame and col both run from -w/2, -h to
		// w/2, 0, e.g. -8, -16 to 8, 0 for the 16 x 16 arrow.
		int f = a.frame(m, -w / 2, -h);
		int[] col = { -w / 2, -h, w / 2, 0 };
		// Every action is the same three-entry loop of 4 ticks each.
		for (int i = 0; i < actions; i++) {
			a.action(i, Anim.entry(f, 4, col, NO_BOX), Anim.entry(f, 4, col, NO_BOX), Anim.entry(f, 4, col, NO_BOX));
		}
		return a;
	}

	/** A sprite that draws nothing. */
	static Anim empty() throws IOException {
		Anim a = new Anim();
		// Names the slash image though no module uses it, and its one frame has no pieces, so
		// action 0 draws nothing for 4 ticks.
		a.image("slash");
		int f = a.frame();
		a.action(0, Anim.entry(f, 4, NO_BOX, NO_BOX));
		return a;
	}

	static void animations() throws IOException {
		// Its 60 x 24 size bounds the reach that fighter may cut from it.
		BufferedImage slash = image(60, 24);
		Graphics2D g = g(slash);
		g.setColor(new Color(0xFFF0A0));
		g.fillOval(0, 0, 60, 24);
		png("slash", slash);

		// A position here is the animation number that CLASSES' third column and record() use; the
		// fourteen entries, 0 to 13, are written in this order.
		Anim[] all = new Anim[14];
		all[0] = fighter("hero", 0x3060D0, true, 40);
		all[1] = empty();
		// 2: drops (actions 7-20) and, from action 21, the faces of XObject.openRuntimeFace.
		all[2] = still("arrow", 16, 16, 0xF0D020, 31);
		all[3] = empty();
		all[4] = still("box", 28, 28, 0x8B5A2B, 1);
		all[5] = fighter("enemy", 0xB03030, false, 28);
		all[6] = fighter("shooter", 0x9030A0, false, 28);
		all[7] = fighter("ally", 0x30A0A0, false, 28);
		// Entry 8 is the same object as 7, so its bytes are written twice and both numbers show
		// the ally sprite.
		all[8] = all[7];
		all[9] = still("npc", 24, 40, 0x30A040, 3);
		// 10: bullets, 8 flying directions and the burst.
		Anim bullet = still("bullet", 10, 10, 0xFF40FF, 9);
		// Flying directions 0-7 drop still's loop for one 2-tick entry with no collision box and a
		// 10 x 10 attack box above the point; action 8, the burst, keeps the loop. Frame 0 is
		// still's only frame.
		for (int i = 0; i < 8; i++) {
			bullet.actions.get(i).clear();
			bullet.action(i, Anim.entry(0, 2, NO_BOX, new int[] { -5, -10, 5, 0 }));
		}
		all[10] = bullet;
		// 11: skill effects (0-2) and status icons (3-5).
		Anim effects = new Anim();
		int[] effectColors = { 0xFF4040, 0x4080FF, 0x40FF60, 0x80E0FF, 0x60FF60, 0xFFE040 };
		BufferedImage fx = image(16 * effectColors.length, 16);
		g = g(fx);
		for (int i = 0; i < effectColors.length; i++) {
			g.setColor(new Color(effectColors[i]));
			g.fillOval(i * 16, 0, 16, 16);
		}
		png("effect", fx);
		int fxImage = effects.image("effect");
		for (int i = 0; i < effectColors.length; i++) {
			// Each 16 x 16 dot is centred across the point and drawn from 24 px above it for the
			// effects 0-2, from 60 px above for the icons 3-5.
			int f = effects.frame(effects.module(fxImage, i * 16, 0, 16, 16), -8, i < 3 ? -24 : -60);
			effects.action(i, Anim.entry(f, 4, NO_BOX, NO_BOX), Anim.entry(f, 4, NO_BOX, NO_BOX), Anim.entry(f, 4, NO_BOX, NO_BOX));
		}
		all[11] = effects;
		all[12] = publicSprites();
		all[13] = fighter("boss", 0x602020, false, 40);
		// The file is the animation count byte followed by each Anim's write, in position order.
		file("animation.bin", d -> {
			d.writeByte(all.length);
			for (Anim a : all) {
				a.write(d);
			}
		});
	}

	/**
	 * The shared UI sprites of CGame.drawPublicFrame: faces 0-5, the talk mark 6, the task marks
	 * 7-9 (a task to give, in progress, to hand in) and the halo banners 25-27, all centred.
	 */
	static Anim publicSprites() throws IOException {
		// Sheet 448 x 24: ten 16-pixel cells, faces at 0-80 and marks at 96-144, then three 96 x
		// 24 banners from x 160.
		BufferedImage img = image(16 * 10 + 96 * 3, 24);
		Graphics2D g = g(img);
		int[] faces = { 0xFFD040, 0x40C0FF, 0xFF6060, 0xA0A0A0, 0xFF80FF, 0x80FF80 };
		for (int i = 0; i < faces.length; i++) {
			g.setColor(new Color(faces[i]));
			g.fillOval(i * 16, 0, 16, 16);
		}
		String[] marks = { "!", "!", "…", "?" };
		int[] markColors = { 0xFFFF40, 0xFFA040, 0xA0A0A0, 0xFFA040 };
		for (int i = 0; i < marks.length; i++) {
			g.setColor(new Color(markColors[i]));
			g.fillOval(96 + i * 16, 0, 16, 16);
			word(g, marks[i], 96 + i * 16, 0, 16, 16, 14, 0x000000);
		}
		String[] halos = { "攻击光环", "防御光环", "速度光环" };
		int[] haloColors = { 0xC03030, 0x3060C0, 0x30A050 };
		for (int i = 0; i < 3; i++) {
			g.setColor(new Color(haloColors[i]));
			g.fillRoundRect(160 + i * 96, 0, 96, 24, 10, 10);
			word(g, halos[i], 160 + i * 96, 0, 96, 24, 16, 0xFFFFFF);
		}
		png("public", img);
		Anim a = new Anim();
		int im = a.image("public");
		// A frame's number is the sprite number: 0-9 cut the 16-pixel cells at i * 16, so i 6
		// lands on the first mark at 96; 10-24 are empty frames that keep the numbering; 25-27
		// take the banners at 160 + (i - 25) * 96. Offsets -8, -8 and -48, -12 centre each on the
		// point. No actions are added, so write emits an action count of 0.
		for (int i = 0; i < 28; i++) {
			if (i <= 9) {
				a.frame(a.module(im, i * 16, 0, 16, 16), -8, -8);
			} else if (i >= 25) {
				a.frame(a.module(im, 160 + (i - 25) * 96, 0, 96, 24), -48, -12);
			} else {
				a.frame();
			}
		}
		return a;
	}

	// ------------------------------------------------------------------ map

	static final int CELL = 16;

	/**
	 * A map of w x h cells: grass inside a stone border, the door's path tiles on the given cells,
	 * a house whose body blocks at (hx, hy), and stone walls along the given columns.
	 */
	static byte[][] level(int w, int h, int hx, int hy, int[] door, int[][] walls) {
		byte[] ground = new byte[w * h], build = new byte[w * h], phy = new byte[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Border cells and each walls entry {column, first row, last row} become stone:
				// {20, 4, 18} blocks column 20 from row 4 through 18.
				boolean wall = x == 0 || y == 0 || x == w - 1 || y == h - 1;
				for (int[] c : walls) {
					wall |= x == c[0] && y >= c[1] && y <= c[2];
				}
				// All three layers are row-major at y * w + x; ground 1 is stone and 0 grass, phy
				// 1 blocks and 0 lets through.
				ground[y * w + x] = (byte) (wall ? 1 : 0);
				phy[y * w + x] = (byte) (wall ? 1 : 0);
				// -1 marks a cell without a building and goes into the file as the byte 0xFF.
				build[y * w + x] = -1;
			}
		}
		// door holds x, y pairs; each becomes path ground 2 and is opened in phy even on the
		// border, so {0, 27, 1, 27} opens cells (0, 27) and (1, 27).
		for (int i = 0; i < door.length; i += 2) {
			ground[door[i + 1] * w + door[i]] = 2;
			phy[door[i + 1] * w + door[i]] = 0;
		}
		// Only the house's corner cell names build item 0, while its body blocks 3 x 2 cells from
		// there in phy: x 28-30, y 4-5 for hx 28, hy 4.
		build[hy * w + hx] = 0;
		for (int y = hy; y <= hy + 1; y++) {
			for (int x = hx; x <= hx + 2; x++) {
				phy[y * w + x] = 1;
			}
		}
		return new byte[][] { ground, build, phy };
	}

	/** Map 0 is level 0, 40 x 30 cells; map 1 is level 1, a village of 30 x 20. */
	static void map() throws IOException {
		// sizes repeats the w and h passed to level, and the headers and offsets below are
		// computed from sizes, so the two must change together.
		byte[][][] maps = { level(40, 30, 28, 4, new int[] { 0, 27, 1, 27 }, new int[][] { { 20, 4, 18 } }),
				level(30, 20, 12, 4, new int[] { 0, 10, 1, 10 }, new int[0][]) };
		int[][] sizes = { { 40, 30 }, { 30, 20 } };
		file("map.bin", d -> {
			d.writeByte(0);
			d.writeInt(0);
			d.writeByte(maps.length);
			// Offset table: a leading 0, then each map's end, so map m lies between entries m and
			// m + 1. A map is an 8-byte header plus three w * h layers: 8 + 3 * 40 * 30 = 3608 for
			// map 0, and 3608 + 8 + 3 * 30 * 20 = 5416 for map 1.
			int offset = 0;
			d.writeInt(0);
			for (int[] size : sizes) {
				offset += 8 + 3 * size[0] * size[1];
				d.writeInt(offset);
			}
			for (int m = 0; m < maps.length; m++) {
				// Header: width and height in cells as shorts, cell width and height as bytes,
				// then two zero bytes, 8 bytes in all as the offsets assume.
				d.writeShort(sizes[m][0]);
				d.writeShort(sizes[m][1]);
				d.writeByte(CELL);
				d.writeByte(CELL);
				d.writeByte(0);
				d.writeByte(0);
				// Layers in level()'s order: ground, build, phy.
				for (byte[] layer : maps[m]) {
					d.write(layer);
				}
			}
			// Map items of MLG 0: grass, stone and the door's path.
			d.writeByte(1);
			d.writeInt(0);
			// Byte length of the block that follows, summed from its writes: 1 + 2 + 2 + 1 + 6 + 1
			// + 6 = 19; it must be recounted whenever those writes change.
			d.writeInt(1 + 2 + 2 + 1 + 6 + 1 + 6);
			d.writeByte(1);
			d.writeShort(0);
			d.writeShort(0);
			d.writeByte(3);
			d.write(new byte[] { 0, 0, 0, 1, 0, 4 });
			d.writeByte(3);
			d.write(new byte[] { 0, 0, 1, 0, 2, 0 });
			// Build items: the house, its wall and roof.
			d.writeByte(1);
			d.writeInt(0);
			// Same rule for the build block: 1 + 2 + 2 + 1 + 4 + 1 + 1 + 8 = 20 bytes.
			d.writeInt(1 + 2 + 2 + 1 + 4 + 1 + 1 + 8);
			d.writeByte(1);
			d.writeShort(0);
			d.writeShort(0);
			d.writeByte(2);
			d.write(new byte[] { 0, 2, 0, 3 });
			d.writeByte(1);
			d.writeByte(2);
			d.write(new byte[] { 0, 0, 0, 0, 1, 0, 8, -16 });
			// MLG 0: the tile image and its five modules.
			ByteArrayOutputStream mlg = new ByteArrayOutputStream();
			DataOutputStream m = new DataOutputStream(mlg);
			m.writeUTF("tiles");
			m.writeShort(5);
			// Module n is {x, y, w, h} in tiles.png and must match what art() paints: 0 grass
			// 16x16, 1 stone at 16, 2 the house wall 48x32 at 32, 3 the roof 32x16 at 80, 4 the
			// path at 112.
			for (int[] r : new int[][] { { 0, 0, 16, 16 }, { 16, 0, 16, 16 }, { 32, 0, 48, 32 }, { 80, 0, 32, 16 },
					{ 112, 0, 16, 16 } }) {
				for (int v : r) {
					m.writeShort(v);
				}
			}
			d.writeInt(0);
			d.writeInt(mlg.size());
			d.write(mlg.toByteArray());
		});
	}

	// ------------------------------------------------------------------ classes and actors

	/** Indices of the game strings (string.bin) that the actors and scripts name. */
	static final int S_ELDER = 1, S_MASTER = 2, S_VILLAGER = 3, S_ELDER_ASK = 4, S_HERO_YES = 5, S_ELDER_WAIT = 6,
			S_ELDER_THANKS = 7, S_ELDER_AFTER = 8, S_MASTER_TEACH = 9, S_MASTER_AFTER = 10, S_VILLAGER_SAYS = 11,
			S_BUBBLE = 12, S_SHOPKEEPER = 13, S_SMITH = 14, S_RECRUITER = 15, S_SHOP_HELLO = 16, S_SMITH_HELLO = 17,
			S_RECRUITER_OFFER = 18;

	/**
	 * Class index: class id, flags, animation, AI id (see CGame.loadConfig). The enemies' indices
	 * are the ones GameUI's small map marks; the unused indices are system classes.
	 */
	static final int[][] CLASSES = new int[66][];
	static final int CLASS_HERO = 0, CLASS_ARROW = 1, CLASS_NPC = 2, CLASS_ALLY = 3, CLASS_BOX = 4,
			CLASS_BATTLEFIELD = 5, CLASS_TEXTBOX = 6, CLASS_SYSTEM = 7, CLASS_SHOOTER = 8, CLASS_ENEMY = 9,
			CLASS_BOSS = 65, CLASS_SCRIPT = 10;
	static {
		for (int i = 0; i < CLASSES.length; i++) {
			// Every index starts as {0, 0x10, -1, 0}, animation -1 meaning no sprite; the named
			// classes below overwrite theirs.
			CLASSES[i] = new int[] { 0, 0x10, -1, 0 };
		}
		// The third value is a position in animations()'s list (0 hero, 1 empty, 2 arrow, 4 box, 5
		// enemy, 6 shooter, 7 ally, 9 npc, 13 boss), and record() copies it into every actor of
		// the class.
		CLASSES[CLASS_HERO] = new int[] { 10, 0x20, 0, 0 };
		CLASSES[CLASS_ARROW] = new int[] { 7, 0x00, 2, 0 };
		CLASSES[CLASS_NPC] = new int[] { 101, 0x10, 9, 0 };
		CLASSES[CLASS_ALLY] = new int[] { 51, 0x01, 7, 0 };
		CLASSES[CLASS_BOX] = new int[] { 32, 0x08, 4, 0 };
		CLASSES[CLASS_BATTLEFIELD] = new int[] { 3, 0x10, -1, 0 };
		CLASSES[CLASS_TEXTBOX] = new int[] { 30, 0x10, 1, 0 };
		CLASSES[CLASS_SHOOTER] = new int[] { 51, 0x02, 6, 0 };
		CLASSES[CLASS_ENEMY] = new int[] { 51, 0x02, 5, 0 };
		CLASSES[CLASS_BOSS] = new int[] { 51, 0x06, 13, 0 };
		CLASSES[CLASS_SCRIPT] = new int[] { 2, 0x10, -1, 0 };
	}

	static void config() throws IOException {
		file("config.bin", d -> {
			d.writeInt(1);
			// Each level keeps its own map.
			d.writeByte(2);
			d.writeByte(1);
			d.writeShort(0);
			d.writeByte(1);
			d.writeShort(1);
			// Class table: the count, then per class a short, the flags byte, the animation short
			// and the AI short, 7 bytes each and 462 for all 66; the flags must fit in one byte.
			d.writeShort(CLASSES.length);
			for (int[] c : CLASSES) {
				d.writeShort(c[0]);
				d.writeByte(c[1]);
				d.writeShort(c[2]);
				d.writeShort(c[3]);
			}
			d.writeShort(10);
			d.writeShort(11);
			d.writeShort(12);
			// The colour count as a byte, then each colour as a 4-byte int.
			int[] colors = { 0xFFFFFF, 0xFFE040, 0xFF4040, 0x40FF40 };
			d.writeByte(colors.length);
			for (int c : colors) {
				d.writeInt(c);
			}
		});
	}

	/** The common head of an actor record: class, id, flags (visible, logic), layer, no script. */
	static short[] record(int length, int classIdx, int id, int x, int y, int dir) {
		// length is the slot count and varies by kind (16 plain, 21 hero, 27 arena, 52 enemy);
		// scenes() writes it ahead of each record. Every kind needs at least 16 slots, since dir
		// goes into slot 15.
		short[] r = new short[length];
		r[0] = (short) classIdx;
		r[1] = (short) id;
		// 16 | 8 sets visible and logic; other builders change this slot afterwards, trigger to 8
		// | 4 and the mercenary to 0.
		r[2] = 16 | 8;
		r[4] = 50;
		r[5] = -1;
		// The animation comes from the class table, so an actor of a class whose animation is -1
		// gets -1 here.
		r[6] = (short) CLASSES[classIdx][2];
		r[8] = (short) x;
		r[9] = (short) y;
		r[15] = (short) dir;
		return r;
	}

	/** Sets a record's script and its activate box {x0, y0, x1, y1}. */
	static short[] scripted(short[] r, int script, int... box) {
		// box fills slots 10-13 in order; a call with none, as for the NPCs, leaves them 0.
		r[5] = (short) script;
		for (int i = 0; i < box.length; i++) {
			r[10 + i] = (short) box[i];
		}
		return r;
	}

	/** An invisible actor that runs a script everywhere (flags: logic, global). */
	static short[] trigger(int id, int x, int y, int script, int... box) {
		short[] r = scripted(record(16, CLASS_SCRIPT, id, x, y, 0), script, box);
		// Drops the visible bit 16 that record set and adds 4 beside logic 8.
		r[2] = 8 | 4;
		return r;
	}

	static short[] hero(int id, int x, int y) {
		short[] r = record(21, CLASS_HERO, id, x, y, 1);
		r[16] = 4;
		r[19] = 8;
		return r;
	}

	/**
	 * An enemy: view 150 (200 for a shooter) over a half turn, attack reach 40, attack, defence,
	 * block rate, max HP and exp as given; it drops, each at the drop rate, the drug, the
	 * equipment (-1 none) and the money given.
	 */
	static short[] enemy(int classIdx, int id, int x, int y, int attack, int defence, int block, int hp, int exp,
			int drug, int equip, int money) {
		boolean ranged = classIdx == CLASS_SHOOTER;
		// Slots: 23 view, 200 for CLASS_SHOOTER, which also sets 41 to 1; 28 attack, 29 defence,
		// 34 block, 36-38 drug, equipment and money, 39 max HP, 40 exp. The mercenary is built
		// here with CLASS_ALLY, so it takes the 150 view and 0 in 41.
		short[] r = record(52, classIdx, id, x, y, 0);
		r[22] = 2;
		r[23] = (short) (ranged ? 200 : 150);
		r[24] = 128;
		r[25] = 40;
		r[26] = 64;
		r[28] = (short) attack;
		r[29] = (short) defence;
		r[30] = 30;
		r[31] = 10;
		r[34] = (short) block;
		r[35] = 100;
		r[36] = (short) drug;
		r[37] = (short) equip;
		r[38] = (short) money;
		r[39] = (short) hp;
		r[40] = (short) exp;
		r[41] = (short) (ranged ? 1 : 0);
		r[43] = -1;
		return r;
	}

	/**
	 * Level 0: the hero, two fighters, a shooter and the boss, the village elder who gives the
	 * boss task, the master who teaches a skill, a head bubble over the elder, an arrow by the
	 * door, an arena around the second fighter, the door to level 1 and the trigger of the
	 * opening trailer, the drug seller, the recruiter and the mercenary he hires out (hidden).
	 * Level 1: a village where attacks are barred, with a villager, the smith and the door back.
	 */
	static void scenes() throws IOException {
		// Arena of 27 slots with only the logic flag; its box, slots 10-13, spans 500,260 to
		// 620,380 around the fighter with id 2 at 560, 300.
		short[] arena = record(27, CLASS_BATTLEFIELD, 9, 560, 320, 0);
		arena[2] = 8;
		arena[10] = 500;
		arena[11] = 260;
		arena[12] = 620;
		arena[13] = 380;
		arena[19] = -1;
		arena[20] = 3;
		arena[22] = 240;
		arena[23] = 460;
		arena[24] = 460;
		arena[25] = 620;
		// The bubble sits at the elder's position 160, 360 with a box 60 px around it on every
		// side; slot 14 picks the GAME_STRINGS entry S_BUBBLE.
		short[] bubble = scripted(record(16, CLASS_TEXTBOX, 7, 160, 360, 0), -1, 100, 300, 220, 420);
		bubble[2] = 8;
		bubble[14] = S_BUBBLE;
		// Its box, 16,360 to 120,470, contains the door trigger's box.
		short[] arrow = scripted(record(16, CLASS_ARROW, 8, 56, 400, 0), -1, 16, 360, 120, 470);
		arrow[2] = 8;
		short[] system = record(16, CLASS_SYSTEM, 2, 0, 0, 0);
		system[2] = 0;
		// Its id must equal MERCENARY, the id the recruiter's HIRE action passes; flags 0 clear
		// both visible and logic.
		short[] mercenary = enemy(CLASS_ALLY, MERCENARY, 0, 0, 15, 3, 0, 80, 0, -1, -1, 0);
		mercenary[2] = 0;
		// In both levels each record's id equals its position in the list, and TRAILER_0 names ids
		// 5 and 6, the elder and the master. Trigger 10's box, 16-36 by 424-456, overlaps the path
		// cells (0, 27) and (1, 27), rows 432 to 447 at 16 px a cell. The door scripts put the
		// hero at (60, 168), its start in level 1, and back at (80, 440) beside this door.
		short[][][] levels = { {
			hero(0, 80, 240),
			enemy(CLASS_ENEMY, 1, 400, 120, 12, 2, 30, 40, 5, 8, -1, 10),
			enemy(CLASS_ENEMY, 2, 560, 300, 12, 2, 30, 40, 5, -1, 0, 10),
			enemy(CLASS_SHOOTER, 3, 520, 400, 10, 1, 0, 30, 6, 10, -1, 15),
			scripted(enemy(CLASS_BOSS, 4, 560, 150, 20, 6, 20, 200, 40, 9, 5, 100), SCRIPT_BOSS, 440, 60, 620, 240),
			scripted(record(16, CLASS_NPC, 5, 160, 360, 2), SCRIPT_ELDER),
			scripted(record(16, CLASS_NPC, 6, 240, 420, 2), SCRIPT_MASTER),
			bubble,
			arrow,
			arena,
			trigger(10, 32, 440, SCRIPT_DOOR_0, 16, 424, 36, 456),
			trigger(11, 0, 0, SCRIPT_OPENING),
			scripted(record(16, CLASS_NPC, 12, 120, 130, 3), SCRIPT_SHOP),
			scripted(record(16, CLASS_NPC, 13, 240, 150, 3), SCRIPT_RECRUITER),
			mercenary,
		}, {
			hero(0, 60, 168),
			trigger(1, 20, 168, SCRIPT_DOOR_1, 0, 152, 36, 184),
			system,
			scripted(record(16, CLASS_NPC, 3, 240, 200, 3), SCRIPT_VILLAGER),
			scripted(record(16, CLASS_NPC, 4, 360, 200, 3), SCRIPT_SMITH),
		} };
		// Layout: level count byte, then per level a record count short and per record its slot
		// count and slots as shorts; an enemy record takes 2 + 52 * 2 = 106 bytes.
		file("scenes.bin", d -> {
			d.writeByte(levels.length);
			for (short[][] level : levels) {
				d.writeShort(level.length);
				for (short[] r : level) {
					d.writeShort(r.length);
					for (short v : r) {
						d.writeShort(v);
					}
				}
			}
		});
	}

	// ------------------------------------------------------------------ scripts

	static final int SCRIPT_ELDER = 0, SCRIPT_BOSS = 1, SCRIPT_MASTER = 2, SCRIPT_DOOR_0 = 3, SCRIPT_OPENING = 4,
			SCRIPT_DOOR_1 = 5, SCRIPT_VILLAGER = 6, SCRIPT_SHOP = 7, SCRIPT_SMITH = 8, SCRIPT_RECRUITER = 9;
	/** Conditions and actions, as in CGame: {type, parameters...}. */
	static final int TALK = 1, ENTER = 2, TASK = 3, VAR = 4, STATE = 5;
	static final int DIALOG = 1, SET_TASK = 2, SET_VAR = 3, MONEY = 4, SKILL = 5, TRAILER = 6, LEVEL = 7, ITEM = 8,
			SHOP = 9, HIRE = 10, BUY = 11;
	/** The mercenary's actor in level 0, whose record the recruits are made from. */
	static final int MERCENARY = 14;
	/** Script variables: the trailer seen, the skill taught, the arena cleared, the boss bar. */
	static final int V_OPENING = 1, V_TAUGHT = 2, V_BOSS_BAR = 31;
	static final int TASK_BOSS = 0;

	/**
	 * Returns its varargs as an array, so each condition or action reads as c(type, parameters).
	 */
	static int[] c(int... v) {
		return v;
	}

	/** A dialogue line: speaker name (-1 the hero), face, text, side (0 left, 1 right). */
	static int[] say(int name, int face, int text, int side) {
		// Splits name and text into high and low bytes because writeRecords keeps only 8 bits of
		// each value: -1 becomes 0xFF, 0xFF, a 16-bit -1 again, and S_ELDER 1 becomes 0, 1.
		return new int[] { DIALOG, name >> 8, name, face, text >> 8, text, side };
	}

	static int[] level(int level, int x, int y) {
		// x and y go out the same way: 168 is written as 0, 0xA8, which reads back as 168 only
		// together with its high byte.
		return new int[] { LEVEL, level, x >> 8, x, y >> 8, y };
	}

	/** A sub-script: its conditions, then after null its actions. */
	static int[][] sub(int[]... parts) {
		// null is the divider scripts() looks for; a sub-script without one has only conditions.
		return parts;
	}

	/**
	 * Entry n is script n, and the SCRIPT_ constants and the actor records depend on this order.
	 * The elder moves TASK_BOSS through its values: at 0 a talk sets 1; at 1 only a reminder; the
	 * boss script's STATE 8 sub turns 1 into 99; at 99 a talk gives money and an item and sets
	 * 100; at 100 the closing line.
	 */
	static final int[][][][] SCRIPTS = {
		{ // the elder
			sub(c(TALK), c(TASK, TASK_BOSS, 0), null, say(S_ELDER, 0, S_ELDER_ASK, 1), say(-1, 1, S_HERO_YES, 0),
					c(SET_TASK, TASK_BOSS, 1)),
			sub(c(TALK), c(TASK, TASK_BOSS, 1), null, say(S_ELDER, 0, S_ELDER_WAIT, 1)),
			sub(c(TALK), c(TASK, TASK_BOSS, 99), null, say(S_ELDER, 0, S_ELDER_THANKS, 1), c(SET_TASK, TASK_BOSS, 100),
					c(MONEY, 0, 200), c(ITEM, 0, 6)),
			sub(c(TALK), c(TASK, TASK_BOSS, 100), null, say(S_ELDER, 0, S_ELDER_AFTER, 1)),
		}, { // the boss: its bar shows once the hero is near; its death ends the task
			sub(c(ENTER), c(VAR, V_BOSS_BAR, 0), null, c(SET_VAR, V_BOSS_BAR, 1)),
			sub(c(STATE, 8), c(TASK, TASK_BOSS, 1), null, c(SET_VAR, V_BOSS_BAR, 0), c(SET_TASK, TASK_BOSS, 99)),
			sub(c(STATE, 8), null, c(SET_VAR, V_BOSS_BAR, 0)),
		}, { // the master teaches skill 1
			sub(c(TALK), c(VAR, V_TAUGHT, 0), null, say(S_MASTER, 2, S_MASTER_TEACH, 1), c(SKILL, 1),
					c(SET_VAR, V_TAUGHT, 1)),
			sub(c(TALK), c(VAR, V_TAUGHT, 1), null, say(S_MASTER, 2, S_MASTER_AFTER, 1)),
		}, { // the door of level 0, open once the level is bought
			sub(c(ENTER), null, c(BUY, 0), level(1, 60, 168)),
		}, { // the opening trailer, once
			sub(c(VAR, V_OPENING, 0), null, c(SET_VAR, V_OPENING, 1), c(TRAILER, 0)),
		}, { // the door of level 1
			sub(c(ENTER), null, level(0, 80, 440)),
		}, { // the villager
			sub(c(TALK), null, say(S_VILLAGER, 3, S_VILLAGER_SAYS, 1)),
		}, { // the drug seller's goods shop
			sub(c(TALK), null, say(S_SHOPKEEPER, 4, S_SHOP_HELLO, 1), c(SHOP, 0)),
		}, { // the smith's equipment shop
			sub(c(TALK), null, say(S_SMITH, 5, S_SMITH_HELLO, 1), c(SHOP, 1)),
		}, { // the recruiter: a mercenary for 100 gold
			sub(c(TALK), null, say(S_RECRUITER, 3, S_RECRUITER_OFFER, 1), c(HIRE, 0, 100, 1, MERCENARY)),
		},
	};

	/** A keyframe of a trailer timeline: frame, action, text, x, y, flags (CGame.m_trailers). */
	static int[] key(int frame, int action, int x, int y, int flags) {
		// Nine bytes, frame, x and y split into high and low like say(), the text slot always 0;
		// scripts() counts nine bytes per keyframe, so key must keep exactly nine values.
		return new int[] { frame >> 8, frame, action, 0, x >> 8, x, y >> 8, y, flags };
	}

	/** The opening: the elder steps out to meet the hero and the master follows. */
	static final int[][][] TRAILER_0 = {
		{ { 5 }, key(0, 0, 240, 300, 0), key(10, 0, 200, 330, 0), key(20, 0, 160, 360, 8) },
		{ { 6 }, key(0, 0, 300, 420, 1), key(20, 0, 240, 420, 8) },
	};

	static void writeRecords(DataOutputStream d, List<int[]> records) throws IOException {
		// Count, lengths and values are single bytes, each narrowed to its low 8 bits, so 300
		// would come out as 44; a wider value goes as a high-low pair, as say() does.
		d.writeByte(records.size());
		for (int[] r : records) {
			d.writeByte(r.length);
			for (int v : r) {
				d.writeByte(v);
			}
		}
	}

	static void scripts() throws IOException {
		file("script.bin", d -> {
			// Layout: script count short, then per script a sub count byte and per sub its
			// conditions and then its actions, each a writeRecords block; the trailers follow.
			d.writeShort(SCRIPTS.length);
			for (int[][][] script : SCRIPTS) {
				d.writeByte(script.length);
				for (int[][] sub : script) {
					List<int[]> conditions = new ArrayList<>(), actions = new ArrayList<>();
					List<int[]> into = conditions;
					// Parts before the null go to conditions and parts after it to actions; a
					// second null changes nothing.
					for (int[] part : sub) {
						if (part == null) {
							into = actions;
						} else {
							into.add(part);
						}
					}
					writeRecords(d, conditions);
					writeRecords(d, actions);
				}
			}
			// One trailer, then its timeline count and per timeline the actor id short, the
			// keyframe byte length and the raw keyframe bytes: the elder's three keys make 27.
			d.writeByte(1);
			d.writeByte(TRAILER_0.length);
			for (int[][] timeline : TRAILER_0) {
				d.writeShort(timeline[0][0]);
				d.writeShort((timeline.length - 1) * 9);
				for (int k = 1; k < timeline.length; k++) {
					for (int v : timeline[k]) {
						d.writeByte(v);
					}
				}
			}
		});
	}

	// ------------------------------------------------------------------ texts

	static final String HELP = "方向键移动，连按两次方向键奔跑。确定键攻击，也用来和人说话。数字键1、3、7、9释放技能，0、*、#开启光环。左软键打开系统菜单，右软键打开任务。";
	static final String[] ABOUT = { "版本：1.0", "开发：Example Studio", "本游戏仅供娱乐。" };
	static final String[] MAIN_MENU = { "新游戏", "继续游戏", "帮助", "关于", "退出" };
	static final String[] GAME_STRINGS = { HELP, "村长", "武师", "村民",
		"东边的山寨来了一个恶霸首领，你能帮我们除掉他吗？", "包在我身上！", "首领就在东边的山寨里，千万小心。",
		"你真的除掉了首领！这些是给你的谢礼。", "村子又恢复了平静。", "我来教你烈火诀，按数字键3使用。",
		"好好练习，功夫不负有心人。", "过了西边的门，就是我们的村子。这里不准动武。", "勇士，请留步！", "药铺老板", "铁匠",
		"佣兵头领", "客官要买点药吗？", "上好的兵器铠甲，随便挑。", "我手下的佣兵个个能打，雇一个吧？" };
	/** Task texts: name, then description, per task. */
	static final String[] TASKS = { "讨伐首领", "村长请你除掉东边山寨的恶霸首领。" };

	static void strings() throws IOException {
		file("string.bin", d -> {
			// A string's position in GAME_STRINGS is the number the S_ constants use, and 0, HELP,
			// is not among them. writeUTF throws on a string over 65535 encoded bytes, three per
			// CJK character.
			d.writeShort(GAME_STRINGS.length);
			for (String s : GAME_STRINGS) {
				d.writeUTF(s);
			}
			d.writeShort(TASKS.length);
			for (String s : TASKS) {
				d.writeUTF(s);
			}
		});
	}

	/**
	 * ms.bin: per purchase type a placeholder pay target (with an empty password it stands as
	 * written), the message, the sends needed, price, money, exp, level and the offer text.
	 */
	static void ms() throws IOException {
		String[] offers = { "开启新关卡", "双倍经验", "双倍金钱", "原地复活", "直升十级", "获得2000金币", "获得500技能点", "获得龙牙套装" };
		file("ms.bin", d -> {
			// Five groups follow, each an int count of 8 and one value per purchase type: pay
			// targets, empty strings, then the messages BUY0 to BUY7.
			d.writeInt(8);
			for (int i = 0; i < 8; i++) {
				d.writeUTF("0000");
			}
			d.writeInt(8);
			for (int i = 0; i < 8; i++) {
				d.writeUTF("");
			}
			d.writeInt(8);
			for (int i = 0; i < 8; i++) {
				d.writeUTF("BUY" + i);
			}
			// Rows in the order the comment above gives: sends, price, money, exp, level. Column i
			// is offer i, so type 5 grants 2000 money and type 4 level 10, matching their offer
			// texts.
			int[][] ints = { { 1, 1, 1, 1, 1, 1, 1, 1 }, { 2, 2, 2, 2, 2, 2, 2, 2 }, { 0, 0, 0, 0, 0, 2000, 0, 0 },
					{ 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 10, 0, 0, 0 } };
			for (int[] a : ints) {
				d.writeInt(a.length);
				for (int v : a) {
					d.writeInt(v);
				}
			}
			d.writeInt(8);
			for (String s : offers) {
				// Every prompt names the same price of 2 that the price row holds.
				d.writeUTF("是否花费2元" + s + "？");
			}
			d.writeInt(ABOUT.length);
			for (String s : ABOUT) {
				d.writeUTF(s);
			}
			d.writeInt(0);
			d.writeInt(0);
			d.writeBoolean(false);
		});
	}

	// ------------------------------------------------------------------ UI forms

	/** A block: rectangle, fill, edge, variants, animation length, label, parent. */
	static int[] block(int x, int y, int w, int h, int fill, int edge) {
		// Nine ints: x, y, w, h, fill, edge, variants, animation ticks, parent; parent -1 means
		// none, and a fill or edge of NONE is -1, outside every 24-bit colour.
		return new int[] { x, y, w, h, fill, edge, 0, 0, -1 };
	}

	static final int PANEL = 0xE8D8B0, EDGE = 0x604020, INNER = 0xD0C098, OK = 0x70B070, BACK = 0xD07070,
			ARROW = 0xA0A0D0, NONE = -1;

	static class Form {
		List<int[]> blocks = new ArrayList<>();
		List<String> labels = new ArrayList<>();

		Form set(int id, int[] b, String label) {
			// Pads with blank blocks and empty labels so a block's number is its position: set(24,
			// ...) after buttons(20, 1) leaves 22 and 23 blank.
			while (blocks.size() <= id) {
				blocks.add(new int[] { 0, 0, 0, 0, NONE, NONE, 0, 0, -1 });
				labels.add("");
			}
			blocks.set(id, b);
			labels.set(id, label);
			return this;
		}

		Form set(int id, int[] b) {
			return set(id, b, "");
		}

		/** OK and back buttons at GameUI's soft-key places, drawn with the background. */
		Form buttons(int first, int background) {
			set(first, child(block(76, 246, 40, 40, OK, EDGE), background), "确定");
			// set returns the Form itself, so buttons can return it and calls chain as in f.set(1,
			// ...).buttons(20, 1).
			return set(first + 1, child(block(370, 246, 40, 40, BACK, EDGE), background), "返回");
		}
	}

	static int[] child(int[] b, int parent) {
		// Puts the parent's block number in slot 8 and hands back the same array.
		b[8] = parent;
		return b;
	}

	static int[] variants(int[] b, int n) {
		b[6] = n;
		return b;
	}

	static int[] anim(int[] b, int ticks) {
		b[7] = ticks;
		return b;
	}

	/** The forms of GameUI's screens and the HUD, by the block numbers its code uses. */
	static void uiforms() throws IOException {
		// A form's number is its position; forms 2, 5 and 10 get no blocks and are written with a
		// block count of 0.
		Form[] forms = new Form[15];
		for (int i = 0; i < forms.length; i++) {
			forms[i] = new Form();
		}
		// 0: skills. 2-5 highlight a row, 6-9 bars, 10-13 names, 14 points, 15 text, 16-19 add.
		Form f = forms[0];
		f.set(1, block(60, 20, 360, 280, PANEL, EDGE)).buttons(20, 1);
		for (int i = 0; i < 4; i++) {
			f.set(2 + i, block(70, 30 + i * 36, 200, 30, 0xFFE070, NONE));
			f.set(6 + i, child(block(280, 40 + i * 36, 80, 10, INNER, EDGE), 1));
			f.set(10 + i, block(70, 30 + i * 36, 200, 30, NONE, NONE));
			f.set(16 + i, block(370, 30 + i * 36, 30, 30, OK, EDGE), "+");
		}
		f.set(24, child(block(230, 180, 60, 20, NONE, NONE), 1), "技能点");
		f.set(14, child(block(300, 180, 100, 20, INNER, NONE), 1));
		f.set(15, child(block(70, 180, 150, 60, INNER, NONE), 1));
		// 1: shop. 2-4 names, 5-7 prices, 8 description, 10 money, 11 and 12 up and down.
		f = forms[1];
		f.set(1, block(60, 20, 360, 280, PANEL, EDGE)).buttons(20, 1);
		for (int i = 0; i < 3; i++) {
			f.set(2 + i, block(80, 40 + i * 36, 180, 30, NONE, NONE));
			f.set(5 + i, block(270, 40 + i * 36, 80, 30, NONE, NONE));
		}
		f.set(8, child(block(80, 160, 260, 60, INNER, NONE), 1));
		f.set(23, child(block(190, 226, 60, 16, NONE, NONE), 1), "金钱");
		f.set(10, child(block(250, 226, 100, 16, INNER, NONE), 1));
		f.set(11, child(block(360, 40, 40, 40, ARROW, EDGE), 1), "上");
		f.set(12, child(block(360, 104, 40, 40, ARROW, EDGE), 1), "下");
		// 3: dialogue name plates and text boxes.
		f = forms[3];
		f.set(0, block(20, 190, 100, 24, 0xC09060, EDGE));
		f.set(2, block(20, 214, 440, 96, PANEL, EDGE));
		f.set(4, block(360, 190, 100, 24, 0xC09060, EDGE));
		f.set(7, block(20, 190, 100, 24, 0x90C090, EDGE));
		f.set(9, block(20, 214, 440, 96, 0xE0D0E8, EDGE));
		f.set(11, block(20, 214, 440, 96, 0xF0D0D0, EDGE));
		// 4: load and save. 2 title, 3-4 slot frames, 5-6 slot texts, 7-8 buttons.
		f = forms[4];
		f.set(1, block(60, 20, 360, 280, PANEL, EDGE));
		f.set(2, block(140, 30, 200, 30, NONE, NONE));
		f.set(3, block(100, 80, 280, 60, NONE, NONE));
		f.set(4, block(100, 160, 280, 60, NONE, NONE));
		f.set(5, block(110, 95, 260, 30, NONE, NONE));
		f.set(6, block(110, 175, 260, 30, NONE, NONE));
		f.set(7, block(76, 246, 40, 40, OK, EDGE), "确定");
		f.set(8, block(370, 246, 40, 40, BACK, EDGE), "返回");
		// 6: use or sell; 2-3 highlighted options, 6-7 the same options plain.
		f = forms[6];
		f.set(0, block(180, 100, 120, 120, PANEL, EDGE));
		f.set(1, block(184, 104, 112, 4, EDGE, NONE));
		f.set(2, block(190, 114, 100, 30, 0xFFE070, EDGE), "使用");
		f.set(3, block(190, 150, 100, 30, 0xFFE070, EDGE), "卖出");
		f.set(4, block(186, 186, 50, 30, OK, EDGE), "确定");
		f.set(5, block(244, 186, 50, 30, BACK, EDGE), "返回");
		f.set(6, block(190, 150, 100, 30, INNER, EDGE), "卖出");
		f.set(7, block(190, 114, 100, 30, INNER, EDGE), "使用");
		// 7: how many.
		f = forms[7];
		f.set(0, block(160, 100, 160, 120, PANEL, EDGE));
		f.set(1, block(164, 104, 152, 4, EDGE, NONE));
		f.set(2, block(170, 180, 60, 30, OK, EDGE), "确定");
		f.set(3, block(250, 180, 60, 30, BACK, EDGE), "返回");
		f.set(4, block(170, 116, 30, 30, ARROW, EDGE), "-");
		f.set(5, block(280, 116, 30, 30, ARROW, EDGE), "+");
		f.set(6, block(205, 116, 70, 30, 0xFFFFFF, EDGE));
		f.set(7, block(170, 152, 140, 20, INNER, NONE));
		// 8: the play HUD. 11-13 HP, MP and exp bars, 7 level, 3-6 shortcuts, 8 halo, 9-10 soft
		// keys, 14 people, 15-16 effect icons, 17 the small map, 18-20 halo stars.
		f = forms[8];
		f.set(1, block(4, 4, 212, 50, PANEL, EDGE));
		f.set(11, child(block(60, 10, 150, 10, 0xD02020, NONE), 1));
		f.set(12, child(block(60, 24, 150, 10, 0x2050D0, NONE), 1));
		f.set(2, block(60, 38, 150, 8, 0x404040, EDGE));
		f.set(13, block(60, 38, 150, 8, NONE, NONE));
		f.set(7, child(block(8, 12, 48, 30, INNER, EDGE), 1));
		// The shortcut and halo slots are drawn with the base; 9 and 10 are the soft-key buttons.
		for (int i = 0; i < 4; i++) {
			f.set(3 + i, child(block(155 + i * 41, 279, 36, 36, INNER, EDGE), 1));
		}
		f.set(8, child(block(328, 279, 36, 36, INNER, EDGE), 1));
		f.set(9, block(0, 280, 40, 40, 0x90A0C0, EDGE), "菜单");
		f.set(10, block(440, 280, 40, 40, 0x90A0C0, EDGE), "任务");
		f.set(14, block(300, 8, 60, 16, PANEL, EDGE));
		f.set(17, block(392, 36, 80, 80, NONE, NONE));
		f.set(15, block(264, 8, 14, 14, 0xFF8020, NONE));
		f.set(16, block(282, 8, 14, 14, 0x20C0FF, NONE));
		f.set(18, anim(block(200, 120, 80, 80, 0xC03030, NONE), 12));
		f.set(19, anim(block(200, 120, 80, 80, 0x3060C0, NONE), 12));
		f.set(20, anim(block(200, 120, 80, 80, 0x30A050, NONE), 12));
		// 9: the system submenu; 2-5 highlight the chosen item.
		f = forms[9];
		f.set(1, block(140, 40, 200, 200, PANEL, EDGE));
		String[] items = { "保存游戏", "读取游戏", "返回主菜单", "商城" };
		for (int i = 0; i < 4; i++) {
			f.set(30 + i, child(block(160, 56 + i * 44, 160, 36, INNER, EDGE), 1), items[i]);
			f.set(2 + i, block(160, 56 + i * 44, 160, 36, 0xFFE070, EDGE), items[i]);
		}
		// 11: missions. 1 with its tabs 2-3, 4-5 up and down, 6-10 row highlights, 11-15 rows,
		// 17-18 a task's text.
		f = forms[11];
		f.set(1, block(60, 20, 360, 280, PANEL, EDGE)).buttons(20, 1);
		f.set(2, child(block(60, 20, 180, 30, INNER, EDGE), 1), "进行中");
		f.set(3, child(block(240, 20, 180, 30, INNER, EDGE), 1), "已完成");
		f.set(4, child(block(380, 60, 36, 36, ARROW, EDGE), 1), "上");
		f.set(5, child(block(380, 190, 36, 36, ARROW, EDGE), 1), "下");
		for (int i = 0; i < 5; i++) {
			f.set(6 + i, block(70, 60 + i * 34, 300, 30, 0xFFE070, NONE));
			f.set(11 + i, block(70, 60 + i * 34, 300, 30, NONE, NONE));
		}
		f.set(17, block(70, 56, 340, 184, INNER, EDGE));
		f.set(18, block(74, 60, 332, 176, NONE, NONE));
		// 12: the system menu, items 4-7.
		f = forms[12];
		f.set(1, block(140, 20, 200, 220, PANEL, EDGE)).buttons(20, 1);
		String[] system = { "属性", "背包", "技能", "系统" };
		for (int i = 0; i < 4; i++) {
			f.set(4 + i, child(block(160, 30 + i * 50, 160, 40, INNER, EDGE), 1), system[i]);
		}
		// 13: attributes. 2 the hero, 3 name, 4-11 numbers, 12 exp bar, 13 rank, 14 emblem.
		f = forms[13];
		f.set(1, block(40, 10, 400, 300, PANEL, EDGE)).buttons(20, 1);
		f.set(2, child(block(50, 40, 90, 120, INNER, EDGE), 1));
		f.set(3, block(50, 16, 90, 22, NONE, NONE));
		String[] names = { "生命", "魔法", "攻击", "防御", "暴击", "速度", "人数", "金钱" };
		for (int i = 0; i < 8; i++) {
			f.set(30 + i, child(block(160, 20 + i * 26, 60, 22, NONE, NONE), 1), names[i]);
			f.set(4 + i, child(block(230, 20 + i * 26, 120, 22, INNER, NONE), 1));
		}
		f.set(12, child(block(160, 234, 190, 8, INNER, EDGE), 1));
		f.set(13, block(50, 170, 90, 22, NONE, NONE));
		// Six variants and a label of six '|'-separated parts, one per variant.
		f.set(14, variants(block(50, 196, 90, 22, 0xFFE070, EDGE), 6), "一|二|三|四|五|六");
		// 14: bag and equipment. 2-7 stats, 8 money, 9 exp bar, 10 rank, 11 emblem, 12-14 worn
		// pieces, 15 tabs, 16-27 bag cells, 40-41 tab arrows, 44 cursor, 45 the hero.
		f = forms[14];
		f.set(1, block(10, 6, 460, 308, PANEL, EDGE)).buttons(46, 1);
		String[] stats = { "生命", "魔法", "攻击", "防御", "暴击", "速度" };
		for (int i = 0; i < 6; i++) {
			f.set(30 + i, child(block(20, 134 + i * 18, 40, 18, NONE, NONE), 1), stats[i]);
			f.set(2 + i, block(60, 134 + i * 18, 60, 18, NONE, NONE));
		}
		f.set(8, child(block(20, 60, 100, 16, INNER, NONE), 1));
		f.set(9, child(block(20, 80, 100, 6, INNER, EDGE), 1));
		f.set(10, block(20, 90, 100, 18, NONE, NONE));
		f.set(11, variants(block(20, 112, 100, 18, 0xFFE070, EDGE), 6), "一|二|三|四|五|六");
		for (int i = 0; i < 3; i++) {
			f.set(12 + i, child(block(140 + i * 40, 14, 34, 34, INNER, EDGE), 1));
		}
		f.set(15, block(180, 56, 200, 24, NONE, NONE));
		f.set(42, child(block(180, 56, 100, 24, INNER, EDGE), 15), "装备");
		f.set(43, child(block(280, 56, 100, 24, INNER, EDGE), 15), "物品");
		for (int i = 0; i < 12; i++) {
			f.set(16 + i, child(block(180 + (i % 4) * 50, 90 + (i / 4) * 50, 44, 44, INNER, EDGE), 1));
		}
		f.set(40, child(block(140, 56, 36, 24, ARROW, EDGE), 1), "<");
		f.set(41, child(block(384, 56, 36, 24, ARROW, EDGE), 1), ">");
		// Block 44 has no size and no fill, only a red edge.
		f.set(44, block(0, 0, 0, 0, NONE, 0xFF2020));
		f.set(45, child(block(20, 10, 100, 46, INNER, NONE), 1));
		file("uiform.bin", d -> {
			// Per form a block count byte, then per block x, y, w, h shorts, fill and edge ints,
			// variant and tick bytes, the UTF label and the parent byte: 21 bytes for a block with
			// an empty label. Form 8 has 21 blocks, form 14 reaches 47 through buttons(46, 1) and
			// so has 48.
			d.writeByte(forms.length);
			for (Form form : forms) {
				d.writeByte(form.blocks.size());
				for (int i = 0; i < form.blocks.size(); i++) {
					int[] b = form.blocks.get(i);
					for (int k = 0; k < 4; k++) {
						d.writeShort(b[k]);
					}
					d.writeInt(b[4]);
					d.writeInt(b[5]);
					d.writeByte(b[6]);
					d.writeByte(b[7]);
					d.writeUTF(form.labels.get(i));
					d.writeByte(b[8]);
				}
			}
		});
	}

	// ------------------------------------------------------------------ fonts

	static TreeSet<Character> chars(String... texts) {
		// The sorted set drops duplicates and yields characters in ascending char order, the order
		// both font files and the glyph sheet use.
		TreeSet<Character> set = new TreeSet<>();
		for (String t : texts) {
			for (char c : t.toCharArray()) {
				set.add(c);
			}
		}
		return set;
	}

	static BufferedImage glyph(char c, int size, int color) {
		BufferedImage img = image(size, size);
		Graphics2D g = g(img);
		g.setFont(new Font(FONT, Font.PLAIN, size));
		g.setColor(new Color(color));
		FontMetrics m = g.getFontMetrics();
		// Centres the advance across the square and moves the baseline up by half of what the line
		// height exceeds size: with size 12, height 14 and ascent 11 the baseline lands at 10.
		g.drawString(String.valueOf(c), (size - m.charWidth(c)) / 2, m.getAscent() - (m.getHeight() - size) / 2);
		return img;
	}

	/** fontlist<n>.bin and, as one PNG per glyph, font<n>.bin. */
	static void clFont(int n, int size, int color, TreeSet<Character> set) throws IOException {
		file("fontlist" + n + ".bin", d -> {
			// Size and colour ints, a byte 20, the count and each char in 2 bytes; font<n>.bin
			// then holds one length-prefixed PNG per char in the same order, so both files must
			// come from one set, as they do here.
			d.writeInt(size);
			d.writeInt(color);
			d.writeByte(20);
			d.writeInt(set.size());
			for (char c : set) {
				d.writeChar(c);
			}
		});
		file("font" + n + ".bin", d -> {
			d.writeInt(set.size());
			for (char c : set) {
				byte[] p = pngBytes(glyph(c, size, color));
				d.writeInt(p.length);
				d.write(p);
			}
		});
	}

	static void fonts() throws IOException {
		StringBuilder about = new StringBuilder();
		for (String s : ABOUT) {
			about.append(s);
		}
		// Font 0 holds exactly the characters of HELP and of the joined ABOUT lines.
		clFont(0, 12, 0xFFFFFF, chars(HELP, about.toString()));
		// The dialogue font covers what dotfont.bin covers: dialogue, prompts and tooltips.
		TreeSet<Character> dialogue = new TreeSet<>();
		// Casting each short back to char restores the character, negative shorts included, but
		// this TreeSet re-sorts by unsigned value, so font 1 lists characters from 0x8000 up after
		// the rest, unlike dotfont.bin.
		for (short c : commonChars()) {
			dialogue.add((char) c);
		}
		clFont(1, 16, 0xFFFFFF, dialogue);
		// fontlist2.bin and font2.png: the main menu's glyph sheet, 20 per row, cells of size + 4.
		TreeSet<Character> menu = chars(MAIN_MENU);
		// Cells of 24 hold glyphs drawn at 22, placed 1 px in; rows are the count over 20 rounded
		// up, so the 11 distinct menu characters make one row and a 480 x 24 sheet.
		int size = 20, cell = size + 4;
		file("fontlist2.bin", d -> {
			d.writeInt(size);
			d.writeInt(0xFFFFFF);
			d.writeByte(20);
			d.writeInt(menu.size());
			for (char c : menu) {
				d.writeChar(c);
			}
		});
		BufferedImage sheet = image(cell * 20, cell * ((menu.size() + 19) / 20));
		Graphics2D g = g(sheet);
		int i = 0;
		for (char c : menu) {
			// Character i goes to column i % 20 and row i / 20.
			g.drawImage(glyph(c, cell - 2, 0xFFFFFF), (i % 20) * cell + 1, (i / 20) * cell + 1, null);
			i++;
		}
		png("font2", sheet);
		dotFont();
	}

	/**
	 * Printable ASCII, CJK punctuation and the GB2312 level 1 characters, in signed 16-bit code
	 * order.
	 */
	static TreeSet<Short> commonChars() {
		TreeSet<Short> codes = new TreeSet<>();
		// The 95 printable ASCII codes, 32 to 126.
		for (char c = 32; c < 127; c++) {
			codes.add((short) c);
		}
		for (char c : "，。！？：；、（）《》“”…—".toCharArray()) {
			codes.add((short) c);
		}
		Charset gb = Charset.forName("GB2312");
		// Lead bytes 0xB0-0xD7 with trail bytes 0xA1-0xFE cover GB2312 rows 16 to 55; row 55 holds
		// only 89 characters, so its last five trail bytes decode to the replacement character and
		// are skipped, and the set ends with 95 + 15 + 3755 = 3865 codes.
		for (int hi = 0xB0; hi <= 0xD7; hi++) {
			for (int lo = 0xA1; lo <= 0xFE; lo++) {
				String s = new String(new byte[] { (byte) hi, (byte) lo }, gb);
				if (s.length() == 1 && s.charAt(0) != 0xFFFD) {
					// The cast keeps all 16 bits, so an ideograph from U+8000 up becomes negative
					// and sorts ahead of the ASCII space.
					codes.add((short) s.charAt(0));
				}
			}
		}
		return codes;
	}

	/** dotfont.bin: the common characters' 16-pixel glyph bits. */
	static void dotFont() throws IOException {
		TreeSet<Short> codes = commonChars();
		int h = 16;
		file("dotfont.bin", d -> {
			// Layout: height byte, code count short, the codes in the set's signed order, then per
			// code 16 row shorts; with 3865 codes that is 3 + 2 * 3865 + 32 * 3865 = 131413 bytes.
			d.writeByte(h);
			d.writeShort(codes.size());
			for (short c : codes) {
				d.writeShort(c);
			}
			BufferedImage img = image(h, h);
			Graphics2D g = g(img);
			g.setFont(new Font(FONT, Font.PLAIN, h));
			FontMetrics m = g.getFontMetrics();
			for (short code : codes) {
				char c = (char) code;
				// Clear wipes the previous glyph to transparent; SrcOver is set again before
				// drawing, since under Clear the text would erase rather than paint.
				g.setComposite(java.awt.AlphaComposite.Clear);
				g.fillRect(0, 0, h, h);
				g.setComposite(java.awt.AlphaComposite.SrcOver);
				g.setColor(Color.WHITE);
				// Drawn from x 0 with the baseline placed as in glyph(), not centred across the
				// cell.
				g.drawString(String.valueOf(c), 0, m.getAscent() - (m.getHeight() - h) / 2);
				// Codes below 127 are half width, 8 columns in the top 8 bits of each row; the
				// others use all 16, negative shorts included since they cast to chars from 0x8000
				// up.
				int w = c < 127 ? h / 2 : h;
				for (int y = 0; y < h; y++) {
					int bits = 0;
					for (int x = 0; x < w; x++) {
						// A pixel counts when its alpha is above 0x80; column x sets bit 15 - x,
						// so x 0 gives 0x8000 and x 7 gives 0x0100.
						if ((img.getRGB(x, y) >>> 24) > 0x80) {
							bits |= 0x8000 >> x;
						}
					}
					d.writeShort(bits);
				}
			}
		});
	}

	// ------------------------------------------------------------------ sound

	/** start.wav: a second of a soft two-note tune, 8 kHz, 8 bits, mono. */
	static void sound() throws IOException {
		// n = rate samples is one second: the first 4000 at 440 Hz, the rest at 330.
		int rate = 8000, n = rate;
		byte[] pcm = new byte[n];
		for (int i = 0; i < n; i++) {
			double f = i < n / 2 ? 440 : 330;
			// 8-bit WAV samples are unsigned around 128, so values run 88 to 168; the byte cast
			// keeps the low 8 bits, storing 168 as -88, the bit pattern 0xA8.
			pcm[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * f * i / rate));
		}
		file("start.wav", d -> {
			// WAV fields are little-endian, so each is byte-reversed before DataOutputStream's
			// big-endian write. 36 + n is the RIFF size, the 44-byte header minus its first 8 plus
			// the data; the 16-byte fmt chunk gives PCM 1, mono 1, 8000 samples and 8000 bytes a
			// second, 1-byte frames and 8 bits.
			d.writeBytes("RIFF");
			d.writeInt(Integer.reverseBytes(36 + n));
			d.writeBytes("WAVEfmt ");
			d.writeInt(Integer.reverseBytes(16));
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeInt(Integer.reverseBytes(rate));
			d.writeInt(Integer.reverseBytes(rate));
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeShort(Short.reverseBytes((short) 8));
			d.writeBytes("data");
			d.writeInt(Integer.reverseBytes(n));
			d.write(pcm);
		});
	}
}
