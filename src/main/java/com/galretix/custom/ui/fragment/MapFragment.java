/*
 * Shows an AMap map, with the zoom and scale controls hidden and the location button shown, above
 * a horizontal strip of images. The map view needs the fragment's lifecycle calls, so onResume,
 * onPause, onSaveInstanceState and onDestroy each pass through to it after the base class has run.
 */
package com.galretix.custom.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.galretix.custom.R;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends BaseFragment {

    @Bind(R.id.map)
    MapView mMapView;

    @Bind(R.id.rv)
    RecyclerView rv;
    private List<Integer> mDatas;
    private ImgAdapter imgAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_map;
    }



    @Override
    protected void init(Bundle savedInstanceState) {
        mMapView = (MapView) findView(R.id.map);

        // 此方法必须重写
        mMapView.onCreate(savedInstanceState);

        // 初始化地图控制器对象
        AMap aMap = mMapView.getMap();

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//缩放的按钮
        uiSettings.setMyLocationButtonEnabled(true);//定位
        uiSettings.setScaleControlsEnabled(false);//比例尺控件

        // Uses the activity that BaseFragment stores in onCreateView, which runs before init.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        initRvAdapter();
    }

    private void initRvAdapter() {
        initImgDatas();
        // The list is filled before the adapter is created, so getItemCount sees 13 items from the
        // start.
        rv.setAdapter(imgAdapter = new ImgAdapter());


    }

    /**
     * Adds the same placeholder drawable 13 times, so the strip shows 13 identical images.
     */
    private void initImgDatas() {
        mDatas = new ArrayList<>();
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);
        mDatas.add(R.drawable.ic_other_load);

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded after super.onDestroy, which removes any reload that the base class still has
        // queued.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // super.onResume runs first and may trigger the base class's deferred onReload before the
        // map resumes.
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state into the same bundle, which init later passes back to
        // mMapView.onCreate when the fragment is recreated.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Binds each position to the drawable id at that index in mDatas, using the fragment's context
     * for inflation and drawable lookup.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).
                    inflate(R.layout.layout_map_gallery,parent,false));

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.iv.setImageDrawable(ContextCompat.getDrawable(context,mDatas.get(position)));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{
          ImageView iv;
            public MyViewHolder(View itemView) {
                super(itemView);
                // The image view is found once per holder, so binding only has to set its
                // drawable.
                iv =  (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }
}
