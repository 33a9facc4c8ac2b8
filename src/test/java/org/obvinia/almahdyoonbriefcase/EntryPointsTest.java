/*
 * Drives four entry points outside the screens and checks what each hands back. TestPrayTimes.main
 * is run with standard output captured, once with the Hijri date service up and once with it down.
 * RetrofitCalls.getTimeZone is pointed at a local HttpServer whose reply depends on the key sent.
 * BookmarkDAO and DBOpenHelper.getData share one database, so rows added through the DAO are then
 * read back through raw SQL. AppStart supplies the service switch and the looper wait, and
 * tearDown leaves the service down after the class.
 */
package org.obvinia.almahdyoonbriefcase;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvinia.almahdyoonbriefcase.classes.RetrofitCalls;
import org.obvinia.almahdyoonbriefcase.classes.TestPrayTimes;
import org.obvinia.almahdyoonbriefcase.database.BookmarkDAO;
import org.obvinia.almahdyoonbriefcase.database.DBOpenHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * TestPrayTimes.main, RetrofitCalls.getTimeZone, BookmarkDAO and DBOpenHelper.getData.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Runs once after every test of the class, so a service process started here does not outlive
     * it; calling it when the service is already down does nothing.
     */
    @AfterClass
    public static void tearDown() throws Exception {
        AppStart.dateService(false);
    }

    /**
     * Returns whatever TestPrayTimes.main prints, trimmed, or an empty string if nothing is
     * printed within the ten seconds that waitFor allows.
     */
    private static String runTestPrayTimes() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The buffer is UTF-8 on both the write side and the read side, so non-ASCII text in the
        // output survives the round trip.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TestPrayTimes.main(new String[0]);
            // The answer can arrive through a callback on the main looper after main returns, so
            // the looper is run until the first byte is printed.
            AppStart.waitFor(() -> printed.size() > 0);
        } finally {
            // Restored in finally so that a failing run does not leave System.out pointing at the
            // buffer for the tests that follow.
            System.setOut(console);
        }
        return printed.toString("UTF-8").trim();
    }

    @Test
    public void testPrayTimesPrintsTheDayOrTheError() throws Exception {
        // Compares against the Hijri day of the month that java.time computes for the same UTC-9
        // date.
        AppStart.dateService(true);
        // it asks for the day at UTC-9
        assertEquals(String.valueOf(HijrahDate.from(LocalDate.now(ZoneOffset.ofHours(-9))).get(ChronoField.DAY_OF_MONTH)), runTestPrayTimes());

        AppStart.dateService(false);
        // With the service down, the printed error is expected to name the host it failed to
        // reach.
        assertTrue(runTestPrayTimes().contains("hijri-service.example"));
    }

    /**
     * Records each callback as a string in arrival order, so tests can wait on the list's size and
     * then check its entries.
     */
    private static class Listener implements RetrofitCalls.OnResponseListener {
        final List<String> said = new ArrayList<>();

        @Override
        public void onSuccess(String response) {
            said.add("success " + response);
        }

        @Override
        public void onSuccess(JsonObject jsonObject) {
            said.add("json");
        }

        @Override
        public void onError(String message) {
            said.add("error " + message);
        }
    }

    @Test
    public void getTimeZoneReportsRawPlusDstOffsetOrTheError() throws Exception {
        List<String> queries = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when the base URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/timezone/json", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            boolean known = exchange.getRequestURI().getQuery().contains("key=good");
            byte[] body = "{\"status\":\"OK\",\"timeZoneId\":\"Asia/Baghdad\",\"dstOffset\":3600,\"rawOffset\":10800}".getBytes(StandardCharsets.UTF_8);
            // Only a key of good gets 200 and the body; any other key gets 403, and a length of -1
            // sends no body at all.
            exchange.sendResponseHeaders(known ? 200 : 403, known ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(body);
                }
            }
        });
        server.start();
        try {
            Listener listener = new Listener();
            RetrofitCalls calls = new RetrofitCalls(listener, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            calls.getTimeZone("33.3,44.4", "1700000000", "good");
            assertTrue(AppStart.waitFor(() -> listener.said.size() == 1));
            // The reported figure is rawOffset plus dstOffset: 10800 + 3600 = 14400, printed as a
            // double.
            assertEquals("success 14400.0", listener.said.get(0));
            // The query parameters are expected in the order location, timestamp, key.
            assertEquals("location=33.3,44.4&timestamp=1700000000&key=good", queries.get(0));

            calls.getTimeZone("33.3,44.4", "1700000000", "bad");
            assertTrue(AppStart.waitFor(() -> listener.said.size() == 2));
            assertTrue(listener.said.get(1).startsWith("error"));
        } finally {
            server.stop(0);
        }
        // The server has been stopped by this point, so the same call cannot connect and must end
        // in onError.
        Listener listener = new Listener();
        new RetrofitCalls(listener, "http://127.0.0.1:" + server.getAddress().getPort() + "/").getTimeZone("0,0", "0", "good");
        assertTrue(AppStart.waitFor(() -> listener.said.size() == 1));
        assertTrue(listener.said.get(0).startsWith("error"));
    }

    @Test
    public void bookmarksAreAddedCheckedListedAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkDAO bookmarks = BookmarkDAO.getInstance();
        assertTrue(bookmarks.addBookmark(app, 101));
        assertTrue(bookmarks.addBookmark(app, 1003));
        // ids of 3130 and above are kept but never listed
        assertTrue(bookmarks.addBookmark(app, 3130));
        assertTrue(bookmarks.isBookmarked(app, 1003));
        assertEquals(Arrays.asList(101, 1003), bookmarks.getBookmarksWorship(app));

        assertTrue(bookmarks.removeBookmark(app, 1003));
        assertFalse(bookmarks.isBookmarked(app, 1003));
        // Removing an id that is not bookmarked returns false.
        assertFalse(bookmarks.removeBookmark(app, 1003));
        assertEquals(Arrays.asList(101), bookmarks.getBookmarksWorship(app));
    }

    /**
     * getData's second cursor carries the status text in its first column; this moves it to its
     * first row before reading.
     */
    private static String message(List<Cursor> cursors) {
        Cursor message = cursors.get(1);
        message.moveToFirst();
        return message.getString(0);
    }

    @Test
    public void getDataReturnsRowsAndAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkDAO.getInstance().addBookmark(app, 7);
        DBOpenHelper helper = new DBOpenHelper(app);

        List<Cursor> found = helper.getData("select Key_article from bookmarks_table");
        assertEquals("Success", message(found));
        // The rows cursor is read without moving it, so the test depends on getData returning it
        // already on its first row.
        assertEquals(7, found.get(0).getInt(0));

        List<Cursor> none = helper.getData("select * from bookmarks_table where Key_article = 8");
        // A query that matches nothing yields a null rows cursor and is still reported as Success.
        assertNull(none.get(0));
        assertEquals("Success", message(none));

        List<Cursor> bad = helper.getData("select * from no_such_table");
        assertNull(bad.get(0));
        // For a failing query the status text is the SQL error, which names the missing table.
        assertTrue(message(bad).contains("no_such_table"));
    }
}
