/*
 * Registers three message channels on an M9.f_2 for client certificate requests: cancel, ignore
 * and proceed. All three share one codec, taken from the handler's registrar when there is one and
 * otherwise a new R9.m_2(2). With a handler, each channel gets a ga.v_2 wrapping it with index 0,
 * 1 or 2 in that order. With a null handler, each channel's X gets null instead.
 */
package app.textrecognition;

public abstract class WebViewCertRequestCodec {
    public static void setUp(M9.f_2 binaryMessenger, ga.h_2 certRequestHandler) {
        M9.m_2 messageCodec;
        Aa.k_2.f(binaryMessenger, "binaryMessenger");
        // A null handler and a handler whose a field is null both lead to the default codec.
        D0.c_2 registrar = certRequestHandler != null ? certRequestHandler.a : null;
        if (registrar != null) {
            messageCodec = registrar.m();
        } else {
            messageCodec = new R9.m_2(2);
        }
        s7.u_2 cancelChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel", messageCodec, null);
        if (certRequestHandler != null) {
            // Each index stays tied to its channel name, so changing one without the other pairs a
            // channel with another action.
            cancelChannel.X(new ga.v_2(certRequestHandler, 0));
        } else {
            cancelChannel.X(null);
        }
        s7.u_2 ignoreChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore", messageCodec, null);
        if (certRequestHandler != null) {
            ignoreChannel.X(new ga.v_2(certRequestHandler, 1));
        } else {
            ignoreChannel.X(null);
        }
        s7.u_2 proceedChannel = new s7.u_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed", messageCodec, null);
        if (certRequestHandler != null) {
            proceedChannel.X(new ga.v_2(certRequestHandler, 2));
        } else {
            proceedChannel.X(null);
        }
    }
}
