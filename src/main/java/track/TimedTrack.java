/*
 * Adds an elapsed-time value, read from the same Bundle, to the base track. The constructor calls
 * the overridden populate, so elapsedTime is filled together with the base fields and defaults to
 * 0 when absent.
 */
package track;

import android.content.Context;
import android.os.Bundle;

public class TimedTrack extends BaseTrack {
    public double elapsedTime;

    public TimedTrack(Context context, Bundle data, int ratingType) {
        populate(context, data, ratingType);
    }

    @Override
    public void populate(Context context, Bundle data, int ratingType) {
        super.populate(context, data, ratingType);
        this.elapsedTime = data.getDouble("elapsedTime", 0);
    }
}
