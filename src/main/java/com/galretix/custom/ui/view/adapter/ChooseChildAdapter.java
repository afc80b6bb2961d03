/*
 * Lists one nested MyGridView per row, each backed by a new ChooseKindAdapter. In category mode
 * (2) there is one row per CatChildModel holding its grandsonName items; in mall mode (1) a single
 * row holds every mall. A tap inside a grid is reported through chooseChild.onback with the tapped
 * item's name, id and position. setCat and setMall replace the data and switch the mode without
 * refreshing, so the caller must call notifyDataSetChanged.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galretix.custom.R;
import com.galretix.custom.model.CatChildModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.ui.view.MyGridView;

import java.util.List;

public class ChooseChildAdapter extends BaseAdapter {
    Context context;
    List<CatChildModel> childName;
    chooseChild chooseChild;
    List<MallModel> mMall;
    int type;//2分类；1大型商场

    public interface chooseChild {
        /**
         * position is the item's place within its inner grid, not the outer row index.
         */
        void onback(String name, String id, int position);
    }

    public ChooseChildAdapter(Context context, int type, chooseChild chooseChild) {
        this.context = context;
        this.type = type;
        this.chooseChild = chooseChild;

    }

    public void setCat(List<CatChildModel> childName) {
        this.type = 2;
        this.childName = childName;
    }

    public void setMall(List<MallModel> mMall) {
        this.type = 1;
        this.mMall = mMall;
    }

    @Override
    public int getCount() {
        // Mall mode collapses to one row, or none when the list is null or empty; category mode
        // gives one row per child entry.
        return type == 1 ? (mMall == null || mMall.size() == 0 ? 0 : 1) : (childName == null ? 0 : childName.size());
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
    public View getView(final int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cat, null);
        }
        MyGridView gv = (MyGridView) convertView.findViewById(R.id.lcm_gv);
        if (type == 2) {//分类
            gv.setAdapter(new ChooseKindAdapter(context, childName.get(index).grandsonName));
        } else if (type == 1) {//大型商场
            ChooseKindAdapter adapter = new ChooseKindAdapter(context);
            adapter.setMall(mMall);
            gv.setAdapter(adapter);
        }
        // Runs after the adapter is set, so the height calculation sees the new items.
        MyGridView.setListViewHeightBasedOnChildren(gv, 3, context);
        // The listener captures the final outer index, but type is read at tap time, so a mode
        // switch between bind and tap changes which list is read.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chooseChild != null) {
                    if (type == 2) {
                        chooseChild.onback(childName.get(index).grandsonName.get(position).name, childName.get(index).grandsonName.get(position).id, position);
                    } else if (type == 1) {
                        chooseChild.onback(mMall.get(position).name, mMall.get(position).shopId, position);
                    }
                }
            }
        });
        return convertView;
    }

}
