/*
 * Builds the wallet card list in a RecyclerView: one row per WalletParam, followed by a single
 * footer row. Card rows show a label and icon and offer select and unbind. The footer is bound
 * with a null model and shows the payment-password and add-card actions instead, plus an add
 * option for the CMBFB type unless isCmbfb is set. All taps go to MyWalletCallBackListener, which
 * receives positions or a card type. Every row inflates the same layout, and setData switches
 * which parts are visible.
 */
package com.galretix.custom.ui.activity.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.WalletParam;
import com.galretix.custom.ui.activity.mine.MyWalletActivity;
import com.galretix.custom.util.GlideUtil;

import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletNewAdapter extends RecyclerView.Adapter<MyWalletNewAdapter.Holder> {

    Activity context;
    List<WalletParam> mList;
    LayoutInflater inflater;
    MyWalletCallBackListener callBackListener;
    /**
     * When true, the footer hides the ll_add_cmbfb option; it is passed in with each list so the
     * flag and the list stay in step.
     */
    boolean isCmbfb = false;

    public MyWalletNewAdapter(Activity context, List<WalletParam> list, MyWalletCallBackListener listener, boolean isCmbfb) {
        this.context = context;
        this.mList = list;
        this.callBackListener = listener;
        this.isCmbfb = isCmbfb;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Updates the list and the flag together before one redraw.
     */
    public void setList(List<WalletParam> list, boolean isCmbfb) {
        mList = list;
        this.isCmbfb = isCmbfb;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_wallet_bank, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Positions past the end of the list get null, and setData then draws the footer. For
        // example, with 2 cards, positions 0 and 1 bind cards and position 2 binds the footer.
        holder.setData(position < mList.size() ? mList.get(position) : null);
        // All five listeners are set on every row, card or footer; views that setData sets to GONE
        // cannot be tapped, so which callbacks can fire depends on the row kind.
        holder.iwbLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onCallBack(position);
            }
        });
        holder.amend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onCallPwd();
            }
        });

        holder.adCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bank-card button passes type 2 and ll_add_cmbfb passes type 1, so the
                // listener tells the two add actions apart by this number.
                callBackListener.onAddCard(2);
            }
        });

        holder.ll_add_cmbfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onAddCard(1);
            }
        });



        holder.iwb_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.onUnbind(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows the password and add actions.
        return mList.size() + 1;
    }

    /**
     * onCallBack and onUnbind receive the tapped card's position, onCallPwd serves the password
     * action, and onAddCard receives type 1 or 2.
     */
    public interface MyWalletCallBackListener {
        void onCallBack(int position);

        void onCallPwd();

        void onAddCard(int type);
        void onUnbind(int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView bankName, notice;
        LinearLayout iwbLin, amend, adCard,ll_add_cmbfb;
        ImageView iwbImg, iwb_unbind;

        public Holder(View v) {
            super(v);
            iwbLin = (LinearLayout) v.findViewById(R.id.iwb_lin);
            amend = (LinearLayout) v.findViewById(R.id.iwb_pwd_amend);
            adCard = (LinearLayout) v.findViewById(R.id.ll_add_bank_card);
            ll_add_cmbfb = (LinearLayout) v.findViewById(R.id.ll_add_cmbfb);
            iwbImg = (ImageView) v.findViewById(R.id.iwb_img);
            iwb_unbind = (ImageView) v.findViewById(R.id.iwb_unbind);
            bankName = (TextView) v.findViewById(R.id.tv_bank_name);
            notice = (TextView) v.findViewById(R.id.iwb_pwd_text);
        }

        public void setData(WalletParam cm) {
            // Footer branch: hides the card area and shows the password and add-card actions.
            if (null == cm) {
                iwbLin.setVisibility(View.GONE);
                amend.setVisibility(View.VISIBLE);
                adCard.setVisibility(View.VISIBLE);
                notice.setText("");
                ll_add_cmbfb.setVisibility(isCmbfb ? View.GONE : View.VISIBLE);
            } else {
                // Card branch: shows the card area and hides every footer action.
                iwbLin.setVisibility(View.VISIBLE);
                amend.setVisibility(View.GONE);
                adCard.setVisibility(View.GONE);
                ll_add_cmbfb.setVisibility(View.GONE);

                if (context instanceof MyWalletActivity) {
                    int isPwd = ((MyWalletActivity) context).isPwd;
                    notice.setText(isPwd == 0 ? "" : isPwd == 1 ? "修改支付密码" : "设置支付密码");
                } else {
                    notice.setText("修改支付密码");
                }

                notice.setText("");

               // A CMBFB card uses a bundled drawable and a fixed label. Any other card shows
               // bankCard after a masked prefix and loads its icon from a remote URL that ends
               // with bankCode.
               if ("CMBFB".equals(cm.bankCode)) {
                    GlideUtil.load(context, iwbImg, R.drawable.ic_cmb);
                    bankName.setText("招行一网通");
               } else {

                    // For example, bankCard "1234" shows "**** **** **** 1234", and an empty
                    // bankCard leaves the label blank.
                    bankName.setText(TextUtils.isEmpty(cm.bankCard) ? "" : "**** **** **** " + cm.bankCard);
                    String icon = "https://apimg.alipay.com/combo.png?d=cashier&t="+cm.bankCode;

                    GlideUtil.load(context, iwbImg, icon);
               }
            }
        }

    }
}
