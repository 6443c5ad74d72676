package com.lannolia.babyalbum;

/**
 * Layout IDs use type byte 0x03 and hold 37 entries, 0x00 to 0x24, in name-sort order.
 */
public final class R$layout {
    public static final int about=0x7f030000;
        public static final int activityss=0x7f030001;
        /**
         * Each pt-suffixed layout sits one index past its base name: album_grd 0x02 and
         * album_grdpt 0x03, albumlist 0x04 and albumlistpt 0x05, listitem 0x12 and listitempt
         * 0x13.
         */
        public static final int album_grd=0x7f030002;
        public static final int album_grdpt=0x7f030003;
        public static final int albumlist=0x7f030004;
        public static final int albumlistpt=0x7f030005;
        public static final int alert_dialog_progress=0x7f030006;
        public static final int babyalbum=0x7f030007;
        public static final int bbdlg=0x7f030008;
        public static final int bgbpt=0x7f030009;
        public static final int bgpct=0x7f03000a;
        public static final int crop_selector=0x7f03000b;
        public static final int grid_album_item=0x7f03000c;
        public static final int gridview_pictures=0x7f03000d;
        public static final int help=0x7f03000e;
        public static final int import_item=0x7f03000f;
        public static final int item=0x7f030010;
        public static final int item_pictures=0x7f030011;
        public static final int listitem=0x7f030012;
        public static final int listitempt=0x7f030013;
        public static final int menu_scroll_view=0x7f030014;
        public static final int photo=0x7f030015;
        public static final int pt=0x7f030016;
        public static final int ptabg=0x7f030017;
        public static final int ptbg=0x7f030018;
        public static final int startup=0x7f030019;
        public static final int timescroll=0x7f03001a;
        public static final int timescroll_end=0x7f03001b;
        /**
         * The umeng_ layouts occupy the tail of the range, 0x1c to 0x24.
         */
        public static final int umeng_common_download_notification=0x7f03001c;
        public static final int umeng_fb_atom=0x7f03001d;
        public static final int umeng_fb_conversation=0x7f03001e;
        public static final int umeng_fb_conversation_item=0x7f03001f;
        public static final int umeng_fb_conversations=0x7f030020;
        public static final int umeng_fb_conversations_item=0x7f030021;
        public static final int umeng_fb_list_item=0x7f030022;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030023;
        public static final int umeng_fb_send_feedback=0x7f030024;
}
