/*
 * Starts ListActivity against a MockWebServer feed and checks three things: the failure toast, the
 * emptying of the grid on refresh, and the extras sent when a cell is tapped. The feed is a JSON
 * object with a top-level web_base string and an array kang_zayvius, whose items hold judul, zip
 * and gambar.
 */
package com.quavevex.liverymodd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    private ListActivity start() {
        // URL_U is a static field, so each test must point it at its own server before the
        // activity is built.
        Api.URL_U = server.url("/data.json").toString();
        return Robolectric.buildActivity(ListActivity.class).setup().get();
    }

    @Test
    public void failedFeedShowsToastAndStopsRefreshing() throws Exception {
        // The 500 makes the feed request fail. After the toast appears, the pull-to-refresh
        // spinner must have stopped.
        server.enqueue(new MockResponse().setResponseCode(500));
        ListActivity list = start();
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_liner_menu);

        Wait.until(() -> "Check Your Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshEmptiesTheGridBeforeItIsScrolled() throws Exception {
        // Thirty items make the grid long enough to scroll 3000 pixels.
        StringBuilder feed = new StringBuilder("{\"web_base\": \"zip\", \"kang_zayvius\": [");
        for (int i = 0; i < 30; i++) {
            feed.append(i == 0 ? "" : ",").append("{\"judul\": \"Bus ").append(i).append("\", \"zip\": \"\", \"gambar\": \"\"}");
        }
        server.enqueue(new MockResponse().setBody(feed.append("]}").toString()));
        // The 500 answers the refresh, so no new items can arrive to refill the grid.
        server.enqueue(new MockResponse().setResponseCode(500));
        ListActivity list = start();
        RecyclerView grid = list.findViewById(R.id.my_recycler);
        Wait.until(() -> grid.getChildCount() > 0);

        // onRefresh is called directly and the grid is scrolled at once. No rows may be laid out,
        // which shows the old items are dropped before the refresh response comes back.
        list.onRefresh();
        grid.scrollBy(0, 3000);

        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void tapOnSecondCellOpensDetailWithItsExtras() throws Exception {
        server.enqueue(new MockResponse().setBody(MenuActivityTest.FEED));
        ListActivity list = start();
        RecyclerView grid = list.findViewById(R.id.my_recycler);
        Wait.until(() -> grid.getChildCount() == 2);

        grid.getChildAt(1).performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second cell sends "1" because the id is its position as a string.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("Bus B", detail.getStringExtra("judul"));
        assertEquals("http://127.0.0.1/b.zip", detail.getStringExtra("zip"));
        assertEquals("http://127.0.0.1/b.png", detail.getStringExtra("gambar"));
        // format carries the feed's top-level web_base value.
        assertEquals("zip", detail.getStringExtra("format"));
        assertEquals("0", detail.getStringExtra("val"));
    }
}
