// Replacement for the security tunnel SDK (com.Qsu): CreateSisle opens a port on 127.0.0.1 that
// carries each connection to url:port, both ways.
package com;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class Qsu {
    private static volatile boolean logging;
    private static volatile String key;

    public static void Log() {
        logging = true;
    }

    public static void Initialize(String cardNumber) {
        key = cardNumber;
        log("Initialize");
    }

    /** The local port of the new tunnel, or -1 before Initialize or when no port can be opened. */
    public static int CreateSisle(final String url, final int port) {
        if (key == null) {
            return -1;
        }
        final ServerSocket server;
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            log("CreateSisle " + e);
            return -1;
        }
        start(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Socket local = server.accept();
                        Socket remote = new Socket(url, port);
                        log("tunnel " + local.getPort() + " -> " + url + ":" + port);
                        pipe(local, remote);
                        pipe(remote, local);
                    } catch (IOException e) {
                        log("tunnel " + e);
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    private static void pipe(final Socket from, final Socket to) {
        start(new Runnable() {
            @Override
            public void run() {
                byte[] buff = new byte[8192];
                try (InputStream in = from.getInputStream()) {
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buff)) != -1; ) {
                        out.write(buff, 0, n);
                        out.flush();
                    }
                    to.shutdownOutput();
                } catch (IOException e) {
                    log("pipe " + e);
                }
            }
        });
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private static void log(String msg) {
        if (logging) {
            Log.i("Qsu", msg);
        }
    }
}
