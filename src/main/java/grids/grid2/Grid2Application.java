/*
 * Starts the Spring Boot application and exposes one WebClient bean for injection.
 */
package grids.grid2;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.reactive.function.client.WebClient;

@SpringBootApplication
public class Grid2Application {

    public static void main(String[] args) {
        SpringApplication.run(Grid2Application.class, args);
    }

    @Bean
    public WebClient webClient(WebClient.Builder builder, @Value("${api.url}") String apiUrl) {
        // Relative URIs passed to this client, such as those in SessionService, resolve against
        // the api.url property.
        return builder.baseUrl(apiUrl).build();
    }

}
