/*
 * Stand-in for the Sina Weibo SDK's statuses API (package "api", class "a", obfuscated names kept
 * as the app calls them). No network: an upload reads the image file and answers with what it
 * received (text, file name, byte count, location); a missing or unreadable file answers an error.
 */
package com.weibo.sdk.android.api;

import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.f;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a {
    private final Oauth2AccessToken token;

    public a(Oauth2AccessToken token) {
        this.token = token;
    }

    /** Posts a status with an image (here: reads the file and reports it back to the listener). */
    public void a(String status, String imageFile, String lat, String lon, f listener) {
        File file = imageFile == null ? null : new File(imageFile);
        if (file == null || !file.isFile()) {
            listener.a(new WeiboException("image file not found: " + imageFile));
            return;
        }
        long bytes = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes += read;
            }
        } catch (IOException ex) {
            listener.a(new WeiboException("cannot read image file " + imageFile + ": " + ex.getMessage()));
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
        String response = "{\"text\":" + JSONObject.quote(status == null ? "" : status)
                + ",\"image\":" + JSONObject.quote(file.getName())
                + ",\"image_bytes\":" + bytes
                + ",\"lat\":" + JSONObject.quote(lat == null ? "" : lat)
                + ",\"long\":" + JSONObject.quote(lon == null ? "" : lon) + "}";
        // The answer comes back whether or not the token is valid, and the listener runs on the
        // calling thread before this returns; the Weibo SDK runs the request in the background and
        // can reject an invalid token.
        Log.d("WeiboStandIn", "status upload (token valid: " + (token != null && token.a()) + "): " + response);
        listener.a(response);
    }
}
