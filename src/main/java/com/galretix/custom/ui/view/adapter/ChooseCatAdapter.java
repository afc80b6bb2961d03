/*
 * Drives a selectable list whose contents depend on type: categories (1), a fixed five-entry sort
 * list (3) or regions (4). A single index marks the highlighted row. setRequest and setRequest1
 * derive it by matching the request's category id, district or sort column against the current
 * data, and setIndex sets it directly and refreshes. setArea switches to region mode and resets
 * index to 0, so it must run before setRequest or setRequest1 or the match it finds is lost.
 * getView shows the selected row's tab and icon and colours titles per mode.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.model.ShopListRequest;
import com.galretix.custom.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseCatAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this list, so a null passed in makes getCount throw in category
     * mode.
     */
    List<CatModel> mCat = new ArrayList<>();
    /**
     * Starts empty so region mode has a non-null list before setArea supplies one.
     */
    List<AreaModel> mArea = new ArrayList<>();
    ShopListRequest request;
    RentingRequest request1;
    String chooseItemName;
    int type = 1;//1分类2区域3排序;4房租区域
    /**
     * 0 means no colour set, so getView only applies it when non-zero; a colour int that is
     * exactly 0 cannot be applied.
     */
    int lineColor;
    String startPage;

    public ChooseCatAdapter(Context context, List<CatModel> mCat, int type) {
        this.context = context;
        this.mCat = mCat;
        this.type = type;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }


    /**
     * In each mode the loop keeps the last matching position, and index is left unchanged when
     * nothing matches.
     */
    public void setRequest(ShopListRequest request) {
        this.request = request;
        if (type == 1) {
            if (mCat != null && mCat.size() > 0 && request != null) {
                for (int i = 0; i < mCat.size(); i++) {
                    // Compares the category id, passed through CommonUtil.getInteger, with the
                    // request's shop category id.
                    if (CommonUtil.getInteger(mCat.get(i).id) == request.getShopCatId()) {
                        index = i;
                    }
                }
            }

        }
        if (type == 4) {
            if (mArea != null && mArea.size() > 0 && request != null) {
                for (int i = 0; i < mArea.size(); i++) {
                    // Uses regionName.equals, so region names must be non-null here, whereas
                    // setRequest1 uses TextUtils.equals, which accepts null on either side.
                    if (mArea.get(i).regionName.equals(request.getDistrict())) {
                        index = i;
                    }
                }
            }
        }
        // Sort mode has no null check, so request must be non-null here.
        if (type == 3) {
            // For example, a sort column of "distance" sets index to 1.
            for (int i = 0; i < sort.length; i++) {
                if (sort[i].equals(request.getSortCol())) {
                    index = i;
                }
            }
        }
    }

    /**
     * Matches only against the region list, whatever type is set.
     */
    public void setRequest1(RentingRequest request1) {
        this.request1=request1;
        if (mArea != null && mArea.size() > 0 && request1 != null) {
            for (int i = 0; i < mArea.size(); i++) {
                if (TextUtils.equals(mArea.get(i).regionName ,request1.getDistrict())) {
                    index = i;
                }
            }
        }
    }

    public void setChooseItem(String chooseItemName, String startPage) {
        this.chooseItemName = chooseItemName;
        this.startPage = startPage;
    }

    public void setArea(List<AreaModel> mArea) {
        this.mArea = mArea;
        // Forces region mode and resets index so a position from the previous list does not carry
        // over into the new one.
        type = 4;
        index = 0;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Parallel to sortName: the same position pairs a request key with its label.
     */
    String[] sort = {"intelligence", "distance", "avgExpenseDesc", "avgExpense", "score"};
    String[] sortName = {"智能排序", "离我最近", "人均最高", "人均最低", "评分最好"};
    int index = 0;

    @Override
    public int getCount() {
        // Any type other than 1 or 4 falls through to the five sort entries.
        return type == 1 ? mCat.size() : (type == 4 ? mArea.size() : sort.length);
    }

    @Override
    public Object getItem(int position) {
        // Only sort mode yields an item (the sort key); in the other modes callers read mCat or
        // mArea themselves.
        return type == 3 ? sort[position] : null;
    }

    public String getTitle(int position) {
        return type == 3 ? sortName[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Holder pattern: child views are looked up once per inflated row and kept in the view's
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_kind_groud, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.ikg_title);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.ikg_tab = convertView.findViewById(R.id.ikg_tab);
            holder.ikg_type = (ImageView) convertView.findViewById(R.id.ikg_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tab is GONE and leaves the layout, while the icon is INVISIBLE and keeps its space
        // so titles stay aligned.
        holder.ikg_tab.setVisibility(position == index ? View.VISIBLE : View.GONE);
        holder.ikg_type.setVisibility(position == index ? View.VISIBLE : View.INVISIBLE);
        if (lineColor != 0) {

            holder.ikg_tab.setBackgroundColor(lineColor);
        }
        // Default colouring follows index; in sort mode the block below overrides it using the
        // request's sort column.
        holder.title.setTextColor(ContextCompat.getColor(context, position == index ? R.color.tv_col2 : R.color.tv_color));
        if (type == 1) {
            final CatModel catModel = mCat.get(position);
            holder.title.setText(catModel.name);
        } else if (type == 3) {
            holder.title.setText(sortName[position]);
            holder.line.setVisibility(View.INVISIBLE);
            // Needs a non-null request. The line shows only when the selected sort is at position
            // 3: "avgExpense" lights row 3, while "score" colours row 4 but leaves its line
            // hidden.
            if (sort[position].equals(request.getSortCol())) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.tv_col2));
                holder.line.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.tv_color_hint));
            }
        } else if (type == 4) {

            holder.title.setText(mArea.get(position).regionName);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        View line;
        View ikg_tab;
        ImageView ikg_type;
    }
}
