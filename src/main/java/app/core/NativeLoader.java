/*
 * Loads a native library by name, trying up to three ways in order and stopping at the first that
 * does not throw. Each later way runs only when every earlier one failed, and every failure is
 * swallowed, so the caller never learns whether loading worked. The static appContext is looked up
 * again on each call and is needed by the second and third ways.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import sdk.core.loader.LibraryFallback;

import java.io.File;

public class NativeLoader {
    /**
     * Reset on every loadLibrary call; if the reflective lookup throws, it keeps its earlier
     * value, which may be null.
     */
    public static Context appContext;

    // Tries System.loadLibrary first, then the app's lib directory, then the fallback loader.
    public static void loadLibrary(String libName) {
        boolean loaded;
        try {
            // Reflection reaches the running Application without a Context being passed in; any
            // exception leaves appContext unchanged.
            appContext = ((Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null, null)).getApplicationContext();
        } catch (Exception e) {
        }
        Context context = appContext;
        try {
            // A null or empty name counts as not loaded, and the later steps test the same
            // condition, so no load of any kind is tried.
            if (!TextUtils.isEmpty(libName)) {
                System.loadLibrary(libName);
                loaded = true;
            } else {
                loaded = false;
            }
        } catch (Throwable e) {
            loaded = false;
        }
        if (!loaded) {
            boolean loadedFromPath = false;
            if (!(context == null || TextUtils.isEmpty(libName))) {
                try {
                    // Needs a full file path, not a bare name: for "foo" this loads dataDir +
                    // "/lib/libfoo.so".
                    System.load(context.getApplicationInfo().dataDir + "/lib" + File.separator + "lib" + libName + ".so");
                    loadedFromPath = true;
                } catch (Throwable e) {
                }
            }
            if (!loadedFromPath && context != null && !TextUtils.isEmpty(libName)) {
                try {
                    new LibraryFallback().load(context, libName, null, null);
                } catch (Throwable e) {
                }
            }
        }
    }
}
