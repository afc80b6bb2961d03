/*
 * Shows a paged list of nearby markets, lets the user narrow it with a filter overlay, and opens a
 * market's detail screen on tap. Requests go through getData with the fields of the shared
 * ShopsRequest, and every response comes back to one handler that routes on the request tag. List
 * pages are added to marketMapParams, which the adapter reads directly. The filter options come
 * from a separate request stored in filtersData. doSearch reads filtersData to turn the checked
 * controls into request fields.
 */
package com.galretix.custom.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.FiltersModel;
import com.galretix.custom.model.MarketMapParam;
import com.galretix.custom.model.ShopsRequest;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradingListActivity extends BaseActivity implements
		View.OnClickListener {

	@Res(R.id.shops_list)
	XListView mListView;
	
	@Res(R.id.rlBack)
	private RelativeLayout rlBack;
	
	@Res(R.id.rlSearch)
	private RelativeLayout rlSearch;
	
	@Res(R.id.lyTitleMenu)
	private FrameLayout flTitleMenu;
	
	@Res(R.id.svFilterMenu)
	private View svFilterMenu;
	
	@Res(R.id.btnReset)
	private Button btnReset;
	
	@Res(R.id.btnOk)
	private Button btnOk;
	
	@Res(R.id.rgDistance)
	private RadioGroup rgDistance;
	
	@Res(R.id.rbTypeA)
	private RadioButton rbTypeA;
	
	@Res(R.id.rbTypeB)
	private RadioButton rbTypeB;
	
	@Res(R.id.rbTypeC)
	private RadioButton rbTypeC;
	
	@Res(R.id.rbTypeD)
	private RadioButton rbTypeD;
	
	@Res(R.id.cbSType1)
	private CheckBox cbSType1;
	
	@Res(R.id.cbSType2)
	private CheckBox cbSType2;
	
	@Res(R.id.cbSType3)
	private CheckBox cbSType3;
	
	@Res(R.id.cbSType4)
	private CheckBox cbSType4;
	
	@Res(R.id.rgPurchase)
	private RadioGroup rgPurchase;
	
	@Res(R.id.rbPurchaseA)
	private RadioButton rbPurchaseA;
	
	@Res(R.id.rbPurchaseB)
	private RadioButton rbPurchaseB;
	
	@Res(R.id.rbPurchaseC)
	private RadioButton rbPurchaseC;
	
	@Res(R.id.etEdittext)
	private EditText etEdittext;
	
	private List<MarketMapParam> marketMapParams = new ArrayList<MarketMapParam>();
	private TradingListAdapter tradingListAdapter;
	private ShopsRequest param;
	
	private FiltersModel filtersData;
	
	/**
	 * Handles both request kinds by tag: the shop list tag appends a page, and the filters tag
	 * replaces filtersData.
	 */
	MyRequestHandler mHandler = new MyRequestHandler() {

		@Override
		public void onSuccess(Object result, String value,
				String tag) {
			if (tag.equals(Constants.GET_SHOP_BY_BUSINESSLIST)) {
				try {
					// Ends the pull-refresh or load-more spinner before parsing, so it stops even
					// when a JSONException is caught below.
					mListView.doComplete();
					JSONObject jsonResult = new JSONObject(result.toString());
					JSONObject marketMap = jsonResult.getJSONObject("marketMap");
					List<MarketMapParam> marketMapParams1 = (List<MarketMapParam>) GsonUtils
							.fromJson(TextUtils.isEmpty(result.toString()) ? "[]"
									: marketMap.getJSONArray("totalMarket")
											.toString(),
									new TypeToken<List<MarketMapParam>>() {
									}.getType());
					if (marketMapParams1 != null) {
						// first page replaces the list, checked before the page number advances
						if(param.pageNo == 1) {
							marketMapParams.clear();
						}
						// a short page means there is nothing more to load
						if (marketMapParams1 != null
								&& marketMapParams1.size() < 20) {
							// Load-more stays off and pageNo stays put; for example, a 7-item page
							// on page 2 leaves pageNo at 2.
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
							// pageNo is advanced only after a full page of 20, so the next
							// onLoadMore asks for the following page.
							param.pageNo++;
						}
						marketMapParams.addAll(marketMapParams1);
						// The adapter is built once over the shared list and refreshed on later pages.
						setAdapter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if(tag.equals(Constants.WEB_SHOPS_FILTERS)) {
				try {
					JSONObject jsonResult = new JSONObject(result.toString());
					// The filter menu cannot be shown until this runs, because showFilterMenu
					// returns early while filtersData is null.
					filtersData = new FiltersModel(jsonResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Any failure, whichever tag it was for, ends the list spinner and shows the result text
		// as a toast.
		@Override
		public void onFailure(Object result, String tag) {
			mListView.doComplete();
			MyToast.showToast(TradingListActivity.this, result.toString());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_tradinglist);
		// Fills the @Res-annotated fields from the inflated layout; it must follow
		// setContentLayout and precede init, which uses those fields.
		AutomaticViewHolderUtil.findAllViews(this, getWindow().getDecorView());
		AppManager.getInstance().addActivity(this);
		setTwoTitleBackgroundColor();
		init();
	}
	
	private void init() {
		hideTitleView();
		
		//click listeners
		rlBack.setOnClickListener(this);
		rlSearch.setOnClickListener(this);
		flTitleMenu.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		//load trading list data
		param = new ShopsRequest();
		// Starts at page 1 with the coordinates currently held in Constants.Location.
		param.setData(1, Constants.Location.lat+"", Constants.Location.lng+"");
		// Load-more stays off until a full first page arrives and onSuccess turns it on.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes onSuccess clear the list before adding the fresh
				// results.
				param.pageNo = 1;
				getData(false);
			}

			@Override
			public void onLoadMore() {
				// Uses the pageNo that onSuccess already advanced after the last full page.
				getData(false);
			}
		});
		getData(false);
		
		//load filterMenu
		loadFilters();
	}

	/**
	 * Sends every field of param as POST parameters; the same constant serves as both the URL and
	 * the tag the handler matches on.
	 */
	private void getData(boolean isShow) {
		Map<String, Object> reqMap = new HashMap<String, Object>();
		reqMap = JsonUtil.copyParam(param, reqMap);
		new RequestTaskManager().requestDataByPost(this, isShow, Constants.GET_SHOP_BY_BUSINESSLIST, Constants.GET_SHOP_BY_BUSINESSLIST,
				reqMap, mHandler);
	}
	
	private void loadFilters() {
		Map<String, Object> reqMap = new HashMap<String, Object>();
		new RequestTaskManager().requestDataByPost(this, false, Constants.WEB_SHOPS_FILTERS, Constants.WEB_SHOPS_FILTERS,
				reqMap, mHandler);
	}
	
	/**
	 * The adapter holds the same list object as marketMapParams, so on later calls a notify is
	 * enough to show appended items.
	 */
	private void setAdapter() {
		if (tradingListAdapter != null) {
			tradingListAdapter.notifyDataSetChanged();
			return;
		}
		tradingListAdapter = new TradingListAdapter(TradingListActivity.this,
				marketMapParams);
		mListView.setAdapter(tradingListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position is shifted by the list header
				Intent in = new Intent(TradingListActivity.this, MaketDetailActivity.class);
				// The market id is passed as the "shopId" extra, and the distance is passed under
				// the key "url".
				in.putExtra("shopId", marketMapParams.get(position - 1).marketId+"");
				in.putExtra("url", marketMapParams.get(position - 1).distance);
				startBaseActivity(in, true);
			}
		});
	}
	
	/**
	 * When a fix arrives without error, the coordinates are stored in Constants.Location and the
	 * search runs again with them; location updates are stopped either way.
	 */
	private void loadLocation() {
		LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
			
			@Override
			public void onLocation(AMapLocation location, String error) {
				mListView.doComplete();
				if (error == null) {
					Constants.Location.lat = location.getLatitude();
					Constants.Location.lng = location.getLongitude();
					doSearch();
				}
				LocationUtils.getInstance().stop();
			}
		});
	}
	
	/**
	 * Closes the overlay and requeries from page 1, so the response replaces the list instead of
	 * extending it.
	 */
	private void doSearch(){
		flTitleMenu.setVisibility(View.GONE);
		param.setData(1, Constants.Location.lat+"", Constants.Location.lng+"");
		
		// Each distance button maps to the same index in filtersData's distances, so rbTypeC sends
		// entry 2; the value stays empty when no button is checked.
		String distance = "";
		if(rbTypeA.isChecked()) {
			distance = filtersData.getDistances().get(0);
		}
		else if(rbTypeB.isChecked()) {
			distance = filtersData.getDistances().get(1);
		}
		else if(rbTypeC.isChecked()) {
			distance = filtersData.getDistances().get(2);
		}
		else if(rbTypeD.isChecked()) {
			distance = filtersData.getDistances().get(3);
		}

		// Each checked service box sends "1" and an unchecked one sends an empty string; box 4
		// feeds isInsureCode.
		String isTuan = "";
		String isQuan = "";
		String isNotice = "";
		String isInsureCode = "";
		if(cbSType1.isChecked()) {
			isTuan = "1";
		}
		if(cbSType2.isChecked()) {
			isQuan = "1";
		}
		if(cbSType3.isChecked()) {
			isNotice = "1";
		}
		if(cbSType4.isChecked()) {
			isInsureCode = "1";
		}
		
		// The purchase choice is sent as the id of the matching purchase item, while the button
		// shows its name.
		String purchase = "";
		if(rbPurchaseA.isChecked()) {
			purchase = filtersData.getPurchaseCode().get(0).getId();
		}
		else if(rbPurchaseB.isChecked()) {
			purchase = filtersData.getPurchaseCode().get(1).getId();
		}
		else if(rbPurchaseC.isChecked()) {
			purchase = filtersData.getPurchaseCode().get(2).getId();
		}
		
		// The argument order matters: isInsureCode comes second, before the three service flags.
		param.setDataFour(distance, isInsureCode, isTuan, isQuan, isNotice, purchase);
		getData(false);
	}
	
	private void showFilterMenu() {
		if(filtersData == null) return;
		// Distances are labelled with the metre unit 米; for example, an entry "500" shows as
		// "500米".
		List<String> disList = filtersData.getDistances();
		rbTypeA.setText(disList.get(0)+"米");
		// Buttons B to D become visible only when the list has that many entries; the first entry
		// is always read.
		if(disList.size() > 1) {
			rbTypeB.setText(disList.get(1)+"米");
			rbTypeB.setVisibility(View.VISIBLE);
		}
		if(disList.size() > 2) {
			rbTypeC.setText(disList.get(2)+"米");
			rbTypeC.setVisibility(View.VISIBLE);
		}
		if(disList.size() > 3) {
			rbTypeD.setText(disList.get(3)+"米");
			rbTypeD.setVisibility(View.VISIBLE);
		}
		
		// The service names label the check boxes in list order, and the same order decides which
		// flag each box sets in doSearch.
		List<FiltersModel.Service> serviceList = filtersData.getService();
		cbSType1.setText(serviceList.get(0).getName());
		if(serviceList.size() > 1) {
			cbSType2.setText(serviceList.get(1).getName());
			cbSType2.setVisibility(View.VISIBLE);
		}
		if(serviceList.size() > 2) {
			cbSType3.setText(serviceList.get(2).getName());
	    	cbSType3.setVisibility(View.VISIBLE);
		}
		if(serviceList.size() > 3) {
			cbSType4.setText(serviceList.get(3).getName());
			cbSType4.setVisibility(View.VISIBLE);
		}
		
		List<FiltersModel.Item> purchaseCode = filtersData.getPurchaseCode();
		rbPurchaseA.setText(purchaseCode.get(0).getName());
		if(purchaseCode.size() > 1) {
			rbPurchaseB.setText(purchaseCode.get(1).getName());
			rbPurchaseB.setVisibility(View.VISIBLE);
		}
		if(purchaseCode.size() > 2) {
			rbPurchaseC.setText(purchaseCode.get(2).getName());
			rbPurchaseC.setVisibility(View.VISIBLE);
		}
		
		// The overlay is shown only after all labels are set, so it never appears half-filled.
		flTitleMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public void rightNavClick() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.rlBack:
			onBackPressed();
			break;
		case R.id.rlSearch:
			showFilterMenu();
			break;
		case R.id.lyTitleMenu:
			// A tap on the overlay hides it without running a search.
			flTitleMenu.setVisibility(View.GONE);
			break;
		case R.id.btnReset:
			cleanFilterMenu();
			break;
		case R.id.btnOk:
			doSearch();
			break;
		}
	}
	
	/**
	 * This only clears the controls; the list is not requeried until OK is pressed.
	 */
	private void cleanFilterMenu() {
		rgDistance.clearCheck();
		rgPurchase.clearCheck();
		
		cbSType1.setChecked(false);
		cbSType2.setChecked(false);
		cbSType3.setChecked(false);
		cbSType4.setChecked(false);
	}
}
