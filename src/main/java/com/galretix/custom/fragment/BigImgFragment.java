/*
 * Shows one picture in an ImageView for a pager of large pictures. newInstance stores the URL in
 * the fragment arguments, and onCreateView reads it back and hands it to Universal Image Loader.
 */
package com.galretix.custom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galretix.custom.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One picture of the big-picture pager, fitted to the screen.
 */
public class BigImgFragment extends Fragment {

    public static BigImgFragment newInstance(String url) {
        BigImgFragment f = new BigImgFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments lets the system recreate the fragment with the same
        // picture.
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView iv = new ImageView(getActivity());
        // FIT_CENTER scales the whole picture to fit inside the view while keeping its aspect
        // ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), iv, MyApplication.getImageOptions(0));
        return iv;
    }
}
