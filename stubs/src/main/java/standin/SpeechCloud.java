// Stands in for the cloud text-to-speech service: the loopback cloud server's routes that speak a text as tones.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * POST /v1/tts/text2audio answers 16 kHz 16-bit mono PCM: per character a header of 8 bytes (status
 * and type 0, the length in 22 bits, a flag that is 0 on the last frame, the character's offset and
 * length in the text) and a tone whose pitch follows the character, its length the speed and its
 * loudness the volume; a space is silence. A request without the server's API key gets retCode 7001;
 * an empty text, one past MAX_TEXT characters, or a speaker it lacks 7002. GET /v1/tts/list gives the
 * speakers by language.
 */
public final class SpeechCloud {
    public static final int MAX_TEXT = 500;

    private static final String[][] SPEAKERS = {
        {"en-US", "en-US-st-1"}, {"en-US", "en-US-st-2"}, {"zh-Hans", "zh-Hans-st-1"}, {"zh-Hans", "zh-Hans-st-2"}
    };

    private static final List<JsonObject> REQUESTS = new ArrayList<>();

    private SpeechCloud() {
    }

    static void register(HttpServer server, String apiKey) {
        server.createContext("/v1/tts/text2audio", exchange -> synthesize(exchange, apiKey));
        server.createContext("/v1/tts/list", SpeechCloud::speakers);
    }

    /**
     * The synthesis requests received so far, in order.
     */
    public static synchronized List<JsonObject> getRequests() {
        return new ArrayList<>(REQUESTS);
    }

    /**
     * The bytes of audio sent for one character at a speed of 1.0 to 9.0 (60 ms at 5.0).
     */
    public static int charBytes(double speed) {
        return 2 * (int) (960 * 5.0 / speed);
    }

    private static void synthesize(HttpExchange exchange, String apiKey) throws IOException {
        if (!("Bearer " + apiKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            error(exchange, 401, "7001", "Authentication failed.");
            return;
        }
        String text;
        String person;
        double speed;
        double volume;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (SpeechCloud.class) {
                REQUESTS.add(request);
            }
            text = request.getAsJsonObject("data").get("text").getAsString();
            JsonObject config = request.getAsJsonObject("config");
            person = config.get("person").getAsString();
            speed = Math.max(1, Math.min(9, config.get("speed").getAsDouble()));
            volume = Math.max(1, Math.min(9, config.get("volume").getAsDouble()));
        } catch (RuntimeException e) {
            error(exchange, 400, "7002", "Bad request.");
            return;
        }
        if (text.trim().isEmpty() || text.length() > MAX_TEXT) {
            error(exchange, 400, "7002", "The text must have 1 to " + MAX_TEXT + " characters.");
        } else if (language(person) == null) {
            error(exchange, 400, "7002", "No speaker " + person + ".");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < text.length(); i++) {
                    byte[] pcm = tone(text.charAt(i), speed, volume);
                    int length = pcm.length;
                    int flag = i == text.length() - 1 ? 0 : 1;
                    out.write(new byte[] {0, (byte) (length >> 14), (byte) (length >> 6),
                        (byte) ((length << 2) | flag), (byte) (i >> 8), (byte) i, 0, 1});
                    out.write(pcm);
                    out.flush();
                }
            }
        }
    }

    private static byte[] tone(char c, double speed, double volume) {
        byte[] pcm = new byte[charBytes(speed)];
        double frequency = 200 + (c % 32) * 25;
        double amplitude = Character.isWhitespace(c) ? 0 : 32767 * volume / 9;
        for (int n = 0; n < pcm.length / 2; n++) {
            int sample = (int) (amplitude * Math.sin(2 * Math.PI * frequency * n / 16000));
            pcm[2 * n] = (byte) sample;
            pcm[2 * n + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    private static String language(String person) {
        for (String[] speaker : SPEAKERS) {
            if (speaker[1].equals(person)) {
                return speaker[0];
            }
        }
        return null;
    }

    private static void speakers(HttpExchange exchange) throws IOException {
        JsonArray languages = new JsonArray();
        JsonObject language = null;
        for (String[] speaker : SPEAKERS) {
            if (language == null || !language.get("language").getAsString().equals(speaker[0])) {
                language = new JsonObject();
                language.addProperty("language", speaker[0]);
                language.add("speakers", new JsonArray());
                languages.add(language);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("name", speaker[1]);
            entry.addProperty("codec", "1,3");
            language.getAsJsonArray("speakers").add(entry);
        }
        JsonObject body = new JsonObject();
        body.addProperty("retCode", "0");
        body.addProperty("retMsg", "ok");
        body.add("languages", languages);
        send(exchange, 200, body);
    }

    private static void error(HttpExchange exchange, int status, String retCode, String retMsg) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("retCode", retCode);
        body.addProperty("retMsg", retMsg);
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
