package bradaza.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the web server that serves the API documentation pages of bradaza.api.doc.
 */
@SpringBootApplication
public class ApiDocApplication {

  public static void main(String[] args) {
    SpringApplication.run(ApiDocApplication.class, args);
  }
}
