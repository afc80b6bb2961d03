/*
 * Lists the user's bank cards as rows of a list view and always ends with one extra row inviting
 * the user to add a card. getCount reports one more row than there are cards, and getView tells
 * the two kinds of row apart by comparing the position with the list size, drawing both into the
 * same recycled row layout.
 */
package com.galretix.custom.ui.activity.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

public class ChooseUnitAdapter extends BaseAdapter{
    Context context;
    List<WalletParam> list;

    public ChooseUnitAdapter(Context context,List<WalletParam> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // A null list still yields the add-card row alone; three cards give four rows.
        return list==null?1:list.size()+1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView=View.inflate(context,R.layout.item_card_info,null);
        }
        ImageView img=(ImageView) convertView.findViewById(R.id.ici_bank_icon);
        TextView name=(TextView) convertView.findViewById(R.id.ici_bank_name);
        TextView num=(TextView) convertView.findViewById(R.id.ici_bank_num);
        // Only the position equal to the list size is the add-card row, so with three cards
        // positions 0 to 2 are cards and position 3 is the add row.
        if (list==null|| position == list.size()) {
            img.setImageResource(R.drawable.ic_add_card);
            name.setText("添加我的银行卡");
            num.setText("中国银联卡");
        }else{
            String icon="https://apimg.alipay.com/combo.png?d=cashier&t="+list.get(position).bankCode;
            GlideUtil.load(context,img,icon);
            name.setText(list.get(position).bankName);
            // The stored card value follows a fixed masked prefix; an empty value leaves the
            // number blank.
            num.setText(TextUtils.isEmpty(list.get(position).bankCard)?"":"**** **** **** " + list.get(position).bankCard );
        }
        return convertView;
    }
}
