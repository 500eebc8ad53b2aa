/*
 * Shows one mod passed in through intent extras, lets the user mark it as a favorite in a local
 * database, and downloads its file into a Download subfolder named after the app. A tap on the
 * download button opens a wait dialog and calls unduh. Its progress listener fills pro_load and
 * total_pro, and its completion handler posts a notification and shows or reloads an interstitial
 * ad. The favorite icon either inserts the item into Helper or deletes it by id, and new rows are
 * stamped with the relative-date text from hari. onBackPressed reads the same pro_load and
 * total_pro pair to hold the user on the screen mid-download, and it goes to MenuActivity when the
 * "val" extra is "1".
 */
package com.quavevex.liverymodd.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.bumptech.glide.Glide;
import com.quavevex.liverymodd.R;
import com.quavevex.liverymodd.db.Helper;
import com.quavevex.liverymodd.service.AudienceNetworkInitializeHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import maes.tech.intentanim.CustomIntent;

public class DetailActivity extends AppCompatActivity {
    private boolean favorite;
    /**
     * All but tgl_f are read from intent extras in onCreate. web_base comes from the "format"
     * extra and becomes the saved file's extension, and tgl_f holds the relative date stored with
     * a new favorite.
     */
    private String idx, nama, gambar, zip, tgl, tgl_f, val, web_base;
    private LinearLayout unduh;
    private ImageView fa;
    private TextView judul, tgl_t, dow, has, progress, total;
    private RelativeLayout hasil;
    /**
     * pro_load stays null until the first progress callback. It then holds the bytes received so
     * far, and total_pro holds the total. A failed download sets pro_load back to null, and a
     * finished one sets total_pro to pro_load, since the total is -1 when the server sends no
     * length. The click handler and onBackPressed use the pair to tell whether a download is idle,
     * running or finished.
     */
    private String pro_load = null, total_pro;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    private Helper db;
    private final String TAG = DetailActivity.class.getSimpleName();
    private com.facebook.ads.AdView adView;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * A new dialog is created on each download tap. It is dismissed by unduh when the name check
     * fails, or by the first download callback that fires.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);

        // Write access to external storage is asked for because the download goes into the public
        // Download folder. requestPermissions returns at once, so the rest of onCreate runs
        // whatever the user answers.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
            Log.d("permission", "permission denied to WRITE_EXTERNAL_STORAGE - requesting it");
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

            requestPermissions(permissions, 1);
        }

        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions,PERMISSION_REQUEST_CODE);
            }
        }

        // The ad network is initialized before the banner and the interstitial are built and
        // loaded.
        AudienceNetworkInitializeHelper.initialize(this);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        adView = new AdView(this, getString(R.string.banner_fan), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        interstitialAd = new InterstitialAd(this, getString(R.string.inter_fan));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        // The interstitial is loaded here so it can be ready when a download completes.
        // onDownloadComplete shows it if it has loaded, and otherwise starts another load.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        adView.loadAd();

        setTitle(getIntent().getStringExtra("judul"));
        // idx must hold a number, because it is passed through Integer.valueOf for the favorite
        // lookup below.
        idx = getIntent().getStringExtra("id");
        nama = getIntent().getStringExtra("judul");
        gambar = getIntent().getStringExtra("gambar");
        zip = getIntent().getStringExtra("zip");
        web_base = getIntent().getStringExtra("format");
        tgl = getIntent().getStringExtra("tgl");
        val = getIntent().getStringExtra("val");


        RoundedImageView gam = findViewById(R.id.gambar);
        dow = findViewById(R.id.dow);
        unduh = findViewById(R.id.unduh);
        hasil = findViewById(R.id.hasil);
        fa = findViewById(R.id.fa);
        judul = findViewById(R.id.judul);
        tgl_t = findViewById(R.id.tgl);
        has = findViewById(R.id.has);
        progress = findViewById(R.id.txtProgressPercent);
        total = findViewById(R.id.total);

        has.setSelected(true);
        judul.setText(nama);
        tgl_t.setText(tgl);

        // A tap starts a download. Once progress has been reported, later taps just show a toast
        // until the download fails.
        dow.setOnClickListener(v -> {
            if(pro_load == null){
                progressDialog = ProgressDialog.show(this, "Memuat data", "Silahkan tunggu...", true);
                unduh();
            }else {
                Toast.makeText(DetailActivity.this, "Sedang mendownload",
                        Toast.LENGTH_SHORT).show();
            }
        });

        Glide.with(this.getApplicationContext()).load(getIntent().getStringExtra("gambar")).into(gam);

        db = new Helper(this);
        db.open();

        favorite = db.isFavorite(Integer.valueOf(idx));
        if (favorite){
            fa.setImageResource(R.drawable.ic_favorite_merah);
        }else {
            fa.setImageResource(R.drawable.ic_favorite_putih);
        }

        // The icon, the favorite flag and the database row are switched together, so the next tap
        // takes the other branch.
        fa.setOnClickListener(v -> {
            if (favorite) {
                fa.setImageResource(R.drawable.ic_favorite_putih);
                db.deleteById(idx);
                favorite = false;
            }else {
                // The date formatted here is today's, so hari sees a gap of under one day and
                // returns "hari ini ". That text is what gets stored with the favorite.
                SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
                String da = fm.format(new Date());
                tgl_f = hari(da);
                fa.setImageResource(R.drawable.ic_favorite_merah);
                favorite = true;

                db.insert(idx, nama, gambar, zip, web_base, tgl_f);
            }

        });
        // The folder is created up front so the download target exists. unduh builds the same path
        // again on each call.
        File dir = new File(Environment.getExternalStorageDirectory(), "/Download/" + getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
            Log.e("directory", "folder Created");
        } else {
            Log.e("directory", "folder already exists");
        }
    }

    /**
     * Downloads the zip URL into the app's Download folder, under the name nama + "." + web_base.
     * The name is checked first so that a title holding path parts cannot place the file outside
     * that folder. If the check fails, the dialog is closed, the button shows the failure text and
     * no request is made.
     */
    public void unduh(){
        File dirs = new File(Environment.getExternalStorageDirectory(), "/Download/" + getString(R.string.app_name));
        final String save = nama + "." + web_base;
        if (!isInsideDir(dirs, new File(dirs, save))) {
            progressDialog.dismiss();
            dow.setText("Download Gagal");
            Log.d("Gagal", "Invalid file name: " + save);
            return;
        }
        AndroidNetworking.download(zip,String.valueOf(dirs),save)
                .setTag("download")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // Both values are kept as strings so onBackPressed can compare them with
                    // equals. totalBytes is -1 when the server sends no length.
                    pro_load = String.valueOf(bytesDownloaded);
                    total_pro = String.valueOf(totalBytes);
                    unduh.setVisibility(View.VISIBLE);
                    dow.setText("Mendownload...");
                    // The wait dialog closes at the first progress report, and the progress row
                    // shown above takes over from it.
                    progressDialog.dismiss();

                    progress.setText(formatFileSize(bytesDownloaded));
                    total.setText(formatFileSize(totalBytes));

                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Making the pair equal lets the back handler release the user, even when
                        // totalBytes was -1 and the two would otherwise never match.
                        total_pro = pro_load;
                        progressDialog.dismiss();
                        hasil.setVisibility(View.VISIBLE);
                        unduh.setVisibility(View.GONE);
                        dow.setText("Download Selesai");
                        // With the listener removed, the button no longer reacts, so the finished
                        // file is not downloaded again.
                        dow.setOnClickListener(null);
                        has.setText("Cek file nya di folder * Download/" + getString(R.string.app_name) + " *");

                        String title = "Download Mod " + getIntent().getStringExtra("judul") + " Selesai";
                        String message = "Cek file nya di folder * Download/" + getString(R.string.app_name) + " *";
                        showNotification(title, message);

                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            Objects.requireNonNull(interstitialAd).loadAd();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Clearing pro_load sends the next tap back into unduh and lets back
                        // navigation through.
                        pro_load = null;
                        progressDialog.dismiss();
                        dow.setText("Download Gagal");
                        Log.d("Gagal", String.valueOf(error));
                    }
                });
    }
    /**
     * The separator is appended so that a sibling such as "AppName2" does not pass as being inside
     * "AppName". A name like "../x" resolves above base, so the check returns false. An
     * IOException also yields false.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns "" for zero or negative sizes, including the -1 total. Under 1000 the result is
     * plain bytes. Above that, size is divided by 1000 while it is at least 99999, and each step
     * advances the unit letter. For example, 1500 gives "1.5 kB", and 1234567 becomes 1234 with
     * unit M, giving "1.2 MB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "";
        if (size < 1000) {
            return size + " B";
        } else {
            CharacterIterator i = new StringCharacterIterator("kMGTPE");
            while (size >= 99999) {
                size /= 1000;
                i.next();
            }
            return String.format(Locale.getDefault(), "%.1f %cB", size / 1000.0, i.current());
        }
    }

    /**
     * Turns a yyyy-MM-dd date into Indonesian relative text by counting whole days from that
     * date's midnight to now.
     */
    public String hari(String tanggal){
        String waktu = null;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date s = df.parse(tanggal);

            long waktuSekarang = new Date().getTime();
            long selisih = waktuSekarang - Objects.requireNonNull(s).getTime();

            long hari = TimeUnit.MILLISECONDS.toDays(selisih);

            if (hari < 7){
                if (hari < 1){
                    waktu = "hari ini ";
                }else {
                    waktu = ((hari) + " hari lalu ");
                }
            }else {
                // Years and months use fixed 360-day and 30-day spans. For example, 400 days gives
                // "1 tahun lalu ", 45 gives "1 bulan lalu ", and 20 gives "2 minggu lalu ".
                if (hari > 360){
                    waktu = ((hari/360) + " tahun lalu ");
                }else {
                    if (hari > 30){
                        waktu = ((hari/30) + " bulan lalu ");
                    }else {
                        waktu = ((hari/7) + " minggu lalu ");
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("ConvTimeE", e.getMessage());
        }
        // waktu is still null if the text could not be parsed.
        return waktu;
    }

    /**
     * Fills R.layout.notification with the given title and message and a done icon, to be used as
     * the notification's custom content.
     */
    private RemoteViews getCustomDesign(String title,String description) {
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().
                getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.title,title);
        remoteViews.setTextViewText(R.id.message,description);
        remoteViews.setImageViewResource(R.id.icon,R.drawable.ic_baseline_done_24);
        return remoteViews;


    }

    /**
     * Posts the download-finished notice. Tapping it reopens DetailActivity with the same extras,
     * so the mod screen can be rebuilt.
     */
    public void showNotification(String title, String description) {

        Intent intent = new Intent(this,DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opened from the notification there is no list beneath it: "val" "1" sends back to MenuActivity.
        intent.putExtras(getIntent());
        intent.putExtra("val", "1");
        // With FLAG_ONE_SHOT, the tap intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        String channelId = "notification_channel";

        Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),channelId)
                .setSmallIcon(R.drawable.ic_baseline_done_24)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000,1000,1000,1000,1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);

        builder = builder.setContent(getCustomDesign(title,description));



        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Creating one with an id that already
        // exists does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,getString(R.string.app_name),NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        // The id is fixed at 0, so each new completion notice replaces the previous one.
        notificationManager.notify(0,builder.build());
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are destroyed before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The "1" path replaces the normal back step with MenuActivity. Both paths let the user
        // leave when no download has reported progress or the pair is equal. While bytes received
        // differ from the total, they show a toast instead.
        if (val.equals("1")){
            if (pro_load == null){
                startActivity(new Intent(getBaseContext(), MenuActivity.class));
                CustomIntent.customType(this, "fadein-to-fadeout");
                finish();
            }else {
                if (pro_load.equals(total_pro)){
                    startActivity(new Intent(getBaseContext(), MenuActivity.class));
                    CustomIntent.customType(this, "fadein-to-fadeout");
                    finish();
                }else {
                    Toast.makeText(this, "Sedang mendownload file", Toast.LENGTH_SHORT).show();
                }}
        }else {
            if (pro_load == null){
                super.onBackPressed();
            }else {
                if (pro_load.equals(total_pro)){
                    super.onBackPressed();
                }else {
                    Toast.makeText(this, "Sedang mendownload file", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
}
