/*
 * Tests the app's content provider for asset photos through the application's ContentResolver. It
 * covers the row a query returns, the MIME type, reading the bytes back through both open calls,
 * what a missing asset gives, and that writes change nothing.
 */
package com.mivorio.dev692039.app718263;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * photo_1.jpg exists in the app's assets under Screens.PHOTOS; photo_9.jpg serves as a name
     * that does not.
     */
    private final Uri photo = Uri.parse(Screens.PROVIDER + Screens.PHOTOS + "photo_1.jpg");
    private final Uri missing = Uri.parse(Screens.PROVIDER + Screens.PHOTOS + "photo_9.jpg");

    /**
     * Copies the stream 4096 bytes at a time until read returns -1, then closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) out.write(buffer, 0, count);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void servesAnAssetWithItsNameSizeTypeAndContent() throws IOException {
        // The asset read straight from AssetManager is the reference for both the size and the
        // bytes served.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(Screens.PHOTOS + "photo_1.jpg"));

        Cursor row = resolver.query(photo, null, null, null, null);
        // The columns come in this order, so the checks below read them by index 0 to 3; DATA
        // holds the file name, not a path.
        assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA),
                Arrays.asList(row.getColumnNames()));
        assertTrue(row.moveToFirst());
        assertEquals("photo_1.jpg", row.getString(0));
        assertEquals(asset.length, row.getLong(1));
        assertEquals("image/jpeg", row.getString(2));
        assertEquals("photo_1.jpg", row.getString(3));
        assertEquals("image/jpeg", resolver.getType(photo));

        AssetFileDescriptor opened = resolver.openAssetFileDescriptor(photo, "r");
        assertArrayEquals(asset, read(opened.createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null);
        assertArrayEquals(asset, read(typed.createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Cursor row = resolver.query(missing, null, null, null, null);
        // A missing asset has no SIZE column at all, rather than a size of zero.
        assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA),
                Arrays.asList(row.getColumnNames()));

        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException expected) {
            // The exception message names the full URI.
            assertEquals("Unable to open file " + missing, expected.getMessage());
        }
    }

    @Test
    public void writesChangeNothing() {
        // insert returns no URI, and update and delete report 0 rows.
        assertNull(resolver.insert(photo, null));
        assertEquals(0, resolver.update(photo, null, null, null));
        assertEquals(0, resolver.delete(photo, null, null));
    }
}
