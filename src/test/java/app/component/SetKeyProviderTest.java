/*
 * Builds a Firebase ComponentRuntime holding the Context, two bindings made by ComponentFactory
 * and the SetKeyProvider component, then asks it for Describable. The Runnable::run executor keeps
 * component setup on the calling thread. describe is expected to return space-separated key/value
 * pairs, and a binding added afterwards to the shared BindingRegistry must appear at the end of
 * the next call.
 */
package app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The description string of the bindings declared as components, read through a Firebase
 * component container, then with the registry's bindings after them.
 */
@RunWith(RobolectricTestRunner.class)
public class SetKeyProviderTest {

    @Test
    public void declaredBindingsAreDescribedAsKeySlashValue() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(ComponentFactory.forKey("sdk", "4.15.1"))
                .addComponent(ComponentFactory.forContext("app", Context::getPackageName))
                .addComponent(SetKeyProvider.component())
                .build();
        Describable describable = runtime.get(Describable.class);

        String description = describable.describe();
        // Split on spaces and compared as sets, so the order of the declared bindings does not
        // matter.
        assertTrue(description, new HashSet<>(Arrays.asList(description.split(" "))).equals(
                new HashSet<>(Arrays.asList("sdk/4.15.1", "app/" + context.getPackageName()))));

        Binding later = Binding.create("kotlin", ProbeInfo.describeOrNull());
        BindingRegistry.getInstance().getBindings().add(later);
        try {
            assertEquals("registry bindings are read on each call", description + " kotlin/" + kotlin.KotlinVersion.CURRENT, describable.describe());
        } finally {
            // The registry is a shared singleton, so the added binding is removed even when the
            // assertion fails, and other tests never see it.
            BindingRegistry.getInstance().getBindings().remove(later);
        }
    }
}
