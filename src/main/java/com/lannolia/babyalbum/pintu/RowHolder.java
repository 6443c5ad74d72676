/*
 * View tag for one three-cell row in GridAdapter. It caches each cell's layout, image and check
 * views so that recycled rows skip findViewById.
 */
package com.lannolia.babyalbum.pintu;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class RowHolder
{
    RelativeLayout cell0Layout;
    RelativeLayout cell1Layout;
    RelativeLayout cell2Layout;

    ImageView image0;
    ImageView image1;
    ImageView image2;
    
    ImageView check0;
    ImageView check1;
    ImageView check2;
    final ActivityPintuBg activity;

    RowHolder(ActivityPintuBg activity)
    {
	this.activity = activity;
    }
}
