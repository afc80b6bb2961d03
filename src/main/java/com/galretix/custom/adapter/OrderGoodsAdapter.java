/*
 * Draws the goods rows inside an order: name, price in orange with a ¥ sign, quantity as "x" plus
 * the count, attribute text and a thumbnail loaded through Universal Image Loader. The number of
 * rows is set once in the constructor, so a caller can show only the first few goods of a longer
 * list. When the flag is true, tapping a thumbnail opens the goods detail page, built from the
 * configured detail address plus the goods id.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.WebFristViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.OrderGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<OrderGoods> listGoods = new ArrayList<OrderGoods>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = MyApplication.getImageOptions(0);
    /**
     * Number of rows reported to the list; forced to 0 when the goods list is empty.
     */
    private int showCount = 0;
    /**
     * When true, thumbnails get a click listener that opens the goods detail page.
     */
    private boolean flag = false;

    public OrderGoodsAdapter(Context context, ArrayList<OrderGoods> listData, int showCount, boolean flag) {
        this.listGoods = listData;
        // An empty list forces 0 whatever was asked for, so getView is never called on it.
        // Otherwise the value is used as given and must not exceed the list size, or get() in
        // getView throws; OrderAdapter passes 1 or the full size.
        if (listData.size() <= 0) this.showCount = 0;
        else this.showCount = showCount;
        this.flag = flag;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns showCount rather than the list size, which is what lets the collapsed order show
        // only its first good.
        return showCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_listitem_order_goods, null);

            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_listitem_order_goods_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_price);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_count);
            holder.tvColor = (TextView) convertView.findViewById(R.id.tv_listitem_order_goods_color);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderGoods goods = listGoods.get(position);
        final String imgUrl = goods.getGoodsthumb();
        final String name = goods.getGoodsname();
        final String price = goods.getGoodsprice();
        final String count = goods.getGoodsnumber();
        final String goodsattr = goods.getGoodsattr();
        final String goodsId = goods.getGoodsid();

        // Each text is reset to "" when empty so a reused row keeps nothing from its previous
        // good.
        if (!TextUtils.isEmpty(name)) {
            holder.tvName.setText(name);
        } else {
            holder.tvName.setText("");
        }
        if (!TextUtils.isEmpty(price)) {
            holder.tvPrice.setText(Html.fromHtml("<font color=#ff6633>¥" + price + "</font>"));
        } else {
            holder.tvPrice.setText("");
        }
        if (!TextUtils.isEmpty(count)) {
            // A count of "2" shows as "x2".
            holder.tvCount.setText("x" + count);
        } else {
            holder.tvCount.setText("");
        }
        if (!TextUtils.isEmpty(goodsattr)) {
            holder.tvColor.setText(goodsattr);
        } else {
            holder.tvColor.setText("");
        }
        if (flag) {
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For goods id 42 the link is the configured detail address followed by
                    // "?goodsId=42".
                    WebFristViewActivity.openLink(mContext, Constants.configModel.getGoodsDetail() + "?goodsId=" + goodsId, "", false);
                }
            });
        }
        // Loaded on every call so a reused row shows the image of its current good.
        imageLoader.displayImage(imgUrl, holder.ivImage, options);

        return convertView;
    }

    /**
     * Cached child views of one goods row, stored in the row's tag.
     */
    private class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvCount;
        TextView tvColor;
    }
}
