/*
 * Measures once, then writes each item's width and height into layoutDim.
 */
package com.lannolia.babyalbum.slidemenu;

public interface MenuCallback {

	public void layoutItem(int index, int contentWidth, int contentHeight, int[] layoutDim);

	public void measure();
}
