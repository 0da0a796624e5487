// Replacement for the native crypto library (cn.com.chinatelecom.account.api.Helper): AES under a
// key of this replacement's own; eneulret and guulam give Base64 text, dneulret decrypts its bytes.
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Helper {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("helper-stand-in!".getBytes(StandardCharsets.UTF_8), "AES");

    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String eneulret(String text) {
        return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String guulam(Context context, String text) {
        return eneulret(text);
    }

    public static byte[] dneulret(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }
}
