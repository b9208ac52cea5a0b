/*
 * Gives plain actors a default property array and a stand pose chosen by the direction they face.
 */
package com.cl.game;

/**
 * An actor that runs the states of XObject: the base of enemies and allies, and the plain actors
 * of a level (NPCs, way marks and the like) that stand facing their direction.
 */
public class XActiveOBJ extends XObject {
	/** Stand action per direction: left and right share one, drawn mirrored for right. */
	private static final short[] STAND_ACTION = { 0, 0, 1, 2 };

	/** Subclasses fill property first; a plain actor gets the common properties. */
	public void initProperty() {
		if (property == null) {
			property = new int[PRO_OBJ_LENGTH];
		}
	}

	public void setAction() {
		Animation anim = getAnimation();
		if (anim != null) {
			// Animations with fewer than three actions always show action 0. Otherwise direction
			// indexes STAND_ACTION, so direction 3 shows action 2.
			setAnimationAction(anim.actionCount >= 3 ? STAND_ACTION[baseInfo[INFO_OBJ_DIR]] : 0);
		}
	}
}
