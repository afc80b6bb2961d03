/*
 * Shows one shop's goods in a pull-to-refresh list with a category grid as the list header, and
 * opens a goods detail web page on tap. onCreate reads shopId and authKey from the intent and adds
 * the header, which requests the categories. When they arrive, getCotegorys fills categorySels and
 * setHeadAdapter triggers the first goods request. Every goods request goes through getShop, which
 * sends the page, search text and selected category, and drops stale replies before they reach
 * mHandler. pageNo and position are shared state: refresh, search and category taps reset pageNo
 * to 1, load-more raises it and a failed load lowers it again.
 */
package com.galretix.custom.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.adapter.FindShopAdapter;
import com.galretix.custom.adapter.FindShopHeadAdapter;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.WebViewActivity;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.CategorySel;
import com.galretix.custom.model.ShopGood;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.MyGridView;
import com.galretix.custom.view.MyToast;
import com.galretix.custom.view.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindShopActivity extends BaseActivity{
	
	private XListView lv_shop;
	private MyGridView gv_shop_cotegory;
	private RelativeLayout rl_back;
	private RelativeLayout rl_search;
	
	private FindShopAdapter findShopAdapter;
	private List<CategorySel> categorySels=new ArrayList<>();
	private List<ShopGood> shopGoods=new ArrayList<>();
	/**
	 * One-based page counter; a reply for page 1 replaces shopGoods, and later pages append to it.
	 */
	private int pageNo=1;
	/**
	 * A reply with fewer than 20 goods is taken as the last page and turns load-more off.
	 */
	private int pageSize=20;
	/**
	 * Index into categorySels of the selected category; 0 is the all-categories entry that
	 * getCotegorys puts first.
	 */
	private int position=0;
	
	private String shopId;
	private String authKey;
	private EditText etEdittext;
	
	private FindShopHeadAdapter findShopHeadAdapter;
	private TextView tv_null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_shop);
		lv_shop=(XListView) findViewById(R.id.lv_shop);
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		rl_search=(RelativeLayout) findViewById(R.id.rl_search);
		etEdittext=(EditText) findViewById(R.id.etEdittext);
		tv_null=(TextView) findViewById(R.id.tv_null);
		
		shopId=getIntent().getStringExtra("shopId");
		authKey=getIntent().getStringExtra("authKey");
		
		AppManager.getInstance().addActivity(this);
		
		addHeadView();
		init();
	}
	
	private void init()
	{
		// Load-more stays off until getGoods sees a full page, since it decides this from the page
		// length.
		lv_shop.setPullLoadEnable(false);
		lv_shop.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				pageNo=1;
				getShop();
			}
			
			@Override
			public void onLoadMore() {
				// pageNo is raised before the request, and mHandler.onFailure lowers it again if
				// this page fails.
				pageNo++;
				getShop();
			}
		});
		lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The offset of 2 skips the rows placed before the goods, so list position 2 maps
				// to shopGoods index 0.
				ShopGood shopGood=shopGoods.get(arg2-2);
				
				String link=null;
				
				// authKey from the intent chooses the page: "shopping" opens the goods detail page
				// and any other value opens the food detail page.
				if(authKey.equals("shopping"))
				{
					link=Constants.H5_GOODS_DETAIL;
				}else
				{
					link=Constants.H5_FOOD_DETAIL;
				}
				// For example, shopId 7 and goods id 15 give the base link followed by
				// ?shopId=7&goodsId=15.
				link+="?shopId="+shopId+"&goodsId="+shopGood.getGoodsid();
				WebViewActivity.openLink(FindShopActivity.this, link, "",true);
			}
		});
		
		etEdittext.setOnKeyListener(new View.OnKeyListener() 
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the EditText handle the key
				// as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					pageNo=1;
					getShop();
				}
				return false;
			}
		});
		
		rl_back.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		rl_search.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				pageNo=1;
				getShop();
			}
		});
	}
	
	/**
	 * Takes a grid index, resets to page 1 and rebuilds the grid so the new selection is drawn;
	 * setHeadAdapter then requests that category's goods.
	 */
	public void setOnClickGv(int select)
	{
		position=select;
		pageNo=1;
		setHeadAdapter();
	}
	
	@Override
	public void rightNavClick() {

	}
	
	private void addHeadView()
	{
		View head =View.inflate(this, R.layout.layout_shop_find_head, null);
		gv_shop_cotegory=(MyGridView) head.findViewById(R.id.gv_shop_cotegory);
		lv_shop.addHeaderView(head);

		// Goods are not fetched here; the first goods request waits until the categories have
		// loaded, through setHeadAdapter.
		getShopCotegory();
	}
	
	/**
	 * 分类
	 */
	private void getShopCotegory()
	{
		HashMap<String,Object> reqMap=new HashMap<String, Object>();
		reqMap.put("shopId", shopId);
		new RequestTaskManager().requestDataByPost(getApplicationContext(), true, Constants.DETAILCATS,Constants.DETAILCATS,  reqMap, mHandler);
	}
	
	/**
	 * 商品
	 */
	private int goodsRequestSeq = 0;

	/**
	 * Each call increments goodsRequestSeq and captures the new value, so only the newest
	 * request's reply is passed on to mHandler.
	 */
	private void getShop()
	{
		HashMap<String,Object> reqMap=new HashMap<String, Object>();
		reqMap.put("shopId", shopId);
		reqMap.put("pageNo", pageNo);
		reqMap.put("pageSize", pageSize);
		reqMap.put("goodsName", CommonUtil.getEdit(etEdittext));
		
		// Before the categories load, catId is sent empty; after that it is the selected entry's
		// id, which is empty for the all-categories entry.
		if(categorySels.size()==0)
		{
			reqMap.put("catId", "");
		}else
		{
			reqMap.put("catId", CommonUtil.isNull(categorySels.get(position).getId()));
		}
		
		final int seq = ++goodsRequestSeq;
		new RequestTaskManager().requestDataByPost(this, true, Constants.WEB_GOODSLIST_URL,Constants.WEB_GOODSLIST_URL,  reqMap, new MyRequestHandler()
		{
			// A reply to an older search, category or page is dropped, so it cannot land in the newer list.
			@Override
			public void onSuccess(Object result, String value, String tag)
			{
				if(seq==goodsRequestSeq)
				{
					mHandler.onSuccess(result, value, tag);
				}
			}

			@Override
			public void onFailure(Object result)
			{
				if(seq==goodsRequestSeq)
				{
					mHandler.onFailure(result);
				}
			}
		});
	}
	
	/**
	 * 查询回调
	 * @param result
	 */
	private void getGoods(Object result) 
	{
		try 
		{
			JSONObject jObject = new JSONObject(result.toString());
			JSONArray jsonArray = jObject.getJSONArray("goods");

			// Page 1 starts a fresh list, so refresh, search and category changes do not keep old
			// goods.
			if(pageNo==1)
			{
				shopGoods.clear();
			}
			
			// For example, 20 goods leave load-more on even if the next page turns out empty,
			// while 19 goods turn it off.
			if (jsonArray.length() < pageSize)
			{
				lv_shop.setPullLoadEnable(false);
			}else
			{
				lv_shop.setPullLoadEnable(true);
			}
			
			
			Gson gson = new Gson();
			for (int i = 0; i < jsonArray.length(); i++) 
			{	
				ShopGood shopGood=new ShopGood();
				shopGood = gson.fromJson(jsonArray.get(i).toString(), ShopGood.class);
				shopGoods.add(shopGood);
			}	
			
			// The adapter is rebuilt even when the page added nothing, so the empty-list text is
			// updated.
			setAdapter();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 渲染列表
	 */
	private void setAdapter()
	{
		if(shopGoods.size()==0)
		{
			tv_null.setVisibility(View.VISIBLE);
		}else
		{
			tv_null.setVisibility(View.GONE);
		}
		// A new adapter is set on each reply instead of updating the old one.
		findShopAdapter=new FindShopAdapter(context, shopGoods);
		lv_shop.setAdapter(findShopAdapter);
	}
	
	
	MyRequestHandler mHandler = new MyRequestHandler() 
	{
		@Override
		public void onSuccess(Object result, String value, String tag)
		{
			// The request tag tells the category reply apart from the goods reply, since both
			// share this handler.
			if(tag.equals(Constants.DETAILCATS))
			{
				getCotegorys(result);
			}else if(tag.equals(Constants.WEB_GOODSLIST_URL))
			{
				lv_shop.stopRefresh();
				lv_shop.stopLoadMore();
				
				 getGoods(result);
			}
		}

		@Override
		public void onFailure(Object result) {
			lv_shop.stopRefresh();
			lv_shop.stopLoadMore();
			// Category failures also land here; pageNo never drops below 1, so a failed first page
			// keeps page 1.
			if(pageNo>1)
			{
				pageNo--;
			}
			MyToast.showToast(getApplicationContext(), result.toString());
		}
	};
	
	
	private void getCotegorys(Object result)
	{
		try 
		{
			JSONObject jObject = new JSONObject(result.toString());
			JSONArray shopcats = jObject.getJSONArray("shopcats");
			this.categorySels.clear();
			// The all-categories entry with an empty id sits at index 0, which position starts at.
			this.categorySels.add(new CategorySel("", "所有分类"));
			for (int i = 0; i < shopcats.length(); i++) 
			{
				JSONObject jsonObject = shopcats.getJSONObject(i);
				String id=jsonObject.getString("catid");
				String categ = jsonObject.getString("catname");
				CategorySel categorySel=new CategorySel(id, categ);
				this.categorySels.add(categorySel);
			}
			setHeadAdapter();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setHeadAdapter()
	{
		// position is passed in so the grid highlights the current selection; getShop then loads
		// goods for it.
		findShopHeadAdapter=new FindShopHeadAdapter(FindShopActivity.this,categorySels,position);
        gv_shop_cotegory.setAdapter(findShopHeadAdapter);
       
        getShop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, taking this screen off the AppManager list.
		AppManager.getInstance().finishActivity(this);
	}
}
