/*
 * Checks that NativeLoader.loadLibrary hands a failed load to LibraryFallback, and that
 * ScreenNotifier relays screen events to weakly held listeners. RecordingFallback is installed
 * through @Config as a Robolectric shadow of LibraryFallback, so each fallback call records the
 * library name and then throws UnsatisfiedLinkError. Both static lists are cleared before every
 * test, since they outlive a single test.
 */
package com.beltatia.cd;

import static org.junit.Assert.*;

import android.content.Context;

import app.core.NativeLoader;
import app.core.ScreenMonitor;
import app.core.ScreenNotifier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sdk.core.loader.LibraryFallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LibraryTest.RecordingFallback.class)
public class LibraryTest {
    /**
     * Static so the shadow, which Robolectric creates itself, can reach it.
     */
    static final List<String> fallbackNames = new ArrayList<>();
    final List<String> heard = new ArrayList<>();

    /** Records what reaches LibraryFallback, then fails as the loader does for an absent library. */
    @Implements(LibraryFallback.class)
    public static class RecordingFallback {
        @Implementation
        public void load(Context context, String name, String version, LibraryFallback.LoadListener listener) {
            fallbackNames.add(name);
            throw new UnsatisfiedLinkError("couldn't find \"lib" + name + ".so\"");
        }
    }

    @Before
    public void setUp() {
        fallbackNames.clear();
        ScreenNotifier.listeners.clear();
    }

    @Test
    public void loadLibraryFallsBackWithoutThrowing() {
        // An empty name must never reach the fallback, while a missing library reaches it exactly
        // once; the test passes only if loadLibrary lets no thrown error escape.
        NativeLoader.loadLibrary("");
        assertTrue(fallbackNames.isEmpty());
        NativeLoader.loadLibrary("petpal_missing");
        assertEquals(List.of("petpal_missing"), fallbackNames);
    }

    @Test
    public void screenNotifierFansOutNewestFirst() {
        ScreenMonitor.ScreenListener first = listener("first");
        ScreenMonitor.ScreenListener second = listener("second");
        ScreenNotifier.listeners.add(new WeakReference<>(first));
        ScreenNotifier.listeners.add(new WeakReference<>(second));
        ScreenNotifier.Holder.INSTANCE.onScreenOn();
        ScreenNotifier.Holder.INSTANCE.onScreenOff();
        assertEquals(List.of("second on", "first on", "second off", "first off"), heard);
    }

    @Test
    public void collectedListenersArePruned() {
        ScreenMonitor.ScreenListener kept = listener("kept");
        WeakReference<ScreenMonitor.ScreenListener> gone = new WeakReference<>(listener("gone"));
        ScreenNotifier.listeners.add(gone);
        ScreenNotifier.listeners.add(new WeakReference<>(kept));
        // Calls System.gc up to 50 times until the weak reference clears; the "gone" listener has
        // no strong reference left, while kept is held by a local, so pruning must leave only
        // kept.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());
        ScreenNotifier.Holder.INSTANCE.pruneListeners();
        assertEquals(1, ScreenNotifier.listeners.size());
        assertSame(kept, ScreenNotifier.listeners.get(0).get());
    }

    private ScreenMonitor.ScreenListener listener(String name) {
        return new ScreenMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                heard.add(name + " on");
            }

            @Override
            public void onScreenOff() {
                heard.add(name + " off");
            }
        };
    }
}
