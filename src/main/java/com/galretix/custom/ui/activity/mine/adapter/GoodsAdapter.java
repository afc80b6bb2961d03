/*
 * Shows one RecyclerView row per CollectOtherModer, with the item's name above a nested ListView
 * of its goods. The goods list is built by a DishesAdapter_2 created on each bind. The isEdit flag
 * decides whether the inner rows show delete icons, and isEdit() rebinds all rows to apply a
 * change. Delete taps from the inner adapter are forwarded to CallBackListener with the fixed type
 * 2, where DishesAdapter forwards 1.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.CollectOtherModer;
import com.galretix.custom.util.CommonUtil;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder>{

    Activity context;
    List<CollectOtherModer> mList;
    CallBackListener callBackListener;
    boolean isEdit;
    public GoodsAdapter(Activity context, List<CollectOtherModer> list, CallBackListener callBackListener) {
        this.context = context;
        mList = list;
        this.callBackListener = callBackListener;
    }

    /**
     * The flag is read only when an inner adapter is created in onBindViewHolder, so
     * notifyDataSetChanged is what brings a change into view.
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    public boolean getEdit() {return isEdit;}

    @Override
    public GoodsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsAdapter.Holder holder = new GoodsAdapter.Holder(View.inflate(context, R.layout.item_dishes,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsAdapter.Holder holder, int position) {
        holder.setData(mList.get(position));
        holder.click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // Rebuilt on every bind so a recycled holder shows the goods, shop id and name of the item
        // now at position.
        DishesAdapter_2 adapter2 = new DishesAdapter_2(context,mList.get(position).goods, new DishesAdapter_2.CallBackListener() {
            @Override
            public void onCallBack(String position, String key) {
                callBackListener.onCallBack(position, key, 2);
            }
        },isEdit, mList.get(position).shopId, mList.get(position).name);
        holder.list_view.setAdapter(adapter2);
        CommonUtil.setListViewHeightBasedOnChildren(holder.list_view);
    }

    @Override
    public int getItemCount() {
        return mList ==null?0: mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView mName;
        View click;
        ListView list_view;
        public Holder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.dishes_name);
            click = itemView.findViewById(R.id.dishes_click);
            list_view = (ListView)itemView.findViewById(R.id.pull);
        }

        void setData(CollectOtherModer cm) {
            mName.setText(cm.name);
        }
    }
    public interface CallBackListener{
        /**
         * type is 2 for calls from this adapter; key is the shop id as text and key2 the goodsId.
         */
        void onCallBack(String key, String key2, int type);
    }
}
