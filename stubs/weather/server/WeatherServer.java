/* Stand-in for the app's private weather proxy (not to be had): an HTTP server on 127.0.0.1 that decodes the app's
 * requests and answers from the place and the time asked: Dark Sky-shaped forecasts (type 8, 10, hourly type 9),
 * Google-geocoding search results from the cities below (type 4), an air-quality reading and the network place.
 * Alone: java -cp target/classes weather.server.WeatherServer [port] ; the app finds it through the Remote Config
 * settings API_WEATHER = http://127.0.0.1:<port>/weather/, API_AQI = .../aqi, API_LOCATION = .../location. */
package weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class WeatherServer {
    /** name, country, country code, latitude, longitude. */
    static final String[][] CITIES = {
            {"Hanoi", "Vietnam", "VN", "21.0285", "105.8542"}, {"London", "United Kingdom", "GB", "51.5072", "-0.1276"},
            {"New York", "United States", "US", "40.7128", "-74.0060"}, {"Paris", "France", "FR", "48.8566", "2.3522"},
            {"Tokyo", "Japan", "JP", "35.6762", "139.6503"}, {"Sydney", "Australia", "AU", "-33.8688", "151.2093"},
            {"Cairo", "Egypt", "EG", "30.0444", "31.2357"}, {"Moscow", "Russia", "RU", "55.7558", "37.6173"},
            {"Rio de Janeiro", "Brazil", "BR", "-22.9068", "-43.1729"}, {"Mumbai", "India", "IN", "19.0760", "72.8777"},
            {"Berlin", "Germany", "DE", "52.5200", "13.4050"}, {"Toronto", "Canada", "CA", "43.6532", "-79.3832"}};

    private final HttpServer server;
    /** The place answered for the network address: there is no IP geolocation here. */
    public String networkCity = System.getProperty("weather.server.city", "Hanoi");

    public WeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WeatherServer s = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("weather server on " + s.base() + " (API_WEATHER=" + s.base() + "weather/)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String answer;
        try {
            if (path.startsWith("/weather/")) {
                answer = proxy(decode(URLDecoder.decode(path.substring("/weather/".length()), "UTF-8")));
            } else if (path.startsWith("/aqi")) {
                String[] latlng = param(query, "latlng").split(",");
                answer = aqi(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
            } else if (path.startsWith("/location")) {
                answer = location();
            } else {
                answer = null;
            }
        } catch (RuntimeException unreadable) {
            answer = null;
        }
        byte[] body = (answer == null ? "bad request" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String proxy(String params) {
        int type = Integer.parseInt(param(params, "type"));
        String upstream = param(params, "request");
        if (type == 4) {
            return geocode(URLDecoder.decode(param(upstream.substring(upstream.indexOf('?') + 1), "address"), StandardCharsets.UTF_8));
        }
        String[] at = upstream.substring(upstream.lastIndexOf('/') + 1).split("\\?")[0].split(",");
        double lat = Double.parseDouble(at[0]);
        double lng = Double.parseDouble(at[1]);
        long now = at.length > 2 ? Long.parseLong(at[2]) : System.currentTimeMillis() / 1000;
        return encode(forecast(lat, lng, now, type == 10 ? 30 : 8, type == 9));
    }

    static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        throw new IllegalArgumentException("no " + name);
    }

    /** The inverse of WeatherUtils.encodeString. */
    static String decode(String s) {
        s = s.substring(5, s.length() - 5);
        s = s.substring(0, 10) + s.substring(15);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(s)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** What WeatherUtils.decodeString reads back: URL-encoded, gzipped, Base64 with five letters put in at 10 and at both ends. */
    static String encode(String json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String b = Base64.getEncoder().encodeToString(bytes.toByteArray());
        return "abcde" + b.substring(0, 10) + "fghij" + b.substring(10) + "klmno";
    }

    public static String forecast(double lat, double lng, long now, int days, boolean dayOnly) {
        // The time zone comes from the longitude alone, rounded to whole hours and with no
        // daylight saving. Dark Sky instead names the place's own IANA zone. The Etc/GMT name
        // follows the tz database's inverted sign, so longitude 105.85 gives offset 7 and
        // "Etc/GMT-7".
        int offset = (int) Math.round(lng / 15.0);
        long local = now + offset * 3600L;
        long midnight = now - Math.floorMod(local, 86400L);
        StringBuilder json = new StringBuilder("{");
        field(json, "latitude", lat).append(',');
        field(json, "longitude", lng).append(',');
        json.append("\"timezone\":\"Etc/GMT").append(offset == 0 ? "" : (offset > 0 ? "-" : "+") + Math.abs(offset)).append("\",");
        json.append("\"offset\":\"").append(offset).append(".0\",");
        // a time-machine answer (dayOnly) has the conditions at the asked time too
        json.append("\"currently\":");
        hour(json, lat, lng, now, offset);
        json.append(',');
        long firstHour = dayOnly ? midnight : now - Math.floorMod(now, 3600L);
        json.append("\"hourly\":{\"summary\":\"Forecast by the hour\",\"icon\":\"partly-cloudy-day\",\"data\":[");
        for (int i = 0; i < (dayOnly ? 24 : 48); i++) {
            if (i > 0) json.append(',');
            hour(json, lat, lng, firstHour + i * 3600L, offset);
        }
        json.append("]}");
        if (!dayOnly) {
            json.append(",\"daily\":{\"summary\":\"Forecast by the day\",\"icon\":\"partly-cloudy-day\",\"data\":[");
            for (int i = 0; i < days; i++) {
                if (i > 0) json.append(',');
                day(json, lat, lng, midnight + i * 86400L, offset);
            }
            json.append("]},\"flags\":{\"units\":\"us\"}");
        }
        return json.append('}').toString();
    }

    static double tempF(double lat, double lng, long t, int offset) {
        double hour = Math.floorMod(t + offset * 3600L, 86400L) / 3600.0;
        double season = Math.cos(2 * Math.PI * ((t / 86400.0) % 365.25 - 196) / 365.25) * Math.signum(lat) * Math.min(Math.abs(lat), 60) / 60;
        double c = 28 - 0.45 * Math.abs(lat) + 10 * season + 5 * Math.sin(2 * Math.PI * (hour - 9) / 24) + 2 * Math.sin(lng / 10 + t / 172800.0);
        return Math.round((c * 9 / 5 + 32) * 100) / 100.0;
    }

    static double cloud(double lat, double lng, long t) {
        return Math.round((0.5 + 0.5 * Math.sin(lng * 0.07 + lat * 0.03 + t / 77760.0)) * 100) / 100.0;
    }

    private static void weather(StringBuilder json, double lat, double lng, long t, int offset, double temp) {
        double hour = Math.floorMod(t + offset * 3600L, 86400L) / 3600.0;
        boolean day = hour >= 6 && hour < 18;
        double cloud = cloud(lat, lng, t);
        double precip = Math.min(1, Math.max(0, (cloud - 0.6) * 2.5));
        double humidity = Math.round((0.45 + 0.4 * cloud) * 100) / 100.0;
        double wind = Math.round((3 + 5 * Math.abs(Math.sin(lat + lng + t / 43200.0))) * 100) / 100.0;
        String type = temp < 32 ? "snow" : "rain";
        String icon = precip > 0.5 ? type : cloud > 0.7 ? "cloudy" : cloud > 0.4 ? (day ? "partly-cloudy-day" : "partly-cloudy-night") : (day ? "clear-day" : "clear-night");
        String summary = precip > 0.5 ? (type.equals("snow") ? "Snow" : "Rain") : cloud > 0.7 ? "Cloudy" : cloud > 0.4 ? "Partly Cloudy" : "Clear";
        json.append("\"summary\":\"").append(summary).append("\",\"icon\":\"").append(icon).append("\",");
        field(json, "precipIntensity", Math.round(precip * 0.08 * 1000) / 1000.0).append(',');
        field(json, "precipProbability", Math.round(precip * 100) / 100.0).append(',');
        json.append("\"precipType\":\"").append(type).append("\",");
        field(json, "dewPoint", Math.round((temp - (1 - humidity) * 20) * 100) / 100.0).append(',');
        field(json, "humidity", humidity).append(',');
        field(json, "pressure", Math.round((1013 + 12 * Math.sin(lat / 7 + t / 259200.0)) * 10) / 10.0).append(',');
        field(json, "windSpeed", wind).append(',');
        field(json, "windGust", Math.round(wind * 150) / 100.0).append(',');
        field(json, "windBearing", Math.floorMod((long) (lat * 7 + lng * 3 + t / 3600.0), 360L)).append(',');
        field(json, "cloudCover", cloud).append(',');
        long uv = day ? Math.round(Math.max(0, 10 * Math.sin(Math.PI * (hour - 6) / 12)) * (1 - cloud / 2)) : 0;
        json.append("\"uvIndex\":\"").append(uv).append("\",");
        field(json, "visibility", 10).append(',');
        field(json, "ozone", 300);
    }

    private static void hour(StringBuilder json, double lat, double lng, long t, int offset) {
        double temp = tempF(lat, lng, t, offset);
        json.append("{\"time\":").append(t).append(',');
        field(json, "temperature", temp).append(',');
        field(json, "apparentTemperature", Math.round((temp - 1.5) * 100) / 100.0).append(',');
        weather(json, lat, lng, t, offset, temp);
        json.append('}');
    }

    private static void day(StringBuilder json, double lat, double lng, long midnight, int offset) {
        double low = tempF(lat, lng, midnight + 5 * 3600L, offset);
        double high = tempF(lat, lng, midnight + 15 * 3600L, offset);
        double daylight = 12 + 3 * Math.cos(2 * Math.PI * ((midnight / 86400.0) % 365.25 - 172) / 365.25) * Math.signum(lat) * Math.min(Math.abs(lat), 60) / 60;
        json.append("{\"time\":").append(midnight).append(',');
        json.append("\"sunriseTime\":").append(midnight + (long) ((12 - daylight / 2) * 3600)).append(',');
        json.append("\"sunsetTime\":").append(midnight + (long) ((12 + daylight / 2) * 3600)).append(',');
        double moon = ((midnight / 86400.0 - 10962.76) / 29.530588) % 1;
        field(json, "moonPhase", Math.round(moon * 100) / 100.0).append(',');
        field(json, "precipIntensityMax", 0.1).append(',');
        field(json, "temperatureMin", low).append(',');
        field(json, "temperatureMax", high).append(',');
        field(json, "temperatureLow", low).append(',');
        field(json, "temperatureHigh", high).append(',');
        field(json, "apparentTemperatureMin", low - 1.5).append(',');
        field(json, "apparentTemperatureMax", high - 1.5).append(',');
        weather(json, lat, lng, midnight + 12 * 3600L, offset, high);
        json.append('}');
    }

    static String geocode(String address) {
        StringBuilder json = new StringBuilder("{\"results\":[");
        boolean first = true;
        for (String[] city : CITIES) {
            // Only the twelve CITIES can match, by a case-insensitive substring of the name, so
            // "on" finds London and Toronto. Google geocoding instead resolves free-form
            // addresses. A blank address matches every city here.
            if (!city[0].toLowerCase(Locale.ROOT).contains(address.trim().toLowerCase(Locale.ROOT))) continue;
            if (!first) json.append(',');
            first = false;
            json.append("{\"formatted_address\":\"").append(city[0]).append(", ").append(city[1])
                    .append("\",\"geometry\":{\"location\":{\"lat\":").append(city[3]).append(",\"lng\":").append(city[4]).append("}}}");
        }
        return json.append("],\"status\":\"").append(first ? "ZERO_RESULTS" : "OK").append("\"}").toString();
    }

    static String aqi(double lat, double lng) {
        long now = System.currentTimeMillis() / 1000;
        long index = Math.round(40 + 35 * (1 + Math.sin(lat * 0.2 + lng * 0.1)) + 20 * Math.sin(now / 86400.0));
        return "{\"d\":[{\"key\":\"" + lat + "," + lng + "\",\"nlo\":\"Station " + Math.round(lat) + "," + Math.round(lng)
                + "\",\"aqiIndex\":" + index + ",\"latitude\":" + lat + ",\"longitude\":" + lng + ",\"t\":" + now + "}]}";
    }

    String location() {
        for (String[] city : CITIES) {
            if (city[0].equalsIgnoreCase(networkCity)) {
                return "{\"city\":\"" + city[0] + "\",\"country\":\"" + city[1] + "\",\"country_code\":\""
                        + city[2] + "\",\"latitude\":" + city[3] + ",\"longitude\":" + city[4] + "}";
            }
        }
        return null;
    }

    private static StringBuilder field(StringBuilder json, String name, double value) {
        return json.append('"').append(name).append("\":").append(value);
    }
}
