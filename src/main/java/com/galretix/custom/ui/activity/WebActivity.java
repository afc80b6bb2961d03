/*
 * Hosts a page in a WebView with a JavaScript interface and an optional panel listing shops.
 * initView picks the address from the launching Intent, sets up link handling and the image
 * chooser, and loads the page. setBackStr, setShowShare, reload and the handler are public so
 * other code can steer the activity. Back either runs a script set by setBackStr or steps back
 * through the WebView history. onActivityResult passes codes 30001–30020 back through jsApi and
 * hands picked or photographed images to whichever WebView upload callback is pending, while the
 * shop list is requested through requestMap and arrives in response.
 */
package com.galretix.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.model.ShopParam;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.adapter.WebShopAdapter;
import com.galretix.custom.ui.view.PrograssWebView;
import com.galretix.custom.util.AnimUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsApi;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    /**
     * Default local page, kept when the Intent has no "params" extra; link handling later compares
     * hosts against whatever value initView leaves here.
     */
    String url = "file:///android_asset/web/index.html";
    @Bind(R.id.web)
    PrograssWebView webView;
    private WebSettings webSettings;
    String shareJson;
    /**
     * Script that replaces a Back step while isNativeBack is false; it is set only through
     * setBackStr.
     */
    private String evalStrJs;

    @Bind(R.id.shop_list_lin)
    LinearLayout mLin;
    @Bind(R.id.web_list)
    ListView mListView;
    @Bind(R.id.shop_list_tag)
    ImageView mTag;
    @Bind(R.id.shop_list_bg)
    View mBg;
    JsApi jsApi;

    /**
     * Whether the shop list is open; click() flips it and derives the arrow, list and backdrop
     * state from it.
     */
    public boolean isShowShop;
    private String shopIds;
    /**
     * Last parsed shop list: null until the first response, and empty if that response was empty.
     */
    List<ShopParam> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web);
        ButterKnife.bind(this);
        setTitle("");
        initView();
        loadLocation();
    }

    void initView() {
        String params = getIntent().getStringExtra("params");
        shopIds = getIntent().getStringExtra("shopIds");
        // An empty or missing "params" extra keeps the default page; the double quotes stripped
        // next let a value passed with surrounding quotes still parse as a URL.
        url = TextUtils.isEmpty(params) ? url : params;
        url = url.replace("\"", "");
        // Local pages, and addresses starting with WEB_FILE_BASE, get no native title bar. For
        // these, a non-empty "params1" becomes a distance query unless shop ids were given: a
        // "params1" of 5 gives url + "?distance=5".
        if (!url.startsWith("http") || url.startsWith(Constants.WEB_FILE_BASE)) {
            hideTitleView();
            if (!TextUtils.isEmpty(getIntent().getStringExtra("params1")) && TextUtils.isEmpty(shopIds)) {
                url = url + "?distance=" + getIntent().getStringExtra("params1");
            }
        }
        mLin.setVisibility(View.GONE);
        // The shop panel stays hidden unless shop ids came in; then it is shown and the list is
        // requested at once, before the first tap.
        if (!TextUtils.isEmpty(shopIds)) {
            mLin.setVisibility(View.VISIBLE);
            requestList(shopIds);
        }
        LogUtils.e("url", "网页链接" + url);
        webView.setwebviewTitle(title);
        jsApi = new JsApi(this);
        webView.getWebView().setJavascriptInterface(jsApi);
        webView.getWebView().clearCache(true);
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is consumed, since true is returned on every path, so the WebView
                // never navigates by itself. Addresses containing "intent:", and ones that are
                // neither http nor file, are dropped with no action.
                if (!url.contains("intent:")) {
                    Log.e("URL", url);
                    String host = Uri.parse(url).getHost();
                    // Hosts are compared with the address this activity started with, not the page
                    // now shown, and with the host of WEB_ROOT; a match on either keeps the link
                    // inside the WebView.
                    if (url.startsWith("http") && !TextUtils.equals(host, Uri.parse(WebActivity.this.url).getHost())
                            && !TextUtils.equals(host, Uri.parse(Constants.WEB_ROOT).getHost())) {
                        // a page of another site opens in the browser, out of reach of the bridge
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else if (url.startsWith("http")||url.startsWith("file:")){
                        view.loadUrl(url);
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // PQChromeClient supplies the image chooser for file inputs on the page.
        webView.getWebView().setWebChromeClient(new PQChromeClient());
        webView.getWebView().loadUrl(url);
    }


    private String mCameraPhotoPath;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;

    /*----------------------------------------------------回调JS--------------------------------------------------------------*/
    public void setBackStr(boolean is, String str) {
        // With is false, the next Back press runs str as script instead of going back; passing
        // true restores the normal Back handling.
        isNativeBack = is;
        evalStrJs = str;
    }

    @OnClick({R.id.shop_list_click, R.id.shop_list_bg})
    void click() {
        // Each call toggles the panel. The arrow gets 0 and 180 in one order when opening and
        // reversed when closing, with 300. If no shops are loaded yet, the request is sent again.
        isShowShop = !isShowShop;
        new AnimUtil().rotate(mTag, isShowShop ? 0 : 180, !isShowShop ? 0 : 180, 300);
        mListView.setVisibility(isShowShop ? View.VISIBLE : View.GONE);
        mBg.setVisibility(!isShowShop ? View.GONE : View.VISIBLE);
        if (list == null || list.size() == 0)
            requestList(shopIds);
    }

    void requestList(String shopIds) {
        // The ids go to the server unchanged as a single "shopIds" value, and the answer comes
        // back through response.
        Map<String, Object> map = new HashMap<>();
        map.put("shopIds", shopIds);
        requestMap(false, Constants.WEB_SHOPS_LIST, "shopList", map);
    }

    @Override
    public void response(String result, String msg, String tag) {
        // The tag is not checked, so every response is read as a shop list. An empty result
        // becomes "[]" and so an empty list, and a new adapter replaces the old one each time.
        list = GsonUtils.fromJson(TextUtils.isEmpty(result) ? "[]" : result, new TypeToken<List<ShopParam>>() {
        }.getType());
        mListView.setAdapter(new WebShopAdapter(context, list));
    }

    /*----------------------------------------------------js返回事件--------------------------------------------------------------*/
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are handled on the thread that built the activity, so other threads can ask
            // for close, back or reload through this handler; unknown codes are ignored.
            if (msg.what == Constants.CLOSE_WEB) {
                onBackPressed();
            } else if (msg.what == Constants.BACK_WEB) {
                goBack();
            } else if (msg.what == Constants.RELOAD_WEB) {
                webView.getWebView().reload();
            }
        }
    };

    void goBack() {
        // Without history, back leaves the activity rather than doing nothing.
        if (webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            onBackPressed();
        }
    }

    public void reload() {
        // The reload waits 300 ms and then goes through RELOAD_WEB, so it runs on the handler's
        // thread even when reload() is called from another thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(Constants.RELOAD_WEB);
            }
        }, 300);
    }

    public void setShowShare(String json) {
        // Only non-empty JSON puts the share label on the title bar, yet the value is stored
        // either way, so an empty one turns rightNavClick into a no-op.
        if (!TextUtils.isEmpty(json))
            set_Tvright("分享");
        shareJson = json;
    }

    /**
     * True by default, so Back walks the WebView history; setBackStr can turn it off, and codes
     * 30001–30020 in onActivityResult turn it back on.
     */
    public boolean isNativeBack = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of Back is handled. With isNativeBack false the stored script
        // runs and the key is consumed. Otherwise the WebView goes back if it can, and only with
        // no history does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isNativeBack) {
                webView.getWebView().loadUrl("javascript:" + evalStrJs);
                return true;
            } else {
                if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void rightNavClick() {
        // Nothing happens until setShowShare has stored non-empty JSON; that JSON then goes with
        // code 20007 to ActivityToActivity.toActivity.
        if (!TextUtils.isEmpty(shareJson))
            ActivityToActivity.toActivity(context, 20007, shareJson);
    }

    PrograssWebView.webviewTitle title = new PrograssWebView.webviewTitle() {
        @Override
        public void back(String title) {
            // Gets the page title; the title view is stretched to the device width and
            // left-aligned with 60 dp of left padding.
            tv_title.setText(title);
            DisplayUtil.setViewSize(context, tv_title, DeviceInfoUtil.getWidth(context), 0);
            // LEFT and CENTER_VERTICAL occupy separate flag bits, so adding them gives the same
            // value as OR-ing them.
            tv_title.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            tv_title.setPadding(DisplayUtil.dip2px(context, 60), 0, 0, 0);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static final int FILECHOOSER_RESULTCODE = 1;

    public class PQChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Only one chooser callback is kept: one still waiting is answered with null, which
            // tells its page nothing was picked, before the new one is stored.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is offered only if some app handles image capture and a target file could
            // be made; if file creation fails, takePictureIntent becomes null and only the gallery
            // is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    Log.e(TAG, "Unable to create Image File", ex);
                }
                if (photoFile != null) {
                    // The path keeps a "file:" prefix so onActivityResult can parse it straight
                    // into a Uri when the camera returns no Intent.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }
            // The gallery picker is the chooser's main choice and the camera, when present, an
            // extra entry; the answer comes back to onActivityResult under
            // INPUT_FILE_REQUEST_CODE.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "拍照或选择相册");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true means the callback will be answered later, from onActivityResult.
            return true;
        }

        /**
         * Form with a single-Uri callback. It offers the camera and the gallery without checking
         * for a camera app, and acceptType is not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    , "AndroidExampleFolder");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // The capture file is named from the current time in milliseconds and kept in
            // mCapturedImageURI, because the camera may return no Intent that gives the photo's
            // location.
            File file = new File(imageStorageDir + File.separator + "IMG_"
                    + String.valueOf(System.currentTimeMillis()) + ".jpg");
            Log.d("File", "File: " + file);
            mCapturedImageURI = Uri.fromFile(file);
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = Intent.createChooser(i, "拍照或选择相册");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            // FILECHOOSER_RESULTCODE and INPUT_FILE_REQUEST_CODE are both 1, so onActivityResult
            // separates the two paths by API level, not by request code.
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        /**
         * The one- and three-argument forms both pass through to the two-argument form, and the
         * capture argument is not used.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }
    }

    private File createImageFile() throws IOException {
        // The prefix is JPEG_, the local time as yyyyMMdd_HHmmss and an underscore. createTempFile
        // appends its own unique part and .jpg, so two calls in the same second get different
        // files. It throws IOException if the Pictures directory cannot be written.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private Uri mCapturedImageURI = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For codes 30001–30020, Back returns to normal handling. The "result" extra goes to
        // jsApi.setHandler, or an empty string if the screen was cancelled or sent no Intent.
        if (requestCode >= 30001 && requestCode <= 30020) {
            isNativeBack = true;
            // 设置返回内容
            String result = "";
            if (resultCode == RESULT_OK && intent != null) {
                result = intent.getStringExtra("result");
            }
            jsApi.setHandler(result);
        } else {
            // After code 20001 the page is reloaded only if the user is now logged in.
            if (requestCode == 20001 && UserInfo.getUserInfo(context).isLogin) {
                webView.getWebView().reload();
                LogUtils.e("网页", "刷新");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // for 5.0+
                // On 5.0 and later only a chooser answer with a pending callback is handled here;
                // anything else goes to the base class.
                if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }
                Uri[] results = null;
                // Results stay null on cancel. With RESULT_OK and no Intent, the stored camera
                // path is used. With an Intent, its data string is used, and without one the
                // result stays null.
                if (resultCode == RESULT_OK) {
                    if (null == intent) {
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // The callback is answered once and then cleared, so the next file input starts a
                // fresh chooser.
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;

            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // On 4.4 and earlier the same rules apply to the single-Uri callback, with
                // mCapturedImageURI standing in when the camera returns no Intent.
                if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
                    if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
                        Uri result = null;
                        try {
                            if (resultCode != RESULT_OK) {
                                result = null;
                            } else {
                                // retrieve from the private variable if the intent is null
                                result = intent == null ? mCapturedImageURI : intent.getData();
                            }
                        } catch (Exception e) {
                            // An error while reading the result is shown as a toast, and result
                            // then stays null for the callback.
                            Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                        }
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
    }

    private void loadLocation() {
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation loc, String errorInfo) {
                // Coordinates are written only when the lookup reports no error, so otherwise the
                // last values in Constants.Location stay; the lat/lng pair and the nowLat/nowLng
                // pair get the same reading.
                if (TextUtils.isEmpty(errorInfo)) {
                    Constants.Location.lat = loc.getLatitude();
                    Constants.Location.lng = loc.getLongitude();
                    Constants.Location.nowLat = loc.getLatitude();
                    Constants.Location.nowLng = loc.getLongitude();
                }
            }
        });
    }
}
