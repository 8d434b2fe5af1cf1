/*
 * Pairs a Bitmap with an int type code through plain accessors that store and return the same
 * reference.
 */
package com.obbelor.driver.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageBean implements Serializable{
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getBusyType() {
        return busyType;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBusyType(int busyType) {
        this.busyType = busyType;
    }

    Bitmap bitmap;
    int busyType;//类型
}
