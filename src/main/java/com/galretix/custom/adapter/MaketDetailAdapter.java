/*
 * Lists the shops of a trading area; each row shows an image, name, category tags, floor and badge
 * icons. A row also shows either a phone number with a call button or an address. A null or empty
 * list still yields one row, which setData turns into the empty-state view. Tapping the call
 * button opens a confirm dialog through DialogTips, and confirming starts a phone call for that
 * row's number.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.TradingArea;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.DialogTips;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MaketDetailAdapter extends BaseAdapter{
	Context context;
	List<TradingArea> mList;
	public MaketDetailAdapter(Context context, List<TradingArea> mList) {
		this.context = context;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		// One row is reported when there is no data so the list shows the placeholder rather than
		// nothing; getItem gives null for that row.
		return (mList == null || mList.size()==0) ? 1 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList == null || mList.size()==0) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.adapter_trading_shops, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}
	
	/**
	 * Confirming starts ACTION_CALL with a "tel:" URI built from tel; Android requires the
	 * CALL_PHONE permission for this, and either button dismisses the dialog.
	 */
	private void call(final String tel) {
		DialogTips.showDialog(context, "店铺客服", "立即拨打："+tel, "取消", "拨打", new DialogTips.OnClickCancelListener() {
			@Override
			public void clickCancel(View view) {
				DialogTips.dismissDialog();
			}
		}, new DialogTips.OnClickSureListener() {
			@Override
			public void clickSure(View view) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));
				context.startActivity(intent);
				DialogTips.dismissDialog();
			}
		});
	}
	
	class ViewHolder {
		TextView title, content, item_shops_address,tv_floor;
		ImageView img, bao, cu, active, quan,img_consultation;
		View  line, tag,lin, v_vertical_line, empty;

		public ViewHolder(View v) {
			lin = v.findViewById(R.id.item_shops_lin);
			tag = v.findViewById(R.id.item_shops_tag);
			img = (ImageView) v.findViewById(R.id.item_shops_img);
			bao = (ImageView) v.findViewById(R.id.item_shops_bao);
			cu = (ImageView) v.findViewById(R.id.item_shops_cu);
			active = (ImageView) v.findViewById(R.id.item_shops_active);
			quan = (ImageView) v.findViewById(R.id.item_shops_quan);
			title = (TextView) v.findViewById(R.id.item_shops_title);
			content = (TextView) v.findViewById(R.id.item_shops_content);
			item_shops_address = (TextView) v.findViewById(R.id.item_shops_address);
			line = v.findViewById(R.id.item_shops_line);
			v_vertical_line=v.findViewById(R.id.v_vertical_line);
			tv_floor=(TextView)v.findViewById(R.id.tv_floor);
			img_consultation=(ImageView)v.findViewById(R.id.img_consultation);
			empty = v.findViewById(R.id.ie_title);
		}
		
		public void setData(int position) {
			// Both branches set the empty view and the content block, since a recycled row may
			// come from the other state.
			if(mList==null || mList.size()==0){
				empty.setVisibility(View.VISIBLE);
				lin.setVisibility(View.GONE);
			}else{
				empty.setVisibility(View.GONE);
				lin.setVisibility(View.VISIBLE);
				final TradingArea cm = mList.get(position);
				boolean isInsureCode = false;
				boolean isNotice = false;
				boolean isQuan = false;
				boolean isTuan = false;
				// Boolean.parseBoolean is true only for "true" in any case and false for null or
				// any other text, so a value like "1" counts as false.
				try{
					isInsureCode = Boolean.parseBoolean(cm.isInsureCode);// 是否有安心码
					isNotice = Boolean.parseBoolean(cm.isNotice);// 是否有优惠公告
					isQuan = Boolean.parseBoolean(cm.isQuan);// 是否有优惠券
					isTuan = Boolean.parseBoolean(cm.isTuan);// 是否有团购
				}catch(Exception e){}
				bao.setVisibility(isInsureCode ? View.VISIBLE : View.GONE);
				quan.setVisibility(isQuan ? View.VISIBLE : View.GONE);
				cu.setVisibility(isNotice ? View.VISIBLE : View.GONE);
				active.setVisibility(isTuan ? View.VISIBLE : View.GONE);
				line.setVisibility(View.VISIBLE);
				tag.setVisibility(View.VISIBLE);
				// The badge strip and its line are hidden only when all four flags are false;
				// otherwise both show, and each badge follows its own flag.
				if(!isInsureCode&&!isNotice&&!isQuan&&!isTuan){
					tag.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
				}
				// Loads the shop image with options that use ic_empty_43 as the placeholder.
				ImageLoader.getInstance().displayImage(cm.imgUrl, img, MyApplication.getDisplayImageOptions(R.drawable.ic_empty_43, true));
				title.setText(cm.shopName);
				// The phone number takes priority: a non-empty shopTel shows the number, divider
				// and call button; else the address shows without them; else all three are hidden.
				if(!CommonUtil.isNull(cm.shopTel).equals("")){
					content.setText(cm.shopTel);
					content.setVisibility(View.VISIBLE);
					v_vertical_line.setVisibility(View.VISIBLE);
					img_consultation.setVisibility(View.VISIBLE);
					// The listener is set on every bind so that it calls the current row's
					// shopTel.
					img_consultation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							call(cm.shopTel);
						}
					});
				}else if(!CommonUtil.isNull(cm.shopAddress).equals("")){
					content.setText(cm.shopAddress);
					content.setVisibility(View.VISIBLE);
					v_vertical_line.setVisibility(View.GONE);
					img_consultation.setVisibility(View.GONE);
				}else{
					content.setVisibility(View.GONE);
					v_vertical_line.setVisibility(View.GONE);
					img_consultation.setVisibility(View.GONE);
				}
				if(!CommonUtil.isNull(cm.shopFloor).equals("")){
					tv_floor.setText(cm.shopFloor);
					tv_floor.setVisibility(View.VISIBLE);
				}else{
					tv_floor.setVisibility(View.GONE);
				}
				// Categories are joined with a leading # and two spaces between them, e.g.
				// ["Food","Cafe"] gives "#Food  #Cafe"; an empty list hides the field.
				if(cm.catName.size()>0){
					String name = "";
					for(int i=0 ;i<cm.catName.size(); i++){
						if(TextUtils.isEmpty(name)){
							name="#"+cm.catName.get(i);
						}else{
							name=name+"  #"+cm.catName.get(i);
						}
					}
					item_shops_address.setText(name);
					item_shops_address.setVisibility(View.VISIBLE);
				}else{
					item_shops_address.setVisibility(View.GONE);
				}
			}
		}
		
	}
}
