/*
 * Shows one insurance product's banner and title and a paged list of shops for it, and opens a
 * shop's detail screen on tap. The product code, banner URL and name arrive as intent extras from
 * the product list. init then requests the page of shops held in pageNo. Refresh resets pageNo and
 * the holder, and load-more advances pageNo. init's callback parses each row by hand, merges it
 * with earlier rows and attaches a new adapter, while a 400 status swaps the list for an
 * empty-content image.
 */
package com.galretix.custom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.InsuranceShopListAdapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.InsuranceShopList;
import com.galretix.custom.ui.shop.FoodDetailActivity;
import com.galretix.custom.ui.shop.ShopsDetailActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsurinceShopActivity extends BaseActivity {

    private TextView tv_insurince_detail;
    private ImageView img_insurince,img_not_content;
    private XListView lv_insurance_shoplist;

    /**
     * Holds all loaded shop rows plus the last msg, status and type; item clicks read rows through
     * the adapter built from it.
     */
    private InsuranceShopList insuranceShopList = new InsuranceShopList();
    private InsuranceShopListAdapter insuranceShopListAdapter ;

    /**
     * Filled from intent extras in onCreate; getStringExtra yields null when an extra is absent.
     */
    private String insProductCode = "";
    private String insProductUrl = "";
    private String insProductName = "";

    /**
     * One-based page number, stepped back by one when a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_insurince_shop);

        img_insurince=(ImageView) findViewById(R.id.img_insurince);
        img_not_content=(ImageView) findViewById(R.id.img_not_content);
        tv_insurince_detail=(TextView) findViewById(R.id.tv_insurince_detail);
        lv_insurance_shoplist=(XListView) findViewById(R.id.lv_insurance_shoplist);

        // The detail link opens InsuranceDetailActivity without any extras.
        tv_insurince_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent in=new Intent(InsurinceShopActivity.this,InsuranceDetailActivity.class);
                startActivity(in);

            }
        });
        insProductCode = getIntent().getStringExtra("insProductCode");
        insProductUrl = getIntent().getStringExtra("insProductUrl");
        insProductName = getIntent().getStringExtra("insProductName");
        // The banner is cached in memory and on disk, decoded as RGB_565, which uses half the
        // memory of ARGB_8888, and turned according to its EXIF data.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(insProductUrl,img_insurince,options);

        setTitle(insProductName);
        // Requests the first page of shops.
        init();
        lv_insurance_shoplist.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                // A fresh holder makes page one start from an empty row list instead of the old
                // rows.
                insuranceShopList = new InsuranceShopList();
                init();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request and stepped back by the callback when the request
                // fails.
                pageNo ++;
                init();
            }
        });

        lv_insurance_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The position is offset by one before asking the adapter, so position 1 reads row
                // 0.
                InsuranceShopList.Shop shop = (InsuranceShopList.Shop) insuranceShopListAdapter.getItem(arg2-1);
                String shopId = shop.getId();
                String authKey = shop.getAuthKey();
                Intent in;
                // authKey "shopping" opens ShopsDetailActivity and every other value opens
                // FoodDetailActivity; both receive shopId and authKey.
                if(authKey.equals("shopping")){
                    in = new Intent(InsurinceShopActivity.this,ShopsDetailActivity.class);
                }else{
                    in = new Intent(InsurinceShopActivity.this,FoodDetailActivity.class);
                }
                in.putExtra("shopId", shopId);
                in.putExtra("authKey",authKey);
                startBaseActivity(in, true);
            }
        });
    }


    @Override
    public void rightNavClick() {

    }

    private void init(){
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("insProductCode", insProductCode);
        // The page number is sent under the key "page" here, not "pageNo" as in the product list
        // request.
        params.put("page", pageNo + "");
        params.put("pageSize", pageSize + "");

        // 发送异步请求
        AsyncRequestUtil.getInstance().doAsyncRequest(
                Constants.QUERYINSSHOPSLIST, params, new AsyncRequestCallback() {

                    @Override
                    public void requestResult(int what, String result) {
                        // Both spinners stop on every outcome before the result is examined.
                        lv_insurance_shoplist.stopRefresh();
                        lv_insurance_shoplist.stopLoadMore();
                        if (what == 0) {

                            if (!"".equals(CommonUtil.isNull(result))) {
                                try {
                                    JSONObject object = new JSONObject(result);

                                    String msg = object.optString("msg");
                                    int status = object.optInt("status");
                                    String type = object.optString("type");
                                    // Stored before the status check, so the holder reflects the
                                    // latest response even on errors.
                                    insuranceShopList.setMsg(msg);
                                    insuranceShopList.setStatus(status);
                                    insuranceShopList.setType(type);
                                    // Only status 0 with type "array" changes the rows; "object"
                                    // and "string" leave them as they were.
                                    if (status == 0) {
                                        if (type.equals("object")) {
                                            object.optJSONObject("data");
                                        } else if (type.equals("string")) {
                                            object.optString("data");
                                        } else if (type.equals("array")) {
                                            JSONArray dataArray = object.optJSONArray("data");
                                            List<InsuranceShopList.Shop> list = new ArrayList<InsuranceShopList.Shop>();
                                            // Only later pages keep earlier rows; for example, 10
                                            // held rows plus a page of 4 give 14, while page one
                                            // starts empty.
                                            if (pageNo > 1 && insuranceShopList.getData() != null) {
                                                list.addAll(insuranceShopList.getData());
                                            }
                                            
                                            // A page shorter than pageSize disables load-more.
                                            if (dataArray.length() < pageSize) {
                                                // With pageSize 10, a page of 7 rows turns load-more
                                                // off and a page of 10 leaves it on.
                                                lv_insurance_shoplist.setPullLoadEnable(false);
                                            } else {
                                                lv_insurance_shoplist.setPullLoadEnable(true);
                                            }

                                            for(int i = 0;i<dataArray.length();i++){
                                                JSONObject obj = dataArray.getJSONObject(i);
                                                InsuranceShopList.Shop shop = new InsuranceShopList.Shop();

                                                // getString throws JSONException when any of these
                                                // six keys is missing, which ends the whole page: no
                                                // rows are stored and no adapter is attached, though
                                                // load-more was already set above.
                                                shop.setId(obj.getString("id"));
                                                shop.setShopName(obj.getString("shopName"));
                                                shop.setImgStandardUrl(obj.getString("imgStandardUrl"));
                                                shop.setShopAddress(obj.getString("shopAddress"));
                                                shop.setCreateTime(obj.getString("createTime"));
                                                shop.setAuthKey(obj.getString("authKey"));

                                                list.add(shop);
                                            }
                                            // This page's rows are appended to the held rows, and
                                            // a new adapter is attached for them.
                                            insuranceShopList.setData(list);
                                            // A new adapter is attached on every page and reads
                                            // the merged rows from the holder.
                                            insuranceShopListAdapter = new InsuranceShopListAdapter(getApplicationContext(),insuranceShopList);
                                            lv_insurance_shoplist.setAdapter(insuranceShopListAdapter);
                                        }
                                    } else if(status == 400){
                                        // Status 400 hides the list and shows the empty-content
                                        // image; pageNo is left as it is.
                                        img_not_content.setVisibility(View.VISIBLE);
                                        lv_insurance_shoplist.setVisibility(View.GONE);
                                    } else {
                                        // Any other status undoes the load-more increment and
                                        // shows the server's msg.
                                        if (pageNo > 1) {
                                            pageNo--;
                                        }
                                        MyToast.showToast(getApplicationContext(), msg);
                                    }

                                } catch (JSONException e) {
                                    // A malformed body is only logged, and pageNo is not stepped
                                    // back.
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            // On a failed request, result is shown as the message and the page is
                            // stepped back so the next load-more retries it.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            MyToast.showToast(getApplicationContext(), result);
                        }
                    }
                });

    }
}
