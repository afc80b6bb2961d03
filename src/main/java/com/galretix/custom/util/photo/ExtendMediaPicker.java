/*
 * Lets a host activity get an image path from the camera or from an in-app gallery screen, and
 * optionally send it through a clip screen or a background compression step before passing it to
 * an OnMediaPickerListener. showPickerView shows a bottom dialog. Item 0 leads to the camera and
 * item 1 to ImageBucketChooseActivity, and each first requests a storage permission if it is not
 * granted. The host must forward its onRequestPermissionsResult and onActivityResult calls here: a
 * grant resumes the chosen action, and each screen result is routed by request code. The number
 * 2000 tags both the camera permission request and the clip screen's result, which arrive through
 * different callbacks. The ispeitu and mCropImage flags decide whether a result goes straight to
 * the listener, is compressed first, or goes to the clip screen.
 */
package com.galretix.custom.util.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galretix.custom.ui.view.DialogBottomChoose;
import com.galretix.custom.ui.view.MyToast;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片选择： 支持 相册 和 拍照 ； android版本 6.0 以上需运行时申请权限
 * 需适配两个方法：onRequestPermissionsResult(), onActivityResult()
 * 返回路径 onSelectedMediaChanged
 */
public class ExtendMediaPicker {

    /**
     * File URI the camera app is told to write into. openSystemCamera sets it, and
     * onActivityResult reads it when the camera result (2002) arrives, so it must outlive the
     * camera screen.
     */
    private Uri imageUri;
    /**
     * 相机请求码
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2002;
    /**
     * 图库请求码
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2001;
    /**
     * 裁剪请求码
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 2000;
    /**
     * 宿主 activity
     */
    private Activity mActivity;
    /**
     * 最大张数
     */
    public int count = 1;

    /**
     * 是否压缩
     */
    private boolean ispeitu = false;
    /**
     * 设置压缩的
     */
    public void setIspeitu(boolean ispeitu) {
        this.ispeitu = ispeitu;
        // Builds a fresh timestamped temp path on every call, whether the flag is true or false.
        // It relies on mActivity, which the constructor has already set.
        tempFile = createTempFile();
    }

    /**
     * @param mActivity
     */
    public ExtendMediaPicker(Activity mActivity) {
        this.mActivity = mActivity;

    }


    /**
     * A value of 1 or less also makes openSystemPickImage force the shared
     * ImageConstants.MAX_IMAGE_SIZE to 1.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 是否裁剪过后 进行回调
     */
    private boolean mCropImage;

    /**
     * 显示选择视图
     */
    public void showPickerView(final boolean isCropImage) {

        // Stored for clipImagePath, which skips the clip screen only when this is false and a
        // listener is set.
        mCropImage = isCropImage;
        DialogBottomChoose.ItemClickListener clickListener = new DialogBottomChoose.ItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                // Position 0 is the camera and position 1 the gallery; any other position does
                // nothing. Any exception from the checks or launches ends in the same settings
                // toast.
                try {
                    //点击了第1项item
                    if (postion == 0) {
                        //相机打开，需要写入权限
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The camera's permission request reuses code 2000, so doNext maps
                            // that code back to openSystemCamera once the host forwards the grant.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission
                                            .WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_CROP_PHOTO);
                        } else {
                            openSystemCamera();
                        }
                    } else if (postion == 1) {
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission
                                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // doNext matches code 2001 to reopen the gallery after a grant.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission
                                            .READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_PICK_IMAGE);
                        } else {
                            openSystemPickImage();
                        }
                    }
                } catch (Exception e) {
                    MyToast.showToast(mActivity, "相机或存储授权未开启，请到系统\"设置\"中开启，允许星图助手访问您的相机");
                }
            }
        };
        DialogBottomChoose bottomDialog = new DialogBottomChoose(mActivity, clickListener, null);
        bottomDialog.showDialog();

    }

    /**
     * Must be called from the host activity's own callback. Only the first grant result is
     * checked, and a denial ends the flow with no message.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        // In this callback, 2000 means the camera permission, not a clip result.
        if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSystemCamera();
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openSystemPickImage();
            }
        }
    }

    /**
     * Any result other than RESULT_OK, including a cancel, is dropped without telling the
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CROP_PHOTO:
                // The clip screen returns its output path in the "tempFile" extra, and that path
                // goes to the listener unchanged.
                String imagePath = data.getStringExtra("tempFile");
                LogUtils.e("返回图片", "crop:" + imagePath);
                if (mMediaPickerListener != null) {
                    mMediaPickerListener.onSelectedMediaChanged(imagePath);
                } else {
                    LogUtils.error("监听事件为空");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                // path starts empty, so the block below always runs, and the returned image_list
                // is the only source of a path.
                String path = "";
                if (TextUtils.isEmpty(path)) {
                    if (data != null && !(data.getStringArrayListExtra("image_list").size() == 0)) {
                        ArrayList<String> list = data.getStringArrayListExtra("image_list");
                        LogUtils.error("list:" + GsonUtils.toJson(list));
                        // With more than one path, ispeitu sends the whole list to the listener as
                        // one JSON string; otherwise only the first entry goes on to
                        // clipImagePath. Example: two paths with ispeitu true reach the listener
                        // as a JSON array string.
                        if (list != null && list.size() > 1) {
                            if (ispeitu) {
                                yasuo(GsonUtils.toJson(list));
                            } else {
                                clipImagePath(data.getStringArrayListExtra("image_list").get(0), REQUEST_CODE_CROP_PHOTO);
                            }
                            // Returns so the single-path handling below is skipped.
                            return;
                        } else {
                            path = data.getStringArrayListExtra("image_list").get(0);
                        }
                    }
                }
                // Reached with an empty path when data is null, in which case the user is asked to
                // pick again.
                if (TextUtils.isEmpty(path)) {
                    MyToast.showToast(mActivity, "请重新选择图片");
                    return;
                }
                // For a single path, yasuo only forwards it to the listener; otherwise
                // clipImagePath may open the clip screen.
                if (ispeitu) {
                    yasuo(path);

                } else {
                    clipImagePath(path, REQUEST_CODE_CROP_PHOTO);
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                // With ispeitu set, a camera photo is compressed in the background before
                // delivery; otherwise the captured file goes to clipImagePath. The result intent
                // itself is not read, only imageUri.
                if (ispeitu) {
                    crop(imageUri.getPath());
                } else {
                    clipImagePath(imageUri.getPath(), REQUEST_CODE_CROP_PHOTO);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取 压缩后的路径并回调
     */

    private void yasuo(String s) {

        // Only forwards the given string. Any compression is done by the caller, as in crop. With
        // no listener, the value is dropped.
        if (mMediaPickerListener != null) {
            mMediaPickerListener.onSelectedMediaChanged(s);
        }
    }

    /**
     * Writes the shared static limit that ImageChooseActivity reads, so it affects every picker in
     * the process.
     */
    public void setMaxCount(int max) {
        ImageConstants.MAX_IMAGE_SIZE = max;
    }

    /**
     * 打开系统相册
     */
    private void openSystemPickImage() {
        Intent intent = new Intent(mActivity, ImageBucketChooseActivity.class);

        // A limit of 1 puts ImageChooseActivity into single-pick mode, where it returns as soon as
        // one image is selected.
        if (count <= 1) {
            ImageConstants.MAX_IMAGE_SIZE = 1;
        }
        intent.putExtra(ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE, count);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }


    /**
     * 打开系统相机
     */
    private void  openSystemCamera() {
        // Checked before the storage state; a false result stops here with a toast.
        if (!CommonUtil.isCameraCanUse()){
            MyToast.showToast(mActivity, "请前往设置获取权限");
            return;
        }

        String sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mActivity, "Before you take photos please insert SD card", Toast.LENGTH_LONG).show();
        } else {
            // The camera output is named by the current time in milliseconds plus ".jpg", at the
            // root of external storage.
            File dirPath = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
            imageUri = Uri.fromFile(dirPath);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    /**
     * 临时图片文件
     */
    private File tempFile;

    /**
     * 创建临时图片文件，SD卡可用时放在压缩目录下
     */
    private File createTempFile() {
        // Uses the directory held by CompressUtils when external storage is mounted, and falls
        // back to the app's private files directory. Only a File path is built here.
        File tempFile = null;
        String sdStatus = Environment.getExternalStorageState();
        // 检测sd是否可用
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            CompressUtils util = CompressUtils.getInstant(CompressUtils.path);
            tempFile = new File(util.path, System.currentTimeMillis() + "image.png");
        } else {
            tempFile = new File(mActivity.getFilesDir(), System.currentTimeMillis() + "image.png");
        }
        return tempFile;
    }

    /**
     * 裁剪图片 如果不需要裁剪则直接进入下一步操作
     *
     * @param path image path
     */
    void clipImagePath(String path, int requestCode) {
        // The clip screen opens when cropping was requested or no listener is set; otherwise the
        // path goes straight to the listener. The clip result comes back through onActivityResult
        // under requestCode.
        if (mCropImage||mMediaPickerListener == null) {
            if (tempFile == null || tempFile.getPath() == null) {
                tempFile = createTempFile();
            }
            PhotoActionHelper.clipImage(mActivity)
                    .input(path)
                    .output("")
                    .requestCode(requestCode)
                    .start();
        } else {
            mMediaPickerListener.onSelectedMediaChanged(path);
        }

    }

    /**
     * 设置裁剪的图片
     */
    public void setPhoto(File photo) {
        // Replaces the file that getPhoto returns.
        this.tempFile = photo;
    }

    /**
     * 得到了相关图片
     *
     * @return
     */
    public File getPhoto() {
        // Builds a temp path lazily when none is set, so the returned File is never null.
        if (tempFile == null || tempFile.getPath() == null) {
            tempFile = createTempFile();
        }
        return tempFile;
    }


    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnMediaPickerListener(OnMediaPickerListener listener) {
        // Should be set before results arrive. Without it, yasuo drops results and clipImagePath
        // always opens the clip screen.
        this.mMediaPickerListener = listener;
    }

    /**
     * 监听器
     */
    private OnMediaPickerListener mMediaPickerListener;

    void crop(final String path) {
        // compressBitmap runs on a background thread; onPostExecute then hands the new path to
        // yasuo on the main thread.
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... objects) {
                String newPath = CompressUtils.getInstant(null).compressBitmap(path, null);

                return newPath;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Calling toString requires compressBitmap to have returned a non-null path.
                Log.e("path", o.toString());
                yasuo(o.toString());
            }
        };
        task.execute();


    }



    /**
     * 监听器
     */
    public interface OnMediaPickerListener {
        /**
         * 返回选择的图片路径url
         *
         * @param url
         */
        void onSelectedMediaChanged(String url);
    }


}
