/*
 * Covers the photo picker and the scanner in one test. First an album file that is not a picture
 * makes the profile screen ask for another choice. Then the test plays the camera app by writing a
 * JPEG to the EXTRA_OUTPUT file, and confirming the clip screen gives a success toast. Finally the
 * scanner's permission screen gets three answers: denied, empty and granted. The grant opens
 * CaptureActivity, whose preview callback is fed built NV21 frames. A blank frame leaves the
 * scanner open, while a frame with a QR code closes it and opens WebActivity with the code's text.
 * Results are handed back with AccountSteps.back, starting from the innermost screen.
 */
package com.galretix.custom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.WebActivity;
import com.galretix.custom.ui.activity.mine.MyInfoActivity;
import com.galretix.custom.util.camera.CameraNullActivity;
import com.galretix.custom.util.camera.CaptureActivity;
import com.galretix.custom.util.photo.ClipImageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/** A35: the photo picker's camera and a broken album picture; the camera permission and the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScanTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void takePictureThenScanCode() throws Exception {
		AccountSteps.signedOut();
		AccountSteps.newAccount("13712340006", "pic123");
		// An account with a password, signed in before the profile screen opens.
		Host.signIn("13712340006", "pic123");
		// Storage is mounted and both storage permissions granted, so the picker can reach files
		// on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity info = Host.open(Host.intent(MyInfoActivity.class), 0);

		// a picture that is not one: the album returns nothing usable
		Album.install();
		// A file with a picture's name whose content is plain text.
		File bad = new File(Environment.getExternalStorageDirectory(), "DCIM/Notes/n1.jpg");
		bad.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(bad)) {
			w.write("not a picture");
		}
		// Added as a bare path rather than through Album.add, which would write a real bitmap.
		Album.files.add(bad.getAbsolutePath());
		AccountSteps.tap(info, R.id.my_info_photo);
		AccountSteps.choose("相册");
		// The choice in the dialog may start the album screen after a delay, so the test waits for
		// it.
		AccountSteps.until(() -> shadowOf(info).peekNextStartedActivity() != null);
		Activity bucket = AccountSteps.next(info);
		// The folder list is the first child of ll_content; the first folder is opened.
		ListView folders = (ListView) ((ViewGroup) bucket.findViewById(R.id.ll_content)).getChildAt(0);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		Activity choose = AccountSteps.next(bucket);
		// Lets the grid lay out its rows before the first one is tapped.
		AccountSteps.idle();
		((RecyclerView) choose.findViewById(R.id.grid_view)).getChildAt(0).performClick();
		AccountSteps.until(choose::isFinishing);
		// Results go back innermost first: choose to bucket, then bucket to the profile screen.
		AccountSteps.back(bucket, choose);
		AccountSteps.back(info, bucket);
		assertEquals("请重新选择图片", Host.toast());

		// the camera app takes the picture into the file the picker names
		AccountSteps.tap(info, R.id.my_info_photo);
		AccountSteps.choose("拍照");
		AccountSteps.until(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent shot = shadowOf(info).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", shot.getAction());
		// EXTRA_OUTPUT names the file the camera app is expected to fill.
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff2266aa);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// No data intent is needed, because the picture is already in the named file.
		shadowOf(info).receiveResult(shot, Activity.RESULT_OK, null);
		Activity clip = AccountSteps.next(info);
		assertTrue(clip instanceof ClipImageActivity);
		// tv_right confirms the clip; the result is then handed to the profile screen, which
		// uploads it.
		AccountSteps.tap(clip, R.id.tv_right);
		AccountSteps.back(info, clip);
		AccountSteps.until(() -> "修改成功！".equals(Host.toast()));

		// the scanner: the camera refused first, then allowed
		Activity ask = Host.open(Host.intent(CameraNullActivity.class), 0);
		// The screen asks for the camera as soon as it opens.
		assertEquals(Manifest.permission.CAMERA, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
		// The same request code is used in all three answers; a denial shows a dialog whose cancel
		// button closes the screen.
		ask.onRequestPermissionsResult(0x7c, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
		AccountSteps.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(ask.isFinishing());
		ask = Host.open(Host.intent(CameraNullActivity.class), 0);
		ask.onRequestPermissionsResult(0x7c, new String[0], new int[0]); // the request was interrupted: no answer, no camera
		assertFalse(ask.isFinishing());
		ask = Host.open(Host.intent(CameraNullActivity.class), 0);
		// A grant closes this screen and starts the scanner.
		ask.onRequestPermissionsResult(0x7c, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(ask.isFinishing());
		Activity scan = AccountSteps.next(ask);
		assertTrue(scan instanceof CaptureActivity);
		// The preview is found by position: the first child of the first child of ll_content.
		SurfaceView preview = (SurfaceView) ((FrameLayout) ((ViewGroup) scan.findViewById(R.id.ll_content)).getChildAt(0)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(preview)).getFakeSurfaceHolder();
		// Under Robolectric the surface is never created by itself, so the test calls
		// surfaceCreated on each registered callback to make the activity open its camera.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		// camera is a private field of CaptureActivity, read by reflection to reach its shadow.
		java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		assertTrue(shadowOf(camera).isPreviewing());
		String url = "http://localhost/h5/coupon.html?id=8"; // fixed: a few of the server's random ports give a code ZXing cannot find
		// A blank frame holds no code, so the scanner stays open.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scan.isFinishing());
		AccountSteps.pass(700); // the user aims at the code
		// A frame with the code closes the scanner, releases the camera and passes the text as
		// "params".
		shadowOf(camera).invokePreviewCallback(frame(camera, url));
		assertTrue(scan.isFinishing());
		assertTrue(shadowOf(camera).isReleased());
		Intent web = shadowOf(scan).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("params"));
	}

	/** A preview frame (NV21) of the camera's size: white, with the QR code of TEXT in the middle when given. */
	static byte[] frame(Camera camera, String text) throws Exception {
		// Sized from the camera's own preview size, so the buffer matches what the callback
		// decodes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes; for example, 640 x
		// 480 gives 307200 + 153600 = 460800 bytes.
		byte[] f = new byte[w * h * 3 / 2];
		// Luma 255 is white and chroma 128 carries no colour, so the frame is plain white.
		java.util.Arrays.fill(f, (byte) 255);
		java.util.Arrays.fill(f, w * h, f.length, (byte) 128);
		if (text != null) {
			// The code is drawn 360 x 360 pixels including its quiet zone, so the preview must be
			// at least that large both ways.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360);
			// Each dark pixel sets luma to 0, offset to centre the code; at 640 x 480 the offset
			// is 140 across and 60 down.
			for (int y = 0; y < m.getHeight(); y++)
				for (int x = 0; x < m.getWidth(); x++)
					if (m.get(x, y)) f[(y + (h - m.getHeight()) / 2) * w + x + (w - m.getWidth()) / 2] = 0;
		}
		return f;
	}
}
