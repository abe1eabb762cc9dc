/*
 * Stand-in for the logging interceptor of the SDK's renamed HTTP library copy (see com.c.a.b_2): logs
 * each request and response through java.util.logging at the level given, in the detail given.
 */
package com.c.a.i;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class a implements Interceptor {
    public enum a_2 {NONE, BASIC, HEADERS, BODY}

    private final Logger logger;
    private a_2 printLevel = a_2.NONE;
    private Level level = Level.INFO;

    public a(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void a(a_2 printLevel) {
        this.printLevel = printLevel;
    }

    public void a(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == a_2.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (printLevel != a_2.BASIC) {
            out.append('\n').append(request.headers());
        }
        if (printLevel == a_2.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            out.append(buffer.readUtf8());
        }
        logger.log(level, out.toString());
        Response response = chain.proceed(request);
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(request.url());
        if (printLevel != a_2.BASIC) {
            out.append('\n').append(response.headers());
        }
        if (printLevel == a_2.BODY) {
            out.append(response.peekBody(1 << 20).string());
        }
        logger.log(level, out.toString());
        return response;
    }
}
