/*
 * Strategy for finding a thumbnail cursor for a uri; ThumbnailStreamFetcher reads column 0 as a
 * file path.
 */
package thumbnail;

import android.database.Cursor;
import android.net.Uri;

public interface ThumbnailQuery {
    Cursor query(Uri uri);
}
