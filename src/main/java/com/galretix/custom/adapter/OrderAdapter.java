/*
 * Shows a list of orders, one row per Order, with shop name, status, amount due, creation time and
 * a nested list of the order's goods drawn by OrderGoodsAdapter. A collapsed order shows only its
 * first good plus a bar giving the count of the rest; tapping that bar sets the order's show flag
 * and redraws the list so every good appears. Tapping the store name opens the shop detail screen,
 * and tapping any good opens the order detail screen for that order. The cancel button does not
 * change the list itself; it posts an OrderEvent on the default EventBus carrying the row
 * position.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.OrderDetailActivity;
import com.galretix.custom.event.OrderEvent;
import com.galretix.custom.model.Order;
import com.galretix.custom.model.OrderGoods;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

    /**
     * Both click handlers cast this context to Activity to set the transition animation, so it
     * needs to be an Activity instance.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied: the expand handler writes back into this same list with
     * set(), and setData swaps the whole reference.
     */
    private ArrayList<Order> listOrders = new ArrayList<Order>();

    public OrderAdapter(Context context, ArrayList<Order> listData) {
        this.mContext = context;
        this.listOrders = listData;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list and redraws at once; the list passed in becomes the one the expand
     * handler later writes into.
     */
    public void setData(ArrayList<Order> listData) {
        this.listOrders = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listOrders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the Order at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up once per inflated row and cached in the tag; a reused row keeps its
        // holder, so every widget below is set again on each call, including the empty and GONE
        // cases.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_listitem_order, null);

            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.iv_listitem_order_group_icon);
            holder.tvSeller = (TextView) convertView
                    .findViewById(R.id.tv_listitem_order_seller);
            holder.tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_listitem_order_status);
            holder.tvOtherNumber = (TextView) convertView
                    .findViewById(R.id.tv_listitem_order_otherNum);
            holder.tvPriceTotal = (TextView) convertView
                    .findViewById(R.id.tv_listitem_order_price_total);
            holder.llOtherGoods = (LinearLayout) convertView
                    .findViewById(R.id.ll_listitem_order_otherGoods);
            holder.btnOrderCancel = (Button) convertView.findViewById(R.id.btn_listitem_order_orderCancel);
            holder.lvGoods = (ScrollListView) convertView
                    .findViewById(R.id.lv_listitem_order_goods);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.tvCreateOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_create_order_time);
            holder.llLayoutStoreName = (LinearLayout) convertView
                    .findViewById(R.id.ll_layout_store_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order order = listOrders.get(position);

        final String orderId = listOrders.get(position).getId();
        final String isGroupBuy = listOrders.get(position).getIsGroupBuy();
        String orderStatus = listOrders.get(position).getOrderStatus();
        String seller = listOrders.get(position).getShopname();
        String totalPrice = listOrders.get(position).getOrderAmount();
        String orderTime = listOrders.get(position).getCreateTime();
        final String shopId = listOrders.get(position).getShopId();

        // Only the exact string "1" shows the group-buy icon; any other value hides it.
        if (isGroupBuy.equals("1")) {
            holder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }

        // The listener is set again on each call so a reused row opens the shop of its current
        // order, not an earlier one.
        holder.llLayoutStoreName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty shop id makes the tap do nothing.
                if (shopId.length() > 0) {
                    Intent it = new Intent(mContext, ShopsDetailActivity.class);
                    it.putExtra("shopId", shopId);
                    it.putExtra("authKey", "shopping");
                    mContext.startActivity(it);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });

        final ArrayList<OrderGoods> listGoods = order.getListGoods();
        final OrderGoodsAdapter goodsAdapter;
        // Number of goods beyond the first: 3 goods gives 2, 1 good gives 0, and an empty list
        // gives -1.
        int goodsCount = listGoods.size() - 1;
        int showCount = 1;
        // An expanded order lists all its goods and needs no "more" bar; a collapsed one lists
        // just the first and shows the bar only when goodsCount is at least 1.
        if (listOrders.get(position).isShow()) {
            showCount = listGoods.size();
            holder.llOtherGoods.setVisibility(View.GONE);
        } else {
            showCount = 1;
            if (goodsCount <= 0) {
                holder.llOtherGoods.setVisibility(View.GONE);
            } else {
                holder.llOtherGoods.setVisibility(View.VISIBLE);
            }
        }
        // 判断是否可删除
        if (order.getNeedcancel() == 1) {
            holder.btnOrderCancel.setVisibility(View.VISIBLE);
        } else {
            holder.btnOrderCancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(seller)) {
            holder.tvSeller.setText(seller);
        } else {
            holder.tvSeller.setText("");
        }

        if (!TextUtils.isEmpty(orderStatus)) {
            holder.tvStatus.setText(orderStatus);
        } else {
            holder.tvStatus.setText("");
        }

        if (!TextUtils.isEmpty(totalPrice)) {
            // Built as HTML so the amount can be coloured; the non-breaking spaces pad the label.
            // An amount of 25.00 shows as the label followed by ¥25.00 in orange.
            holder.tvPriceTotal.setText(Html.fromHtml("应&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;付：<font color=#ff6633>¥"
                    + totalPrice + "</font>"));
        } else {
            holder.tvPriceTotal.setText("");
        }

        // Keeps the -1 of an empty goods list from being shown: any count of 0 or less prints "0".
        if (goodsCount > 0) {
            holder.tvOtherNumber.setText(goodsCount + "");
        } else {
            holder.tvOtherNumber.setText("0");
        }

        holder.tvCreateOrderTime.setText("下单时间：" + CommonUtil.formatDate(orderTime));

        // A new goods adapter is made on every call because showCount is fixed in its constructor;
        // passing true makes each good's thumbnail open its detail page.
        goodsAdapter = new OrderGoodsAdapter(mContext, listGoods, showCount, true);
        holder.lvGoods.setAdapter(goodsAdapter);

        // Every good in the order opens the same detail screen, keyed by the order id and not by
        // the good tapped.
        holder.lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                                    long id) {
                Intent it = new Intent(mContext, OrderDetailActivity.class);
                it.putExtra("orderId", orderId);
                mContext.startActivity(it);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

            }
        });

        // Expanding works by redrawing this outer list: the next getView sees isShow() true and
        // builds a goods adapter with showCount equal to the list size. Refreshing goodsAdapter
        // alone would leave it at one row, since its count was fixed when it was built.
        holder.llOtherGoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拓展,更新数据
                order.setShow(true);
                // Puts the same Order object back at its index; the flag was already set on it.
                listOrders.set(position, order);
                notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
            }
        });

        holder.btnOrderCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured when the row is drawn, so a subscriber should use it
                // against the list as it stood then.
                OrderEvent orderEvent = new OrderEvent("cancel", position);
                EventBus.getDefault().post(orderEvent);
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one order row, stored in the row's tag.
     */
    private class ViewHolder {
        ImageView ivIcon;
        TextView tvSeller;
        TextView tvStatus;
        TextView tvOtherNumber;
        TextView tvPriceTotal;
        TextView tv_name;
        TextView tvCreateOrderTime;
        LinearLayout llOtherGoods;
        Button btnOrderCancel;
        LinearLayout llLayoutStoreName;
        ScrollListView lvGoods;
    }
}
