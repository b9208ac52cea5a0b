/*
 * Keeps a hidden marker that becomes visible when the current hero's position enters its
 * activation box. After SHOW_TIME more visible stop frames it marks itself died, stops logic and
 * hides. Nothing is saved or loaded.
 */
package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class XHit extends XObject {
	int visialCounter;
	public static final int SHOW_TIME=83;
	public void initProperty(){
		 // It starts hidden.
		 clearFlag(FL_VISIBLE);
		}
	public void doStop() {
		if(checkFlag(FL_VISIBLE)){
			visialCounter++;
			// The counter must pass 83, which takes 84 visible frames.
			if(visialCounter>SHOW_TIME){
			this.setFlag(FL_DIED);
			this.clearFlag(FL_DO_LOGIC);
			this.clearFlag(FL_VISIBLE);
			}
		}else{
			short[]activeBox=getActivateBox();
			if(Tools.isPointInRect(CGame.curHero.baseInfo[INFO_OBJ_X], CGame.curHero.baseInfo[INFO_OBJ_Y], activeBox[0], activeBox[1], activeBox[2], activeBox[3])){
				this.setFlag(FL_VISIBLE);
			}
		}
	}
	public void setAction() {

	}
	public void getSaveInfo(DataOutputStream dos){
    }
    public void parseSaveInfo(DataInputStream dis){
    }
}
