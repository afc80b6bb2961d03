/*
 * Backs a ListView of ApplyType entries and chooses a layout per row. A row whose id is "-1" uses
 * adapter_apply_new with only a name and icon. Every other row uses adapter_apply_use, showing
 * card type, name, last-used date and icon, plus a check mark only at selectPosition. Icons load
 * through Universal Image Loader with ic_empty as the fallback image.
 */
package com.galretix.custom.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MainApplication;
import com.galretix.custom.model.ApplyType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ApplyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ApplyType> applies = new ArrayList<ApplyType>();
    /**
     * This is fixed at construction with no setter. Changing the checked row means building a new
     * adapter.
     */
    private int selectPosition;

    public ApplyAdapter(Context context, List<ApplyType> applies, int selectPosition) {
        this.applies = applies;
        this.selectPosition = selectPosition;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return applies.size();
    }

    @Override
    public Object getItem(int position) {
        return applies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyType apply = applies.get(position);
        // convertView is never reused. Each call inflates a fresh view, so the two row layouts
        // never get mixed up.
        View view = null;
        // getId must be non-null for every entry, or this comparison throws.
        if (apply.getId().equals("-1")) {
            view = inflater.inflate(R.layout.adapter_apply_new, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
            tv_name.setText(apply.getName());

            ImageLoader.getInstance().displayImage(apply.getIcon(), img_icon, MainApplication.getImageOptions(R.drawable.ic_empty));
        } else {
            view = inflater.inflate(R.layout.adapter_apply_use, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_last_used_date = (TextView) view.findViewById(R.id.tv_last_used_date);
            ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
            ImageView img_check = (ImageView) view.findViewById(R.id.img_check);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_type.setText(apply.getCardtype());
            tv_name.setText(apply.getName());
            // The date is shown after a fixed text label.
            tv_last_used_date.setText("最近使用时间 " + apply.getLastUsedDate());
            ImageLoader.getInstance().displayImage(apply.getIcon(), img_icon, MainApplication.getImageOptions(R.drawable.ic_empty));

            // Only the row at selectPosition shows the check icon. An out-of-range value hides it
            // on every row.
            if (position == selectPosition) {
                img_check.setVisibility(View.VISIBLE);
            } else {
                img_check.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
