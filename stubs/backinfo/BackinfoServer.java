/*
 * Stand-in for the Ecode Backinfo server, which can't be had here. GET /ecode2020/client/Backinfo?eCode=X
 * answers the JSON that the app's bean.EcodeBean reads, computed from X and a data file
 * (stubs/backinfo.json): the general fields, and one entry in "data" per platform, with its page URL
 * for X and a non-empty "epu" only where the platform holds X. Image paths are served as URLs on
 * this server, which has no images: the app shows its placeholders.
 * Run: java backinfo.BackinfoServer PORT DATA_FILE (on the loopback address).
 */
package backinfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BackinfoServer {
    private static final String PATH = "/ecode2020/client/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Backinfo stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        JsonObject data = new JsonParser().parse(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH + "Backinfo", exchange -> {
            byte[] body = answer(data, eCode(exchange), "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH)
                    .toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String eCode(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("eCode=")) {
                return URLDecoder.decode(pair.substring("eCode=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JsonObject answer(JsonObject data, String code, String base) {
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"tittle", "protocol", "introduction", "downloada", "downloadb"}) {
            answer.add(field, data.get(field));
        }
        answer.addProperty("ima", base + data.get("ima").getAsString());
        answer.addProperty("imb", base + data.get("imb").getAsString());
        JsonArray platforms = new JsonArray();
        for (var element : data.getAsJsonArray("platforms")) {
            JsonObject platform = element.getAsJsonObject();
            String page = platform.get("wu").getAsString().replace("{code}", code);
            JsonObject entry = new JsonObject();
            entry.add("key", platform.get("key"));
            entry.addProperty("iu", base + platform.get("iu").getAsString());
            entry.addProperty("wu", page);
            entry.addProperty("epu", platform.getAsJsonArray("codes").contains(new JsonPrimitive(code)) ? page : "");
            platforms.add(entry);
        }
        answer.add("data", platforms);
        return answer;
    }
}
