/*
 * Runs as one Robolectric test that prepares the device, then calls haptics, device and install
 * data, the BidMachine, Google, Meta and Liftoff ad helpers, consent, review and the Moloco bridge
 * in turn, and ends by starting the end card inside an ad activity. After each call, print shows
 * the result and only the Unity messages logged since the previous print, using messagesShown as a
 * cursor into UnityHost.sent(). printSdkLog does the same for Vallania log lines with
 * sdkLinesShown. Each print therefore depends on the earlier ones having moved the cursors. Where
 * a result comes from work posted to the main looper, the looper is idled before printing.
 */
package com.obvero.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.moloco.sdk.adapters.MolocoAdRequestParams;
import com.moloco.sdk.adapters.MolocoBannerAdRequestParams;
import com.moloco.sdk.adapters.unity.MolocoCrossPromoUnityBridge;
import com.moloco.sdk.adapters.unity.MolocoEvents;
import com.obvero.HapticHelper;
import com.obvero.NativeDeviceData;
import com.obvero.NativeInstallData;
import com.obvero.NativeInstallSourceData;
import com.obvero.PlayStore;
import com.obvero.UnityHost;
import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.bidmachineadprovider.BidMachineAdProvider;
import com.obvero.googleadprovider.GoogleInterstitialAdProvider;
import com.obvero.googleadprovider.GoogleRewardedVideoAdProvider;
import com.obvero.googlecmp.GoogleCMPPlugin;
import com.obvero.inappreview.InAppReview;
import com.obvero.liftoff.LiftoffHelper;
import com.obvero.metaadprovider.MetaAdProvider;
import com.obvero.telemetry.AndroidLMKs;
import com.vallania.sdk.R;
import com.vallania.sdk.base.network.AdResponse;
import com.vallania.sdk.flow.components.AdActivity;
import com.vallania.sdk.flow.components.EndCardComponent2;
import com.vallania.sdk.flow.context.FlowContext;
import com.vallania.sdk.flow.executor.FlowExecutor;
import com.vungle.ads.VungleAds;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.List;

/**
 * The start: does Unity's part on a Robolectric device in Germany, calls each plug-in as the
 * game's C# scripts do, and prints what each call returns and each message it sends to Unity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class Example {
    /**
     * How many entries of UnityHost.sent() have been printed already. Each message is printed
     * once, under the first call printed after it was sent.
     */
    private int messagesShown;
    /**
     * Counts every line in ShadowLog.getLogs(), not only the Vallania ones, because it indexes the
     * full unfiltered list.
     */
    private int sdkLinesShown;

    /** Prints a call and what it returned, then the messages sent to Unity since the last call. */
    private void print(String call, Object result) {
        // The result is joined by string concatenation, so a null result prints as "null".
        print(call + "  ->  " + result);
    }

    /** Prints a call that returns nothing, then the messages sent to Unity since the last call. */
    private void print(String call) {
        System.out.println(call);
        List<String> sent = UnityHost.sent();
        // Takes the range from the last count to the current size. With 3 messages already shown
        // and 5 sent, it prints indexes 3 and 4.
        for (String message : sent.subList(messagesShown, sent.size())) {
            System.out.println("    to Unity: " + message);
        }
        // Saved after printing so the next call skips these messages.
        messagesShown = sent.size();
    }

    /** Prints what the end card's ad SDK has logged since the last call: events, tracking, flow and log. */
    private void printSdkLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(sdkLinesShown, logs.size())) {
            // Only tags starting with Vallania are printed, but every line is counted below.
            if (item.tag.startsWith("Vallania")) {
                System.out.println("    " + item.tag + ": " + item.msg);
            }
        }
        sdkLinesShown = logs.size();
    }

    /**
     * The cast throws if the id names a view that is not a TextView. A null view ends in a
     * NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return "\"" + ((TextView) activity.findViewById(id)).getText() + "\"";
    }

    /**
     * Returns the newest message under the tag. Throws IndexOutOfBoundsException if nothing was
     * logged under it.
     */
    private static String log(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void run() throws Exception {
        // Every plug-in call below runs after this, because start points UnityPlayer's current
        // activity and context at the new activity.
        Activity activity = UnityHost.start();
        System.out.println("== Unity has started " + activity.getPackageName());
        // The device's part: its data partition, and the store that installed the game.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 0, 250_000);
        // Records the Play Store as installer and initiator, so getInstallSourceData below returns
        // JSON instead of null.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(),
                "com.android.vending", "com.android.vending");

        HapticHelper haptics = new HapticHelper();
        // Handles start at 1 for each new HapticHelper, as HapticHelperTest shows, so this prints
        // 1.
        int handle = haptics.registerShape(new long[] {0, 40, 60, 80});
        print("HapticHelper.registerShape([0, 40, 60, 80])", handle);
        haptics.triggerShape(handle);
        // Reads the vibrator shadow after triggerShape to show the timings that were played.
        print("HapticHelper.triggerShape(" + handle + ")", "vibrator plays "
                + Arrays.toString(shadowOf(activity.getSystemService(Vibrator.class)).getPattern()));
        haptics.stopVibrating();
        print("HapticHelper.stopVibrating()");

        print("NativeDeviceData.getDeviceData()", NativeDeviceData.getDeviceData());
        print("NativeInstallData.getDeviceInstallData()", NativeInstallData.getDeviceInstallData());
        print("NativeInstallData.getPlayStoreAvailableData()", NativeInstallData.getPlayStoreAvailableData());
        // Must come before the referrer request. Without it the callback gets null, as
        // InstallReferrerTest shows.
        PlayStore.install(activity.getApplication());
        // Printed before the request so the callback's line appears under this heading.
        print("NativeInstallData.requestReferrerInstallData(callback), with a Play Store");
        NativeInstallData.requestReferrerInstallData(json -> print("  callback gets", json));
        // Runs the work posted to the main looper, as InstallReferrerTest does before reading the
        // callback's result.
        shadowOf(Looper.getMainLooper()).idle();
        print("NativeInstallSourceData.getInstallSourceData()", NativeInstallSourceData.getInstallSourceData());
        print("AndroidLMKs.getLastLowMemoryExitTimestamp()", AndroidLMKs.getLastLowMemoryExitTimestamp());

        AdProvider bidMachine = new BidMachineAdProvider();
        // Names the Unity object, so messages go to AdsCallbacks.MessageFromNative, as in
        // BidMachineAdProviderTest.
        bidMachine.configure("AdsCallbacks");
        InterstitialAdUnit unit = bidMachine.getInterstitialAdUnit("unit-1");
        // A floor of 2.5 shows up as revenue 0.0025 in the messages, as BidMachineAdProviderTest
        // expects.
        unit.requestWithCpmFloor(2.5f);
        print("BidMachine: getInterstitialAdUnit(\"unit-1\").requestWithCpmFloor(2.5)");
        unit.show();
        print("BidMachine: show()");

        GoogleInterstitialAdProvider.getInstance().requestInterstitial("unit-g", 2.5f);
        print("GoogleInterstitialAdProvider.requestInterstitial(\"unit-g\", 2.5)");
        GoogleInterstitialAdProvider.getInstance().showInterstitial("unit-g");
        print("GoogleInterstitialAdProvider.showInterstitial(\"unit-g\")");
        GoogleRewardedVideoAdProvider.getInstance().requestRewardedVideo("unit-r", 3f);
        print("GoogleRewardedVideoAdProvider.requestRewardedVideo(\"unit-r\", 3.0)");
        GoogleRewardedVideoAdProvider.getInstance().showRewardedVideo("unit-r");
        print("GoogleRewardedVideoAdProvider.showRewardedVideo(\"unit-r\")");

        MetaAdProvider meta = MetaAdProvider.getInstance();
        print("MetaAdProvider.getBiddingToken()", meta.getBiddingToken());
        meta.loadInterstitial("placement-1", "bid-payload");
        print("MetaAdProvider.loadInterstitial(\"placement-1\", \"bid-payload\")");
        meta.showInterstitial("placement-1");
        print("MetaAdProvider.showInterstitial(\"placement-1\")");

        LiftoffHelper.getInstance().setLast30DaysUserPltvUsd(12.5);
        // Reads the value back from Vungle's first-party data to show what the helper stored. The
        // clearAll print below reads it the same way.
        print("LiftoffHelper.setLast30DaysUserPltvUsd(12.5)", "Vungle holds "
                + VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd());
        LiftoffHelper.getInstance().clearAll();
        print("LiftoffHelper.clearAll()", "Vungle holds " + VungleAds.firstPartyData.getRevenue().getLast30DaysUserPltvUsd());

        GoogleCMPPlugin.init(activity);
        print("GoogleCMPPlugin.init(activity)");
        print("GoogleCMPPlugin.getRequestConsentInfoUpdateFinished()", GoogleCMPPlugin.getRequestConsentInfoUpdateFinished());
        print("GoogleCMPPlugin.getConsentRequired()", GoogleCMPPlugin.getConsentRequired());
        print("GoogleCMPPlugin.validateIntegration()", GoogleCMPPlugin.validateIntegration());
        GoogleCMPPlugin.showCMPPopup();
        // The popup's effects appear only after the posted main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        print("GoogleCMPPlugin.showCMPPopup()");

        new InAppReview().RequestReview();
        shadowOf(Looper.getMainLooper()).idle();
        // log throws if RequestReview logged nothing under "[TDSSDK]".
        print("InAppReview.RequestReview()", "logged: " + log("[TDSSDK]"));

        MolocoEvents events = new MolocoEvents();
        // Logging is on, so the showBannerAd print below can read the bridge's message under
        // UnityBannerManager.
        MolocoCrossPromoUnityBridge.setLogEnabled(true);
        MolocoCrossPromoUnityBridge.initialize(activity, "app-key", events);
        // take waits up to five seconds for each callback, because the bridge calls back on its
        // own thread. A callback that never arrives prints as null.
        print("MolocoCrossPromoUnityBridge.initialize(activity, \"app-key\", listener)", events.take(1));
        MolocoCrossPromoUnityBridge.loadAndShowBannerAd(new MolocoBannerAdRequestParams("banner-1"), -1, events);
        print("MolocoCrossPromoUnityBridge.loadAndShowBannerAd(\"banner-1\", -1, listener)", events.take(1));
        MolocoCrossPromoUnityBridge.showBannerAd(150);
        // 150 becomes the banner's top margin, as MolocoCrossPromoUnityBridgeTest checks.
        print("MolocoCrossPromoUnityBridge.showBannerAd(150)", "logged: " + log("UnityBannerManager"));
        MolocoCrossPromoUnityBridge.hideBannerAd();
        // Hiding acts on the overlay that holds the banner, so this prints View.GONE, which is 8.
        print("MolocoCrossPromoUnityBridge.hideBannerAd()", "overlay visibility "
                + ((android.view.View) events.banner.getParent()).getVisibility());
        MolocoCrossPromoUnityBridge.loadInterstitialAd(new MolocoAdRequestParams("inter-1"), events);
        // Checked before showing, because a shown interstitial no longer counts as loaded.
        print("MolocoCrossPromoUnityBridge.isInterstitialAdLoaded()", MolocoCrossPromoUnityBridge.isInterstitialAdLoaded());
        MolocoCrossPromoUnityBridge.showInterstitialAd(events);
        // The load callback is still queued because nothing took it, so three lines cover loaded,
        // shown and hidden.
        print("MolocoCrossPromoUnityBridge load and show interstitial", events.take(3));
        MolocoCrossPromoUnityBridge.loadRewardedAd(new MolocoAdRequestParams("reward-1"), events);
        print("MolocoCrossPromoUnityBridge.isRewardedAdLoaded()", MolocoCrossPromoUnityBridge.isRewardedAdLoaded());
        MolocoCrossPromoUnityBridge.showRewardedAd(events);
        // Four lines: loaded, shown, rewarded, hidden.
        print("MolocoCrossPromoUnityBridge load and show rewarded", events.take(4));
        MolocoCrossPromoUnityBridge.destroy();
        print("MolocoCrossPromoUnityBridge.destroy()");

        // The end card's host is its ad SDK: its flow starts the component in its ad activity.
        printSdkLog();
        // Both this intent and the flow below carry broadcast_id 1. The printSdkLog just above
        // flushes earlier Vallania lines, so later prints show only the end card's output.
        AdActivity adActivity = Robolectric.buildActivity(AdActivity.class,
                new Intent().putExtra("broadcast_id", 1L)).setup().get();
        FlowContext flow = new FlowContext();
        flow.put("activity", adActivity);
        flow.put("show_ad", new AdResponse(1, 5000, new JSONObject().put("title", "Block Party")
                .put("description", "Match the blocks and clear the board").put("cta_text", "Install")
                .put("icon_url", "https://example.com/icon.png"), null, false, false));
        flow.put("broadcast_id", 1L);
        // start receives the flow holding the activity, the ad and the broadcast id, an executor
        // over that same flow, and an empty config.
        new EndCardComponent2().start(flow, new FlowExecutor(flow), new JSONObject());
        System.out.println("EndCardComponent2.start(flow, executor, config)  ->  title " + text(adActivity, R.id.title)
                + ", description " + text(adActivity, R.id.description) + ", CTA " + text(adActivity, R.id.cta_button)
                + ", close enabled " + adActivity.findViewById(R.id.ad_close).isEnabled());
        printSdkLog();
        // performClick runs the close button's listener. isFinishing then shows whether that
        // listener finished the activity.
        adActivity.findViewById(R.id.ad_close).performClick();
        System.out.println("tap on close  ->  ad activity finishing " + adActivity.isFinishing());
        // Prints what the SDK logged in response to the tap.
        printSdkLog();
    }
}
