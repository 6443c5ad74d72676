/*
 * Static shared state; PuzzleEngine picks its template and piece photos from imagePaths.
 */
package com.lannolia.babyalbum.pintu;

import java.util.Vector;

public class PuzzleRegistry {
    public static Vector imagePaths = new Vector();     // 图片路径
    public static Vector imageNames = new Vector();
    public static int count;    
    public static boolean loading = false;
}
