package grids.grid2;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Component scanning covers this package and its subpackages, finding the controller and services.
 */
@SpringBootApplication
public class Grid2Application {

    public static void main(String[] args) {
        SpringApplication.run(Grid2Application.class, args);
    }

}
