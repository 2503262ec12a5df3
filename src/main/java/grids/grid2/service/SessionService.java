/*
 * Fetches session details with a bodiless POST to /v1/sessions/details, sends the token as a
 * Bearer header and maps the JSON reply onto TokenDetailsResponse.
 */
package grids.grid2.service;

import grids.grid2.dto.TokenDetailsResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
public class SessionService {

    @Autowired
    private WebClient webClient;

    public Mono<TokenDetailsResponse> getSessionDetails(String token) {
        return webClient.post()
                .uri("/v1/sessions/details")
                .header("Authorization", "Bearer " + token)
                .retrieve()
                .bodyToMono(TokenDetailsResponse.class);
    }
}
