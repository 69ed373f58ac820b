package stubserver;

import java.lang.reflect.Method;

import stubserver.game.GameServer;
import stubserver.http.HttpApiServer;

/**
 * Starts every stand-in server of the project on 127.0.0.1: the game servers (login 9001, resource
 * 9002, rooms 9003), the HTTP API (9080), and, where they are in the build, the IM message server
 * and the PKI servers. startAll() may be called any number of times (tests call it first).
 */
public class Main {

    private static boolean started;

    public static synchronized void startAll() {
        if (started) return;
        try {
            GameServer.start();
            HttpApiServer.start();
        } catch (java.net.BindException e) {
            // another process on this machine already runs the stand-ins on these ports: use those
            System.err.println("stand-in ports in use, using the running stand-ins: " + e.getMessage());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in servers could not start", e);
        }
        startIfPresent("stubserver.pki.PkiServer", "start");
        startIfPresent("stubserver.im.ImServer", "get");
        started = true;
    }

    private static void startIfPresent(String className, String method) {
        try {
            Method m = Class.forName(className).getMethod(method);
            m.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // that stand-in is not in this build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + " could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        startAll();
        System.out.println("stand-in servers running: game 9001/9002/9003, HTTP 9080");
        Thread.currentThread().join();
    }
}
