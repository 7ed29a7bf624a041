/*
 * Checks that the LogCipher singleton encrypts a record once a secret key is set. It also checks
 * that the two flag values give different output, and that decrypting with the matching flag
 * returns the original text.
 */
package com.sankuai.xm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log records sealed with the secondary key, derived from the secret key the host sets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogCipherTest {

    @Test
    public void theSecondaryKeySealsARecordOnceTheSecretKeyIsSet() {
        LogCipher cipher = LogCipher.getInstance();
        LogCipher.setSecretKey("device-id");
        try {
            String sealed = cipher.encrypt("line", false);
            assertNotEquals("", sealed);
            assertNotEquals(cipher.encrypt("line", true), sealed);
            assertEquals("line", cipher.decrypt(sealed, false));
        } finally {
            // The key is static, so it is reset here to keep it from leaking into later tests.
            LogCipher.setSecretKey("");
        }
    }
}
