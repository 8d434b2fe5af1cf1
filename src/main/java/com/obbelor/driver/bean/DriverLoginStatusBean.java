/*
 * Only direct field writing can fill status; otherwise getStatus returns null.
 */
package com.obbelor.driver.bean;

/**
 * The driver's order-taking state: status "1" stopped, "2" taking orders.
 */
public class DriverLoginStatusBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
