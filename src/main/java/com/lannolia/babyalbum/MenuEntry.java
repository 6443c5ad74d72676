/*
 * Plain holder for one menu row: icon, label and intent.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class MenuEntry {

	public Drawable icon;
    public CharSequence label;
    public Intent intent;
    
}
