package com.lannolia.babyalbum;

/**
 * View IDs use type byte 0x09 and take entries 0x00 to 0xac with no gaps. Unlike the drawable and
 * layout tables, these values do not follow name order: back is 0x00, checkUpdate 0x01, text1 0x02
 * and version 0x03. Look up each view by its own constant, because neighbouring values need not
 * belong to related views. Like every constant here, each value is inlined into its callers at
 * compile time.
 */
public final class R$id {
    public static final int Gallery_ScrollView=0x7f090015;
        public static final int Gallerylayout=0x7f090016;
        public static final int Pintu_FreedomTop=0x7f090067;
        public static final int SaveAndShareMainview=0x7f090004;
        public static final int about=0x7f09005a;
        public static final int albumCover=0x7f09002d;
        public static final int alertTitle=0x7f090036;
        public static final int baby_image=0x7f09007a;
        public static final int babyalbum_words=0x7f090077;
        public static final int babyphoto=0x7f090054;
        public static final int back=0x7f090000;
        public static final int bglaout=0x7f090080;
        public static final int birth_text=0x7f09007e;
        public static final int btn_Freedom_return=0x7f090068;
        public static final int btn_Freedom_save=0x7f090069;
        public static final int btn_camera=0x7f09002c;
        public static final int btn_del=0x7f09004d;
        public static final int btn_goPintu=0x7f09001c;
        public static final int btn_import=0x7f090013;
        public static final int btn_menu=0x7f09002b;
        public static final int btn_save=0x7f09007f;
        public static final int btn_setstyle_cancel=0x7f090073;
        public static final int btn_setstyle_title=0x7f09001b;
        public static final int calendar_button=0x7f09007d;
        public static final int checkUpdate=0x7f090001;
        public static final int contentPanel=0x7f090037;
        public static final int coverProfileText=0x7f09002e;
        public static final int daoru=0x7f090058;
        public static final int desc=0x7f090066;
        public static final int dived_img=0x7f090007;
        public static final int dived_img2=0x7f090009;
        public static final int edit_layout=0x7f090064;
        public static final int editicon=0x7f090065;
        public static final int empty_text=0x7f090032;
        public static final int end_text=0x7f090088;
        public static final int feedback=0x7f090048;
        public static final int flipper=0x7f090060;
        public static final int folderlist=0x7f09001f;
        public static final int folderlist_img=0x7f09004f;
        public static final int folderlist_name=0x7f090050;
        public static final int folderpic_count=0x7f090051;
        public static final int folders_back=0x7f09001e;
        public static final int freedom_btn1=0x7f090070;
        public static final int freedom_btn2=0x7f090071;
        public static final int freedom_btns=0x7f09006e;
        public static final int freedom_change=0x7f09006f;
        public static final int freedom_choosePic=0x7f09006d;
        public static final int freedom_firstview=0x7f09006b;
        public static final int gender_text=0x7f09007c;
        public static final int grid_bar=0x7f09004b;
        /**
         * grid_view (0x11), grid_views (0x10) and gridview (0x2f) differ only slightly in name,
         * yet each is a separate ID. Picking the wrong one finds a different view or none.
         */
        public static final int grid_view=0x7f090011;
        public static final int grid_views=0x7f090010;
        public static final int gridview=0x7f09002f;
        public static final int gridview_pictures_title=0x7f090047;
        public static final int hello_words=0x7f090078;
        public static final int help=0x7f090059;
        public static final int home=0x7f090081;
        public static final int horizon=0x7f090087;
        public static final int icon=0x7f090035;
        public static final int icon_free_show=0x7f09006c;
        public static final int image=0x7f09004c;
        public static final int img=0x7f090049;
        /**
         * img1, img2 and img3 are 0x3a, 0x3d and 0x40, three apart, because layoutN and overlayN
         * fill the gaps (layout1 0x39, overlay1 0x3b). This step of 3 is not a rule of the table,
         * so do not compute one ID from another.
         */
        public static final int img1=0x7f09003a;
        public static final int img2=0x7f09003d;
        public static final int img3=0x7f090040;
        public static final int img_selected=0x7f09004a;
        public static final int import_layout=0x7f090030;
        public static final int import_layout_fromMobile=0x7f090031;
        public static final int iv_icon=0x7f090042;
        public static final int layout1=0x7f090039;
        public static final int layout2=0x7f09003c;
        public static final int layout3=0x7f09003f;
        /**
         * layout_progress_h (0x20) and layout_message_h (0x21) are adjacent, while
         * layout_progress_s sits apart at 0x27.
         */
        public static final int layout_message_h=0x7f090021;
        public static final int layout_progress_h=0x7f090020;
        public static final int layout_progress_s=0x7f090027;
        /**
         * This shares its name with drawable loading (0x7f020027) but not its value. loading_icon
         * follows it at 0x86.
         */
        public static final int loading=0x7f090085;
        public static final int loading_icon=0x7f090086;
        public static final int mScrollView=0x7f09005b;
        public static final int menuList=0x7f090052;
        public static final int message=0x7f090038;
        public static final int message_h=0x7f090022;
        public static final int more_img=0x7f09000f;
        public static final int nick=0x7f090055;
        public static final int nick_text=0x7f09007b;
        public static final int nophoto=0x7f090084;
        /**
         * By value the order is number_ed (0x23), number_cen (0x24), number_all (0x25), not the
         * declaration order.
         */
        public static final int number_all=0x7f090025;
        public static final int number_cen=0x7f090024;
        public static final int number_ed=0x7f090023;
        /**
         * zero, one and two hold 0x7f090061 to 0x7f090063, not 0, 1 and 2. Only their names tie
         * them to those words.
         */
        public static final int one=0x7f090062;
        public static final int overlay1=0x7f09003b;
        public static final int overlay2=0x7f09003e;
        public static final int overlay3=0x7f090041;
        public static final int parentPanel=0x7f090033;
        public static final int photo_title_layout=0x7f09005d;
        public static final int photos_back=0x7f090014;
        public static final int pic_date=0x7f09004e;
        /**
         * Name suffixes do not give value order. picnum_text2 is 0x17, below picnum_text (0x18),
         * picnum_text1 (0x19) and picnum_text3 (0x1a).
         */
        public static final int picnum_text=0x7f090018;
        public static final int picnum_text1=0x7f090019;
        public static final int picnum_text2=0x7f090017;
        public static final int picnum_text3=0x7f09001a;
        public static final int pintu=0x7f090057;
        public static final int pintuSetStyleTopview=0x7f090072;
        public static final int profile=0x7f090053;
        public static final int profile_layout=0x7f090079;
        public static final int progress=0x7f090028;
        public static final int progress_h=0x7f090026;
        public static final int progress_number2=0x7f090029;
        public static final int quan_img=0x7f09000d;
        public static final int savePhotoBtn=0x7f09000b;
        public static final int saveandnewphoto=0x7f09000a;
        public static final int saveandsharetopview=0x7f090005;
        public static final int savereturnhome=0x7f090008;
        public static final int saveviewreturn=0x7f090006;
        public static final int seeklist=0x7f090076;
        public static final int self_btn=0x7f090075;
        public static final int self_img=0x7f090074;
        public static final int share=0x7f09005f;
        public static final int sina_img=0x7f09000e;
        public static final int splash_text=0x7f090083;
        public static final int text1=0x7f090002;
        public static final int textAlbumCount=0x7f090046;
        public static final int textAlbumImg=0x7f090044;
        public static final int textAlbumMonth=0x7f090045;
        public static final int textNick=0x7f09002a;
        public static final int timescroll=0x7f090056;
        public static final int title=0x7f09005e;
        public static final int title_template=0x7f090034;
        public static final int title_text=0x7f090082;
        public static final int top=0x7f09005c;
        public static final int topselect_folder=0x7f09001d;
        public static final int topselect_pic=0x7f090012;
        public static final int tv_name=0x7f090043;
        public static final int two=0x7f090063;
        /**
         * The umeng_common_ and umeng_fb_ IDs fill the top of the range, 0x89 to 0xac, and
         * umeng_fb_submit at 0xac is the highest view ID.
         */
        public static final int umeng_common_app=0x7f090089;
        public static final int umeng_common_appIcon=0x7f09008a;
        public static final int umeng_common_description=0x7f090091;
        public static final int umeng_common_notification=0x7f09008f;
        public static final int umeng_common_notification_controller=0x7f09008c;
        public static final int umeng_common_progress_bar=0x7f090092;
        public static final int umeng_common_progress_text=0x7f09008b;
        public static final int umeng_common_rich_notification_cancel=0x7f09008e;
        public static final int umeng_common_rich_notification_continue=0x7f09008d;
        public static final int umeng_common_title=0x7f090090;
        public static final int umeng_fb_age_spinner=0x7f0900aa;
        public static final int umeng_fb_atomLinearLayout=0x7f090093;
        public static final int umeng_fb_atom_left_margin=0x7f090094;
        public static final int umeng_fb_atom_right_margin=0x7f090098;
        public static final int umeng_fb_atomtxt=0x7f090096;
        public static final int umeng_fb_bottom_sub=0x7f09009a;
        public static final int umeng_fb_btnSendFb=0x7f09009c;
        public static final int umeng_fb_bubble=0x7f090095;
        public static final int umeng_fb_content=0x7f0900a9;
        public static final int umeng_fb_conversation_title=0x7f090099;
        public static final int umeng_fb_dev_reply=0x7f0900a0;
        public static final int umeng_fb_editTxtFb=0x7f09009b;
        public static final int umeng_fb_exitBtn=0x7f0900a4;
        public static final int umeng_fb_feedbackpreview=0x7f09009f;
        public static final int umeng_fb_gender_spinner=0x7f0900ab;
        public static final int umeng_fb_goback_btn=0x7f0900a7;
        public static final int umeng_fb_imgBtn_submitFb=0x7f09009d;
        public static final int umeng_fb_new_dev_reply_box=0x7f0900a3;
        public static final int umeng_fb_new_reply_alert_title=0x7f0900a2;
        public static final int umeng_fb_new_reply_notifier=0x7f09009e;
        public static final int umeng_fb_rootId=0x7f0900a6;
        public static final int umeng_fb_see_detail_btn=0x7f0900a5;
        public static final int umeng_fb_see_list_btn=0x7f0900a8;
        public static final int umeng_fb_stateOrTime=0x7f090097;
        public static final int umeng_fb_state_or_date=0x7f0900a1;
        public static final int umeng_fb_submit=0x7f0900ac;
        public static final int version=0x7f090003;
        public static final int view_freedom=0x7f09006a;
        public static final int weixin_img=0x7f09000c;
        public static final int zero=0x7f090061;
}
