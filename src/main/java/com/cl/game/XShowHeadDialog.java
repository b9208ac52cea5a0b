/*
 * doStop sets or clears the visible flag on each tick from the hero's position, and paint draws
 * the bubble only while the flag is set.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;

/**
 * A speech bubble over the head of whoever stands at this actor: it shows the game string named
 * by its data id while the hero is inside its activate box.
 */
public class XShowHeadDialog extends XObject {

	public void initProperty() {
		property = new int[PRO_OBJ_LENGTH];
	}

	public void setAction() {
	}

	public void doStop() {
		if (isInActiveArea(CGame.curHero)) {
			setFlag(FL_VISIBLE);
		} else {
			clearFlag(FL_VISIBLE);
		}
	}

	/** Drawn over the map in screen coordinates. */
	public void paint(Graphics g) {
		if (!checkFlag(FL_VISIBLE)) {
			return;
		}
		String text = CGame.GetGameString(baseInfo[INFO_OBJ_DATA_ID]);
		// 6 pixels of padding on each side and 4 above the text, inside corners rounded by 8.
		int w = dConfig.F_SMALL_DEFAULT.stringWidth(text) + 12;
		int h = dConfig.SF_HEIGHT + 8;
		// Map position minus the drawn camera position gives the screen position. The bubble is
		// centred on the actor, with its bottom 60 pixels above it.
		int x = baseInfo[INFO_OBJ_X] - XCamera.getCameraX() - w / 2;
		int y = baseInfo[INFO_OBJ_Y] - XCamera.getCameraY() - 60 - h;
		g.setClip(0, 0, 480, 320);
		g.setColor(0xFFFFFF);
		g.fillRoundRect(x, y, w, h, 8, 8);
		g.setColor(0x000000);
		g.drawRoundRect(x, y, w, h, 8, 8);
		g.setFont(dConfig.F_SMALL_DEFAULT);
		g.drawString(text, x + w / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
	}
}
