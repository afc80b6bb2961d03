package com.galretix.custom.ui.shop;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.TradingNotices;
import com.galretix.custom.util.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShopNoticeAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * The initial empty list is replaced by the constructor's argument, which getCount and getView
	 * read directly.
	 */
	private List<TradingNotices> tradingNoticess = new ArrayList<TradingNotices>();
	/**
	 * Overwritten on every showContent call, so each async load keeps its own copy in
	 * contentHandler.
	 */
	private Handler handler;

	public ShopNoticeAdapter(Activity activity, List<TradingNotices> tradingNoticess) {
		this.activity = activity;
		this.tradingNoticess = tradingNoticess;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return tradingNoticess.size();
	}

	@Override
	public Object getItem(int position) {
		return tradingNoticess.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		// Rows are inflated once and then reused through the ViewHolder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shopnotice, null);
			holder.img_notice_logo = (ImageView) convertView.findViewById(R.id.img_notice_logo);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_doing = (TextView) convertView.findViewById(R.id.tv_doing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradingNotices tradingNotices = tradingNoticess.get(position);
		holder.tv_title.setText(CommonUtil.isNull(tradingNotices.title));
		holder.tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The current notice is stored as the tag so a late async result can tell whether this
		// recycled TextView still belongs to it.
		holder.tv_content.setTag(tradingNotices);
		if (tradingNotices.content.contains("http://")) {
			showContent(holder.tv_content, tradingNotices);
		} else {
			holder.tv_content.setText(Html.fromHtml(tradingNotices.content));
		}
		// The current time goes through CommonUtil's date formatting and parsing before it is
		// compared with the notice's bounds.
		long time = CommonUtil.getTimeLong2(CommonUtil.getDateString(System.currentTimeMillis()));
		// Both ends count as in progress. Any time outside the range, including after endDate,
		// shows "未开始".
		if (tradingNotices.endDate >= time && tradingNotices.startDate <= time) {
			holder.tv_doing.setText("进行中");
			holder.tv_doing.setTextColor(activity.getResources().getColor(R.color.color_btn_red));
			holder.tv_doing.setBackgroundResource(R.drawable.bg_btn_red);
		} else {
			holder.tv_doing.setText("未开始");
			holder.tv_doing.setTextColor(activity.getResources().getColor(R.color.tv_colorc));
			holder.tv_doing.setBackgroundResource(R.drawable.bg_btn_grey);
		}
		// catId values 1 to 6 select an icon. Any other value leaves 0, and setImageResource(0)
		// clears the image.
		int drawable = 0;
		switch (tradingNotices.catId) {
		case 1:
			drawable = R.drawable.ic_shops_zu;
			break;
		case 2:
			drawable = R.drawable.ic_shops_hui;
			break;
		case 3:
			drawable = R.drawable.ic_shops_ping;
			break;
		case 4:
			drawable = R.drawable.ic_shops_xin;
			break;
		case 5:
			drawable = R.drawable.ic_shops_tui;
			break;
		case 6:
			drawable = R.drawable.ic_shops_cu;
			break;
		}
		holder.img_notice_logo.setImageResource(drawable);
		return convertView;
	}

	private class ViewHolder {
		ImageView img_notice_logo;
		TextView tv_content, tv_title, tv_doing;
	}

	private void showContent(final TextView tv, final TradingNotices tradingNotices) {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both checks must pass: 257 marks a parsed-content message, and tag identity
				// drops results for rows that have since been reused for another notice.
				if (msg.what == 257 && tv.getTag() == tradingNotices) {
					tv.setText((CharSequence) msg.obj);
				}
				super.handleMessage(msg);
			}
		};
		// the result must go to the handler bound to this TextView, not a later one
		final Handler contentHandler = handler;
		Thread t = new Thread(new Runnable() {
			// The Message is obtained when the Runnable is built, then filled and sent once at the
			// end of run.
			Message msg = Message.obtain();
			@Override
			public void run() {
				Html.ImageGetter imageGetter = new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						Drawable drawable = null;
						URL url;
						try {
							url = new URL(source);
							InputStream is = url.openStream();
							try {
								drawable = Drawable.createFromStream(is, null); // 获取网路图片
							} finally {
								is.close();
							}
							// Returning null on a failed decode or a zero width also keeps the
							// division below from dividing by zero.
							if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
								return null;
							}
							DisplayMetrics dm = new DisplayMetrics();
							activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
							// Scales the image to two thirds of the screen width and keeps its
							// aspect ratio. For example, a 1080 px screen and a 300×150 image give
							// 720×360.
							int width = (dm.widthPixels*2)/3;
							int height = (width * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth();
							drawable.setBounds(0, 0, width, height);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return drawable;
					}
				};
				// Html.fromHtml calls the ImageGetter synchronously for each image source, so all
				// downloads run here on the worker thread.
				CharSequence test = Html.fromHtml(tradingNotices.content, imageGetter, null);
				msg.what = 257;
				msg.obj = test;
				// showContent is called from getView, so the handler belongs to the main thread
				// and setText runs there.
				contentHandler.sendMessage(msg);
			}
		});
		// Each bind of http-containing content starts a new thread.
		t.start();
	}
}
