/*
 * Shows a paged list of orders from the order-list endpoint with extendCode "dinnerorder". It is
 * filtered by one of four statuses chosen in a radio group, an optional date sent as endTime and
 * an optional payment flag picked from a dialog. Every filter change, pull-to-refresh and onResume
 * call clearData and then connGoodsService, which restarts at page 1 with a new results list,
 * while load-more only raises pageNo and appends. Each request records the list it was made for,
 * and its reply is dropped if that list has since been replaced or the fragment has no activity.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.FoodOrderAdapter;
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
import com.galretix.custom.view.ChangeOneValueDialog;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodChildrenFragment
    extends Fragment implements View.OnClickListener {

	@Res(R.id.tab_home)
    RadioButton tabHome;
	@Res(R.id.tab_buycar)
    RadioButton tabBuycar;
	@Res(R.id.tab_plan)
    RadioButton tabPlan;
	@Res(R.id.tab_order)
    RadioButton tabOrder;
	@Res(R.id.radioGorup)
    RadioGroup radioGorup;
	int position;
    @Res(R.id.iv1)
    ImageView iv1;
    @Res(R.id.iv2)
    ImageView iv2;
    @Res(R.id.ll_yd)
    LinearLayout llYd;
    @Res(R.id.lin_startTime)
    LinearLayout startT;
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
     * Rows gathered across pages. clearData swaps in a new list, and that swap is what marks older
     * requests as stale.
     */
    List<FoodOrder.DataEntity.ResultEntity> results;
    /**
     * Page sent with the request, starting at 1. It is reset by clearData, raised by onLoadMore
     * and lowered after a failed load.
     */
    int pageNo = 1;  
    FoodOrderAdapter adapter;
    String date;
    @Res(R.id.iv3)
    ImageView iv3;
    String extendCode = "dinnerorder";
    String status = "waitpay";//状态,waitpay是未确认,process是审核中
    @Res(R.id.lin_price)
    LinearLayout linPrice;
    @Res(R.id.tv_pay)
    TextView tvPay;    
    /**
     * Starts as null and becomes "" when the first dialog entry is chosen. Both values leave the
     * isAdvancePay parameter out of the request.
     */
    String isAdvancePay;//未支付=0 已支付=1
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list field is only set after onCreateView, so no request is made before a view
        // exists. Every later resume reloads page 1.
        if (lvGoodslist != null) {
            clearData();
            connGoodsService();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.foodmain_position1, null);

        // Must run before initData, which uses the @Res fields without null checks.
        AutomaticViewHolderUtil.findAllViews(this, layout);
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
                // Results are kept, so the next page is appended to the rows already shown.
                pageNo++;
                connGoodsService();
            }
        });
        radioGorup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio button to status: waitpay, process, confirm or cancel. An
				// unknown id keeps the current status, but the list still reloads.
				switch(checkedId){
				case R.id.tab_home://未确认
					status = "waitpay";
		            break;
		            
				case R.id.tab_buycar://审核中
					status = "process";
		            break;
				case R.id.tab_plan:
					status = "confirm";
		            break;
				case R.id.tab_order:
					status = "cancel";
		            break;
			    default:
					break;
				
				}
				clearData();
	              connGoodsService();
			}
		});
        // Both rows are routed to this fragment's onClick, which branches on the view id.
        linPrice.setOnClickListener(this);
        startT.setOnClickListener(this);
        
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.lin_startTime:
        	// Picking a date filters by it as endTime, and cancelling clears the filter. Either
        	// way paging restarts and the list is fetched again.
        	DateUtils.ydData(getActivity(), tvYdDate, new DateSelectCallBack() {
                @Override
                public void setDate(String date) {
                    FoodChildrenFragment.this.date = date;
                    clearData();
                    connGoodsService();
                }
                @Override
                public void cancle() {
                	FoodChildrenFragment.this.date = "";
                    clearData();
                    connGoodsService();
                }
            });
        	break;
        case R.id.lin_price:
        	List<String> list = new ArrayList<String>();		
    		list.add("全部");
    		list.add("未支付");
    		list.add("已支付");
    		// The three labels are added in a fixed order, so the selected index maps directly to
    		// the filter. The current tvPay text is passed to the dialog along with them.
    		ChangeOneValueDialog changeOneValueDialog = new ChangeOneValueDialog(
    				getActivity(), list,tvPay.getText().toString());
    		changeOneValueDialog
    				.setValueSelectListener(new ChangeOneValueDialog.OnValueSelectCListener() {	
    				
    					public void onClick(int which,String value) {
    						// For example, choosing index 2 sets isAdvancePay to "1" and shows
    						// that label in tvPay. Index 0 clears the filter.
    						if(which==1){
    							//未支付
                                   isAdvancePay = "0";
                                }else if(which==2){
                                	//已支付
                                	 isAdvancePay = "1";
                                }else if(which==0){
                                	//全部
                                	 isAdvancePay = "";
                                }
                                tvPay.setText(value);
                                clearData();
                            	connGoodsService();
    					}
    		});
    		changeOneValueDialog.show();
    		break;
        default:
        	break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * Builds the request from token, the fixed orderType "R", extendCode, status and pageNo. It
     * adds endTime and isAdvancePay only when they are non-empty, then shows the activity's dialog
     * and posts the request.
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
        if (!TextUtils.isEmpty(isAdvancePay) ) {
            params.put("isAdvancePay", isAdvancePay);
        }
        ((BaseActivity)getActivity()).showDialog();
        // Remembers the list this request was made for. A later clearData replaces results, and
        // the reply uses this reference to detect that.
        final List<FoodOrder.DataEntity.ResultEntity> requestResults = results;
        AsyncRequestUtil.getInstance().doAsyncRequest(Constants.WEB_ORDER_LIST_URL, params, new AsyncRequestCallback() {
            
            @Override
            public void requestResult(int whatRequest, String result) {
            	// A detached fragment or a reset since this request leaves the reply unused. This
            	// also avoids casting a null activity in the dismiss below.
            	if (getActivity() == null || requestResults != results) {
            		return;
            	}
            	((BaseActivity)getActivity()).dismissDialog();
                lvGoodslist.stopRefresh();
                lvGoodslist.stopLoadMore();
                // A whatRequest of 0 parses the body. Any other value is treated as a failure, and
                // the result text is shown in a toast.
                if (whatRequest == 0) {
                    if (!result.equals("")) {
                        FoodOrder foodOrder = GsonUtils.json2Bean(result, FoodOrder.class);
                        if (foodOrder!=null) {
                    		// The unconfirmed and in-review radio labels take their counts from
                    		// waitpay and process whenever those are non-empty, whatever the
                    		// status check below decides.
                    		if (foodOrder.getData() != null && !TextUtils.isEmpty(foodOrder.getData().getWaitpay())) {
                    			tabHome.setText("未确认" + "(" + foodOrder.getData().getWaitpay() + ")");
                    		}
                    		  if (foodOrder.getData() != null && !TextUtils.isEmpty(foodOrder.getData().getProcess())) {
                              	tabBuycar.setText("审核中" + "(" + foodOrder.getData().getProcess() + ")");
                              }
                    		// Rows are used only when status is 0. Otherwise the server's msg is
                    		// shown and results is left unchanged.
                    		if(foodOrder!=null && foodOrder.getStatus()==0){
                    			if (foodOrder.getData() != null && foodOrder.getData().getResult() != null && foodOrder.getData().getResult().size() > 0) {
                                    results.addAll(foodOrder.getData().getResult());
                                    setAdapter();
                                    // isNext decides whether pull-to-load-more stays enabled, so
                                    // the final page switches it off.
                                    boolean isNext = foodOrder.getData().getIsNext();
                                    if (!isNext) {
                                        lvGoodslist.setPullLoadEnable(false);
                                    } else {
                                        lvGoodslist.setPullLoadEnable(true);
                                    }
                                } else {
                                    // With nothing shown yet, an empty reply binds a new, empty
                                    // adapter so that the previous filter's rows disappear. An
                                    // empty later page keeps the rows already gathered.
                                    if (results == null || results.isEmpty()) {
                                        clearData();
                                        lvGoodslist.setPullLoadEnable(false);
                                        setAdapter();
                                    }
                                }
                    		}else{
                                MyToast.showToast(getContext(), foodOrder.getMsg());
                            }
                           
                        } else if(foodOrder!=null){
                        	 MyToast.showToast(getContext(), foodOrder.getMsg());
                        }else {
                             MyToast.showToast(getContext(), result);
                        }
                    }
                } else {
                	// Reverses the increment made by onLoadMore so the same page is retried on the
                	// next load-more. For example, a failed page 2 returns pageNo to 1.
                	if (pageNo > 1) {
                		pageNo--;
                	}
                     MyToast.showToast(getContext(), result);
                }
                // With no rows, the activity's empty state is shown: with the no-bookings text and
                // icon after a reply with whatRequest 0, or with an empty text and icon 0 after a
                // failure. When rows exist, loadFail(false) is called.
                if (results == null || results.size() == 0) {
                	Activity context = getActivity();
            		if (context != null) {
            			BaseActivity activity = (BaseActivity)context;
                        activity.loadFail(true, whatRequest == 0?"你还没有预订":"", whatRequest == 0?R.drawable.ic_empty_book:0, null);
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
     * The first call after clearData creates and attaches an adapter for results. Later calls give
     * it the same list through setData.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new FoodOrderAdapter(getActivity(), results, extendCode);
            lvGoodslist.setAdapter(adapter);
        } else {
            adapter.setData(results);
        }
    }
    
    /**
     * Resetting pageNo, results and adapter together restarts paging, invalidates any pending
     * reply and makes setAdapter attach a fresh adapter.
     */
    private void clearData() {
        pageNo = 1;
        results = new ArrayList<FoodOrder.DataEntity.ResultEntity>();
        adapter = null;
    }

}
