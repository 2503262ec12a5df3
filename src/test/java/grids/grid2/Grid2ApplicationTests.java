/*
 * Starts the application on a random port with api.url aimed at a MockWebServer, queues canned
 * JSON replies there, and checks both what the application answers and what it sent upstream. Each
 * test queues its replies before calling the application and then takes each recorded request, so
 * a later test never reads a stale one. Details tests go through HTTP with WebTestClient; token
 * tests call AuthService directly and block.
 */
package grids.grid2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import grids.grid2.service.AuthService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;
import org.springframework.web.reactive.function.client.WebClientResponseException;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class Grid2ApplicationTests {
    /**
     * Static so the static property method can read its port before the Spring context is built;
     * its reply queue is shared by every test.
     */
    static final MockWebServer api = new MockWebServer();

    @Autowired
    WebTestClient client;

    @Autowired
    AuthService authService;

    @DynamicPropertySource
    static void apiUrl(DynamicPropertyRegistry registry) {
        // getPort also starts the server on first call, which is why no test calls start.
        registry.add("api.url", () -> "http://localhost:" + api.getPort());
    }

    /**
     * Replies are served in the order queued, one per upstream call.
     */
    static void answer(int status, String body) {
        api.enqueue(new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(body));
    }

    @Test
    void sessionDetailsPassTheTokenAndAnswerTheApisDetails() throws InterruptedException {
        String details = "{\"createdAt\":\"x\",\"expiresAt\":\"y\",\"mdPermissions\":[{\"quoteLevel\":\"LEVEL_1\",\"mic\":\"MISX\"}],"
                + "\"accountIds\":[\"A1\",\"A2\"],\"readonly\":true}";
        answer(200, details);
        client.get().uri("/session/abc/details").exchange().expectStatus().isOk().expectBody().json(details);
        RecordedRequest request = api.takeRequest();
        // The application's GET becomes an upstream POST, with the path segment abc carried as the
        // bearer token.
        assertEquals("POST /v1/sessions/details", request.getMethod() + " " + request.getPath());
        assertEquals("Bearer abc", request.getHeader("Authorization"));
    }

    @Test
    void sessionDetailsFailOnApiErrorAndUnknownQuoteLevel() throws InterruptedException {
        // A 401 first, then a 200 whose quote level LEVEL_3 the application rejects; both must
        // surface as a 5xx.
        answer(401, "");
        answer(200, "{\"mdPermissions\":[{\"quoteLevel\":\"LEVEL_3\"}]}");
        for (int i = 0; i < 2; i++) {
            client.get().uri("/session/abc/details").exchange().expectStatus().is5xxServerError();
            api.takeRequest();
        }
    }

    @Test
    void jwtTokenPostsTheEscapedSecretAndEmitsTheBody() throws InterruptedException {
        answer(200, "{\"token\":\"t1\"}");
        // The Mono emits the upstream body as an unparsed string.
        assertEquals("{\"token\":\"t1\"}", authService.getJwtToken("se\"cret").block());
        RecordedRequest request = api.takeRequest();
        assertEquals("POST /v1/sessions", request.getMethod() + " " + request.getPath());
        assertEquals("application/json", request.getHeader("Content-Type"));
        // The quote in the secret must reach the wire as a backslash escape inside the JSON
        // string.
        assertEquals("{\"secret\":\"se\\\"cret\"}", request.getBody().readUtf8());
    }

    @Test
    void jwtTokenFailsOnApiError() throws InterruptedException {
        answer(401, "");
        // An upstream 401 surfaces from block as WebClient's Unauthorized exception, not an empty
        // result.
        assertThrows(WebClientResponseException.Unauthorized.class, () -> authService.getJwtToken("wrong").block());
        api.takeRequest();
    }
}
