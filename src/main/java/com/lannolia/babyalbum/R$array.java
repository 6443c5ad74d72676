package com.lannolia.babyalbum;

/**
 * Array IDs use type byte 0x08 and take indices 0 and 1.
 */
public final class R$array {
    public static final int UMageList=0x7f080000;
        public static final int UMgenderList=0x7f080001;
}
