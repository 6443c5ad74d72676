/*
 * Sizes menu items to the content area; every item but index 1 is narrowed by the button width
 * plus 80, cached by measure(), which must run first.
 */
package com.lannolia.babyalbum.slidemenu;

import android.widget.Button;

public class ButtonMenuCallback implements MenuCallback {
	private Button button;
	private int buttonWidth;
	public ButtonMenuCallback(Button button) {
		this.button = button;
	}
	@Override
	public void layoutItem(int index, int contentWidth, int contentHeight, int[] layoutDim) {
		layoutDim[0] = contentWidth;
		layoutDim[1] = contentHeight;
		if (index != 1)
			// minus button width + padding
			layoutDim[0] -= buttonWidth;
	}

	@Override
	public void measure() {
		this.buttonWidth = button.getMeasuredWidth() + 80;
	}

}
