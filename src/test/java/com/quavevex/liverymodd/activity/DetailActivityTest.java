/*
 * Drives DetailActivity under Robolectric, with a MockWebServer serving the mod file. The tests
 * check favourites, downloads to external storage, the labels on the dow view, the rules for the
 * back button, size formatting and relative date labels. start builds the launching Intent with
 * the same extra keys AdapterList uses (except gambar), pointing the zip extra at the mock server.
 * Downloads finish asynchronously, so tests wait with Wait.until for the dow label before checking
 * results.
 */
package com.quavevex.liverymodd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavevex.liverymodd.R;
import com.quavevex.liverymodd.Wait;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    private DetailActivity start(String id, String judul, String val) {
        Intent intent = new Intent().putExtra("id", id).putExtra("judul", judul).putExtra("format", "zip")
                .putExtra("zip", server.url("/mod.zip").toString()).putExtra("val", val);
        // setup runs the activity through create, start, resume and visible, so its views and
        // favourite state are ready when it returns.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static int heart(DetailActivity detail) {
        // Robolectric's shadow reports the drawable resource the heart ImageView was created from,
        // which tells the filled heart from the empty one.
        return shadowOf(((ImageView) detail.findViewById(R.id.fa)).getDrawable()).getCreatedFromResId();
    }

    private static String dow(DetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.dow)).getText().toString();
    }

    @Test
    public void favouriteIsStoredAndRemoved() {
        DetailActivity first = start("7", "Bus", "0");
        assertEquals(R.drawable.ic_favorite_putih, heart(first));

        first.findViewById(R.id.fa).performClick();
        // Each start makes a new activity, so the red heart here shows that the earlier click
        // persisted the favourite beyond the first instance.
        DetailActivity second = start("7", "Bus", "0");
        assertEquals(R.drawable.ic_favorite_merah, heart(second));

        second.findViewById(R.id.fa).performClick();
        assertEquals(R.drawable.ic_favorite_putih, heart(start("7", "Bus", "0")));
    }

    @Test
    public void downloadWritesFileAndPostsNotification() throws Exception {
        byte[] body = new byte[20000];
        // The last of the 20000 bytes is set to 42, so a truncated file, or one left all zeros,
        // fails the byte comparison.
        body[19999] = 42;
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        DetailActivity detail = start("3", "Bus", "0");

        detail.findViewById(R.id.dow).performClick();
        Wait.until(() -> "Download Selesai".equals(dow(detail)));

        // The file lands in Download/LiveryModd under external storage and is named after judul
        // plus .zip, so Bus gives Bus.zip.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/LiveryModd/Bus.zip");
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hasil).getVisibility());
        NotificationManager manager = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent unwraps the notification's PendingIntent. Its val of "1" is the value
        // that makes back open MenuActivity in backFromNotificationOpensMenu.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("3", opened.getStringExtra("id"));
        assertEquals("Bus", opened.getStringExtra("judul"));
        assertEquals("1", opened.getStringExtra("val"));
    }

    @Test
    public void nameOutsideTheFolderIsRefusedBeforeAnyRequest() {
        // "../Bus" would put the file outside the LiveryModd folder. The label is checked without
        // waiting, and the request count is 0, so the refusal happens inside the click, before any
        // network call.
        DetailActivity detail = start("3", "../Bus", "0");

        detail.findViewById(R.id.dow).performClick();

        assertEquals("Download Gagal", dow(detail));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void serverErrorFailsTheDownload() throws Exception {
        // A 404 must count as a failure, not as a body to save.
        server.enqueue(new MockResponse().setResponseCode(404));
        DetailActivity detail = start("3", "Bus", "0");

        detail.findViewById(R.id.dow).performClick();

        Wait.until(() -> "Download Gagal".equals(dow(detail)));
    }

    @Test
    public void backIsRefusedWhileDownloading() throws Exception {
        // Throttled to 1000 bytes a second, the 100000 bytes take about 100 seconds, so back is
        // pressed while the download is still running.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100000])).throttleBody(1000, 1, TimeUnit.SECONDS));
        DetailActivity detail = start("3", "Bus", "0");
        detail.findViewById(R.id.dow).performClick();
        Wait.until(() -> "Mendownload...".equals(dow(detail)));

        detail.onBackPressed();

        assertFalse(detail.isFinishing());
        assertEquals("Sedang mendownload file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadCutOffMidwayCanBeRetriedAndLeft() throws Exception {
        // The first response drops the connection partway through the body. The second response, a
        // 404, answers the retry so that it fails quickly.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setResponseCode(404));
        DetailActivity detail = start("3", "Bus", "0");
        detail.findViewById(R.id.dow).performClick();
        Wait.until(() -> "Download Gagal".equals(dow(detail)));
        // After the failure, the unduh view must be visible again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.unduh).getVisibility());

        detail.findViewById(R.id.dow).performClick();
        Wait.until(() -> server.getRequestCount() == 2);
        // Back is pressed once the retry's request has reached the server, and it must then finish
        // the activity.
        detail.onBackPressed();

        assertTrue(detail.isFinishing());
    }

    @Test
    public void downloadWithoutContentLengthLetsBackLeaveWhenDone() throws Exception {
        // A chunked body has no Content-Length, so the download's total size is unknown. The test
        // checks that such a download still counts as finished for back.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[20000]), 4096));
        DetailActivity detail = start("3", "Bus", "0");
        detail.findViewById(R.id.dow).performClick();
        Wait.until(() -> "Download Selesai".equals(dow(detail)));

        detail.onBackPressed();

        assertTrue(detail.isFinishing());
    }

    @Test
    public void backFromNotificationOpensMenu() {
        DetailActivity detail = start("3", "Bus", "1");

        detail.onBackPressed();

        assertEquals(MenuActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void formatFileSizeScalesBy1000() {
        // Sizes scale by 1000 with one decimal. 99998 bytes is 99.998 kB, which rounds to 100.0 kB
        // rather than switching to MB.
        assertEquals("1.5 kB", DetailActivity.formatFileSize(1500));
        assertEquals("5.0 MB", DetailActivity.formatFileSize(5000000));
        assertEquals("100.0 kB", DetailActivity.formatFileSize(99998));
    }

    @Test
    public void hariGivesRelativeLabels() {
        DetailActivity detail = start("3", "Bus", "0");
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        long day = TimeUnit.DAYS.toMillis(1), now = System.currentTimeMillis();

        // hari labels a yyyy-MM-dd date relative to today: 3 days back gives days, 10 gives one
        // week, 45 gives one month and 400 gives one year, each with a trailing space. A string
        // that does not parse as a date gives null.
        assertEquals("hari ini ", detail.hari(fm.format(new Date(now))));
        assertEquals("3 hari lalu ", detail.hari(fm.format(new Date(now - 3 * day))));
        assertEquals("1 minggu lalu ", detail.hari(fm.format(new Date(now - 10 * day))));
        assertEquals("1 bulan lalu ", detail.hari(fm.format(new Date(now - 45 * day))));
        assertEquals("1 tahun lalu ", detail.hari(fm.format(new Date(now - 400 * day))));
        assertNull(detail.hari("kemarin"));
    }
}
