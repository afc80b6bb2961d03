/*
 * Shows a paged list of insurance products for one insurer and opens the shop list for a tapped
 * product. At startup showPopup fetches the insurers, selects the first one into insCode and the
 * header text, and its callback then always requests products through getInsurceList.
 * Pull-to-refresh, load-more and picking another insurer in the drop-down change pageNo and
 * insCode before calling getInsurceList again. Its callback merges the rows into insuranceList and
 * rebuilds the adapter in showList. Every request shares pageNo, so a failed later page steps it
 * back by one.
 */
package com.galretix.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.InsuranceListAdapter;
import com.galretix.custom.adapter.InsurinceCompanyAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.InsuranceList;
import com.galretix.custom.model.InsurinceCompany;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListActivity extends BaseActivity implements View.OnClickListener{

    private XListView lv_insurancelist;
    /**
     * Item clicks read rows from the holder the adapter was last built from, which is this object
     * unless a refresh has since replaced it.
     */
    private InsuranceList insuranceList = new InsuranceList();
    private InsuranceListAdapter insuranceListAdapter;

    /**
     * Last parsed insurer list; whether it holds rows decides if tapping the header opens the
     * picker or fetches the insurers again.
     */
    private InsurinceCompany insurinceCompany = new InsurinceCompany();
    /**
     * Insurer taken as the default selection from the first row of the fetched list.
     */
    private InsurinceCompany.Company company = new InsurinceCompany.Company();

    private TextView tv_insurince_company;
    private LinearLayout ll_insurince_company;
    /**
     * Code of the selected insurer; the product request sends it as a filter only once one has
     * been chosen.
     */
    private String insCode = "";

    /**
     * One-based page number shared by refresh, load-more and the failure rollback; pageSize is
     * also the threshold that ends load-more.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_insurancelist);

        ll_insurince_company = (LinearLayout) findViewById(R.id.ll_insurince_company);
        lv_insurancelist=(XListView) findViewById(R.id.lv_insurancelist);
        tv_insurince_company = (TextView) findViewById(R.id.tv_insurince_company);

        ll_insurince_company.setOnClickListener(this);

        setTitle("店铺保险");
        hidebtn_right();
        
        // Fetches insurers, and its callback issues the first product request, so onCreate starts
        // no product request of its own.
        showPopup();
        lv_insurancelist.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A fresh holder makes the first page replace rows instead of appending to them;
                // the adapter on screen keeps its old holder until showList runs.
                insuranceList  = new InsuranceList();
                pageNo = 1;
                getInsurceList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; a failed response steps it back, so another
                // load-more asks for the same page again.
                pageNo++;
                getInsurceList();
            }
        });

    }
    @Override
    public void rightNavClick() {

    }

    public void getInsurceList(){
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        if(!CommonUtil.isNull(insCode).equals("")){
        params.put("insCode", insCode);
        }
        // Paging values are sent as decimal strings, so pageNo 2 and pageSize 10 go out as "2" and
        // "10".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        // 发送异步请求
        AsyncRequestUtil.getInstance().doAsyncRequest(
                Constants.QUERYINSPRODUCTLIST, params, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int what, String result) {
                        // Both spinners are stopped first, so the list leaves its loading state on
                        // every outcome, errors included.
                        lv_insurancelist.stopRefresh();
                        lv_insurancelist.stopLoadMore();
                        // A what of 0 is handled as success with result as the body; any other
                        // value treats result as a message shown in a toast.
                        if (what == 0) {

                            if (!"".equals(CommonUtil.isNull(result))) {
                                try {
                                    JSONObject object = new JSONObject(result);

                                    String msg = object.optString("msg");
                                    int status = object.optInt("status");
                                    String type = object.optString("type");

                                    // Only status 0 with type "array" changes the list; the
                                    // "object" and "string" branches leave it as it was.
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            object.optJSONObject("data");
                                        } else if (type.equals("string")) {
                                            object.optString("data");
                                        } else if (type.equals("array")) {
                                            object.optJSONArray("data");
                                            Gson gson = new Gson();
                                            // The whole response is mapped onto InsuranceList, not
                                            // just data, so msg, status and type come along with
                                            // the rows.
                                            InsuranceList page = gson.fromJson(object.toString(), InsuranceList.class);

                                            // The fields are copied into the existing holder
                                            // rather than replacing it. The first page swaps in
                                            // this response's rows and later pages are appended.
                                            if (pageNo > 1 && insuranceList.getData() != null) {
                                                insuranceList.getData().addAll(page.getData());
                                            } else {
                                                insuranceList.setData(page.getData());
                                            }
                                            insuranceList.setMsg(page.getMsg());
                                            insuranceList.setStatus(page.getStatus());
                                            insuranceList.setType(page.getType());

                                            // A page shorter than pageSize is taken as the last
                                            // one and disables load-more.
                                            if(page.getData().size()<pageSize){
                                                // With pageSize 10, a page of 7 rows turns load-more
                                                // off, while a page of exactly 10 keeps it on, so
                                                // the next load-more may return zero rows and turn
                                                // it off then.
                                                lv_insurancelist.setPullLoadEnable(false);
                                            }else{
                                                lv_insurancelist.setPullLoadEnable(true);
                                            }
                                            // The adapter is rebuilt on every page, so the list is
                                            // redrawn from the merged holder.
                                            showList();
                                        }
                                    } else {
                                        // A non-zero status undoes the load-more increment, so
                                        // pageNo again names the last page shown; it never goes
                                        // below 1.
                                        if (pageNo > 1) {
                                            pageNo--;
                                        }
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    // A malformed body is only logged; the spinners are already
                                    // stopped and pageNo is not stepped back on this path.
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });

    }

    /**
     * 方法名：showList()
     * 功能描述：显示列表
     */
    private void showList(){
        // Captured so that clicks keep reading the rows this adapter shows, even if onRefresh
        // swaps insuranceList before the next response arrives.
        final InsuranceList shownList = insuranceList;
        insuranceListAdapter = new InsuranceListAdapter(getApplicationContext(),insuranceList);
        lv_insurancelist.setAdapter(insuranceListAdapter);

        lv_insurancelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent in=new Intent(InsuranceListActivity.this,InsurinceShopActivity.class);
                // The click position is one more than the row index, so position 3 reads row 2;
                // the three values become the extras InsurinceShopActivity reads.
                in.putExtra("insProductCode", shownList.getData().get(position-1).getInsProductCode());
                in.putExtra("insProductUrl", shownList.getData().get(position-1).getInsProductBanner());
                in.putExtra("insProductName", shownList.getData().get(position-1).getInsProductName());
                startActivity(in);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_insurince_company:
                // A loaded, non-empty insurer list opens the picker; otherwise the list is fetched
                // again, and that fetch also reloads the products.
                if(insurinceCompany != null && insurinceCompany.getData() != null && insurinceCompany.getData().size()>0){
                    showCompanyList();
                }else{
                    showPopup();
                }
                break;
        }

    }
    /**
     * 方法名：showPopup()
     * 功能描述：获取保险公司列表，默认选中第一家后加载保险列表
     */
    private void showPopup() {
        // The insurer request carries no parameters.
        HashMap<String,String> params = new HashMap<>();
        // 发送异步请求
        AsyncRequestUtil.getInstance().doAsyncRequest(
                Constants.GETINSCOMPANYLIST, params, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int what, String result) {
                        if (what == 0) {

                            if (!"".equals(CommonUtil.isNull(result))) {
                                try {
                                    JSONObject object = new JSONObject(result);

                                    String msg = object.optString("msg");
                                    int status = object.optInt("status");
                                    String type = object.optString("type");

                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            object.optJSONObject("data");
                                        } else if (type.equals("string")) {
                                            object.optString("data");
                                        } else if (type.equals("array")) {
                                            object.optJSONArray("data");
                                            Gson gson = new Gson();
                                            insurinceCompany = new InsurinceCompany();
                                            insurinceCompany = gson.fromJson(object.toString(), InsurinceCompany.class);
                                            // With at least one insurer the first becomes the
                                            // selection; an empty list leaves insCode and the
                                            // header text unchanged.
                                            if(insurinceCompany.getData().size()>0){
                                                company = insurinceCompany.getData().get(0);
                                                insCode = company.getInsCode();
                                                tv_insurince_company.setText(company.getInsName());
                                            }
                                        }
                                    } else {
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            MyToast.showToast(getApplicationContext(), result);
                        }
                        // Runs after every outcome, including success, an error status, a failed
                        // request or bad JSON, so products load even when the insurer fetch fails,
                        // filtered by whatever insCode is held; pageNo is not reset here.
                        getInsurceList();
                    }
                });
    }

    /**
     * 方法名：showCompanyList()
     * 功能描述：显示保险公司选择
     */
    private void showCompanyList() {
        // 一个自定义的布局，作为显示的内容   
        View vPopupWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_popup_goods_manager,null,false);
        LinearLayout llAll = (LinearLayout) vPopupWindow.findViewById(R.id.ll_popup_goods_manager);
        ListView lvMeeting = (ListView) vPopupWindow.findViewById(R.id.lv_popup_goods_manager_sel);

        // Built from the held insurer list, so popup positions index insurinceCompany.getData
        // directly.
        InsurinceCompanyAdapter insurinceCompanyAdapter = new InsurinceCompanyAdapter(getApplicationContext(),insurinceCompany);
        lvMeeting.setAdapter(insurinceCompanyAdapter);

        // Full-size, focusable popup; a touch outside the list lands on llAll, whose listener
        // below dismisses it.
        final PopupWindow popupWindow = new PopupWindow(vPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景   
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        // Anchored directly below the insurer header row.
        popupWindow.showAsDropDown(ll_insurince_company,0,0);
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lvMeeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                String name = insurinceCompany.getData().get(position).getInsName();
                tv_insurince_company.setText(name);
                // Picker positions map to insurer rows with no offset, unlike the product list's
                // clicks.
                insCode = insurinceCompany.getData().get(position).getInsCode();
                // A new insurer reloads the product list from the first page.
                pageNo = 1;
                // insuranceList is not replaced here, but with pageNo 1 the callback sets its rows
                // to the new page instead of appending.
                getInsurceList();
            }
        });
    }
}
