package com.lannolia.babyalbum;

/**
 * No attribute IDs are declared, so nothing can reference an R$attr constant.
 */
public final class R$attr {
}
