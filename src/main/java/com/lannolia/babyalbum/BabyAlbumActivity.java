/*
 * Main album screen. onCreate loads the profile, opens the "album" PhotoDatabase, wires the side
 * menu header, inflates the album page with its cover and age label, and then builds the slide
 * menu around them. Each onResume rebuilds the static albumList from month-long windows that start
 * at the birthday, newest first, and shows either the empty tip or the grid. The cover is changed
 * through the context menu, by gallery pick (request 1) or camera shot (request 5). Both paths
 * lead to cropCover, whose result (request 2) is saved to coverFile and shown at once.
 */
package com.lannolia.babyalbum;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.beans.Baby;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.lannolia.babyalbum.image.BitmapUtils;
import com.lannolia.babyalbum.image.FileNames;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.image.MediaUtil;
import com.lannolia.babyalbum.image.ProfileStore;
import com.lannolia.babyalbum.slidemenu.ButtonMenuCallback;
import com.lannolia.babyalbum.slidemenu.MenuHorizontalScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BabyAlbumActivity extends BabyAlbumBaseActivity
{
	/**
	 * Option menu ids; onOptionsItemSelected switches on menuPickGallery and menuGrowth.
	 */
	private final int menuPickGallery = Menu.FIRST;// 更换封面照片
	private final int menuGrowth = Menu.FIRST + 5;// 成长时光
	private final int menuTakePhoto = Menu.FIRST + 2;
	private final int requestCaptureImage = 4;
	private final int requestCropImage = 5;

	private Album profile;
	private LinearLayout headerLayout;
	private AlbumGridView albumGrid;
	private View albumPage;
	private PhotoDatabase photoStore;
	private View coverView;
	private TextView ageLabelView;
	AlbumViewHolder viewHolder;
	Uri imageUri;
	String currentFileName;
	MenuHorizontalScrollView slideMenu;
	/**
	 * Public and static, so other classes read it. loadAlbumPhotos replaces it with a new list on
	 * every onResume, holding one Baby per month that has photos, newest month first.
	 */
	public static List albumList;

	private View.OnClickListener infoClickListener = new OpenProfileListener(this);
	private View.OnClickListener coverClickListener = new ChangeCoverClickListener(this);
	private View.OnClickListener menuClickListener = new MenuButtonClickListener(this);
	private View.OnClickListener growthClickListener = new ImportClickListener(this);

	/**
	 * Returns null when the range has no photos. Otherwise photoCount holds the photo count and
	 * coverName holds the thumbnail name, which may be null.
	 */
	private Baby createAlbumItem(String thisDate, String nextDate)
	{
		Baby item = null;
		// Both bounds are yyyyMMdd strings built by loadAlbumPhotos; how the range ends are
		// treated is up to PhotoDatabase.
		int photoCount = photoStore.countPhotosBetween(thisDate, nextDate);
		if (photoCount > 0)
		{
			// The database picks the cover file for the range, and makeThumbnail turns it into a
			// cached thumbnail name or null.
			String itemCover = makeThumbnail(photoStore.getCoverFilename(thisDate, nextDate));
			item = new Baby();
			item.setPhotoCount(photoCount);
			item.setCoverName(itemCover);
		}
		return item;
	}

	/**
	 * Returns the same file name once a thumbnail exists in coversDir, or null if the source photo
	 * in photosDir can't be decoded.
	 */
	private String makeThumbnail(String fileName)
	{
		// 检测缩略图是否存在，不存在则剪切后保存
		File file = new File(AppPaths.coversDir);
		if (!file.exists())
		{
			// mkdir creates only the last path level, so the parent of coversDir must already
			// exist.
			file.mkdir();// 缩略图缓存目录不存在的时候创建
		}
		File imgFile = new File(AppPaths.coversDir + fileName);
		// An existing thumbnail is reused as is, so each file is cropped only once.
		if (!imgFile.exists())
		{
			Bitmap bitmap = MediaUtil.decodeSampledBitmap(AppPaths.photosDir + fileName, 400);
			if (bitmap == null)
			{
				// Null makes the album item carry no cover name.
				fileName = null;
			} else
			{
				// The crop size is one third of displayWidth.
				bitmap = MediaUtil.cropToSize(bitmap, true, AppConfig.displayWidth / 3);
				// Saved under the same name as the photo, so the returned name points to both
				// copies.
				ImageUtils.saveBitmapJpeg(AppPaths.coversDir + fileName, bitmap, 2);
			}
		}
		return fileName;
	}

	/**
	 * Builds a new list in reverse order and leaves the input as it was: [m0, m1, m2] becomes [m2,
	 * m1, m0].
	 */
	private List reverseList(List input)
	{
		List result = new ArrayList(input.size());
		for (int i = input.size() - 1; i >= 0; i--)
		{
			result.add(input.get(i));
		}
		return result;
	}

	// 裁切
	private void cropCover(int coverHeight)
	{
		ArrayList menuItems = new ArrayList();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		// An empty result means no app handles the crop action, and only a toast is shown.
		List subList = getPackageManager().queryIntentActivities(intent, 0);
		int cropperCount = subList.size();
		if (cropperCount == 0)
		{
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
		} else
		{
			intent.setData(imageUri);
			// Output size and aspect use the same two numbers. A 720-wide screen and a 300-high
			// cover ask for a 720x300 crop at 720:300.
			intent.putExtra("outputX", AppConfig.displayWidth);
			intent.putExtra("outputY", coverHeight);
			intent.putExtra("aspectX", AppConfig.displayWidth);
			intent.putExtra("aspectY", coverHeight);
			intent.putExtra("scale", true);
			intent.putExtra("noFaceDetection", true);
			// return-data makes the cropper return the bitmap in the "data" extra, which request 2
			// in onActivityResult reads.
			intent.putExtra("return-data", true);
			// With one cropper it is started directly with request 2. With several, a dialog lists
			// each app's label and icon, and AlbumItemSelectListener handles the choice from
			// menuItems.
			if (cropperCount == 1)
			{
				Intent i = new Intent(intent);
				ResolveInfo res = (ResolveInfo) subList.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				startActivityForResult(i, 2);
			} else
			{
				Iterator it = subList.iterator();
				while (it.hasNext())
				{
					ResolveInfo res = (ResolveInfo) it.next();
					final MenuEntry item = new MenuEntry();
					item.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					// Each entry gets its own copy of the intent, so setting its component leaves
					// the shared intent unchanged.
					item.intent = new Intent(intent);
					item.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					menuItems.add(item);
				}
				IconLabelAdapter adapter = new IconLabelAdapter(getApplicationContext(), menuItems);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("对照片进行剪裁");
				builder.setAdapter(adapter, new AlbumItemSelectListener(this, menuItems));
				builder.setOnCancelListener(new CancelDeleteListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Reads albumPage, so it must run after createCoverView.
	 */
	private void bindHeaderButton()
	{
		((Button) albumPage.findViewById(R.id.album_add_image)).setOnClickListener(new CameraClickListener(this));
	}

	/**
	 * Needs headerLayout from setupHeader and albumPage from createCoverView. The slide menu gets
	 * a transparent spacer view followed by the album page, with headerLayout as the menu.
	 */
	private void setupSlideMenu()
	{
		Button menuBtn = (Button) albumPage.findViewById(R.id.album_step_menu);
		View separator = new View(this);
		separator.setBackgroundColor(Color.TRANSPARENT);
		View[] children =
		{ separator, albumPage };
		slideMenu = (MenuHorizontalScrollView) findViewById(R.id.menu_horizontal_ScrollView);
		slideMenu.setupMenu(children, new ButtonMenuCallback(menuBtn), headerLayout);
		slideMenu.setMenuBtn(menuBtn);
	}

	/**
	 * Uses profile, so loadProfile must run first. It also sets headerLayout, which setupSlideMenu
	 * passes on.
	 */
	private void setupHeader()
	{
		headerLayout = (LinearLayout) findViewById(R.id.menu_front_view);
		TextView titleText = (TextView) headerLayout.findViewById(R.id.txt_menu_topbar_title);
		titleText.setText(profile.getName() + "的资料");

		headerLayout.findViewById(R.id.btn_pintu).setOnClickListener(new PintuClickListener(this));
		headerLayout.findViewById(R.id.btn_timescroll).setOnClickListener(new TimeScrollClickListener(this));
		headerLayout.findViewById(R.id.btn_baby_info_set).setOnClickListener(infoClickListener);
		headerLayout.findViewById(R.id.btn_baby_growth_import).setOnClickListener(growthClickListener);
		headerLayout.findViewById(R.id.btn_help).setOnClickListener(new HelpClickListener(this));
		headerLayout.findViewById(R.id.btn_help_feedback).setOnClickListener(new FeedbackClickListener(this));
		headerLayout.findViewById(R.id.btn_about).setOnClickListener(new OpenAboutListener(this));

		ImageView avatarView = (ImageView) headerLayout.findViewById(R.id.avatar_imageview1);
		// With no avatar path the view is hidden instead of showing a blurred avatar.
		if (profile.getAvatarPath() != null)
		{
			Bitmap sourceBitmap = BitmapFactory.decodeFile(profile.getAvatarPath());
			// The avatar file is decoded and blurred with stackBlur at radius 20.
			Bitmap blurredAvatar = ImageUtils.stackBlur(sourceBitmap, 20);
			avatarView.setImageBitmap(blurredAvatar);
		} else
		{
			avatarView.setVisibility(View.GONE);
		}
	}

	private View createCoverView()
	{
		// Inflated with no parent. The slide menu places it later, in setupSlideMenu.
		View newPage = View.inflate(this, R.layout.album, null);
	
		//绑定菜单实现
		((Button) newPage.findViewById(R.id.album_step_menu)).setOnClickListener(menuClickListener);
		
		//设置标题
		((TextView) newPage.findViewById(R.id.album_title_label)).setText(profile.getName() + "的相册");
	
		//封面
		coverView = newPage.findViewById(R.id.photo_area);
		// decodeFile gives null when coverFile is missing or unreadable, so the bundled default
		// cover is used instead.
		Bitmap coverImage = BitmapFactory.decodeFile(AppPaths.coverFile);
		if (coverImage == null)
		{
			coverImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_default_cover)).getBitmap();
		}
		coverView.setBackgroundDrawable(new BitmapDrawable(coverImage));
		coverView.setOnClickListener(coverClickListener);
		// Lets both a long press and openContextMenu(coverView) show the cover source menu.
		registerForContextMenu(coverView);
		
		//显示宝宝月龄
		ageLabelView = (TextView) newPage.findViewById(R.id.time_label);
		
		return newPage;
	}

	//每次打开相册的时候刷新数据
	@SuppressWarnings("unchecked")
	private void loadAlbumPhotos()
	{
		// Counts the windows walked, so after the loop it equals the number of months since the
		// birthday, rounded up.
		int itemCount = 0;
		try
		{
			// The list is created before the birthday is parsed, so if parsing throws, the catch
			// leaves an empty list and onResume's size check still works.
			albumList = new ArrayList();
			//解析宝宝生日
			String birthday = profile.getBirthday();
			Date birthdayObj = new SimpleDateFormat("yyyyMMdd").parse(birthday);
			Calendar startCall = Calendar.getInstance();
			startCall.setTime(birthdayObj);
	
			//获取当前时间
			Calendar endCall = Calendar.getInstance();
			endCall.setTime(new Date());
	
			//按月循环，查找每个月内的相片
			int increasing = 1;
			// The windows run month by month from the birthday until the start passes now. Each
			// start is counted from the birthday, so a birthday on the 31st keeps its day after a
			// shorter month.
			while (startCall.before(endCall))
			{
				int year = startCall.get(Calendar.YEAR);
				int month = startCall.get(Calendar.MONTH) + 1;
				int day = startCall.get(Calendar.DATE);
				String startDate = year + BabyAgeFormatter.twoDigits(month) + BabyAgeFormatter.twoDigits(day);
				// The end is always birthday plus a month count, never the previous end plus one,
				// so Calendar clamping in a short month doesn't carry into later windows. The next
				// start is this end.
				startCall.setTime(birthdayObj);
				startCall.add(Calendar.MONTH, itemCount + increasing);
				year = startCall.get(Calendar.YEAR);
				month = startCall.get(Calendar.MONTH) + 1;
				day = startCall.get(Calendar.DATE);
				String endDate = year + BabyAgeFormatter.twoDigits(month) + BabyAgeFormatter.twoDigits(day);
				//把查询扔进集合里
				Baby item = createAlbumItem(startDate, endDate);
				if (item != null)
				{
					// ageCode is the zero-based month index, so the first month after birth is
					// "0".
					item.setAgeCode(itemCount + "");
					item.setStartDate(startDate);
					item.setEndDate(endDate);
					albumList.add(item);
				}
				itemCount += increasing;
			}
			albumList = reverseList(albumList);
			// itemCount minus one is the index of the current month, so five windows give "4".
			ageLabelView.setText(profile.getName() + Baby.ageLabel(itemCount - increasing + "") + "啦");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public MenuHorizontalScrollView getSlidingMenu()
	{
		return slideMenu;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Request codes: 1 is the gallery pick, 2 is the crop result, 3 is a camera photo for the
		// album, and 5 is a camera shot for the cover.
		switch (requestCode)
		{
		case 1:
			// Only a null intent is checked here, not resultCode.
			if (intent != null)
			{
				com.umeng.analytics.MobclickAgent.onEvent(this, "CHANGE_COVER", "crop");

				// The cover view's layout height becomes the crop height, so the crop matches the
				// shown area.
				int coverHeight = coverView.getLayoutParams().height;
				imageUri = intent.getData();// 相册返回的URI
				cropCover(coverHeight);
			}
			break;
		// 保存裁切的结果
		case 2:
			if (resultCode == RESULT_OK)
			{
				com.umeng.analytics.MobclickAgent.onEvent(this, "CHANGE_COVER", "save");
				Bundle bundle = intent.getExtras();
				if (bundle != null)
				{
					Bitmap bmp = (Bitmap) bundle.getParcelable("data");
					ImageUtils.saveBitmapJpeg(AppPaths.coverFile, bmp, 1);
					coverView.setBackgroundDrawable(new BitmapDrawable(bmp));
					// CoverBlurTask runs on its own thread, so this handler returns without
					// waiting for it.
					new Thread(new CoverBlurTask(this)).start();
				}
				// 删除临时的图片文件
				File file = new File(imageUri.getPath());
				if (file.exists())
				{
					file.delete();
				}
			}
			break;
		// currentFileName must already be set. The photo is saved again with a 1200 limit, and a
		// 400 copy goes to photosSmallDir. date gets yyyyMMdd and time gets HH:mm:ss.
		case 3:
			if (resultCode == RESULT_OK)
			{
				com.umeng.analytics.MobclickAgent.onEvent(this, "MAIN_CAMERA", "save");
				// The photo is decoded at a 1200 limit and written back over the original, then a
				// 400 copy goes to photosSmallDir.
				Bitmap bmp = MediaUtil.decodeSampledBitmap(AppPaths.photosDir + currentFileName, 1200);
				ImageUtils.saveBitmapJpeg(AppPaths.photosDir + currentFileName, bmp, 3);
				bmp = MediaUtil.decodeSampledBitmap(AppPaths.photosDir + currentFileName, 400);
				ImageUtils.saveBitmapJpeg(AppPaths.photosSmallDir + currentFileName, bmp, 2);
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				String dayStr = format.format(date);
				format = new SimpleDateFormat("HH:mm:ss");
				String timeStr = format.format(date);
				String day = dayStr.replaceAll(":", "");
				Photo photo = new Photo();
				photo.setDate(day);
				photo.setTime(timeStr);
				photo.setTitle(currentFileName);
				// The file name is stored as the title, which ties the record to its files.
				photoStore.insertPhoto(photo);
			}
			break;
		case 5:
			if (resultCode == RESULT_OK)
			{
				int coverHeight = coverView.getLayoutParams().height;
				//暂存的路径
				File file = new File(AppPaths.coverTempFile);
				imageUri = Uri.fromFile(file);
				cropCover(coverHeight);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		// Item 3 opens a chooser for image content, and the pick comes back as request 1.
		case 3:
			// 打开相册
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			startActivityForResult(Intent.createChooser(intent, "从手机相册中选择"), 1);
			break;
		case 4:
			currentFileName = FileNames.encode(System.currentTimeMillis() + "") + ".jpg";
			File file = new File(AppPaths.coverTempFile);
			Uri uri = Uri.fromFile(file);
			// The camera writes into coverTempFile through EXTRA_OUTPUT, and request 5 then crops
			// that file.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 5);
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * The order matters: the profile is needed by setupHeader and createCoverView, and
	 * setupSlideMenu needs the views both of them create.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		profile = ProfileStore.loadProfile(this);
		setContentView(R.layout.activity);
		com.umeng.a.b.a(this);
		photoStore = new PhotoDatabase(this, "album");
		setupHeader();
		albumPage = createCoverView();
		bindHeaderButton();
		setupSlideMenu();
		
		//微信接口初始化
		com.tencent.mm.sdk.openapi.e.a(this, "YOUR_WECHAT_APP_ID", true).a("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 上下文菜单
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("设置封面照片");
		// Ids 3 and 4 are the cases handled in onContextItemSelected.
		menu.add(0, 3, 0, "从手机相册中选择");
		menu.add(0, 4, 0, "拍一张");
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, menuGrowth, 0, profile.getName() + "的成长时光").setIcon(R.drawable.item_growth_time);
		menu.add(0, menuPickGallery, 0, "更换封面照片").setIcon(R.drawable.item_pick_gallery);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// BACK and MENU are always consumed. BACK closes an open slide menu and otherwise finishes
		// the activity.
		boolean result = true;
		//BACK关闭菜单或者退出
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (MenuHorizontalScrollView.menuOpen)
			{
				slideMenu.toggle();// 隐藏菜单
			} else
			{
				finish();
			}
		} 
		//响应MENU按键
		else if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			slideMenu.toggle();
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case menuPickGallery:
			// Shows the same cover menu as a long press on the cover.
			openContextMenu(coverView);
			break;
		case menuGrowth:
			com.umeng.analytics.MobclickAgent.onEvent(this, "TIME_SCROLL", "contextMenu click");
			startActivity(new Intent(this, TimeScrollActivity.class));
			break;
		}
		return true;
	}

	protected void onResume()
	{
		// Runs first so albumList is rebuilt before its size is checked below.
		loadAlbumPhotos();
		BitmapUtils.ensureDirectory(AppPaths.photosDir);
		BitmapUtils.ensureDirectory(AppPaths.photosSmallDir);
		if (albumList.size() == 0)
		{
			albumPage.findViewById(R.id.album_null_tip).setVisibility(View.VISIBLE);
			albumPage.findViewById(R.id.album_grid_area).setVisibility(View.GONE);
			albumPage.findViewById(R.id.main_thumb_import).setOnClickListener(growthClickListener);
		} else
		{
			albumPage.findViewById(R.id.album_null_tip).setVisibility(View.GONE);
			albumPage.findViewById(R.id.album_grid_area).setVisibility(View.VISIBLE);
			albumGrid = (AlbumGridView) (albumPage.findViewById(R.id.album_grid_view));
			// A new adapter on every resume makes the grid show the freshly loaded list.
			albumGrid.setAdapter(new AlbumAdapter(this, this));
			albumGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		}
		super.onResume();
	}
	
}
