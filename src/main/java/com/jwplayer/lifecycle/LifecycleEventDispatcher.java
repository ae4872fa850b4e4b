/*
 * Registers itself on the host Lifecycle when constructed, and passes each of five lifecycle
 * callbacks to the observers listed under the matching LifecycleEvent. addObserver checks each
 * observer against its event's listenerClass, so the callbacks cast without checking. That
 * requires each event's listenerClass to match the interface its callback casts to, for example
 * ON_STOP with HostHiddenListener and ON_DESTROY with BufferListener. onStart is not passed on.
 */
package com.jwplayer.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.lifecycle.BufferListener;
import app.lifecycle.HostCreatedListener;
import app.lifecycle.HostHiddenListener;
import app.lifecycle.HostPausedListener;
import app.lifecycle.HostResumedListener;
import app.lifecycle.LifecycleEvent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the host's lifecycle events to the observers registered for each event, in the order they
 * were added.
 */
public final class LifecycleEventDispatcher implements DefaultLifecycleObserver {

    private final Map<LifecycleEvent, List<Object>> observers = new EnumMap<>(LifecycleEvent.class);

    public LifecycleEventDispatcher(Lifecycle lifecycle)
    {
        // androidx brings a newly added observer up to the current state at once. Any events
        // replayed here reach no one, because no observer has been registered yet.
        lifecycle.addObserver(this);
    }

    /**
     * The observer must implement the event's listener interface.
     *
     * @throws IllegalArgumentException when it does not
     */
    public void addObserver(LifecycleEvent event, Object observer)
    {
        // Checking at registration means the casts in the callbacks cannot fail; a mismatched
        // observer is rejected here instead.
        if (!event.listenerClass.isInstance(observer)) {
            throw new IllegalArgumentException(observer + " does not implement " + event.listenerClass.getName());
        }
        List<Object> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(event, list);
        }
        // Duplicates are not filtered, so an observer added twice is called twice for each event.
        list.add(observer);
    }

    /**
     * A copy is walked, so an observer may remove itself or add others while it is told.
     */
    private List<Object> observersOf(LifecycleEvent event)
    {
        List<Object> list = observers.get(event);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public void onCreate(LifecycleOwner owner)
    {
        for (Object observer : observersOf(LifecycleEvent.ON_CREATE)) {
            ((HostCreatedListener) observer).onHostCreated();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner)
    {
        for (Object observer : observersOf(LifecycleEvent.ON_RESUME)) {
            ((HostResumedListener) observer).onHostResumed();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner)
    {
        for (Object observer : observersOf(LifecycleEvent.ON_PAUSE)) {
            ((HostPausedListener) observer).onHostPaused();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner)
    {
        for (Object observer : observersOf(LifecycleEvent.ON_STOP)) {
            ((HostHiddenListener) observer).onHostHidden();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner)
    {
        for (Object observer : observersOf(LifecycleEvent.ON_DESTROY)) {
            ((BufferListener) observer).onHostDestroyed();
        }
    }
}
