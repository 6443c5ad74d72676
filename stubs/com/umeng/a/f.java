/*
 * Stand-in for the Umeng update SDK's update response (obfuscated name "f", kept as the app calls
 * it). The app only passes it through, so it carries nothing.
 */
package com.umeng.a;

public class f {
}
