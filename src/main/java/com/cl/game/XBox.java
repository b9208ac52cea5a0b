/*
 * Gives a box one hit point and rolls its drops once when it dies, before the common death
 * handling runs.
 */
package com.cl.game;

/**
 * A box that breaks at the first hit and drops what its parameters name: goods, equipment and
 * money, each with the drop rate.
 */
public class XBox extends XActiveOBJ {
	private boolean dropped;

	public void initProperty() {
		super.initProperty();
		property[PRO_OBJ_HP] = property[PRO_OBJ_MAXHP] = 1;
	}

	public void doDie() {
		// The flag limits the drops to a single roll, however often doDie is called.
		if (!dropped) {
			dropped = true;
			int rate = baseInfo[dActorClass.Index_Param_BOX_DROPRATE];
			// Each kind rolls separately at the same rate, so at rate 50 a box with all three set
			// may drop anything from none to all three. Goods and equipment are off when -1 or
			// less, money when 0 or less.
			if (baseInfo[dActorClass.Index_Param_BOX_DROPGOOD] >= 0 && Tools.isHappened(rate)) {
				XDropGoods.create(XDropGoods.T_DRUG, baseInfo[dActorClass.Index_Param_BOX_DROPGOOD]);
			}
			if (baseInfo[dActorClass.Index_Param_BOX_DROPEQUIP] >= 0 && Tools.isHappened(rate)) {
				XDropGoods.create(XDropGoods.T_EQUIP, baseInfo[dActorClass.Index_Param_BOX_DROPEQUIP]);
			}
			if (baseInfo[dActorClass.Index_Param_BOX_DROPMONEY] > 0 && Tools.isHappened(rate)) {
				XDropGoods.create(XDropGoods.T_MONEY, baseInfo[dActorClass.Index_Param_BOX_DROPMONEY]);
			}
		}
		super.doDie();
	}
}
