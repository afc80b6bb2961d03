/*
 * Draws a list of settings rows, each with a name and a content text. The setting's type decides
 * which widgets show: "text" shows only the content, "boolean" shows a switch image that is on
 * only when the content is "true", and "radio" and "option" both show the content with an arrow.
 * The adapter only displays settings; it changes none of them.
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
import com.galretix.custom.model.SettingsModel;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<SettingsModel> listSettings = new ArrayList<SettingsModel>();

    /**
     * The context is used only to get the inflater.
     */
    public SettingsAdapter(Context context, ArrayList<SettingsModel> listData) {
        this.listSettings = listData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listSettings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the SettingsModel.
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

            convertView = inflater.inflate(R.layout.layout_listitem_settings, null);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_listitem_settings_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_listitem_settings_content);
            holder.ivSwitch = (ImageView) convertView.findViewById(R.id.iv_listitem_settings_switch);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_listitem_settings_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SettingsModel settings = listSettings.get(position);
        String name = settings.getName();
        String content = settings.getContent();
        String type = settings.getType();
        String code = settings.getCode();

        // Both texts are always set, even for a boolean row whose content view is then hidden.
        holder.tvName.setText(name);
        holder.tvContent.setText(content);

        if (type.equals("text")) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.ivSwitch.setVisibility(View.GONE);
            // The arrow is made INVISIBLE rather than GONE, so it keeps its space and the row
            // layout stays aligned with the arrowed rows.
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else if (type.equals("boolean")) {
            // The compare is exact and case-sensitive: "true" turns the switch on, while "TRUE",
            // "1" or anything else turns it off.
            if (content.equals("true")) {
                holder.ivSwitch.setImageResource(R.drawable.ic_switch_comment_on);
            } else {
                holder.ivSwitch.setImageResource(R.drawable.ic_switch_comment_off);
            }
            holder.ivSwitch.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else if (type.equals("radio")) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.ivSwitch.setVisibility(View.GONE);
        } else if (type.equals("option")) {
            holder.ivArrow.setVisibility(View.VISIBLE);
            holder.ivSwitch.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Cached child views of one settings row, stored in the row's tag.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvContent;
        ImageView ivSwitch;
        ImageView ivArrow;
    }
}
