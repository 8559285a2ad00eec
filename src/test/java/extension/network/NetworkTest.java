/*
 * Tests the network layer: Retrieval requests with JSON parsing, error reporting and cancellation,
 * response handlers together with the HTTP cache, the MixedLoader that delivers a file-cached copy
 * before network data, digest and basic authentication driven by config credentials, and the
 * Picasso-based ImageLoader. A MockWebServer answers in the order responses were enqueued, and
 * takeRequest reads the requests back in that same order. Callbacks are captured by Recorder, and
 * await polls while advancing the paused main looper, since results are delivered on the main
 * thread and would not run otherwise.
 */
package extension.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import extension.io.MixedLoader;
import extension.main.ImageLoader;
import main.Main;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import skeleton.config.AppConfigProvider;
import skeleton.io.Disposable;
import skeleton.network.Retrieval;
import skeleton.system.FileCache;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * JSON target for the parser; equals and hashCode compare only name, so parsed results can be
     * checked against expected instances.
     */
    public static class Model {
        public String name;

        Model(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Model && Objects.equals(name, ((Model) other).name);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(name);
        }
    }

    /** Records what a Retrieval.Callback hears, and on which thread. */
    static class Recorder<T> implements Retrieval.Callback<T> {
        /**
         * Synchronized because callbacks may arrive on another thread while the test thread polls
         * the list.
         */
        final List<Object> heard = Collections.synchronizedList(new ArrayList<>());
        /**
         * Starts true and is ANDed on every callback, so a single delivery off the main thread
         * leaves it false for good.
         */
        boolean onMainThread = true;

        @Override
        public void onSuccess(T result) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            heard.add(result);
        }

        @Override
        public void onError(Throwable error) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            heard.add(error);
        }
    }

    final MockWebServer server = new MockWebServer();
    final Retrieval retrieval = Main.get(Retrieval.class);

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls the condition for up to 10000 ms from now and fails the test once that deadline
     * passes. Each round advances the paused main looper by 10 ms, so main-thread posts get
     * delivered, then sleeps 10 ms of real time so background threads can make progress.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            // the clock moves on, for tasks that other threads post with a delay (Picasso's)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    <T> Object fetch(Retrieval.RequestBuilder request, Class<T> type) throws Exception {
        // Starts the request, waits for its first callback and returns what was heard, either the
        // parsed object or the Throwable; it also fails if that callback ran off the main thread.
        Recorder<T> recorder = new Recorder<>();
        request.fetch(type, recorder);
        await(() -> !recorder.heard.isEmpty());
        assertTrue(recorder.onMainThread);
        return recorder.heard.get(0);
    }

    @Test
    public void fetchParsesJsonOnTheMainThreadAndReportsFailures() throws Exception {
        // Five responses queued in request order: a good body, a 500, invalid JSON, a plain text
        // body, and a body delayed 2 seconds for the cancellation case.
        server.enqueue(new MockResponse().setBody("{\"name\":\"shoes\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"name\":\"x\"}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setBody("template"));
        server.enqueue(new MockResponse().setBody("{}").setBodyDelay(2, TimeUnit.SECONDS));
        String url = server.url("/model.json").toString();

        Object model = fetch(retrieval.newRequest(url).withHeader("X-One", "1")
            .withHeaders(Map.of("Content-Type", "application/json")), Model.class);
        assertEquals(new Model("shoes"), model);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("1", request.getHeader("X-One"));
        assertEquals("application/json", request.getHeader("Content-Type"));

        // An HTTP error status is reported through onError, and the throwable's text includes the
        // status code.
        assertTrue(fetch(retrieval.newRequest(url), Model.class).toString().contains("500"));
        // A 200 whose body does not parse is reported as Gson's JsonSyntaxException, not as a
        // success.
        assertTrue(fetch(retrieval.newRequest(url), Model.class) instanceof com.google.gson.JsonSyntaxException);

        // The recorder is typed with Transformer because fetchTransformed delivers the Transformer
        // itself, not a parsed model.
        Recorder<Retrieval.Transformer> transformed = new Recorder<>();
        retrieval.newRequest(url).fetchTransformed(transformed);
        await(() -> !transformed.heard.isEmpty());
        assertEquals("template", ((Retrieval.Transformer) transformed.heard.get(0)).transform("any"));

        Recorder<Model> cancelled = new Recorder<>();
        Disposable disposable = retrieval.newRequest(url).fetch(Model.class, cancelled);
        assertFalse(disposable.isDisposed());
        // Disposed while the 2-second body delay is still running, so the callback must never
        // fire.
        disposable.dispose();
        assertTrue(disposable.isDisposed());
        // Waits 300 ms of real time and then drains the looper, giving any stray result a chance
        // to be delivered before checking that none was.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.heard.isEmpty());
    }

    @Test
    public void handlersSeeResponsesTheHttpCacheRevalidatesAndForcedRequestsAndStopSkipIt() throws Exception {
        List<String> bodies = new ArrayList<>();
        // The handler records each body it sees and can rewrite the status; a response carrying
        // X-Fail is turned into a 503.
        retrieval.add(response -> {
            bodies.add(response.getBody());
            if (response.hasHeader("X-Fail"))
                response.setStatus(503);
        });
        // The ETag lets the next plain request revalidate with If-None-Match; the 304 after it
        // makes the cached v1 body the one served.
        server.enqueue(new MockResponse().setBody("{\"name\":\"v1\"}").setHeader("ETag", "\"v1\""));
        server.enqueue(new MockResponse().setResponseCode(304).setHeader("ETag", "\"v1\""));
        server.enqueue(new MockResponse().setBody("{\"name\":\"v2\"}").setHeader("ETag", "\"v2\""));
        server.enqueue(new MockResponse().setBody("{\"name\":\"v3\"}").setHeader("X-Fail", "1"));
        String url = server.url("/cached.json").toString();

        assertEquals(new Model("v1"), fetch(retrieval.newRequest(url), Model.class));
        assertNull(server.takeRequest().getHeader("If-None-Match"));
        // the cached copy, revalidated
        assertEquals(new Model("v1"), fetch(retrieval.newRequest(url), Model.class));
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));
        // forced: straight to the server
        assertEquals(new Model("v2"), fetch(retrieval.newRequest(url).copy(), Model.class));
        assertNull(server.takeRequest().getHeader("If-None-Match"));
        // a handler's status is what the caller gets
        assertTrue(fetch(retrieval.newRequest(url).copy(), Model.class).toString().contains("503"));
        // Four bodies, the revalidated v1 among them: handlers see cache-served responses too, and
        // v3 reached the handler even though the caller got the 503.
        assertEquals(List.of("{\"name\":\"v1\"}", "{\"name\":\"v1\"}", "{\"name\":\"v2\"}", "{\"name\":\"v3\"}"), bodies);

        // A slow body keeps the next request in flight long enough for stop to cancel it.
        server.enqueue(new MockResponse().setBody("{}").setBodyDelay(2, TimeUnit.SECONDS));
        Recorder<Model> inFlight = new Recorder<>();
        Disposable disposable = retrieval.newRequest(url).copy().fetch(Model.class, inFlight);
        // Blocking until the server has the request makes sure stop reaches it mid-flight, not
        // before it starts.
        server.takeRequest();
        ((OkHttpRetrieval) retrieval).stop(null);
        assertTrue(disposable.isDisposed());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inFlight.heard.isEmpty());
    }

    @Test
    public void mixedLoaderDeliversCachedThenDifferingNetworkDataAndStoresIt() throws Exception {
        MixedLoader loader = Main.get(MixedLoader.class);
        FileCache fileCache = Main.get(FileCache.class);
        // FileCache is keyed by class, so this Model is the cached copy the loader offers first
        // for a Model request.
        fileCache.put(Model.class, new Model("cached"));
        // The first response is delayed 300 ms, so the second retrieve for the same URL arrives
        // while the first is still pending.
        server.enqueue(new MockResponse().setBody("{\"name\":\"fresh\"}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("{\"name\":\"fresh\"}"));
        String url = server.url("/navigation.json").toString();

        Recorder<Model> first = new Recorder<>();
        Recorder<Model> ignored = new Recorder<>();
        loader.retrieve(url, Model.class, first);
        // Made while the same URL is pending, this call is expected to be dropped: it hears
        // nothing and sends no request, as the total of 2 requests below shows.
        loader.retrieve(url, Model.class, ignored);
        // first hears twice: the cached model right away, then the network model, which differs
        // from it.
        await(() -> loader.pendingRequests.isEmpty() && first.heard.size() == 2);
        assertEquals(List.of(new Model("cached"), new Model("fresh")), first.heard);
        // The fresh data is written to the file cache separately from delivery, so that write is
        // awaited on its own.
        await(() -> new Model("fresh").equals(fileCache.get(Model.class)));

        Recorder<Model> second = new Recorder<>();
        // The cache now holds what the network returns, so second is expected to hear only once,
        // since the equal network copy is not delivered again.
        loader.retrieve(url, Model.class, second);
        await(() -> loader.pendingRequests.isEmpty());
        // An extra real-time pause so that a late second delivery would have time to appear.
        Thread.sleep(100);
        assertEquals(List.of(new Model("fresh")), second.heard);
        assertTrue(ignored.heard.isEmpty());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void digestAndBasicAuthFollowTheConfigCredentials() throws Exception {
        AppConfigProvider config = Main.get(AppConfigProvider.class);
        String url = server.url("/secured.json").toString();
        // With digest_user and digest_password set, the client answers authentication challenges;
        // its first request still goes out without credentials.
        config.setOverrides(Map.of("retrieval.digest_user", "user", "retrieval.digest_password", "secret"));
        // A digest challenge with a nonce; the retried request must carry the user and that nonce
        // in its Authorization header.
        server.enqueue(new MockResponse().setResponseCode(401)
            .setHeader("WWW-Authenticate", "Digest realm=\"shop\", nonce=\"abc123\", qop=\"auth\""));
        server.enqueue(new MockResponse().setBody("{\"name\":\"digest\"}"));
        // A different query string for each case keeps the HTTP cache from answering with an
        // earlier response.
        assertEquals(new Model("digest"), fetch(retrieval.newRequest(url + "?d"), Model.class));
        assertNull(server.takeRequest().getHeader("Authorization"));
        String authorization = server.takeRequest().getHeader("Authorization");
        assertTrue(authorization, authorization.startsWith("Digest ") && authorization.contains("username=\"user\"")
            && authorization.contains("nonce=\"abc123\""));

        server.enqueue(new MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Basic realm=\"shop\""));
        server.enqueue(new MockResponse().setBody("{\"name\":\"basic\"}"));
        assertEquals(new Model("basic"), fetch(retrieval.newRequest(url + "?b"), Model.class));
        server.takeRequest();
        // Against a Basic challenge the same credentials go out as basic auth, compared with
        // OkHttp's own encoding of them.
        assertEquals(okhttp3.Credentials.basic("user", "secret"), server.takeRequest().getHeader("Authorization"));

        // without credentials the client is plain again: a challenge is an error
        config.setOverrides(Map.of("retrieval.digest_user", " "));
        server.enqueue(new MockResponse().setResponseCode(401).setHeader("WWW-Authenticate", "Basic realm=\"shop\""));
        assertTrue(fetch(retrieval.newRequest(url + "?p"), Model.class).toString().contains("401"));
        assertNull(server.takeRequest().getHeader("Authorization"));
        // Five requests in all: two for digest, two for basic and one unanswered challenge.
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void imageLoaderLoadsThroughPicassoWithTheApiHeadersTimeoutsAndCache() throws Exception {
        // Adds an extra header for image requests and a 1234 ms connect timeout, both checked
        // below.
        Main.get(AppConfigProvider.class).setOverrides(Map.of("retrieval.image_headers", List.of("X-Image-Key: k1"),
            "retrieval.timeout_connect_in_ms", 1234));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 20 PNG is encoded so the loader has valid data to decode and resize.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())).setHeader("Content-Type", "image/png"));
        server.enqueue(new MockResponse().setResponseCode(404));
        ImageLoader imageLoader = Main.get(ImageLoader.class);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        // width(10) asks for the image resized to 10 pixels wide; the placeholder shows until
        // loading finishes, and the error drawable is used if it fails.
        imageLoader.load(server.url("/icons/a.png").toString()).width(10)
            .placeholder(android.R.drawable.ic_menu_search).error(android.R.drawable.ic_delete).into(view);
        // The placeholder is set inside into() itself, before any response has come back.
        assertEquals(android.R.drawable.ic_menu_search, shadowOf(view.getDrawable()).getCreatedFromResId());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/icons/a.png", request.getPath());
        assertEquals("k1", request.getHeader("X-Image-Key"));
        // The drawable moves off the placeholder once the image arrives; await keeps the main
        // looper advancing for Picasso's delayed posts.
        await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() != android.R.drawable.ic_menu_search);
        assertNotNull(view.getDrawable());
        // An intrinsic width of 10 shows the resize was applied to the 40-pixel-wide source.
        assertEquals(10, view.getDrawable().getIntrinsicWidth());

        ImageView failing = new ImageView(RuntimeEnvironment.getApplication());
        // The 404 queued second makes this load fail, so the error drawable is expected.
        imageLoader.load(server.url("/icons/missing.png").toString()).error(android.R.drawable.ic_delete).into(failing);
        await(() -> failing.getDrawable() != null);
        assertEquals(android.R.drawable.ic_delete, shadowOf(failing.getDrawable()).getCreatedFromResId());

        assertEquals(1234, imageLoader.getClient().connectTimeoutMillis());
        // Only the connect timeout is overridden; the read timeout keeps the client's configured
        // value.
        assertEquals(22500, imageLoader.getClient().readTimeoutMillis());
        // The client uses the loader's own cache, which lies under the app's cache directory.
        assertSame(imageLoader.getCache(), imageLoader.getClient().cache());
        assertTrue(imageLoader.getCache().directory().getPath().startsWith(RuntimeEnvironment.getApplication().getCacheDir().getPath()));
    }
}
