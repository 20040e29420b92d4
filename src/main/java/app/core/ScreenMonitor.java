/*
 * Declares the callback pair for screen turning on and off.
 */
package app.core;

public class ScreenMonitor {

    public interface ScreenListener {
        void onScreenOn();

        void onScreenOff();
    }
}
