/*
 * Shows an update prompt, downloads the new APK through DownLoadManager into the external Download
 * folder, reports percent progress in the title and a progress bar, and then offers to install the
 * file. showDialog keeps one static instance and builds a new one only when none is showing. The
 * sure button is driven by isUpdate and isStall: it starts a download, shows a toast that one is
 * running, or installs the finished file. checkStatus(boolean) turns the button into install or
 * retry when the download ends, and dismiss ends the app when the host is HomeActivity.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.model.VersionModel;
import com.galretix.custom.ui.activity.HomeActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.net.DownLoadManager;

import java.io.File;

/**
 * 更新弹窗
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {
    private static AppUpdateDialog appUpdateDialog;
    Activity context;
    String name, url;
    DownloadManager downloadManager;
    long downloadId;
    SpecialButton sure;
    TextView title, content;
    ProgressBar pb;
    boolean isStall;
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    DownloadStatusObserver observer;
    /**
     * Denominator for the title percentage; only the observer changes it, so it stays 100 while
     * progress comes from the DownLoadManager callback.
     */
    public int totalSize = 100;
    public int currentSize;
    //下载路径
    String pathApk;
    //避免重复提交
    private boolean isUpdate = false;

    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        title = findViewById(R.id.dau_title);
        // Passes two thirds of the screen width, for example 1080 * 2 / 3 = 720 pixels;
        // multiplying first keeps integer division from losing precision.
        DisplayUtil.setViewSize(context, title, DeviceInfoUtil.getWidth(context)* 2/3, 0);
        content = findViewById(R.id.dau_content);
        pb = findViewById(R.id.dau_pb);
        sure = findViewById(R.id.btn_sure);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        content.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the bar's space, so swapping the content and the bar
        // does not resize the dialog.
        pb.setVisibility(View.INVISIBLE);

        pathApk = Environment.getExternalStorageDirectory() + "/Download/" + name;
        File file = new File(pathApk);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                isUpdate = false;
                dismiss();
                break;
            case R.id.btn_sure:
                // Example: the first tap starts the download and sets isUpdate; a tap while it
                // runs finds isStall false and only shows a toast; after checkStatus(true) both
                // flags are true, so a tap calls update, which installs the saved file.
                if (downloadId == 0 && !isUpdate) {
                    isUpdate = true;
                    content.setVisibility(View.INVISIBLE);
                    pb.setVisibility(View.VISIBLE);
                    pb.setMax(100);
                    pb.setProgress(1);
                    update(url);
                } else {
                    if (isStall) {
                        update(url);
                    } else {
                        MyToast.showToast(context, "正在更新中。。。");
                    }
                }
                break;
        }
    }

    //获取更新的dialog
    public static void showDialog(Activity context, VersionModel mVersionModel) {
        if (appUpdateDialog == null || !appUpdateDialog.isShowing()) {
            appUpdateDialog = new AppUpdateDialog(context);
            appUpdateDialog.setCanceledOnTouchOutside(false);
            // show runs onCreate on the first display, and onCreate assigns content, so setText
            // has to come after show.
            appUpdateDialog.show();
            appUpdateDialog.url = mVersionModel.getDownload();
            appUpdateDialog.name = "bd_life_.apk";
            appUpdateDialog.content.setText(mVersionModel.getContent());
        }
    }

    public AppUpdateDialog(@NonNull Activity context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public void update(String url) {


        pathApk = Environment.getExternalStorageDirectory() + "/Download/" + name;
        String pathApks = Environment.getExternalStorageDirectory() + "/Download";

        Log.e("pathApk", pathApk);

        //在更新之前，先判断一下之期望更新的APK是否已经下好还在本地，如果是，直接安装，如果不是，清除存储空间
        if (CommonUtil.getApkFileInfo(context, pathApk)) { //本地校验apk
            if (isStall) {
                CommonUtil.installAPK(context, pathApk);
                return;
            } else {
                File file = new File(pathApk);
                if (file.exists()) {
                    file.delete();
                }
            }
        } else {
            File file = new File(pathApk);
            if (file.exists()) {
                file.delete();
            }
        }

        // The callback gets a negative value on failure and otherwise a progress value up to 100;
        // a repeat of the last value is ignored, and 100 marks completion. With the name
        // bd_life_.apk set by showDialog, the target is the same file as pathApk.
        new DownLoadManager(num -> {
            if (num < 0) {
                checkStatus(false);
            } else if (currentSize != num) {
                pb.setMax(100);
                pb.setProgress(num);
                currentSize = num;

                settitle();

                if (num == 100) {
                    // Completion only switches the button to install; the install waits for the
                    // next tap.
                    checkStatus(true);
                }
            }
        }, url, pathApks, pathApks + "/" + "bd_life_" + ".apk");

    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    MyToast.showToast(context, "下载暂停，请检查网络链接");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.e("checkStatus", "下载完成");

                    CommonUtil.installAPK(context, pathApk);

                    isStall = true;
                    sure.setText("点击安装");
                    content.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    break;
                case DownloadManager.STATUS_FAILED:
                case DownloadManager.ERROR_FILE_ERROR:
                    sure.setText("再次下载");
                    if (status == DownloadManager.ERROR_FILE_ERROR || status == DownloadManager.STATUS_FAILED) {
                        MyToast.showToast(context, "请重新下载");
                    }
                    content.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.INVISIBLE);
                    downloadId = 0;
                    break;
            }
        }
    }

    //app更新结果
    void checkStatus(boolean isOk) {
        isStall = isOk;
        // after a failed download the button starts it again
        isUpdate = isOk;
        sure.setText(isOk ? "点击安装" : "再次下载");
        content.setVisibility(View.VISIBLE);
        pb.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the downloaded bytes, the total bytes and a third slot left at 0; the first two stay
     * -1 when the query finds no row.
     */
    public int[] getBytesAndStatus() {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.e("AppUpdateDialog", "正在下载" + currentSize + "/" + totalSize);

            } else if (msg.what == 2) {
                Log.e("AppUpdateDialog", "下载完成" + currentSize + "/" + totalSize);
            }
            // Both message kinds end the same way: the bar and the title are redrawn from the
            // sizes that the observer stored.
            pb.setMax(totalSize);
            pb.setProgress(currentSize);
            settitle();
        }
    };

    class DownloadStatusObserver extends ContentObserver {

        public DownloadStatusObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            int[] bytesAndStatus = getBytesAndStatus();
            int currentSize = bytesAndStatus[0];
            int totalSize = bytesAndStatus[1];
            // Reports only when both sizes are positive, so rows without a known total never reach
            // the bar; equal sizes send message 2, otherwise message 1.
            if (currentSize > 0 && totalSize > 0) {
                Message msg = new Message();
                if (currentSize == totalSize) {
                    msg.what = 2;
                } else {
                    msg.what = 1;
                }
                AppUpdateDialog.this.currentSize = currentSize;
                AppUpdateDialog.this.totalSize = totalSize;
                handler.sendMessage(msg);
            }
        }
    }

    void settitle() {
        // The 100L makes the product a long, so byte counts cannot overflow: 30,000,000 bytes *
        // 100 is 3,000,000,000, which is beyond the int range. With totalSize 100, a currentSize
        // of 37 gives 37%.
        long v = currentSize * 100L / totalSize;
        title.setText("版本更新(" + v + "%)");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss, including the one from the cancel button; the receiver and the
        // observer are unregistered only if they were set.
        if (receiver != null) context.unregisterReceiver(receiver);
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // Over HomeActivity, dismissing the prompt also calls AppManager's AppExit with this
        // activity.
        if (context instanceof HomeActivity) {
            AppManager.getInstance().AppExit(context);
        }
    }

}
