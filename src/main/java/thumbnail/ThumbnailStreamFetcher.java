/*
 * Glide DataFetcher with three modes chosen by kind. Kind 0 finds a MediaStore thumbnail file
 * through a ThumbnailSource and opens it, wrapped to apply the original image's orientation. Kind
 * 1 turns a String source into a stream through DataOpener.decode. Other kinds open a File as a
 * ParcelFileDescriptor when the DataOpener's kind is 8 and as a FileInputStream otherwise.
 * loadData stores what it opened in stream, cleanup closes it the same way, and every mode reports
 * DataSource.LOCAL.
 */
package thumbnail;

import pools.BufferPool;

import opener.DataOpener;

import flags.FeatureFlags;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ExifOrientationStream;

import j$.util.Objects;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ThumbnailStreamFetcher implements DataFetcher {

    public final int kind;
    /**
     * source is a Uri for kind 0, a String for kind 1 and a File otherwise, and data is the
     * matching ThumbnailSource or DataOpener.
     */
    public final Comparable source;
    public final Object data;

    /**
     * loadData sets this and cleanup closes it, so cleanup does nothing if loadData never opened
     * anything.
     */
    public Object stream;

    public ThumbnailStreamFetcher(int kind, Comparable source, Object data) {
        this.kind = kind;
        this.source = source;
        this.data = data;
    }

    /**
     * Takes the buffer pool and the entries list from the app's Glide instance and wraps query in
     * a ThumbnailSource to build a kind 0 fetcher.
     */
    public static ThumbnailStreamFetcher forUri(Context context, Uri uri, ThumbnailQuery query) {
        BufferPool pool = Glide.get(context).d;
        ThumbnailSource opener = new ThumbnailSource(
                Glide.get(context).c.b().f(),
                query,
                pool,
                context.getContentResolver());
        return new ThumbnailStreamFetcher(0, uri, opener);
    }

    @Override
    public final Class getDataClass() {
        switch (kind) {
            case 0:
                return InputStream.class;
            case 1:
                ((DataOpener) data).getClass();
                return InputStream.class;
            default:
                return ((DataOpener) data).getDataClass();
        }
    }

    @Override
    public final void cleanup() {
        switch (kind) {
            case 0: {
                InputStream stream = (InputStream) this.stream;
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            case 1:
                if (this.stream != null) {
                    try {
                        ((ByteArrayInputStream) this.stream).close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            default: {
                Object stream = this.stream;
                if (stream != null) {
                    try {
                        // The stream is closed as the type loadData chose for the same DataOpener
                        // kind, since a mismatch would fail the cast.
                        switch (((DataOpener) data).kind) {
                            case 8:
                                ((ParcelFileDescriptor) stream).close();
                                break;
                            default:
                                ((InputStream) stream).close();
                                break;
                        }
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void cancel() {
        int kind = this.kind;
    }

    @Override
    public final DataSource getDataSource() {
        switch (kind) {
            case 0:
                return DataSource.LOCAL;
            case 1:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        switch (kind) {
            case 0:
                try {
                    // openThumbnailStream can return null when no thumbnail is found, and that
                    // null goes to onDataReady as is.
                    stream = openThumbnailStream();
                    callback.onDataReady(stream);
                } catch (FileNotFoundException e) {
                    callback.onLoadFailed(e);
                }
                return;
            case 1:
                try {
                    // An IllegalArgumentException from decode is reported through onLoadFailed
                    // instead of being thrown.
                    stream = DataOpener.decode((String) source);
                    callback.onDataReady(stream);
                } catch (IllegalArgumentException e) {
                    callback.onLoadFailed(e);
                }
                return;
            default:
                try {
                    Object opened;
                    DataOpener info = (DataOpener) data;
                    File file = (File) source;
                    switch (info.kind) {
                        case 8:
                            opened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                            break;
                        default:
                            opened = new FileInputStream(file);
                            break;
                    }
                    // The stream is stored before the callback so that cleanup can close it
                    // afterwards.
                    stream = opened;
                    callback.onDataReady(opened);
                } catch (FileNotFoundException e) {
                    callback.onLoadFailed(e);
                }
        }
    }

    /**
     * Returns a stream over the thumbnail of source, or null when no path is found, the file is
     * missing or empty, or the query is denied. The cursor is closed in every case before any file
     * is opened.
     */
    public InputStream openThumbnailStream() throws FileNotFoundException {
        InputStream result = null;
        ThumbnailSource src = (ThumbnailSource) data;
        ContentResolver resolver = src.resolver;
        Uri uri = (Uri) this.source;

        Cursor cursor = null;
        String path = null;
        try {
            try {
                cursor = src.thumbnailQuery.query(uri);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (SecurityException e) {
                if (Log.isLoggable("ThumbStreamOpener", 3)) {
                    Objects.toString(uri);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        InputStream inStream = null;
        // The path must name an existing file longer than 0 bytes; otherwise nothing is opened and
        // null is returned.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && 0 < file.length()) {
                Uri thumbnailUri = Uri.fromFile(file);
                try {
                    inStream = resolver.openInputStream(thumbnailUri);
                } catch (NullPointerException e) {
                    FileNotFoundException fnf = new FileNotFoundException("NPE opening uri: " + uri + " -> "
                            + thumbnailUri);
                    fnf.initCause(e);
                    throw fnf;
                }
            }
        }

        if (inStream != null) {
            int orientation = -1;
            InputStream is = null;
            try {
                is = resolver.openInputStream(uri);
                orientation = FeatureFlags.readOrientation(src.entries, is, src.pool);
            } catch (IOException | NullPointerException e) {
                if (Log.isLoggable("ThumbStreamOpener", 3)) {
                    Objects.toString(uri);
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // A value of -1 means no orientation could be read, for example when opening the
            // original failed, and the thumbnail is then returned without rotation.
            if (orientation != -1) {
                result = new ExifOrientationStream(inStream, orientation);
            } else {
                result = inStream;
            }
        }

        return result;
    }

}
