/*
 * Every 100 milliseconds after start(), reads the playback position and duration, divides each by
 * 1000 and passes both to a time listener.
 */
package app.timer;

import android.os.CountDownTimer;

import engine.PlaybackState;
import timing.TimeUpdateListener;

public final class TickTimer extends CountDownTimer {
  private final PlaybackState source;
  private final TimeUpdateListener listener;

  public TickTimer(PlaybackState source, TimeUpdateListener listener) {
    // A Long.MAX_VALUE countdown keeps ticking until cancel(), so onFinish has nothing to do.
    super(Long.MAX_VALUE, 100L);
    this.source = source;
    this.listener = listener;
  }

  @Override
  public final void onFinish() {
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Floating-point division keeps fractions, e.g. 2500 becomes 2.5 rather than 2.
    double time = this.source.getPosition() / 1000.0D;
    double duration = this.source.getDuration() / 1000.0D;
    this.listener.onTimeUpdate(time, duration);
  }
}
