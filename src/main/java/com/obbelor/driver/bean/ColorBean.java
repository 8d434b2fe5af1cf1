/*
 * Serializable pair of strings, colorString and colorValue, read and written only through plain
 * getters and setters with no checks.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class ColorBean implements Serializable {
    String colorString;
    String colorValue;

    public String getColorString() {
        return colorString;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
