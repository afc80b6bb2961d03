/*
 * Sets up process-wide state at app start: it initializes shared preferences, then configures the
 * global ImageLoader with a 50 MB disk cache, then publishes itself as the static instance. The
 * static factories build DisplayImageOptions for the placeholder and shape styles callers ask for,
 * and every one of them caches both in memory and on disk. The public static fields hold mutable
 * location and UI values that any component can read or overwrite.
 */
package com.galretix.custom.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.galretix.custom.R;
import com.galretix.custom.util.CircleBitmapDisplayer;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
	/**
	 * Global mutable strings, empty until some caller assigns them.
	 */
	public static String tvLocation = "";
	public static String regionId = "";

	public static int foodorderPosition = 2;// 菜系位置
	public static int isUpdateWeb = 0; // 外链页面是否刷新
	public static double lng = 121.4362904843, lat = 31.1946673047; // 默认上海
	/**
	 * Assigned only at the end of onCreate, so getInstance returns null until then.
	 */
	private static MyApplication baseApp;
	public static int titleBackgroundColor = R.color.color_title_bg;

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
		super.onCreate();        
		// Runs first, before the image loader is configured and before getInstance becomes
		// non-null.
		SharedPreferencesUtil.initInstance(this); // 初始化SP
		this.initImageLoader(getApplicationContext()); // 初始化图片加载器
		baseApp = this;
	}

	// 初始化图片加载器
	private void initImageLoader(Context context) {
		// 设置缓存路径
		String imageDir = Environment.getExternalStorageDirectory()
				+ "/Beidou/Images/Cache/";
		// The cache path lies under external storage; if LruDiskCache cannot open it, the
		// IOException below is swallowed and the loader keeps its default disk cache.
		File cacheDir = new File(imageDir);
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		try {
			// 50 * 1024 * 1024 = 52,428,800 bytes; files are named by the MD5 of their URI and
			// evicted least-recently-used once that limit is passed.
			config.diskCache(new LruDiskCache(cacheDir,
					new Md5FileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
			// 使用默认磁盘缓存(受下方大小限制)
		}
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads
		// such as the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps at most one decoded size per image URI in the memory cache.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO starts the newest request first, so views that just scrolled into sight load before
		// older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); // Remove for release app
		// Must happen before any image is displayed; doing it in onCreate makes it precede every
		// activity.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 获取ImageLoade配置类
	 */
	public static DisplayImageOptions getImageOptions(int resId) {
		// A zero id means no placeholder was given, so ic_empty is used for loading, empty URI and
		// failure alike.
		if (resId == 0) {
			resId = R.drawable.ic_empty;
		}
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory but
		// dropping alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId).showImageForEmptyUri(resId)
				.showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * 获取图片展示ImageLoade配置类
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultRes,
			boolean isRound) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		// An id of 0 or below leaves all three placeholders unset, so the view shows nothing while
		// loading or on failure.
		if (defaultRes > 0) {
			builder.showImageOnLoading(defaultRes);
			builder.showImageOnFail(defaultRes);
			builder.showImageForEmptyUri(defaultRes);
		}
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		// Clears the target view first, so a recycled list item never briefly shows its previous
		// image.
		builder.resetViewBeforeLoading(true);

		// Rounds the corners with a radius of 10 pixels; otherwise the default displayer is used.
		if (isRound)
			builder.displayer(new RoundedBitmapDisplayer(10));

		return builder.build();
	}

	/**
	 * 获取圆形图片Option
	 * 
	 * @param defaultRes
	 *            加载中显示的图片
	 * @param failRes
	 *            加载失败显示的图片
	 * @param emptyUrlRes
	 *            地址为空时显示的图片
	 * @param isCircle
	 *            是否显示为圆形
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions getCircleDisplayImageOptions(
			int defaultRes, int failRes, int emptyUrlRes, boolean isCircle) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Each placeholder is set only when its own id is positive, so callers pass 0 to skip any
		// one of them.
		if (defaultRes > 0)
			builder.showImageOnLoading(defaultRes);
		if (failRes > 0)
			builder.showImageOnFail(failRes);
		if (emptyUrlRes > 0)
			builder.showImageForEmptyUri(emptyUrlRes);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// Unlike getDisplayImageOptions, the previous image stays in the view until the new one
		// arrives.
		builder.resetViewBeforeLoading(false);
		// EXACTLY scales the decoded image down to the target view's size.
		builder.imageScaleType(ImageScaleType.EXACTLY);
		if (isCircle) {
			CircleBitmapDisplayer circle = new CircleBitmapDisplayer();
			builder.displayer(circle);
		}
		return builder.build();
	}

	public static MyApplication getInstance() {
		return baseApp;
	}
}
