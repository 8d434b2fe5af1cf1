/*
 * Static app constants: two scheme prefixes, two ints, and a base URL whose interface field is
 * implicitly public static final.
 */
package com.obbelor.driver.bean;

public class Constant {
    public static final String HTTP = "http://";
    public static final String WS = "ws://";
    public static final int status = 1;
    public static final int YEAR = 20;

    public interface Url {

        final String BASE_URL = "http://api.rideservice.example";

    }

}
