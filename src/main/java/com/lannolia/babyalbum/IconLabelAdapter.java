/*
 * ArrayAdapter that draws each MenuEntry as a row from icon_label_layout, putting the entry's icon
 * in icon_view and its label in text_view. It keeps the same list it passes to the superclass and
 * reads entries by position from it.
 */
package com.lannolia.babyalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The custom Adapter class that works with our custom layout
 *
 */
public class IconLabelAdapter extends ArrayAdapter {

  private ArrayList items;
  private LayoutInflater inflater;

  public IconLabelAdapter(Context context, ArrayList objects) {
    super(context, R.layout.icon_label_layout, objects);
    this.items = objects;
    inflater = LayoutInflater.from(context);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    // A recycled row view is reused and only rebuilt from the layout when none is given.
    if (v == null) {
       v = inflater.inflate(R.layout.icon_label_layout, null);
     }
  
     MenuEntry o = (MenuEntry)items.get(position);
    if (o != null) {
      ImageView iv = (ImageView)v.findViewById(R.id.icon_view);
      iv.setImageDrawable(o.icon);
      TextView t = (TextView)v.findViewById(R.id.text_view);
      t.setText(o.label);
    } else {
      v = null;
    }
  
    return v;
  }
}
