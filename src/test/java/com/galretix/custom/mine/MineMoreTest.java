/*
 * Tests of the remaining personal screens: messages, orders and payment, dining orders, reviews,
 * membership cards, and settings with feedback. Each test signs in a new or seeded account, seeds
 * what it needs through Host.post, and opens a screen with Host.open. It then checks the visible
 * text, joined with | by Host.texts, and server state read back through Host.post. The last test
 * opens seven list screens for a fresh account and expects each to show the no-content state.
 */
package com.galretix.custom.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galretix.custom.FreshProcess;
import com.galretix.custom.Host;
import com.galretix.custom.R;
import com.galretix.custom.ui.activity.LoginActivity;
import com.galretix.custom.ui.activity.mine.FeedbackActivity;
import com.galretix.custom.ui.activity.mine.MyAttentionActivity;
import com.galretix.custom.ui.activity.mine.MyCollectActivity;
import com.galretix.custom.ui.activity.mine.MyHistoryActivity;
import com.galretix.custom.ui.activity.mine.MyDiningActivity;
import com.galretix.custom.ui.activity.mine.MyEvaluateActivity;
import com.galretix.custom.ui.activity.mine.MyMemberActivity;
import com.galretix.custom.ui.activity.mine.MyMsgs2Activity;
import com.galretix.custom.ui.activity.mine.MyOrdersActivity;
import com.galretix.custom.ui.activity.mine.MySettingActivity;
import com.galretix.custom.ui.activity.mine.OrderInfoActivity;
import com.galretix.custom.ui.activity.pay.ApplyActivity;
import com.galretix.custom.ui.view.DialogApply;
import android.widget.EditText;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.galretix.custom.ui.activity.mine.MyMsgsActivity;
import com.galretix.custom.util.constant.Constants;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A18-A23: messages, orders, dining, reviews, membership cards, settings and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MineMoreTest {
	@Rule public final FreshProcess process = new FreshProcess();

	@BeforeClass
	public static void server() {
		Host.server();
	}

	@Test
	public void a18MessagesMarkReadOpenDelete() throws Exception {
		MineSteps.newUser("13708000018");
		// Grabbing bonuses 1 and 2 gives the new user two offer messages, and the list row shows a
		// count of 2.
		Host.post("/shop/saveByBonus.json", "id", "1");
		Host.post("/shop/saveByBonus.json", "id", "2");
		Activity a = Host.open(Host.intent(MyMsgsActivity.class), 1000);
		String t = Host.texts(a);
		assertTrue(t, t.contains("优惠消息|您已领取潮流服饰店的全场8折") && t.contains("|2|"));
		ListView lv = a.findViewById(R.id.listView);
		// A long press on row 1 reveals tv_reda. Its first instance marks the messages read, so
		// the server count and Constants.RN.msgCount both become "0".
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		Host.run(a, 100);
		Host.clickNth(a, R.id.tv_reda, 0);
		a = Host.run(a, 1000);
		assertEquals("0", Host.post("/queryUserMessageCount.json").getString("data"));
		assertEquals("0", Constants.RN.msgCount);
		// Clicking the same row opens MyMsgs2Activity, listing both messages.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		a = Host.run(a, 1000);
		assertTrue(a instanceof MyMsgs2Activity);
		t = Host.texts(a);
		assertTrue(t, t.contains("优惠消息|编辑|您已领取潮流服饰店的全场8折") && t.contains("您已领取老弄堂面馆的满50减10"));
		MineSteps.click(a, R.id.tv_right);
		// In edit mode, deleting the first message leaves one message of type 2 on the server.
		Host.clickNth(a, R.id.tv_delete, 0);
		Host.run(a, 500);
		assertEquals(1, Host.post("/queryUserMessage.json", "type", "2").getJSONArray("data").length());
		// a type without messages: the empty state
		a = Host.run(Host.start(new Intent(RuntimeEnvironment.getApplication(), MyMsgs2Activity.class).putExtra("type", 1).putExtra("title", "系统消息")), 1000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.net_rela).getVisibility());
	}

	@Test
	public void a19OrdersAndOrderDetail() throws Exception {
		MineSteps.newUser("13708000020");
		// flashbuy creates an unpaid order. The list below shows the newer one first, with amounts
		// to two decimals and times matched loosely by [-0-9]+.
		Host.post("/checkout/flashbuy.json", "shopId", "203", "totalAmount", "299");
		String id = Host.post("/checkout/flashbuy.json", "shopId", "202", "totalAmount", "38.5").getJSONObject("data").getString("orderId");
		Activity a = Host.open(Host.intent(MyOrdersActivity.class), 1000);
		String t = Host.texts(a);
		assertTrue(t, t.matches("我的订单\\|街角咖啡\\|[-0-9]+\\|消费 ¥38.50  实付 ¥38.50\\|待支付\\|潮流服饰店\\|[-0-9]+\\|消费 ¥299.00  实付 ¥299.00\\|待支付"));
		Host.post("/checkout/flashbuy.json", "shopId", "201", "totalAmount", "20");
		// A third order appears on top only after a refresh.
		MineSteps.refresh(a);
		t = Host.texts(Host.run(a, 500));
		assertTrue(t, t.startsWith("我的订单|老弄堂面馆|") && t.contains("消费 ¥20.00") && t.contains("消费 ¥38.50"));
		// After the refresh, index 1 is the 街角咖啡 order of 38.50.
		Host.clickNth(a, R.id.imo_click, 1);
		a = Host.run(a, 500);
		assertTrue(a instanceof OrderInfoActivity);
		t = Host.texts(a);
		assertTrue(t, t.contains("继续支付") && t.contains("待支付") && t.contains("38.50元") && t.contains("街角咖啡"));
		// 继续支付 opens the pay dialog for this order; a pay method (no card: at once) opens the bank page for it
		MineSteps.click(a, R.id.tv_right);
		Host.run(a, 1000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogApply && d.isShowing());
		ListView lv = d.findViewById(R.id.lv_apply);
		// The first pay method's row is built through the adapter so it can be clicked. With no
		// card, the bank page opens at once with this order's id and an Amount of 38.50.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		a = Host.run(a, 1000);
		assertTrue(a instanceof ApplyActivity);
		assertEquals(id, a.getIntent().getStringExtra("order"));
		assertTrue(a.getIntent().getStringExtra("postData"), a.getIntent().getStringExtra("postData").contains("Amount=38.50"));
	}

	@Test
	public void a20DiningOrders() throws Exception {
		// This and the next two tests use the seeded account, whose dining orders, reviews and
		// cards the server already holds.
		Host.signIn("13800000000", "123456");
		String t = Host.texts(Host.open(Host.intent(MyDiningActivity.class), 1000));
		assertTrue(t, t.contains("街角咖啡|就餐时间： 12月13日 星期日") && t.contains("总价： ¥76.00") && t.contains("老弄堂面馆|就餐时间： 12月20日 星期日"));
	}

	@Test
	public void a21MyReviews() throws Exception {
		Host.signIn("13800000000", "123456");
		String t = Host.texts(Host.open(Host.intent(MyEvaluateActivity.class), 1000));
		assertTrue(t, t.contains("环境安静。") && t.contains("面很筋道，推荐。") && t.contains("街角咖啡") && !t.contains("排队有点久。"));
	}

	@Test
	public void a22MembershipCards() throws Exception {
		Host.signIn("13800000000", "123456");
		Activity a = Host.open(Host.intent(MyMemberActivity.class), 1000);
		String t = Host.texts(a);
		assertTrue(t, t.contains("老弄堂面馆") && t.contains("潮流服饰店"));
		// Tab 3 narrows the cards to 潮流服饰店 only.
		MineSteps.click(a, R.id.my_member_tab3);
		t = Host.texts(Host.run(a, 1000));
		assertTrue(t, t.contains("潮流服饰店") && !t.contains("老弄堂面馆"));
	}

	@Test
	public void a23SettingsFeedback() throws Exception {
		Host.signIn("13800000000", "123456");
		Activity a = Host.open(Host.intent(MySettingActivity.class), 300);
		// Four taps on the version row reveal the hidden editText.
		for (int i = 0; i < 4; i++) MineSteps.click(a, R.id.my_setting_version);
		assertEquals(View.VISIBLE, a.findViewById(R.id.editText).getVisibility());
		MineSteps.click(a, R.id.my_setting_feedback);
		a = Host.run(a, 300);
		assertTrue(a instanceof FeedbackActivity);
		MineSteps.click(a, R.id.btn_commit);
		a = Host.run(a, 500);
		assertTrue("nothing typed: nothing sent", a instanceof FeedbackActivity && !a.isFinishing());
		((EditText) a.findViewById(R.id.et_content)).setText("希望增加夜间模式");
		// With the token cleared, a commit leads to the login screen instead of sending.
		Constants.Token = "";
		MineSteps.click(a, R.id.btn_commit);
		assertTrue("signed out: the login screen", Host.run(a, 800) instanceof LoginActivity);
		// a still refers to the feedback screen, since the login screen was not kept. After
		// signing in again, the same commit succeeds, shows a toast and finishes.
		Host.signIn("13800000000", "123456");
		MineSteps.click(a, R.id.btn_commit);
		Host.run(a, 800);
		assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** A14-A16, A19-A22 for a new user: each list shows its empty state. */
	@Test
	public void emptyListsOfANewUser() throws Exception {
		MineSteps.newUser("13708000019");
		for (Class<? extends Activity> c : java.util.Arrays.asList(MyAttentionActivity.class, MyCollectActivity.class, MyHistoryActivity.class,
				MyOrdersActivity.class, MyDiningActivity.class, MyEvaluateActivity.class, MyMemberActivity.class)) {
			Activity a = Host.open(Host.intent(c), 1500);
			// The class name labels each failure, so the screen at fault is named.
			assertEquals(c.getSimpleName(), View.VISIBLE, a.findViewById(R.id.net_rela).getVisibility());
			// Checks that the empty-state image was created from ic_no_content.
			assertEquals(c.getSimpleName(), R.drawable.ic_no_content, shadowOf(((android.widget.ImageView) a.findViewById(R.id.net_img)).getDrawable()).getCreatedFromResId());
		}
	}
}
