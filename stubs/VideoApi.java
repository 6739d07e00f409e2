/*
 * Stand-in for the app's video API, whose server can't be had here. It serves the two endpoints of
 * APIInterface from api-data.jsonl beside this file, read anew on each request: one JSON object a
 * line, a category (cat_id, cat_name, cat_image) or a video (video_id, category_id, video_title,
 * youtube_video_id, video_image). It listens on the port of the app's api_base_url setting.
 * Run from the project's root: java stubs/VideoApi.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class VideoApi {
    public static void main(String[] args) throws IOException {
        Matcher url = Pattern.compile("name=\"api_base_url\">http://([^:/]+):(\\d+)/")
                .matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        url.find();
        HttpServer server = HttpServer.create(new InetSocketAddress(url.group(1), Integer.parseInt(url.group(2))), 0);
        server.createContext("/111/blouse_marathi_categories_api.php", exchange -> reply(exchange, "\"cat_id\"\\s*:"));
        server.createContext("/111/blouse_marathi_videos_api.php", exchange -> {
            String id = categoryId(exchange.getRequestURI().getRawQuery());
            // An unknown or missing category_id matches no video line.
            reply(exchange, id == null ? "$^" : "\"category_id\"\\s*:\\s*\"?" + Pattern.quote(id) + "\"?\\s*[,}]");
        });
        server.start();
        System.out.println("Video API stand-in on " + url.group(0).split(">")[1]);
    }

    private static String categoryId(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("category_id")) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Answers {"data":[...]} with each line of the data file in which the pattern is found. */
    private static void reply(HttpExchange exchange, String pattern) throws IOException {
        Pattern wanted = Pattern.compile(pattern);
        String data = Files.readAllLines(Path.of("stubs/api-data.jsonl")).stream()
                .map(String::trim)
                .filter(line -> line.startsWith("{") && wanted.matcher(line).find())
                .collect(Collectors.joining(",", "{\"data\":[", "]}"));
        byte[] body = data.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
