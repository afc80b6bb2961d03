/*
 * Shows the order categories and opens a matching screen for whichever row or the pay button is
 * tapped. init registers this fragment as the one click listener for all six views and gives the
 * five rows the same left text color. onClick then compares the tapped view by identity and builds
 * a single Intent. Three categories open the shared BlankActivity, told apart only by its "title"
 * and "layoutId" extras, while the others open dedicated activities.
 */
package com.galretix.custom.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galretix.custom.R;
import com.galretix.custom.activity.BuyHistoryActivity;
import com.galretix.custom.activity.GroupOrderActivity;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.common.views.SettingsItem;

/**
 * 全部订单
 */
public class AllOrdersFragment extends BaseFragment implements View.OnClickListener {

    @Res(R.id.btnPay)
    private Button btnPay;
    @Res(R.id.siTuan)
    private SettingsItem siTuan;//拼团商品订单
    @Res(R.id.siGou)
    private SettingsItem siGou;//购物商品订单
    @Res(R.id.siDian)
    private SettingsItem siDian;//点菜订单
    @Res(R.id.siDing)
    private SettingsItem siDing;//预定订单
    @Res(R.id.siDang)
    private SettingsItem siDang;//档口商品订单

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_all_orders;
    }

    @Override
    protected void init(final Bundle savedInstanceState) {
        siTuan.setOnClickListener(this);
        siGou.setOnClickListener(this);
        siDian.setOnClickListener(this);
        siDing.setOnClickListener(this);
        siDang.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        siTuan.setLeftColor(getResources().getColor(R.color.tv_color6));
        siGou.setLeftColor(getResources().getColor(R.color.tv_color6));
        siDian.setLeftColor(getResources().getColor(R.color.tv_color6));
        siDing.setLeftColor(getResources().getColor(R.color.tv_color6));
        siDang.setLeftColor(getResources().getColor(R.color.tv_color6));
    }


    @Override
    public void onClick(final View v) {
        // Stays null when v matches none of the branches; only the six views registered in init
        // reach this listener.
        Intent intent = null;
        if (v == siTuan) {//拼团商品订单
            intent = new Intent(getRealActivity(), GroupOrderActivity.class);
        } else if (v == siGou) {//购物商品订单
            intent = new Intent(getRealActivity(), BlankActivity.class);
            intent.putExtra("title", "购物管理");
            intent.putExtra("layoutId", R.layout.activity_orders);
        } else if (v == siDian) {//点菜订单
            intent = new Intent(getRealActivity(), BlankActivity.class);
            intent.putExtra("title", "点菜");
            intent.putExtra("layoutId", R.layout.activity_food_order);
        } else if (v == siDing) {//预定订单
            intent = new Intent(getRealActivity(), BlankActivity.class);
            intent.putExtra("title", "预订");
            intent.putExtra("layoutId", R.layout.activity_yd);
        } else if (v == siDang){
            intent = new Intent(getRealActivity(), BuyHistoryActivity.class);
        } else if (v == btnPay) {
            intent = new Intent(getRealActivity(), BuyHistoryActivity.class);
        }
        startActivity(intent);
        // Called after startActivity so the new screen slides in from the right as this one leaves
        // to the left.
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }
}
