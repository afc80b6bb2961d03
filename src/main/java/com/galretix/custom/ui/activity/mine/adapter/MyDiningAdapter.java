/*
 * Shows one RecyclerView row per DiningParam order, with image, shop name, dining time and total,
 * plus a tap that opens FILE_WEB_FOOD_ORDER plus the order id. The holder sizes each row's inner
 * layout once, at creation, and setData fills the texts on every bind. The dining time is turned
 * from a millisecond timestamp string into month, day, weekday and the time part produced by
 * CommonUtil.longTimeToData.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.DiningParam;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyDiningAdapter extends RecyclerView.Adapter<MyDiningAdapter.Holder>{

    Activity context;
    List<DiningParam> mList;
    public MyDiningAdapter(Activity context, List<DiningParam> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public MyDiningAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_my_order,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyDiningAdapter.Holder holder, final int position) {
        holder.setData(mList.get(position));
        holder.click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_FOOD_ORDER+mList.get(position).id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView name,time,pic;
        View click, isState;
        public Holder(View itemView) {
            super(itemView);
            img = (ImageView)itemView.findViewById(R.id.iv_img);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            time = (TextView)itemView.findViewById(R.id.tv_time);
            pic = (TextView)itemView.findViewById(R.id.tv_pic);
            click = itemView.findViewById(R.id.imo_click);
            isState = itemView.findViewById(R.id.tv_order_state);
            View lin = itemView.findViewById(R.id.imo_lin);
            // The tag view is forced visible here and the state view is hidden in setData, so
            // every row shows the tag and no state.
            itemView.findViewById(R.id.imo_tag).setVisibility(View.VISIBLE);

            // Width is DeviceInfoUtil.getWidth less the result of DisplayUtil.dip2px for 20. It is
            // applied once per holder, since it does not depend on the item.
            DisplayUtil.setViewSize(context, lin, DeviceInfoUtil.getWidth(context)-DisplayUtil.dip2px(context, 20),0);
        }

        void setData(DiningParam cm) {
            GlideUtil.loadRound(context, img, cm.img, R.drawable.ic_other_load);
            name.setText(cm.shopName);
            time.setText("就餐时间： "+getTime(cm.dinnerTime));
            pic.setText("总价： ¥"+cm.realAmount);
            isState.setVisibility(View.GONE);
        }

        String getTime(String time) {
            Calendar date = Calendar.getInstance();
            // time must hold epoch milliseconds as decimal digits; null or non-numeric text makes
            // Long.parseLong throw NumberFormatException.
            Date d = new Date(Long.parseLong(time));
            date.setTime(d);
            // Calendar.MONTH counts from 0, hence the +1: a March date gives 2 + 1 = 3.
            return date==null?"":date.get(Calendar.MONTH)+1+"月"+date.get(Calendar.DAY_OF_MONTH)+"日 "+getWeek(date)+" "+ CommonUtil.longTimeToData(""+time,7);
        }
        String getWeek(Calendar c) {
            // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday, so 1 maps to the Sunday character,
            // 2 to 7 map to Monday through Saturday, and any other value gives "?".
            int i = c.get(Calendar.DAY_OF_WEEK);
            return "星期"+(i==1?"日":(i==2?"一": i==3?"二":i==4?"三":i==5?"四":i==6?"五":i==7?"六":"?"));
        }
    }
}
