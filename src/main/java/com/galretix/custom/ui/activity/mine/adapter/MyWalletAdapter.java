/*
 * Shows bank entries in a ListView, one row per ApplyType, with its name plus a card background
 * and icon chosen from its code. Tapping a row's card area reports its position through
 * MyWalletCallBackListener, and the caller reads the chosen entry from its own list. setList swaps
 * the data and redraws.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.ApplyType;

import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletAdapter extends BaseAdapter {

    Activity context;
    List<ApplyType> mList;
    LayoutInflater inflater;
    MyWalletCallBackListener callBackListener;

    public MyWalletAdapter(Activity context, List<ApplyType> list, MyWalletCallBackListener listener) {
        this.context = context;
        this.mList = list;
        this.callBackListener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list; it must not be null afterwards, because getCount reads its size
     * directly.
     */
    public void setList(List<ApplyType> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Always true, so every call inflates a fresh row and the convertView tag path is skipped.
        if (true) {
            v = inflater.inflate(R.layout.item_wallet_bank, null);
            holder = new ViewHolder();
            holder.iwbLin = (LinearLayout) v.findViewById(R.id.iwb_lin);
            holder.iwbImg = (ImageView) v.findViewById(R.id.iwb_img);
            holder.bankName = (TextView) v.findViewById(R.id.tv_bank_name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final ApplyType cm = mList.get(position);
        holder.bankName.setText(cm.getName());

        // Only code "BOC" gets its own background and icon, and every other code falls back to the
        // second style. getCode must not return null here, because equals is called on it.
        if (cm.getCode().equals("BOC")) {
            holder.iwbLin.setBackgroundResource(R.drawable.bg_boc_bank);
            holder.iwbImg.setImageResource(R.drawable.ic_boc_transparent);
        } else {
            holder.iwbLin.setBackgroundResource(R.drawable.bg_cmb_bank);
            holder.iwbImg.setImageResource(R.drawable.ic_cmb_transparent);
        }

        // Only the card area responds to taps, and it reports the position captured for this row.
        holder.iwbLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onCallBack(position);
            }
        });

        return v;
    }

    static class ViewHolder {

        TextView bankName;

        LinearLayout iwbLin;
        ImageView iwbImg;
    }

    public interface MyWalletCallBackListener {
        void onCallBack(int position);
    }
}
