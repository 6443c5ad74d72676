package com.lannolia.babyalbum.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.babyalbum.beans.Album;

public class ProfileStore {
	/**
	 * Preference keys map as follows: hasInit to selected, nick to name, birth to date string,
	 * photo to cover path, gender to subtitle. String defaults are "" except photo, which defaults
	 * to null.
	 */
	public static Album loadProfile(Context context) {
		Album album = new Album();
		SharedPreferences preferences = context.getSharedPreferences("profile", context.MODE_PRIVATE);
		
		boolean hasInit = preferences.getBoolean("hasInit", false);
		album.setSelected(hasInit);
		String name = preferences.getString("nick", "");
		album.setName(name);
		String strbirth = preferences.getString("birth", "");
		album.setDateString(strbirth);
		String strPhoto = preferences.getString("photo", null);
		album.setCoverPath(strPhoto);
		String strGender = preferences.getString("gender", "");
		album.setSubtitle(strGender);
		
		return album;
	}
	
	public static void saveProfile(Context context, Album album) {
		SharedPreferences preferences = context.getSharedPreferences("profile", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("hasInit", album.isSelected());		
		editor.putString("birth", album.getDateString());
		editor.putString("gender", album.getSubtitle());		
		editor.putString("nick", album.getName());
		editor.putString("photo", album.getCoverPath());
		// commit writes synchronously before returning.
		editor.commit();
	}
}
