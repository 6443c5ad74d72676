/*
 * Shows a horizontal growth timeline of photos taken since the baby's birthday. buildTimeline
 * groups the photos into stages: birth, two weeks, one month, a hundred days, then one stage per
 * month up to today. Each stage is a Cover label followed by a few photos. showNextItem consumes
 * these items one at a time, adding views to the timeline and recording the offset of each enabled
 * cover in markers. When the items run out, an end view is appended and a refresh runnable is
 * posted once at least MIN_DISPLAY_MS has passed since onCreate.
 */
package com.lannolia.babyalbum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannolia.babyalbum.beans.Album;
import com.lannolia.babyalbum.beans.Cover;
import com.lannolia.babyalbum.beans.Photo;
import com.lannolia.babyalbum.image.ImageUtils;
import com.lannolia.babyalbum.database.PhotoDatabase;
import com.lannolia.babyalbum.image.AppConfig;
import com.lannolia.babyalbum.image.AppPaths;
import com.lannolia.babyalbum.image.BabyAgeFormatter;
import com.lannolia.babyalbum.image.BitmapUtils;
import com.lannolia.babyalbum.image.ProfileStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeScrollActivity extends BabyAlbumBaseActivity {
	/**
	 * Minimum time in milliseconds that loading lasts, counted from startTime.
	 */
	private static int MIN_DISPLAY_MS = 3000;

	private static int PHOTO_MARGIN = 8;

	/**
	 * Width in pixels of every stage label column and of the end view.
	 */
	private static int ITEM_WIDTH = 230;

	Album profile;
	
	PhotoDatabase albumStore;

	LinearLayout timeline;

	TextView fromView;

	private TextView titleView;

	ImageView progressView;

	private TickRunnable loaderRunnable;

	boolean loading = true;

	private long startTime = 0;

	/**
	 * Cover and Photo objects in display order, built by buildTimeline and walked through
	 * itemIterator.
	 */
	private List items;

	private Iterator itemIterator;

	/**
	 * Maps the timeline x offset just past each enabled cover's label and divider to that cover.
	 */
	Map markers = new HashMap();

	int offset = 0;

	int pageIndex = 1;

	Handler uiHandler = new TimeScrollHandler(this);

	/**
	 * Scans from index from and takes up to randomCount photos dated on or after beginDay and
	 * before endDay. Stopping at the first later photo only works when photos are in ascending
	 * date order. If the limit is hit at indices 0 to 4, it returns 4. The next call then skips
	 * index 4 and any leftovers of this range, because they fall before its beginDay.
	 */
	private int addPhotosInRange(int randomCount, int from, Photo[] photos,
			Calendar beginDay, Calendar endDay, String caption, String subtitle) throws ParseException {
		List randomPhotos = new ArrayList();
		Calendar currentTime = Calendar.getInstance();
		int i = from;
		int count = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		for (; i < photos.length; i++) {
			Photo photo = photos[i];
			Date date = df.parse(photo.getDate());
			currentTime.setTime(date);

			if (currentTime.equals(beginDay)
					|| (currentTime.after(beginDay) && currentTime
							.before(endDay))) {
				randomPhotos.add(photo);
				count++;
				if (count >= randomCount) {
					break;
				}
			} else if (!currentTime.before(beginDay)) {
				break;
			}
		}

		// 在全部photo里扫描, 如果该月有数据的话,则展示
		if (count > 0) {
			// The title holds the long caption, the stage label the short one.
			Cover stage = new Cover();
			stage.setTitle(caption);
			stage.setEnabled(true);
			stage.setStageLabel(subtitle);
			// A stage with no photos adds no cover, so it leaves no label on the timeline.
			items.add(stage);
			items.addAll(randomPhotos);
		}
		
		return i;
	}

	/**
	 * Keeps the aspect ratio. A 1600x1200 bitmap at height 600 gets a width of 1600*600/1200 =
	 * 800, and integer division truncates any remainder.
	 */
	private int scaledWidth(int scaleHeight, Bitmap bitmap) {
		return bitmap.getWidth() * scaleHeight
				/ bitmap.getHeight();
	}

	final Bitmap loadScaledBitmap(String basePath) {
		Bitmap bitmap = BitmapUtils.loadBitmap(
				new StringBuilder().append(AppPaths.photosDir).append(basePath)
						.toString());
		// On an 800-pixel-high default screen the target height is 800 - 65 - 16 = 719, leaving
		// room for the margin above and below.
		int scaleHeight = AppConfig.defaultScreenHeight - 65;
		scaleHeight -= PHOTO_MARGIN * 2;
		return ImageUtils.scaleBitmap(bitmap,
				scaledWidth(scaleHeight, bitmap), scaleHeight);
	}

	/**
	 * Builds a column as wide as the scaled bitmap. The image is inset by PHOTO_MARGIN, with a
	 * caption bar along the bottom that stays hidden unless the photo has a non-empty caption.
	 */
	RelativeLayout createPhotoItem(Bitmap photoBitmap, final Photo photo) {
		RelativeLayout photoView = new RelativeLayout(this);
		LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(
				photoBitmap.getWidth(), LinearLayout.LayoutParams.FILL_PARENT);
		photoView.setLayoutParams(photoParams);

		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		imageViewParams.setMargins(PHOTO_MARGIN, PHOTO_MARGIN, PHOTO_MARGIN,
				PHOTO_MARGIN);
		imageView.setLayoutParams(imageViewParams);
		imageView.setImageBitmap(photoBitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		photoView.addView(imageView);

		final TextView titleBar = new TextView(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 50);
		titleParams.setMargins(PHOTO_MARGIN, 0, PHOTO_MARGIN, PHOTO_MARGIN);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(4, 0, 0, 0);
		titleBar.setLayoutParams(titleParams);
		titleBar.setBackgroundColor(0x33000000);
		titleBar.setTextColor(0xffdddddd);
		titleBar.setTextSize(16);
		titleBar.setShadowLayer(1, 2, 2, Color.BLACK);
		titleBar.setVisibility(View.GONE);
		titleBar.setOnClickListener(new CaptionEditListener(this, photo,
				titleBar));
		photoView.addView(titleBar);
		if (photo.getCaption() != null && photo.getCaption().length() > 0) {
			titleBar.setText(photo.getCaption());
			titleBar.setVisibility(View.VISIBLE);
		}

		imageView.setOnClickListener(new PhotoCaptionToggleListener(this,
				titleBar, photo));
		return photoView;
	}

	/**
	 * Ends the loading state by clearing loading, hiding the loading title, hint and progress
	 * view, filling the header and showing the touch layer that drives scrolling.
	 */
	final void showTimeline() {
		loading = false;
		titleView.setVisibility(View.GONE);
		findViewById(R.id.loading_hint).setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.baby_name);
		TextView subtitle = (TextView) findViewById(R.id.birthdate);
		title.setText(profile.getName() + "的成长时光");
		subtitle.setText("from " + profile.formatEnglishDate());

		// 滚动TouchListener
		View clickableLayer = findViewById(R.id.clickable_layer);
		Animation fadeInOut = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_out);
		clickableLayer.setAnimation(fadeInOut);
		fadeInOut.start();
		clickableLayer.setVisibility(View.VISIBLE);
		clickableLayer.setOnTouchListener(new ScrollTouchListener(this));

		fromView = (TextView) findViewById(R.id.scrolling_from);
		fromView.setVisibility(View.VISIBLE);

		ImageView blurredBackground = (ImageView) findViewById(R.id.background);
		// The background becomes a radius-20 blur of the avatar only when an avatar path is set;
		// otherwise it is left unchanged.
		if (profile.getAvatarPath() != null) {
			Bitmap sourceCover = ImageUtils.stackBlur(
					BitmapFactory.decodeFile(profile.getAvatarPath()), 20);
			blurredBackground.setImageBitmap(sourceCover);
		}
	}

	/**
	 * Returns an ITEM_WIDTH-wide column with the grey stage text centred in it, kept 20 pixels
	 * clear of each side.
	 */
	private View createLabelView(String text) {
		RelativeLayout frame = new RelativeLayout(this);

		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				ITEM_WIDTH, LinearLayout.LayoutParams.FILL_PARENT);
		frame.setLayoutParams(frameParams);

		final TextView photoText = new TextView(this);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(20, 0, 20, 0);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		photoText.setGravity(Gravity.LEFT);
		photoText.setLayoutParams(textParams);
		photoText.setTextColor(0xff9c9c9c);
		photoText.setTextSize(16);
		photoText.setText(text);

		frame.addView(photoText);
		return frame;
	}

	/**
	 * Consumes one item per call. Photos load asynchronously, while covers are added at once and
	 * then message 257 goes to uiHandler. When the items run out, the end view is added and
	 * loading finishes when showTimeline shows the timeline.
	 */
	final void showNextItem() {
		if (itemIterator.hasNext()) {
			final Object obj = itemIterator.next();
			if (obj instanceof Photo) {
				final Photo photo = (Photo) obj;
				new PhotoLoadTask(this, photo).execute(new Integer[0]);
			} else if (obj instanceof Cover) {
				// 添加标题
				Cover stage = (Cover) obj;
				timeline = (LinearLayout) (findViewById(R.id.timeline));
				timeline.addView(createLabelView(stage.getTitle()));
				timeline.addView(createDivider());
				// With a 230-pixel label and a 2-pixel divider, offset grows by 232, and markers
				// stores the new value, just past the divider.
				offset += ITEM_WIDTH + dividerWidth();

				if (stage.isEnabled()) {
					markers.put(offset, stage);
				}

				Message message = new Message();
				message.what = 257;
				uiHandler.sendMessage(message);
			}
		} else {
			timeline = (LinearLayout) findViewById(R.id.timeline);
			LinearLayout.LayoutParams addPhotoParams = new LinearLayout.LayoutParams(
					ITEM_WIDTH, LinearLayout.LayoutParams.FILL_PARENT);
			timeline.addView(createEndView(), addPhotoParams);
			long elapsed = System.currentTimeMillis() - startTime;
			// If 1200 ms have passed since startTime, the refresh waits another 1800 ms so that
			// loading lasts MIN_DISPLAY_MS in all. At 3000 ms or more it runs at once.
			long waitTime = elapsed < MIN_DISPLAY_MS ? (MIN_DISPLAY_MS - elapsed)
					: 0;
			new Handler().postDelayed(new TimeScrollRefreshRunnable(this),
					waitTime);
		}
	}

	/**
	 * Inflated without a parent, so showNextItem supplies its layout params when adding it. The
	 * text gives the baby's age from the parsed birthday to now.
	 */
	private View createEndView() {
		View endView = LayoutInflater.from(this).inflate(R.layout.scrolling_end_view, null);
		TextView view = (TextView) endView.findViewById(R.id.endViewText);
		view.setText("现在" + profile.getName() + "已经"
				+ BabyAgeFormatter.formatBabyAge(profile.parseDate(), new Date())
				+ "了, 请茁壮成长吧!");
		return endView;
	}

	final ImageView createDivider() {
		ImageView divider = new ImageView(this);
		divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth(),
				LinearLayout.LayoutParams.FILL_PARENT));
		divider.setBackgroundColor(0xffe8e8e8);
		return divider;
	}

	/**
	 * Rounds the dimension to the nearest pixel, so 1.5 becomes 2 and 1.4 becomes 1.
	 */
	final int dividerWidth() {
		return (int) (getResources().getDimension(R.dimen.divider_width) + 0.5f);
	}

	/**
	 * If anything throws, the stack trace is printed and itemIterator is not replaced, because it
	 * is assigned only as the last step.
	 */
	final void buildTimeline() {
		try {
			items = new ArrayList();
			final String baby_birth_day = this.profile.getBirthday();
			Date birthDay = new SimpleDateFormat("yyyyMMdd")
					.parse(baby_birth_day);
			Calendar babyCal = Calendar.getInstance();
			babyCal.setTime(birthDay);

			// 出生两周
			Calendar twoWeeksCal = Calendar.getInstance();
			twoWeeksCal.setTime(birthDay);
			twoWeeksCal.add(Calendar.DAY_OF_MONTH, 14);

			// 满月
			Calendar monthCal = Calendar.getInstance();
			monthCal.setTime(birthDay);
			monthCal.add(Calendar.MONTH, 1);

			// 满月30天
			Calendar monthCal30 = Calendar.getInstance();
			// Counts 30 days from the one-month mark, not from birth. Photos dated after this
			// range and before the hundredth day fall in no stage and are skipped.
			monthCal30.setTime(monthCal.getTime());
			monthCal30.add(Calendar.DAY_OF_MONTH, 30);

			// 百天
			Calendar hundredCal = Calendar.getInstance();
			hundredCal.setTime(birthDay);
			hundredCal.add(Calendar.DAY_OF_MONTH, 100);

			// 100天后, 开始每个月
			Calendar afterHundredBeginMonthCal = Calendar.getInstance();
			afterHundredBeginMonthCal.setTime(birthDay);
			// Four months after birth ends the hundred-day stage and starts the monthly stages.
			afterHundredBeginMonthCal.add(Calendar.MONTH, 4);
			
			// Rebuilds the birthday as year, month+1 and day through twoDigits, and uses it as the
			// lower bound passed to getPhotosSince.
			String date = (new StringBuilder()).append(
					babyCal.get(Calendar.YEAR)).append(
					BabyAgeFormatter.twoDigits((babyCal.get(Calendar.MONTH) + 1)))
					.append(
							BabyAgeFormatter.twoDigits(babyCal.get(Calendar.DAY_OF_MONTH)))
					.toString();
			Photo[] photos = albumStore.getPhotosSince(date);

			// i carries the scan position from stage to stage, so each stage resumes where the
			// previous one stopped.
			int i = 0;
			
			// 出生那天
			i = addPhotosInRange(
					randomCount(),
					i,
					photos,
					babyCal,
					twoWeeksCal,
					"经历了艰辛的怀胎十月, 这个时刻终于来临了, 你现在看到了你的小人儿, 那个在你的子宫里和你朝夕相处了280天的小生命",
					"出生");
			
			// 出生两周
			i = addPhotosInRange(
					randomCount(),
					i,
					photos,
					twoWeeksCal,
					monthCal,
					"两周了, 现在宝宝已经能够和你对视, 当他注视你时, 你应该也很专注地看着他, 给他一个微笑",
					"两周");

			// 满月
			String storyTime = this.profile.getName() + "满月啦, "
					+ "宝宝开始会认得你的脸和声音了, 会很专注地凝视你, 高兴时还会冲你莞尔一笑";
			i = addPhotosInRange(randomCount(), i, photos, monthCal, monthCal30, storyTime, "满月");

			// 百天
			i = addPhotosInRange(
					randomCount(),
					i,
					photos,
					hundredCal,
					afterHundredBeginMonthCal,
					"恭喜你, 你的宝宝百天了! 一百天以后的宝宝到了非常招人喜爱的月龄, 醒来以后他总是在不停地动, " +
					"你会感到宝宝像个小运动员",
					"百天");

			// 百天之后, 每月一段
			String photoDesc = null;
			Calendar rangeStartCal = afterHundredBeginMonthCal;
			Calendar rangeEndCal = Calendar.getInstance();
			rangeEndCal.setTime(new Date());
			int monthNumber = 4;
			// Adds one stage per month while its start is before now. For a baby 12 months and 5
			// days old, months 4 through 12 each get a stage, and the last range ends 13 months
			// after birth.
			while (rangeStartCal.before(rangeEndCal)) {
				Calendar futureDate = Calendar.getInstance();
				futureDate.setTime(birthDay);
				// Each end is birth plus monthNumber+1 months, counted from the birthday, so
				// day-of-month clamping in short months does not build up from stage to stage.
				futureDate.add(Calendar.MONTH, monthNumber + 1);

				photoDesc = profile.getName() + (monthNumber) + "个月啦, ";

				if (BabyMonthTips.monthTips.get(monthNumber) != null)
					photoDesc += BabyMonthTips.monthTips.get(monthNumber);

				i = addPhotosInRange(randomCount(), i, photos,
						rangeStartCal, futureDate, photoDesc,
						"" + (monthNumber) + "个月");

				rangeStartCal = futureDate;
				monthNumber++;
			}
			
			itemIterator = items.iterator();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 每段随机取5到7张
	private int randomCount() {
		// Math.random()*-2 + 7 lies in (5, 7], so rint gives 5, 6 or 7. For example, 0.3 gives
		// 6.4, which rounds to 6.
		return (int) Math.rint(Math.random() * -2 + 7);
	}

	private void initViews() {
		loaderRunnable = new TickRunnable(this);
		Thread tickThread = new Thread(loaderRunnable);
		tickThread.start();

		// Close Button
		findViewById(R.id.close_button).setOnClickListener(
				new CloseClickListener(this));
		
		titleView = (TextView) findViewById(R.id.choose_title);
		titleView.setText(profile.getName() + "的成长时光");

		Bitmap bitmap = loadBackground();
		View vbg = findViewById(R.id.background_layer);
		vbg.setBackgroundDrawable(new BitmapDrawable(bitmap));

		progressView = (ImageView) findViewById(R.id.list_loading);
	}

	/**
	 * Reuses the cached blur file when it decodes. Otherwise it blurs the bundled default
	 * background with radius 8 and saves the result to that path, so later launches load it
	 * directly.
	 */
	private Bitmap loadBackground() {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inDither = false;
		// 加载模糊图片
		Bitmap bitmap = BitmapFactory.decodeFile(AppPaths.coverBlurFile, op);
		// 初始化模糊图片
		if (bitmap == null) {
			Drawable coverDrawable = this.getResources().getDrawable(
					R.drawable.default_bg);
			Bitmap b = ((BitmapDrawable) coverDrawable).getBitmap();
			bitmap = ImageUtils.stackBlur(b, 8);
			ImageUtils.saveBitmapJpeg(AppPaths.coverBlurFile, bitmap, 1);
		}
		return bitmap;
	}

	/**
	 * startTime is taken after initViews, so the minimum display time in showNextItem counts from
	 * this point. The date check runs on its own thread.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrolling);

		profile = ProfileStore.loadProfile(this);
		albumStore = new PhotoDatabase(this, "album");

		initViews();

		startTime = System.currentTimeMillis();

		new Thread(new DateCheckRunnable(this)).start();
	}
}
