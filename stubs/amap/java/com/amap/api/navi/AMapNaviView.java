// Stand-in for AMap navigation's AMapNaviView (com.amap.api.navi): the real view renders through native ARM code that cannot run here; this one is a plain map view that reports itself loaded.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

public class AMapNaviView extends MapView {

    private AMapNaviViewListener viewListener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AMapNaviViewOptions options) {
        // The options are dropped here, whereas AMap's view applies them.
        super(context);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        viewListener = listener;
    }

    /** No navigation layout is drawn, so the options change nothing. */
    public void setViewOptions(AMapNaviViewOptions options) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (viewListener != null) {
                viewListener.onNaviViewLoaded();
            }
        });
    }
}
