/*
 * Gives the polling interval, 10000 ms, which is one poll every 10 seconds.
 */
package polling;

/**
 * How often the driver's operation figures are polled.
 */
public class PollingConfig {

    private static final long INTERVAL_MS = 10000;

    public static long getInterval() {
        return INTERVAL_MS;
    }
}
