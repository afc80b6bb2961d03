/*
 * A drop-down filter panel that opens below a given view in one of four modes, chosen by the type
 * passed to show. The constructor inflates and wires one layout once. Each show call re-runs init,
 * which toggles sections by type and attaches fresh adapters and listeners. Mode 1 pairs a region
 * list with a business-circle list fed by setDateArea and setDateMall, mode 2 edits a price range,
 * mode 3 shows a list with a confirm button, and mode 4 hosts a more-options panel. Choices are
 * written into the shared RentingRequest, reported through OnClick.back, and the popup then
 * closes, which also fires OnClick.dismiss; setOnClick must be called before the popup can close.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galretix.custom.R;
import com.galretix.custom.model.AreaModel;
import com.galretix.custom.model.CatModel;
import com.galretix.custom.model.MallModel;
import com.galretix.custom.model.RentingRequest;
import com.galretix.custom.ui.activity.other.SellingHouseListActivity;
import com.galretix.custom.ui.view.adapter.ChooseCatAdapter;
import com.galretix.custom.ui.view.adapter.ChooseChildAdapter;
import com.galretix.custom.ui.view.adapter.ChooseSellingHouseAdapter;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房标题栏pop
 */

public class ChooseSellingHousePopupWindow {


    View contentView;


    private String titleName;

    public Activity context;

    public PopupWindow chooseMenuPopupWindow;

    /**
     * Current mode, 1 to 4, set by show and read by init, crearRightList, setDateMall and
     * childClick.
     */
    int type = 1;

    ChooseChildAdapter childAdapter;
    ChooseCatAdapter adapter;
    ChooseSellingHouseAdapter sellingHouseAdapter;
    SellingHouseMorePopupViewID popupViewID;
    List<CatModel> mCat = new ArrayList<>();
    List<AreaModel> mArea = new ArrayList<>();
    List<MallModel> mMall = new ArrayList<>();
    ListView lv, eLv, lcm_lv2;
    View titleInput;
    SpecialButton mSure;
    EditText mLow, mHigh;
    SpecialLinearLayout title;
    /**
     * Filter state shared with the caller; this class writes the district, the business-circle id
     * and the price bounds into it.
     */
    RentingRequest request;

    private String startPage;

    OnClick click;

    /**
     * Index into mArea of the selected region; index 0 is the "全部" entry that setDateArea
     * prepends.
     */
    int group = 0;

    public ChooseSellingHousePopupWindow(Activity context, RentingRequest request) {
        this.context = context;
        this.request = request;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_selling_house_choose_menu, null);
        lv = (ListView) contentView.findViewById(R.id.lcm_lv);
        eLv = (ListView) contentView.findViewById(R.id.lcm_elv);
        lcm_lv2 = (ListView) contentView.findViewById(R.id.lcm_lv2);
        titleInput = contentView.findViewById(R.id.lcm_input_num);
        mSure = (SpecialButton) contentView.findViewById(R.id.lcm_sure);
        mLow = (EditText) contentView.findViewById(R.id.lcm_price_low);
        mHigh = (EditText) contentView.findViewById(R.id.lcm_price_high);
        title = (SpecialLinearLayout) contentView.findViewById(R.id.icf_name);
        chooseMenuPopupWindow = new CustomPopuWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseMenuPopupWindow.setTouchable(true);
        // Every close, by outside touch or through dismiss(), reaches the listener, so the host
        // learns of each closing.
        chooseMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                click.dismiss();
            }
        });
        chooseMenuPopupWindow.setOutsideTouchable(true);
        chooseMenuPopupWindow.setAnimationStyle(R.anim.anim_translate_in);
        chooseMenuPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        chooseMenuPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_grey));


    }


    /**
     * Returns false only when a data list is null. Otherwise it opens the popup below view if it
     * isn't already open and rebuilds the content for type, so calling it while open just switches
     * mode.
     */
    public boolean show(View view, int type, String titleName, String startPage) {
        this.titleName = titleName;

        this.startPage = startPage;

        boolean flag = true;
        this.type = type;
        if (mCat == null || mArea == null) {
            flag = false;
        } else {

            if (chooseMenuPopupWindow != null && !chooseMenuPopupWindow.isShowing()) {
                if (view == null) {
                    LogUtils.e("view", "空view");
                }
                chooseMenuPopupWindow.showAsDropDown(view);
            }

            // Runs on every show, after showAsDropDown, so adapters and listeners are replaced
            // each time.
            init(contentView, type);

            flag = true;
        }
        return flag;
    }

    /**
     * PopupWindow fires its dismiss listener only if it was showing, so otherwise the listener is
     * called directly; either way OnClick.dismiss runs once per call.
     */
    public void dismiss() {
        if (chooseMenuPopupWindow != null) {
            boolean showing = chooseMenuPopupWindow.isShowing();
            chooseMenuPopupWindow.dismiss();
            if (!showing) {
                click.dismiss();
            }


        }
    }

    void init(View v, final int type) {
        //是否有左边的一栏
        v.findViewById(R.id.lcm_lins).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Modes 2 and 3 use the second list area and the confirm button, only mode 2 shows the
        // price inputs, and only mode 4 shows the more panel.
        v.findViewById(R.id.ll_layout2).setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lcm_lin).setVisibility(type == 2 || type == 3 ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.lcm_more).setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.lcm_other).setVisibility(View.GONE);
        titleInput.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mSure.setVisibility(type == 3 || type == 2 ? View.VISIBLE : View.GONE);

        if (type == 1) {

            group = 0;

            adapter = new ChooseCatAdapter(context, new ArrayList<CatModel>(), 3);
            adapter.setChooseItem(titleName, startPage);
            adapter.setArea(mArea);
            adapter.setRequest1(request);

            adapter.setLineColor(ContextCompat.getColor(context,
                    R.color.tv_color_green));

            lv.setAdapter(adapter);

            // group takes whatever index the adapter reports after setChooseItem, setArea and
            // setRequest1, replacing the 0 set above.
            group = adapter.getIndex();


            v.findViewById(R.id.lcm_lin).setVisibility(type == 3 ? View.GONE : View.VISIBLE);

            // Must follow the group update, since crearRightList loads the business circles for
            // mArea.get(group).
            crearRightList();


            // Uses an empty title when no regions were supplied, so get(group) isn't called on an
            // empty list.
            title.setTitleText(mArea.size() != 0 ? mArea.get(group).regionName : "");

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a region only moves the selection and reloads its business circles;
                    // nothing is reported until a child or the title is tapped.
                    group = position;
                    adapter.setIndex(position);
                    title.setTitleText(mArea.get(position).regionName);


                    getChildArea(mArea.get(position).regionName);
                }
            });


            // Tapping the title picks the whole region. The district is written and reported
            // unless the title is empty, and the popup closes in every case.
            title.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!CommonUtil.isEmpty(title.getTitleText())) {
                        if (click != null && request != null) {
                            if (type == 1) {
                                request.setDistrict(title.getTitleText());
                            }

                            click.back(title.getTitleText(), type, "");
                        }
                    }
                    dismiss();
                }
            });


        } else if (type == 2) {
            v.findViewById(R.id.v_line).setVisibility(View.VISIBLE);

            // A preset range from the adapter fills both fields, and the text watchers then copy
            // those numbers into request.
            sellingHouseAdapter = new ChooseSellingHouseAdapter(context, type, request, new ChooseSellingHouseAdapter.onClick() {
                @Override
                public void back(int start, int end) {
                    mLow.setText(start + "");
                    mHigh.setText(end + "");
                    mLow.setSelection(mLow.getText().length());
                    mHigh.setSelection(mHigh.getText().length());
                }
            });

            lcm_lv2.setAdapter(sellingHouseAdapter);


            // The bounds are truncated to int for display, so a start of 150.5 shows as 150.
            int priceStart = (int) request.getPriceStart();
            int priceEnd = (int) request.getPriceEnd();

            // 0 to 999999 is shown literally, a pair of zeros means no bound and leaves both
            // fields empty, and any other pair is shown as is.
            if (priceStart == 0 && priceEnd == 999999) {
                mLow.setText("0");
                mHigh.setText("999999");
            } else if (priceStart == 0 && priceEnd == 0) {
                mLow.setText("");
                mHigh.setText("");
            } else {
                mLow.setText(priceStart + "");
                mHigh.setText(priceEnd + "");
            }


            // Puts the cursor after the text so typing appends to it.
            mLow.setSelection(mLow.getText().length());
            mHigh.setSelection(mHigh.getText().length());
            mLow.addTextChangedListener(textWatcher);
            mHigh.addTextChangedListener(textWatcher2);

        } else if (type == 3) {

            v.findViewById(R.id.v_line).setVisibility(View.GONE);

            lcm_lv2.setAdapter(new ChooseSellingHouseAdapter(context, type, request, null));
        } else if (type == 4) {

            popupViewID = new SellingHouseMorePopupViewID(v.findViewById(R.id.lcm_more), context, request);

            popupViewID.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Resets the panel, then reports with an empty name and closes.
                    popupViewID.setReset(-2);
                    click.back("", type, "");
                    dismiss();
                }
            });

        }


        // Attached in every mode but visible only in modes 2 and 3.
        mSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (type == 2) {

                    CommonUtil.hide(context);

                    double min = CommonUtil.getDouble(mLow.getText().toString()),
                            max = CommonUtil.getDouble(mHigh.getText().toString());

                    // Both bounds must parse to non-zero. With low "0" and high "500" this write
                    // is skipped, and request keeps whatever the text watchers stored.
                    if (min != 0 && max != 0) {
                        request.setPriceStart(CommonUtil.getDouble(mLow.getText().toString()));
                        request.setPriceEnd(CommonUtil.getDouble(mHigh.getText().toString()));
                    }
                }

                click.back("", type, "");
                dismiss();
            }
        });


    }

    /**
     * Rebuilds the business-circle list for the current type. In mode 1, when group is inside
     * mArea, it also requests the circles for that region.
     */
    void crearRightList() {
        childAdapter = new ChooseChildAdapter(context, type, childClick);

        Log.e("crearRightList", "type:" + type + "group:" + group);

        if (type == 1) {
            if (group < (mArea != null ? mArea.size() : 0)) {
                Log.e("crearRightList", mArea.get(group).regionName);
                getChildArea(mArea.get(group).regionName);
            }
        }
        eLv.setAdapter(childAdapter);

    }


    /**
     * Shared by each child adapter built here, so a child tap always uses the current type and
     * group.
     */
    ChooseChildAdapter.chooseChild childClick = new ChooseChildAdapter.chooseChild() {
        @Override
        public void onback(String name, String id, int position) {
            if (type == 1) {

                // An id that parses to 0 and a name containing "米" select the region-wide entry,
                // which clears both district and business circle.
                if (CommonUtil.getInteger(id) == 0 && name.contains("米")) {
                    //区域搜索
                    request.setDistrict("");
                    request.setBizCircleId(0);
                } else {
                    //商圈搜索
                    request.setDistrict(mArea.get(group).regionName);
                    // position indexes mMall directly, so the adapter rows must be in the same
                    // order as mMall.
                    request.setBizCircleId(CommonUtil.getInteger(mMall.get(position).shopId));
                }
            }
            click.back(name, type, "");
            dismiss();
        }
    };


    /**
     * Each edit of the low field stores its value, or 0 when empty, as priceStart and refreshes
     * the preset list.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(
                Editable s) {

            double d = 0;
            if (!TextUtils.isEmpty(s)) {
                d = CommonUtil.getDouble(s.toString());
            }
            request.setPriceStart(d);
            sellingHouseAdapter.notifyDataSetChanged();
        }
    };


    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(
                Editable s) {

            // Typing "0" clears the field, and that clear runs this watcher again with empty text,
            // which stores 0 as priceEnd.
            if (s.toString().equals("0")) {
                mHigh.setText("");
            } else {
                double d = 0;
                if (!TextUtils.isEmpty(s)) {
                    d = CommonUtil.getDouble(s.toString());
                }
                request.setPriceEnd(d);
                sellingHouseAdapter.notifyDataSetChanged();
            }
        }

    };


    /**
     * back carries the chosen name, the mode and a JSON string that every call here passes as
     * empty; dismiss runs whenever the popup closes.
     */
    public interface OnClick {
        void back(String name, int i, String json);

        void dismiss();
    }


    /**
     * Prepends a "全部" entry with parentId "0", so position 0 always means all regions and the
     * caller's regions start at 1.
     */
    public void setDateArea(List<AreaModel> mArea) {
        this.mArea.clear();
        this.mArea.add(getFirstArea());
        this.mArea.addAll(mArea);
    }

    AreaModel getFirstArea() {

        AreaModel cm = new AreaModel();
        cm.regionName = "全部";
        cm.parentId = "0";

        return cm;
    }


    /**
     * Copies the circles into mMall. In mode 1 it also swaps in a new child adapter, replacing the
     * one set by crearRightList.
     */
    public void setDateMall(List<MallModel> mMall) {

        this.mMall.clear();

        this.mMall.addAll(mMall);

        if (type == 1) {
            childAdapter = new ChooseChildAdapter(context, 1, childClick);
            childAdapter.setMall(mMall);
            eLv.setAdapter(childAdapter);
        }


    }


    /**
     * "全部" has no circles, so the list is emptied locally. Any other region is passed to
     * SellingHouseListActivity, and the circles shown for the previous region are cleared.
     */
    void getChildArea(String string) {

        if ("全部".equals(string)) {
            List<MallModel> mMall = new ArrayList<>();
            setDateMall(mMall);

        } else {

            if (context instanceof SellingHouseListActivity) {
                ((SellingHouseListActivity) context).getChildArea(string);
                setDateMall(new ArrayList<>());
            }

        }

    }


    public void setOnClick(OnClick click) {
        this.click = click;
    }


}
