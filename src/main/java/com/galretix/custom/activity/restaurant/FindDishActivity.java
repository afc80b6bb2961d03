/*
 * A dish search screen that keeps past searches as one comma-joined string in SharedPreferences
 * under "dish_history" and lists them below the input. The int "type" extra decides what enter
 * does: 1 opens a merchant search, 3 rewrites the goodsName parameter of the passed-in url and
 * reopens it in the web view, and any other value just reloads the history list. Pressing enter
 * stores the typed text unless an identical entry exists, and the clean link clears the store. The
 * historys list is rebuilt from dish_history by getHistoryList and is shared by the adapter and
 * the item click. When type is 3, leaving by back reopens the original url.
 */
package com.galretix.custom.activity.restaurant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyGridView;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class FindDishActivity extends BaseActivity {
	@Res(R.id.gv_dish_hot)
	private MyGridView gv_dish_hot;
	@Res(R.id.lv_dish_history)
	private ScrollListView lv_dish_history;
	@Res(R.id.rl_back)
	private RelativeLayout rl_back;
	@Res(R.id.etEdittext)
	private EditText etEdittext;
	@Res(R.id.dish_history_clean)
	private TextView dish_history_clean;

	/**
	 * Replaced by a new list on every getHistoryList call; the adapter reads this field directly
	 * rather than keeping its own copy.
	 */
	private List<String> historys;
	private String shopId = "";
	/**
	 * Mirrors the stored preference; showView and isAddHistory reload it before the list is
	 * rebuilt.
	 */
	private String dish_history = "";
	private String url = "";
	/**
	 * Overwritten in showView; Bundle.getInt gives 0 when the key is absent, which takes the
	 * "other" path on enter.
	 */
	private int type = 1;

	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value, String tag) {
		}

		@Override
		public void onFailure(Object result) {
			MyToast.showToast(FindDishActivity.this, result.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_dish);
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		init();
		showView();

	}

	private void showView() {
		// Read again on every showView call, including after enter and clean, not only at
		// creation.
		type = getIntent().getExtras().getInt("type");
		if (type == 3) {
			url = getIntent().getStringExtra("url");
		}
		// Must be loaded before getHistoryList, which splits this field rather than the
		// preference.
		dish_history = (String) SharedPreferencesUtil.getData("dish_history", "");

		historys = getHistoryList();
		if (historys.size() == 0) {
			dish_history_clean.setVisibility(View.GONE);
		} else {
			dish_history_clean.setVisibility(View.VISIBLE);
		}
		// A fresh adapter on each call makes the list show the newly built historys without a
		// change notification.
		HistoryAdapter adapter = new HistoryAdapter();
		lv_dish_history.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For type 3 the web page is reopened with the current url before this screen closes, so
		// back returns to that page.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (type == 3) {
				WebViewActivity.openLink(this, url, "", true);
			}
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		etEdittext.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
				// The ACTION_DOWN check handles one enter press once, not again on key up;
				// returning false lets the key go on to default handling.
				if (arg1 == KeyEvent.KEYCODE_ENTER && arg2.getAction() == KeyEvent.ACTION_DOWN) {
					// isAddHistory reloads dish_history from preferences first, so appending
					// starts from the stored value: stored "鱼,汤" with "面" typed becomes "鱼,汤,面",
					// while typing "鱼" leaves it unchanged.
					boolean isHistory = isAddHistory();
					if (isHistory) {
						if (!TextUtils.isEmpty(CommonUtil.getEdit(etEdittext))) {
							if (TextUtils.isEmpty(dish_history)) {
								dish_history += CommonUtil.getEdit(etEdittext);
							} else {
								dish_history += "," + CommonUtil.getEdit(etEdittext);
							}
						}
					}
					// Saved even when nothing was appended, which writes back the same string.
					SharedPreferencesUtil.saveData("dish_history", dish_history);
					if (type == 1) {
						onSearch();
					} else if (type == 3) {
						findFood();
					} else {
						showView();
					}
				}
				return false;
			}

		});

		dish_history_clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writing an empty string and reloading gives an empty list, which hides the clean
				// link.
				SharedPreferencesUtil.saveData("dish_history", "");
				showView();
			}
		});
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (type == 3) {
					WebViewActivity.openLink(FindDishActivity.this, url, "", true);
				}
				onBackPressed();
			}
		});
		lv_dish_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The text is set first so findFood or onSearch read the chosen entry; unlike
				// enter, any type other than 3 searches, and the entry is not re-added to history.
				etEdittext.setText(historys.get(arg2));
				if (type == 3) {
					findFood();
				} else {
					onSearch();
				}
			}
		});
	}

	private void findFood() {
		String goodsName = Uri.encode(CommonUtil.getEdit(etEdittext));
		// Cuts everything from the first "&goodsName=" to the end: "a?x=1&goodsName=old&y=2"
		// becomes "a?x=1&goodsName=new"; otherwise the parameter is appended with '&'.
		if (url.contains("&goodsName=")) {
			url = url.split("&goodsName=")[0] + "&goodsName=" + goodsName;
		} else {
			url += "&goodsName=" + goodsName;
		}
		WebViewActivity.openLink(this, url, "", true);
		onBackPressed();
	}

	private void onSearch() {
		// These locals shadow the fields of the same names, so the search always sends an empty
		// category id and url with the name "全部行业".
		String type = "";
		String name = "全部行业";
		String url = "";
		if (etEdittext.getText().toString().trim().length() == 0) {
			MyToast.showToast(this, "请输入要搜索的内容");
		} else {
			Intent intent = new Intent(this, BlankActivity.class);
			intent.putExtra("title", "商户");
			intent.putExtra("layoutId", R.layout.activity_shops);
			intent.putExtra("url", url);
			intent.putExtra("categoryId", type);
			intent.putExtra("categoryName", name);
			intent.putExtra("searchName", CommonUtil.getEdit(etEdittext));
			// Finishing after the start keeps back navigation from returning to this search
			// screen.
			startBaseActivity(intent, true);
			finish();
		}
	}

	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historys.size();
		}

		@Override
		public Object getItem(int arg0) {
			return historys.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			ViewHolder holder;

			// Reuses a recycled row when given one, inflating only when none exists, with the
			// holder cached in the row's tag.
			if (contentView == null) {
				holder = new ViewHolder();
				contentView = LayoutInflater.from(FindDishActivity.this).inflate(R.layout.adapter_dish_history, null);
				holder.tv_name = (TextView) contentView.findViewById(R.id.tv_dish_name);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			holder.tv_name.setText(historys.get(position));
			return contentView;
		}

		/**
		 * 获得条目的ViewHolder
		 *
		 */
		private class ViewHolder {
			TextView tv_name;// 菜名
		}
	}

	/**
	 * Splits on ",", so "鱼,汤" gives [鱼, 汤]; an empty string gives an empty list.
	 */
	private List<String> getHistoryList() {
		historys = new ArrayList<String>();
		if (!TextUtils.isEmpty(dish_history)) {
			if (dish_history.contains(",")) {
				String[] historyStrs = dish_history.split(",");
				for (int i = 0; i < historyStrs.length; i++) {
					historys.add(historyStrs[i]);
				}
			} else {
				historys.add(dish_history);
			}
		}
		return historys;
	}

	/**
	 * Match is exact string equality against the current input, so any difference in characters
	 * counts as a new entry.
	 */
	private boolean isAddHistory() {
		dish_history = (String) SharedPreferencesUtil.getData("dish_history", "");
		historys = getHistoryList();
		for (int i = 0; i < historys.size(); i++) {
			if (CommonUtil.getEdit(etEdittext).equals(historys.get(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void rightNavClick() {

	}
}
