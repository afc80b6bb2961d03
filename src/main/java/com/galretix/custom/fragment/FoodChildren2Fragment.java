/*
 * Shows a paged list of orders from the order-list endpoint with extendCode "dinnerdish", filtered
 * by a status tab and an optional date. Tab clicks, onResume, pull-to-refresh and date selection
 * each call clearData and then connGoodsService, so the list reloads from page 1. Load-more only
 * raises pageNo, so the next page is appended to the rows already shown. clearData swaps in a
 * fresh results list, and each request remembers the list it was started for, so a reply that
 * arrives after a reset is ignored.
 */
package com.galretix.custom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.FoodOrder2Adapter;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.FoodOrder;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.DateSelectCallBack;
import com.galretix.custom.util.DateUtils;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodChildren2Fragment
    extends Fragment implements View.OnClickListener {

	@Res(R.id.ll_tab_home)
    LinearLayout ll_tab_home;
	@Res(R.id.tv_buycar)
    TextView tv_buycar;
	@Res(R.id.view_tab_home_line)
    View view_tab_home_line;
	@Res(R.id.ll_tab_buycar)
    LinearLayout ll_tab_buycar;
	@Res(R.id.view_tab_buycar_line)
    View view_tab_buycar_line;
	@Res(R.id.ll_tab_plan)
    LinearLayout ll_tab_plan;
	@Res(R.id.view_tab_plan_line)
    View view_tab_plan_line;
	int position;
    @Res(R.id.ll_yd)
    LinearLayout llYd;
    @Res(R.id.rl_ydDate)
    LinearLayout rlYdDate;
    @Res(R.id.tv_ydDate)
    TextView tvYdDate;

    @Res(R.id.ll_dc)
    LinearLayout llDc;
    @Res(R.id.rl_dcDate)
    RelativeLayout rlDcDate;
    @Res(R.id.tv_dcDate)
    TextView tvDcDate;

    @Res(R.id.lv_goodslist)
    XListView lvGoodslist;

    /**
     * Rows shown so far, gathered across pages. clearData replaces this list rather than emptying
     * it, and the list's identity tells which request is current.
     */
    List<FoodOrder.DataEntity.ResultEntity> results;
    /**
     * Page number sent with each request, starting at 1. clearData resets it, onLoadMore raises
     * it, and a failed request lowers it again.
     */
    int pageNo = 1;
    FoodOrder2Adapter adapter;
    /**
     * Sent as endTime only when non-empty. Cancelling the picker sets it to "", which removes the
     * filter.
     */
    String date;
    @Res(R.id.iv3)
    ImageView iv3;
    String extendCode = "dinnerdish";
    String status = "";//状态,空为全部,waitpay是未确认,confirm是已确认
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    @Override
    public void onClick(View v) {
    	// Sets the status filter and moves the underline to the pressed tab. Any other id keeps
    	// the current status, but every click still reloads from page 1.
    	switch(v.getId()){
    	case R.id.ll_tab_home://全部
    		status = "";
    		view_tab_home_line.setVisibility(View.VISIBLE);
            view_tab_buycar_line.setVisibility(View.GONE);
            view_tab_plan_line.setVisibility(View.GONE);
            break;
    	case R.id.ll_tab_buycar://未确认
            status = "waitpay";
            view_tab_home_line.setVisibility(View.GONE);
            view_tab_buycar_line.setVisibility(View.VISIBLE);
            view_tab_plan_line.setVisibility(View.GONE);
            break;
    	case R.id.ll_tab_plan://已确认
            status = "confirm";
            view_tab_home_line.setVisibility(View.GONE);
            view_tab_buycar_line.setVisibility(View.GONE);
            view_tab_plan_line.setVisibility(View.VISIBLE);
            break;
    	default:
    		break;
    	}
        clearData();
        connGoodsService();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list field is only set once onCreateView has run, so this check skips the reload
        // until a view exists. After that, every resume fetches page 1 again.
        if (lvGoodslist != null) {
            clearData();
            connGoodsService();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.foodmain_position2, null);

        // The @Res fields are used right below without null checks, so this lookup must run before
        // any listener is attached.
        AutomaticViewHolderUtil.findAllViews(this, layout);
        
        ll_tab_home.setOnClickListener(this);
        ll_tab_buycar.setOnClickListener(this);
        ll_tab_plan.setOnClickListener(this);
        initData();
        return layout;
    }

    private void initData() {
        lvGoodslist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                connGoodsService();
            }
            @Override
            public void onLoadMore() {
                // Results are kept, so the new page's rows are appended. For example, after two
                // pages pageNo goes from 2 to 3.
                pageNo++;
                connGoodsService();
            }
        });
        rlYdDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dateClick();
            }
        });
        
    }
    public void dateClick() {
        // Both outcomes reset paging and fetch again. Choosing a date filters by it, and
        // cancelling drops the filter.
        DateUtils.ydData(getActivity(), tvYdDate, new DateSelectCallBack() {
            @Override
            public void setDate(String date) {
                FoodChildren2Fragment.this.date = date;
                clearData();
                connGoodsService();
            }
            @Override
            public void cancle() {
            	FoodChildren2Fragment.this.date = "";
                clearData();
                connGoodsService();
            }
        });
        
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * Sends the token, the fixed orderType "R", extendCode, status and pageNo, and adds endTime
     * only when a date is set. getActivity() is cast to BaseActivity with no null check here, so
     * this needs an attached BaseActivity host.
     */
    private void connGoodsService() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("t", Constants.TOKEN);
        params.put("orderType", "R");
        params.put("extendCode", extendCode);
        params.put("status", status);
        params.put("pageNo", pageNo + "");
        if (!TextUtils.isEmpty(date)) {
            params.put("endTime", date);
        }
        ((BaseActivity)getActivity()).showDialog();
        // Keeps the list this request belongs to. clearData replaces results, so a later reset
        // makes this reference differ.
        final List<FoodOrder.DataEntity.ResultEntity> requestResults = results;
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ORDER_LIST_URL, params, new AsyncRequestCallback() {
            
            @Override
            public void requestResult(int whatRequest, String result) {
            	// Drops replies to requests made before the latest reset. For example, a page-1
            	// reply for the previous tab that arrives after a tab switch is ignored, so rows
            	// from different filters never mix.
            	if (requestResults != results) {
            		return;
            	}
            	if((BaseActivity)getActivity()!=null){
            		((BaseActivity)getActivity()).dismissDialog();
            	}
                lvGoodslist.stopRefresh();
                lvGoodslist.stopLoadMore();
                // A whatRequest of 0 leads to parsing the body. Any other value is handled as a
                // failure, and the result text is shown in a toast.
                if (whatRequest == 0) {
                    if (!result.equals("")) {
                        FoodOrder foodOrder = GsonUtils.json2Bean(result, FoodOrder.class);
                        if (foodOrder!=null) {
                        	 // The unconfirmed tab shows the waitpay count whenever that count is
                        	 // non-empty, even if the status check below fails.
                        	 if (foodOrder.getData() != null && !TextUtils.isEmpty(foodOrder.getData().getWaitpay())) {
                                 tv_buycar.setText("未确认" + "(" + foodOrder.getData().getWaitpay() + ")");
                             }
                    		// Only status 0 lets rows be added. Otherwise the server's msg is
                    		// shown and results stays unchanged.
                    		if(foodOrder!=null && foodOrder.getStatus()==0){
                    			if (foodOrder.getData() != null && foodOrder.getData().getResult() != null && foodOrder.getData().getResult().size() > 0) {
                                    results.addAll(foodOrder.getData().getResult());
                                    setAdapter();
                                    // isNext turns pull-to-load-more on or off, so the last page
                                    // disables it.
                                    boolean isNext = foodOrder.getData().getIsNext();
                                    if (!isNext) {
                                        lvGoodslist.setPullLoadEnable(false);
                                    } else {
                                        lvGoodslist.setPullLoadEnable(true);
                                    }
                                } else {
                                    // An empty first page binds a new, empty adapter so that old
                                    // rows disappear. An empty later page leaves the rows already
                                    // gathered in place.
                                    if (results == null || results.isEmpty()) {
                                        clearData();
                                        lvGoodslist.setPullLoadEnable(false);
                                        setAdapter();
                                    }
                                }
                    		}else{
                                MyToast.showToast(getContext(), foodOrder.getMsg());
                            }
                           
                        } else {
                             MyToast.showToast(getContext(), result);
                        }
                    }
                } else {
                	// Undoes the increment from onLoadMore so the next load-more asks for the same
                	// page again. For example, a failed page 3 leaves pageNo at 2, while page 1 is
                	// never lowered.
                	if (pageNo > 1) {
                		pageNo--;
                	}
                	if (getActivity() != null) {
                		((BaseActivity)getActivity()).dismissDialog();
                	}
                     MyToast.showToast(getContext(), result);
                }
                // With no rows, the empty state is shown: with the no-data message and icon after
                // a reply with whatRequest 0, or with empty text and icon 0 after a failure. When
                // rows exist, loadFail(false) is called instead.
                if (results == null || results.size() == 0) {
                	Activity context = getActivity();
            		if (context != null) {
            			BaseActivity activity = (BaseActivity)context;
                        activity.loadFail(true, whatRequest == 0?"你还没有相关信息":"", whatRequest == 0?R.drawable.ic_empty_food:0, null);
            		}
                }else {
                	Activity context = getActivity();
            		if (context != null) {
            			BaseActivity activity = (BaseActivity)context;
                        activity.loadFail(false);
            		}
                }
            }
        });
    }
    
    /**
     * The first call after clearData builds an adapter around results and attaches it to the list.
     * Later calls pass the same list to setData.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FoodOrder2Adapter(getActivity(), results, extendCode);
            lvGoodslist.setAdapter(adapter);
        } else {
            adapter.setData(results);
        }
    }
    
    /**
     * All three fields reset together. pageNo restarts paging, the new list invalidates pending
     * replies, and the null adapter makes the next setAdapter attach a fresh adapter.
     */
    private void clearData() {
        pageNo = 1;
        results = new ArrayList<FoodOrder.DataEntity.ResultEntity>();
        adapter = null;
    }

}
