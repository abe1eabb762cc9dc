package com.branerio.sdk.facesign;

import java.net.URI;

/**
 * 服务地址配置。The service and gateway bases end with "/", since NetworkApi appends paths directly.
 * When the system property wssq.server is set (e.g. http://127.0.0.1:8765), scheme, host and port of
 * every address here are replaced by it and the path is kept.
 */
public class ApiConfig {
    public static final String DEBUG_SERVICE_URL = site("https://sdk-test.facesign.example/cloudsign/");
    public static final String RELEASE_SERVICE_URL = site("https://sdk.facesign.example/cloudsign/");
    public static final String DEBUG_GATEWAY_URL = site("https://gateway-test.facesign.example/gateway/");
    public static final String RELEASE_GATEWAY_URL = site("https://gateway.facesign.example/gateway/");

    public static String serviceUrl = RELEASE_SERVICE_URL;
    public static String gatewayUrl = RELEASE_GATEWAY_URL;

    static String site(String url) {
        String server = System.getProperty("wssq.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + URI.create(url).getRawPath();
    }
}
