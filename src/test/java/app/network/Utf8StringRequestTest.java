/*
 * Checks that Utf8StringRequest decodes a response body as UTF-8 when Content-Type names no
 * charset, using place names with non-ASCII letters.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Utf8StringRequestTest {

    @Test
    public void placeNamesAreReadAsUtf8WhenTheServerNamesNoCharset() {
        // The listeners do nothing and no request is sent; the test calls parseNetworkResponse
        // directly on a hand-built response.
        Utf8StringRequest request = new Utf8StringRequest(0, "http://127.0.0.1/", r -> { }, e -> { });
        byte[] body = "{\"city\":\"Zürich, Besançon\"}".getBytes(StandardCharsets.UTF_8);
        NetworkResponse response = new NetworkResponse(200, body, false, 0L,
                Collections.singletonList(new com.android.volley.Header("Content-Type", "application/json")));

        assertEquals("{\"city\":\"Zürich, Besançon\"}", request.parseNetworkResponse(response).result);
    }
}
