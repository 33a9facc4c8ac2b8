/*
 * Stand-in for the Hijri date service that RetrofitCalls.getDayDate and TestPrayTimes call
 * (https://hijri-service.example/api/public/hijri-date?timezone=T). It serves today's Hijri date
 * at UTC+T, computed with java.time's HijrahDate, over HTTPS on 127.0.0.1:443. Its certificate is
 * made with keytool at the first start; the same PKCS12 file is the clients' trust store, and a
 * hosts file maps the name to 127.0.0.1 (see the README).
 */
package hijri;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HijriDateService {

    public static final String HOST = "hijri-service.example";
    public static final String PASSWORD = "changeit";
    private static final Locale ARABIC = new Locale("ar");

    /**
     * Usage: HijriDateService KEYSTORE. Serves until the process ends.
     */
    public static void main(String[] args) throws Exception {
        start(new File(args[0]), 443);
        System.out.println(READY);
    }

    private static final String READY = "Hijri date stand-in on https://" + HOST + " (127.0.0.1:443)";

    /**
     * Runs the stand-in in a process of its own (a JVM that runs the app under Robolectric has
     * Conscrypt as its first security provider, which this JDK server's handshakes fail with) and
     * returns once it serves; the process ends with this JVM or with destroy().
     */
    public static Process fork(File keyStoreFile) throws IOException {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), HijriDateService.class.getName(), keyStoreFile.getPath())
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder said = new StringBuilder();
        for (String line; (line = output.readLine()) != null; said.append(line).append('\n')) {
            if (line.equals(READY)) {
                return process;
            }
        }
        throw new IOException("the Hijri date stand-in did not start:\n" + said);
    }

    public static HttpsServer start(File keyStoreFile, int port) throws IOException, GeneralSecurityException, InterruptedException {
        if (!keyStoreFile.exists()) {
            makeCertificate(keyStoreFile);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api/public/hijri-date", HijriDateService::answer);
        server.start();
        return server;
    }

    private static void makeCertificate(File keyStoreFile) throws IOException, InterruptedException {
        File parent = keyStoreFile.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", HOST, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD)
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed to make " + keyStoreFile);
        }
    }

    /**
     * GET ...?timezone=T: {day, month, year, dayName, monthNumber} of today at UTC+T, names in
     * Arabic; 400 when T is missing or not a number of hours.
     */
    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            double timeZone = Double.parseDouble(queryValue(exchange.getRequestURI().getRawQuery(), "timezone"));
            LocalDate today = LocalDate.now(ZoneOffset.ofTotalSeconds((int) Math.round(timeZone * 3600)));
            HijrahDate date = HijrahDate.from(today);
            JsonObject json = new JsonObject();
            json.addProperty("day", date.get(ChronoField.DAY_OF_MONTH));
            json.addProperty("month", DateTimeFormatter.ofPattern("MMMM", ARABIC).format(date));
            json.addProperty("year", date.get(ChronoField.YEAR));
            json.addProperty("dayName", DateTimeFormatter.ofPattern("EEEE", ARABIC).format(date));
            json.addProperty("monthNumber", date.get(ChronoField.MONTH_OF_YEAR));
            body = json.toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"timezone must be a number of hours\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryValue(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }
}
