/*
 * Holds a message, name and plate number as a serializable bean whose toString prints all three.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

/**
 * 强制执勤信息
 */

public class ForceDutyInfo implements Serializable {
    /**
     * Fixed so that serialized instances still load after compatible changes to the class;
     * altering it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 8087832516570264035L;

    private String message;
    private String name;
    private String plateNum;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside quotes, for example message='null'.
        return "ForceDutyInfo{" +
                "message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", plateNum='" + plateNum + '\'' +
                '}';
    }
}
