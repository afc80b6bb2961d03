/*
 * Manages the cover images of a goods item as a grid of COVER_COUNT slots. getView shows the
 * banner of each existing DecorateCover with a delete icon, and shows a placeholder drawable with
 * the icon hidden in the remaining slots. A delete tap opens a confirmation dialog. Without a
 * goodsId the cover is removed from the list at once; otherwise a delete request carrying the
 * token, goodsId and galleryId is sent, and the cover is removed only when the server reports
 * success with string data. The list is the caller's own object, so removals change it too.
 */
package com.galretix.custom.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.DecorateCover;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑商品--封面管理--列表
 */
public class GroupCoverAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Fixed slot count; getCount returns it regardless of how many covers exist.
	 */
	public static final int COVER_COUNT = 5;
	private String goodsId = "";
	private ArrayList<DecorateCover> listCover = new ArrayList<DecorateCover>();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = MyApplication.getImageOptions(0);

	private class ViewHolder {
		private ImageView ivCover;
		private ImageView ivDelete;
	}
	
	/**
	 * Position chosen in the last confirmed deletion; the async response callback reads it to know
	 * which cover to remove, and it stays -1 until a deletion is confirmed.
	 */
	private int updatePosition = -1;

	public GroupCoverAdapter( Context context, ArrayList<DecorateCover> listCover, String goodsId) {
		this.goodsId = goodsId;
		this.listCover = listCover;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return COVER_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = inflater.inflate(R.layout.layout_gvitem_decorate_cover, null);
			holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_cover);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_gvitem_decorate_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int listCount = listCover.size();
		// Positions below the list size are real covers; for example, with two covers, slots 0 and
		// 1 show banners and slots 2 to 4 show the placeholder.
		if (position < listCount) {
			holder.ivDelete.setVisibility(View.VISIBLE);
			DecorateCover cover = listCover.get(position);
			String banner = cover.getBanner();
			imageLoader.displayImage(banner, holder.ivCover, options);
		} else {
			holder.ivDelete.setVisibility(View.INVISIBLE);
			String imageUrl = "drawable://" + R.drawable.ic_empty;
			imageLoader.displayImage(imageUrl, holder.ivCover, options);
		}
		final int p = position;
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(p);
			}
		});

		return convertView;
	}

	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(mContext).setTitle("确定要删除该封面？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						updatePosition = position;
						// An empty goodsId removes the cover only from the local list, with no
						// request; otherwise the cover's gallery id is sent and removal waits for
						// the response.
						if (TextUtils.isEmpty(goodsId)) {							
							listCover.remove(updatePosition);
							notifyDataSetChanged();
						} else {
							String galleryId = listCover.get(position).getGalleryid();
							connDeleteImage(goodsId, galleryId);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}
	// 删除轮播图
	private void connDeleteImageService(HashMap<String, String> map, String webEditgoodsSwiperDelUrl) {
		AsyncRequestUtil.getInstance().doAsyncRequest(webEditgoodsSwiperDelUrl, map, new AsyncRequestCallback() {
			
			@Override
			public void requestResult(int code, String result) {
				// Code 0 means the request completed, and any other code shows the result text as
				// a toast. An empty result is ignored, and a JSONException from parsing or a
				// missing key is only printed.
				if (code == 0) {
					if (!result.equals("")) {
						try {
							JSONObject resultJson = new JSONObject(result);
							String type = resultJson.getString("type");
							String msg = resultJson.getString("msg");
							int status = resultJson.getInt("status");
							// Status 0 is success: only string data shows the returned message and
							// removes the cover at updatePosition, while object and array data are
							// read and dropped. A nonzero status shows msg as a toast.
							if (status == 0) {
								if (type.equals("object")) { //数据为json对象
									resultJson.getJSONObject("data");
								} else if (type.equals("string")) { //数据为字符串
									String data = resultJson.getString("data");
									MyToast.showToast(mContext, data);
									listCover.remove(updatePosition);
									notifyDataSetChanged();
								} else if (type.equals("array")) { //数据为array
									resultJson.getJSONArray("data");
								}
							} else {
								MyToast.showToast(mContext, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					MyToast.showToast(mContext, result);
				}
			}
		});
	}
	
	// 删除轮播图
	private void connDeleteImage(String goodsId, String galleryId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("t", Constants.TOKEN);
		requestParams.put("goodsId", goodsId);
		requestParams.put("galleryId", galleryId);
		connDeleteImageService(requestParams, Constants.WEB_EDITGOODS_DEL_URL);
	}

}
