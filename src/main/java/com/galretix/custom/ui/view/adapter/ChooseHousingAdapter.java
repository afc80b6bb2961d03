/*
 * Offers either nine rent ranges (type 2) or six room counts (type 3) and stores the choice in a
 * shared RentingRequest. A tap runs setChoose, which writes the bed number or the price start and
 * end and refreshes. The callback then gets the request's price start and end as ints, in room
 * mode too. getView finds the highlighted row by comparing the position with the bed number in
 * room mode, or through isChoose, which maps the price pair back to a position, in rent mode. The
 * request must be non-null for taps.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RentingRequest;

public class ChooseHousingAdapter extends BaseAdapter {
    /**
     * Positions line up with the cases in setChoose and the return values of isChoose.
     */
    String[] type2 = {"不限", "1000元以下", "1000～2000元", "2000～3000元", "3000～4000元",
            "4000～6000元", "6000～8000元", "8000～12000元", "12000元以上"};
    /**
     * The selected position is stored directly as the bed number, so "3室" at position 3 means 3,
     * and position 0 is the no-limit entry.
     */
    String[] type3 = {"不限", "1室", "2室", "3室", "4室", "5室以及以上"};
    /**
     * Any type other than 2 shows type3 in getCount and getView, but only types 2 and 3 get a
     * highlight.
     */
    int type = 2;
    Context context;
    onClick ck;
    RentingRequest request;

    public interface onClick {
        void back(int start, int end);
    }

    public ChooseHousingAdapter(Context context, int type, RentingRequest request, onClick ck) {
        this.context = context;
        this.type = type;
        this.request = request;
        this.ck = ck;
    }

    @Override
    public int getCount() {
        return type == 2 ? type2.length : type3.length;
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
            convertView = View.inflate(context, R.layout.item_housing_chosse, null);
        }
        final TextView name = (TextView) convertView.findViewById(R.id.ihc_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ihc_img);
        View line = convertView.findViewById(R.id.ihc_line);
        View click = convertView.findViewById(R.id.ihc_click);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoose(type, position);
                if (ck != null)
                    ck.back((int) request.getPriceStart(), (int) request.getPriceEnd());
            }
        });
        name.setText(type == 2 ? type2[position] : type3[position]);
        if (request != null) {
            boolean isShow = false;
            if (type == 3) {//房间
                isShow = position == request.getBedNum() ? true : false;
            } else if (type == 2) {//租金
                isShow = position == isChoose() ? true : false;
            }
            imageView.setImageResource(isShow ? R.drawable.ic_housing_down : R.drawable.ic_housing_up);
            // The first row is the no-limit entry in both lists and shows no arrow.
            imageView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            line.setBackgroundColor(ContextCompat.getColor(context, isShow ? R.color.tv_color_green : R.color.color_line));
            name.setTextColor(ContextCompat.getColor(context, !isShow ? R.color.tv_color9 : R.color.tv_color_green));
        } else {
            Log.e("getView", "空");
        }

        return convertView;
    }

    /**
     * 选择房间数（type为3）或价格区间
     */
    void setChoose(int type, int position) {
        if (type == 3) {
            request.setBedNum(position);
            notifyDataSetChanged();
        } else {
            // These defaults are the no-limit pair kept by position 0; 999999 also serves as the
            // open upper bound of the top band.
            double i = 0;
            double j = 999999;
            // The first switch sets the lower bound and the second the upper. Position 3 gives
            // 2000 to 3000; position 8 has no case in the second switch, so it gives 12000 to
            // 999999.
            switch (position) {
                case 0:

                    break;
                case 1://1000元以下
                    i = 0;
                    break;
                case 2:
                    i = 1000;
                    break;
                case 3:
                    i = 2000;
                    break;
                case 4:
                    i = 3000;
                    break;
                case 5:
                    i = 4000;
                    break;
                case 6:
                    i = 6000;
                    break;
                case 7:
                    i = 8000;
                    break;
                case 8:
                    i = 12000;
                    break;
                default:
                    i = 12000;
                    break;

            }
            switch (position) {
                case 0:
                    break;
                case 1:
                    j = 1000;
                    break;
                case 2:
                    j = 2000;
                    break;
                case 3:
                    j = 3000;
                    break;
                case 4:
                    j = 4000;
                    break;
                case 5:
                    j = 6000;
                    break;
                case 6:
                    j = 8000;
                    break;
                case 7:
                    j = 12000;
                    break;
            }
            request.setPriceStart(i);
            request.setPriceEnd(j);
            notifyDataSetChanged();
        }
    }

    /**
     * 当前房租区间对应的位置，未匹配时返回-1
     */
    public int isChoose() {
        double start = request.getPriceStart();
        double end = request.getPriceEnd();
        // Pairs must match exactly what setChoose writes: 4000 and 6000 give 5, and any other pair
        // gives -1, so no row is highlighted.
        return start == 0 && end == 1000 ? 1 : (start == 1000 && end == 2000 ? 2 :
                (start == 2000 && end == 3000 ? 3 : (start == 3000 && end == 4000 ? 4 :
                        (start == 4000 && end == 6000 ? 5 : (start == 6000 && end == 8000 ? 6 :
                                (start == 8000 && end == 12000 ? 7 : (start == 12000 && end == 999999 ? 8 :
                                        (start == 0 && end == 999999 ? 0 : //不限
                                                -1))))))));
    }

}
