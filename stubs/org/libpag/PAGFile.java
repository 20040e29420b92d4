// Stand-in for org.libpag.PAGFile (libpag): holds the animation file's bytes.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile {
    final byte[] data;

    private PAGFile(byte[] data) {
        this.data = data;
    }

    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            // Unparsed bytes: invalid content still loads, unlike libpag.
            return new PAGFile(in.readAllBytes());
        } catch (IOException e) {
            return null;
        }
    }
}
