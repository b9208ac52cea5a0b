/*
 * lookAt stores the clamped corner and refreshes camera_box. The getters add any shake from
 * setShake and clamp again, so a shake near a map edge is cut short.
 */
package com.cl.game;

/**
 * The view onto the map: the screen's top-left corner in map coordinates, kept inside the map,
 * and the visible box in XYXY form with exclusive right and bottom edges.
 */
public class XCamera {
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 320;

	public static short[] camera_box = new short[4];
	private static int cameraX;
	private static int cameraY;
	/** Offset of a screen shake, added when the view is drawn. */
	private static int shakeX;
	private static int shakeY;

	/** The view as drawn: shaken, but never past the map's edges, where nothing is drawn. */
	public static int getCameraX() {
		return Math.max(0, Math.min(Map.getMapWidth() - SCREEN_WIDTH, cameraX + shakeX));
	}

	public static int getCameraY() {
		return Math.max(0, Math.min(Map.getMapHeight() - SCREEN_HEIGHT, cameraY + shakeY));
	}

	/** Centres the view on (x, y) as far as the map allows. */
	public static void lookAt(int x, int y) {
		// For example, with a map 1000 wide and x 900, 900 - 240 = 660 is capped to 520, so the
		// view's right edge meets the map's. A map narrower than the screen gives 0.
		cameraX = Math.max(0, Math.min(Map.getMapWidth() - SCREEN_WIDTH, x - SCREEN_WIDTH / 2));
		cameraY = Math.max(0, Math.min(Map.getMapHeight() - SCREEN_HEIGHT, y - SCREEN_HEIGHT / 2));
		// camera_box follows lookAt only and ignores the shake.
		camera_box[0] = (short) cameraX;
		camera_box[1] = (short) cameraY;
		camera_box[2] = (short) (cameraX + SCREEN_WIDTH);
		camera_box[3] = (short) (cameraY + SCREEN_HEIGHT);
	}

	/**
	 * The shake stays until it is set again; setShake(0, 0) ends it.
	 */
	public static void setShake(int dx, int dy) {
		shakeX = dx;
		shakeY = dy;
	}
}
