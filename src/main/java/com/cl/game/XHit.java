package com.cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Marker that stays inactive until the current hero enters its activate box, then stays for
 * SHOW_TIME ticks.
 */
public class XHit extends XObject {
	int visialCounter;
	public static final int SHOW_TIME=83;
	public void initProperty(){
		 // It starts with flag 16 clear.
		 clearFlag(16);
		}
	public void doStop() {
		if(checkFlag(16)){
			visialCounter++;
			if(visialCounter>SHOW_TIME){
			this.setFlag(256);
			this.clearFlag(8);
			this.clearFlag(16);
			}
		}else{
			short[]activeBox=getActivateBox();
			if(Tools.isPointInRect(CGame.curHero.baseInfo[8], CGame.curHero.baseInfo[9], activeBox[0], activeBox[1], activeBox[2], activeBox[3])){
				this.setFlag(16);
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
