/*
 * Lists the collage template images as eighteen asset paths, tp1 to tp18 under jigsaw/tp, each
 * wrapped in a one-element String array.
 */
package com.lannolia.babyalbum.pintu;

import android.content.Context;

import java.util.ArrayList;

public class TemplateCatalog {
  /**
   * A fresh list is built on each call, so a caller may change it freely; the raw list type means
   * each element must be cast to String[] and its path read at index 0.
   */
  public ArrayList getTemplates(Context paramContext) {
    ArrayList<Object> list = new ArrayList<Object>();
    list.add(new String[] { "jigsaw/tp/tp1.jpg" });
    list.add(new String[] { "jigsaw/tp/tp2.jpg" });
    list.add(new String[] { "jigsaw/tp/tp3.jpg" });
    list.add(new String[] { "jigsaw/tp/tp4.jpg" });
    list.add(new String[] { "jigsaw/tp/tp5.jpg" });
    list.add(new String[] { "jigsaw/tp/tp6.jpg" });
    list.add(new String[] { "jigsaw/tp/tp7.jpg" });
    list.add(new String[] { "jigsaw/tp/tp8.jpg" });
    list.add(new String[] { "jigsaw/tp/tp9.jpg" });
    list.add(new String[] { "jigsaw/tp/tp10.jpg" });
    list.add(new String[] { "jigsaw/tp/tp11.jpg" });
    list.add(new String[] { "jigsaw/tp/tp12.jpg" });
    list.add(new String[] { "jigsaw/tp/tp13.jpg" });
    list.add(new String[] { "jigsaw/tp/tp14.jpg" });
    list.add(new String[] { "jigsaw/tp/tp15.jpg" });
    list.add(new String[] { "jigsaw/tp/tp16.jpg" });
    list.add(new String[] { "jigsaw/tp/tp17.jpg" });
    list.add(new String[] { "jigsaw/tp/tp18.jpg" });
    return list;
  }
}
