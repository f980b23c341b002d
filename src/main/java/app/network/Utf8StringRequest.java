/*
 * A Volley StringRequest that always decodes the body as UTF-8 and ignores any charset the
 * response headers declare, while the cache entry is still derived from those headers.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

public final class Utf8StringRequest extends StringRequest {
    /**
     * Volley calls this on a worker thread; the decoded string and the parsed cache headers become
     * the success Response.
     */
    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String parsed = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return null;
        }
    }

    public Utf8StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
