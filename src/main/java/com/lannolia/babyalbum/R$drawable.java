package com.lannolia.babyalbum;

/**
 * Drawable IDs. Each value packs 0x7f for this package, type byte 0x02 for drawable and a 16-bit
 * entry index, so 0x7f02001c is entry 0x1c. The indices run from 0x00 to 0x8e with no gaps, in
 * name-sort order. These are compile-time constants, so javac copies each value into every class
 * that uses it. A class not rebuilt after a value changes here keeps the old number.
 */
public final class R$drawable {
    public static final int abount_update_bg=0x7f020000;
        public static final int babyalbum=0x7f020001;
        public static final int babyphoto=0x7f020002;
        public static final int babyphoto_normal=0x7f020003;
        public static final int babyphoto_pressed=0x7f020004;
        public static final int babyphoto_shape=0x7f020005;
        public static final int bg_item=0x7f020006;
        public static final int black=0x7f020007;
        public static final int black_p=0x7f020008;
        public static final int blue1=0x7f020009;
        public static final int blue2=0x7f02000a;
        public static final int button_blue=0x7f02000b;
        public static final int button_shape=0x7f02000c;
        public static final int calendar=0x7f02000d;
        public static final int cover_profile_pic_bg=0x7f02000e;
        public static final int del=0x7f02000f;
        public static final int del_a=0x7f020010;
        public static final int del_b=0x7f020011;
        public static final int glpicture_edit=0x7f020012;
        public static final int ic_action_exit=0x7f020013;
        public static final int ic_action_goleft=0x7f020014;
        public static final int ic_action_goleft_2=0x7f020015;
        public static final int ic_action_grow=0x7f020016;
        public static final int ic_action_home=0x7f020017;
        public static final int ic_action_home2=0x7f020018;
        public static final int ic_action_home_p=0x7f020019;
        public static final int ic_action_picture=0x7f02001a;
        public static final int ic_action_star_0=0x7f02001b;
        public static final int ic_action_trash=0x7f02001c;
        public static final int ic_drop_down_triangle=0x7f02001d;
        public static final int ic_home_list_notebook=0x7f02001e;
        public static final int ic_home_list_notes=0x7f02001f;
        public static final int ic_home_list_skitch=0x7f020020;
        public static final int ic_home_list_tag=0x7f020021;
        public static final int ic_launcher=0x7f020022;
        public static final int ic_more=0x7f020023;
        public static final int icon_home_bg=0x7f020024;
        public static final int icon_sort_photography=0x7f020025;
        public static final int import_frommobile_bg=0x7f020026;
        /**
         * This shares its name with id loading (0x7f090085) but not its value. The two belong to
         * different types and cannot be swapped.
         */
        public static final int loading=0x7f020027;
        /**
         * Frame indices follow string order, not numeric order. loading_line_1 is 0x28,
         * loading_line_10 is 0x29 and loading_line_2 is 0x2c, so loading_line_1 + 1 gives
         * loading_line_10. Step through frames by name, never by adding to a value.
         */
        public static final int loading_line_1=0x7f020028;
        public static final int loading_line_10=0x7f020029;
        public static final int loading_line_11=0x7f02002a;
        public static final int loading_line_12=0x7f02002b;
        public static final int loading_line_2=0x7f02002c;
        public static final int loading_line_3=0x7f02002d;
        public static final int loading_line_4=0x7f02002e;
        public static final int loading_line_5=0x7f02002f;
        public static final int loading_line_6=0x7f020030;
        public static final int loading_line_7=0x7f020031;
        public static final int loading_line_8=0x7f020032;
        public static final int loading_line_9=0x7f020033;
        public static final int menu_bg=0x7f020034;
        public static final int menu_item_bg=0x7f020035;
        public static final int menu_item_bg_color=0x7f020036;
        public static final int menu_profile_bg=0x7f020037;
        public static final int menu_profile_bg_color=0x7f020038;
        public static final int menu_puzzle_bg=0x7f020039;
        public static final int navigation_divider=0x7f02003a;
        public static final int note_edit=0x7f02003b;
        public static final int ok=0x7f02003c;
        /**
         * p418 and p418_big are adjacent (0x3f, 0x40) only because their names sort together.
         */
        public static final int p129=0x7f02003d;
        public static final int p130=0x7f02003e;
        public static final int p418=0x7f02003f;
        public static final int p418_big=0x7f020040;
        public static final int p431=0x7f020041;
        public static final int photo_desc_bg=0x7f020042;
        public static final int photo_return_bg=0x7f020043;
        public static final int photo_selected=0x7f020044;
        public static final int photo_title_bg=0x7f020045;
        public static final int pic_bg=0x7f020046;
        public static final int pic_bg_selected=0x7f020047;
        public static final int pic_detail_share=0x7f020048;
        public static final int pic_detail_share_btnbg=0x7f020049;
        public static final int pic_detail_share_p=0x7f02004a;
        public static final int pt=0x7f02004b;
        public static final int publish_button_photo_bg=0x7f02004c;
        public static final int puzzle_bg_color=0x7f02004d;
        public static final int puzzle_bg_color_p=0x7f02004e;
        public static final int round_shape=0x7f02004f;
        public static final int round_shape_bg1=0x7f020050;
        public static final int round_shape_bg2=0x7f020051;
        public static final int self_bg=0x7f020052;
        public static final int sina=0x7f020053;
        public static final int slide_menu_bg=0x7f020054;
        public static final int timerscroll_title_bg=0x7f020055;
        public static final int title_bar=0x7f020056;
        public static final int title_bar2=0x7f020057;
        public static final int title_bar_background=0x7f020058;
        public static final int title_bar_bg=0x7f020059;
        public static final int title_bar_p=0x7f02005a;
        public static final int title_bg2=0x7f02005b;
        public static final int title_divide_line=0x7f02005c;
        /**
         * These follow the same string order as the loading frames: tp1 is 0x5d, tp10 is 0x5e, tp2
         * is 0x67 and tp9 is 0x6e. The eighteen entries span 0x5d to 0x6e, but their numeric
         * suffixes do not map to consecutive values.
         */
        public static final int tp1=0x7f02005d;
        public static final int tp10=0x7f02005e;
        public static final int tp11=0x7f02005f;
        public static final int tp12=0x7f020060;
        public static final int tp13=0x7f020061;
        public static final int tp14=0x7f020062;
        public static final int tp15=0x7f020063;
        public static final int tp16=0x7f020064;
        public static final int tp17=0x7f020065;
        public static final int tp18=0x7f020066;
        public static final int tp2=0x7f020067;
        public static final int tp3=0x7f020068;
        public static final int tp4=0x7f020069;
        public static final int tp5=0x7f02006a;
        public static final int tp6=0x7f02006b;
        public static final int tp7=0x7f02006c;
        public static final int tp8=0x7f02006d;
        public static final int tp9=0x7f02006e;
        /**
         * transparent, white and black each have a _p twin one index after them: 0x6f and 0x70,
         * 0x8d and 0x8e, 0x07 and 0x08.
         */
        public static final int transparent=0x7f02006f;
        public static final int transparent_p=0x7f020070;
        /**
         * The umeng_ entries run contiguously from 0x71 to 0x89, between transparent_p (0x70) and
         * unloading (0x8a), because "um" sorts before "un".
         */
        public static final int umeng_common_gradient_green=0x7f020071;
        public static final int umeng_common_gradient_orange=0x7f020072;
        public static final int umeng_common_gradient_red=0x7f020073;
        public static final int umeng_fb_bar_bg=0x7f020074;
        public static final int umeng_fb_blank_selector=0x7f020075;
        public static final int umeng_fb_bottom_banner=0x7f020076;
        public static final int umeng_fb_dev_bubble=0x7f020077;
        public static final int umeng_fb_gradient_green=0x7f020078;
        public static final int umeng_fb_gradient_orange=0x7f020079;
        public static final int umeng_fb_gray_frame=0x7f02007a;
        public static final int umeng_fb_list_item=0x7f02007b;
        public static final int umeng_fb_list_item_pressed=0x7f02007c;
        public static final int umeng_fb_list_item_selector=0x7f02007d;
        public static final int umeng_fb_point_new=0x7f02007e;
        public static final int umeng_fb_point_normal=0x7f02007f;
        public static final int umeng_fb_see_list_normal=0x7f020080;
        public static final int umeng_fb_see_list_pressed=0x7f020081;
        public static final int umeng_fb_see_list_selector=0x7f020082;
        public static final int umeng_fb_statusbar_icon=0x7f020083;
        public static final int umeng_fb_submit_selector=0x7f020084;
        public static final int umeng_fb_top_banner=0x7f020085;
        public static final int umeng_fb_user_bubble=0x7f020086;
        public static final int umeng_fb_write_normal=0x7f020087;
        public static final int umeng_fb_write_pressed=0x7f020088;
        public static final int umeng_fb_write_selector=0x7f020089;
        public static final int unloading=0x7f02008a;
        public static final int wait=0x7f02008b;
        public static final int weixin=0x7f02008c;
        /**
         * This is a drawable ID. Color white is 0x7f050000, and the two are not interchangeable.
         */
        public static final int white=0x7f02008d;
        public static final int white_p=0x7f02008e;
}
