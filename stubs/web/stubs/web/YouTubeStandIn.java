// Stand-in for YouTube's web servers (oEmbed, the video snippet and comment threads of the Data API,
// the i.ytimg.com thumbnails): a local HTTP server on 127.0.0.1 answering from stubs/web/videos.json.
// start() sets the youtube.api.base property the native URL stand-in reads and points the app's
// https requests to www.youtube.com and i.ytimg.com at this server.
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YouTubeStandIn {
    public static final String PROPERTY = "youtube.api.base";
    private static final List<String> HOSTS = Arrays.asList("www.youtube.com", "i.ytimg.com");
    private static final Pattern OEMBED_KEY = Pattern.compile("(?:youtu\\.be/|v=)([\\w-]+)");
    private static final Pattern THUMB_KEY = Pattern.compile("/vi/([\\w-]+)/\\w+\\.jpg");

    private static HttpServer server;
    private static JSONObject videos;
    private static boolean redirected;

    /** Starts the server once per JVM, sets youtube.api.base and returns it (http://127.0.0.1:PORT). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            try {
                videos = new JSONObject(new String(Files.readAllBytes(
                        Paths.get(System.getProperty("basedir", "."), "stubs/web/videos.json")), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", YouTubeStandIn::answer);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        if (!redirected) {
            redirect();
            redirected = true;
        }
        return base;
    }

    /** https to the two YouTube hosts goes to youtube.api.base (same path and query); other hosts as usual. */
    private static void redirect() throws IOException {
        URL direct = new URL("https://localhost"); // made before the factory: keeps the built-in handler
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String base = System.getProperty(PROPERTY);
                    if (base == null || !HOSTS.contains(u.getHost())) {
                        return new URL(direct, u.toExternalForm()).openConnection();
                    }
                    return new URL(base + u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // one factory per JVM: an earlier start (e.g. in another class loader) installed it
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        int code = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            if (path.equals("/oembed")) {
                Matcher m = OEMBED_KEY.matcher(URLDecoder.decode(param(query, "url"), "UTF-8"));
                JSONObject v = m.find() ? videos.optJSONObject(m.group(1)) : null;
                if (v == null) {
                    code = 404;
                    type = "text/plain";
                    body = "Not Found".getBytes(StandardCharsets.UTF_8);
                } else {
                    // Real YouTube oEmbed answers also carry type, version, html, sizes and author
                    // and provider URLs. This stub returns only these four fields.
                    body = new JSONObject().put("title", v.getString("title")).put("author_name", v.getString("channel"))
                            .put("provider_name", "YouTube").put("thumbnail_url", thumbnail(m.group(1)))
                            .toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.equals("/videos")) {
                String key = param(query, "id");
                JSONObject v = videos.optJSONObject(key);
                JSONArray items = new JSONArray();
                if (v != null) {
                    // The Data API returns several thumbnail sizes plus id and kind on each item,
                    // and it requires the part parameter. This stub gives only high and does not
                    // read part or key.
                    JSONObject thumbnails = new JSONObject().put("high", new JSONObject().put("url", thumbnail(key)));
                    items.put(new JSONObject().put("snippet", new JSONObject().put("title", v.getString("title"))
                            .put("channelTitle", v.getString("channel")).put("description", v.getString("description"))
                            .put("thumbnails", thumbnails)));
                }
                body = new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/commentThreads")) {
                JSONObject v = videos.optJSONObject(param(query, "videoId"));
                JSONArray comments = v == null ? null : v.optJSONArray("comments");
                if (comments == null) {
                    code = v == null ? 404 : v.getInt("comments");
                    body = new JSONObject().put("error", new JSONObject().put("code", code))
                            .toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    // Real comment threads carry author and date fields and come in pages with
                    // nextPageToken. Here every comment arrives in one page with only the two text
                    // fields.
                    JSONArray items = new JSONArray();
                    for (int i = 0; i < comments.length(); i++) {
                        String text = comments.getString(i);
                        JSONObject snippet = new JSONObject().put("textDisplay", text.replace("\n", "<br>"))
                                .put("textOriginal", text);
                        items.put(new JSONObject().put("snippet", new JSONObject()
                                .put("topLevelComment", new JSONObject().put("snippet", snippet))));
                    }
                    body = new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Matcher m = THUMB_KEY.matcher(path);
                if (m.matches() && videos.has(m.group(1))) {
                    type = "image/jpeg";
                    body = image(m.group(1));
                } else {
                    code = 404;
                    type = "text/plain";
                    body = "Not Found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException e) {
            code = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static String thumbnail(String key) {
        return "https://i.ytimg.com/vi/" + key + "/hqdefault.jpg";
    }

    /** A small solid JPEG, its colour taken from the key. */
    private static byte[] image(String key) throws IOException {
        // Real hqdefault thumbnails are 480 by 360 frames of the video. This stub returns a 48 by
        // 36 single-colour image.
        BufferedImage img = new BufferedImage(48, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(key.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
