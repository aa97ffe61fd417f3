/*
 * Encrypts strings with DES in ECB mode with PKCS5 padding, using a key built from a fixed string,
 * and streams the ciphertext into the caller's output stream. getInstance hands out one lazily
 * created shared instance, and each encrypt call builds a fresh Cipher, so no cipher state is kept
 * between calls.
 */
package com.pelvavan.tools.supermoney.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the application's fixed key.
 */
public class DesEncryptor {

    private static final byte[] KEY = "s9Lm2Qx7".getBytes();
    private static DesEncryptor instance;

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static synchronized DesEncryptor getInstance() {
        if (instance == null) {
            instance = new DesEncryptor();
        }
        return instance;
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first eight bytes of KEY and throws InvalidKeyException if there are
        // fewer.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }

    /**
     * Writes the UTF-8 bytes of plain, encrypted, to out and closes it.
     */
    public void encrypt(String plain, OutputStream out) throws GeneralSecurityException, IOException {
        CipherOutputStream cipherOut = new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE));
        try {
            cipherOut.write(plain.getBytes("UTF-8"));
        } finally {
            // Closing the cipher stream writes the final padded block and also closes out, even
            // when write throws.
            cipherOut.close();
        }
    }
}
