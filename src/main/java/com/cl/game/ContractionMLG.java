/*
 * Reads one module library block from a stream, loads its image when asked, and draws single
 * modules as sub-rectangles of that image with an optional flip. read builds the object;
 * getAllModuleImage(true) must set the image before drawModule is called; destroy drops the image
 * so that the next load call reads it again.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A module library of map graphics: one image and the rectangles of its modules (tiles and
 * building parts). In map.bin a block is the image name, the module count and per module x, y,
 * w and h.
 */
public class ContractionMLG {
	/** Drawing transform per flip value: none, mirror, flip vertically, both. */
	private static final int[] TRANSFORM = { 0, 2, 1, 3 };

	private String imageName;
	private short[] rects;
	private Image image;

	public static ContractionMLG read(DataInputStream dis) throws IOException {
		ContractionMLG mlg = new ContractionMLG();
		mlg.imageName = dis.readUTF();
		mlg.rects = new short[dis.readShort() * 4];
		for (int i = 0; i < mlg.rects.length; i++) {
			mlg.rects[i] = dis.readShort();
		}
		return mlg;
	}

	/** Loads the image the modules are cut from. */
	public void getAllModuleImage(boolean load) {
		if (load && image == null) {
			image = Tools.loadImage(imageName);
		}
	}

	public void drawModule(Graphics g, int module, int x, int y, int anchor, int transform) {
		// Each module takes four shorts, so module 3 starts at rects[12]; transform & 3 keeps the
		// flip index inside the table.
		int r = module << 2;
		g.drawRegion(image, rects[r], rects[r + 1], rects[r + 2], rects[r + 3], TRANSFORM[transform & 3], x, y,
				anchor);
	}

	public void destroy() {
		image = null;
	}
}
