/*
 * Shows one RecyclerView row per CollectOtherModer, with the item's name and a nested ListView of
 * that item's goods. On each bind, onBindViewHolder builds a DishesAdapter_2 from the row's goods,
 * shopId and name, and passes it the shared isEdit flag as its delete visibility. Delete taps in
 * an inner row come back through DishesAdapter_2.CallBackListener and go on to this adapter's
 * listener with the fixed type 1. Calling isEdit rebinds every row, so the inner adapters are
 * rebuilt with the new flag.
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

public class DishesAdapter extends RecyclerView.Adapter<DishesAdapter.Holder>{

    Activity context;
    List<CollectOtherModer> list;
    CallBackListener callBackListener;
    boolean isEdit;
    public DishesAdapter(Activity context, List<CollectOtherModer> list, CallBackListener callBackListener) {
        this.context = context;
        this.list = list;
        this.callBackListener = callBackListener;
    }

    /**
     * The flag is read only when an inner adapter is created, so rebinding all rows is what
     * carries a change into each nested list.
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }
    public boolean getEdit() {return isEdit;}

    @Override
    public DishesAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(View.inflate(context, R.layout.item_dishes,null));
        return holder;
    }

    @Override
    public void onBindViewHolder(DishesAdapter.Holder holder, int position) {
        holder.setData(list.get(position));
        holder.click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // A new inner adapter is built on every bind, so a recycled holder never keeps the
        // previous item's goods; the first argument received is the shop id text that
        // DishesAdapter_2 builds from shopId.
        DishesAdapter_2 adapter2 = new DishesAdapter_2(context,list.get(position).goods, new DishesAdapter_2.CallBackListener() {
            @Override
            public void onCallBack(String position, String key) {
                callBackListener.onCallBack(position, key, 1);
            }
        },isEdit,list.get(position).shopId, list.get(position).name);
        holder.list_view.setAdapter(adapter2);
        // Runs after setAdapter, so it works on the list that now holds this row's inner adapter.
        CommonUtil.setListViewHeightBasedOnChildren(holder.list_view);
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        TextView mName;
        View click, line1;
        ListView list_view;
        public Holder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.dishes_name);
            click = itemView.findViewById(R.id.dishes_click);
            line1 = itemView.findViewById(R.id.dishes_line1);
            list_view = (ListView)itemView.findViewById(R.id.pull);
        }

        void setData(CollectOtherModer cm) {
            mName.setText(cm.name);
            // The divider is reset to hidden before the check because holders are recycled, e.g.
            // an item with 0 goods bound after one with 2 would otherwise keep it visible.
            line1.setVisibility(View.GONE);
            if (cm.goods != null && cm.goods.size()>0) {
                line1.setVisibility((View.VISIBLE));
            }
        }
    }
    public interface CallBackListener{
        void onCallBack(String key, String key2, int i);
    }
}
