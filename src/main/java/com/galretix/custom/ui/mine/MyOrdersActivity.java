/*
 * Order screen with a radio group of tabs, each showing a fragment in flTabDetail. Each fragment
 * is tagged with its radio id as a string, created on first selection, and later hidden and shown
 * rather than replaced. onCreate selects the first tab by clicking rbTypeA. Back navigation opens
 * HomeActivity instead of returning to the caller.
 */
package com.galretix.custom.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.ui.main.HomeActivity;

/**
 * 我的订单
 *
 */
public class MyOrdersActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * 当前选中的子TAB
     */
    private int currentSelectedId;

    /** 进入此UI的页面 */
    private String isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mine_orders);
        setTitle("我的订单");

        hidebtn_right();

        Intent intent = getIntent();
        isFrom = intent.getStringExtra("isFrom");
        RadioButton fpButton = (RadioButton) findView(R.id.rbTypeA);
        final RadioGroup radioGroup = (RadioGroup) findView(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);

        // This must follow the listener registration, so that the click reaches onCheckedChanged
        // and the first tab's fragment is shown.
        fpButton.performClick();

        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void rightNavClick() {
    }

    @Override
    public void onBackPressed() {
        // Back always starts HomeActivity with "select" set to 2 and finishes this screen.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("select", 2);
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_right_out);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 0 means no tab has been shown yet, as on the first call from performClick; after that,
        // the previous tab's fragment is found by its id tag and hidden.
        if (currentSelectedId != 0) {
            Fragment currentFragment = findFragment(currentSelectedId + "");
            getSupportFragmentManager().beginTransaction().hide(currentFragment)
                    .commit();
        }
        showFragment(checkedId);
        currentSelectedId = checkedId;
    }

    /**
     * 切换子TAB
     */
    private void showFragment(int radioId) {
        String tag = radioId + "";
        Fragment fragment = findFragment(tag);
        if (fragment == null) {

            fragment = createFragment(radioId);

        }
        fragment.setRetainInstance(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment is added under its tag only once; later selections just show it again.
        if (!fragment.isAdded()) {
            ft.add(R.id.flTabDetail, fragment, tag);
        }
        ft.show(fragment).commit();
    }

    /**
     * 创建子TAB的FRAGMENT
     */
    private Fragment createFragment(int radioId) {

        Bundle bundle = new Bundle();
        Fragment fragment;
        // Every branch builds an AllOrdersFragment, so the tabs differ only as separate instances
        // with empty arguments.
        switch (radioId) {
            case R.id.rbTypeB:
                fragment = new AllOrdersFragment();
                break;
            case R.id.rbTypeC:
                fragment = new AllOrdersFragment();
                break;
            default:
                fragment =  new AllOrdersFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

}
