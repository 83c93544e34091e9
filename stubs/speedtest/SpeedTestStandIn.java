/*
 * Stand-in for the speed-test service and its servers (they can't be reached here). It replaces the
 * service's client-position answer (/speedtest-config.php), its server list
 * (/speedtest-servers-static.php) and each listed server's download files (random<N>x<N>.jpg, 2*N*N
 * random bytes) and upload sink (upload.php), over HTTPS on 127.0.0.1 with the self-signed
 * certificate in src/test/resources/speedtest/standin.p12 (made once with keytool, SAN IP
 * 127.0.0.1). Each server's host entry is "127.0.0.1:8080", so the ping goes to 127.0.0.1.
 * pointAppAtIt() trusts the certificate for HttpsURLConnection and sets the app's server-list
 * address (PreferenceUtil key SpeedTester.SERVER_LIST_ADDRESS) to this stand-in.
 */
package speedtest;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import speed.test.net.core.SpeedTester;

/**
 * Answers every path through one handler on a loopback HTTPS server bound to a free port, and its
 * TLS context, built from the PKCS12 keystore, is also what pointAppAtIt installs as the client's
 * trust. The handler chooses the reply by path: the two XML documents, a streamed download counted
 * per server id into downloaded, or a drained POST body counted into uploaded and answered with
 * its size; any other request gets 404. Unlike the service's real download files, which are
 * images, these files are random bytes repeated from one 64 KiB buffer.
 */
public class SpeedTestStandIn {
    private static final Pattern FILE = Pattern.compile("/s(\\d+)/speedtest/random(\\d+)x\\d+\\.jpg");
    private static final Pattern UPLOAD = Pattern.compile("/s(\\d+)/speedtest/upload\\.php");

    public final double latitude;
    public final double longitude;
    /** {latitude, longitude} of each server; server id = index + 1 */
    public final double[][] servers;
    /** server id -> bytes sent to / received from the client */
    public final Map<Integer, Long> downloaded = new ConcurrentHashMap<>();
    public final Map<Integer, Long> uploaded = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SSLContext ssl;
    private final byte[] random = new byte[65536];

    public SpeedTestStandIn(double latitude, double longitude, double[]... servers) throws Exception {
        this.latitude = latitude;
        this.longitude = longitude;
        this.servers = servers;
        new Random().nextBytes(random);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = SpeedTestStandIn.class.getResourceAsStream("/speedtest/standin.p12")) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void pointAppAtIt() {
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        PreferenceUtil.put(SpeedTester.SERVER_LIST_ADDRESS, address());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher file = FILE.matcher(path);
        Matcher upload = UPLOAD.matcher(path);
        if (path.equals("/speedtest-config.php")) {
            send(exchange, "<settings><client ip=\"127.0.0.1\" lat=\"" + latitude + "\" lon=\"" + longitude + "\" isp=\"stand-in\"/></settings>");
        } else if (path.equals("/speedtest-servers-static.php")) {
            StringBuilder xml = new StringBuilder("<settings><servers>");
            for (int i = 0; i < servers.length; i++) {
                xml.append("<server url=\"http://127.0.0.1:").append(server.getAddress().getPort()).append("/s").append(i + 1)
                        .append("/speedtest/upload.php\" lat=\"").append(servers[i][0]).append("\" lon=\"").append(servers[i][1])
                        .append("\" name=\"Stand-in ").append(i + 1).append("\" country=\"China\" cc=\"CN\" sponsor=\"Stand-in ")
                        .append(i + 1).append("\" id=\"").append(i + 1).append("\" host=\"127.0.0.1:8080\" />");
            }
            send(exchange, xml.append("</servers></settings>").toString());
        } else if (file.matches()) {
            long size = 2L * Long.parseLong(file.group(2)) * Long.parseLong(file.group(2));
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= random.length) {
                    out.write(random, 0, (int) Math.min(left, random.length));
                    downloaded.merge(Integer.valueOf(file.group(1)), Math.min(left, random.length), Long::sum);
                }
            }
        } else if (upload.matches() && exchange.getRequestMethod().equals("POST")) {
            long size = 0;
            byte[] buffer = new byte[65536];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    size += n;
                }
            }
            uploaded.merge(Integer.valueOf(upload.group(1)), size, Long::sum);
            send(exchange, "size=" + size);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
