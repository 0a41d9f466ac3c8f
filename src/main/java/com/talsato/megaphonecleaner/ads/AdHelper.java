/*
 * Keeps three interstitial ad slots in shared static state, loads them through the Mobile Ads SDK
 * and shows the first one available, logging each step to Firebase Analytics and Logcat. Callers
 * use the single AdController instance, Companion: initialize stores the activity and starts the
 * SDK, applyConfig puts each level's ad unit ID into its slot, loadAllAds or loadAllAdsIfNeeded
 * requests an ad for every empty slot, and showAdWithCallback displays one. The activity, the
 * slots and the last show and notify times live in static fields of the outer class, which the
 * controller reaches only through static getters and setters. Load results come back through
 * callbacks that update the slot and call checkAdsStatus, which decides when the caller's onLoaded
 * callback runs.
 */
package com.talsato.megaphonecleaner.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import com.talsato.megaphonecleaner.model.AdConfig;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public final class AdHelper {

    /**
     * Activity given to initialize or setActivity; it is the context for every load and show, so
     * it must be set before either.
     */
    private static Activity currentActivity;
    /**
     * Created once when the class loads; every logEvent call sends its event through it.
     */
    private static FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
    private static final String TAG = "AdmobHelperLogData";
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * The three slots are created once and never replaced; only their ad, label, level and status
     * change.
     */
    private static AdController.AdSlot level1Slot = new AdController.AdSlot();
    private static AdController.AdSlot level2Slot = new AdController.AdSlot();
    private static AdController.AdSlot level3Slot = new AdController.AdSlot();
    /**
     * Milliseconds since the epoch of the last ad shown; starting at 0 makes the gap huge, so the
     * first show is never held back by the 5-second rule.
     */
    private static long lastShowTime = 0L;
    /**
     * Set only when checkAdsStatus finds a loaded ad; starting at 0 lets the first load result
     * pass the 5-second check.
     */
    private static long lastNotifyTime = 0L;

    /**
     * Its methods act on the outer class's static state; the private constructor leaves Companion
     * as its only instance.
     */
    public static final class AdController {

        private AdController() {
        }

        /**
         * One ad level: label carries the ad unit ID passed to InterstitialAd.load, level is the
         * name written into log events, ad holds the loaded interstitial and status tracks the
         * last load request.
         */
        public static final class AdSlot {
            private String label = "";
            private String level = "";
            /**
             * Null before a load succeeds, after a failed load and once the ad has been shown.
             */
            private InterstitialAd ad;
            private AdController.AdLoadStatus status = AdController.AdLoadStatus.None;

            public AdSlot() {
            }

            public final String getLabel() {
                return this.label;
            }

            public final String getLevel() {
                return this.level;
            }

            public final InterstitialAd getAd() {
                return this.ad;
            }

            public final AdController.AdLoadStatus getStatus() {
                return this.status;
            }

            public final void setLabel(String label) {
                Intrinsics.checkNotNullParameter(label, "<set-?>");
                this.label = label;
            }

            public final void setLevel(String level) {
                Intrinsics.checkNotNullParameter(level, "<set-?>");
                this.level = level;
            }

            public final void setAd(InterstitialAd ad) {
                this.ad = ad;
            }

            public final void setStatus(AdController.AdLoadStatus status) {
                Intrinsics.checkNotNullParameter(status, "<set-?>");
                this.status = status;
            }
        }

        /**
         * None only before the first load; loadAd sets Loading and the load callbacks set Loaded
         * or Failed. Showing an ad clears the slot's ad but leaves its status as Loaded.
         */
        public static enum AdLoadStatus {
            None,
            Loading,
            Loaded,
            Failed;
        }

        public final Activity getActivity() {
            return AdHelper.getCurrentActivity();
        }

        public final AdController.AdSlot getLevel1Slot() {
            return AdHelper.getLevel1Slot();
        }

        public final AdController.AdSlot getLevel2Slot() {
            return AdHelper.getLevel2Slot();
        }

        public final AdController.AdSlot getLevel3Slot() {
            return AdHelper.getLevel3Slot();
        }

        /**
         * Must run before loading or showing, since both use the stored activity. The
         * initialization result is ignored and loads do not wait for it.
         */
        public final void initialize(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.setActivity(activity);
            MobileAds.initialize(activity, NoOpInitListener.INSTANCE);
        }

        /**
         * Requests an ad only for slots whose ad is null; a slot whose request is still pending
         * also has a null ad, so it is requested again. A null onLoaded becomes a callback that
         * does nothing, and the same callback goes to every slot, so checkAdsStatus decides how
         * often it runs.
         */
        public final void loadAllAds(final kotlin.jvm.functions.Function0<Unit> onLoaded) {
            if (this.getLevel1Slot().getAd() == null) {
                this.loadAd(this.getLevel1Slot(), onLoaded != null ? onLoaded : () -> Unit.INSTANCE);
            }

            if (this.getLevel2Slot().getAd() == null) {
                this.loadAd(this.getLevel2Slot(), onLoaded != null ? onLoaded : () -> Unit.INSTANCE);
            }

            if (this.getLevel3Slot().getAd() == null) {
                this.loadAd(this.getLevel3Slot(), onLoaded != null ? onLoaded : () -> Unit.INSTANCE);
            }

        }

        /**
         * Same as loadAllAds with no callback; it refills any slot whose ad was cleared by showing
         * it.
         */
        public final void loadAllAdsIfNeeded() {
            if (this.getLevel1Slot().getAd() == null) {
                this.loadAd(this.getLevel1Slot(), () -> Unit.INSTANCE);
            }

            if (this.getLevel2Slot().getAd() == null) {
                this.loadAd(this.getLevel2Slot(), () -> Unit.INSTANCE);
            }

            if (this.getLevel3Slot().getAd() == null) {
                this.loadAd(this.getLevel3Slot(), () -> Unit.INSTANCE);
            }

        }

        public final void setActivity(Activity activity) {
            AdHelper.setCurrentActivity(activity);
        }

        /**
         * Copies the three ad unit IDs from config into the slot labels, using an empty string
         * when config or a field is null, and names the slots for logging. Call it before loading,
         * since loadAd passes the label as the ad unit ID.
         */
        public final void applyConfig(AdConfig config) {
            String adUnitId = "";
            AdController.AdSlot slot = this.getLevel1Slot();
            if (config != null) {
                String level1Id = config.level1AdUnitId;
                if (level1Id != null) {
                    adUnitId = level1Id;
                }
            }

            slot.setLabel(adUnitId);
            slot = this.getLevel2Slot();
            adUnitId = "";
            if (config != null) {
                String level2Id = config.level2AdUnitId;
                if (level2Id != null) {
                    adUnitId = level2Id;
                }
            }

            slot.setLabel(adUnitId);
            slot = this.getLevel3Slot();
            adUnitId = "";
            if (config != null) {
                String level3Id = config.level3AdUnitId;
                if (level3Id != null) {
                    adUnitId = level3Id;
                }
            }

            slot.setLabel(adUnitId);
            this.getLevel1Slot().setLevel("Level 1");
            this.getLevel2Slot().setLevel("Level 2");
            this.getLevel3Slot().setLevel("Level 3");
        }

        public final void showAd() {
            this.showAdWithCallback(() -> Unit.INSTANCE);
        }

        /**
         * If an ad was shown less than 5 seconds ago, onDone runs at once and nothing is shown:
         * with the last show at 10000 ms and now at 13000 ms, the gap of 3000 is under 5000.
         * Otherwise every loaded ad gets a dismissal callback that runs onDone, and the first
         * loaded slot in the order Level 1, 2, 3 is shown.
         */
        public final void showAdWithCallback(final kotlin.jvm.functions.Function0<Unit> onDone) {
            if (System.currentTimeMillis() - AdHelper.getLastShowTime() < 5000L) {
                if (onDone != null) {
                    onDone.invoke();
                }

            } else {
                InterstitialAd interstitialAd = this.getLevel1Slot().getAd();
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(this.makeDismissCallback(onDone != null ? onDone : () -> Unit.INSTANCE));
                }

                interstitialAd = this.getLevel2Slot().getAd();
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(this.makeDismissCallback(onDone != null ? onDone : () -> Unit.INSTANCE));
                }

                interstitialAd = this.getLevel3Slot().getAd();
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(this.makeDismissCallback(onDone != null ? onDone : () -> Unit.INSTANCE));
                }

                // Only one slot is shown; usedSlot records it so its ad can be cleared below.
                AdController.AdSlot usedSlot;
                if (this.getLevel1Slot().getAd() != null) {
                    this.logEvent("Showing Ad", "Level 1");
                    interstitialAd = this.getLevel1Slot().getAd();
                    if (interstitialAd != null) {
                        interstitialAd.show(this.getActivity());
                    }

                    usedSlot = this.getLevel1Slot();
                } else if (this.getLevel1Slot().getAd() == null && this.getLevel2Slot().getAd() != null) {
                    this.logEvent("Showing Ad", "Level 2");
                    interstitialAd = this.getLevel2Slot().getAd();
                    if (interstitialAd != null) {
                        interstitialAd.show(this.getActivity());
                    }

                    usedSlot = this.getLevel2Slot();
                } else {
                    // Reached when neither Level 1 nor Level 2 has an ad; without a Level 3 ad
                    // there is nothing to show, so onDone runs now and the show time stays
                    // unchanged.
                    if (this.getLevel1Slot().getAd() != null || this.getLevel2Slot().getAd() != null || this.getLevel3Slot().getAd() == null) {
                        this.logEvent("No ad level when time to show", "NONE");
                        if (onDone != null) {
                            onDone.invoke();
                        }

                        return;
                    }

                    this.logEvent("Showing Ad", "Level 3");
                    interstitialAd = this.getLevel3Slot().getAd();
                    if (interstitialAd != null) {
                        interstitialAd.show(this.getActivity());
                    }

                    usedSlot = this.getLevel3Slot();
                }

                // Clearing the ad lets loadAllAdsIfNeeded request a new one for this slot, and the
                // time stamp starts the 5-second gap; onDone then runs only when the user
                // dismisses the ad.
                usedSlot.setAd(null);
                AdHelper.setLastShowTime(System.currentTimeMillis());
            }
        }

        /**
         * Only dismissal is handled: onDone runs after the user closes the ad.
         */
        private final FullScreenContentCallback makeDismissCallback(final kotlin.jvm.functions.Function0<Unit> onDone) {
            return new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    logEvent("Ad is closing", "NONE");
                    onDone.invoke();
                }
            };
        }

        // Runs onDone once any slot has loaded an ad or all slots have failed,
        // at most once per 5 seconds after a notification about a loaded ad.
        private final void checkAdsStatus(kotlin.jvm.functions.Function0<Unit> onDone) {
            // Within 5 seconds of the last notification every result is ignored, including the
            // case where all slots have failed.
            if (System.currentTimeMillis() - AdHelper.getLastNotifyTime() <= 5000L) {
                return;
            } else {
                AdController.AdLoadStatus[] statuses = new AdController.AdLoadStatus[]{this.getLevel1Slot().getStatus(), this.getLevel2Slot().getStatus(), this.getLevel3Slot().getStatus()};
                Iterator iterator = CollectionsKt.listOf(statuses).iterator();

                Object loadedStatus;
                while (true) {
                    if (iterator.hasNext()) {
                        loadedStatus = iterator.next();
                        if ((AdController.AdLoadStatus) loadedStatus != AdController.AdLoadStatus.Loaded) {
                            continue;
                        }
                        break;
                    }

                    loadedStatus = null;
                    break;
                }

                // A loaded slot updates the notify time before onDone runs, opening a new 5-second
                // window; the all-failed path below leaves it unchanged.
                if ((AdController.AdLoadStatus) loadedStatus != null) {
                    this.logEvent("No ad ", "NONE");
                    this.logEvent("No ad level when time to notify", "NONE");
                    AdHelper.setLastNotifyTime(System.currentTimeMillis());
                } else {
                    statuses = new AdController.AdLoadStatus[]{this.getLevel1Slot().getStatus(), this.getLevel2Slot().getStatus(), this.getLevel3Slot().getStatus()};
                    List statusList = CollectionsKt.listOf(statuses);
                    boolean allFailed;
                    if (statusList instanceof Collection && statusList.isEmpty()) {
                        allFailed = true;
                    } else {
                        Iterator statusIterator = statusList.iterator();

                        while (true) {
                            if (statusIterator.hasNext()) {
                                AdController.AdLoadStatus status = (AdController.AdLoadStatus) statusIterator.next();
                                if (status == AdController.AdLoadStatus.Failed) {
                                    continue;
                                }

                                allFailed = false;
                                break;
                            }

                            allFailed = true;
                            break;
                        }
                    }

                    // With some slot still None or Loading and none Loaded, the caller is not
                    // notified yet; the next load result checks again.
                    if (allFailed) {
                        this.logEvent("All ads are failed", "NONE");
                    } else {
                        return;
                    }
                }

                onDone.invoke();
            }

        }

        /**
         * Marks the slot Loading, then requests an ad with the slot's label as the ad unit ID;
         * each callback updates the slot before calling checkAdsStatus so the check sees the new
         * status.
         */
        private final void loadAd(final AdController.AdSlot adSlot, final kotlin.jvm.functions.Function0<Unit> onLoaded) {
            adSlot.setStatus(AdController.AdLoadStatus.Loading);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.logEvent("Loading ad", adSlot.getLevel());
            InterstitialAd.load(this.getActivity(), adSlot.getLabel(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                    adSlot.setStatus(AdController.AdLoadStatus.Failed);
                    // A failed load leaves no ad, so showAdWithCallback skips this slot.
                    adSlot.setAd(null);
                    checkAdsStatus(onLoaded);
                    Log.e(AdHelper.getTag(), "ERROR: " + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                    logEvent("Ad Loaded", adSlot.getLevel());
                    adSlot.setStatus(AdController.AdLoadStatus.Loaded);
                    adSlot.setAd(interstitialAd);
                    checkAdsStatus(onLoaded);
                }
            });
        }

        /**
         * Each message goes to Firebase Analytics as one event with message and level parameters
         * and is also written to Logcat at debug level.
         */
        private final void logEvent(String message, String level) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putString("level", level);
            AdHelper.getAnalytics().logEvent("SmartCleanAdmobLogs", bundle);
            Log.d(AdHelper.getTag(), bundle.toString());
        }

        private static final class NoOpInitListener implements OnInitializationCompleteListener {
            public static final AdController.NoOpInitListener INSTANCE = new AdController.NoOpInitListener();

            @Override
            public final void onInitializationComplete(InitializationStatus status) {
            }
        }
    }

    /**
     * Static accessors; AdController reaches the shared state only through these.
     */
    public static final Activity getCurrentActivity() {
        return currentActivity;
    }

    public static final FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static final AdController.AdSlot getLevel1Slot() {
        return level1Slot;
    }

    public static final AdController.AdSlot getLevel2Slot() {
        return level2Slot;
    }

    public static final AdController.AdSlot getLevel3Slot() {
        return level3Slot;
    }

    public static final long getLastNotifyTime() {
        return lastNotifyTime;
    }

    public static final long getLastShowTime() {
        return lastShowTime;
    }

    public static final String getTag() {
        return TAG;
    }

    public static final void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static final void setLastNotifyTime(long time) {
        lastNotifyTime = time;
    }

    public static final void setLastShowTime(long time) {
        lastShowTime = time;
    }

    /**
     * The one AdController instance callers use; all its state lives in the static fields above.
     */
    public static final AdController Companion = new AdController();

}
