package com.obbelor.driver.bean;

import java.io.Serializable;

/**
 * Holds AddressData, the address of an order's pickup or destination point.
 */
public class AddressBean {

    public static class AddressData implements Serializable {
        private String address;
        private String district;
        private double lat;
        private double lng;

        public String getAddress() {
            return address;
        }

        public String getDistrict() {
            return district;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
