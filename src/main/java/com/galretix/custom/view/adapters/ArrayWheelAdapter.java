package com.galretix.custom.view.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Wheel adapter over an array: each item is a centred text row. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        // The array reference is kept, so later edits to its elements show on the wheel's next
        // rebuild.
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = getEmptyItem(convertView, parent);
        // An out-of-range index gives a blank row rather than an exception; a null element shows
        // as "null".
        tv.setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return tv;
    }

    @Override
    public TextView getEmptyItem(View convertView, ViewGroup parent) {
        // Only a TextView convertView is reused; anything else is replaced.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setSingleLine();
        // Clears the text so a reused view does not keep an earlier row's value.
        tv.setText("");
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
