/*
 * Fills a short menu list where each row shows a label and an icon chosen by position. Some
 * positions also show an extra state taken from string flags compared with "true" or "false". The
 * constructor builds the icon list from the flags, and getView then applies per-position
 * overrides: a collected icon at row 3, a news badge at row 1 and hiding row 4. Rows are matched
 * to icons and overrides only by index, so the order of contents decides what each row gets.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends BaseAdapter {

	private Context context;
	private List<String> contents = new ArrayList<String>();
	private LayoutInflater inflater;
	private String isNotice = "false";
	private String isCollect = "false";
	private String isComment = "false";
	
	private List<Integer> imgs = new ArrayList<Integer>();

	/**
	 * isCollect and isComment must not be null, since the constructor and getView call equals on
	 * them.
	 */
	public MoreAdapter(Context context, List<String> contents,
			String isCollect, String isNotice, String isComment) {
		this.context = context;
		this.contents = contents;
		this.isCollect = isCollect;
		this.isNotice = isNotice;
		this.isComment = isComment;
		// imgs holds four icons, plus a fifth only when isComment is "true". Rows beyond imgs get
		// no icon from it. isComment must not be null.
		imgs.clear();
		imgs.add(R.drawable.more_head);
		imgs.add(R.drawable.more_notice);
		imgs.add(R.drawable.more_share);
		imgs.add(R.drawable.more_collect);
		if(isComment.equals("true")){
			imgs.add(R.drawable.more_comment);
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_more, null);
			holder.img_more = (ImageView) convertView
					.findViewById(R.id.img_more);
			holder.img_news = (ImageView) convertView
					.findViewById(R.id.img_news);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.v_line = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(contents.get(position));
		// Rows at or past the end of imgs leave the icon as the layout or the recycled view set
		// it.
		if(position < imgs.size()){
			holder.img_more.setImageResource(imgs.get(position));
		}
		if(position == 3 && isCollect.equals("true")){
			holder.img_more.setImageResource(R.drawable.shop_collected);
		}
		if(position == 1 && CommonUtil.isNull(isNotice).equals("true")){
			holder.img_news.setVisibility(View.VISIBLE);
		}else{
			holder.img_news.setVisibility(View.GONE);
		}
		// Row 4 is hidden only for an exact "false"; any other value keeps it visible, including
		// one that is not "true" and so added no fifth icon.
		if(position == 4 && isComment.equals("false")){
			convertView.setVisibility(View.GONE);
		}else{
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img_more;
		TextView tv_name;
		View v_line;
		ImageView img_news;
	}

}
