/*
 * Fills each row of the album list from the static BabyAlbumActivity.albumList, showing the baby's
 * age label, photo count and a cover picture. The cover is a two-layer drawable: the block
 * background underneath and the baby's cover file on top, inset 15 pixels on every side, in an
 * ImageView sized to a square one third of the screen width. Rows are recycled through an
 * AlbumViewHolder kept as each view's tag, and the holder being filled is also stored in
 * activity.viewHolder. AppConfig.displayWidth must already be set, which BabyAlbumBaseActivity
 * does when it is created.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;

import java.lang.ref.WeakReference;

// 时光排列
class AlbumAdapter extends BaseAdapter {
	
	final BabyAlbumActivity activity;
	
	/**
	 * Held weakly so the adapter does not keep the Context alive; getView reads it back with get()
	 * to inflate new rows.
	 */
	private WeakReference contextRef;

    public AlbumAdapter(BabyAlbumActivity activity, Context context) {
    	this.activity = activity;
        this.contextRef = new WeakReference(context);
    }

    public int getCount() {
        // The row count follows the static albumList shared with the activity.
        return BabyAlbumActivity.albumList.size();
    }

    public Object getItem(int position) {
        // Returns the position itself; callers read the Baby from albumList directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its three views are looked up once, then cached in a holder
        // set as the tag; a recycled row takes its holder from the tag and skips the lookups.
        if(convertView == null) {
        	activity.viewHolder = new AlbumViewHolder(activity);
            convertView = View.inflate((Context)this.contextRef.get(), R.layout.album_item, null);
            activity.viewHolder.cover = (ImageView)convertView.findViewById(R.id.album_cover);
            activity.viewHolder.title = (TextView)convertView.findViewById(R.id.album_title);
            activity.viewHolder.count = (TextView)convertView.findViewById(R.id.album_count);
            convertView.setTag(activity.viewHolder);
        } else {
        	activity.viewHolder = (AlbumViewHolder)convertView.getTag();
        }
        Baby item = (Baby)BabyAlbumActivity.albumList.get(position);
        activity.viewHolder.title.setText(item.getAgeLabel());
        // The text is the photo count followed by the photo unit, e.g. 12 becomes "12张照片".
        activity.viewHolder.count.setText(item.getPhotoCount() + "张照片");
        // 取到该宝宝的封面
        Bitmap thumbnail = BitmapFactory.decodeFile(AppPaths.coversDir + item.getCoverName());
        
        Bitmap bitmapBack = ((BitmapDrawable)activity.getResources().getDrawable(R.drawable.block_bg)).getBitmap();// 背景图
        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(bitmapBack);
        layers[1] = new BitmapDrawable(thumbnail);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Layer 0 fills the whole bounds while layer 1 is inset 15 pixels per side, so the
        // background shows as a frame around the photo.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 15, 15, 15, 15);
        activity.viewHolder.cover.setImageDrawable(layerDrawable);
        
        ViewGroup.LayoutParams params = activity.viewHolder.cover.getLayoutParams();
        // Integer division gives a square cover, e.g. a 1080-pixel-wide display yields a 360 by
        // 360 view.
        params.width = AppConfig.displayWidth / 3;
        params.height = params.width;
        activity.viewHolder.cover.setLayoutParams(params);
        
        return convertView;
    }
    
}// AlbumAdapter
