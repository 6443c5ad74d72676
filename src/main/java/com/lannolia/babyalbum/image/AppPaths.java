package com.lannolia.babyalbum.image;

import android.os.Environment;

/**
 * 程序用到的文件路径
 */
public class AppPaths {
	  //程序文件目录
	  public static final String rootDir=new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append("/babyalbum/").toString();
	  
	  //程序相册目录
	  public static final String photosDir=new StringBuilder(rootDir).append("photos/").toString();
	  
	  //照片小图压缩目录
	  public static final String photosSmallDir=new StringBuilder(rootDir).append("photos_small/").toString();
	  
	  //程序封面目录
	  public static final String coversDir=new StringBuilder(rootDir).append("covers/").toString();
	  
	  //照片缓存位
	  public static final String tmpPhotoFile=new StringBuilder(rootDir).append("tmp/tmp.jpg").toString();
	  
	  //当前封面放着的地方
	  public static final String coverFile=new StringBuilder(rootDir).append("cover.jpg").toString();
	  
	  //当前模糊封面
	  public static final String coverBlurFile=new StringBuilder(rootDir).append("coverblur.jpg").toString();

	  //封面编辑时的临时文件
	  public static final String coverTempFile=new StringBuilder(rootDir).append("cover_temp.jpg").toString();
	  
	  //宝宝资料图
	  public static final String profileFile=new StringBuilder(rootDir).append("profile.jpg").toString();
}
