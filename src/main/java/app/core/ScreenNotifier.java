/*
 * Passes screen-on and screen-off events, received as a ScreenMonitor.ScreenListener, to a static
 * list of weakly held listeners. Each event first prunes collected references, then calls the live
 * listeners from the newest entry back to the oldest. Pruning and dispatch each hold lock, so they
 * never interleave with each other.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScreenNotifier implements ScreenMonitor.ScreenListener {

    public static class Holder {

        /**
         * Built when Holder is first used, which the JVM does once and thread-safely.
         */
        public static final ScreenNotifier INSTANCE = new ScreenNotifier();
    }

    public final Object lock = new Object();

    public ScreenMonitor screenMonitor = null;

    /**
     * Weak references let a registered listener be garbage collected without unregistering itself.
     */
    public static List<WeakReference<ScreenMonitor.ScreenListener>> listeners = new ArrayList();

    // Drops references whose listeners have already been collected.
    public final void pruneListeners() {
        synchronized (lock) {
            // Stale entries are gathered first because removing from listeners during its own
            // for-each loop would throw ConcurrentModificationException.
            ArrayList<WeakReference<ScreenMonitor.ScreenListener>> excluded = new ArrayList<>();
            for (WeakReference<ScreenMonitor.ScreenListener> listener : listeners) {
                if (listener.get() == null) {
                    excluded.add(listener);
                }
            }
            for (WeakReference<ScreenMonitor.ScreenListener> listener : excluded) {
                listeners.remove(listener);
            }
        }
    }

    @Override // app.core.ScreenMonitor.ScreenListener
    public void onScreenOff() {
        pruneListeners();
        // The lock is released between pruning and dispatch, so a listener can still be collected
        // in that gap; the null check below covers it.
        synchronized (lock) {
            // Runs backwards: with A registered before B, B is called first.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ScreenMonitor.ScreenListener listener = listeners.get(i).get();
                if (listener != null) {
                    listener.onScreenOff();
                }
            }
        }
    }

    @Override // app.core.ScreenMonitor.ScreenListener
    public void onScreenOn() {
        pruneListeners();
        synchronized (lock) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ScreenMonitor.ScreenListener listener = listeners.get(i).get();
                if (listener != null) {
                    listener.onScreenOn();
                }
            }
        }
    }
}
