package com.lannolia.babyalbum;

/**
 * Dimension IDs use type byte 0x06, and the only entry sits at index 0.
 */
public final class R$dimen {
    public static final int timescroll_seperator=0x7f060000;
}
