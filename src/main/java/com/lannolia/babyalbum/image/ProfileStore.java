package com.lannolia.babyalbum.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.babyalbum.beans.Album;

public class ProfileStore {
	/**
	 * Preference keys map as follows: hasInit to initialized, nick to name, birth to birthday,
	 * photo to avatar path, gender to gender. String defaults are "" except photo, which defaults
	 * to null.
	 */
	public static Album loadProfile(Context context) {
		Album album = new Album();
		SharedPreferences preferences = context.getSharedPreferences("profile", context.MODE_PRIVATE);
		
		boolean hasInit = preferences.getBoolean("hasInit", false);
		album.setInitialized(hasInit);
		String name = preferences.getString("nick", "");
		album.setName(name);
		String strbirth = preferences.getString("birth", "");
		album.setBirthday(strbirth);
		String strPhoto = preferences.getString("photo", null);
		album.setAvatarPath(strPhoto);
		String strGender = preferences.getString("gender", "");
		album.setGender(strGender);
		
		return album;
	}
	
	public static void saveProfile(Context context, Album album) {
		SharedPreferences preferences = context.getSharedPreferences("profile", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("hasInit", album.isInitialized());		
		editor.putString("birth", album.getBirthday());
		editor.putString("gender", album.getGender());		
		editor.putString("nick", album.getName());
		editor.putString("photo", album.getAvatarPath());
		// commit writes synchronously before returning.
		editor.commit();
	}
}
