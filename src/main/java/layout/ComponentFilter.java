package layout;

import player.PlayerComponent;

import java.util.EnumSet;
import java.util.Set;

/**
 * Components whose views the visibility update leaves alone.
 */
public final class ComponentFilter {

    /**
     * None at present: every component follows the UI config.
     */
    public static final Set<PlayerComponent> excluded = EnumSet.noneOf(PlayerComponent.class);
}
