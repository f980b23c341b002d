/*
 * Looks up the stored file path of a MediaStore thumbnail. Kind 0 searches image thumbnails by
 * image_id, and any other kind searches video thumbnails by video_id.
 */
package thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorQuery implements ThumbnailQuery {
    public static final String[] THUMBNAIL_PROJECTION = new String[] {
            MediaStore.Images.Thumbnails.DATA
    };
    public static final String[] VIDEO_PROJECTION = new String[] {
            MediaStore.Video.Thumbnails.DATA
    };

    public final int kind;
    public final ContentResolver resolver;

    public ThumbnailCursorQuery(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public final Cursor query(Uri uri) {
        switch (kind) {
            case 0:
                // The id is the last path segment of uri, for example 42 for a uri ending in /42.
                // It is bound as a selection argument rather than written into the SQL text.
                String[] args = new String[] { uri.getLastPathSegment() };
                Uri contentUri;
                String where;
                contentUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                where = "kind = 1 AND image_id = ?";
                // Only the DATA column is projected, so callers read the path with getString(0).
                // The cursor may be null, and the caller must close it.
                return resolver.query(contentUri, THUMBNAIL_PROJECTION, where, args, null);
            default:
                String[] videoArgs = new String[] { uri.getLastPathSegment() };
                contentUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                where = "kind = 1 AND video_id = ?";
                return resolver.query(contentUri, VIDEO_PROJECTION, where, videoArgs, null);
        }
    }

}
