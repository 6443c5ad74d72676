/*
 * Startup screen that loads the baby profile and then either shows a splash leading to the profile
 * form or moves straight on to the album. The form edits the name, gender, birthday and avatar.
 * The birthday lives in the year, month and day fields, which seed the date picker and are written
 * to the profile by updateBirthday. A picked image comes back as request 1, is cropped as request
 * 2, is saved as a JPEG at the profile file path and is drawn inside a frame.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ProfileStore;

import java.util.Date;

public class StartUpActivity extends BabyAlbumBaseActivity {
	Album profile;
	
	EditText nameInput;

	TextView genderView;

	View.OnClickListener avatarClickListener = new AvatarClickListener(this);

	/**
	 * Defaults to today. Date.getMonth is zero-based, so month runs from 0 to 11, and getYear
	 * counts from 1900.
	 */
	int year = new Date().getYear() + 1900, month = new Date().getMonth(), day = new Date().getDate();

	private TextView dateView;

	private DatePickerDialog.OnDateSetListener dateSetListener = new StartUpDateSetListener(this);

	Handler handler = new StartUpHandler(this);

	/**
	 * Needs profile to be loaded already, which onCreate does only when storage has enough space.
	 * The name is filled in only for an initialized profile.
	 */
	final void initProfileForm() {
		nameInput = (EditText) findViewById(R.id.baby_name);
		if(profile.isInitialized())
			nameInput.setText(profile.getName());
		
		((Button) findViewById(R.id.confirm_button)).setOnClickListener(new NicknameConfirmListener(this));

		initGenderView();
		initBirthdayView();
	}

	private void showSplash(int time) {
		Animation push_in = AnimationUtils.loadAnimation(this, R.anim.push_in);

		View background = findViewById(R.id.splash_layer);
		background.startAnimation(push_in);

		// The splash layer animates at once, and the profile runnable is posted after time
		// milliseconds.
		new Handler().postDelayed(new ShowProfileRunnable(this, background), time);
	}

	void setAvatar(Bitmap avatarPic) {
		ImageView avatar = (ImageView) findViewById(R.id.avatar_view);

		Drawable avatarFrame = this.getResources().getDrawable(R.drawable.avatar_frame);
		Bitmap frameBitmap = ((BitmapDrawable) avatarFrame).getBitmap();

		Drawable[] layer = new Drawable[2];
		layer[0] = new BitmapDrawable(avatarPic);
		layer[1] = new BitmapDrawable(frameBitmap);

		LayerDrawable layerDrawable = new LayerDrawable(layer);
		// Insets the photo 13 pixels on each side so that the frame bitmap, drawn on top at full
		// size, borders it.
		layerDrawable.setLayerInset(0, 13, 13, 13, 13);
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);
		avatar.setImageDrawable(layerDrawable);
	}

	private void initBirthdayView() {
		dateView = (TextView) findViewById(R.id.birthdate);
		if(profile.isInitialized()) {
			dateView.setText(profile.formatChineseDate());
			dateView.setTextColor(Color.BLACK);
		}
		dateView.setOnClickListener(new ShowDialogClickListener(this));
	}

	private void initGenderView() {
		genderView = (TextView) findViewById(R.id.gender_input);
		genderView.setOnClickListener(new HideKeyboardListener(this));
		
		// Gender is stored as "male" or "female"; any other value shows the grey
		// prompt.
		if(profile.getGender().equals("male")){
			genderView.setText("男宝宝");
			genderView.setTextColor(Color.BLACK);
		} else if(profile.getGender().equals("female")) {
			genderView.setText("女宝宝");
			genderView.setTextColor(Color.BLACK);
		} else {
			genderView.setText("选择宝宝性别");
			genderView.setTextColor(0xff717171);
		}
	}

	private void goToMain() {
		new Handler().postDelayed(new LaunchAlbumRunnable(this), 500);
	}
	
	final void updateBirthday() {
		// Builds yyyyMMdd with a zero-padded month and day. Because month is zero-based, year
		// 2012, month 2, day 5 gives 20120305.
		String birthString = "" + year + ((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1)) + (day < 10 ? ("0" + day): day);
		profile.setBirthday(birthString);
		
		dateView.setText(new StringBuilder().append(year).append("年").append(month + 1).append("月").append(day));
		dateView.setTextColor(Color.BLACK);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {    
		case 1://相册取回后，执行剪切
			if (data != null) {    
				// Asks the crop activity for a 1:1 square of 147 by 147 pixels, returned as a
				// bitmap in the result extras under data.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 147);
				intent.putExtra("outputY", 147);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 2);//交付2:剪切
			}
			break;
		case 2://剪切完成后取回头像
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// resultCode is not checked; the step only needs data and its extras to be
					// present. The bitmap is saved at the shared profile file path, so each new
					// avatar overwrites the last one.
					Bitmap photo = extras.getParcelable("data");
					//初始化头像文件
					profile.setAvatarPath(AppPaths.profileFile);
					//压缩保存头像文件。
					ImageUtils.saveBitmapJpeg(profile.getAvatarPath(), photo, 1);
					
					setAvatar(photo);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startup);
		
		// With too little space only a toast shows and profile stays null, so neither the form nor
		// the album step runs.
		if (!MediaUtil.hasEnoughSpace()) {
			Toast.makeText(this, "SD卡不可用，请开启SD后再开启程序", Toast.LENGTH_LONG).show();
		} else {
			profile = ProfileStore.loadProfile(this);
			
			Bundle extras = this.getIntent().getExtras();
	        // A showProfile extra opens the form with no splash delay. A profile that is not yet
	        // initialized gets a two-second splash. Otherwise the album is opened after 500 ms.
	        if(extras != null && extras.getBoolean("showProfile", false)) {
				showSplash(0);
			} else if((!profile.isInitialized())) {
				showSplash(2000);
			} else {
				goToMain();
			}
		}
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Dialog id 1 is the birthday picker and id 3 is the gender choice; any other id
			// returns null.
			dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		case 3:
			AlertDialog.Builder builder = new AlertDialog.Builder(this); 
			builder.setTitle("选择宝宝的性别"); 

			final CharSequence[] sex = new CharSequence[] { "男宝宝", "女宝宝", }; 
			
			// Preselects female when the stored gender is female, and male in every other case,
			// including an unset gender.
			builder.setSingleChoiceItems(sex, profile.getGender().equals("female") ? 1 : 0, new GenderSelectListener(this));  
			
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			((DatePickerDialog) dialog).updateDate(year, month, day);
			break;
		}
	}
}
