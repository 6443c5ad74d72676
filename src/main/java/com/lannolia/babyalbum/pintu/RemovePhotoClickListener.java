/*
 * Removes the thumbnail whose cancel icon was clicked: it scans the strip's children, removes the
 * match and the imageNames entry at the same index, and updates the count, so strip order must
 * match imageNames order.
 */
package com.lannolia.babyalbum.pintu;

import android.view.View;

import com.lannolia.babyalbum.R;

class RemovePhotoClickListener implements View.OnClickListener{

	final ActivityPintuGridView activity;
	
	RemovePhotoClickListener(ActivityPintuGridView activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v){
		for(int k=0;k< activity.thumbContainer.getChildCount();k++)
			{
			View view = activity.thumbContainer.getChildAt(k);
			View removeIcon = view.findViewById(R.id.image_use_item_cancel);
			if(removeIcon == v)
				{
				activity.thumbContainer.removeView(view);
				PuzzleRegistry.imageNames.remove(k);
			
				activity.countText.setText(PuzzleRegistry.imageNames.size()+"");
				}
			}
		}
}
