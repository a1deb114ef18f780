/*
 * Builds the links to the region-specific legal pages, checks connectivity, turns strings into
 * lowercase hex MD5, and mainly extends a request URL with a long run of query parameters. In
 * appendQueryParams each parameter is added only when its key text is not already found in the
 * URL, so a caller can preset any value and it is kept. Values are read fresh on every call from
 * the AppSettings and PlayerManager singletons, the device configuration and the display.
 * AppSettings must already hold a context, because that is read first. Device id, age, gender and
 * email are added only while personal data is allowed.
 */
package app.network;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;

import fonts.FontManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;

import app.core.AppSettings;
import app.core.PlayerManager;

import app.analytics.DateUtils;
import app.analytics.RootDetector;

/**
 * Utility class for network-related operations and URL building.
 * Contains methods for checking network availability, calculating MD5 hashes,
 * building URLs for privacy policy and terms of service, and appending query parameters to URLs.
 */
public class UrlHelper {

    /**
     * Retrieves the privacy policy URL.
     *
     * @return String representing the privacy policy URL.
     */
    public static String getPrivacyUrl() {
        // Returns exactly what buildPrivacyUrl returns, so either name can be used.
        return buildPrivacyUrl();
    }

    /**
     * Constructs the privacy policy URL.
     *
     * @return String representing the constructed privacy policy URL.
     */
    public static String buildPrivacyUrl() {
        // Base URL for the privacy policy, considering region specifics
        return "https://app.example/" + (FontManager.isGlobal ? "global" : "") + "/privacy";
    }

    /**
     * Constructs the terms of service URL.
     *
     * @return String representing the constructed terms of service URL.
     */
    public static String buildTermsUrl() {
        // Base URL for the terms of service, considering region specifics
        return "https://app.example/" + (FontManager.isGlobal ? "global" : "") + "/terms";
    }

    /**
     * The purchase policy page that the paywall links to.
     */
    public static String getPurchasePolicyUrl() {
        // Uses the same host and the same FontManager.isGlobal switch as the privacy and terms
        // links, so all three pages follow one region flag.
        return "https://app.example/" + (FontManager.isGlobal ? "global" : "") + "/purchase-policy";
    }

    /**
     * Checks if network is available.
     *
     * @param context Context used to check network status.
     * @return boolean indicating whether network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Only the default active network is examined, not every interface.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A null NetworkInfo means there is no default network and counts as unavailable. A
        // network that is still connecting counts as available, so true does not promise that
        // traffic can already flow.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Calculates the MD5 hash of a given string.
     *
     * @param input String input for hashing.
     * @return String representing the MD5 hash of the input.
     */
    public static String md5(String input) {
        // If the UTF-8 encoding or the MD5 algorithm is unavailable, the exception is printed and
        // this initial value is returned instead of a hash.
        String md5 = "";

        try {
            // Obtain instance of MessageDigest with MD5 algorithm
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // Calculate the hash
            byte[] messageDigest = digest.digest(input.getBytes("UTF-8"));

            // Convert byte to hex
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            // An MD5 digest is 16 bytes, so the result is always 32 hex characters.
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xff turns the signed byte into 0–255 so it is not sign-extended,
                // and %02x pads to two lowercase digits. For example, byte -1 becomes 255 and
                // prints "ff", and byte 10 prints "0a". Locale.ENGLISH keeps the digits ASCII.
                hexString.append(String.format(Locale.ENGLISH, "%02x", 0xff & aMessageDigest));
            }

            md5 = hexString.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Appends the user, subscription, device and app parameters that the URL does not carry yet.
     *
     * @param url URL to extend.
     * @return the URL with the missing parameters appended.
     */
    public static String buildUrl(String url) {
        // Same result as appendQueryParams.
        return appendQueryParams(url);
    }

    /**
     * Presence checks are plain substring searches. Most of them look for "&key=", so a key placed
     * right after "?" is not recognised and is appended a second time. The user_id, subscribed,
     * sub_*, trial, ipk and signature checks look for the key without the ampersand. An empty url
     * makes the trailing-character check below throw.
     */
    public static String appendQueryParams(String url) {
        Context context = AppSettings.getInstance().getContext().getApplicationContext();

        // One timestamp is shared by the hash input and the r parameter, so both carry the same
        // millisecond value.
        long epoch = (new Date()).getTime();

        boolean personalDataAllowed = AppSettings.getInstance().isPersonalDataAllowed();

        // The whole user, subscription and account block is skipped when user_id= is already
        // present. A caller that supplies user_id must supply those fields too if it wants them.
        if (!url.contains("user_id=")) {
            // Avoids a doubled separator. "a.php?x=1&" becomes "a.php?x=1&user_id=7", while
            // "a.php?x=1" gets "&user_id=7".
            if (url.substring(url.length() - 1).equals("&")) {
                url += "user_id=" + AppSettings.getInstance().getUserId();
            } else {
                url += "&user_id=" + AppSettings.getInstance().getUserId();
            }

            // Repairs a URL that ended in "?". For example, "a.php?&user_id=7" becomes
            // "a.php?user_id=7".
            url = url.replace("?&user_id", "?user_id");

            PlayerManager player = PlayerManager.getInstance();

            // The shown code allows getInstance to return null. In that case every subscription
            // field is left out.
            if (player != null) {
                if (!url.contains("subscribed=")) {
                    // Encodes three levels: 0 means not subscribed, 1 means subscribed, and 2
                    // means subscribed with premium. Premium is only checked for subscribers.
                    String subscribed = "0";

                    if (player.isSubscribed()) {
                        subscribed = "1";

                        if (player.hasPremiumSubscription()) {
                            subscribed = "2";
                        }
                    }

                    url += "&subscribed=" + subscribed;
                }

                if (!url.contains("sub_type=")) {
                    url += "&sub_type=" + player.getSubscriptionType();
                }

                if (!url.contains("sub_first=")) {
                    url += "&sub_first=" + player.getFirstSubscriptionDate();
                }

                if (!url.contains("sub_start=")) {
                    url += "&sub_start=" + player.getSubscriptionStart();
                }

                if (!url.contains("sub_expiry=")) {
                    url += "&sub_expiry=" + player.getSubscriptionExpiry();
                }

                if (!url.contains("trial=")) {
                    // The trial flag is added only while there is an active purchase. It is 1 when
                    // that purchase's SKU contains "_t".
                    if (player.getActivePurchase() != null) {
                        boolean isTrial = player.getActivePurchase().getSku().contains("_t");
                        url += "&trial=" + (isTrial ? "1" : "0");
                    }
                }
            }

            // account_id goes on every URL except the signup, login and logout endpoints, which
            // are matched as literal substrings.
            if (!url.contains("https://app.example/brain0_00/signup.php?")
                    && !url.contains("https://app.example/brain0_00/login.php?")
                    && !url.contains("https://app.example/brain0_00/logout.php?")) {
                if (AppSettings.getInstance() != null) {
                    if (!url.contains("&account_id=")) {
                        url += "&account_id=" + AppSettings.getInstance().getAccountId();
                    }
                }
            }
        }

        // From here on, parameters are added whether or not the URL already carried user_id.
        if (!url.contains("&debug=")) {
            url += "&debug=" + (AlrilinApplication.isDebug() ? "1" : "0");
        }

        if (!url.contains("&app_version=")) {
            // The version comes from a string resource, not from the package manager.
            url += "&app_version=" + context.getString(R.string.versionName);
        }

        if (!url.contains("&device=")) {
            url += "&device=1";
        }

        if (!url.contains("&sn=")) {
            // sn carries Settings.Secure.ANDROID_ID, and only with personal-data consent.
            if (personalDataAllowed) {
                url += "&sn=" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        if (!url.contains("&ipad=")) {
            // A false not_tablet resource means a tablet layout, which sends ipad=1.
            if (!context.getResources().getBoolean(R.bool.not_tablet)) {
                url += "&ipad=1";
            } else {
                url += "&ipad=0";
            }
        }

        if (!url.contains("&hash=")) {
            // The hash input is the epoch followed by the literal. When the user id is not "0",
            // the id is inserted between them. For example, epoch 1000 and user "42" give "1000" +
            // "42" + the literal, which is then hashed to 32 hex characters.
            String dataToHash = epoch + "HASH_SALT";

            if (!AppSettings.getInstance().getUserId().equals("0")) {
                dataToHash = epoch + AppSettings.getInstance().getUserId() + "HASH_SALT";
            }

            url += "&hash=" + UrlHelper.md5(dataToHash);
        }

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Pixel sizes divided by density give dp. For example, 1080 by 2400 pixels at density 3.0
        // gives 360 by 800 dp.
        float density = context.getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;

        // Both w and h are skipped if either one is present. In landscape the values are swapped,
        // so w stays the short side. For example, 2400 by 1080 pixels at density 3 gives dpWidth
        // 800 and dpHeight 360, which sends w=360 and h=800. The casts truncate toward zero.
        if (!url.contains("&w=") && !url.contains("&h=")) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                url += "&w=" + String.format(Locale.ENGLISH, "%d", (int) dpWidth);
                url += "&h=" + String.format(Locale.ENGLISH, "%d", (int) dpHeight);
            } else {
                url += "&w=" + String.format(Locale.ENGLISH, "%d", (int) dpHeight);
                url += "&h=" + String.format(Locale.ENGLISH, "%d", (int) dpWidth);
            }
        }

        if (!url.contains("&r=")) {
            // This is the same epoch that went into the hash.
            url += "&r=" + epoch;
        }

        if (!url.contains("&token=")) {
            url += "&token=" + AppSettings.getInstance().getToken();
        }

        // This check omits the "=", so any "&os_v" prefix counts as present.
        if (!url.contains("&os_v")) {
            String osVersion = String.valueOf(Build.VERSION.RELEASE);

            url += "&os_v=" + osVersion;
        }

        if (!url.contains("&age=")) {
            if (personalDataAllowed) {
                url += "&age=" + String.format(Locale.ENGLISH, "%d", AppSettings.getInstance().getAge());
            }
        }

        if (!url.contains("&gender=")) {
            if (personalDataAllowed) {
                url += "&gender=" + AppSettings.getInstance().getGender();
            }
        }

        if (!url.contains("&regemail=")) {
            if (personalDataAllowed) {
                try {
                    // String.valueOf turns a null email into the text "null" before encoding. If
                    // encoding fails, the parameter is skipped and the exception is printed.
                    url += "&regemail=" + URLEncoder.encode(String.valueOf(AppSettings.getInstance().getRegEmail()), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!url.contains("&referred=")) {
            url += "&referred=" + (AppSettings.getInstance().isReferred() ? "1" : "0");
        }

        if (!url.contains("&referrals=")) {
            url += "&referrals=" + String.format(Locale.ENGLISH, "%d", AppSettings.getInstance().getReferralCount());
        }

        if (!url.contains("ipk=")) {
            try {
                // Installer package and signature are URL-encoded. On an encoding exception each
                // one is left out rather than sent raw.
                url += "&ipk=" + URLEncoder.encode(AlrilinApplication.getInstallerPackage(AppSettings.getInstance().getContext()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!url.contains("signature=")) {
            try {
                url += "&signature=" + URLEncoder.encode(AlrilinApplication.getSignature(AppSettings.getInstance().getContext()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (!url.contains("&jailbroken=")) {
            url += "&jailbroken=" + (RootDetector.isRooted() ? "1" : "0");
        }

        if (!url.contains("&global=")) {
            url += "&global=" + (FontManager.isGlobal ? "1" : "0");
        }

        // PlayerManager is fetched again here, because the earlier reference exists only inside
        // the user_id block. Each count is sent only when its list is non-null.
        PlayerManager playerManager = PlayerManager.getInstance();

        if (playerManager != null) {
            if (!url.contains("&wcount=")) {
                if (playerManager.getWorkouts() != null) {
                    url += "&wcount=" + playerManager.getWorkouts().size();
                }
            }

            if (!url.contains("&tcount=")) {
                if (playerManager.getTrainings() != null) {
                    url += "&tcount=" + playerManager.getTrainings().size();
                }
            }
        }

        if (!url.contains("&datez=")) {
            // Formats a new Date, separate from epoch, so it can differ from r by the time this
            // method has taken.
            url += "&datez=" + DateUtils.format(new Date());
        }

        if (!url.contains("&add=")) {
            url += "&add=" + AppSettings.getInstance().getAddValue();
        }

        if (!url.contains("&channel=")) {
            url += "&channel=" + AppSettings.getInstance().getChannel();
        }

        // The URL is returned in parameter-append order. Preset parameters stay wherever the
        // caller put them.
        return url;
    }
}
