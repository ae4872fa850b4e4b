package app.webplayer;

import app.model.MediaInfo2;

import java.util.List;

public interface PlayerHost {
    void setCues(List<MediaInfo2> mediaInfo);

    WebPlayerJs getEventTrigger();

    void reset();
}
