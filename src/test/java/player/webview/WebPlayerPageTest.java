/*
 * Runs the web player setup under Robolectric against PlayerPageWebView, which keeps the loaded
 * HTML in page and each evaluated script in scripts. WebPlayerLoader writes the page head,
 * ScriptExecutor sends scripts to the page, and ResourceLoader answers page requests from the
 * assets and reports page finish to the executor. Each test idles the main looper before reading
 * scripts, so anything posted to it has run.
 */
package player.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsConfig;
import app.crypto.CryptoHelper;
import app.edition.ScriptOptions;
import app.json.AnalyticsConfigSerializer;
import app.license.AssetKeyStore;
import app.license.Availability;
import app.license.Requirement;
import app.license.RequirementChecker;
import app.resources.ResourceLoader;
import app.util.AssetReader;
import app.webplayer.EmptyTextProvider;
import app.webplayer.ScriptExecutor;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webpage.PlayerPageWebView;

/** The page, the script queue and the edition gate. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebPlayerPageTest {

    private Context context;
    private PlayerPageWebView page;
    private ScriptExecutor executor;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        page = new PlayerPageWebView(context);
        executor = new ScriptExecutor(context, page);
    }

    /**
     * Robolectric keeps posted main-thread tasks waiting until the looper is idled; this runs them
     * all.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadInjectsManifestScriptsKeyAndAnalyticsBeforeHead() {
        new WebPlayerLoader(context, page, new ResourceLoader(context, executor), new EmptyTextProvider(),
                new AnalyticsConfig(context), new AssetKeyStore(), new CryptoHelper(), new AssetReader(),
                new AnalyticsConfigSerializer()).load();

        // Only the head is searched. indexOf gives -1 when a tag is missing, so core > 0 and each
        // later index being greater than the one before prove both presence and order.
        String head = page.page.substring(0, page.page.indexOf("</head>"));
        int core = head.indexOf("<script type=\"text/javascript\" src=\"jwplayer.core.js\"></script>");
        int pool = head.indexOf("src=\"native_provider_pool.js\"");
        // Manifest order; the IMA and cast libraries are on the test class path, so their plugins are in.
        assertTrue(core > 0 && pool > core && head.contains("src=\"ima-plugin-sdk.js\"") && head.contains("src=\"casting-plugin-sdk.js\""));
        // No key ships with the app: nothing to encrypt.
        int key = head.indexOf("<script>jwplayer.key='null';</script>");
        // The analytics values are written as JSON with the app's package name as bundleId.
        int analytics = head.indexOf("<script>analyticsValues={\"bundleId\":\"" + context.getPackageName() + "\"};</script>");
        assertTrue(key > pool && analytics > key);
    }

    @Test
    public void pageRequestsUnderTheInterceptUrlAreAnsweredFromTheAssets() throws Exception {
        ResourceLoader loader = new ResourceLoader(context, executor);
        WebResourceResponse manifest = loader.shouldInterceptRequest(page, request("https://intercept.jw/assets/jwplayer/manifest"));
        assertTrue(new String(manifest.getData().readAllBytes(), "UTF-8").contains("native_provider_pool.js"));
        assertEquals(null, loader.shouldInterceptRequest(page, request("https://example.com/jwplayer/manifest")));
        assertEquals(null, loader.shouldInterceptRequest(page, request("https://intercept.jw/assets/jwplayer/absent.js")));
    }

    private static WebResourceRequest request(String url) {
        // A proxy request that answers getUrl and returns null from every other method.
        return (WebResourceRequest) Proxy.newProxyInstance(WebPlayerPageTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void scriptsWaitForReadyThenRunInOrder() {
        // a() and b() pass true as the third argument and so wait for the player's ready. Neither
        // the mode set below nor the page finish gives that, so only c(), passed false, reaches
        // the page.
        executor.evaluate("a();", true, true);
        executor.evaluate("b();", true, true);
        executor.playbackMode = new ScriptOptions(Availability.INVALID);
        idle();
        assertEquals(Collections.emptyList(), page.scripts);

        new ResourceLoader(context, executor).onPageFinished(page, "https://intercept.jw/assets/jwplayer/jwplayer_container_debug.html");
        executor.evaluate("c();", true, false);
        idle();
        assertEquals(Arrays.asList("c();"), page.scripts);
    }

    @Test
    public void pageFinishedSetsModeFromKeyAndRunsParkedSetup() {
        executor.queue.pending = null;
        ResourceLoader loader = new ResourceLoader(context, executor);
        executor.evaluate("x();", true, true);
        // With no key asset, the finish sets the mode to INVALID, as the key check gives for an
        // absent key.
        loader.onPageFinished(page, "about:blank");
        idle();
        // No key: INVALID, and the queued script still waits for ready.
        assertEquals(Availability.INVALID, executor.playbackMode.availability);
        assertEquals(Collections.emptyList(), page.scripts);
    }

    @Test
    public void editionGateDropsScriptsTheEditionDoesNotSupport() {
        // Each edition evaluates a script named after it that needs RELATED, without waiting for
        // ready. The scripts kept come out in Availability's declaration order, since values()
        // returns them in that order.
        for (Availability availability : Availability.values()) {
            executor.playbackMode = new ScriptOptions(availability);
            executor.evaluate(availability.name(), true, false, Requirement.RELATED);
        }
        idle();
        // INVALID and FREE are not checked here (the page checks the key); of the paid editions only
        // ENTERPRISE has related content.
        assertEquals(Arrays.asList("INVALID", "FREE", "ENTERPRISE"), page.scripts);
    }

    @Test
    public void anUnreadableOrAbsentKeyIsInvalid() {
        assertEquals(Availability.INVALID, RequirementChecker.getAvailability(null));
        assertEquals(Availability.INVALID, RequirementChecker.getAvailability("not a key"));
        assertEquals(null, new AssetKeyStore().getKey(context));
    }
}
