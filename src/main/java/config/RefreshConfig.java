/*
 * Holds the order list's reload interval as a constant of 10000 ms, which is one reload every 10
 * seconds.
 */
package config;

/**
 * How often the order list reloads its first page.
 */
public class RefreshConfig {

    private static final long ORDER_REFRESH_INTERVAL_MS = 10000;

    public static long orderRefreshInterval() {
        return ORDER_REFRESH_INTERVAL_MS;
    }
}
