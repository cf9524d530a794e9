/*
 * Intercepts the SDK's network traffic by pointing the JVM-wide proxy system properties at
 * loopback servers. The constructor starts the plain HTTP server and sets the HTTP proxy. withTls,
 * which needs a running instance, builds a keystore with keytool, trusts it process-wide, starts
 * an HTTPS server and a CONNECT tunnel acceptor, and sets the HTTPS proxy. Both servers share
 * handle, the request log and the answer. stop must run after each test because the properties
 * would otherwise send later tests' requests to closed ports.
 */
package com.mirolia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * An HTTP server on this machine that the JVM's proxy properties point every plain-HTTP
 * request at, so the SDK's fixed addresses are never reached. It records each request and
 * answers with the body set last. With withTls() it takes HTTPS too: the proxy tunnel that the
 * JVM asks for goes to an HTTPS server here whose certificate, made for the test, it trusts.
 */
public class LocalHttp implements HttpHandler {
    /**
     * Each entry is "METHOD URL body". The list is synchronized because server threads add to it
     * while the test thread reads it.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile so that a body set by the test thread is seen by the server threads that answer.
     */
    public volatile byte[] answer = "{}".getBytes();
    private final HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnels;

    public LocalHttp() throws IOException {
        // Port 0 takes any free port; the real one is read back for the proxy property below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public LocalHttp answering(String body) {
        answer = body.getBytes();
        return this;
    }

    public LocalHttp withTls() throws Exception {
        char[] password = "localtls".toCharArray();
        File store = File.createTempFile("localtls", ".p12");
        // createTempFile only reserves a unique name. Deleting the empty file lets keytool create
        // the store at that path.
        store.delete();
        // The subject alternative name covers stats.example, so hostname checks pass for requests
        // to that host. waitFor blocks until the store is written, before it is loaded below.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "local", "-dname", "CN=localtls", "-ext", "san=dns:stats.example",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "localtls")
                .inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store is used as the trust store, so the generated certificate is accepted by
        // HTTPS clients in this JVM.
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        // Becomes the default factory for HttpsURLConnection, so it reaches the SDK's own HTTPS
        // connections without changes to the SDK.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(context));
        tls.createContext("/", this);
        tls.start();
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Each accepted client gets its own tunnel thread. The loop ends when stop closes the
        // socket and accept throws.
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client)).start();
                }
            } catch (IOException closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        return this;
    }

    /** Answers the CONNECT request, then carries the bytes both ways to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // Skips the CONNECT request up to the blank line. ended counts how much of CRLF CRLF
            // has matched, and a '\r' that breaks a partial match restarts it at 1. For example,
            // "\r\n\r\r\n\r\n" goes 1,2,3,1,2,3,4.
            for (int ended = 0; ended < 4; ) {
                int c = in.read();
                // The client closed before its headers ended, so no tunnel is made.
                if (c < 0) {
                    return;
                }
                ended = c == "\r\n\r\n".charAt(ended) ? ended + 1 : c == '\r' ? 1 : 0;
            }
            // After this reply the client starts its TLS handshake through the same socket.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            // One thread copies server to client and closes the client when the server's stream
            // ends. This thread copies client to server, and the try block closes the server
            // socket once the client side ends.
            Thread back = new Thread(() -> {
                try {
                    server.getInputStream().transferTo(client.getOutputStream());
                    client.close();
                } catch (IOException closed) {
                }
            });
            back.setDaemon(true);
            back.start();
            in.transferTo(server.getOutputStream());
        } catch (IOException closed) {
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        // Through the tunnel the request URI is only a path, so the site is rebuilt from the Host
        // header. A plain proxied request already carries the absolute URL.
        String site = exchange instanceof HttpsExchange ? "https://" + exchange.getRequestHeaders().getFirst("Host") : "";
        requests.add(exchange.getRequestMethod() + " " + site + exchange.getRequestURI() + " " + body);
        // Every request is answered with status 200 and the current answer body, whatever the path
        // or method.
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Clears the proxy properties so that later code connects directly. The HTTPS parts are
     * stopped only if withTls ran.
     */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (tls != null) {
            tls.stop(0);
            try {
                tunnels.close();
            } catch (IOException e) {
            }
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
