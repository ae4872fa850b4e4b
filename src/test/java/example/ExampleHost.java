/*
 * Runs the player inside a Robolectric activity as a small host app rather than as a test with
 * assertions. It wires a PlayerPageWebView into a PlayerView, parses the playlist file into a
 * MediaItemConfig and builds the player through PlayerFactory with a lifecycle owner made on the
 * spot. It attaches a single dynamic-proxy listener that covers every listener interface named by
 * the event enums in FAMILIES. Draining the main looper at the end delivers what play() queued, so
 * its output appears within the run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.config.MediaItemConfig;
import app.event.EventListener;

import app.player.PlayerFactory;

import flags.FeatureFlags;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import parsers.PlaylistParser;

import player.Player;
import player.events.AdEvent;
import player.events.AudioTrackEvent;
import player.events.BufferChangeEvent;
import player.events.CaptionEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.EventType;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.MediaStateEvent;
import player.events.MetadataEvent;
import player.events.OpenCloseEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.ViewableEvent;
import player.events.VolumeEvent;

import playerview.PlayerView;

import webpage.PlayerPageWebView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The example host app: an Activity shows a PlayerView, creates the player with the playlist read
 * from the JSON file named by the "playlist" system property, prints every event it hears and
 * plays. It fails when no playlist is named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExampleHost {

    /**
     * Every event enum the printer covers; an event family missing from this array gets no
     * listener interface on the proxy and its events are never printed.
     */
    private static final Class<?>[] FAMILIES = {AdEvent.class, AudioTrackEvent.class, BufferChangeEvent.class, CaptionEvent.class, CastEvent.class, ControlsEvent.class, FullscreenEvent.class, LevelsEvent.class, MediaStateEvent.class, MetadataEvent.class, OpenCloseEvent.class, PlaybackEvent.class, PlaylistEvent.class, SeekEvent.class, SetupEvent.class, ViewableEvent.class, VolumeEvent.class};

    @Test
    public void run() throws Exception {
        // Fails at once, with the message saying how to name the file, when the property is
        // absent.
        String file = Objects.requireNonNull(System.getProperty("playlist"), "name the playlist file with -Dplaylist=<file>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView view = new PlayerView(activity);
        WebView webView = new PlayerPageWebView(activity);
        // The simulated WebView reports each page load to its client, as a device's does.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        // The WebView is placed inside the PlayerView before the view becomes the activity's
        // content.
        view.addView(webView);
        activity.setContentView(view);

        // The file is read as UTF-8 and must hold a top-level JSON array, or JSONArray throws
        // before any player exists.
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        MediaItemConfig config = new MediaItemConfig.Builder()
                .playlist(new PlaylistParser().parsePlaylist(new JSONArray(json)))
                .build();

        // The one-element array lets the owner lambda return a registry that is created only after
        // the lambda, since the registry needs its owner; createUnsafe skips the main-thread
        // check, and nothing here moves the registry out of its initial state.
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = LifecycleRegistry.createUnsafe(owner);

        // The PlayerView is passed in two roles, and the ready callback only prints "ready".
        Player player = PlayerFactory.createPlayer(activity, owner, view, view, webView, config,
                p -> System.out.println("ready"), new FeatureFlags());
        player.addEventListener(printingListener());
        player.play();
        // Runs everything queued on the main looper, so events posted after play() are printed
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One listener that implements the listener interface of every event type and prints each
     * event as "method: event class".
     */
    private static EventListener printingListener() {
        // A LinkedHashSet drops listener interfaces shared by several event constants, because
        // Proxy rejects a repeated interface, and keeps the first-seen order.
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> family : FAMILIES) {
            for (Object type : family.getEnumConstants()) {
                interfaces.add(((EventType) type).getEventClass());
            }
        }
        return (EventListener) Proxy.newProxyInstance(ExampleHost.class.getClassLoader(), interfaces.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    // Object's own methods are answered here so the proxy can sit in hash-based
                    // collections: equals by identity, hashCode by identity hash, toString as
                    // "printer".
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "printer";
                    }
                    // Every listener method is taken to receive the event as its first argument;
                    // it prints as the method name, a colon and the event's simple class name.
                    System.out.println(method.getName() + ": " + args[0].getClass().getSimpleName());
                    return null;
                });
    }
}
