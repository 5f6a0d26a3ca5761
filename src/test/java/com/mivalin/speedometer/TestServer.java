package com.mivalin.speedometer;

import com.mivalin.speedometer.stubserver.StubServer;

import java.io.IOException;

/**
 * The one stand-in server of the test JVM. The Retrofit clients keep their base URL in statics,
 * which test classes may share, so every test class calls host() before its first request: the
 * first call starts the server and sets "services.host"; it is never stopped or moved. The system
 * property, not a field, marks it as started, because each Robolectric sandbox loads this class
 * anew. Retrofit picks its platform from "java.vm.name" once per class loader: host() lets it see
 * the Android one, so callbacks arrive on the main looper as on a device. Call host() before any
 * request is made.
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized String host() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        String host = System.getProperty(StubServer.HOST_PROPERTY);
        if (host == null) {
            try {
                host = StubServer.hostOf(StubServer.start(0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(StubServer.HOST_PROPERTY, host);
        }
        return host;
    }

    /** The address of a server that has stopped: requests to it fail to connect. */
    public static String deadHost() {
        try {
            com.sun.net.httpserver.HttpServer server = StubServer.start(0);
            server.stop(0);
            return StubServer.hostOf(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
