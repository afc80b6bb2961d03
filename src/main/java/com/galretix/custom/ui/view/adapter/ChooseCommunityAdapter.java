/*
 * Shows four fixed distance ranges and keeps the choice in the shared CommunityRequest rather than
 * in the adapter. A tap writes distance code 1 to 4 into the request through setChoose, refreshes,
 * and passes the row's label to the onClick callback. getView recovers the highlighted row from
 * the request's distance through isChoose. Taps and isChoose need a non-null request; getView only
 * skips the colouring when it is null.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.CommunityRequest;

public class ChooseCommunityAdapter extends BaseAdapter {
    /**
     * Row position p maps to distance code p + 1 in setChoose.
     */
    String[] type2 = {"1公里以内", "2公里以内", "3公里以内", "3公里以上"};
    Context context;
    CommunityRequest request;
    onClick ck;

    public interface onClick {
        void back(String area);
    }

    public ChooseCommunityAdapter(Context context, CommunityRequest request, onClick ck) {
        this.context = context;
        this.request = request;
        this.ck = ck;
    }

    @Override
    public int getCount() {
        return type2.length;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_distance_chosse, null);
        }
        final TextView name = (TextView) convertView.findViewById(R.id.ihc_name);
        View line = convertView.findViewById(R.id.ihc_line);
        View click = convertView.findViewById(R.id.ihc_click);
        // A new listener is attached on every bind, replacing the one on a recycled view, so it
        // uses the current position.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoose(position);
                // The callback gets the displayed label, not the numeric code.
                if (ck != null)
                    ck.back(name.getText().toString());
            }
        });
        name.setText(type2[position]);
        if (request != null) {
            boolean isShow = position == isChoose() ? true : false;
            line.setBackgroundColor(ContextCompat.getColor(context, isShow ? R.color.tv_color_green : R.color.color_line));
            name.setTextColor(ContextCompat.getColor(context, !isShow ? R.color.tv_color9 : R.color.tv_color_green));
        } else {
            Log.e("getView", "空");
        }

        return convertView;
    }

    /**
     * 选择距离区间 0、1公里以内;1、2公里以内;2、3公里以内;3、3公里以上
     */
    void setChoose(int position) {
        int i = 0;
        // For example, position 2 ("3公里以内") stores distance 3; any position outside 0 to 3 stores
        // 4.
        switch (position) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = 3;
                break;
            case 3:
                i = 4;
                break;
            default:
                i = 4;
                break;
        }
        request.setDistance(i);

        // Refreshes every row so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    public int isChoose() {
        // The distance is read as a double and compared exactly with 1 to 4; any other value
        // returns -1, and no row is highlighted.
        double distance = request.getDistance();
        return distance == 1 ? 0 : (distance == 2 ? 1 : (distance == 3 ? 2 : (distance == 4 ? 3 : -1)));
    }

}
