package com.melnofen.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The data server of res/raw/configuration (127.0.0.1:8000) for a test: serves the files under a
 * temporary folder, 404 for any other path.
 */
public class DataServer extends ExternalResource {
    /**
     * The path is relative to the served folder, so a request for /42/7/athletics_config.xml reads
     * this file.
     */
    public static final String SPORTS_LIST_PATH = "42/7/athletics_config.xml";

    private final TemporaryFolder _root = new TemporaryFolder();
    private HttpServer _server;

    @Override
    protected void before() throws Throwable {
        _root.create();
        // A backlog of 0 means the system default. A second server on this port while one is
        // running fails to bind.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        _server.createContext("/", exchange -> {
            // The request path names a file inside the temporary folder. For example,
            // /42/7/athletics_config.xml maps to root/42/7/athletics_config.xml.
            File file = new File(_root.getRoot(), exchange.getRequestURI().getPath());
            // A missing file or a directory gives an empty body.
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells the server that no body follows. A missing file is sent as 404
            // with -1, and an empty existing file as 200 with -1.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            // Closing the response body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        _server.start();
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server without waiting for open exchanges.
        _server.stop(0);
        _root.delete();
    }

    /** Serves the sports list: hash (null for none) and sports as "Name:CODE=Team Name,CODE2=...". */
    public void serveSportsList(String hash, String... sports) throws Exception {
        write(SPORTS_LIST_PATH, sportsListXml(hash, sports));
    }

    public void write(String path, String content) throws Exception {
        File file = new File(_root.getRoot(), path);
        // Parent folders such as 42/7 are created as needed.
        file.getParentFile().mkdirs();
        // An existing file is overwritten, so a later serveSportsList replaces the earlier
        // content.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Values are copied in without escaping. For example, hash "h1" with "Soccer:MSOC=Men's
     * Soccer" gives <athletics hash="h1"><sport name="Soccer"><team code="MSOC" name="Men's
     * Soccer"/></sport></athletics>.
     */
    public static String sportsListXml(String hash, String... sports) {
        StringBuilder xml = new StringBuilder(hash == null ? "<athletics>"
                : "<athletics hash=\"" + hash + "\">");
        for (String sport : sports) {
            // The limit of 2 splits only at the first colon, so team names may contain colons.
            String[] parts = sport.split(":", 2);
            xml.append("<sport name=\"").append(parts[0]).append("\">");
            if (parts.length > 1) {
                for (String team : parts[1].split(",")) {
                    // Each team needs an '='; without one, codeName[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] codeName = team.split("=");
                    xml.append("<team code=\"").append(codeName[0]).append("\" name=\"")
                            .append(codeName[1]).append("\"/>");
                }
            }
            xml.append("</sport>");
        }
        return xml.append("</athletics>").toString();
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait gives up with an AssertionError after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Tasks that background threads have posted to the main looper run here, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // The short sleep gives background threads time to post their results before the next
            // check.
            Thread.sleep(10);
        }
    }

    /** Waits for the AsyncTasks started so far (they run one at a time), then for their UI posts. */
    public static void finishAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in the order they were submitted, so this countdown runs
        // only after every earlier AsyncTask has finished. The await then gives up after ten
        // seconds without failing.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Running the main looper delivers what those tasks posted to the UI thread, such as their
        // onPostExecute calls.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
