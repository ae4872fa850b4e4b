package app.playback.listeners;

import app.event.DateRangeEvent2;
import event.Listener;

public interface DateRangeListener extends Listener {
    void onDateRange(DateRangeEvent2 e);
}
