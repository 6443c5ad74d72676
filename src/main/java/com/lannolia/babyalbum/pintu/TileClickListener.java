/*
 * Handles a tap on a picker tile. It reads the tile index from the view's tag and ignores indexes
 * past the last tile. When the tapped tile differs from the current defaultStyle, it moves the
 * check mark there. It then saves the scroll position, returns the index as "freedomStyle" with
 * result code 3, and finishes the picker.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Intent;
import android.view.View;

/**
 * 图片背景条目监听器
 */
class TileClickListener implements View.OnClickListener
{
	ActivityPintuBg activity;

	TileClickListener(ActivityPintuBg activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{

		// getChildAt takes an index among the visible children, so each list position is shifted
		// by the first visible position.
		int firstItem = activity.bgList.getFirstVisiblePosition();

		int count = (Integer) v.getTag();

		if (count >= activity.emptyArray.length + activity.bgResIds.length
				+ activity.fileStore.getCount())
		{
			return;
		}
		if (count >= activity.emptyArray.length)
		{
			// Background rows start at position emptyRowCount + 3. Example: with 7 empty tiles,
			// emptyRowCount is 3, and index 10 is at position 3 + 3 + 1 = 7.
			View lastRow = activity.bgList.getChildAt(activity.emptyRowCount + 3
					+ (int) Math.floor(count - activity.emptyArray.length) / 3
					- firstItem);

			// A row scrolled out of view has no child; the tap is then ignored and the picker
			// stays open.
			if (lastRow == null)
			{
				return;
			}
			activity.lastHolder = (RowHolder) lastRow.getTag();
			// Tapping the tile that is already chosen skips the mark swap, but the tile is still
			// returned.
			if (ActivityPintuBg.defaultStyle != count
					&& count < activity.totalCount + activity.fileStore.getCount())
			{
				if ((count - activity.emptyArray.length + 3) % 3 == 0)
				{
					activity.lastHolder.check0.setVisibility(View.VISIBLE);
				}
				else if ((count - activity.emptyArray.length + 3) % 3 == 1)
				{
					activity.lastHolder.check1.setVisibility(View.VISIBLE);
				}
				else if ((count - activity.emptyArray.length + 3) % 3 == 2)
				{
					activity.lastHolder.check2.setVisibility(View.VISIBLE);
				}

				// hideCheckMark must get the previous index, so it runs before defaultStyle is
				// overwritten.
				activity.hideCheckMark(ActivityPintuBg.defaultStyle,
						activity.emptyRowCount);
				ActivityPintuBg.defaultStyle = count;
			}
		}
		else if (count < activity.emptyArray.length)
		{

			// Empty rows start at list position 2, so index 4 sits at position 3.
			View currentRow = activity.bgList.getChildAt(2
					+ (int) Math.floor(count / 3) - firstItem);
			if (currentRow == null)
			{
				return;
			}
			activity.currentHolder = (RowHolder) currentRow.getTag();
			if (ActivityPintuBg.defaultStyle != count
					&& count < activity.bgResIds.length)
			{
				if ((count + 3) % 3 == 0)
				{
					activity.currentHolder.check0
							.setVisibility(View.VISIBLE);
				}
				else if ((count + 3) % 3 == 1)
				{
					activity.currentHolder.check1
							.setVisibility(View.VISIBLE);
				}
				else if ((count + 3) % 3 == 2)
				{
					activity.currentHolder.check2
							.setVisibility(View.VISIBLE);
				}
				activity.hideCheckMark(ActivityPintuBg.defaultStyle,
						activity.emptyRowCount);
				ActivityPintuBg.defaultStyle = count;
			}
		}

		ActivityPintuBg.lastPosition = activity.bgList
				.getFirstVisiblePosition();

		Intent intent = new Intent();
		intent.putExtra("freedomStyle", ActivityPintuBg.defaultStyle);
		activity.setResult(3, intent);
		activity.finish();
	}
}
