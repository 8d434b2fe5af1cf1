/*
 * Renders an off-screen poster into a Bitmap. createPosterBitmap inflates a layout and fills in
 * the branch name, order number, stored driver name and QR image. It then measures the layout to
 * screen width with free height, lays it out and passes it to captureView. captureView takes a
 * snapshot through the drawing cache and restores the view's cache settings. measureView repeats
 * the measure-and-layout steps for any view and size.
 */
package com.obbelor.driver.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelor.driver.R;
import com.gxtc.commlibrary.utils.SpUtil;

public class ViewCaptureUtil {


    public static Bitmap createPosterBitmap(Activity context, Bitmap bitmap ,String branchName  , String orderNo) {
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width becomes the poster's fixed width. The screen height is used only for
        // the first, provisional layout.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_qrcode_bitmap_layout, null, false);

        View contentView = view.findViewById(R.id.ll_content);

        TextView tvBranchName = view.findViewById(R.id.tv_branchName);
        TextView tvOrderNo = view.findViewById(R.id.tv_orderNo);
        TextView tvDriverName = view.findViewById(R.id.driver_name);
        ImageView ivQrcode = view.findViewById(R.id.iv_qrcode);

        // The driver name is read from SpUtil and shown after the 司机 prefix.
        String driver=SpUtil.getUserName(context);
        tvBranchName.setText(branchName);
        tvOrderNo.setText(orderNo);
        tvDriverName.setText("司机: "+driver);
        ivQrcode.setImageBitmap(bitmap);


        // 先按屏幕宽高布局
        contentView.layout(0, 0, screenWidth, screenHeight);
        // EXACTLY pins the width to the screen. AT_MOST 10000 lets the content take its natural
        // height up to 10000 pixels, so a tall poster is not cut off at screen height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        // 获取height的测量参数
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);
        // 测量view的大小
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        // 按测量出的宽高重新布局
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        // The view is never attached to a window. The measure and layout above are what give it a
        // size for the drawing cache.
        return captureView(contentView);
    }


    /*
    将一个view的组件变成一个Bitmap
     */
    public static Bitmap captureView(View v) {
        // Clear any pressed state
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        // The drawing cache is not built while willNotCacheDrawing is set. The old flag is kept so
        // it can be restored afterwards.
        v.setWillNotCacheDrawing(false);

        // Clear the drawing cache background color
        int color = v.getDrawingCacheBackgroundColor();
        // With the background colour set to 0, the cache is built without a fill. An existing
        // cache made with the old colour is destroyed so it gets rebuilt.
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            // Null means the cache could not be built, for example for a view of zero size.
            return null;
        }

        // Copy the cached bitmap
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        // The flags are put back only after the snapshot has been taken.
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);


        return bitmap;
    }

    /*
    按指定宽高测量并布局view
     */
    public static void measureView(View view, int width, int height) {
        // The first layout gives the view a frame. Width is then forced with EXACTLY and height
        // measured up to 10000 pixels. The final layout uses the measured size, so height only
        // shapes the first pass.
        view.layout(0, 0, width, height);

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);

        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    }

}
