/*
 * Feeds the month photo grid with one cell for each entry in activity.photos. Each cell shows a
 * thumbnail decoded from AppPaths.photosSmallDir, or a placeholder card until a decode succeeds.
 * getView either builds a new cell or rebinds a recycled one. Its holder is kept as the view tag
 * and is also written into the shared activity.holder field, which every call overwrites. The
 * context is held weakly and is used only to inflate new cells.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.lang.ref.WeakReference;

public class MonthPhotoAdapter extends BaseAdapter{
	
	// context ref
	  private WeakReference contextRef;
	final ActivityPintuGridView activity;

	public 
    MonthPhotoAdapter(ActivityPintuGridView activity, Context contextRef){
        super();
        this.activity = activity;
        this.contextRef = new WeakReference(contextRef);
        }
    public 
    int getCount() {
        // One cell per entry in activity.photos, so the array must be non-null when the grid asks.
        return activity.photos.length;
    }
    public 
    Object getItem(int position) {
        // The item is the boxed position, the same value getItemId returns, so a Photo has to be
        // looked up in activity.photos.
        return position;
    }
    public 
    long getItemId(int position) {
        return position;
    }
    
    public
    View getView(int position, View convertView, ViewGroup parent){
    try
  	  {
    	// check if we have a view
        if(convertView == null){
        	// activity.holder is shared with the activity and always refers to the holder of the
        	// cell built or bound most recently.
        	activity.holder = new GridViewHolder(activity);
      	convertView=View.inflate((Context)contextRef.get(),R.layout.grid_item,null);
      	activity.holder.thumbnail=(ImageView)convertView.findViewById(R.id.LOAD_PREVIEW);
      	activity.holder.placeholder = (ImageView)convertView.findViewById(R.id.LOAD_PLACEHOLDER);
      	// The holder is stored as the tag, so a recycled view gets its two ImageViews back without
      	// calling findViewById again.
      	convertView.setTag(activity.holder);//放入TAG对象
        }
        else{
        	// A recycled cell hides its old thumbnail and shows the placeholder, so a stale image
        	// is not shown if the new decode fails.
        	activity.holder = (GridViewHolder) convertView.getTag();

        	if(activity.holder.thumbnail!=null)
        		{
	        	activity.holder.thumbnail.setVisibility(View.GONE);
	        	}
        	activity.holder.placeholder.setBackgroundResource(R.drawable.placecard);
        	activity.holder.placeholder.setVisibility(View.VISIBLE);
        	}
    	// Decodes synchronously from the small-photos dir; a null result from a missing or
    	// unreadable file leaves the placeholder visible.
    	Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.photosSmallDir+activity.photos[position].getTitle());
    	if(bitmap!=null)
    		{
        	if(activity.holder.thumbnail!=null)
        		{
	    		activity.holder.thumbnail.setImageBitmap(bitmap);
	        	activity.holder.thumbnail.setVisibility(View.VISIBLE);
        		}
        	// The placeholder is hidden only after a successful decode, even if the thumbnail view
        	// is missing from the layout.
        	activity.holder.placeholder.setVisibility(View.GONE);	
    		}
    	// Density is read once and cached in AppConfig.density; 0 means it is not yet set.
    	if(0 == AppConfig.density)
    		{
    		DisplayMetrics outMetrics =new DisplayMetrics ();  
    		activity.getWindowManager ().getDefaultDisplay (). getMetrics (outMetrics);
    		AppConfig.density = outMetrics.density;
    		}
        
        // 78 is scaled by density, e.g. density 2.0 gives 156x156 px cells.
        convertView.setLayoutParams(new AbsListView.LayoutParams((int)(78 * AppConfig.density),(int) (78 * AppConfig.density)));
        // CENTER_CROP fills the square cell and trims the longer side of the thumbnail.
        if(activity.holder.thumbnail!=null)
        	activity.holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
  	  }
  	  catch(Exception ee)
  	  {
  	  // A failure is logged, and whatever view was bound up to that point is still returned to the
  	  // grid.
  	  ErrorLogger.logException(ee);
  	  }
        return convertView;
    }
}
