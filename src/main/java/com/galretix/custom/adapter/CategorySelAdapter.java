/*
 * List adapter that shows the name of each CategorySel in a single-text row, reusing rows through
 * a ViewHolder kept in the row's tag.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.CategorySel;

import java.util.ArrayList;

public class CategorySelAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  private ArrayList<CategorySel> listCSel = new ArrayList<CategorySel>();

  public CategorySelAdapter(Context context, ArrayList<CategorySel> listCSel) {
    this.listCSel = listCSel;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return listCSel.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself rather than the CategorySel, so the model is found by indexing
    // the list.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Views are looked up only when a row is first inflated; recycled rows get their holder back
    // from the tag.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.layout_listitem_category_sel, null);
      holder.tvName = (TextView) convertView
          .findViewById(R.id.tv_listitem_category_sel_name);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    CategorySel cSel = listCSel.get(position);
    String name = cSel.getName();

    holder.tvName.setText(name);
    return convertView;
  }

  private class ViewHolder {
    TextView tvName;
  }
}
