// Stands in for the ML cloud services: a loopback HTTP server whose answers are computed from the uploaded image or text.
package standin;

import android.graphics.Rect;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Routes under /v1/image/recognition/: ocr/text, ocr/document, landmark, snapshop and label. Texts are the
 * image's ink bands ("L0 100x10": band index and size), labels its colour shares. A request without the
 * server's API key or an app id gets 401; a field out of range gets retCode 2002, an image that cannot
 * be read 2005, and a product search without a product set 2034.
 */
public final class CloudServer implements AutoCloseable {
    private static final String PREFIX = "/v1/image/recognition/";

    private final HttpServer server;

    private final String apiKey;

    private CloudServer(String apiKey, int port) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        SpeechCloud.register(server, apiKey);
        server.start();
    }

    public static CloudServer start(String apiKey) throws IOException {
        return new CloudServer(apiKey, 0);
    }

    /**
     * A server on a given port, such as that of one closed before (a caller that keeps the address).
     */
    public static CloudServer start(String apiKey, int port) throws IOException {
        return new CloudServer(apiKey, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
            + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String appId = exchange.getRequestHeaders().getFirst("appId");
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "");
            } else if (!("Bearer " + apiKey).equals(auth) || appId == null || appId.isEmpty()) {
                reply(exchange, 401, "{\"retCode\":\"2001\"}");
            } else {
                String route = exchange.getRequestURI().getPath().substring(PREFIX.length());
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject answer = answer(route, body);
                reply(exchange, answer == null ? 404 : 200, answer == null ? "" : answer.toString());
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject answer(String route, String body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return code("2002");
        }
        if (!request.has("imgBase64")) {
            return code("2002");
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(request.get("imgBase64")
                .getAsString())));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            return code("2005");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        List<Rect> bands = EnginePixels.inkBands(argb, width, height);
        String language = request.has("languages") && request.getAsJsonArray("languages").size() > 0
            ? request.getAsJsonArray("languages").get(0).getAsString() : "en";
        switch (route) {
            case "ocr/text":
                return text(bands, language);
            case "ocr/document":
                return document(bands, width, height, language);
            case "landmark":
                return landmark(bands, width, height, number(request.get("topNum")));
            case "snapshop":
                return products(bands, request);
            case "label":
                return labels(argb, number(request.get("maxResults")));
            default:
                return null;
        }
    }

    private static int number(JsonElement element) {
        try {
            return element == null ? 0 : Integer.parseInt(element.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject code(String retCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", retCode);
        return answer;
    }

    private static String label(List<Rect> bands, int index) {
        Rect band = bands.get(index);
        return "L" + index + " " + band.width() + "x" + band.height();
    }

    private static JsonArray quad(int left, int top, int right, int bottom) {
        JsonArray coords = new JsonArray();
        int[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        for (int[] corner : corners) {
            JsonObject point = new JsonObject();
            point.addProperty("x", corner[0]);
            point.addProperty("y", corner[1]);
            coords.add(point);
        }
        return coords;
    }

    private static JsonArray quad(Rect box) {
        return quad(box.left, box.top, box.right, box.bottom);
    }

    private static JsonObject node(JsonArray coords, String language) {
        JsonObject node = new JsonObject();
        node.add("coords", coords);
        // This is always 0.9 here, as in textEntry, whatever the image; the cloud service scores
        // each result it returns.
        node.addProperty("confidence", 0.9);
        JsonArray languages = new JsonArray();
        JsonObject entry = new JsonObject();
        entry.addProperty("language", language);
        languages.add(entry);
        node.add("languages", languages);
        return node;
    }

    /** One entry per band. */
    private static JsonObject text(List<Rect> bands, String language) {
        JsonArray responses = new JsonArray();
        for (int i = 0; i < bands.size(); i++) {
            responses.add(textEntry(label(bands, i), quad(bands.get(i)), language));
        }
        JsonObject answer = code("0");
        answer.add("responses", responses);
        return answer;
    }

    private static JsonObject textEntry(String text, JsonArray coords, String language) {
        JsonObject entry = new JsonObject();
        entry.addProperty("text", text);
        entry.addProperty("confidence", 0.9);
        entry.addProperty("language", language);
        entry.add("coords", coords);
        return entry;
    }

    /** One region and section over the image, a line per band, a term per word, a char per letter. */
    private static JsonObject document(List<Rect> bands, int width, int height, String language) {
        StringBuilder doc = new StringBuilder();
        JsonArray lines = new JsonArray();
        for (int i = 0; i < bands.size(); i++) {
            Rect band = bands.get(i);
            String[] words = label(bands, i).split(" ");
            doc.append(i == 0 ? "" : "\n").append(label(bands, i));
            JsonArray terms = new JsonArray();
            for (int w = 0; w < words.length; w++) {
                int left = band.left + band.width() * w / words.length;
                int right = band.left + band.width() * (w + 1) / words.length;
                JsonArray chars = new JsonArray();
                for (int c = 0; c < words[w].length(); c++) {
                    JsonObject ch = node(quad(left + (right - left) * c / words[w].length(), band.top,
                        left + (right - left) * (c + 1) / words[w].length(), band.bottom), language);
                    ch.addProperty("value", String.valueOf(words[w].charAt(c)));
                    if (c == words[w].length() - 1) {
                        ch.addProperty("breakType", w == words.length - 1 ? "BR" : "SPACE");
                    }
                    chars.add(ch);
                }
                JsonObject term = node(quad(left, band.top, right, band.bottom), language);
                term.add("chars", chars);
                terms.add(term);
            }
            JsonObject line = node(quad(band), language);
            line.add("terms", terms);
            lines.add(line);
        }
        JsonObject section = node(quad(0, 0, width, height), language);
        section.add("lines", lines);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject region = node(quad(0, 0, width, height), language);
        region.add("sections", sections);
        JsonArray regions = new JsonArray();
        regions.add(region);
        JsonObject document = new JsonObject();
        document.addProperty("doc", doc.toString());
        document.add("regions", regions);
        JsonArray docs = new JsonArray();
        docs.add(document);
        JsonObject answer = code("0");
        answer.add("docs", docs);
        return answer;
    }

    /** Up to topNum bands as landmarks, placed on the globe by where they lie in the image. */
    private static JsonObject landmark(List<Rect> bands, int width, int height, int topNum) {
        if (topNum <= 0) {
            return code("2002");
        }
        JsonArray results = new JsonArray();
        for (int i = 0; i < Math.min(topNum, bands.size()); i++) {
            Rect band = bands.get(i);
            JsonObject result = new JsonObject();
            result.addProperty("description", "landmark-" + label(bands, i));
            // Scores here come from band order alone, not from any match: the first band gets 1.0
            // and the third gets 0.8.
            result.addProperty("score", 1 - 0.1 * i);
            JsonArray vertices = quad(band);
            vertices.remove(3);
            vertices.remove(1);
            result.add("vertices", vertices);
            JsonObject location = new JsonObject();
            // Coordinates come only from where the band lies in the image, not from a real place:
            // a band centred in the image gives latitude 0 and longitude 0.
            location.addProperty("latitude", 90 - 180.0 * band.exactCenterY() / height);
            location.addProperty("longitude", -180 + 360.0 * band.exactCenterX() / width);
            JsonArray locations = new JsonArray();
            locations.add(location);
            result.add("locations", locations);
            results.add(result);
        }
        JsonObject answer = code("0");
        answer.add("landMarkResults", results);
        return answer;
    }

    /** A result per band, with up to three products of the request's product set. */
    private static JsonObject products(List<Rect> bands, JsonObject request) {
        if (!request.has("productSetId") || request.get("productSetId").isJsonNull()) {
            return code("2034");
        }
        int topNum = number(request.get("topNum"));
        if (topNum <= 0) {
            return code("2002");
        }
        String set = request.get("productSetId").getAsString();
        JsonArray results = new JsonArray();
        for (int i = 0; i < bands.size(); i++) {
            Rect band = bands.get(i);
            JsonObject box = new JsonObject();
            box.addProperty("topX", band.left);
            box.addProperty("topY", band.top);
            box.addProperty("bottomX", band.right);
            box.addProperty("bottomY", band.bottom);
            JsonArray products = new JsonArray();
            for (int k = 0; k < Math.min(topNum, 3); k++) {
                JsonObject image = new JsonObject();
                image.addProperty("imageId", "img-" + k);
                // Scores here come from position alone (1, 0.5, then about 0.333), not from
                // matching against the product set, and the URL fields stay empty.
                image.addProperty("score", 1.0 / (k + 1));
                image.addProperty("innerUrl", "");
                JsonArray images = new JsonArray();
                images.add(image);
                JsonObject product = new JsonObject();
                product.addProperty("productId", set + "-" + i + "-" + k);
                product.addProperty("productUrl", "");
                product.addProperty("customContent", label(bands, i));
                product.add("images", images);
                products.add(product);
            }
            JsonObject result = new JsonObject();
            JsonElement classType = request.get("classType");
            result.addProperty("classType", classType == null || classType.isJsonNull() ? "" : classType.getAsString());
            result.add("boxResult", box);
            result.add("productResults", products);
            results.add(result);
        }
        JsonObject answer = code("0");
        answer.add("snapShopResults", results);
        return answer;
    }

    /** The colour classes of the image, largest share first, at most maxResults of them (0 or less: all). */
    private static JsonObject labels(int[] argb, int maxResults) {
        float[] shares = EnginePixels.colourShares(argb);
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < shares.length; i++) {
            if (shares[i] > 0) {
                order.add(i);
            }
        }
        order.sort((a, b) -> Float.compare(shares[b], shares[a]));
        JsonArray responses = new JsonArray();
        for (int i : order.subList(0, maxResults <= 0 ? order.size() : Math.min(maxResults, order.size()))) {
            JsonObject label = new JsonObject();
            label.addProperty("description", EnginePixels.COLOUR_NAMES[i]);
            // The score here is the colour's share of the pixels, not a recognition confidence
            // from the service.
            label.addProperty("score", shares[i]);
            responses.add(label);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", 0);
        answer.add("responses", responses);
        return answer;
    }
}
