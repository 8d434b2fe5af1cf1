/*
 * An outer class that only carries the nested AddressData, a bean with getters and setters for
 * address, district and coordinates.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

/**
 * Holds AddressData, the address of an order's pickup or destination point.
 */
public class AddressBean {

    /**
     * Serializable, so it can be put whole into an Intent or Bundle.
     */
    public static class AddressData implements Serializable {
        private String address;
        private String district;
        /**
         * lat and lng stay 0.0 when a message leaves them out.
         */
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

        // fastjson (pushed orders, MsgBaseBean.parseData) fills the fields through these
        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
