/*
 * Drives one new account through its profile screens against the test server. It renames the user,
 * switches the sex and sets an avatar picked from fake device albums, then clipped and uploaded,
 * and finally logs out. Each change is checked on screen and also through me, which reads the
 * account summary with the session token. The server is polled with AccountSteps.until rather than
 * read once, so a save that is still in flight when a tap returns does not fail the test.
 */
package com.galretix.custom.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.ui.activity.mine.MyInfoActivity;
import com.galretix.custom.util.photo.ClipImageActivity;
import com.galretix.custom.util.photo.ImageBucketChooseActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** A08: edit the profile (name, sex, an avatar from the album, uploaded), then log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
	@Rule public final FreshProcess process = new FreshProcess();

	/**
	 * Runs once, before any test in the class, so the server is up before the first Host or me
	 * call.
	 */
	@BeforeClass
	public static void server() {
		Host.server();
	}

	/**
	 * Posts the session token as parameter "t" and returns the parsed answer; the test reads
	 * data.userName, data.sex and data.perImgUrl, and the top-level status, from it.
	 */
	static JSONObject me(String t) throws Exception {
		return Host.post("/user/personalInfo/getSummary.json", "t", t);
	}

	@Test
	public void editNameSexAvatarThenLogOut() throws Exception {
		// Starts signed out, so the info screen built below shows only the account created next.
		AccountSteps.signedOut();
		Context app = RuntimeEnvironment.getApplication();
		AccountSteps.newAccount("13712340005", "pro123");
		// t is the token that every me call below sends.
		String t = Host.signIn("13712340005", "pro123").t;
		ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
		Activity info = c.get();
		String texts = Host.texts(info);
		// The joined texts pair each label with its value; the default name is 用户 plus the phone's
		// last four digits (0005), and the user number is only checked to begin with U0.
		assertTrue(texts, texts.contains("用户名|用户0005|性别|男|手机号|13712340005|用户编号|U0"));

		AccountSteps.tap(info, R.id.my_info_name);
		Activity name = AccountSteps.next(info);
		assertEquals("用户0005", AccountSteps.text(name, R.id.etNickname));
		// A name of two spaces must be refused with a toast and leave the screen open, which is
		// why the same screen takes the valid name next.
		Host.type(name, R.id.etNickname, "  ");
		assertEquals("请输入1-14个字符的用户名", AccountSteps.tapForToast(name, R.id.btnComfirm));
		Host.type(name, R.id.etNickname, "小王");
		AccountSteps.tap(name, R.id.btnComfirm);
		assertTrue(name.isFinishing());
		AccountSteps.until(() -> "小王".equals(me(t).optJSONObject("data").optString("userName")));

		AccountSteps.tap(info, R.id.my_info_sex);
		Activity sex = AccountSteps.next(info);
		// The man marker starts VISIBLE; choosing woman turns it INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, sex.findViewById(R.id.modify_sex_man_tab).getVisibility());
		AccountSteps.tap(sex, R.id.modify_sex_woman);
		assertEquals(View.INVISIBLE, sex.findViewById(R.id.modify_sex_man_tab).getVisibility());
		AccountSteps.tap(sex, R.id.my_info_sure);
		assertTrue(sex.isFinishing());
		// The server keeps the new sex as "0", which the info screen shows as 女 after the pause
		// and resume below.
		AccountSteps.until(() -> "0".equals(me(t).optJSONObject("data").optString("sex")));
		c.pause().resume();
		texts = Host.texts(info);
		assertTrue(texts, texts.contains("用户名|小王|性别|女"));

		// the avatar: two albums on the device; the picture is picked, clipped and uploaded
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage and both storage permissions must be in place before the photo item is
		// tapped, or the album path is not reached.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Album.install();
		// Three images in two folders; the bucket list then shows DCIM/Camera first as 相册 (2),
		// then Pictures/Weixin as 微信 (1).
		Album.add("Pictures/Weixin", "w1.png", 300, 300, 0xff3366cc);
		Album.add("DCIM/Camera", "c1.jpg", 640, 480, 0xffcc3333);
		Album.add("DCIM/Camera", "c2.jpg", 480, 640, 0xff33cc33);
		AccountSteps.tap(info, R.id.my_info_photo);
		AccountSteps.choose("相册");
		// The album choice starts its screen later, so this waits for a started activity before
		// next takes it.
		AccountSteps.until(() -> shadowOf(info).peekNextStartedActivity() != null);
		Activity bucket = AccountSteps.next(info);
		assertTrue(bucket instanceof ImageBucketChooseActivity);
		texts = Host.texts(bucket);
		assertTrue(texts, texts.contains("相册|(2)|微信|(1)"));
		// The folder list is the first child of ll_content; clicking position 0 opens the camera
		// folder, so its grid holds 2 pictures.
		ListView folders = (ListView) ((ViewGroup) bucket.findViewById(R.id.ll_content)).getChildAt(0);
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		Activity choose = AccountSteps.next(bucket);
		RecyclerView grid = choose.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getItemCount());
		// Idles first so the grid has laid out its children before the second picture, index 1, is
		// clicked.
		AccountSteps.idle();
		grid.getChildAt(1).performClick();
		AccountSteps.until(choose::isFinishing);
		// The picked picture's result is handed back through the bucket screen, which finishes,
		// and then to the info screen, which opens the clip screen.
		AccountSteps.back(bucket, choose);
		assertTrue(bucket.isFinishing());
		AccountSteps.back(info, bucket);
		Activity clip = AccountSteps.next(info);
		assertTrue(clip instanceof ClipImageActivity);
		AccountSteps.tap(clip, R.id.tv_right);
		assertTrue(clip.isFinishing());
		// The clip screen's result carries the cropped file's path as "tempFile"; it is read
		// before that result is handed to the info screen.
		String clipped = shadowOf(clip).getResultIntent().getStringExtra("tempFile");
		AccountSteps.back(info, clip);
		AccountSteps.until(() -> "修改成功！".equals(Host.toast()));
		String url = me(t).getJSONObject("data").getString("perImgUrl");
		assertEquals(url, UserInfo.getUserInfo(app).perImgUrl);
		// The bytes served at the stored avatar URL must equal the clipped file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(clipped).toPath()), new URL(url).openStream().readAllBytes());

		AccountSteps.tap(info, R.id.my_info_unlogin);
		AccountSteps.choose("退出当前账号");
		// Confirming logout clears the local login flag at once and finishes the info screen.
		assertFalse(UserInfo.getUserInfo(app).isLogin);
		assertTrue(info.isFinishing());
		AccountSteps.until(() -> me(t).getInt("status") == 200);
	}
}
