/*
 * Holds the OSS credentials, bucket and endpoint in static fields shared by the whole process.
 */
package com.obbelor.driver.data.remote.oss;

/**
 * The OSS access of the last token request (OssManager.requestToken).
 */
public class OssConfig {
    public static String accessKeyId;
    public static String accessKeySecret;
    public static String bucketName;
    public static String endpoint;
}
