/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: holds a token and its expiry time (ms since
 * the epoch). No network.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** expiresIn is the lifetime in seconds from now; an unreadable value gives an expired token. */
    public Oauth2AccessToken(String accessToken, String expiresIn) {
        setToken(accessToken);
        long seconds = 0;
        try {
            if (expiresIn != null) {
                seconds = Long.parseLong(expiresIn.trim());
            }
        } catch (NumberFormatException ignored) {
            seconds = 0;
        }
        expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0L;
    }

    /** True when the token is non-empty and its expiry lies in the future. */
    public boolean a() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
