/*
 * A mutable holder of five public ints, set by its one constructor.
 */
package com.obbelor.driver.bean;

/**
 * A day picked in a calendar (month as Calendar.MONTH, 0-based), with its list positions (-1 when
 * not in a list).
 */
public class DayTimeEntity {

    /**
     * No equals is defined, so two entities for the same day are still different objects.
     */
    public DayTimeEntity(int year, int month, int day, int monthPosition, int dayPosition) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthPosition = monthPosition;
        this.dayPosition = dayPosition;
    }

    public int year;
    public int month;
    public int day;
    public int monthPosition;
    public int dayPosition;
}
