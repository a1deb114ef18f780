package billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alrilin.android.R;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import app.analytics.Logger;
import app.core.AppSettings;

/**
 * Checks that a purchase receipt was signed by the store: its signature (SHA1 with RSA) against
 * the app's billing public key (res string billing_public_key, empty here: the key is not in the sources).
 * Anything unreadable, a missing key included, fails the check.
 */
public class SignatureVerifier {

    public static boolean verify(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Context context = AppSettings.getInstance().getContext();
            byte[] keyBytes = Base64.decode(context.getString(R.string.billing_public_key), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.error("SignatureVerifier", "Signature check failed: " + e);
            return false;
        }
    }
}
