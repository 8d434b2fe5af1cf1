/*
 * Serializable holder for three configuration strings, callBackHost, callBackUrl and ossPath, set
 * and read through plain accessors with no validation or defaults, so any unset field stays null.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
    String callBackHost;
    String callBackUrl;
    String ossPath;

    public String getCallBackHost() {
        return callBackHost;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setCallBackHost(String callBackHost) {
        this.callBackHost = callBackHost;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }
}
