package app.textrecognition;

import app.checks.NullChecks;

public abstract class HttpUtils {
    /**
     * True for every method except exactly "GET" and "HEAD". The check is case-sensitive, so "get"
     * returns true. A null method fails the parameter check.
     */
    public static final boolean permitsRequestBody(String method) {
        NullChecks.checkParameter(method, "method");
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
