/*
 * ListView subclass inflated from the picker layout; it adds nothing beyond passing style 0.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BgListView extends ListView {
	public BgListView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
}
