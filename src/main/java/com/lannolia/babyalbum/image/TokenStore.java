/*
 * Keeps a Weibo OAuth2 access token in the shared preferences file com_weibo_sdk_android, under
 * the keys token and expiresTime. loadToken reads back what saveToken wrote.
 */
package com.lannolia.babyalbum.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class TokenStore {
	/**
	 * 加载微博访问token
	 */
	public static Oauth2AccessToken loadToken(Context c){
		Oauth2AccessToken accessToken=new Oauth2AccessToken();
		SharedPreferences p=c.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		// When nothing has been saved, the token comes back empty and the expiry as 0.
		String tk=p.getString("token", "");
		long expires=p.getLong("expiresTime", 0);
		accessToken.setToken(tk);
		accessToken.setExpiresTime(expires);
		return accessToken;		
	}
	/**
	 * 保存微博的token
	 */
	public static void saveToken(Context c,Oauth2AccessToken accessToken){
		SharedPreferences p=c.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor e=p.edit();
		e.putString("token", accessToken.getToken());
		e.putLong("expiresTime", accessToken.getExpiresTime());
		// commit writes the values to storage before returning.
		e.commit();
	}
}
