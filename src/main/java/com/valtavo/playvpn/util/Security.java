package com.valtavo.playvpn.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by the store with the key that belongs to this app.
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    /**
     * Throws IllegalArgumentException when the text is not a Base64 X.509 RSA public key.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // Bad Base64 and bad key bytes both end in the catch and come out as one
            // IllegalArgumentException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid public key", e);
        }
    }

    /**
     * True only when the signature is a valid SHA1withRSA signature of the purchase JSON.
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        // An empty or null input fails at once, without touching the key.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The bytes use the platform default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed", e);
            return false;
        }
    }
}
