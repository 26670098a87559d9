/*
 * Logs details of each request reaching the gateway, then passes the exchange on to the rest of
 * the filter chain unchanged, so nothing is blocked or altered.
 */
package com.selrivik.gateway.filter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.gateway.filter.GatewayFilterChain;
import org.springframework.cloud.gateway.filter.GlobalFilter;
import org.springframework.core.Ordered;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Mono;

@Component
public class TokenFilter implements GlobalFilter, Ordered {
    Logger logger = LoggerFactory.getLogger(TokenFilter.class);
    @Override
    public Mono<Void> filter(ServerWebExchange exchange, GatewayFilterChain chain) {
        logger.info("========> 开始进行转发前过滤工作 ========>");
        ServerHttpRequest request = exchange.getRequest();
        logger.info("Path" + ":" + request.getPath().value());
        // These three lines read the local address, which is the gateway's own receiving socket,
        // not the client's.
        logger.info("HostName" + ":" + request.getLocalAddress().getHostName());
        logger.info("Port" + ":" + request.getLocalAddress().getPort());
        logger.info("Address" + ":" + request.getLocalAddress().getAddress());
        logger.info("QueryParams" + ":" + request.getQueryParams().toString());
        logger.info("URI" + ":" + request.getURI().toString());
        logger.info("<======== 转发前结束过滤工作 <========");

        // Returning the chain's Mono lets routing continue; the logging above happens before
        // forwarding, not after the response.
        return chain.filter(exchange);
    }

    @Override
    public int getOrder() {
        // Lower values run earlier, so this filter runs after any global filter ordered 0 or
        // below.
        return 1;
    }
}
