/*
 * Feeds a RecyclerView in one of two modes chosen by isMoney: shop images from mDatas, or
 * red-packet items from mPacket. Each non-empty list gets one extra trailing filler item with a
 * transparent image, sized from the screen width. The item at index gets a highlight background,
 * and setIndex moves it and rebinds everything. Taps on real items report their position through
 * OnClickPosition, while taps on the filler are ignored.
 */
package com.galretix.custom.ui.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RedPacketModel;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.model.UserInfo;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.GlideUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class MapImageAdapter extends RecyclerView.Adapter<MapImageAdapter.MyViewHolder> {
    Activity context;
    List<ShopModel> mDatas;
    List<RedPacketModel> mPacket;
    OnClickPosition click;
    /**
     * This is the highlighted position in whichever list is active, and it starts at 0.
     */
    public int index;
    public boolean isMoney;

    public interface OnClickPosition {
        void back(int position);
    }

    /**
     * Both lists must be non-null in either mode, because onBindViewHolder reads both sizes on
     * every bind.
     */
    public MapImageAdapter(Activity context, boolean isMoney, List<RedPacketModel> mPacket, List<ShopModel> mDatas, OnClickPosition click) {
        this.context = context;
        this.mDatas = mDatas;
        this.click = click;
        this.isMoney = isMoney;
        this.mPacket = mPacket;
        index = 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView content;
        View lin;
        View already;
        /**
         * The screen width is read once per holder and used to size the filler item.
         */
        int w;

        public MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            lin = view.findViewById(R.id.lmg_lin);
            already = view.findViewById(R.id.lmg_already);
            content = (TextView) view.findViewById(R.id.lmg_content);
            w = DeviceInfoUtil.getWidth(context);
        }

        public void setDataView(ShopModel cm, RedPacketModel rm, int position) {
            if (isMoney) {
                setDataViewNew(rm, position);
            } else {
                // A real shop item is sized with 75dp. Its placeholder is chosen by catId: 1 uses
                // the food image, 2 the shop image, and anything else the other image.
                if (position < mDatas.size()) {
                    content.setText("");
                    DisplayUtil.setViewSize(context, lin, DisplayUtil.dip2px(context, 75), 0);
                    GlideUtil.loadRound(context, iv, cm.img, CommonUtil.getInteger(cm.catId) == 1 ? R.drawable.ic_food_load : (CommonUtil.getInteger(cm.catId) == 2 ?
                            R.drawable.ic_shop_load : R.drawable.ic_other_load));

                    if (position == index) {
                        iv.setBackgroundResource(R.drawable.bg_boc_bank);
                    } else {
                        iv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                } else {
                    // The filler takes the screen width minus 75dp. For example, at density 3 on a
                    // 1080px screen that is 1080 - 225 = 855px.
                    DisplayUtil.setViewSize(context, lin, w - DisplayUtil.dip2px(context, 75), 0);
                    iv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    iv.setImageResource(R.drawable.transparent);
                    iv.refreshDrawableState();
                }
            }
        }

        public void setDataViewNew(RedPacketModel cm, int position) {
            // Holders are reused, so the "already" mark is hidden on every bind and only shown
            // again below when it applies.
            already.setVisibility(View.INVISIBLE);
            if (position < mPacket.size()) {
                DisplayUtil.setViewSize(context, lin, DisplayUtil.dip2px(context, 75), 0);
                // A redPacketType of "1" picks the food icon, and any other value picks the
                // shopping icon.
                Glide.with(context).load("1".equals(cm.redPacketType) ? R.drawable.ic_money_food : R.drawable.ic_money_shopping).into(iv);
                if (position == index) {
                    iv.setBackgroundResource(R.drawable.bg_boc_yellow);
                } else {
                    iv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }

                content.setText("" + cm.surplusNum + "个红包");

                // For a logged-in user who already has this packet, the "already" view replaces
                // the count text.
                if (UserInfo.getUserInfo(context).isLogin) {
                    if (cm.isHave) {
                        already.setVisibility(View.VISIBLE);
                        content.setText("");
                    }
                }
            } else {
                // In the filler item the text is cleared here, because a reused holder may still
                // show a count.
                content.setText("");
                DisplayUtil.setViewSize(context, lin, w - DisplayUtil.dip2px(context, 75), 0);
                iv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                iv.setImageResource(R.drawable.transparent);
                iv.refreshDrawableState();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0, so no lone filler appears. For example, 3 packets give 4 items.
        if (isMoney)
            return mPacket.size() == 0 ? 0 : mPacket.size() + 1;
        else
            return mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_map_gallery, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions past the end of either list pass null. Only the filler reaches that case in
        // its own mode, and the filler branch never reads the model.
        holder.setDataView(position < mDatas.size() ? mDatas.get(position) : null, position < mPacket.size() ? mPacket.get(position) : null, position);

        // The listener is set again on each bind so that it captures this bind's position. The
        // filler position fails the size check and sends nothing.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMoney) {
                    if (position < mDatas.size())
                        click.back(position);
                } else {
                    if (position < mPacket.size())
                        click.back(position);
                }
            }
        });
    }

    /**
     * Negative values become 0, so -2 gives 0. There is no upper bound, and a value past the list
     * highlights no item.
     */
    public void setIndex(int index) {
        this.index = index <= 0 ? 0 : index;
        notifyDataSetChanged();
    }
}
