/*
 * Tests that the gateway passes a request to a backend unchanged and logs its path and query. A
 * local JDK HttpServer echoes each request URI back as its body. Its port is registered as
 * backend.uri before the Spring context starts, so the gateway routes to it. The test then
 * compares the echoed URI with the one sent and checks the captured console output.
 */
package com.selrivik.gateway;

import static org.assertj.core.api.Assertions.assertThat;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.reactive.server.WebTestClient;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class SelrivikGatewayTest {
    static HttpServer downstream;

    @Autowired
    WebTestClient client;

    @DynamicPropertySource
    static void backend(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the system choose a free port, which is read back once the server is bound.
        downstream = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        downstream.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().toString().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        downstream.start();
        // The server is already started here, so the port the supplier reads is the bound one.
        registry.add("backend.uri", () -> "http://127.0.0.1:" + downstream.getAddress().getPort());
    }

    @AfterAll
    static void stop() {
        downstream.stop(0);
    }

    @Test
    void forwardsUnchangedAndLogs(CapturedOutput output) {
        client.get().uri("/a/b?x=1&y=2").exchange()
                .expectStatus().isOk()
                .expectBody(String.class).isEqualTo("/a/b?x=1&y=2");
        // Query values appear grouped per name, so x=1 is logged as x=[1].
        assertThat(output).contains("Path:/a/b", "QueryParams:{x=[1], y=[2]}");
    }
}
