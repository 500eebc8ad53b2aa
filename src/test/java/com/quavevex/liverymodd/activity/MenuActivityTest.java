/*
 * Runs the path from the launcher to the mod grid. Clicking daftar must start ListActivity, and
 * that activity, built from the same Intent, must load FEED from MockWebServer and show both
 * entries in feed order.
 */
package com.quavevex.liverymodd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavevex.liverymodd.R;
import com.quavevex.liverymodd.Wait;
import com.quavevex.liverymodd.api.Api;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's button opens the grid of the feed served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    public static final String FEED = "{\"web_base\": \"zip\", \"kang_zayvius\": ["
            + "{\"judul\": \"Bus A\", \"zip\": \"http://127.0.0.1/a.zip\", \"gambar\": \"http://127.0.0.1/a.png\"},"
            + "{\"judul\": \"Bus B\", \"zip\": \"http://127.0.0.1/b.zip\", \"gambar\": \"http://127.0.0.1/b.png\"}]}";

    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void launcherButtonOpensTheModGrid() throws Exception {
        server.enqueue(new MockResponse().setBody(FEED));
        // URL_U is set before either activity is built, because the grid's feed comes from it.
        Api.URL_U = server.url("/data.json").toString();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();

        menu.findViewById(R.id.daftar).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        // Under Robolectric, getNextStartedActivity only records the Intent, so the list screen is
        // built by hand from it.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, next).setup().get();
        RecyclerView grid = list.findViewById(R.id.my_recycler);
        // The feed loads asynchronously, so the test waits until both cells are laid out.
        Wait.until(() -> grid.getChildCount() == 2);
        assertEquals("Bus A", ((TextView) grid.getChildAt(0).findViewById(R.id.judul)).getText().toString());
        assertEquals("Bus B", ((TextView) grid.getChildAt(1).findViewById(R.id.judul)).getText().toString());
    }
}
