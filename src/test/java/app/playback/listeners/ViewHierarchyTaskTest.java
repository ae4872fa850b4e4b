/*
 * Runs the not-visible and visible hierarchy tasks on the test thread by calling doInBackground
 * and passing its result straight to onPostExecute. Each run sees two sessions in the shared
 * collection but only the id "s1", so each test can check that just the matching session changes.
 * The visible task is also run twice with one payload, to show that a repeated hierarchy returns
 * null and changes nothing.
 */
package app.playback.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.iab.omid.library.jwplayer.b.m_2;
import com.iab.omid.library.jwplayer.g.a_2.a_3;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewHierarchyTaskTest {
    /**
     * Only this session's id is handed to the tasks. The second session is built with a null view
     * and is present only to be left alone.
     */
    private final m_2 session = new m_2("s1", new com.iab.omid.library.jwplayer.g.a_2(
            new View(RuntimeEnvironment.getApplication())));
    private final m_2 other = new m_2("s2", new com.iab.omid.library.jwplayer.g.a_2(null));

    /**
     * Adds both sessions to the shared collection on every call but returns only "s1" as the ids
     * to act on, so a task that ignored the ids would mark both.
     */
    private HashSet<String> ids() {
        com.iab.omid.library.jwplayer.c.a_2.a().a.add(session);
        com.iab.omid.library.jwplayer.c.a_2.a().a.add(other);
        return new HashSet<>(Collections.singleton("s1"));
    }

    @After
    public void clear() {
        // Both the shared collection and LastSentHierarchy are reached statically and outlive one
        // test. Without this reset, a hierarchy sent in one test would make the same payload look
        // unchanged in the next.
        com.iab.omid.library.jwplayer.c.a_2.a().a.clear();
        LastSentHierarchy.set(null);
    }

    @Test
    public void notVisibleTaskMarksOnlyMatchingSessions() throws Exception {
        NotVisibleHierarchyTask task = new NotVisibleHierarchyTask(null, ids(), new JSONObject("{\"v\":1}"), 10);
        // Calling the two halves in order on this thread gives the result at once, with no
        // executor to wait on.
        task.onPostExecute(task.doInBackground(new Object[0]));
        assertEquals(a_3.AD_STATE_NOTVISIBLE, session.d.d);
        // The session whose id was not passed must keep its visible value.
        assertEquals(a_3.AD_STATE_VISIBLE, other.d.d);
    }

    @Test
    public void visibleTaskSkipsSessionsUpdatedAfterThePayload() throws Exception {
        // The session starts not visible and its e field is set to 20, above the 10 passed to the
        // task. With that, the visible task must leave the state as it is.
        session.d.d = a_3.AD_STATE_NOTVISIBLE;
        session.d.e = 20;
        VisibleHierarchyTask task = new VisibleHierarchyTask(null, ids(), new JSONObject("{\"v\":1}"), 10);
        task.onPostExecute(task.doInBackground(new Object[0]));
        assertEquals(a_3.AD_STATE_NOTVISIBLE, session.d.d);
    }

    @Test
    public void visibleTaskSendsAChangedHierarchyOnlyOnce() throws Exception {
        session.d.d = a_3.AD_STATE_NOTVISIBLE;
        // A nested payload: an array holding a number and an object, compared as a whole against
        // the last one sent.
        VisibleHierarchyTask first = new VisibleHierarchyTask(null, ids(), new JSONObject("{\"v\":[1,{\"w\":2}]}"), 10);
        first.onPostExecute(first.doInBackground(new Object[0]));
        assertEquals(a_3.AD_STATE_VISIBLE, session.d.d);
        // Reset to not visible, so that the second, identical payload can be seen to leave it
        // unchanged.
        session.d.d = a_3.AD_STATE_NOTVISIBLE;
        VisibleHierarchyTask same = new VisibleHierarchyTask(null, ids(), new JSONObject("{\"v\":[1,{\"w\":2}]}"), 10);
        // The same payload yields null from doInBackground, and onPostExecute(null) must then
        // change nothing.
        assertNull(same.doInBackground(new Object[0]));
        same.onPostExecute(null);
        assertEquals(a_3.AD_STATE_NOTVISIBLE, session.d.d);
    }
}
