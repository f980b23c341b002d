/*
 * Bundles what ThumbnailStreamFetcher needs for kind 0: the query that finds the thumbnail path,
 * the resolver that opens streams, and the pool and entries passed to
 * FeatureFlags.readOrientation.
 */
package thumbnail;

import pools.BufferPool;

import android.content.ContentResolver;

import java.util.ArrayList;

public final class ThumbnailSource {

    public final ThumbnailQuery thumbnailQuery;
    public final BufferPool pool;
    public final ContentResolver resolver;
    public final ArrayList entries;

    public ThumbnailSource(ArrayList entries, ThumbnailQuery thumbnailQuery, BufferPool pool, ContentResolver resolver) {
        this.thumbnailQuery = thumbnailQuery;
        this.pool = pool;
        this.resolver = resolver;
        this.entries = entries;
    }
}
