package com.application.project.ads.adcreat.controller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.application.project.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import offers.OffersServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCreatTest {
    /**
     * Appending a package name gives a Play link whose text after the last '=' is that package.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";

    private OffersServer server;
    private Activity activity;

    @Before
    public void setUp() {
        // Picasso takes its context from this provider, so it is set up before any view loads an
        // icon.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.application.project.com.squareup.picasso");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) server.close();
        // Cleared so one test's server address cannot leak into the next.
        System.clearProperty("adcreat.offers.url");
    }

    private void serve(String offersJson) throws Exception {
        // Tests call serve more than once; each call replaces the old list and frees its port.
        if (server != null) server.close();
        server = new OffersServer(offersJson);
        System.setProperty("adcreat.offers.url", server.url());
    }

    private static JSONObject offer(String title, String link) throws Exception {
        return new JSONObject().put("titleText", title).put("linkUrl", link);
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of 20 ms, about 4 s. The sleep lets the background fetch run, and
        // idleFor runs what it posted to the paused main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Activity startInterstitial() {
        // The interstitial is started as an activity; Robolectric only records the intent, so the
        // test builds the activity from it.
        AdCreat.getInterstitialView(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdCreat.AdCreatInterstitialActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdCreat.AdCreatInterstitialActivity.class, started).setup().get();
    }

    @Test
    public void bannerShowsOfferAndOpensPlayStore() throws Exception {
        serve(new JSONArray().put(offer("Space Race", PLAY + "com.example.race")
                .put("iconUrl", "http://127.0.0.1:1/icon.png")).toString());
        View banner = AdCreat.getBannerView(activity);
        await(() -> text(banner, R.id.textViewTitle).equals("Space Race"));
        assertEquals("Get it on Google Play", text(banner, R.id.textViewUrl));

        banner.findViewById(R.id.buttonView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.race", opened.getDataString());
    }

    @Test
    public void offerShowsTitleAndBlueButtonAndOpensLinkWithoutScheme() throws Exception {
        serve(new JSONArray().put(offer("Puzzle Box", "example.org/puzzle")).toString());
        View offerView = AdCreat.getOfferView(activity);
        await(() -> text(offerView, R.id.textViewTitle).equals("Puzzle Box"));
        Button button = offerView.findViewById(R.id.buttonView);
        assertEquals(Color.parseColor("#4FC3F7"), ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        button.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.org/puzzle", opened.getDataString());
    }

    @Test
    public void interstitialShowsOfferAndInstallOpensLinkAndCloses() throws Exception {
        serve(new JSONArray().put(offer("Tower Quest", "https://example.org/tower")
                .put("descriptionText", "Climb the tower")).toString());
        Activity interstitial = startInterstitial();
        await(() -> text(interstitial.findViewById(R.id.relativeLayout), R.id.textViewTitle).equals("Tower Quest"));
        assertEquals("Climb the tower", ((TextView) interstitial.findViewById(R.id.textViewDescription)).getText());

        interstitial.findViewById(R.id.buttonViewInstall).performClick();
        // Install both opens the link and finishes the interstitial.
        assertTrue(interstitial.isFinishing());
        assertEquals("https://example.org/tower", shadowOf(interstitial).getNextStartedActivity().getDataString());
    }

    @Test
    public void noOffersHideTheBannerAndCloseTheInterstitial() throws Exception {
        serve("[]");
        View emptyList = AdCreat.getBannerView(activity);
        await(() -> emptyList.getVisibility() == View.GONE);

        serve("not json");
        View garbled = AdCreat.getBannerView(activity);
        await(() -> garbled.getVisibility() == View.GONE);

        // With the server closed the fetch fails, and the interstitial must close itself.
        server.close();
        Activity failedFetch = startInterstitial();
        await(failedFetch::isFinishing);
    }

    @Test
    public void installedPlayStoreAppIsNeverPicked() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        JSONArray offers = new JSONArray().put(offer("Other", "https://example.org/other"));
        // One offer in 20 is not installed. Were installed apps only less likely, three "Other"
        // picks in a row would come with odds of (1/20)^3 = 1/8000.
        for (int i = 0; i < 19; i++) offers.put(offer("Installed", PLAY + installed.packageName));
        serve(offers.toString());

        for (int i = 0; i < 3; i++) {
            View banner = AdCreat.getBannerView(activity);
            // Wait for any title, then check which one was chosen.
            await(() -> !text(banner, R.id.textViewTitle).isEmpty());
            assertEquals("Other", text(banner, R.id.textViewTitle));
        }

        // With every offer installed there is nothing to show, so the banner hides.
        serve(new JSONArray().put(offer("Installed", PLAY + installed.packageName)).toString());
        View allInstalled = AdCreat.getBannerView(activity);
        await(() -> allInstalled.getVisibility() == View.GONE);
    }

    @Test
    public void cancelClosesInterstitialWithoutLink() throws Exception {
        // An empty link must not block Cancel from closing the interstitial.
        serve(new JSONArray().put(offer("No Link", "")).toString());
        Activity interstitial = startInterstitial();
        await(() -> text(interstitial.findViewById(R.id.relativeLayout), R.id.textViewTitle).equals("No Link"));

        interstitial.findViewById(R.id.buttonViewCancel).performClick();
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void playStoreLinkFallsBackToWebPageWithoutStoreApp() throws Exception {
        String webPage = "http://play.google.com/store/apps/details?id=com.example.race";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        serve(new JSONArray().put(offer("Space Race", PLAY + "com.example.race")).toString());
        View banner = AdCreat.getBannerView(activity);
        await(() -> text(banner, R.id.textViewTitle).equals("Space Race"));

        banner.findViewById(R.id.buttonView).performClick();
        // The fallback page uses http, not the https of the served link.
        assertEquals(webPage, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
