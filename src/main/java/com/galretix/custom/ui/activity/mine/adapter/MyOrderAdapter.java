/*
 * Lists orders in a RecyclerView, each row with a shop image, shop name, spent and paid amounts, a
 * formatted creation time and a status marker. Tapping a row serializes its OrderModel to JSON and
 * opens OrderInfoActivity with it under the "params" extra, using a slide transition. Each holder
 * sets the row width from the screen width when it is created.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.OrderModel;
import com.galretix.custom.ui.activity.mine.OrderInfoActivity;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.GsonUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.Holder> {

    Activity context;
    List<OrderModel> mList;

    public MyOrderAdapter(Activity context, List<OrderModel> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_my_order, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.setData(mList.get(position));

        // The click looks the model up again by the captured position and passes it as JSON text,
        // so the detail screen receives a string, not the list's object.
        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderInfoActivity.class);
                intent.putExtra("params", GsonUtils.toJson(mList.get(position)));
                context.startActivity(intent);
                // overridePendingTransition has to come right after startActivity to apply to that
                // transition.
                context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView name, time, pic;
        View click;
        View isState;

        public Holder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_img);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            pic = (TextView) itemView.findViewById(R.id.tv_pic);
            click = itemView.findViewById(R.id.imo_click);
            isState = itemView.findViewById(R.id.tv_order_state);

            View lin = itemView.findViewById(R.id.imo_lin);
            // Sets imo_lin's width to the screen width less 20 dp converted to pixels; this is
            // done once per holder, not on each bind.
            DisplayUtil.setViewSize(context, lin, DeviceInfoUtil.getWidth(context) - DisplayUtil.dip2px(context, 20), 0);

        }

        void setData(OrderModel cm) {
            GlideUtil.loadRound(context, img, cm.img, R.drawable.ic_other_load);

            name.setText(cm.shopName);
            // For example, meetAmount 100 and realAmount 88 show as "消费 ¥100  实付 ¥88"; both values
            // are joined into the text as they are, with no number formatting.
            pic.setText("消费 ¥" + cm.meetAmount + "  实付 ¥" + cm.realAmount);
            time.setText("" + CommonUtil.longTimeToData("" + cm.createTime, 3));

            // The order-state view is shown only for status 1 and hidden for every other status.
            isState.setVisibility(cm.status == 1 ? View.VISIBLE : View.GONE);
        }

    }
}
