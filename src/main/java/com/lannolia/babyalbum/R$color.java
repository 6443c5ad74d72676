package com.lannolia.babyalbum;

/**
 * Color IDs use type byte 0x05. This white (0x7f050000) is not the drawable white (0x7f02008d).
 */
public final class R$color {
    public static final int blue=0x7f050001;
        public static final int white=0x7f050000;
}
