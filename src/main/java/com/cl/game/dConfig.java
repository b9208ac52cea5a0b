/*
 * Holds values computed once, when the class loads. The font comes from the device, so the metrics
 * follow it rather than fixed numbers.
 */
package com.cl.game;

import javax.microedition.lcdui.Font;

/**
 * Display constants: the small UI font and its line metrics, and the rank titles.
 */
public class dConfig {
	/**
	 * The metrics below are read from this font: for example, height 16 with baseline 13 makes
	 * SF_DELTA_BASELINE 5.
	 */
	public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** Line height of F_SMALL_DEFAULT. */
	public static final int SF_HEIGHT = F_SMALL_DEFAULT.getHeight();
	/** Width of one Chinese character in F_SMALL_DEFAULT. */
	public static final int SF_WIDTH = F_SMALL_DEFAULT.charWidth('汉');
	/** From a line's vertical centre to its baseline. */
	public static final int SF_DELTA_BASELINE = F_SMALL_DEFAULT.getBaselinePosition() - SF_HEIGHT / 2;
	/** Rank titles, indexed by XHero.PRO_HERO_RANK_LEVEL. */
	public static final String[] RANG_TYPE_STR = { "新兵", "士兵", "军士", "尉官", "校官", "将军" };
}
