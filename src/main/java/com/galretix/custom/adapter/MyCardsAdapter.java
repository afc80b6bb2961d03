/*
 * Shows a list of cards, where each entry renders either as a card row with logo, title and
 * last-used date, or, when its id is "-1", as an add-card row built from the same icon and name
 * fields. Row heights are derived from the screen width when each ViewHolder is created, which
 * requires the context to be an Activity. setList swaps the backing list and triggers a redraw.
 */
package com.galretix.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.model.ApplyType;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCardsAdapter extends BaseAdapter {

	Context context;
	List<ApplyType> mList;

	public MyCardsAdapter(Context context, List<ApplyType> list) {
		this.context = context;
		this.mList = list;
	}

	public void setList(List<ApplyType> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_cards, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setData(position);

		return convertView;
	}

	class ViewHolder {
		View rela;
		View bg;
		ImageView logo;
		TextView title;
		TextView time;
		
		View lin;//添加卡

		View lbc_rela;
		ImageView icon;
		TextView addName;

		public ViewHolder(View v) {
			rela = v.findViewById(R.id.imc_rela);

			bg = v.findViewById(R.id.imc_bg);

			logo = (ImageView) v.findViewById(R.id.imc_logo);

			title = (TextView) v.findViewById(R.id.icm_title);
			time = (TextView) v.findViewById(R.id.icm_time);

			// h is two sevenths of the screen width in pixels; for a width of 1080 it is 2160 / 7
			// = 308.
			int h = DeviceInfoUtil.getWidth((Activity) context) * 2 / 7;

			DisplayUtil.setViewSize((Activity) context, rela, 0, h);

			// Integer division runs first, so the width is 308 / 3 = 102 times 4 = 408 rather than
			// 410.
			DisplayUtil.setViewSize((Activity) context, bg, h / 3 * 4, h);

			lin = v.findViewById(R.id.imc_lin);
			
			lbc_rela = v.findViewById(R.id.lbc_rela);
			
			addName = (TextView) v.findViewById(R.id.lbc_name);
			
			icon = (ImageView) v.findViewById(R.id.lbc_logo);

			DisplayUtil.setViewSize((Activity) context, lbc_rela, 0, h);

		}

		public void setData(final int position) {
			ApplyType cm = mList.get(position);

			// A null id is treated as a regular card, since the comparison is made on the literal.
			if (!"-1".equals(cm.getId())) {
				rela.setVisibility(View.VISIBLE);
				lin.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(cm.getIcon(), logo,
						MyApplication.getCircleDisplayImageOptions(
								R.drawable.ic_empty1, R.drawable.ic_empty1,
								R.drawable.ic_empty1, true));

				// The comment replaces the name when it is non-empty, and a non-empty card type
				// follows after two spaces; for example, name "Gold", empty comment and type "VIP"
				// give "Gold  VIP".
				title.setText("" +
						((TextUtils.isEmpty(cm.getComment())?cm.getName():cm.getComment())) +
						(TextUtils.isEmpty(cm.getCardtype())?"":
						("  "+cm.getCardtype()))
						   );
				// Hidden first so a recycled row does not keep an earlier card's date; INVISIBLE
				// keeps its space.
				time.setVisibility(View.INVISIBLE);
				if(!TextUtils.isEmpty(cm.getLastUsedDate())){
					time.setText(cm.getLastUsedDate());
					time.setVisibility(View.VISIBLE);
				}
				

			} else {
				rela.setVisibility(View.GONE);
				lin.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage(cm.getIcon(), icon,
						MyApplication.getCircleDisplayImageOptions(
								R.drawable.ic_empty1, R.drawable.ic_empty1,
								R.drawable.ic_empty1, true));

				addName.setText("" +
						((TextUtils.isEmpty(cm.getComment())?cm.getName():cm.getComment())) +
						(TextUtils.isEmpty(cm.getCardtype())?"":
						("  "+cm.getCardtype()))
						  );

			}

		}
	}
}
