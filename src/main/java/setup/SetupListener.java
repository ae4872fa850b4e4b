/*
 * A Listener variant that receives a SetupInfo through onSetup.
 */
package setup;

import app.setup.SetupInfo;
import event.Listener;

public interface SetupListener extends Listener {
    void onSetup(SetupInfo event);
}
