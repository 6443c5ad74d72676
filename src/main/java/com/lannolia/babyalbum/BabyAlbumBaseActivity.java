/*
 * Base activity that, on creation, fills the shared AppConfig screen sizes if they are still
 * unset, attaches ToastUtil and caches Resources for subclasses. It shows no options menu of its
 * own and reports every pause and resume to MobclickAgent analytics.
 */
package com.lannolia.babyalbum;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;

import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseActivity
 */
public class BabyAlbumBaseActivity extends Activity {
  protected Resources resources;

  private void initScreenMetrics() {
    // Runs only while any of the three static values is still zero, so the first activity measures
    // the screen and later ones reuse the results.
    if (AppConfig.displayWidth == 0 
        || AppConfig.displayHeight == 0
        || AppConfig.density == 0f) {
      Display display = this.getWindowManager().getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      AppConfig.displayWidth = dm.widthPixels;
      AppConfig.displayHeight = dm.heightPixels;
      
      AppConfig.outputWidth = AppConfig.displayWidth;
      // The output size is the display minus 100 pixels of height, e.g. 480x800 gives 480x700;
      // only when both output dimensions fall below the defaults are both replaced, and if just
      // one is below, the computed pair is kept.
      AppConfig.outputHeight = AppConfig.displayHeight - 100;
      // 宽和高都小于默认值时，使用默认的宽和高
      if ( AppConfig.outputWidth < AppConfig.defaultScreenWidth 
          && AppConfig.outputHeight < AppConfig.defaultScreenHeight) {
        AppConfig.outputWidth = AppConfig.defaultScreenWidth;
        AppConfig.outputHeight = AppConfig.defaultScreenHeight;
      }
      AppConfig.density = dm.density;
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // 初始化宽和高参数
    initScreenMetrics();
    
    ToastUtil.attach(this);
    
    resources = this.getResources();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown.
    return false;
  }

  /**
   * 友盟的分析
   */
  @Override
  protected void onPause() {
    MobclickAgent.onPause(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    MobclickAgent.onResume(this);

    super.onResume();
    ComponentName cn = getComponentName();
    String name = cn.getClassName();
  }
}
