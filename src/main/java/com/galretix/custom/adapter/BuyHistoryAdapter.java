/*
 * List adapter that turns each BuyHistory into a row of shop name, paid amount and payment time.
 * The three text views are cached in a ViewHolder set as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.BuyHistory;

import java.util.ArrayList;

public class BuyHistoryAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList<BuyHistory> listBuyHistory = new ArrayList<BuyHistory>();

  public BuyHistoryAdapter(Context context, ArrayList<BuyHistory> listBuyHistory) {
    this.listBuyHistory = listBuyHistory;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return listBuyHistory.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the BuyHistory record.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.layout_listitem_buy_history, null);
      holder.tvPhone = (TextView) convertView
          .findViewById(R.id.tv_listitem_buy_history_phone);
      holder.tvPayMoney = (TextView) convertView
          .findViewById(R.id.tv_listitem_buy_history_payMoney);
      holder.tvPayDatetime = (TextView) convertView
          .findViewById(R.id.tv_listitem_buy_history_payDatetime);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    BuyHistory buyHistory = listBuyHistory.get(position);
    // The shop name, not a phone number, fills the view held as tvPhone.
    String phone = buyHistory.getShopName();
    String payMoney = buyHistory.getPayMoney();
    String payDatetime = buyHistory.getPayDatetime();
    holder.tvPhone.setText(phone);
    // Prefixes the amount with the ¥ sign: "12.50" shows as "¥12.50".
    holder.tvPayMoney.setText("\u00a5" + payMoney);
    holder.tvPayDatetime.setText(payDatetime);
    return convertView;
  }

  private class ViewHolder {
    TextView tvPhone;
    TextView tvPayMoney;
    TextView tvPayDatetime;
  }
}
