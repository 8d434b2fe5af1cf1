/*
 * Creates an AMapNaviView with default AMapNaviViewOptions, adds it to the ViewGroup so it fills
 * the group, and returns it to the caller. replaceNaviView first removes every child, so the new
 * view becomes the group's only child.
 */
package com.obbelor.driver.util2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;

/**
 * 导航的界面辅助类
 */
public class NaviViewHelper {

    public static AMapNaviView addNaviView(Context context, ViewGroup viewGroup) {

        AMapNaviViewOptions options = new AMapNaviViewOptions();

        AMapNaviView naviView = new AMapNaviView(context, options);
        // The layout params are RelativeLayout ones whatever the ViewGroup's actual type is.
        viewGroup.addView(naviView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return naviView;
    }

    public static AMapNaviView replaceNaviView(Context context, ViewGroup viewGroup) {

        viewGroup.removeAllViews();
        AMapNaviViewOptions options = new AMapNaviViewOptions();

        AMapNaviView naviView = new AMapNaviView(context, options);
        viewGroup.addView(naviView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return naviView;
    }
}
