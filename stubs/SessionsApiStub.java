// Stand-in for the trade API's two session endpoints, for local runs only; it is not the real API.
// Start from the project folder: java stubs/SessionsApiStub.java 8089 (secrets in stubs/sessions.properties).
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.*;

public class SessionsApiStub {
    record Session(String secret, Instant createdAt, Instant expiresAt) {}

    static final Pattern SECRET = Pattern.compile("\"secret\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    static final Properties DETAILS = new Properties();

    public static void main(String[] args) throws IOException {
        try (Reader in = new FileReader("stubs/sessions.properties", StandardCharsets.UTF_8)) {
            DETAILS.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/v1/sessions", exchange -> {
            Matcher m = SECRET.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String secret = m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
            if (!DETAILS.containsKey(secret)) {
                answer(exchange, null);
                return;
            }
            String token = UUID.randomUUID().toString();
            Instant now = Instant.now();
            SESSIONS.put(token, new Session(secret, now, now.plusSeconds(900)));
            answer(exchange, "{\"token\":\"" + token + "\"}");
        });
        server.createContext("/v1/sessions/details", exchange -> {
            String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            Session s = auth.startsWith("Bearer ") ? SESSIONS.get(auth.substring(7)) : null;
            if (s == null || Instant.now().isAfter(s.expiresAt())) {
                answer(exchange, null);
                return;
            }
            answer(exchange, "{\"createdAt\":\"" + s.createdAt() + "\",\"expiresAt\":\"" + s.expiresAt() + "\","
                    + DETAILS.getProperty(s.secret()).substring(1));
        });
        server.start();
    }

    // A null body answers 401.
    static void answer(HttpExchange exchange, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 401 : 200, body == null ? -1 : 0);
        if (body != null) {
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.UTF_8));
        }
        exchange.close();
    }
}
