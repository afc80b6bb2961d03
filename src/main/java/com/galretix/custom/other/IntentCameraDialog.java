package com.galretix.custom.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.util.ImageUtils;
import com.tandong.bottomview.view.BottomView;

import java.io.File;

/**
 * Avatar picker sheet: the camera item starts the camera (request 100, picture at ImageUtils.uri),
 * the album item the gallery (request 101); startPhotoZoom crops a picture to a square bitmap
 * returned as "data".
 */
public class IntentCameraDialog implements View.OnClickListener {

	private final Activity activity;
	private BottomView bottomView;

	public IntentCameraDialog(Activity activity) {
		this.activity = activity;
	}

	/** Null until the sheet was first shown. */
	public BottomView getBottomView() {
		return bottomView;
	}

	public void showBottomView() {
		if (bottomView == null) {
			bottomView = new BottomView(activity, R.layout.older_camera_choose);
			View v = bottomView.getView();
			v.findViewById(R.id.camera_take).setOnClickListener(this);
			v.findViewById(R.id.camera_album).setOnClickListener(this);
			v.findViewById(R.id.camera_cancel).setOnClickListener(this);
		}
		bottomView.showBottomView(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.camera_take) {
			File dir = new File(Environment.getExternalStorageDirectory(), "images");
			dir.mkdirs();
			ImageUtils.uri = Uri.fromFile(new File(dir, "camera_" + System.currentTimeMillis() + ".jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.uri);
			activity.startActivityForResult(intent, 100);
		} else if (id == R.id.camera_album) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 101);
		} else {
			bottomView.dismissBottomView();
		}
	}

	/** Crops uri to a 200x200 square; the result comes back with requestCode. */
	public void startPhotoZoom(Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
}
