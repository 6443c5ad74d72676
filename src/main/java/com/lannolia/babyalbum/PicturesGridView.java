/*
 * Shows a grid of thumbnails for the photos whose dates fall between the start and end dates given
 * in the intent, titled with the nickname and month. onResume reloads the photos from the database
 * and starts a ScrollIdleWaiter thread. It then posts LOAD_FINISHED to GridLoadHandler.
 * loadVisibleThumbnails starts a ThumbnailLoadTask for each visible position whose photo entry is
 * null, waiting while more than four loads are pending. Tapping a cell opens ImageViewFlipper with
 * the whole photo array. The back key clears running, drops view references and finishes the
 * activity.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.image.ErrorLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class PicturesGridView extends BabyAlbumBaseActivity implements AdapterView.OnItemClickListener{

	AlbumGridView gridView ;
	/**
	 * Cleared when back is pressed, just before release.
	 */
	boolean running = true ;
	private Button saveButton ;
	String month ;
	Date birthDate ;
	String nickname ;
	/**
	 * Position used by the cover context item; it is not taken from the menu item itself.
	 */
	int selectedPosition ;
	private final int deleteId = Menu.FIRST ;
	private final int coverId = deleteId + 1 ;
	private GestureDetector gestureDetector ;
	
	public static int counter = 0 ;
	
	GridViewHolder holder ;
	boolean loading = false ;
	/**
	 * Count of thumbnail loads in flight, read by loadVisibleThumbnails.
	 */
	final AtomicInteger pendingLoads = new AtomicInteger() ;
	
	private void loadProfile(){
		try {
			SharedPreferences settings = getSharedPreferences("profile", 0);
			String birthString = settings.getString("birth", "20120402");
			birthDate = new SimpleDateFormat("yyyyMMdd").parse(birthString) ;
			nickname = settings.getString("nick", ""); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	// 填充相应
	Photo[] photos ;
	PhotoDatabase database ;
	/**
	 * Opens a new PhotoDatabase on every call, replacing the field, and sizes states to one entry
	 * per loaded photo.
	 */
	private void loadPhotos(String startDate, String endDate){
		database = new PhotoDatabase(this, "album") ;
		photos = database.getPhotosBetween(startDate, endDate) ;
		states = new int[photos.length];
	}
	
	
	
	/**
	 * Afterwards gridView, holder and loadHandler are null, so it only suits a finishing activity,
	 * as in onKeyDown.
	 */
	final boolean release(){
		gridView = null ;
		saveButton = null ;
		holder = null ;
		gestureDetector = null ;
		loadHandler = null ;
		System.gc();
		return true ;
	}
	
	/**
	 * Scans the visible range first..last inclusive. Any exception, including an interrupted sleep
	 * or an out-of-range index, is logged. Both paths return 0.
	 */
	public int loadVisibleThumbnails(boolean started){
		try {
		int firstPosition = gridView.getFirstVisiblePosition() ;
		int lastPosition = gridView.getLastVisiblePosition() ;
		for(int i=firstPosition;i<=lastPosition;++i){
			// 同时进行的加载任务过多时等待
			while(this.pendingLoads.get() > 4) {
				Thread.sleep(100);
			}
			// A null entry marks a position whose thumbnail still needs a load task.
			if(photos[i]==null){
				new ThumbnailLoadTask(this, i, this).execute(new Integer[0]);
			} 
		} 
		return 0 ;
		
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return 0 ;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // selectedPosition 是所选图片的position
	    switch (item.getItemId()) {
	    case deleteId:{
	    	new AlertDialog.Builder(this).setTitle("确认删除这张照片吗？")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("删除", new DeletePhotoListener(this))
			.setNegativeButton("取消", new DismissClickListener(this)).show();
	        break ;
	    }
	    case coverId:{
	    	 database.setCover(photos[selectedPosition].getOrder()) ;
		     Toast.makeText(this, "已经设置此照片为本月份封面", Toast.LENGTH_SHORT).show();
		     break ;
	    }
	    } 
	    // Handled items are still passed on to the superclass.
	    return super.onContextItemSelected(item);
	} 
	/**
	 * Created as the activity is constructed, on the main thread, so its messages run there.
	 */
	Handler loadHandler = new GridLoadHandler(this) ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view_layout);
		
		System.gc();
		
		gridView = (AlbumGridView)findViewById(R.id.album_grid);
		
		loadProfile();
		
		saveButton = (Button)findViewById(R.id.grid_view_save_button);
		saveButton.setOnClickListener(new GridSaveClickListener(this));
		
		SharedPreferences settings = getSharedPreferences("profile", 0);
		String nick = settings.getString("nick", "");
    	
    	// String concatenation turns a missing "month" extra into the text "null".
    	month = "" + getIntent().getExtras().getCharSequence("month"); 
    	
    	TextView dateLabel = (TextView)this.findViewById(R.id.date_label);
        dateLabel.setText(nick+month + "相册") ; 
        
		gridView.setOnItemClickListener(this);
		
		gridView.setOnScrollListener(new GridScrollListener(this)) ;
		
		gridView.setOnCreateContextMenuListener(new PhotoContextMenuListener(this));
		 
		
		gestureDetector = new GestureDetector(new GridGestureListener(this));
	}
    
	@Override
	protected void onDestroy(){ 
		super.onDestroy() ;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id){
		Intent intent = new Intent() ;
		Bundle b = new Bundle() ; 
		b.putParcelableArray("images", photos) ;
		b.putInt("index", position) ;
		b.putString("month", this.month) ;
		intent.putExtras(b) ;
		intent.setClass(this, ImageViewFlipper.class);
		this.holder = null ; 
    	System.gc() ;
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event ){  
	     if(keyCode==KeyEvent.KEYCODE_BACK){
	    	 try {
				running = false ;
				this.release() ;
				finish() ;
				return true ;
			} catch (Exception e) { 
				ErrorLogger.logException(e);
			} 
	     } else if(keyCode==KeyEvent.KEYCODE_MENU){ 
	         // Consuming the menu key keeps it from opening an options menu.
	         return true; 
	     } 
	     return super.onKeyDown(keyCode,event); 
    }
	
	PhotoGridAdapter adapter ;
	@Override
	protected void onPause(){
		super.onPause();
	}
	int[] states ;
	@Override
	protected void onResume() {
		// A new ScrollIdleWaiter thread starts on every resume.
		Thread t = new Thread(new ScrollIdleWaiter(this)) ;
	    t.start() ;
		String startDate = getIntent().getExtras().getCharSequence("startDate")+"" ;
		String endDate = getIntent().getExtras().getCharSequence("endDate")+"" ;
		// Reloads from the database on each resume, replacing photos and states before the handler
		// is notified.
		loadPhotos(startDate, endDate) ;
		Message m = new Message() ;
		m.what = GridLoadHandler.LOAD_FINISHED ;
		loadHandler.sendMessage(m) ;
		super.onResume();
	}
}
