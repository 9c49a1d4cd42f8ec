/*
 * Stands in for the app's backend (the hosts in util/UrlHelper), which can't be had here. The app
 * keeps its own URLs: start() points the JVM's proxy settings at a small front on 127.0.0.1 that
 * pipes plain HTTP to an HttpServer and answers CONNECT (the https URLs) with a tunnel to an
 * HttpsServer whose key, backend.p12 (CN app.vendor.example, SAN that and rxb.vendor.example), is
 * also made the JVM's trustStore.
 * Both servers answer through Backend, on the data of backend.json.
 */
package com.eldalia.rongxiaobao.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final String DIR = "stubs/server/com/eldalia/rongxiaobao/server/";
    private static final String PASSWORD = "rongxiaobao";
    private static final Object LOCK = new Object();
    private static int proxyPort;
    private static int httpPort;
    private static int httpsPort;

    private BackendServer() {
    }

    /** Starts the servers once and sets the JVM's proxy and trustStore settings; later calls do nothing. */
    public static synchronized void start() {
        if (proxyPort != 0) {
            return;
        }
        try {
            reset();
            File keyFile = File.createTempFile("backend", ".p12");
            keyFile.deleteOnExit();
            try (InputStream in = open("backend.p12")) {
                Files.copy(in, keyFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyFile.toPath())) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            InetAddress local = InetAddress.getLoopbackAddress();
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 0), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ServerSocket front = new ServerSocket(0, 50, local);
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", BackendServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "backend")));
            }
            // Started from a daemon thread, so their dispatcher threads are daemons too.
            Thread starter = daemon(() -> {
                http.start();
                https.start();
            }, "backend-start");
            starter.start();
            starter.join();
            httpPort = http.getAddress().getPort();
            httpsPort = https.getAddress().getPort();
            proxyPort = front.getLocalPort();
            daemon(() -> accept(front), "backend-proxy").start();

            String port = String.valueOf(proxyPort);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("javax.net.ssl.trustStore", keyFile.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The proxy port that the JVM's http(s).proxyPort point at. */
    public static int port() {
        return proxyPort;
    }

    /** Reloads the data from backend.json; every token is gone with it. */
    public static void reset() {
        try (InputStream in = open("backend.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            synchronized (LOCK) {
                Backend.load(text);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live data (employees with their current "token", customers, reminders, feedback, ...). */
    public static JsonObject data() {
        return Backend.data;
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in != null) {
            return in;
        }
        Path file = Paths.get(DIR + name);
        return Files.newInputStream(file);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Map<String, String> params = new LinkedHashMap<>();
            parse(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Backend.Reply reply;
            synchronized (LOCK) {
                reply = Backend.handle(host.replaceAll(":.*", ""), uri.getPath(), params);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.kickout) {
                ex.getResponseHeaders().set("status", "kickout");
            }
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void parse(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- the proxy front ----

    private static void accept(ServerSocket front) {
        while (true) {
            try {
                Socket client = front.accept();
                daemon(() -> tunnel(client), "backend-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT gets "200 Connection established" and a pipe to the TLS listener; anything else is piped to the HTTP server. */
    private static void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] first = line(in);
            String request = new String(first, StandardCharsets.ISO_8859_1);
            Socket server;
            if (request.startsWith("CONNECT ")) {
                while (line(in).length > 2) {
                    // the CONNECT request's headers are dropped
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                server = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            } else {
                server = new Socket(InetAddress.getLoopbackAddress(), httpPort);
                server.getOutputStream().write(first);
            }
            Thread back = daemon(() -> pipe(server, client), "backend-pipe");
            back.start();
            pipe(client, server);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the connection ended
        } finally {
            close(client);
        }
    }

    private static byte[] line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            b.write(c);
            if (c == '\n') {
                break;
            }
        }
        return b.toByteArray();
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(to);
            close(from);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
