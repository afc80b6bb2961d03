/*
 * Lists food orders as rows of layout_listitem_food_item1, filled from FoodOrder result entities.
 * AutomaticViewHolderUtil finds the views of a row through the @Res annotations on ViewHolder.
 * Each bind writes the date, the table number, the status text and color, the shop name and a
 * short summary of the ordered goods. setData swaps the list and calls notifyDataSetChanged, and a
 * null list counts as zero rows. Tapping a row opens FoodOrderDetailActivity with the order id and
 * the adapter's extendCode.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.FoodOrderDetailActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.model.FoodOrder;
import com.galretix.custom.util.CommonUtil;

import java.util.List;

public class FoodOrder2Adapter extends BaseAdapter {
    private List<FoodOrder.DataEntity.ResultEntity> data;
    Activity context;
    String extendCode;

    public FoodOrder2Adapter(Activity context, List<FoodOrder.DataEntity.ResultEntity> data, String extendCode) {
        this.data = data;
        this.context = context;
        this.extendCode = extendCode;
    }

    public void setData(List<FoodOrder.DataEntity.ResultEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_listitem_food_item1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The entity is final so the click listener below captures the order at this position.
        final FoodOrder.DataEntity.ResultEntity bean = data.get(position);
        if (!TextUtils.isEmpty(bean.getCreatetime() + "")) {
            holder.tvDate.setText("" + CommonUtil.formatDate(bean.getCreatetime() + ""));
        }
        // The table label is cleared when dinnerTable is empty, so a recycled row shows no other order's table.
        if (!TextUtils.isEmpty(bean.extend.extend.dinnerTable)) {
            holder.tvNum.setText("桌位号:" + bean.extend.extend.dinnerTable);
        } else {
            holder.tvNum.setText("");
        }
        if (!TextUtils.isEmpty(bean.getOrderstatus())) {
            String status = bean.getOrderstatus();
            holder.tvStatus.setText(bean.getOrderstatus());
            // The text color follows the status string: the first compared value gives the red
            // button color, the second gives tv_blue, and any other status gives tv_color9.
            holder.tvStatus.setTextColor(context.getResources().getColor("未付款".equals(status) ? R.color.color_btn_red
                    : "已确认".equals(status) ? R.color.tv_blue : R.color.tv_color9));
        } else {
            holder.tvStatus.setText("");
        }

        holder.tvName.setText(bean.getShopname());

        if (bean.getGoods() != null && bean.getGoods().size() > 0) {
            String goodsNames = "";
            // More than two goods show the first two names plus the total count; for example,
            // goods A, B and C give A+B followed by the count marker and 3. Two goods give A+B,
            // and one gives just A.
            if (bean.getGoods().size() > 2) {
                goodsNames = bean.getGoods().get(0).getGoodsname() + "+" + bean.getGoods().get(1).getGoodsname() + "等"
                        + bean.getGoods().size() + "件...";
            } else {
                goodsNames = bean.getGoods().get(0).getGoodsname()
                        + (bean.getGoods().size() == 2 ? "+" + bean.getGoods().get(1).getGoodsname() : "");
            }
            holder.tvGName.setText(goodsNames);
        } else {
            // A null or empty goods list shows a fixed placeholder text instead of names.
            holder.tvGName.setText("暂未预订");
        }

        // The listener is replaced on every bind so a recycled row opens the order it now shows.
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2Order = new Intent(context, FoodOrderDetailActivity.class);
                intent2Order.putExtra("orderId", bean.getOrderId() + "");
                intent2Order.putExtra("extendCode", extendCode);
                context.startActivity(intent2Order);
                // Runs right after startActivity so the push-in and push-out animations replace
                // the default transition.
                context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @Res(R.id.tv_date)
        TextView tvDate;

        @Res(R.id.tv_goods_num)
        TextView tvNum;

        @Res(R.id.tv_name)
        TextView tvName;

        @Res(R.id.tv_goods_name)
        TextView tvGName;

        @Res(R.id.tv_state)
        TextView tvStatus;

        @Res(R.id.rl_all)
        RelativeLayout rlAll;
        View view;

        ViewHolder(View view) {
            this.view = view;
            AutomaticViewHolderUtil.findAllViews(this, view);
        }
    }
}
