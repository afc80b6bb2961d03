/*
 * Binds a list of group-buy orders into list rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag so getView only refills the views. setData swaps in a new list and triggers a
 * redraw. getView then reads the order at each position for its text, price, status color, image
 * and time. Each row sets up three taps: the whole row opens the code screen when a group-buy code
 * exists, while the image and the shop-name strip open a goods page and a shop page. Both pages
 * are built from URLs held in Constants.configModel.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.GroupOrderCodeActivity;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.GroupOrder;
import com.galretix.custom.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GroupOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list, but the constructor replaces it with the caller's list, which is
	 * kept by reference.
	 */
	private ArrayList<GroupOrder> listGroupOrders = new ArrayList<GroupOrder>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions(0);
	Context context;

	public GroupOrderAdapter(Context context, ArrayList<GroupOrder> listGroupOrders) {
		this.listGroupOrders = listGroupOrders;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list reference and notifies the view, so getCount and getView read the
	 * new data on the next layout.
	 */
	public void setData(ArrayList<GroupOrder> listGroupOrders) {
		this.listGroupOrders = listGroupOrders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listGroupOrders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the GroupOrder at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated and their child views looked up only once; recycled rows come back
		// with their holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_listitem_group_order, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_listitem_group_order_img);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_content);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_price);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_count);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_status);
			holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			holder.tv_shopNum = (TextView) convertView.findViewById(R.id.tv_listitem_group_order_num);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.llLayoutShopName = (LinearLayout) convertView.findViewById(R.id.ll_layout_shop_name);
			holder.v_topLine=convertView.findViewById(R.id.v_topLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider above a row is hidden only for the first row; because rows are recycled, the
		// other branch must make it visible again.
		if(position==0){
			holder.v_topLine.setVisibility(View.GONE);
		}else{
			holder.v_topLine.setVisibility(View.VISIBLE);
		}
		final GroupOrder groupOrder = listGroupOrders.get(position);
		final String imgUrl = groupOrder.getImgUrl();
		final String content = groupOrder.getContent();
		final String price = groupOrder.getPrice();
		final String count = groupOrder.getNumber();
		final String status = groupOrder.getStatus();
		final String goodsId = groupOrder.getGoodsId();
		final String shopId = groupOrder.getShopId();
		final String orderTime = groupOrder.getCreateTime();
		holder.tvContent.setText(content);
		// Wraps the price in an HTML font tag so it renders orange with a yuan sign, e.g. price
		// "12.5" shows as ¥12.5 in #ff6633.
		holder.tvPrice.setText(Html.fromHtml("<font color=#ff6633>" + "¥" + price + "</font>"));
		holder.tvCount.setText("x" + count);
		holder.tvStatus.setText(status);
		// Picks the status color by exact string match, tested in order: "未消费" gives
		// color_btn_red, "已付款" bg_blue, "已消费" tv_color9, and any other status, null included,
		// tv_color5.
		holder.tvStatus.setTextColor(context.getResources().getColor(
									"未消费".equals(status)?R.color.color_btn_red:"已付款".equals(status) ? R.color.bg_blue
									: "已消费".equals(status) ? R.color.tv_color9 : R.color.tv_color5));
		imageLoader.displayImage(imgUrl, holder.ivImage, options);
		holder.tvOrderTime.setText(CommonUtil.formatDate(orderTime));
		// Empty values still set "" so a recycled row does not keep the previous order's shop name
		// or code.
		if(!TextUtils.isEmpty(groupOrder.getShopname())){
			holder.tv_shopName.setText(""+groupOrder.getShopname());
		}else{
			holder.tv_shopName.setText("");
		}
		if(!TextUtils.isEmpty(groupOrder.getGroupbuycode())){
			holder.tv_shopNum.setText(""+groupOrder.getGroupbuycode());
		}else{
			holder.tv_shopNum.setText("");
		}
		// Listeners are set on every bind so that recycled rows capture the current item's order,
		// goodsId and shopId.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStandardSettingsDialog(groupOrder);
			}
		});
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appends goodsId as a query parameter to the configured goods detail URL.
				WebViewActivity.openLink(context,
						Constants.configModel.getGoodsDetail() + "?goodsId=" + goodsId, "", false);
			}
		});
		holder.llLayoutShopName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebFristViewActivity.openLink(context,
						Constants.configModel.getShopShopping() + "?shopId=" + shopId, "", false);
			}
		});
		return convertView;
	}

	/*
	 * ViewHolder当数据源太大的时候，这样就会在getView方法里面不停的创建布局文件了，这样的话内存会溢出的，
	 * 所以在这个时候就有ViewHolder来处理了 ViewHolder:顾名思义，就是容纳view的盒子
	 */
	private class ViewHolder {
		TextView tvContent;
		TextView tvPrice;
		TextView tvCount;
		TextView tvStatus;
		TextView tv_shopName;//商店名字
		TextView tv_shopNum;//消费码
		TextView tvOrderTime;
		ImageView ivImage;
		LinearLayout llLayoutShopName;//商店名字布局
		View v_topLine;//顶部分割线
	}
	 
	/**
	 * Starts GroupOrderCodeActivity with the group-buy code in the "code" extra; tapping a row
	 * without a code does nothing.
	 */
	private void showStandardSettingsDialog(GroupOrder groupOrder) {
		if(!TextUtils.isEmpty(groupOrder.getGroupbuycode())){
			Intent intent=new Intent(context, GroupOrderCodeActivity.class);
			intent.putExtra("code", groupOrder.getGroupbuycode());
			context.startActivity(intent);
		}
	}
}
