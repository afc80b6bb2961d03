/*
 * Wraps a ViewPager and an indicator image in a LinearLayout inflated from layout_pager.
 * setadapter attaches the pages and, on its first call only, a page-change listener. Each selected
 * page index is reduced modulo the size last given to setPoint, redrawn into the indicator through
 * ImageUtils.getNowPoint and passed to the optional onPageSelected callback. So setPoint has to
 * run with a nonzero size before the first page change.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galretix.custom.R;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.photo.ImageUtils;

public class MyPager extends LinearLayout {
    View rlea;
    CustomViewPager viewPager;
    ImageView point;
    PagerAdapter adapter;
    onPageSelected onPageSelected;
    int size;

    public MyPager(Context context) {
        super(context);
        initView(context, null);
    }

    public MyPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate adds the layout under this view and returns this view,
        // so the lookups below find the new children.
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_pager, this, true);
        rlea = parent.findViewById(R.id.pager_rela);
        viewPager = (CustomViewPager) parent.findViewById(R.id.pager_view);
        point = (ImageView) parent.findViewById(R.id.pager_num);
    }

    public void setadapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // Registering only while slideRunnable is null keeps a single listener when setadapter is
        // called again with another adapter.
        if (slideRunnable == null) {
            slideRunnable = new SlideRunnable();
            viewPager.addOnPageChangeListener(slideRunnable);
        }
    }

    /**
     * Counts the page views the ViewPager holds as children at this moment, not the adapter's page
     * count.
     */
    public int getCount() {
        return viewPager.getChildCount();
    }

    public void setPoint(Context context, int selectpostion, int size) {
        LogUtils.e("setPoint", selectpostion + "/" + size);
        // This size becomes the modulus applied to every later page selection.
        this.size = size;
        Bitmap point_float = ImageUtils.getNowPoint(context, selectpostion, size);
        point.setImageBitmap(point_float);
    }

    public void setPointPadding(int left, int top, int right, int bottom) {
        point.setPadding(left, top, right, bottom);
    }

    final int DURATION = 5000;

    private class SlideRunnable implements ViewPager.OnPageChangeListener {

        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runing = true;
            } else {
                runing = false;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Example: with size 4, selecting page 6 draws indicator 2 and reports 2 to the
            // callback; while size is still 0 the modulo throws ArithmeticException.
            setPoint(getContext(), arg0 % size, size);

            if (onPageSelected != null) {
                onPageSelected.pager(arg0 % size);
            }

        }

    }

    public interface onPageSelected {
        public void pager(int position);
    }

    public void setOnPageSelected(onPageSelected onPageSelected) {
        this.onPageSelected = onPageSelected;
    }

    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
}
