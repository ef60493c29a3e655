/*
 * Exposes CipherUtils decryption to this package through a static pass-through method.
 */
package com.eldevik.android.i;

import com.eldevik.android.utils.CipherUtils;

public class PointerUtils {

    public static String decrypt(String value) {
        return CipherUtils.decrypt(value);
    }
}
