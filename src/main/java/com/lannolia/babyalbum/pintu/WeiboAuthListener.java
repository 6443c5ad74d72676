/*
 * Receives results from the Weibo SDK through interface g. The Bundle variant builds an access
 * token from the access_token and expires_in values, then stores it through TokenStore, shows a
 * toast and opens the caption dialog. The error and exception variants show their message in a
 * long toast on the application context; the no-argument variant does nothing.
 */
package com.lannolia.babyalbum.pintu;

import android.os.Bundle;
import android.widget.Toast;

import com.lannolia.babyalbum.image.TokenStore;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.g;

class WeiboAuthListener implements g {

    final ShowActivity activity;
    
    WeiboAuthListener(ShowActivity showActivity) {
        activity = showActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bundle bundle) {
        String token = bundle.getString("access_token");
        String expires = bundle.getString("expires_in");
        activity.weiboToken = new Oauth2AccessToken(token, expires);
        // When weiboToken.a() returns false, the token stays on the activity but nothing is saved
        // and no dialog opens.
        if (activity.weiboToken.a()) {
            TokenStore.saveToken(activity, activity.weiboToken);
            Toast.makeText(activity, "认证成功", Toast.LENGTH_SHORT).show();
            activity.showCaptionDialog();
        }
    }

    @Override
    public void a(WeiboDialogError error) {
        Toast.makeText(activity.getApplicationContext(), "Auth error : " + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(WeiboException weiboException) {
        Toast.makeText(activity.getApplicationContext(), "Auth exception : " + weiboException.getMessage(), Toast.LENGTH_LONG).show();
    }

}
