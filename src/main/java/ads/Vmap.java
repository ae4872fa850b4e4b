/*
 * The constructor neither copies nor checks the list, so a null list is accepted.
 */
package ads;

import java.util.List;

/**
 * The ad map that a VMAP response describes: the ad breaks it schedules, kept by reference.
 */
public final class Vmap {
    private final List<AdBreak> breaks;

    public Vmap(List<AdBreak> breaks) {
        this.breaks = breaks;
    }
}
