/*
 * Adapter for the background picker list, which lays tiles out three to a row. The rows are a
 * header, a footer, rows of emptyArray resources, a second footer, then rows of bgResIds followed
 * by bitmaps from fileStore. Tile indexes run across both groups with the empty tiles first, and
 * each ImageView tag holds its index for TileClickListener. getCount recomputes the row counts
 * stored on ActivityPintuBg, so it must run before getItemViewType or getView read them. getView
 * stores the holder it builds or reuses in the activity's headerHolder, footerHolder,
 * currentHolder or lastHolder field, and shows the check view on the tile equal to
 * ActivityPintuBg.defaultStyle.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannolia.babyalbum.R;

import java.lang.ref.WeakReference;

/**图片背景条目数据适配器**/
class GridAdapter extends BaseAdapter {
    /**
     * Row layout: position 0 is the header and 1 a footer. Then come emptyRowCount rows of empty
     * tiles, a footer at emptyRowCount + 2, and bgRowCount rows of background tiles.
     */
    ActivityPintuBg bgActivity;
    /**
     * The context is held weakly and read with get() each time a row is inflated.
     */
    private WeakReference contextRef;
    /**
     * Four view types let ListView recycle each kind of row only into a row of the same kind; the
     * type constants also serve as switch labels in getView.
     */
    final int viewTypeCount = 4;
    final int typeHeader = 0;
    final int typeFooter = 1;
    final int typeRow = 2;
    final int typeBgRow = 3;

    GridAdapter(ActivityPintuBg bgActivity, Context context) {
	this.bgActivity = bgActivity;
	contextRef = new WeakReference(context);
    }

    @Override
    public int getCount() {
	// Besides counting, this recomputes emptyRowCount and bgRowCount, which getItemViewType, getView
	// and TileClickListener read. The division rounds up: 7 tiles give 3 rows and 6 give 2.
	if (bgActivity.emptyArray.length % 3 != 0)
	{
	    bgActivity.emptyRowCount = bgActivity.emptyArray.length / 3 + 1;
	}
	else
	{
	    bgActivity.emptyRowCount = bgActivity.emptyArray.length / 3;
	}

	if ((bgActivity.bgResIds.length + bgActivity.fileStore.getCount()) % 3 != 0)
	{
	    bgActivity.bgRowCount = (bgActivity.bgResIds.length + bgActivity.fileStore
		    .getCount()) / 3 + 1;
	}
	else
	{
	    bgActivity.bgRowCount = (bgActivity.bgResIds.length + bgActivity.fileStore
		    .getCount()) / 3;
	}
	// The extra 3 rows are the header and the two footers. Example: 7 empty tiles and 5
	// backgrounds give 3 + 2 + 3 = 8 rows.
	return bgActivity.emptyRowCount + bgActivity.bgRowCount + 3;
    }

    @Override
    public Object getItem(int position) {
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public int getViewTypeCount() {
	return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {

	int type = typeRow;
	// Example with emptyRowCount 3: position 0 is the header, positions 1 and 5 are footers,
	// positions 2 to 4 are empty rows, and positions from 6 on are background rows.
	if (position == 0)
	{
	    type = typeHeader;
	}
	else if (position == 1 || position == bgActivity.emptyRowCount + 2)
	{
	    type = typeFooter;
	}
	else if (position >= 2 && position < bgActivity.emptyRowCount + 2)
	{
	    type = typeRow;
	}
	else
	{
	    type = typeBgRow;
	}
	return type;
    }

    @Override
    public View getView(int position, View thisItem, ViewGroup parent) {

	int type = getItemViewType(position);
	// A null thisItem means a fresh row, so it is inflated and a holder is built; otherwise the
	// holder is read from the tag. In both cases the image tags are rewritten, because a recycled
	// row may have shown another position.
	if (thisItem == null)
	{
	    switch (type) {
	    case typeHeader:
		thisItem = View.inflate((Context) contextRef.get(),
			R.layout.pintubg_header_row, null);
		bgActivity.headerHolder = new HeaderHolder(bgActivity);
		thisItem.setTag(bgActivity.headerHolder);
		break;
	    case typeFooter:
		thisItem = View.inflate((Context) contextRef.get(),
			R.layout.pintubg_footer_row, null);
		bgActivity.footerHolder = new FooterHolder(bgActivity);
		thisItem.setTag(bgActivity.footerHolder);
		break;
	    case typeRow:
		thisItem = View.inflate((Context) contextRef.get(),
			R.layout.pintubg_row, null);
		bgActivity.currentHolder = new RowHolder(bgActivity);
		bgActivity.currentHolder.cell0Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell0_layout);

		bgActivity.currentHolder.cell1Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell1_layout);

		bgActivity.currentHolder.cell2Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell2_layout);

		bgActivity.currentHolder.image0 = (ImageView) thisItem
			.findViewById(R.id.image0);
		bgActivity.currentHolder.image1 = (ImageView) thisItem
			.findViewById(R.id.image1);
		bgActivity.currentHolder.image2 = (ImageView) thisItem
			.findViewById(R.id.image2);

		bgActivity.currentHolder.check0 = (ImageView) thisItem
			.findViewById(R.id.check0);
		bgActivity.currentHolder.check1 = (ImageView) thisItem
			.findViewById(R.id.check1);
		bgActivity.currentHolder.check2 = (ImageView) thisItem
			.findViewById(R.id.check2);

		// Empty tile indexes: position 2 holds 0, 1 and 2, and position 3 holds 3, 4 and 5.
		bgActivity.currentHolder.image0.setTag((position - 2) * 3);
		bgActivity.currentHolder.image1.setTag((position - 2) * 3 + 1);
		bgActivity.currentHolder.image2.setTag((position - 2) * 3 + 2);

		thisItem.setTag(bgActivity.currentHolder);
		break;
	    case typeBgRow:
		thisItem = View.inflate((Context) contextRef.get(),
			R.layout.pintubg_row, null);
		bgActivity.lastHolder = new RowHolder(bgActivity);
		bgActivity.lastHolder.cell0Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell0_layout);

		bgActivity.lastHolder.cell1Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell1_layout);

		bgActivity.lastHolder.cell2Layout = (RelativeLayout) thisItem
			.findViewById(R.id.cell2_layout);

		bgActivity.lastHolder.image0 = (ImageView) thisItem
			.findViewById(R.id.image0);
		bgActivity.lastHolder.image1 = (ImageView) thisItem
			.findViewById(R.id.image1);
		bgActivity.lastHolder.image2 = (ImageView) thisItem
			.findViewById(R.id.image2);

		bgActivity.lastHolder.check0 = (ImageView) thisItem
			.findViewById(R.id.check0);
		bgActivity.lastHolder.check1 = (ImageView) thisItem
			.findViewById(R.id.check1);
		bgActivity.lastHolder.check2 = (ImageView) thisItem
			.findViewById(R.id.check2);

		// Background indexes follow the empty tiles. Example: emptyRowCount 3, 7 empty tiles and
		// position 7 give 1 * 3 + 7 = 10.
		bgActivity.lastHolder.image0.setTag((position - 3
			- bgActivity.emptyRowCount)
			* 3
			+ bgActivity.emptyArray.length);
		bgActivity.lastHolder.image1.setTag(((position - 3
			- bgActivity.emptyRowCount)
			* 3 + bgActivity.emptyArray.length) + 1);
		bgActivity.lastHolder.image2.setTag(((position - 3
			- bgActivity.emptyRowCount)
			* 3 + bgActivity.emptyArray.length) + 2);

		thisItem.setTag(bgActivity.lastHolder);
		break;
	    }
	}
	else
	{
	    switch (type) {
	    case typeHeader:
		bgActivity.headerHolder = (HeaderHolder) thisItem.getTag();
		break;
	    case typeFooter:
		bgActivity.footerHolder = (FooterHolder) thisItem.getTag();
		break;
	    case typeRow:
		bgActivity.currentHolder = (RowHolder) thisItem.getTag();

		bgActivity.currentHolder.image0.setTag((position - 2) * 3);
		bgActivity.currentHolder.image1.setTag((position - 2) * 3 + 1);
		bgActivity.currentHolder.image2.setTag((position - 2) * 3 + 2);
		break;
	    case typeBgRow:
		bgActivity.lastHolder = (RowHolder) thisItem.getTag();

		bgActivity.lastHolder.image0.setTag((position - 3
			- bgActivity.emptyRowCount)
			* 3
			+ bgActivity.emptyArray.length);
		bgActivity.lastHolder.image1.setTag(((position - 3
			- bgActivity.emptyRowCount)
			* 3 + bgActivity.emptyArray.length) + 1);
		bgActivity.lastHolder.image2.setTag(((position - 3
			- bgActivity.emptyRowCount)
			* 3 + bgActivity.emptyArray.length) + 2);
		break;
	    }
	}

	switch (type) {
	case typeRow:
	    // Cell 0 always exists, because emptyRowCount rounds up; cells 1 and 2 are checked against
	    // the array length.
	    bgActivity.currentHolder.image0
		    .setBackgroundResource(bgActivity.emptyArray[(position - 2) * 3]);

	    // The last empty row may be short. With 7 tiles, position 4 holds only index 6, so cells 1
	    // and 2 get no background here.
	    if ((position - 2) * 3 + 1 < bgActivity.emptyArray.length)
	    {
		bgActivity.currentHolder.image1
			.setBackgroundResource(bgActivity.emptyArray[(position - 2) * 3 + 1]);
	    }
	    if ((position - 2) * 3 + 2 < bgActivity.emptyArray.length)
	    {
		bgActivity.currentHolder.image2
			.setBackgroundResource(bgActivity.emptyArray[(position - 2) * 3 + 2]);
	    }

	    // All three checks are hidden first so that a recycled row loses an old mark; at most one
	    // is then shown.
	    bgActivity.currentHolder.check0.setVisibility(View.GONE);
	    bgActivity.currentHolder.check1.setVisibility(View.GONE);
	    bgActivity.currentHolder.check2.setVisibility(View.GONE);

	    // An empty tile is marked when defaultStyle is in range and falls in this row. Its column
	    // is defaultStyle % 3, because adding 3 does not change the remainder of a non-negative
	    // value. Example: defaultStyle 4 is at position 3, column 1.
	    if (ActivityPintuBg.defaultStyle < bgActivity.emptyArray.length
		    && ActivityPintuBg.defaultStyle >= 0
		    && position == 2 + Math
			    .floor(ActivityPintuBg.defaultStyle / 3))
	    {
		if ((ActivityPintuBg.defaultStyle + 3) % 3 == 0)
		{
		    bgActivity.currentHolder.check0.setVisibility(View.VISIBLE);
		}
		else if ((ActivityPintuBg.defaultStyle + 3) % 3 == 1)
		{
		    bgActivity.currentHolder.check1.setVisibility(View.VISIBLE);
		}
		else
		{
		    bgActivity.currentHolder.check2.setVisibility(View.VISIBLE);
		}
	    }

	    // Fresh listeners are attached on every bind; each reads its tile index from the tag of
	    // the view that was clicked.
	    bgActivity.currentHolder.image0
		    .setOnClickListener(new TileClickListener(bgActivity));
	    bgActivity.currentHolder.image1
		    .setOnClickListener(new TileClickListener(bgActivity));
	    bgActivity.currentHolder.image2
		    .setOnClickListener(new TileClickListener(bgActivity));
	    break;
	case typeBgRow:
	    // Each row is drawn from one source only: bgResIds when the row's first background offset
	    // is inside that array, otherwise fileStore.
	    if ((position - 3 - bgActivity.emptyRowCount) * 3 < bgActivity.bgResIds.length)
	    {

		bgActivity.lastHolder.image0
			.setBackgroundResource(bgActivity.bgResIds[(position - 3 - bgActivity.emptyRowCount) * 3]);

		if (((position - 3 - bgActivity.emptyRowCount) * 3 + 1) < bgActivity.bgResIds.length)
		{
		    bgActivity.lastHolder.image1
			    .setBackgroundResource(bgActivity.bgResIds[(position - 3 - bgActivity.emptyRowCount) * 3 + 1]);
		}
		if (((position - 3 - bgActivity.emptyRowCount) * 3 + 2) < bgActivity.bgResIds.length)
		{
		    bgActivity.lastHolder.image2
			    .setBackgroundResource(bgActivity.bgResIds[(position - 3 - bgActivity.emptyRowCount) * 3 + 2]);

		}
	    }
	    else
	    {

		// getBitmap receives the overall tile index, which is the background offset plus the
		// emptyArray length. Example: with emptyRowCount 3 and 7 empty tiles, position 8 asks for
		// index 13.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(
			bgActivity.fileStore.getBitmap((position - 3
				- bgActivity.emptyRowCount) * 3 + bgActivity.emptyArray.length));

		bgActivity.lastHolder.image0
			.setBackgroundDrawable(bitmapDrawable);

		// Cells 1 and 2 are filled only while their background offset stays below the combined
		// count of resources and files.
		if (((position - 3 - bgActivity.emptyRowCount) * 3 + 1) < bgActivity.bgResIds.length
			+ bgActivity.fileStore.getCount())
		{

		    BitmapDrawable bitmapDrawable1 = new BitmapDrawable(
			    bgActivity.fileStore
				    .getBitmap((position - 3 - bgActivity.emptyRowCount)
					    * 3 + bgActivity.emptyArray.length + 1));

		    bgActivity.lastHolder.image1
			    .setBackgroundDrawable(bitmapDrawable1);

		}
		if (((position - 3 - bgActivity.emptyRowCount) * 3 + 2) < bgActivity.bgResIds.length
			+ bgActivity.fileStore.getCount())
		{

		    BitmapDrawable bitmapDrawable2 = new BitmapDrawable(
			    bgActivity.fileStore
				    .getBitmap((position - 3 - bgActivity.emptyRowCount)
					    * 3 + bgActivity.emptyArray.length + 2));

		    bgActivity.lastHolder.image2
			    .setBackgroundDrawable(bitmapDrawable2);

		}
	    }

	    bgActivity.lastHolder.check0.setVisibility(View.GONE);
	    bgActivity.lastHolder.check1.setVisibility(View.GONE);
	    bgActivity.lastHolder.check2.setVisibility(View.GONE);

	    // A defaultStyle beyond the empty tiles is marked in row emptyRowCount + 3 + (defaultStyle -
	    // empty count) / 3.
	    if (ActivityPintuBg.defaultStyle >= bgActivity.emptyArray.length
		    && position == bgActivity.emptyRowCount + 3
			    + Math.floor((ActivityPintuBg.defaultStyle - bgActivity.emptyArray.length)
					    / 3))
	    {
		// The column is (defaultStyle - empty count) % 3, and adding 3 keeps the remainder
		// unchanged. Example: with 7 empty tiles, defaultStyle 11 gives offset 4, so column 1 is
		// marked.
		if ((ActivityPintuBg.defaultStyle - bgActivity.emptyArray.length + 3) % 3 == 0)
		{
		    bgActivity.lastHolder.check0.setVisibility(View.VISIBLE);
		}
		else if ((ActivityPintuBg.defaultStyle - bgActivity.emptyArray.length + 3) % 3 == 1)
		{
		    bgActivity.lastHolder.check1.setVisibility(View.VISIBLE);
		}
		else if ((ActivityPintuBg.defaultStyle - bgActivity.emptyArray.length + 3) % 3 == 2)
		{
		    bgActivity.lastHolder.check2.setVisibility(View.VISIBLE);
		}
	    }

	    bgActivity.lastHolder.image0
		    .setOnClickListener(new TileClickListener(bgActivity));
	    bgActivity.lastHolder.image1
		    .setOnClickListener(new TileClickListener(bgActivity));
	    bgActivity.lastHolder.image2
		    .setOnClickListener(new TileClickListener(bgActivity));
	    break;
	}

	return thisItem;
    }
}
