/*
 * Registers four message channels on an M9.f_2 for cookie actions: instance, setCookie,
 * removeAllCookies and setAcceptThirdPartyCookies. They share one codec, taken from the handler's
 * registrar when there is one and otherwise a new R9.m_2(2). With a handler, each channel gets a
 * ga.w_2 wrapping it with index 0 to 3 in that order. A null handler makes every channel's X
 * receive null.
 */
package app.textrecognition;

public abstract class WebViewCookieCodec {
    public static void setUp(M9.f_2 binaryMessenger, ga.l cookieManagerHandler) {
        M9.m_2 messageCodec;
        Aa.k_2.f(binaryMessenger, "binaryMessenger");
        // The default codec is used both when the handler is null and when its a field is null.
        D0.c_2 registrar = cookieManagerHandler != null ? cookieManagerHandler.a : null;
        if (registrar != null) {
            messageCodec = registrar.m();
        } else {
            messageCodec = new R9.m_2(2);
        }
        s7.u_2 instanceChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", messageCodec, null);
        if (cookieManagerHandler != null) {
            // Index 0 goes with instance, 1 with setCookie, 2 with removeAllCookies and 3 with
            // setAcceptThirdPartyCookies. Keep each index with its name.
            instanceChannel.X(new ga.w_2(cookieManagerHandler, 0));
        } else {
            instanceChannel.X(null);
        }
        s7.u_2 setCookieChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", messageCodec, null);
        if (cookieManagerHandler != null) {
            setCookieChannel.X(new ga.w_2(cookieManagerHandler, 1));
        } else {
            setCookieChannel.X(null);
        }
        s7.u_2 removeAllChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", messageCodec, null);
        if (cookieManagerHandler != null) {
            removeAllChannel.X(new ga.w_2(cookieManagerHandler, 2));
        } else {
            removeAllChannel.X(null);
        }
        s7.u_2 thirdPartyChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", messageCodec, null);
        if (cookieManagerHandler != null) {
            thirdPartyChannel.X(new ga.w_2(cookieManagerHandler, 3));
        } else {
            thirdPartyChannel.X(null);
        }
    }
}
