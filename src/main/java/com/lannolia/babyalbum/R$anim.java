package com.lannolia.babyalbum;

/**
 * Animation IDs use type byte 0x04 and take indices 0 to 8 in name order, not in the order they
 * are declared.
 */
public final class R$anim {
    public static final int scroll_left_in=0x7f040005;
        public static final int show=0x7f040006;
        public static final int hide=0x7f040000;
        public static final int left_in=0x7f040001;
        public static final int left_out=0x7f040002;
        public static final int right_in=0x7f040003;
        public static final int right_out=0x7f040004;
        public static final int slide_in_right=0x7f040007;
        public static final int slide_out_left=0x7f040008;
}
