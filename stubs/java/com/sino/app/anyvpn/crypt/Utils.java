// Replacement for the speed API's crypto library: AES-128/CBC with a random IV in front of each
// message, under a key derived from a fixed passphrase; the speed API's interceptor and its
// stand-in server both use it.
package com.sino.app.anyvpn.crypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    private static final int IV_LENGTH = 16;
    private static SecretKeySpec key;

    public static synchronized void doInit(Context context) {
        if (key != null) return;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest("speed-api-transport".getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        doInit(null);
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain);
        byte[] message = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, message, IV_LENGTH, body.length);
        return message;
    }

    public static byte[] decrypt(byte[] message) throws GeneralSecurityException {
        doInit(null);
        if (message.length < IV_LENGTH) throw new GeneralSecurityException("Message too short");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(message, 0, IV_LENGTH));
        return cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
    }

    public static byte[] decryptStream(InputStream in) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return decrypt(out.toByteArray());
    }
}
