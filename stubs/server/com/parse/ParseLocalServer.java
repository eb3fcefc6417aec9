// Test helper standing in for the Parse SDK's hosted-backend setup: points the SDK (1.10.3) at the
// local Parse stand-in of StubServer, and tears the SDK down so the next test can initialize it.
// It lives in package com.parse to reach the SDK's package-private statics.
package com.parse;

public final class ParseLocalServer {
    private ParseLocalServer() {
    }

    /**
     * Sends the SDK's REST calls to url, e.g. "http://127.0.0.1:PORT/1/". SDK 1.10.3 builds each
     * request as String.format("%s/1/%s", ParseObject.server, path), so the stored value is the
     * address without the trailing "/1/" (a url given without it is taken as it is).
     */
    public static void pointAt(String url) {
        String server = url;
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (server.endsWith("/1")) {
            server = server.substring(0, server.length() - 2);
        }
        ParseObject.server = server;
    }

    /** Undoes Parse.initialize and Parse.enableLocalDatastore so they can run again. */
    public static void reset() {
        Parse.destroy();
        Parse.disableLocalDatastore();
    }
}
