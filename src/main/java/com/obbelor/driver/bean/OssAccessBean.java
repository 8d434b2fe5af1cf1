/*
 * Carries eight string values, from key ID and secret through bucket, endpoint and expiration to
 * security token, as a Serializable holder with one getter and one setter per field and no logic.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or renaming a field stops objects written earlier from loading.
 */
public class OssAccessBean implements Serializable {
    String accessKeyId;
    String accessKeySecret;
    String assumedRoleUser;
    String bucketName;
    String bucketUrl;
    String endpoint;
    /**
     * Kept as unparsed text, and nothing here compares it with the clock, so callers decide
     * whether the other values are still usable.
     */
    String expiration;
    String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getAssumedRoleUser() {
        return assumedRoleUser;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getBucketUrl() {
        return bucketUrl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setAssumedRoleUser(String assumedRoleUser) {
        this.assumedRoleUser = assumedRoleUser;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketUrl(String bucketUrl) {
        this.bucketUrl = bucketUrl;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
