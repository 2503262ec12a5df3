/*
 * Exchanges a secret for a session by POSTing it as JSON to /v1/sessions on the api.url host, then
 * emits the raw response body as a string.
 */
package grids.grid2.service;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class AuthService {
    private final String AUTH_URL = "https://api.finam.ru/v1/sessions";

    @Value("${api.url}")
    private String apiUrl;

    public Mono<String> getJwtToken(String secretKey) {
        // Builds a new client on each call from api.url rather than using the shared bean.
        WebClient client = WebClient.create(apiUrl);

        // serialized as JSON so the secret is escaped properly
        Object body = Collections.singletonMap("secret", secretKey);

        return client.post()
                .uri("/v1/sessions")
                .contentType(MediaType.APPLICATION_JSON)
                .syncBody(body)
                .retrieve()
                .bodyToMono(String.class);
    }
}
