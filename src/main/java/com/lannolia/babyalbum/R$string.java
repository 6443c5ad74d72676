package com.lannolia.babyalbum;

/**
 * String IDs use type byte 0x07 and run from 0x00 to 0x2e with no gaps. Declaration order here
 * does not match value order. By value, weibo 0x00 and email 0x01 come first, then the
 * umeng_common_ strings from 0x02 to 0x09, then the UM-prefixed strings from 0x0a to 0x2e.
 */
public final class R$string {
    public static final int weibo=0x7f070000;
        public static final int umeng_common_action_info_exist=0x7f070002;
        public static final int umeng_common_info_interrupt=0x7f070003;
        public static final int umeng_common_action_cancel=0x7f070006;
        public static final int umeng_common_action_continue=0x7f070005;
        public static final int umeng_common_action_pause=0x7f070004;
        public static final int umeng_common_download_notification_prefix=0x7f070007;
        public static final int umeng_common_download_failed=0x7f070009;
        public static final int umeng_common_network_break_alert=0x7f070008;
        public static final int UMNewReplyAlertTitle=0x7f07001d;
        /**
         * UMToast_IsUpdating (0x2d) and UMDialog_InstallAPK (0x2e) hold the two highest string
         * indices.
         */
        public static final int UMToast_IsUpdating=0x7f07002d;
        public static final int UMFeedbackContent=0x7f070017;
        public static final int UMFbList_ListItem_State_Fail=0x7f07000f;
        public static final int UMFb_Atom_State_Fail=0x7f070010;
        public static final int UMDeleteFeedback=0x7f070020;
        public static final int UMFeedbackTitle=0x7f070016;
        public static final int UMNewReplyTitle=0x7f070024;
        public static final int UMFeedbackConversationTitle=0x7f070015;
        public static final int UMNewVersion=0x7f070028;
        public static final int UMGprsCondition=0x7f070029;
        public static final int UMViewFeedback=0x7f07001f;
        public static final int UMNotNow=0x7f07002c;
        public static final int UMFbList_ListItem_State_ReSend=0x7f07000c;
        public static final int UMViewThread=0x7f07001c;
        public static final int UMFeedbackListTitle=0x7f070014;
        public static final int UMFeedbackUmengTitle=0x7f070013;
        /**
         * UMContentTooLong (0x0b) follows UMEmptyFbNotAllowed (0x0a). The UM block is not sorted
         * by name, so adjacent values imply nothing about related text.
         */
        public static final int UMContentTooLong=0x7f07000b;
        public static final int UMFeedbackGotIt=0x7f07001a;
        public static final int email=0x7f070001;
        public static final int UMDeleteThread=0x7f07001e;
        public static final int UMFbList_ListItem_State_Resending=0x7f07000e;
        public static final int UMDeleteMsg=0x7f070022;
        public static final int UMEmptyFbNotAllowed=0x7f07000a;
        public static final int UMNewReplyFlick=0x7f070023;
        public static final int UMResendFeedback=0x7f070021;
        public static final int UMBreak_Network=0x7f070026;
        public static final int UMFeedbackSummit=0x7f070018;
        public static final int UMFeedbackSeeDetail=0x7f07001b;
        public static final int UMFeedbackGoBack=0x7f070019;
        public static final int UMNewReplyHint=0x7f070025;
        public static final int UMDialog_InstallAPK=0x7f07002e;
        public static final int UMFbList_ListItem_State_Sending=0x7f07000d;
        public static final int UMUpdateNow=0x7f07002a;
        public static final int UMFb_Atom_State_Sending=0x7f070011;
        public static final int UMFb_Atom_State_Resending=0x7f070012;
        public static final int UMUpdateTitle=0x7f070027;
        public static final int UMAppUpdate=0x7f07002b;
}
