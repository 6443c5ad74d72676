/*
 * Acts on the collage bitmap held in AppConfig.collageBitmap. A single onClick dispatches the
 * save, Weibo, system-share, WeChat chat, moments, discard and return buttons, which findViews and
 * setListeners wire up. Weibo sharing either opens a caption dialog at once or first runs
 * authorization, whose result comes back through onActivityResult. The exitAfterSave flag links
 * the save path to discardAndReturn, which then closes the pending activities instead of asking
 * for confirmation. onCreate reads the save directory from preferences into AppConfig, and onStart
 * kills the app when free storage is too low.
 */
package com.lannolia.babyalbum.pintu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lannolia.babyalbum.BabyAlbumBaseActivity;
import com.lannolia.babyalbum.MessageDialog;
import com.lannolia.babyalbum.R;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.CompatUtil;
import com.lannolia.babyalbum.image.ErrorLogger;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ProfileStore;
import com.lannolia.babyalbum.image.TokenStore;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ShowActivity extends BabyAlbumBaseActivity implements
View.OnClickListener {
	private View sinaShareView;
	private View otherShareView;
	private View weixinShareView;
	private View momentsShareView;
	Oauth2AccessToken weiboToken;
	private com.weibo.sdk.android.a.a ssoHandler;
	
	Boolean busyFlag = false;
	Boolean savingFlag = false;

	/**
	 * Static, so it outlives this instance; onCreate replaces it only when the launching intent
	 * carries extras, and a missing key then yields 0.
	 */
	private static int operateType = 0;
	private RelativeLayout menuLayout;

	private Button backButton;

	private Button saveButton;

	private Button discardButton;
	public Handler uiHandler = new ShowActivityHandler(this);

	private MessageDialog confirmDialog;
	EditText captionInput;
	/**
	 * Re-entry guard for onClick; because onClick clears it in its finally block, it only covers
	 * the time one click is being handled.
	 */
	boolean clickBusy = false;
	/**
	 * Default name, replaced in onCreate by the name from the stored profile.
	 */
	String babyName = "宝宝";

	private static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.redirect.example";
	private static final String WXAPP_ID="YOUR_WECHAT_APP_ID";
    
    /**
     * Sends the collage to WeChat as an image message; onClick passes scene 0 for the chat button
     * and 1 for the moments button.
     */
    private void shareToWeChat(final int scene) {
    	com.tencent.mm.sdk.openapi.b api = com.tencent.mm.sdk.openapi.e.a(this, WXAPP_ID);
        WXImageObject imageObj = new WXImageObject(AppConfig.collageBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        int newHeight = 150;
        // Keeps the aspect ratio at a 150 px height, and integer division truncates; for example,
        // a 600 x 400 collage gives 600 * 150 / 400 = 225 px wide.
        int newWidth = (AppConfig.collageBitmap.getWidth()*newHeight)/AppConfig.collageBitmap.getHeight();
        Bitmap thumbBmp = Bitmap.createScaledBitmap(AppConfig.collageBitmap, newWidth, newHeight, true);
        // Only the small scaled copy is encoded as the message thumbnail; the full bitmap goes in
        // the image object.
        msg.thumbData = com.tencent.mm.sdk.b.c.a(thumbBmp, true);

        com.tencent.mm.sdk.openapi.d req = new com.tencent.mm.sdk.openapi.d();
        req.a_3 = "img" + System.currentTimeMillis();
        req.b = msg;
        req.c = scene;
        api.a(req);
    }
    
	private void findViews() {
		menuLayout = (RelativeLayout) this.findViewById(R.id.pintu_share_layout);
		backButton = (Button) this.findViewById(R.id.pintu_share_return);
		sinaShareView = this.findViewById(R.id.share_weibo);
		otherShareView = this.findViewById(R.id.share_other);
		saveButton = (Button) this.findViewById(R.id.save);
		discardButton = (Button) this.findViewById(R.id.pintu_share_discard);
	    weixinShareView = findViewById(R.id.share_weixin);
	    momentsShareView = findViewById(R.id.share_moments);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		discardButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		sinaShareView.setOnClickListener(this);
		otherShareView.setOnClickListener(this);
		weixinShareView.setOnClickListener(this);
		momentsShareView.setOnClickListener(this);
	}

	final void showCaptionDialog() {
		// A fresh EditText each time, so text typed in an earlier dialog does not carry over; the
		// null negative listener just closes the dialog.
		captionInput = new EditText(this);
		new AlertDialog.Builder(this)
		.setTitle("说点什么")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(captionInput)
		.setPositiveButton("发微博", new WeiboShareListener(this))
		.setNegativeButton("取消", null)
		.show();
	}


	/**
	 * Set by saveAndExit and cleared by the return button, by keys other than back and menu, and
	 * at the end of discardAndReturn's closing branch.
	 */
	boolean exitAfterSave = false;

	private void discardAndReturn() {
		// After a save, each still-alive activity in AppConfig.pendingActivities is finished and
		// the list is emptied before this one closes; without a save, the user is asked first.
		if (exitAfterSave) {
			List<WeakReference<Activity>> pendingActivities = AppConfig.pendingActivities;
			for (WeakReference<Activity> activityRef : pendingActivities) {
				// Entries whose activity has already been collected read as null and are skipped.
				if (activityRef.get() != null) {
					activityRef.get().finish();
				}
			}
			pendingActivities.clear();
			this.finish();
			exitAfterSave = false;
		} else { 
			confirmDialog = MessageDialog.create(
					ShowActivity.this,
					"提示", "确定放弃当前图片并返回首页？", "确定", new ExitConfirmListener(
							this), "取消", new DismissListener(this));
			confirmDialog.show();
		}
		clickBusy = false;
	}
    /**
     * If the stored token's a() returns true, the caption dialog opens at once. Otherwise
     * authorization starts through ssoHandler, and its result comes back via onActivityResult.
     */
    public void shareToWeibo() {
	    weiboToken = TokenStore.loadToken(this);
	    if (weiboToken.a()) {
	    	showCaptionDialog();
		}else{
		    com.weibo.sdk.android.e wbAuth = com.weibo.sdk.android.e.a(WEIBO_KEY,REDIRECT_URL);
		    ssoHandler = new com.weibo.sdk.android.a.a(this, wbAuth);
		    ssoHandler.a(new WeiboAuthListener(this));
		}
	}

	/**
	 * The result is always true, whatever saveBitmapJpeg does.
	 */
	public boolean writeShareImage() {
		ImageUtils.saveBitmapJpeg(AppConfig.shareImagePath, AppConfig.collageBitmap, 3);
		return true;
	}

	public void saveAndExit() {
		// Raised before the save task starts, so a later discardAndReturn closes the pending
		// activities without asking.
		exitAfterSave = true;
		new SaveImageTask(this,this, "请稍等片刻...", "正在保存图片...").start();
		
	}

	public void shareToOthers() {
		// Starts NotifyTask with its wait and progress texts and returns without waiting for it.
		new NotifyTask(this,this, "请稍等片刻...", "数据处理中...").start();
	}
	
	/**
	 * Shares the image that writeShareImage wrote to shareImagePath through the system chooser.
	 */
	public boolean shareBySystem() {
		Intent i = new Intent("android.intent.action.SEND");
		i.setType("image/*");
		i.putExtra("android.intent.extra.SUBJECT", "分享");
		i.putExtra("android.intent.extra.TEXT", "  #宝宝相册#");
		i.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(
				AppConfig.shareImagePath)));
		startActivity(Intent.createChooser(i, getTitle())); 
		return true;
	}

	/**
	 * Returns true whether or not the file existed or the delete succeeded.
	 */
	public boolean deleteTempImage() {
		File f = new File(AppConfig.shareImagePath);
		if (f.exists()) {
			f.delete();
		}
		return true;
	}
	
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
        // ssoHandler is null until a Weibo authorization has been started, so results arrive
        // here only in that case.
        if(ssoHandler!=null){
        	ssoHandler.a(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		try {
			// A click that arrives while another is still being handled is ignored.
			if (clickBusy) {
				return;
			}
			clickBusy = true;		
			switch (v.getId()) {
			case R.id.save:
				com.umeng.analytics.MobclickAgent.onEvent(this, "SHARE", "pintu save");
				saveAndExit();
				break;
			case R.id.share_weibo:
				com.umeng.analytics.MobclickAgent.onEvent(this, "SHARE", "pintu sina");
				shareToWeibo();
				break;
			case R.id.share_other:
				com.umeng.analytics.MobclickAgent.onEvent(this, "SHARE", "pintu others");
				shareToOthers();
				break;
			case R.id.share_weixin:
				com.umeng.analytics.MobclickAgent.onEvent(this, "SHARE", "pintu weixin");
				shareToWeChat(0);
				break;
			case R.id.share_moments:
				com.umeng.analytics.MobclickAgent.onEvent(this, "SHARE", "pintu quan");
				shareToWeChat(1);
				break;
			// 放弃
			case R.id.pintu_share_discard:
				discardAndReturn();
				break;
			case R.id.pintu_share_return:
				// Return closes only this screen, without the confirmation that discard uses, and
				// clears exitAfterSave.
				System.gc();
				clickBusy = false;
				this.finish();
				CompatUtil.customTransition(this);
				exitAfterSave = false;
				break;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			clickBusy = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {	
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pintu_show);
			System.gc();
			babyName = ProfileStore.loadProfile(this).getName();
			
			// The save directory comes from the private "set" preferences under savePathKey,
			// falling back to the current appDirectory, and becomes both appDirectory and
			// pintuDirectory.
			final SharedPreferences settings = getSharedPreferences("set",Context.MODE_PRIVATE);
			String path = settings.getString(AppConfig.savePathKey, AppConfig.appDirectory);
			AppConfig.appDirectory = path;
			AppConfig.pintuDirectory = path;
			File pathFile = new File(path);
			if(pathFile != null && !pathFile.exists()){
				pathFile.mkdirs();
			}

			clickBusy = false;
			findViews();
			setListeners();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				operateType = bundle.getInt("PicOperateType");
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Dismissing a showing dialog before destruction keeps its window from outliving the
			// activity.
			if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			System.gc();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so back and menu are both reported as consumed.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes only while the share menu layout is visible, but the temporary share
			// image is deleted in either case.
			if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
				this.finish();
				CompatUtil.customTransition(this);
			} 
			deleteTempImage();
		} else if (keyCode != KeyEvent.KEYCODE_MENU) {
			// the menu key is consumed without action
			exitAfterSave = false;
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			// Any value below 10240, negative included, kills the app and returns before
			// super.onStart runs; an exception from the check is logged and startup continues.
			long remain = MediaUtil.getAvailableSpaceKb();
			if (remain < 0) {
				MediaUtil.killApp();
				return;
			} else if (remain < 10240) {
				MediaUtil.killApp();
				return;
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		super.onStart();
	}

}
