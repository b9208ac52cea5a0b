/*
 * Stand-in for MIDP's javax.microedition.lcdui.Displayable, written for this port: what
 * Display.setCurrent shows.
 */
package javax.microedition.lcdui;

/**
 * Empty, unlike MIDP's Displayable, which has getWidth, getHeight and commands.
 */
public abstract class Displayable {
}
