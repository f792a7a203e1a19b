/*
 * Encrypts and decrypts the backend's messages with AES in CBC mode, using one fixed key and IV.
 * Text is UTF-8, and the ciphertext travels as Base64. The single shared instance holds no state,
 * and each call builds its own Cipher.
 */
package com.ms.chebixia.shop.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The reply encoding of the backend protocol: AES/CBC/PKCS5Padding over the UTF-8 text, sent as
 * Base64. The backend encrypts, the app decrypts.
 */
public final class AESUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "ShopBackendKey16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "ShopBackendIv016".getBytes(StandardCharsets.UTF_8);
    private static final AESUtil INSTANCE = new AESUtil();

    private AESUtil() {
    }

    public static AESUtil getInstance() {
        return INSTANCE;
    }

    public String encrypt(String plain) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public String decrypt(String encrypted) throws Exception {
        // The MIME decoder skips line breaks in the reply, and trim drops the whitespace around
        // it.
        byte[] bytes = Base64.getMimeDecoder().decode(encrypted.trim());
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
    }

    /**
     * A new Cipher is built for each call, because a Cipher holds state between init and doFinal
     * and so can't be shared across threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
