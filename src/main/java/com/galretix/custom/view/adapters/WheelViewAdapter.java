package com.galretix.custom.view.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelViewAdapter。
 *
 */
public interface WheelViewAdapter {

    /**
     * 获取元素的数量
     * 
     * @return 元素的数量
     */
    public int getItemsCount();

    /**
     * 获取一个元素的视图
     * 
     * @param index
     *            item 位置
     * @param convertView
     * @param parent
     *            父视图
     * @return 元素视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空的元素视图
     * 
     * @param convertView
     * @param parent
     *            父视图
     * @return 空的元素视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 
     * @param observer
     *            the observer
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 
     * @param observer
     *            the observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
