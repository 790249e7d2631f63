/*
 * Seals and opens text with an AES key derived from a text key. Encrypt draws a fresh IV on each
 * call, so the same text encrypts differently every time. Decrypt reads that IV back from the
 * front of its input.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with a key given as text (AES-GCM, keyed by the key's SHA-256). The result is
 * Base64 of a random IV followed by the ciphertext; decrypting with another key throws.
 */
public class StringCipher {
    private static final int IV_LENGTH = 12;
    private final SecretKeySpec key;

    public StringCipher(String key) {
        try {
            // Hashing the key text gives 32 bytes, an AES-256 key, whatever the length of the
            // text.
            this.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal appends the 128-bit tag to the ciphertext. A 5-byte text seals to 21 bytes, 33
        // with the IV, and 44 Base64 characters.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public String decrypt(String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV; the rest is ciphertext then tag, which doFinal checks
        // before it returns the text.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
