/*
 * A fresh account grabs two vouchers through the stub server. The test then walks the voucher
 * list's category tabs, the empty used-voucher history, the detail screen and the QR dialog. It
 * decodes the drawn QR bitmap with ZXing and compares the text with the voucher number the server
 * returned. A second test builds the list through an ActivityController, re-creates it and checks
 * that the restored list still shows the voucher. The FreshProcess rule applies to each test, and
 * the server is started once for the class.
 */
package com.galretix.custom.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.mine.MyHistoryRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsActivity;
import com.galretix.custom.ui.activity.mine.MyRedPacketsDetailActivity;
import com.galretix.custom.ui.activity.mine.RpQrCodeDialogActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A17: the vouchers a user grabbed, by category; detail with the shops it applies to; its QR code; used ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class VouchersTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void a17VouchersDetailQrAndHistory() throws Exception {
		MineSteps.newUser("13708000017");
		// The grab answer's data field is the voucher number. It is checked later against the
		// detail screen's grouped number and the decoded QR text.
		String eat = Host.post("/shop/saveByBonus.json", "id", "1").getString("data");
		Host.post("/shop/saveByBonus.json", "id", "2");
		Activity list = Host.open(Host.intent(MyRedPacketsActivity.class), 1000);
		String t = Host.texts(list);
		// The screen text arrives as one string with "|" between items, so each voucher's badge,
		// title, rule and shop must appear in that order.
		assertTrue(t, t.contains("8折|全场8折|服饰类商品可用|潮流服饰店") && t.contains("¥10|满50减10|到店消费可用|老弄堂面馆"));
		// This tab filters to the clothing voucher alone. The second assertion proves the
		// noodle-shop voucher is gone.
		MineSteps.click(list, R.id.my_collect_tab3);
		t = Host.texts(Host.run(list, 500));
		assertTrue(t, t.contains("全场8折") && !t.contains("满50减10"));
		// a new user has no used vouchers: the history shows its empty state
		MineSteps.click(list, R.id.iv_right);
		Activity a = Host.run(list, 1000);
		assertTrue(a instanceof MyHistoryRedPacketsActivity);
		// net_rela is the empty-state view. It must be visible because this account has used
		// nothing.
		assertEquals(View.VISIBLE, a.findViewById(R.id.net_rela).getVisibility());

		MineSteps.click(list, R.id.my_collect_tab2);
		t = Host.texts(Host.run(list, 500));
		assertTrue(t, t.contains("满50减10") && !t.contains("全场8折"));
		// Opens the first row of the tab now shown, which holds the noodle-shop voucher grabbed
		// with id 1.
		Host.clickNth(list, R.id.rl_layout, 0);
		a = Host.run(list, 1500);
		assertTrue(a instanceof MyRedPacketsDetailActivity);
		t = Host.texts(a);
		// The detail shows the number in groups: a 12-character number ABCDEFGHIJKL must appear as
		// "ABCD   EFGH   IJKL", with three spaces after the first four and after the next four.
		assertTrue(t, t.contains(eat.substring(0, 4) + "   " + eat.substring(4, 8) + "   " + eat.substring(8)) && t.contains("每人限领一张") && t.contains("适用商户"));
		MineSteps.click(a, R.id.iv_qr_code);
		a = Host.run(a, 1000);
		assertTrue(a instanceof RpQrCodeDialogActivity);
		ImageView qr = a.findViewById(R.id.iv_shop_img);
		// Polls at most 50 times, 200 ms each (about 10 s), while the progress view is still
		// visible. After that the QR image itself must be visible.
		for (int i = 0; i < 50 && a.findViewById(R.id.pb_show).getVisibility() == View.VISIBLE; i++) Host.run(a, 200);
		assertEquals(View.VISIBLE, qr.getVisibility());
		Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The pixels are copied row by row, with the stride equal to the width, into the ARGB int
		// array that RGBLuminanceSource reads.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// If no code is found, the decode throws, so an unreadable image fails the test just as a
		// wrong number does.
		assertEquals(eat, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
		// the QR screen without a voucher number closes with a toast
		a = Host.open(Host.intent(RpQrCodeDialogActivity.class), 100);
		// Opened with no extra, the dialog finishes at once, so isFinishing is already true.
		assertTrue(a.isFinishing());
		assertEquals("出现错误", ShadowToast.getTextOfLatestToast());

		// The history is checked on the seeded account, which has a used voucher with a use date.
		Host.signIn("13800000000", "123456");
		a = Host.open(Host.intent(MyHistoryRedPacketsActivity.class), 1000);
		t = Host.texts(a);
		assertTrue(t, t.contains("全场8折|服饰类商品可用|潮流服饰店|使用日期"));
	}

	@Test
	public void a17VouchersListSurvivesRecreate() throws Exception {
		// the system re-creates the screen (rotation): the restored lists still load and show the vouchers
		MineSteps.newUser("13708000117");
		Host.post("/shop/saveByBonus.json", "id", "1");
		// setup() takes the activity through create, start and resume before the list is allowed
		// to load.
		ActivityController<MyRedPacketsActivity> c = Robolectric.buildActivity(MyRedPacketsActivity.class, Host.intent(MyRedPacketsActivity.class)).setup();
		Host.run(c.get(), 1000);
		// recreate() destroys the activity and builds a new one from the saved state, so c.get()
		// now returns the new instance.
		c.recreate();
		String t = Host.texts(Host.run(c.get(), 1000));
		assertTrue(t, t.contains("¥10|满50减10|到店消费可用|老弄堂面馆"));
	}
}
