/*
 * Stand-in for MIDP's javax.microedition.lcdui.Displayable, written for this port: the game's
 * screen is a fixed 480x320 landscape surface, scaled onto the device by Display.
 */
package javax.microedition.lcdui;

public abstract class Displayable {

	public int getWidth() {
		return Canvas.WIDTH;
	}

	public int getHeight() {
		return Canvas.HEIGHT;
	}
}
