// Stand-in for Facebook Conceal's Crypto (its native libraries can't load here): AES-GCM through javax.crypto.
package com.facebook.crypto;

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private final SharedPrefsBackedKeyChain keyChain;

    /**
     * The native library argument is ignored here; Conceal uses it to load its native code.
     */
    public Crypto(SharedPrefsBackedKeyChain keyChain, SystemNativeCryptoLibrary nativeCryptoLibrary) {
        this.keyChain = keyChain;
    }

    /**
     * Always true in this stub, whereas Conceal returns false when its native libraries cannot
     * load.
     */
    public boolean isAvailable() {
        return true;
    }

    public OutputStream getCipherOutputStream(OutputStream out, Entity entity) throws IOException, CryptoInitializationException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        out.write(new byte[]{1, 1});
        out.write(iv);
        return new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv, entity));
    }

    public InputStream getCipherInputStream(InputStream in, Entity entity) throws IOException, CryptoInitializationException {
        byte[] header = new byte[14];
        new DataInputStream(in).readFully(header);
        return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, Arrays.copyOfRange(header, 2, 14), entity));
    }

    private Cipher cipher(int mode, byte[] iv, Entity entity) throws CryptoInitializationException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"), new GCMParameterSpec(128, iv));
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
