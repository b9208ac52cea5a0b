/*
 * Drop-goods object: create builds a map actor for an equipment, drug or money drop, picks a
 * random direction at the fastest speed, then gives the goods straight to curHero, clears its
 * objList slot and returns null. An object left in objList would be driven by action, which slides
 * it along that direction for six frames at falling speed. It then waits until the hero is within
 * one map cell on both axes to hand over the goods, or removes itself when its timer runs out.
 */
package com.cl.game;

import javax.microedition.lcdui.Graphics;

public class XDropGoods extends XObject {

    public static final byte T_NONE = -1;
    public static final byte T_EQUIP = 0;
    public static final byte T_DRUG = 1;
    public static final byte T_MONEY = 2;
    public static final short CLASS_ID_XDROPGOODS = (short) -99; //掉落物品
    //
    public static final int DG_ST_MOVE = 0;
    public static final int DG_ST_STOP = 1;
    //
    private int state;
    /**
     * Stop-state lifetime in frames. Because action checks with a post-decrement, an object that
     * is never picked up is removed on its 182nd stop-state call.
     */
    private int timer = 20 * 9;
    /**
     * Shared by all instances: the amount action pays for a money drop, whatever dropID create was
     * given.
     */
    private static int money = 10;
    private boolean isTip = false;
    private int dir;
    private int move_timer;
    /**
     * Indexed by move_timer from the end backwards, so a drop moves 16, 8, 4, 3, 2, 1 units over
     * six frames, 34 in all along dir.
     */
    public static final int[] SPEED_TABLE = new int[]{
        1, //0
        2, //1
        3, //2
        4, //3
        8, //4
        16, //5
    };
    private int vx;
    private int vy;
    private Goodsx equip;
    private Goodsx drug;
    private int type;
    private final static short[] BASE_INFO_DEF = new short[INFO_OBJ_LENGTH];

    static {
        BASE_INFO_DEF[INFO_OBJ_LAYER] = 0;
        BASE_INFO_DEF[INFO_OBJ_SCRIPT_ID] = -1;
        BASE_INFO_DEF[INFO_OBJ_ANIMATION_ID] = 0;
        BASE_INFO_DEF[INFO_OBJ_ACTION_ID] = 0;
        BASE_INFO_DEF[INFO_OBJ_X] = 0;
        BASE_INFO_DEF[INFO_OBJ_Y] = 0;
    }

    public static final XDropGoods create(byte type, int dropID) {
        // A free objList slot is required; -1 means none is left, so no drop and no reward happen.
        int actorID = CGame.getExtendActorID();
        if (actorID == -1) {
            return null;
        }
        XDropGoods xgd = new XDropGoods();
        CGame.objList[actorID] = xgd;
        //
        xgd.baseInfo = new short[INFO_OBJ_LENGTH];
        xgd.baseInfo[INFO_OBJ_CLASS_IDX] = CGame.getClassIDX((short) 7);
        xgd.baseInfo[INFO_OBJ_ACTOR_ID] = (short) actorID;
        xgd.baseInfo[INFO_OBJ_LAYER] = 50;//扩展
        xgd.baseInfo[INFO_OBJ_SCRIPT_ID] = -1;//保留
        xgd.baseInfo[INFO_OBJ_ANIMATION_ID] = CGame.classAnimationIDs[xgd.baseInfo[INFO_OBJ_CLASS_IDX]];
        xgd.baseInfo[INFO_OBJ_ACTION_ID] = 0;
        xgd.baseInfo[INFO_OBJ_X] = 0;
        xgd.baseInfo[INFO_OBJ_Y] = 0;
        xgd.setFlag(FL_DO_LOGIC);
        xgd.setFlag(FL_VISIBLE);
        xgd.checkClassFlag(FL_CLASS_IS_MYTEAM);
        xgd.isTip = true;
        //
        xgd.state = DG_ST_MOVE;
        // Random angle index that the Tools length-by-angle helpers use to split the speed into x
        // and y steps.
        xgd.dir = Tools.getRandomInt(256);
        xgd.move_timer = SPEED_TABLE.length - 1;
        xgd.vx = Tools.lenCos(SPEED_TABLE[xgd.move_timer], xgd.dir);
        xgd.vy = Tools.lenSin(SPEED_TABLE[xgd.move_timer], xgd.dir);
        //
        switch (type) {
            case T_EQUIP:
                xgd.baseInfo[INFO_OBJ_ACTION_ID] = 13;
                xgd.equip = Goodsx.createGoods(Goods.TYPE_EQUIP, (short) (dropID));
                xgd.type = T_EQUIP;
                break;
            case T_DRUG:
                xgd.baseInfo[INFO_OBJ_ACTION_ID] = 7;
                // Drugs 24 and 25 get their own action instead of the default 7.
                if (dropID == 24)
                {
                    xgd.baseInfo[INFO_OBJ_ACTION_ID] = 17;
                }
                if (dropID == 25)
                {
                    xgd.baseInfo[INFO_OBJ_ACTION_ID] = 19;
                }
                xgd.drug = Goodsx.createGoods(Goods.TYPE_ITEM, (short) (dropID));
                xgd.type = T_DRUG;
                break;
            case T_MONEY:
                xgd.baseInfo[INFO_OBJ_ACTION_ID] = 11;
                xgd.type = T_MONEY;
                break;
        }

        // 立即把掉落物品交给主角
        switch (type) {
            case T_EQUIP:
                if (CGame.curHero.addAEquip(xgd.equip)) {
                    CGame.curHero.addSubHPShow(0, xgd.equip.getName());
                }
                break;
            case T_DRUG:
                if (CGame.curHero.addAItem(xgd.drug)) {
                    CGame.curHero.addSubHPShow(0, xgd.drug.getName());
                }
                break;
            case T_MONEY:
                {
                    // When this purchase flag is set, money is doubled; for example, dropID 15
                    // adds 30.
                    if (AndSms.isHavaBuy[2])
                    {
                        CGame.curHero.addMoney(dropID * 2);
                        CGame.curHero.addSubHPShow(0, "\u91d1" + (dropID * 2));
                    } else {
                        CGame.curHero.addMoney(dropID);
                        CGame.curHero.addSubHPShow(0, "\u91d1" + (dropID));
                    }

                }
                break;
        }
        // Frees the slot taken at the start, so action never runs for this object.
        CGame.objList[actorID] = null;
        return null;
    }

    @Override
    public boolean action() {
        if (state == DG_ST_MOVE) {
            int buf_x = baseInfo[INFO_OBJ_X];
            int buf_y = baseInfo[INFO_OBJ_Y];
            buf_x += vx;
            buf_y += vy;
            // A step into a colliding position is dropped, but move_timer still counts down, so a
            // blocked drop stops in place.
            if (Map.isCollision(buf_x, buf_y) == 0) {
                baseInfo[INFO_OBJ_X] = (short) buf_x;
                baseInfo[INFO_OBJ_Y] = (short) buf_y;
            }

            move_timer--;
            if (move_timer < 0) {
                state = DG_ST_STOP;
                // Moves the action from the value chosen by type to the next one, e.g. 13 becomes
                // 14.
                baseInfo[INFO_OBJ_ACTION_ID]++;
            } else {
                // The next frame's step uses the next slower speed from SPEED_TABLE.
                vx = Tools.lenCos(SPEED_TABLE[move_timer], dir);
                vy = Tools.lenSin(SPEED_TABLE[move_timer], dir);
            }
        } else {
            boolean isDie = false;
            // Pickup range is less than one cell width and less than one cell height from the
            // hero.
            if (Math.abs(getMyAim().baseInfo[INFO_OBJ_X]
                    - baseInfo[INFO_OBJ_X]) < Map.getCellWidth()
                    && Math.abs(getMyAim().baseInfo[INFO_OBJ_Y]
                    - baseInfo[INFO_OBJ_Y]) < Map.getCellHeight()) {
                boolean isAddOk = true;
                switch (type) {
                    case T_EQUIP:
                        if (CGame.curHero.addAEquip(equip)) {
                            CGame.curHero.addSubHPShow(0, equip.getName());
                        }
                        break;
                    case T_DRUG:
                        if (CGame.curHero.addAItem(drug)) {
                            // Detail type 2 drugs are used at once instead of showing their name.
                            // They apply their first affected state with columns 3 and 1 of its
                            // STATE_INFO row.
                            if(drug.getDetailType()== 2) {
                                CGame.curHero.useItem(drug);
                                short[] aS = drug.getAffectedState();
                                CGame.curHero.setAdditionAttack((byte)  aS[0],
                                    Data.STATE_INFO[ aS[0]][3],
                                    Data.STATE_INFO[ aS[0]][1]);
                            } else
                                CGame.curHero.addSubHPShow(0, drug.getName());
                        }
                        break;
                    case T_MONEY:
                        CGame.curHero.addMoney(money);
                        CGame.curHero.addSubHPShow(0, "\u91d1" + (money));
                        break;
                }
                if (!isAddOk && isTip) {
                    isDie = false;
                    isTip = false;//只通知一次
                } else if (isAddOk) {
                    isDie = true;
                }

            }
            // Expiry is checked even on the pickup frame; either cause frees the object's objList
            // slot below.
            if (timer-- < 0) {
                isDie = true;
            }
            //
            if (isDie) {
                CGame.objList[baseInfo[INFO_OBJ_ACTOR_ID]] = null;
            }

        }
        return true;
    }

    @Override
    public XObject getMyAim() {
        return CGame.curHero;
    }

    @Override
    public void initProperty() {
    }

    @Override
    public void setAction() {
    }

    /**
     * Drawing is left to XObject, which uses the action ID set in create and bumped in action.
     */
    @Override
    public void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
    }
}
