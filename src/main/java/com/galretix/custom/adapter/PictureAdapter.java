/*
 * Fills a grid of exactly ten cover slots for one goods item. The first slots show the banners in
 * listCover with a delete icon; the remaining ones show a bundled placeholder drawable with the
 * delete icon hidden. Deleting asks for confirmation first: with no goods id the cover is removed
 * from the list straight away, otherwise a request carrying the token, goods id and gallery id is
 * sent, and the cover is removed only when the reply reports success with a string result. The
 * index being deleted is carried from the dialog to the async reply in updatePosition.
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

public class PictureAdapter extends BaseAdapter {

    /**
     * The grid always has this many cells, however many covers the list holds.
     */
    public static final int COVER_COUNT = 10;
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<DecorateCover> listCover = new ArrayList<DecorateCover>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = MyApplication.getImageOptions(0);
    /**
     * An empty goods id makes deletion purely local, with no server request.
     */
    private String goodsId = "";
    /**
     * -1 until a deletion is confirmed; afterwards it holds the index to remove, read again when
     * the server answers.
     */
    private int updatePosition = -1;

    public PictureAdapter(Context context, ArrayList<DecorateCover> listData, String goodsId) {
        this.goodsId = goodsId;
        this.listCover = listData;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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
        // With 3 covers, positions 0 to 2 show banners and delete icons, and positions 3 to 9 show
        // the placeholder.
        if (position < listCount) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            DecorateCover cover = listCover.get(position);
            String banner = cover.getBanner();
            imageLoader.displayImage(banner, holder.ivCover, options);
        } else {
            // INVISIBLE keeps the icon's layout space, so filled and empty cells keep the same
            // size, and an invisible view receives no taps.
            holder.ivDelete.setVisibility(View.INVISIBLE);
            String imageUrl = "drawable://" + R.drawable.top_bac;
            imageLoader.displayImage(imageUrl, holder.ivCover, options);
        }
        // A final copy of the position for the listener, which is set again on each call so a
        // reused cell deletes its current index.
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
        new AlertDialog.Builder(mContext).setTitle("确定要删除该封面？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Saved in a field because the async reply receives no position and has to know
                // which entry to remove.
                updatePosition = position;

                if (TextUtils.isEmpty(goodsId)) {
                    listCover.remove(updatePosition);
                    notifyDataSetChanged();
                } else {
                    // The gallery id is read now, while the index still matches the list shown in
                    // the dialog.
                    String galleryId = listCover.get(position).getGalleryid();

                    connDeleteImage(goodsId, galleryId);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void connDeleteImageService(HashMap<String, String> param, String url) {
        AsyncRequestUtil.getInstance().doAsyncRequest(url, param, new AsyncRequestCallback() {
            @Override
            public void requestResult(int flag, String result) {
                // A flag of 0 means the request completed; any other flag shows the result text as
                // a toast and leaves the list unchanged.
                if (flag == 0) {
                    // An empty reply is ignored with no message.
                    if (!result.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String type = obj.getString("type");
                            String msg = obj.getString("msg");
                            int status = obj.getInt("status");
                            // Status 0 means success, and type tells the shape of data. Only a
                            // string result shows that string and removes the cover; object and
                            // array results are read but change nothing.
                            if (status == 0) {
                                if (type.equals("object")) {
                                    obj.getJSONObject("data");
                                } else if (type.equals("string")) {
                                    String data = obj.getString("data");

                                    MyToast.showToast(mContext, data);
                                    listCover.remove(updatePosition);
                                    notifyDataSetChanged();
                                } else if (type.equals("array")) {
                                    obj.getJSONArray("data");
                                }
                            } else {
                                // A non-zero status shows the server's msg text instead.
                                MyToast.showToast(mContext, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing key ends up here, leaving the list
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                } else {
                    MyToast.showToast(mContext, result);
                }
            }
        });
    }

    /**
     * Builds the form parameters: the shared token plus the goods and gallery ids that name the
     * image to delete.
     */
    private void connDeleteImage(String goodsId, String galleryId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("t", Constants.TOKEN);
        param.put("goodsId", goodsId);
        param.put("galleryId", galleryId);
        connDeleteImageService(param, Constants.WEB_EDITGOODS_DEL_URL);
    }

    /**
     * Cached cover and delete-icon views of one grid cell, stored in the cell's tag.
     */
    private class ViewHolder {
        ImageView ivCover;
        ImageView ivDelete;
    }
}
