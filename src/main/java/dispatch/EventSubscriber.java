/*
 * Listens for playlist item changes and named-index events. It also carries an executor for
 * main-looper callbacks and a metrics client. Both listener callbacks have empty bodies, and
 * Client.send discards its argument.
 */
package dispatch;

import app.event.IndexedTrackEvent;
import app.event.NamedIndexEvent;
import app.playback.listeners.NamedIndexListener;
import app.playback.listeners.TimelineChangeListener;

import java.util.concurrent.Executor;

/**
 * Subscribed by PlayerFactory to playlist item changes and setup errors on the primary
 * dispatchers. Its callbackExecutor runs callbacks on the main looper.
 */
public final class EventSubscriber implements TimelineChangeListener, NamedIndexListener {

    /**
     * Runs callbacks on the main looper, whatever thread delivers the event.
     */
    public final Executor callbackExecutor;

    /**
     * Sends metrics events by name; WebPlayer sends "se" at each ready.
     */
    public final Client client = new Client();

    /**
     * The executor is kept as given; this class never calls it itself.
     */
    public EventSubscriber(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public final void onTimelineChanged(IndexedTrackEvent e) {
    }

    @Override
    public final void onNamedIndex(NamedIndexEvent event) {
    }

    /**
     * Sends metrics events. No metrics endpoint is configured, so nothing leaves the device.
     */
    public static final class Client {
        public void send(String event) {
        }
    }
}
