/*
 * Exposes GET /session/{token}/details, passes the path token to SessionService and returns its
 * reactive result, which the framework subscribes to and writes as the response body.
 */
package grids.grid2.controller;

import grids.grid2.dto.TokenDetailsResponse;
import grids.grid2.service.SessionService;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/session")
public class SessionController {
    private SessionService sessionService;

    @GetMapping("/{token}/details")
    public Mono<TokenDetailsResponse> getSessionDetails(@PathVariable String token) {
        return sessionService.getSessionDetails(token);
    }

    /**
     * Spring injects the service through this constructor because it is the only one.
     */
    public SessionController(final SessionService sessionService) {
        this.sessionService = sessionService;
    }
}
