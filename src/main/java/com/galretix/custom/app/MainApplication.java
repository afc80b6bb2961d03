/*
 * Sets up the process-wide state the app needs: React Native, shared preferences, push, Universal
 * Image Loader, social sharing and crash capture. It also exposes static factories for image
 * display options. The React host loads the JS bundle from a downloaded file in the app's files
 * folder when one exists, and otherwise uses the default. A listener registered in onCreate stores
 * the ReactContext once React finishes initializing, so getReactContext returns null until then.
 * MultiDex is installed in attachBaseContext, which runs before onCreate, so the setup in onCreate
 * can reach classes in secondary dex files.
 */
package com.galretix.custom.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.galretix.custom.R;
import com.galretix.custom.js.AnExampleReactPackage;
import com.galretix.custom.receiver.PushHelperUtil;
import com.galretix.custom.util.CircleBitmapDisplayer;
import com.galretix.custom.util.CrashHandler;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义进程管理类
 */
public class MainApplication extends MyApplication implements
		ReactApplication {

	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the application has
	 * been created.
	 */
	private static MainApplication baseApp;
	// 我的当前位置经纬度（默认值）
	public static double lng = 121.4362904843;
	/**
	 * Default coordinates; UtilModule.getLocation compares the current latitude against this value
	 * to tell that no real fix has arrived yet.
	 */
	public static double lat = 31.1946673047;
	//是否能更新Web
	public static int isUpdateWeb = 0;
	// kept in the app's own files folder, where no other app can write
	public static final String JS_BUNDLE_LOCAL_PATH="patches"+File.separator+"index.android.bundle";

	/**
	 * Stays null until onReactContextInitialized fires, so callers of getReactContext must handle
	 * null.
	 */
	private ReactContext mReactContext;
	private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
			@Override
			public boolean getUseDeveloperSupport() {
				// With developer support off, the bundle comes from getJSBundleFile or the
				// packaged assets rather than a development server.
				return false;
			}

			@Override
			protected List<ReactPackage> getPackages() {
				// The native modules that JS can reach come only from these two packages.
				return Arrays.<ReactPackage>asList(
						new MainReactPackage(),
						new AnExampleReactPackage());
			}

			 @Override
			 protected String getJSBundleFile() {
			 
			 // Resolves to <filesDir>/patches/index.android.bundle.
			 File bundleFile = new File(getFilesDir(), JS_BUNDLE_LOCAL_PATH);
			 String path = null;
			 // A downloaded bundle takes precedence; when it is absent, the host's default leads
			 // React Native to the bundle packaged in the app's assets.
			 if (bundleFile != null && bundleFile.exists()) {
			 Log.e("getJSBundleFile", "没有新的JSBundleFile");
			 path=bundleFile.getPath();
			 } else {
			 Log.e("getJSBundleFile", "正在加载默认的JS代码");
			 path=super.getJSBundleFile();
			 }
			 return path;
			 }
		};

		private final ReactInstanceManager.ReactInstanceEventListener mReactInstanceEventListener=new ReactInstanceManager.ReactInstanceEventListener() {
			@Override
			public void onReactContextInitialized(ReactContext context) {
				mReactContext = context;
			}
		};

		@Override
		public ReactNativeHost getReactNativeHost() {
			return mReactNativeHost;
		}

	@Override
	public void onCreate() {
		super.onCreate();
			// SoLoader must be initialized before the React instance manager is created, and the
			// next call creates it.
			SoLoader.init(this, /* native exopackage */ false);
			registerReactInstanceEventListener();

		baseApp = this;
		SharedPreferencesUtil.initInstance(this);
		PushHelperUtil.init(this);
		//初始化UIL
		this.initImageLoader(getApplicationContext());
		UMShareAPI.get(this);
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		/**
		 * 异常日志搜集
		 */
		expro();

	}

	/**
	 * 添加App异常日志捕获模块
	 */
	void expro() {
		// The crash handler is initialized only after the other setup in onCreate has finished.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The secondary dex files must be installed here, before onCreate, so the classes used in
		// onCreate can be loaded.
		MultiDex.install(this);
	}

	private void registerReactInstanceEventListener() {
		mReactNativeHost.getReactInstanceManager().addReactInstanceEventListener(mReactInstanceEventListener);
	}
	public ReactContext getReactContext() {
		return mReactContext;
	}
	public static MainApplication getInstance() {
		return baseApp;
	}


	private void initImageLoader(Context context){

		// Builds a path such as <external storage>/Beidou/Images/Cache/ on shared external
		// storage.
		String path = Environment.getExternalStorageDirectory() + "/"
				+"Beidou"+"/" + "Images" + "/" + "Cache" + "/";
		File cacheDir = new File(path);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		try {
			// 50 * 1024 * 1024 = 52,428,800 bytes. On IOException the trace is printed and the
			// builder continues without this custom disk cache.
			config.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));// 设置自定义缓存路径
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Thread.NORM_PRIORITY - 2 = 3, so loader threads run below normal priority.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		// The file-name generator and size given here matter only when no disk cache was set
		// above, for example after the IOException.
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO loads the most recently requested images first, such as the rows just scrolled into
		// view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * An errorImg of 0 falls back to R.drawable.ic_empty, which is then used for the loading,
	 * empty-URI and failure images alike; RGB_565 stores 2 bytes per pixel instead of 4.
	 */
	public static DisplayImageOptions getImageOptions(int errorImg) {

		if (errorImg == 0) {
			errorImg = R.drawable.ic_empty;
		}

		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showImageOnLoading(errorImg)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(errorImg)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(errorImg)

				.cacheInMemory(true)//开启内存缓存
				.cacheOnDisk(true)//开启磁盘缓存
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return options;
	}

	public static DisplayImageOptions getDisplayImageOptions(int errorIcon,
			boolean cornerRound){
		DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
		
		// Only a positive resource id sets the placeholders; 0 or a negative value leaves all
		// three unset.
		if (errorIcon>0) {
			builder.showImageOnLoading(errorIcon);
			builder.showImageOnFail(errorIcon);
			builder.showImageForEmptyUri(errorIcon);
		}
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.resetViewBeforeLoading(true);
		if (cornerRound) {
			// The corner radius is fixed at 10 pixels whenever cornerRound is true.
			builder.displayer(new RoundedBitmapDisplayer(10));
		}
		
		return builder.build();
	}
	
	/**
	 * Unlike the two-argument overload, the int here is the corner radius in pixels and no
	 * placeholder images are set.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int cornerRound){
		DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
		
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.resetViewBeforeLoading(true);
		builder.displayer(new RoundedBitmapDisplayer(cornerRound));
		
		return builder.build();
	}
	
	/**
	 * Each placeholder is set only when its id is positive. EXACTLY scaling decodes the image to
	 * the target size, and resetViewBeforeLoading(false) keeps the view's previous image visible
	 * while the new one loads.
	 */
	public static DisplayImageOptions getCircleDisplayImageOptions(int loadResid,int loadFailResId,int loadEmptyResid,boolean isCircle){
		DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
		
        if(loadResid>0){
        	builder.showImageOnLoading(loadResid);
        }
        if(loadFailResId>0){
        	builder.showImageOnFail(loadFailResId);
        }
        if(loadEmptyResid>0){
        	builder.showImageForEmptyUri(loadEmptyResid);
        }
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(false);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        
        if (isCircle) {
        	builder.displayer(new CircleBitmapDisplayer());
		}
		return builder.build();
	}
}
