/*
 * Stand-in for the Umeng update SDK's update listener (obfuscated name "e", kept as the app calls
 * it). Status: 0 update available, 1 already latest, 2 no wifi, 3 timeout.
 */
package com.umeng.a;

public interface e {
    void a(int status, f response);
}
