/*
 * Decodes a bitmap from a stream with BitmapFactory; the stream is not closed here, so the caller
 * closes it.
 */
package com.mivorio.dev692039.app718263;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The decoded bitmap, or null when the stream holds no image that can be decoded.
     */
    public static Bitmap decodeStream(InputStream in_) {
        return BitmapFactory.decodeStream(in_);
    }
}
