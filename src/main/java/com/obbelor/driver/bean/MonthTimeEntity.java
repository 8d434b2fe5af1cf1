/*
 * Pairs a year and a month in public mutable fields set by the constructor.
 */
package com.obbelor.driver.bean;

public class MonthTimeEntity {

    public MonthTimeEntity(int year, int month){
        this.year = year;
        this.month = month;
    }


    // 年
    public int year;
    // 月
    public int month;
}
