package com.cl.activity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int animation=0x7f020000;
        public static final int choice=0x7f020001;
        public static final int config=0x7f020002;
        public static final int css=0x7f020003;
        public static final int dirhold=0x7f020004;
        public static final int diron=0x7f020005;
        public static final int dotfont=0x7f020006;
        public static final int duihua=0x7f020007;
        public static final int exp=0x7f020008;
        public static final int fengmian=0x7f020009;
        public static final int flash=0x7f02000a;
        public static final int flyer=0x7f02000b;
        public static final int font0=0x7f02000c;
        public static final int font1=0x7f02000d;
        public static final int font2=0x7f02000e;
        public static final int fontlist0=0x7f02000f;
        public static final int fontlist1=0x7f020010;
        public static final int fontlist2=0x7f020011;
        public static final int gamedata=0x7f020012;
        public static final int gameover=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int jinengtiao=0x7f020015;
        public static final int jixu=0x7f020016;
        public static final int keyarray=0x7f020017;
        public static final int kill=0x7f020018;
        public static final int killhold=0x7f020019;
        public static final int logo=0x7f02001a;
        public static final int logo1=0x7f02001b;
        public static final int mainmenu1=0x7f02001c;
        public static final int mainmenu2=0x7f02001d;
        public static final int map=0x7f02001e;
        public static final int menu=0x7f02001f;
        public static final int ms=0x7f020020;
        public static final int number1=0x7f020021;
        public static final int number2=0x7f020022;
        public static final int number3=0x7f020023;
        public static final int number4=0x7f020024;
        public static final int probg=0x7f020025;
        public static final int questvar=0x7f020026;
        public static final int rackeroff=0x7f020027;
        public static final int rackeron=0x7f020028;
        public static final int res=0x7f020029;
        public static final int scenes=0x7f02002a;
        public static final int script=0x7f02002b;
        public static final int shangdian=0x7f02002c;
        public static final int string=0x7f02002d;
        public static final int tiao=0x7f02002e;
        public static final int touxiang=0x7f02002f;
        public static final int uiform=0x7f020030;
        public static final int uiform_1=0x7f020031;
        public static final int uires=0x7f020032;
        public static final int uires_1=0x7f020033;
        public static final int xue=0x7f020034;
    }
    public static final class id {
        public static final int backBtn=0x7f060004;
        public static final int editname=0x7f060001;
        public static final int okBtn=0x7f060003;
        public static final int setname_btmbar=0x7f060002;
        public static final int showname=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int setname=0x7f030001;
    }
    public static final class raw {
        public static final int opening_sound=0x7f040000;
        public static final int start=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f050038;
        public static final int g_class_name=0x7f050000;
        public static final int gc_billing_check_network=0x7f050012;
        public static final int gc_billing_cmgc_game_tag=0x7f050015;
        public static final int gc_billing_dialog_cancel=0x7f050036;
        public static final int gc_billing_dialog_charging=0x7f050016;
        public static final int gc_billing_dialog_clear=0x7f050031;
        public static final int gc_billing_dialog_clear_space=0x7f05002c;
        public static final int gc_billing_dialog_continue=0x7f05002d;
        public static final int gc_billing_dialog_exit=0x7f05002e;
        public static final int gc_billing_dialog_information=0x7f05002f;
        public static final int gc_billing_dialog_neutral=0x7f050035;
        public static final int gc_billing_dialog_no=0x7f050033;
        public static final int gc_billing_dialog_positive=0x7f050034;
        public static final int gc_billing_dialog_sure=0x7f050030;
        public static final int gc_billing_dialog_sure_space=0x7f05002b;
        public static final int gc_billing_dialog_yes=0x7f050032;
        public static final int gc_billing_fail=0x7f05000f;
        public static final int gc_billing_fail_phone=0x7f050018;
        public static final int gc_billing_fail_vericode=0x7f050019;
        public static final int gc_billing_info_sms_1=0x7f050004;
        public static final int gc_billing_info_sms_2=0x7f050005;
        public static final int gc_billing_info_sms_3=0x7f050006;
        public static final int gc_billing_info_sms_4=0x7f050007;
        public static final int gc_billing_info_sms_5=0x7f050008;
        public static final int gc_billing_info_sms_6=0x7f050009;
        public static final int gc_billing_info_sms_7=0x7f05000a;
        public static final int gc_billing_info_sms_8=0x7f05000b;
        public static final int gc_billing_info_sms_9=0x7f05000c;
        public static final int gc_billing_info_title=0x7f05001d;
        public static final int gc_billing_info_title_2=0x7f05001e;
        public static final int gc_billing_invalid_china_mobile_card=0x7f050017;
        public static final int gc_billing_net_info=0x7f050020;
        public static final int gc_billing_net_phone=0x7f050024;
        public static final int gc_billing_net_phone_1=0x7f050025;
        public static final int gc_billing_net_phone_2=0x7f050026;
        public static final int gc_billing_net_prop=0x7f05001f;
        public static final int gc_billing_net_provision=0x7f050027;
        public static final int gc_billing_net_provision_content=0x7f050028;
        public static final int gc_billing_net_provision_ok=0x7f050029;
        public static final int gc_billing_net_verifycode=0x7f050021;
        public static final int gc_billing_net_verifycode_1=0x7f050022;
        public static final int gc_billing_net_verifycode_2=0x7f050023;
        public static final int gc_billing_network_airplane=0x7f050013;
        public static final int gc_billing_network_multi=0x7f050014;
        public static final int gc_billing_no_charge=0x7f05001a;
        public static final int gc_billing_no_phone_number=0x7f05001c;
        public static final int gc_billing_no_simcard=0x7f050011;
        public static final int gc_billing_no_vericode=0x7f05001b;
        public static final int gc_billing_ok=0x7f05000d;
        public static final int gc_billing_ok_history=0x7f05000e;
        public static final int gc_billing_require=0x7f050010;
        public static final int gc_billing_sending=0x7f050003;
        public static final int gc_billing_title=0x7f050001;
        public static final int gc_billing_title_2=0x7f050002;
        public static final int gc_billing_unkown_package=0x7f05002a;
        public static final int hello=0x7f050037;
        public static final int show_hint=0x7f050039;
    }
}
