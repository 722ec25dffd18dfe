/*
 * Reports whether an HTTP method may carry a body: false only for the exact-case GET and HEAD.
 */
package app.textrecognition;

import kotlin.jvm.internal.Intrinsics;

public abstract class HttpUtils {
    public static final boolean permitsRequestBody(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
