/*
 * Shows a short toast in the middle of the screen using save_layout as its view.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.obbelor.driver.R;

public class SaveToastUtil {


    public static void showSaveToast(Context context, String textMsg) {
        // 自定义一个布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.save_layout, null);
        Toast toast = Toast.makeText(context, textMsg, Toast.LENGTH_SHORT);
        toast.setView(layout);
        // Gravity.CENTER with zero offsets places the toast at screen centre instead of its
        // default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }





}
