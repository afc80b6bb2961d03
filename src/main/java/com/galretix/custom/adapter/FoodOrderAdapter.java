/*
 * Lists food orders in item_food_buy rows, using two arrangements of the same views chosen by
 * extendCode. For dinnerorder it shows the dinner time, the shop name, a contact number and the
 * deposit state, and colors the status by the icon code. For any other code the same views are
 * reused to show the create time, the shop name and the telephone in swapped slots.
 * AutomaticViewHolderUtil finds the views through @Res annotations, and setData replaces the list
 * and refreshes. Tapping a row opens FoodOrderDetailActivity with the order id and extendCode.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class FoodOrderAdapter extends BaseAdapter {
    private List<FoodOrder.DataEntity.ResultEntity> data;
    private LayoutInflater inflater;
    Context context;
    String extendCode;

    /**
     * extendCode must not be null because getView calls equals on it; taking an Activity here is
     * what lets the click handler cast the context to Activity.
     */
    public FoodOrderAdapter(Activity context, List<FoodOrder.DataEntity.ResultEntity> data, String extendCode) {
        this.data = data;
        this.context = context;
        this.extendCode = extendCode;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<FoodOrder.DataEntity.ResultEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_food_buy, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FoodOrder.DataEntity.ResultEntity  bean=data.get(position);
        // In the dinnerorder branch tvDate holds the dinner time and tvTelephone the phone; in the
        // other branch tvTelephone holds the create time, tvDate the shop name and tvName the
        // telephone.
        if (extendCode.equals("dinnerorder")) {
            if (!TextUtils.isEmpty(bean.extend.extend.dinnerTime)) {
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText("" + CommonUtil.formatDate(bean.extend.extend.dinnerTime + ""));
            } else {
                holder.tvDate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getShopname())) {
                holder.tvName.setText(bean.getShopname() + "");
            } else {
                holder.tvName.setText("");
            }
            // The contact number prefers the mobile from the order's extend data, falls back to
            // the shop's tel, and is cleared if both are empty.
            if (!TextUtils.isEmpty(bean.extend.extend.mobile)) {
                holder.tvTelephone.setText(bean.extend.extend.mobile + "");
            } else {
                if (!TextUtils.isEmpty(bean.getTel())) {
                    holder.tvTelephone.setText(bean.getTel() + "");
                } else {
                    holder.tvTelephone.setText("");
                }
            }
            // The unpaid styling is set first (red label color and hidden price), so a recycled
            // row never keeps the paid styling; the branch below overrides it only when a deposit
            // was paid.
            holder.tv_desc.setTextColor(context.getResources().getColor(R.color.color_btn_red));
            holder.tvPrice.setVisibility(View.GONE);
            // A deposit counts as paid when advancepay is non-empty and not exactly the text 0.00;
            // for 50.00 the price reads ¥50.00. A value such as 0 or 0.0 also counts as paid,
            // because only that exact text is compared.
            if (!TextUtils.isEmpty(bean.getAdvancepay()) && !bean.getAdvancepay().equals("0.00")) {
                holder.tvPrice.setVisibility(View.VISIBLE);
                holder.tvPrice.setText("¥" + bean.getAdvancepay());
                holder.tv_desc.setText("已付保证金 ");
                holder.tv_desc.setTextColor(context.getResources().getColor(R.color.tv_color3));
            } else {
                holder.tv_desc.setText("未付保证金");
            }
        } else {
            // The create time is shown only when it is positive; zero or a negative value clears
            // the field.
            if (bean.getCreatetime() > 0) {
                holder.tvTelephone.setText("" + CommonUtil.formatDate(bean.getCreatetime() + ""));
            } else {
                holder.tvTelephone.setText("");
            }
            if (!TextUtils.isEmpty(bean.getShopname())) {
                holder.tvDate.setText(bean.getShopname() + "");
            } else {
                holder.tvDate.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTel())) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(bean.getTel() + "");
            } else {
                holder.tvName.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(bean.getOrderstatus())) {
            holder.tvStatus.setText(bean.getOrderstatus());
        } else {
            holder.tvStatus.setText("");
        }
        // Only in dinnerorder mode do status color and visibility depend on the icon code:
        // waitconfirm gives red, process tv_blue and confirm tv_color9, while cancel hides the
        // status. Any other code keeps the color and visibility left from an earlier bind of the
        // row.
        if (extendCode.equals("dinnerorder") && !TextUtils.isEmpty(bean.getIcon())) {
            if (bean.getIcon().equals("waitconfirm")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.color_btn_red));
            } else if (bean.getIcon().equals("process")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_blue));
            } else if (bean.getIcon().equals("confirm")) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tv_color9));
            } else if (bean.getIcon().equals("cancel")) {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2Order = new Intent(context, FoodOrderDetailActivity.class);
                intent2Order.putExtra("orderId", bean.getOrderId() + "");
                intent2Order.putExtra("extendCode", extendCode);
                context.startActivity(intent2Order);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @Res(R.id.tv_name)
        TextView tvName;
        @Res(R.id.tv_date)
        TextView tvDate;

        @Res(R.id.tv_phone)
        TextView tvTelephone;
        @Res(R.id.tv_order_price)
        TextView tvPrice;
        @Res(R.id.tv_state)
        TextView tvStatus;

        @Res(R.id.rl_all)
        RelativeLayout rlAll;

        @Res(R.id.tv_order_tag)
        TextView tv_desc;


        View view;

        ViewHolder(View view) {
            this.view = view;
            AutomaticViewHolderUtil.findAllViews(this, view);
        }
    }
}
