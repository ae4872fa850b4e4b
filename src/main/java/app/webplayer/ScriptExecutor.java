/*
 * Runs scripts in a WebView on the main thread. Until queued is set, a script marked
 * queueIfNotReady goes onto queue instead. Once queued is set, a script runs at once when
 * availability is INVALID or FREE, and otherwise only when every requirement is supported.
 */
package app.webplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.edition.ScriptOptions;
import app.license.Availability;
import app.license.Requirement;
import app.license.RequirementChecker;

public final class ScriptExecutor extends ScriptChannel {
    /**
     * Must be set before any evaluate call gets past the queue check, because evaluate reads its
     * availability.
     */
    public ScriptOptions playbackMode;

    public final ScriptQueue queue;

    /**
     * False until WebPlayer.onScale sets it; setupPlayer clears it again.
     */
    boolean queued;
    private final Context context;

    private final WebView view;

    private final Handler mainHandler;

    public ScriptExecutor(Context context,
                          WebView view)
    {
        this.context = context;
        this.view = view;

        mainHandler = new Handler(Looper.getMainLooper());
        queue = new ScriptQueue(this);
    }

    private void evaluateNow(boolean async, String script) {
        view.evaluateJavascript(script, null);
    }

    @Override
    public final void evaluate(String script,
                               boolean async,
                               boolean queueIfNotReady,
                               Requirement... requirements)
    {
        // Scripts that may wait are held until the player reports it is ready.
        if (!queued && queueIfNotReady) {
            queue.queue.add(new PendingScript(script, async, requirements));
            return;
        }

        Availability availability = playbackMode.availability;

        if (availability == Availability.INVALID || availability == Availability.FREE) {
            // Posted to the main looper because WebView methods must be called on the main thread.
            mainHandler.post(() -> evaluateNow(async, script));
            return;
        }

        for (Requirement feature : requirements) {
            if (RequirementChecker.isSupported(context, feature, availability)) {
                continue;
            }
            // One unsupported requirement drops the script without running it; an empty
            // requirement list lets it run.
            return;
        }

        mainHandler.post(() -> evaluateNow(async, script));
    }
}
