// Stand-in for sdk.core.loader.LibraryFallback (third-party native library loader).
package sdk.core.loader;

import android.content.Context;

import java.io.File;

public class LibraryFallback {
    public interface LoadListener {
        void onSuccess();

        void onFailure(Throwable error);
    }

    // Loads lib<name>.so from the app's native library directory; fails like System.loadLibrary when absent.
    public void load(Context context, String name, String version, LoadListener listener) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        File lib = new File(dir == null ? "" : dir, "lib" + name + ".so");
        try {
            if (dir == null || !lib.isFile()) {
                throw new UnsatisfiedLinkError("couldn't find \"lib" + name + ".so\" in " + dir);
            }
            System.load(lib.getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            throw e;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
