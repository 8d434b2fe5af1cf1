/*
 * Groups a route's origin and destination names with its forward and back LinesBean details, its
 * line id list and a selection flag, with no JSON annotations so any mapping uses the field names.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;
import java.util.List;

public class LineBean implements Serializable {
    String destName;
    String originName;
    LinesBean backLine; //回城线路
    LinesBean forwardLine;
    List<Integer> lineIds;
    /**
     * Starts unchecked; setChecked and isChecked are the only accessors of this flag.
     */
    boolean isChecked = false;

    public LinesBean getBackLine() {
        return backLine;
    }

    public String getDestName() {
        return destName;
    }

    public LinesBean getForwardLine() {
        return forwardLine;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean.
     */
    public List<Integer> getLineIds() {
        return lineIds;
    }

    public String getOriginName() {
        return originName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBackLine(LinesBean backLine) {
        this.backLine = backLine;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setForwardLine(LinesBean forwardLine) {
        this.forwardLine = forwardLine;
    }

    public void setLineIds(List<Integer> lineIds) {
        this.lineIds = lineIds;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }
}
