/*
 * Lists the goods of one shop as ListView rows, one per CollectOtherParam, and serves as the
 * nested list for DishesAdapter and GoodsAdapter. shopId, name and isShowDelete are set at
 * construction and apply to every row. Tapping a row opens the shop page built from shopId and the
 * Unicode-converted name. Tapping the delete icon reports the shop id as text and the item's
 * goodsId through CallBackListener.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.CollectOtherParam;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GlideUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.List;

public class DishesAdapter_2 extends BaseAdapter{

    Activity context;
    List<CollectOtherParam> goods;
    CallBackListener callBackListener;
    LayoutInflater inflater ;
    boolean isShowDelete = false;
    /**
     * Shared by every row: the row click and the delete callback both use the parent shop's id,
     * not a per-item value.
     */
    int shopId;
    String name;
    public  DishesAdapter_2(Activity context, List<CollectOtherParam> goods, CallBackListener callBackListener, boolean isShowDelete, int shopid, String name) {
        this.context = context;
        this.goods = goods;
        this.callBackListener = callBackListener;
        this.isShowDelete = isShowDelete;
        shopId = shopid;
        this.name = name;
        // Obtained once here and reused by getView for each row it inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // a null goods list counts as empty, like the outer adapters treat it.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup parent) {
        ViewHolder holder;
        // a fresh row is always inflated, the recycled view is not reused
        if (true) {
            v = inflater.inflate(R.layout.item_dishes2,null);
            holder = new ViewHolder();
            holder.mName1 = (TextView)v.findViewById(R.id.dishes_lin1_name);
            holder.click = v.findViewById(R.id.dishes_click);
            holder.lin1 = v.findViewById(R.id.dishes_lin1);
            holder.img1 = (ImageView)v.findViewById(R.id.dishes_lin1_img);
            holder.iv_del1 = (ImageView)v.findViewById(R.id.iv_del1);
            holder.dishes_line2 = v.findViewById(R.id.dishes_line2);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // lin1 starts hidden and is shown only when the item at i is non-null, so a null entry
        // gives a row without image or name.
        holder.lin1.setVisibility(View.GONE);
        if (isShowDelete) {
            holder.iv_del1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_del1.setVisibility(View.GONE);
        }
        CollectOtherParam cm;
        cm = goods.get(i);
        if (cm !=null) {
            GlideUtil.loadRound(context, holder.img1,cm.img,R.drawable.ic_other_load);
            holder.mName1.setText(cm.goodsName);
            holder.lin1.setVisibility(View.VISIBLE);
        }

        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes code 10002 with the shop URL, e.g. shopId 12 gives FILE_WEB_SHOP followed
                // by "12/" and cnToUnicode(name).
                ActivityToActivity.toActivity(context, 10002, Constants.FILE_WEB_SHOP+shopId+"/"+ CommonUtil.cnToUnicode(name));
            }
        });

        holder.iv_del1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shopId+"" turns the id into text, so the outer listener receives e.g. "12"
                // together with the goodsId of row i.
                callBackListener.onCallBack(shopId+"", goods.get(i).goodsId);
            }
        });

        // Hides the bottom divider only on the last row: with 3 goods, row i=2 gives 3 == 3 and is
        // hidden, while rows 0 and 1 keep it.
        if (goods.size() == i+1) {
            holder.dishes_line2.setVisibility(View.GONE);
        } else {
            holder.dishes_line2.setVisibility(View.VISIBLE);
        }
        return v;
    }

    static class ViewHolder {
        TextView mName1;
        View click, lin1;
        ImageView img1;
        View dishes_line2;
        ImageView iv_del1;
    }
    /**
     * Called with the shop id as text first and the tapped item's goodsId second.
     */
    public interface CallBackListener{
        void onCallBack(String key, String key2);
    }
}
