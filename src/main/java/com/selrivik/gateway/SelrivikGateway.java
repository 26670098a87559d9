package com.selrivik.gateway;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Component scanning starts from this package, so classes under com.selrivik.gateway.filter are
 * included.
 */
@SpringBootApplication
public class SelrivikGateway {
    public static void main(String[] args) {
        SpringApplication.run(SelrivikGateway.class,args);
    }
}
