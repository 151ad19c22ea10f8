/*
 * Builds three kinds of ad display: a banner view, an offer view, and a full-screen interstitial
 * activity. Each one is filled with a single offer picked at random from a JSON list fetched over
 * the network. loadAd runs the fetch on AsyncTask's shared background executor. The resulting
 * model is posted back to the main looper, so setHolder touches views only on the UI thread. A
 * null model is posted when the list is missing, empty, or holds only Play Store apps already
 * installed, and each holder decides what null does. Views are returned before their content
 * arrives, so callers see an unfilled layout first.
 */
package com.application.project.ads.adcreat.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.application.project.R;
import com.application.project.ads.adcreat.model.ModelAdCreat;
import com.application.project.ads.adcreat.view.ViewHolderAdCreat;
import com.application.project.ads.adcreat.view.ViewHolderAdCreatBanner;
import com.application.project.ads.adcreat.view.ViewHolderAdCreatInterstitial;
import com.application.project.ads.adcreat.view.ViewHolderAdCreatOffer;
import com.application.project.utils.DeviceManager;
import com.application.project.utils.UrlHelper;
import com.application.project.utils.json.JsonHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdCreat {
    public static final String TAG = AdCreat.class.getSimpleName();

    /**
     * The context must be an Activity, because it is cast to get a layout inflater. Inflating with
     * a null parent leaves attaching the view to the caller. The view is filled or hidden later,
     * when the background fetch posts its result.
     */
    public static View getBannerView(final Context context) {
        final View includedLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.adscreat_layout_banner,
                null, false);
        ViewHolderAdCreatBanner viewHolderAdCreat = new ViewHolderAdCreatBanner(includedLayout);
        loadAd(context, viewHolderAdCreat);
        return includedLayout;
    }

    public static View getOfferView(final Context context) {
        final View includedLayout = ((Activity) context).getLayoutInflater().inflate(R.layout.adscreat_layout_offer,
                null, false);
        ViewHolderAdCreatOffer viewHolderAdCreat = new ViewHolderAdCreatOffer(includedLayout);
        loadAd(context, viewHolderAdCreat);
        return includedLayout;
    }

    /**
     * Nothing is returned, because the started activity inflates its own layout and loads its own
     * ad.
     */
    public static void getInterstitialView(final Context context) {
        Intent intent = new Intent(context, AdCreatInterstitialActivity.class);
        context.startActivity(intent);
    }

    public static class AdCreatInterstitialActivity extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Window features must be requested before any content is set, so this comes first in
            // onCreate.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View includedLayout = getLayoutInflater().inflate(R.layout.adscreat_layout_interstitial, null, false);
            ViewHolderAdCreatInterstitial viewHolderAdCreat = new ViewHolderAdCreatInterstitial(includedLayout);
            // The load starts before setContentView. Its result is posted to the main looper, so
            // it can only run after onCreate returns, by which time this layout is the content.
            loadAd(this, viewHolderAdCreat);
            setContentView(includedLayout);
        }
    }

    private static void loadAd(final Context context, final ViewHolderAdCreat viewHolderAdCreat) {
        // The handler is bound to the main looper, so the posted bind or clear runs on the UI
        // thread whichever thread calls loadAd.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AsyncTask.execute(() -> fetchRandomOffer(mainHandler, viewHolderAdCreat, context));
    }

    private static void fetchRandomOffer(Handler mainHandler, final ViewHolderAdCreat viewHolderAdCreat,
                                         Context context) {
        ModelAdCreat modelAdCreat;
        // A system property can replace the default offers URL. A null or empty array goes to the
        // else branch, which clears the holder.
        JSONArray jsonArray = JsonHelper.getJSONArrayFromUrl(
                System.getProperty("adcreat.offers.url", "https://offers.example/all-offers/main.json"));
        if ((jsonArray != null) && (jsonArray.length() != 0)) {
            // Pick random offers, each once, until one is not a Play Store app already installed on
            // the device; when none is left, a null model is posted as for an empty list.
            while (true) {
                if (jsonArray.length() == 0) { modelAdCreat = null; break; }
                // A fresh index is drawn over the shrinking array. With 3 entries, nextInt(3)
                // yields 0 to 2; the removal then leaves 2, so each entry is tried at most once.
                int index = (new Random()).nextInt(jsonArray.length());
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                jsonArray.remove(index);
                Log.d(TAG, "onResponse: " + jsonObject.toString());
                modelAdCreat = new ModelAdCreat(jsonObject);
                // A link that is not a Play Store link is accepted at once. A Play Store link is
                // accepted only when its package is not installed on the device.
                if (!UrlHelper.isGooglePlayUrl(modelAdCreat.getLinkUrl())) break;
                else {
                    String packageName = UrlHelper.getPackageNameFromUrl(modelAdCreat.getLinkUrl());
                    if (!DeviceManager.checkAppInDevice(context, packageName)) break;
                }
            }
        } else {
            mainHandler.post(() -> clearHolder(viewHolderAdCreat));
            return;
        }
        // This final copy exists because the lambda can only capture effectively final locals, and
        // modelAdCreat is reassigned inside the loop.
        final ModelAdCreat selectedAd = modelAdCreat;
        mainHandler.post(() -> bindHolder(viewHolderAdCreat, selectedAd));
    }

    private static void clearHolder(ViewHolderAdCreat viewHolderAdCreat) {
        viewHolderAdCreat.setHolder(null);
    }

    private static void bindHolder(ViewHolderAdCreat viewHolderAdCreat, ModelAdCreat modelAdCreat) {
        viewHolderAdCreat.setHolder(modelAdCreat);
    }
}
