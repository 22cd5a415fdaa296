package com.telnovio.fmc12j;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int gps=0x7f070000;
        public static final int network=0x7f070001;
        public static final int network1=0x7f070002;
    }
    public static final class drawable {
        public static final int cube=0x7f020000;
        public static final int cube180x120=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int icon_bookmark=0x7f020004;
        public static final int icon_delete=0x7f020005;
        public static final int icon_launcher=0x7f020006;
        public static final int icon_preferences=0x7f020007;
        public static final int icon_save=0x7f020008;
        public static final int icon_search=0x7f020009;
        public static final int icon_share=0x7f02000a;
        public static final int setting96=0x7f02000b;
    }
    public static final class id {
        public static final int ScrollView01=0x7f080005;
        public static final int btnClearScreen=0x7f080009;
        public static final int btnClose=0x7f08000c;
        public static final int btnReadSDFile=0x7f080008;
        public static final int btnWriteSDFile=0x7f080004;
        public static final int imageView1=0x7f08000b;
        public static final int info_text=0x7f080000;
        public static final int legal_text=0x7f080001;
        public static final int menu_bookmark=0x7f08000d;
        public static final int menu_delete=0x7f080011;
        public static final int menu_preferences=0x7f080012;
        public static final int menu_save=0x7f08000e;
        public static final int menu_search=0x7f08000f;
        public static final int menu_share=0x7f080010;
        public static final int tableRow1=0x7f08000a;
        public static final int tableRow2=0x7f080007;
        public static final int textView1=0x7f080006;
        public static final int textView2=0x7f080003;
        public static final int widget28=0x7f080002;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu=0x7f030002;
    }
    public static final class raw {
        public static final int info=0x7f050000;
        public static final int legal=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int cardid=0x7f060007;
        public static final int clear=0x7f06000b;
        public static final int datasource=0x7f060006;
        public static final int email=0x7f060005;
        public static final int exit=0x7f06000c;
        public static final int hello=0x7f060000;
        public static final int host=0x7f060002;
        public static final int password=0x7f060004;
        public static final int read=0x7f06000a;
        public static final int record=0x7f060009;
        public static final int register=0x7f060008;
        public static final int user=0x7f060003;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
