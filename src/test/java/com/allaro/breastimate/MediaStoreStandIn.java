/*
 * Serves images to the tests through the media store's content Uris. insert reserves the next
 * numbered PNG path in a DCIM folder on external storage and returns a Uri whose id is its 1-based
 * position, and add then writes a picture into that file. query returns rows with _ID, DATA and
 * name columns, either for every file or for the one id in the Uri, and openFile opens the file
 * behind an id. update reports one row and delete none, and neither changes anything.
 */
package com.allaro.breastimate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's media store, stood in for the tests: image rows with their files. */
public class MediaStoreStandIn extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    static MediaStoreStandIn register() {
        // Registering under MediaStore.AUTHORITY makes resolver calls on media Uris during the
        // test reach this provider.
        return Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY).get();
    }

    /** Puts a picture into the store as a PNG file, as a camera or a download would. */
    Uri add(Bitmap picture) throws IOException {
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // insert has just appended the reserved file, so the last entry is the one to write.
        try (FileOutputStream out = new FileOutputStream(files.get(files.size() - 1))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // files.size() + 1 is the new row's id; the third insert names picture3.png and returns id
        // 3.
        files.add(new File(dir, "picture" + (files.size() + 1) + ".png"));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor rows = new MatrixCursor(projection);
        // A Uri ending in "media" means the whole table. Anything else is taken as a single row
        // whose last segment is the id.
        boolean one = !uri.getLastPathSegment().equals("media");
        for (int id = 1; id <= files.size(); id++) {
            if (one && id != ContentUris.parseId(uri)) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // Any column other than _ID and DATA gets the file name.
                row[c] = projection[c].equals(MediaStore.Images.Media._ID) ? (Object) id
                        : projection[c].equals(MediaStore.Images.Media.DATA) ? files.get(id - 1).getPath()
                        : files.get(id - 1).getName();
            }
            rows.addRow(row);
        }
        return rows;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // Ids start at 1, so id 1 opens files.get(0); an id past the end throws
        // IndexOutOfBoundsException.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }
}
