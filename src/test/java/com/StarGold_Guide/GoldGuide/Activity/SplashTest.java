/*
 * Runs Splash under Robolectric against a local HTTP server whose answers are queued per test,
 * checking how its two loads set AdConfig fields, fill or clear the adview table and end in
 * finishing. Each test queues one reply per expected request, starts the activity and pumps the
 * main looper until it finishes, then checks static fields and stored rows.
 */
package com.StarGold_Guide.GoldGuide.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import app.splash.config.AdConfig;
import app.splash.config.AdDatabase;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Replies as {status, body}, taken in request order; a request with none queued makes remove
     * throw, so each test queues one per expected request.
     */
    private final Queue<Object[]> replies = new ConcurrentLinkedQueue<>();
    private HttpServer server;
    private String stub;
    private JSONObject stubItem;
    private AdDatabase database;

    @Before
    public void startStandInServer() throws Exception {
        stub = new String(Files.readAllBytes(Paths.get("stubs/adconfig.json")), StandardCharsets.UTF_8);
        stubItem = new JSONObject(stub).getJSONArray("message").getJSONObject(0);
        // Port 0 lets the system pick a free port, which is read back when configUrl is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] reply = replies.remove();
            byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count, since a length of 0 here would switch the reply
            // to chunked encoding.
            exchange.sendResponseHeaders((Integer) reply[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Splash.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/adconfig.json";
        // Static fields outlive a test, so they are reset to null for the null checks that follow.
        AdConfig.admobBanner = null;
        AdConfig.link1 = null;
        database = new AdDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopStandInServer() {
        server.stop(0);
    }

    private Splash startAndWait() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Volley posts results to the main looper, so each round runs them and then sleeps for the
        // network threads, giving up after about ten seconds unfinished.
        for (int i = 0; i < 1000 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return splash;
    }

    private long storedRows() {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "adview");
    }

    @Test
    public void startLoadsSettingsAndClearsStoredCopy() throws Exception {
        // A row of fifty nulls, so a count of 0 afterwards shows the fresh load cleared the table.
        database.insertAdConfig(new String[50]);
        replies.add(new Object[] {200, stub});
        Splash splash = startAndWait();
        assertEquals(stubItem.getString("admob_banner"), AdConfig.admobBanner);
        assertEquals(stubItem.getString("link1"), AdConfig.link1);
        assertEquals(0, storedRows());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void badAnswerFallsBackAndStoresSettings() throws Exception {
        // The unparsable first reply should send the activity to the fallback request, which gets
        // the stub and stores it as one row.
        replies.add(new Object[] {200, "not json"});
        replies.add(new Object[] {200, stub});
        Splash splash = startAndWait();
        assertEquals(stubItem.getString("link1"), AdConfig.link1);
        // The first, a late and the last column check the positional mapping.
        Cursor row = database.getReadableDatabase().rawQuery("select admob_banner, fb_native4, link1 from adview", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(stubItem.getString("admob_banner"), row.getString(0));
        assertEquals(stubItem.getString("fb_native4"), row.getString(1));
        assertEquals(stubItem.getString("link1"), row.getString(2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failingServerMovesOnAndKeepsSettings() throws Exception {
        // Both loads fail, yet the activity still finishes with nothing stored or set.
        replies.add(new Object[] {500, "down"});
        replies.add(new Object[] {500, "down"});
        Splash splash = startAndWait();
        assertTrue(splash.isFinishing());
        assertEquals(0, storedRows());
        assertNull(AdConfig.admobBanner);
        assertNull(AdConfig.link1);
    }
}
