package com.obbelor.driver.bean;

/**
 * A calendar day (month 1-based); two MyDates are equal when year, month and day are.
 */
public class MyDate {
    public int year;
    public int month;
    public int day;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MyDate)) {
            return false;
        }
        MyDate other = (MyDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal hashes: 2024-3-5 gives (24288 + 3) × 31 + 5 = 753026. The fields
        // are mutable, so changing one while the date sits in a hash set loses it.
        return (year * 12 + month) * 31 + day;
    }
}
