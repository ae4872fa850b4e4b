/*
 * One receiver handles two broadcasts in turn. The first has no data bundle and the second has
 * one, and each is checked at the emitter that the context returns. The static Arguments mock is
 * opened only around the second broadcast, because only a broadcast that carries data should need
 * the bundle converted.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each broadcast reaches the JavaScript device-event emitter under the name in its "event" extra,
 * with its "data" bundle as the payload. The React context and the native map the bundle becomes
 * are mocked: React Native's JavaScript and native runtimes cannot run here.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReceiverTest {
    private final ReactContext react = mock(ReactContext.class);
    private final DeviceEventManagerModule.RCTDeviceEventEmitter emitter = mock(DeviceEventManagerModule.RCTDeviceEventEmitter.class);

    @Test
    public void broadcastIsEmittedToJavaScript() {
        // The receiver reaches its emitter through the context, so this stub must be in place
        // before the receiver is built or used.
        when(react.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)).thenReturn(emitter);
        EventReceiver receiver = new EventReceiver(react);

        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("event", "remote-stop"));
        // A broadcast without a "data" extra is emitted under its event name with a null payload.
        verify(emitter).emit(eq("remote-stop"), isNull());

        Bundle data = new Bundle();
        data.putString("state", "playing");
        WritableMap map = mock(WritableMap.class);
        // The static mock lasts only inside this block. Its answer first checks that the bundle
        // handed over still carries "state" = "playing", then returns the prepared map.
        try (MockedStatic<Arguments> arguments = mockStatic(Arguments.class)) {
            arguments.when(() -> Arguments.fromBundle(any(Bundle.class))).thenAnswer(call -> {
                assertEquals("playing", ((Bundle) call.getArgument(0)).getString("state"));
                return map;
            });
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("event", "playback-state").putExtra("data", data));
        }
        // Mockito matches the mock map by identity, so this passes only if the payload is exactly
        // the object the conversion returned.
        verify(emitter).emit("playback-state", map);
    }
}
