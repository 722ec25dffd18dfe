package app.config;

/**
 * Written from its callers in the visitor-chat SDK (app.socket.SocketClient): the one environment
 * object that a socket client keeps; nothing of it is read there.
 */
public final class Environment {
    public static final Environment INSTANCE = new Environment();

    private Environment() {
    }
}
