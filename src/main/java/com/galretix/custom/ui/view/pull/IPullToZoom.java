/*
 * Contract for a view of type T whose header zooms when pulled: it reports its modes, exposes the
 * header, zoom and root views, and reads its settings from styled attributes.
 */
package com.galretix.custom.ui.view.pull;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    boolean isParallax();

    boolean isHideHeader();

    boolean isPullToZoomEnabled();

    boolean isZooming();

    View getHeaderView();

    View getZoomView();

    T getPullRootView();

    void handleStyledAttributes(TypedArray a);
}
