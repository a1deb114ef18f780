/*
 * Tests the paywall and the purchase checks against a local backend and the BillingClient on the
 * test classpath, which exposes the last purchase flow's product id and lets a test set the owned
 * purchases. Both tests first give the installed package a signature through Robolectric's package
 * manager shadow. The first opens ProActivity, waits for prices, picks the yearly plan and checks
 * that nothing became paid. The second seeds a lapsed subscription and one store purchase,
 * refreshes purchases and checks that the subscription ends.
 */
package com.alrilin.android.views.activities.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.DateUtils;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import backend.BackendServer;
import billing.SignatureVerifier;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /** The app is installed signed, as on a device: it sends its signing hash with its backend requests. */
    private static void installSigned() {
        // getInternalMutablePackageInfo edits the package info the shadow hands out, so later
        // signature lookups for this package see this one signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0123456789abcdef")};
    }

    private static String config() throws Exception {
        // The path is relative to the working directory, so the tests have to run from the module
        // folder.
        return new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8);
    }

    /** A plan bought on the paywall ends as the store answers, cancelled: the player stays unpaid, the paywall stays open. */
    @Test
    public void cancelledPurchaseLeavesThePlayerUnpaid() throws Exception {
        installSigned();
        // The unmodified bundled config is served here.
        BackendServer backend = new BackendServer(BackendServer.DEFAULT_PORT, config());
        backend.start();
        try {
            ProActivity pro = Robolectric.buildActivity(ProActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    ProActivity.class).putExtra("fromLayer", "DailyWorkout")).setup().get();
            TextView yearlyPrice = pro.findViewById(R.id.yearly_cost);
            // The player is registered with the backend first, then the store's prices come in.
            for (int i = 0; i < 100 && yearlyPrice.getText().length() == 0; i++) {
                // The real-time sleep gives off-main-thread work such as the backend exchange time
                // to run, and idleFor then runs the main-looper posts. The loop is capped at 100
                // rounds, about 5 s real time and 50 s simulated, and stops once the yearly price
                // has text.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals("$29.99", yearlyPrice.getText().toString());

            pro.findViewById(R.id.yearly_plan).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // The click must have started a purchase flow for the yearly product id.
            assertEquals("com.alrilin.android.yearly", BillingClient.getLastFlowProductId());
            // No paid flag is set and the paywall stays open, since the flow ended without a
            // completed purchase.
            assertFalse(PlayerManager.getInstance().isSubscribed2());
            assertFalse(PlayerManager.getInstance().isPro());
            assertFalse(AppSettings.getInstance().isSubscribedMode());
            assertFalse(pro.isFinishing());
        } finally {
            backend.stop();
        }
    }

    /**
     * A purchase the store reports goes through the app's own checks: with no public key shipped its signature can't
     * be verified, so it is set aside, and the lapsed subscription the player had ends by checkSubscriptionExpired.
     */
    @Test
    public void storePurchaseFailsVerificationWithoutTheKey() throws Exception {
        installSigned();
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        // The replace includes the trailing "<" so it matches only the element whose value is
        // exactly 0; the patched config turns the local subscription check on.
        AppConfig.getInstance().saveXml(config().replace("<checkForValidSubscriptionLocally>0<",
                "<checkForValidSubscriptionLocally>1<"));
        PlayerManager player = PlayerManager.getInstance();
        player.setSubscribed2(true);
        player.setSubscriptionType2(1);
        // 86,400,000 ms is 24 hours, so the expiry is yesterday's day key and the seeded
        // subscription has already lapsed.
        player.setSubscriptionExpiry2(DateUtils.formatDayKey(new Date(System.currentTimeMillis() - 86_400_000L)));
        // Receipt JSON for the monthly product with purchaseState 0 and acknowledged true, stamped
        // with the current time.
        String receipt = "{\"productId\":\"com.alrilin.android.monthly\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}";
        String signature = "c2lnbmVkIGJ5IHRoZSBzdG9yZQ==";
        // The store will report this as the only owned purchase.
        BillingClient.setOwnedPurchases(Collections.singletonList(new Purchase(receipt, signature)));
        try {
            // This precondition pins the public key resource as empty, which is why verify is
            // expected to fail.
            assertEquals("", app.getString(R.string.billing_public_key));
            assertFalse(SignatureVerifier.verify(receipt, signature));

            app.refreshPurchases();
            // idle runs everything queued on the main looper, so the refresh's results are applied
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(player.isSubscribed2());
            assertFalse(AppSettings.getInstance().isSubscribedMode());
        } finally {
            // Owned purchases are reset so later tests do not see this purchase.
            BillingClient.setOwnedPurchases(Collections.emptyList());
        }
    }
}
