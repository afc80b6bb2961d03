/*
 * Tests of the follows, favourites and history screens against the server that Host.server sets
 * up. Each test creates its data through Host.post as the signed-in user, opens the screen, edits
 * through its UI, and then queries the server to show the change was stored. Host.texts joins
 * visible texts, which is why expected strings put | between neighbouring items. The
 * w400dp-h4000dp qualifier gives a very tall screen, so each list lays out all its rows.
 */
package com.galretix.custom.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyCollectActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A14-A16: follows, favourites and history lists of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MineListsTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void a14FollowsListTabsAndUnfollow() throws Exception {
		// A new account, so its follows start empty. The four likes cover shops 201 and 202 and
		// malls 101 and 102, which the second tab lists.
		MineSteps.newUser("13708000014");
		for (String shop : new String[]{"201", "202", "101", "102"}) Host.post("/shop/like.json", "shopId", shop);
		Activity a = Host.open(Host.intent(MyAttentionActivity.class), 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("老弄堂面馆") && t.contains("街角咖啡"));
		View row = (View) a.findViewById(R.id.ia_name).getParent();
		// Compares widths after layout; a row narrower than its list fails with this message.
		assertEquals("a row fills the list", ((View) row.getParent()).getWidth(), row.getWidth());
		MineSteps.click(a, R.id.attention_tab2);
		a = Host.run(a, 1500);
		t = Host.texts(a);
		assertTrue(t, t.contains("徐家汇广场") && t.contains("中山公园商城"));
		MineSteps.click(a, R.id.attention_tab1);
		// btn_rights enters edit mode, shown by 完成 appearing.
		MineSteps.click(a, R.id.btn_rights);
		assertTrue(Host.texts(a).contains("完成"));
		// Deletes the first shop row and confirms. The server query below then holds only 街角咖啡.
		Host.clickNth(a, R.id.attention_del, 0);
		Host.sure();
		a = Host.run(a, 500);
		assertFalse(Host.texts(a).contains("老弄堂面馆"));
		JSONArray left = Host.post("/queryByfollowList.json", "followType", "0").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals("街角咖啡", left.getJSONObject(0).getString("name"));
	}

	@Test
	public void a15FavouritesTabsAndDelete() throws Exception {
		MineSteps.newUser("13708000015");
		// Type 1 gets three goods in shops 201 and 202, and type 2 gets one each in 202 and 203.
		// Each tab groups goods under their shop.
		Host.post("/saveCollect.json", "shopId", "201", "goodsId", "1", "type", "1");
		Host.post("/saveCollect.json", "shopId", "201", "goodsId", "2", "type", "1");
		Host.post("/saveCollect.json", "shopId", "202", "goodsId", "4", "type", "1");
		Host.post("/saveCollect.json", "shopId", "202", "goodsId", "4", "type", "2");
		Host.post("/saveCollect.json", "shopId", "203", "goodsId", "5", "type", "2");
		Activity a = Host.open(Host.intent(MyCollectActivity.class), 1000);
		String t = Host.texts(a);
		assertTrue(t, t.contains("老弄堂面馆|葱油拌面|大排面|街角咖啡|拿铁"));
		MineSteps.click(a, R.id.my_collect_tab2);
		a = Host.run(a, 1000);
		t = Host.texts(a);
		assertTrue(t, t.contains("街角咖啡|拿铁|潮流服饰店|T恤"));
		MineSteps.click(a, R.id.tv_right);
		assertTrue(Host.texts(a).contains("完成"));
		// Deleting the first item in tab 2 removes 街角咖啡 and its 拿铁, leaving 潮流服饰店.
		Host.clickNth(a, R.id.iv_del1, 0);
		Host.sure();
		a = Host.run(a, 1000);
		t = Host.texts(a);
		assertTrue(t, !t.contains("拿铁") && t.contains("潮流服饰店|T恤"));
		// The counts go by shop: type 2 drops from two shops to one, and type 1 still counts its
		// two shops though it holds three goods.
		assertEquals(1, Host.post("/queryCollectByUserId.json", "type", "2").getJSONArray("data").length());
		assertEquals(2, Host.post("/queryCollectByUserId.json", "type", "1").getJSONArray("data").length());
	}

	@Test
	public void a16HistoryDeleteOneThenAll() throws Exception {
		// This uses the seeded account, which may already have records, so the count is read
		// before deleting rather than assumed.
		Host.signIn("13800000000", "123456");
		Host.post("/saveRecord.json", "shopId", "201", "type", "1");
		Host.post("/saveRecord.json", "shopId", "203", "type", "1");
		Host.post("/saveRecord.json", "shopId", "101", "type", "2");
		Activity a = Host.open(Host.intent(MyHistoryActivity.class), 1500);
		String t = Host.texts(a);
		assertTrue(t, t.contains("潮流服饰店") && t.contains("老弄堂面馆") && t.contains("街角咖啡"));
		int before = Host.post("/qeuryRecordByUser.json", "type", "1").getJSONArray("data").length();
		MineSteps.click(a, R.id.tv_edit);
		Host.clickNth(a, R.id.attention_del, 0);
		Host.sure();
		a = Host.run(a, 500);
		t = Host.texts(a);
		assertFalse(t, t.contains("潮流服饰店"));
		assertEquals(before - 1, Host.post("/qeuryRecordByUser.json", "type", "1").getJSONArray("data").length());
		// Delete-all clears records of both types on the server, not only the tab shown.
		MineSteps.click(a, R.id.tv_deleteAll);
		a = Host.run(a, 500);
		assertEquals(0, Host.post("/qeuryRecordByUser.json", "type", "1").getJSONArray("data").length());
		assertEquals(0, Host.post("/qeuryRecordByUser.json", "type", "2").getJSONArray("data").length());
		// the screen empties at once, with no pull-to-refresh
		assertFalse(Host.texts(a).contains("老弄堂面馆"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.net_rela).getVisibility());
		// The third tab still lists 社区公告 after delete-all.
		MineSteps.click(a, R.id.attention_tab3);
		t = Host.texts(a);
		assertTrue(t, t.contains("社区公告"));
	}
}
