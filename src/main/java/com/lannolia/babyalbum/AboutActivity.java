package com.lannolia.babyalbum;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends BabyAlbumBaseActivity
{
	
	/**
	 * Reads this package's own PackageInfo and prefixes "V", so versionName 1.2 gives "V1.2". If
	 * the lookup throws NameNotFoundException, the empty string is returned and the text shows
	 * only the hint.
	 */
	private String getVersionLabel(){
		String versionStr = "";
		try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionStr = "V" + info.versionName;
	    }
        catch (PackageManager.NameNotFoundException e) {}
	    return versionStr;
	}
	
	public void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.about);
	    this.findViewById(R.id.btn_main_home).setOnClickListener(new AboutCloseListener(this));
	    TextView version = (TextView) this.findViewById(R.id.tx_about_copyright);
	    
	    //点击版本号部分检查更新
	    version.setText(getVersionLabel()+" 点击检查更新");
	    this.findViewById(R.id.about_version).setOnClickListener(new UpdateCheckListener(this));
	  }
}
