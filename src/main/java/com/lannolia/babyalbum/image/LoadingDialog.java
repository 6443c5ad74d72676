/*
 * Shows a ProgressDialog that has no options menu and ignores Back and Search at key-down.
 * showDialog returns a dialog that is already showing and not cancelable. showDialogWithCancel
 * also returns a showing dialog, and lets the caller choose cancelability and a cancel listener.
 */
package com.lannolia.babyalbum.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;

/**
 * 显示加载界面的对话框
 *
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
	}
	/**
	  * 获得一个Loading Dialog的实例
	  * @param context Activity context of dialog
	  * @param title Title of dialog
	  * @param message Message of dialog
	  * @param indeterminate True if this dialog meter should be indeterminate
	 */
	public static LoadingDialog showDialog(Context context,
	                                             CharSequence title, CharSequence message,
	                                             boolean indeterminate) {
	    // Passes false for cancelable and no listener, so the dialog cannot be cancelled. It stays
	    // up until code dismisses it.
	    return showDialogWithCancel(context, title, message, indeterminate,
	                                false, null);
	}
	 public static LoadingDialog showDialogWithCancel(Context context,
	                                                    CharSequence title, CharSequence message,
	                                                    boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	        LoadingDialog dialog = new LoadingDialog(context);
	        dialog.setTitle(title);
	        dialog.setMessage(message);
	        dialog.setIndeterminate(indeterminate);
	        dialog.setCancelable(cancelable);
	        dialog.setOnCancelListener(cancelListener);
	        // show() comes last so the title, message and flags are all set before the dialog
	        // appears. The context must be able to host a window, such as an Activity.
	        dialog.show();
	        return dialog;
	    }
	 /**
	  * 不显示选项菜单
	  */
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		  return false;
	 }
	 /**
	  * 屏蔽返回键和搜索键
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returning true marks the key as handled here, so the default dialog key handling never
		 // receives it. Every other key still goes to the superclass.
		 if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_SEARCH){
		    return true;
		 }else{
			 return super.onKeyDown(keyCode, event);
		 }
	 }
	
	
}
