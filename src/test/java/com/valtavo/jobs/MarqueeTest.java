/*
 * Starts the server with a marquee text and hooks the game screen's content view before login. The
 * hook records the text of every child added to or removed from that view. After login the test
 * waits first for TEXT to be added and then for it to be removed.
 */
package com.valtavo.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The login's game_announce_config text crosses the top of the game screen once, then leaves. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeTest {
    private static final String TEXT = "今晚八点开启新服";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer("marquee=" + TEXT);
    }

    @Test
    public void marqueeCrossesTheScreen() {
        AfterLoginSteps s = new AfterLoginSteps().start();
        List<String> shown = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        ((ViewGroup) s.main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A child is recorded only when view yields a TextView for it.
                TextView text = AfterLoginSteps.view(child, TextView.class);
                if (text != null) shown.add(text.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                TextView text = AfterLoginSteps.view(child, TextView.class);
                if (text != null) gone.add(text.getText().toString());
            }
        });
        // The listener is set before this call, so an announcement added while login runs is still
        // recorded.
        s.login();
        assertTrue(shown.toString(), s.await(() -> shown.contains(TEXT)));
        assertTrue(gone.toString(), s.await(() -> gone.contains(TEXT)));
    }
}
