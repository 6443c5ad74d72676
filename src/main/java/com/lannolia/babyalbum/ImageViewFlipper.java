/*
 * Shows one photo full screen, chosen from a photo array passed in the launching intent. The
 * caption shows the photo's year, month and the baby's age, plus its description. An options menu
 * can delete the photo or set it as the month's cover. onCreate reads the intent, animations,
 * profile and database, then wires the views to listener classes that each get this activity. It
 * then sizes the flipper, decodes the current photo into it and fits it with a matrix. Touch
 * events on the activity go to a GestureDetector built on FlipperGestureListener, so the fields
 * here are package-visible for those listeners.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.lannolia.babyalbum.image.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 图片浏览的Activity。
 *
 */

public class ImageViewFlipper extends BabyAlbumBaseActivity {

	Photo[] photos ;
	/**
	 * Position in photos of the photo shown; starts at the intent's "index" and selects the photo
	 * for the caption, the decode and the cover menu item.
	 */
	int currentIndex = 0 ;
	/**
	 * Set by readIntent to photos.length - 1, which is -1 for an empty array.
	 */
	int lastIndex = 0 ;
	Animation pushLeftIn;
	Animation pushLeftOut;
	Animation pushRightIn ;
	Animation pushRightOut ;
	PhotoDatabase database ;
	GestureDetector gestureDetector ;
	View.OnTouchListener touchListener ;
	private Button shareButton ;
	private RelativeLayout titleBar ;
	private String month ;
	/**
	 * Menu.FIRST is a compile-time constant, so deleteId and coverId are constant variables and
	 * can serve as switch case labels in onOptionsItemSelected.
	 */
	private final int deleteId = Menu.FIRST ;
	private final int coverId = deleteId + 1 ;
	private TextView dateView ;
	private TextView descriptionView ;
	EditText descriptionInput ;
	int displayIndex = 0 ;
	private View descriptionButton ;
	/**
	 * Set by resizeFlipper and passed to the bitmap decode in onCreate as its height bound.
	 */
	int flipperHeight ;
	ViewFlipper flipper ;
	Date birthDate ;
	String nickname ;
	/**
	 * If the stored birth string fails to parse, the exception skips the nickname read, and
	 * birthDate keeps its previous value, which is null on first use.
	 */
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
	/**
	 * index must lie in 0..photos.length-1. A photo date that fails to parse leaves both text
	 * views unchanged.
	 */
	final void showIndex(int index){
		try {
			String when = "" + (index + 1) + "/" + photos.length ; 
			String photoDate = photos[index].getDate() ;
			Date d = new SimpleDateFormat("yyyyMMdd").parse(photoDate) ;
			String babyAge = BabyAgeFormatter.formatBabyAge(birthDate, d) ;
			// For a photo date "20120815" this gives "2012年08月" followed by two spaces and the
			// formatted age.
			when = photoDate.substring(0, 4) + "年" +
					photoDate.substring(4, 6) + "月" + "  " + babyAge ; 
			dateView.setText(when) ;
			String description = photos[index].getCaption() ;
			// An empty or null caption shows a placeholder prompt instead.
			if(description==null || description.length()==0){
				description = "写点什么" ;
			}
			descriptionView.setText(description); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The flipper height is the display height minus the title bar and the description button,
	 * both scaled by density. For example, 800 - 50*1.5 - 40*1.5 = 665. Both layout heights
	 * must be fixed sizes, because a negative MATCH_PARENT or WRAP_CONTENT constant would be
	 * subtracted as is.
	 */
	private void resizeFlipper(){ 
		 this.flipperHeight = this.getWindowManager().getDefaultDisplay().getHeight() 
				 - (int)(this.titleBar.getLayoutParams().height * AppConfig.density)
				 - (int)(this.descriptionButton.getLayoutParams().height * AppConfig.density)  ;
		ViewGroup.LayoutParams vp = flipper.getLayoutParams() ;
		vp.height = flipperHeight ;
		this.flipper.setLayoutParams(vp) ;
	}
	private void loadAnimations(){
		pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
	}
	/**
	 * The extras must hold "month", "index" and "images", or getExtras or the loop throws. Each
	 * element is cast to Photo one by one because the unparcelled array has type Parcelable[],
	 * which cannot be cast to Photo[] as a whole.
	 */
	private void readIntent(){
		this.month = getIntent().getExtras().getString("month") ;
		currentIndex = getIntent().getExtras().getInt("index") ;
		Parcelable[] photos = getIntent().getParcelableArrayExtra("images") ;
		this.photos = new Photo[photos.length] ;
		for(int i=0;i<photos.length;++i){
			this.photos[i] = (Photo)photos[i] ;
		}
		lastIndex = this.photos.length - 1 ;
	}
	// 用以改变Matrix状态的Matrix
	protected Matrix matrix = new Matrix();  
	/**
	 * Scales the drawable to the screen width, then centres it in the flipper. Example: a 480x640
	 * drawable on a 720 wide screen gives sf = 1.5. tx = 360 - 360 = 0, and with a flipper height
	 * of 665, ty = 332.5 - 480 = -147.5. A scaled image taller than the flipper is cropped evenly
	 * at top and bottom. The matrix only takes effect if the ImageView's scale type is MATRIX.
	 */
	public void applyDrawable(ImageView imageView, Drawable drawable){
    	matrix = new Matrix();  
        matrix.setTranslate(1F, 1F);
        // 要缩放到屏幕宽度，首先要确定缩放因子
        int w = drawable.getIntrinsicWidth() ;
        int h = drawable.getIntrinsicHeight() ;
        int sw = this.getWindowManager().getDefaultDisplay().getWidth();  
        float sf = (float)sw / (float)w ;
		// postScale also scales the initial 1,1 translation to 1.5,1.5 in the example above.
		matrix.postScale(sf, sf);
		imageView.setImageMatrix(matrix);
		// 再将图片移动到屏幕中央
		float tx = (float)sw / 2.0f - (float)w * sf / 2.0f ;
		// Reads the height that resizeFlipper wrote into the layout params, so this must run after
		// resizeFlipper.
		float ty = (float)flipper.getLayoutParams().height / 2.0f - (float)h * sf / 2.0f ;
		matrix.postTranslate(tx, ty);
		imageView.setImageMatrix(matrix);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view_flipper);
		
		// Order matters here. Photos, index and birthDate must exist before showIndex, and
		// resizeFlipper must set flipperHeight before the drawable is loaded and fitted.
		readIntent();
        
        loadAnimations();
        
        loadProfile();
        
        database = new PhotoDatabase(this, "album");
        
        flipper = (ViewFlipper)this.findViewById(R.id.flipper);
        // The flipper fades between children. The four push animations loaded earlier are kept in
        // fields for use elsewhere.
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));  
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out)); 
        titleBar = (RelativeLayout)this.findViewById(R.id.title_bar) ;
        dateView = (TextView)this.findViewById(R.id.date_view) ;
        Button backButton = (Button)findViewById(R.id.back_to_grid) ;
        backButton.setOnClickListener(new FlipperCloseListener(this));
        
        shareButton = (Button)this.findViewById(R.id.share_photo) ;
        shareButton.setOnClickListener(new SharePhotoListener(this));
        
        descriptionView = (TextView)this.findViewById(R.id.photo_description_text) ;
        descriptionButton = this.findViewById(R.id.photo_description_button) ;
        descriptionButton.setOnClickListener(new FlipperDescriptionClickListener(this));
        showIndex(currentIndex) ;
        
        resizeFlipper();
        // The file path is the photos directory plus the photo's title. The flipper height and
        // display width are passed as the decode bounds.
        Drawable drawable = BitmapUtils.decodeScaled(AppPaths.photosDir + photos[currentIndex].getTitle(), this
        		, this.flipperHeight, AppConfig.displayWidth) ;
        ImageView image = (ImageView)findViewById(R.id.pic0);
        image.setImageDrawable(drawable);
        applyDrawable(image, drawable) ;
        System.gc(); 
        
        // Built last, after every view it may touch has been found.
        gestureDetector = new GestureDetector(new FlipperGestureListener(this));
		touchListener = new FlipperTouchListener(this) ;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(0, deleteId, 0, "删除").setIcon(R.drawable.ic_menu_delete) ;
		// The cover item's label includes the month string passed in the intent.
		menu.add(0, coverId, 0, "设为" + this.month + "封面").setIcon(R.drawable.ic_menu_set_as) ;
		return true ;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    // Only asks for confirmation; the deletion is handled by FlipperDeleteListener on the
	    // positive button.
	    case deleteId:{
	    	new AlertDialog.Builder(this).setTitle("确认删除这张照片吗？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("删除", new FlipperDeleteListener(this))
					.setNegativeButton("返回", new NoOpClickListener(this)).show();
	    	break ;
	    }
	    case coverId:{
	    	// The cover is identified by the current photo's order value.
	    	database.setCover(photos[currentIndex].getOrder()) ;
	    	Toast.makeText(this, "已经设置此照片为本月份封面", Toast.LENGTH_SHORT).show();
	    	break ;
	    }
	    }
	    // Returns true for every item id, including ids not handled above.
	    return true ;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me){
		return gestureDetector.onTouchEvent(me) ;
	}
}
