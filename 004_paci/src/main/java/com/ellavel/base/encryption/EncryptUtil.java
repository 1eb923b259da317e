/*
 * encrypt and decrypt are inverses over one shared key. encrypt lays the IV in front of the cipher
 * text and Base64-encodes the whole, and decrypt splits the first 16 decoded bytes off as the IV.
 * The URL variants apply URL form encoding before encryption and remove it after decryption, so a
 * value must be read back with the matching method of the pair.
 */
package com.ellavel.base.encryption;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored values with AES (CBC, a random IV before the cipher text, Base64 text), and
 * gives back what was encrypted. A null value stays null.
 */
public class EncryptUtil {

    /**
     * The one key both directions use; values stored under another key cannot be decrypted with
     * it.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("EllavelPortalKey".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String value) throws Exception {
        if (value == null)
            return null;
        // 16 bytes is the AES block size, the IV length CBC needs. A new random IV on each call
        // means equal inputs encrypt to different outputs.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
        // PKCS5 padding rounds up to whole 16-byte blocks. A 5-byte value gives 16 cipher bytes,
        // 32 with the IV, and 44 Base64 characters.
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // copyOf pads the IV with zeros to the full length, and arraycopy fills that tail with the
        // cipher text.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String value) throws Exception {
        if (value == null)
            return null;
        byte[] in = Base64.getDecoder().decode(value);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Input that decodes to fewer than 16 bytes has no full IV and fails.
        cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    public static String encodeURLAndEncrypt(String value) throws Exception {
        // The value is URL-encoded first, so "a b" is encrypted as "a+b".
        return encrypt(value == null ? null : URLEncoder.encode(value, "UTF-8"));
    }

    public static String decryptAndDecodeURL(String value) throws Exception {
        String decrypted = decrypt(value);
        return decrypted == null ? null : URLDecoder.decode(decrypted, "UTF-8");
    }
}
