// Stand-in for the app's web service (the server itself can't be had): the REST endpoints of
// ApiService over the data files events.json and news.json, the db version from the database the
// FTP stand-in hands out, and placeholder pictures. JDK HttpServer on 127.0.0.1, a free port.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteDataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class WebServiceStub {

    private static final Pattern IMAGE_PATH = Pattern.compile("/([a-z]+)/img/(.+)");

    private final HttpServer server;
    /** Each exchange on its own thread, as a real server answers: one slow exchange holds up no other. */
    private final ExecutorService exchanges = Executors.newCachedThreadPool();
    private final JsonArray events = readJson("events.json");
    private final JsonArray news = readJson("news.json");
    private final File database;

    WebServiceStub(File database) throws IOException {
        this.database = database;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pianoCity", this::handle);
        server.setExecutor(exchanges);
        server.start();
    }

    int getPort() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
        exchanges.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/pianoCity".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            JsonElement answer;
            switch (path) {
                case "/rest/event/getEvents.json":
                    answer = page(events, query);
                    break;
                case "/rest/event/notifyNewEvents.json":
                    answer = publishedAfter(Long.parseLong(query.get("millis")));
                    break;
                case "/rest/content/getContentsByType.json":
                    answer = page(newsOf(query.get("type"), query.get("lang")), query);
                    break;
                case "/rest/event/getEventDescriptionById.json":
                    answer = description(events, query);
                    break;
                case "/rest/content/getContentDescriptionById.json":
                    answer = description(news, query);
                    break;
                case "/rest/utility/getDbVersion.json":
                    answer = dbVersion();
                    break;
                case "/rest/utility/getDateServer.json":
                    answer = new JsonPrimitive(System.currentTimeMillis());
                    break;
                default:
                    Matcher image = IMAGE_PATH.matcher(path);
                    if (image.matches()) {
                        send(exchange, 200, "image/png", picture(image.group(2)));
                    } else {
                        send(exchange, 404, "text/plain", new byte[0]);
                    }
                    return;
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | SQLException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The items from start on, at most step of them, without their descriptions. */
    private static JsonArray page(JsonArray items, Map<String, String> query) {
        int start = Integer.parseInt(query.get("start"));
        int step = Integer.parseInt(query.get("step"));
        JsonArray page = new JsonArray();
        for (int i = start; i < items.size() && i < start + step; i++) {
            page.add(withoutDescriptions(items.get(i).getAsJsonObject()));
        }
        return page;
    }

    private JsonArray publishedAfter(long millis) {
        JsonArray found = new JsonArray();
        for (JsonElement event : events) {
            if (event.getAsJsonObject().get("published").getAsLong() > millis) {
                found.add(withoutDescriptions(event.getAsJsonObject()));
            }
        }
        return found;
    }

    private JsonArray newsOf(String type, String lang) {
        JsonArray found = new JsonArray();
        for (JsonElement item : news) {
            JsonObject object = item.getAsJsonObject();
            if (object.get("type").getAsString().equals(type) && object.get("lang").getAsString().equals(lang)) {
                found.add(object);
            }
        }
        return found;
    }

    /** {"id":..,"description":".."} of the item with that id in that language, null if none. */
    private static JsonObject description(JsonArray items, Map<String, String> query) {
        long id = Long.parseLong(query.get("id"));
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            JsonElement text = object.getAsJsonObject("descriptions").get(query.get("lang"));
            if (object.get("id").getAsLong() == id && text != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.add("description", text);
                return answer;
            }
        }
        return null;
    }

    private JsonObject dbVersion() throws SQLException {
        SQLiteDataSource dataSource = new SQLiteDataSource();
        dataSource.setUrl("jdbc:sqlite:" + database.getAbsolutePath());
        try (Connection connection = dataSource.getConnection();
             ResultSet row = connection.createStatement().executeQuery("SELECT max(id), version FROM version")) {
            row.next();
            JsonObject answer = new JsonObject();
            answer.addProperty("id", row.getLong(1));
            answer.addProperty("version", row.getString(2));
            return answer;
        }
    }

    /** A small PNG of one colour taken from the name. */
    private static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject withoutDescriptions(JsonObject item) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : item.entrySet()) {
            if (!field.getKey().equals("descriptions")) {
                copy.add(field.getKey(), field.getValue());
            }
        }
        return copy;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON array from the class path (Gson reads leniently, so the files may start with // comments). */
    private static JsonArray readJson(String name) {
        try (Reader reader = new InputStreamReader(WebServiceStub.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + name, e);
        }
    }
}
