package app.playback.listeners;

public final class d_2 extends b_2 {
    public d_2(b_2.b_3 callback) {
        super(callback);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        e.a(null);
        return null;
    }
}
