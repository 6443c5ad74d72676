package com.lannolia.babyalbum;

public final class R {
}
