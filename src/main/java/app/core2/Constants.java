/*
 * Holds testMode, which AdManager passes to the ad SDK; 0 means test mode is off.
 */
package app.core2;

public final class Constants {
    public static final int testMode = 0;
}
