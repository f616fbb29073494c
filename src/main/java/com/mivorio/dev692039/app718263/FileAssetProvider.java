/*
 * Serves files from the app's bundled assets through a read-only content provider: a URI's path,
 * minus its leading slash, names an asset, whose file descriptor comes from the AssetManager
 * captured in onCreate. query describes the same asset in one row with its name, its byte length
 * when known, a fixed JPEG MIME type and the name again in the data column. Insert, update and
 * delete change nothing, and failures to open an asset surface as FileNotFoundException with a
 * localized message.
 */
package com.mivorio.dev692039.app718263;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    // Statics
    private static String buildOpenErrorMessage(Uri uri) {
        Application app = MivorioApplication.getInstance();

        return app.getString(R.string.unable_to_open_file, uri);
    }

    // Internal
    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Ignore.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the JPEG type, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ignore.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        assetManager = getContext().getAssets();

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();

        // A URI path of "/photos/a.jpg" becomes the asset path "photos/a.jpg".
        path = path.substring(1); // Remove leading slash.

        if (path == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));

        try {
            return assetManager.openFd(path);
        } catch (IOException exception) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Ignores the MIME filter and options and opens the asset exactly as openAssetFile does.
        String path = uri.getPath();

        path = path.substring(1); // Remove leading slash.

        if (path == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));

        try {
            return assetManager.openFd(path);
        } catch (IOException exception) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Find file length.
        long len = 0;
        {
            String path = uri.getPath();

            path = path.substring(1); // Remove leading slash.

            if (path != null) {
                try {
                    AssetFileDescriptor fd = assetManager.openFd(path);

                    if (fd != null) {
                        len = fd.getLength();

                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        fd.close();
                    }
                } catch (IOException exception) {
                    // Keep whatever length was found so far.
                }
            }
        }

        String[] colNames;

        // With no known length, the SIZE column is left out rather than reported as 0; a zero-byte
        // asset takes this branch too.
        if (len == 0) {
            colNames = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            colNames = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(colNames);

        if (len == 0) {
            // Values must follow the order of colNames: name, MIME type, data.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg", // TODO: Support multiple types?
                    uri.getLastPathSegment() // Data column holds the asset name.
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    len,
                    "image/jpeg", // TODO: Support multiple types?
                    uri.getLastPathSegment() // Data column holds the asset name.
            });
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignore.
        return 0;
    }
}
