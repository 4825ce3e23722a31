/*
 * OkHttp interceptor that replaces a request body with its encrypted bytes before sending, and a
 * successful response body with its decrypted bytes. Both keep the body's content type. Crypto
 * failures surface as IOException, so callers see them like any other network error.
 */
package com.valtavo.playvpn.vpnspeed;

import com.sino.app.anyvpn.crypt.Utils;

import java.io.IOException;
import java.security.GeneralSecurityException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * The speed API talks in encrypted bodies: the request body is encrypted on the way out and a
 * successful answer is decrypted on the way in.
 */
public class EncryptDecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Requests without a body, such as GETs, go on unchanged.
            if (request.body() != null) {
                Buffer plain = new Buffer();
                // The body is copied into a buffer so its plain bytes can be encrypted as one
                // array.
                request.body().writeTo(plain);
                request = request.newBuilder()
                        .method(request.method(), RequestBody.create(request.body().contentType(), Utils.encrypt(plain.readByteArray())))
                        .build();
            }
            Response response = chain.proceed(request);
            // Error answers and bodiless responses skip decryption and reach the caller as the
            // server sent them.
            if (!response.isSuccessful() || response.body() == null) {
                return response;
            }
            ResponseBody body = response.body();
            // bytes() reads and consumes the whole body, so the new response gets a fresh body
            // built from the decrypted array.
            byte[] decrypted = Utils.decrypt(body.bytes());
            return response.newBuilder().body(ResponseBody.create(body.contentType(), decrypted)).build();
        } catch (GeneralSecurityException e) {
            // Wrapped because intercept may only throw IOException.
            throw new IOException("Unreadable speed API message", e);
        }
    }
}
