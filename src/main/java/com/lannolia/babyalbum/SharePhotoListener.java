/*
 * Shares the photo now shown in the ImageViewFlipper through a send intent and a share chooser.
 * The intent carries the photo's JPEG file from the photos directory and a Chinese text built from
 * the nickname, year, month, baby's age and caption.
 */
package com.lannolia.babyalbum;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class SharePhotoListener implements View.OnClickListener {

	final ImageViewFlipper flipper;
	
	SharePhotoListener(ImageViewFlipper flipper) {
		this.flipper = flipper;
	}
	public void onClick(View v) {
		MobclickAgent.onEvent(flipper, "SHARE", "photo share");
		Intent intent = new Intent(Intent.ACTION_SEND); 
		
		Photo photo = flipper.photos[flipper.currentIndex];
		
		// If the photo date does not parse as yyyyMMdd, the text keeps only this nickname prefix,
		// and the caption is skipped as well.
		String shareText = flipper.nickname + "的照片:";
		try {
			String dateStr = photo.getDate();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			Date date = dateFormat.parse(dateStr);
			
			String ageStr = BabyAgeFormatter.formatBabyAge(flipper.birthDate, date);
			
			// For a date of 20120305 this yields 2012年03月 followed by the age text, and the month
			// keeps its leading zero.
			String dateLine = dateStr.substring(0, 4 ) + "年"+dateStr.substring( 4, 6 ) +"月  " + ageStr; 
			
			shareText = shareText + dateLine;
	
			String title = photo.getCaption();
			if(title != null && title.length() > 0) {
				shareText +="。" + title;
			}
		} catch (ParseException e) {
		}
		
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppPaths.photosDir + photo.getTitle()) ));
		intent.setType("image/jpeg"); 
		intent.putExtra(Intent.EXTRA_TEXT, shareText); 
		flipper.startActivity(Intent.createChooser(intent, "分享")); 
	}

}
