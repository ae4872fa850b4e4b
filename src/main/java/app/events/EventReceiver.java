/*
 * Forwards broadcast intents to React Native JavaScript as device events. The intent's "event"
 * extra becomes the event name and its "data" bundle the payload.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class EventReceiver extends BroadcastReceiver {
    private final ReactContext reactContext;

    public EventReceiver(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra("event");
        Bundle extras = intent.getBundleExtra("data");

        WritableMap data = null;

        // A missing bundle is emitted as a null payload rather than an empty map.
        if (extras != null) {
            data = Arguments.fromBundle(extras);
        }

        // Each broadcast is emitted once, through the device event emitter of the context given at
        // construction.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, data);
    }
}
