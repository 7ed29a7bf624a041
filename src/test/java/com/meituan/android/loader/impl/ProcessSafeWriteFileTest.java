/*
 * ProcessSafeWriteFile.perform writes the text to the file while holding a lock file at the given
 * path, and creates the missing dyn directory on the way. DynLoaderUtils.isLocalPatchValid then
 * compares the file's MD5 with an expected hex digest.
 */
package com.meituan.android.loader.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The loader writes a file under its process lock, and trusts a local file only when its MD5 matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessSafeWriteFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesUnderTheLockAndChecksTheDigest() throws Exception {
        File file = new File(folder.getRoot(), "dyn/list.json");
        File lock = new File(folder.getRoot(), "list.lock");

        new ProcessSafeWriteFile(file, "{\"a\":1}", lock.getPath()).perform();

        assertEquals("{\"a\":1}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The lock file is still there after perform returns.
        assertTrue(lock.exists());
        // The expected digest is 32 lowercase hex characters, and %032x pads it with zeros because
        // BigInteger drops leading ones.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("{\"a\":1}".getBytes(StandardCharsets.UTF_8))));
        assertTrue(DynLoaderUtils.isLocalPatchValid(md5, file));
        assertFalse(DynLoaderUtils.isLocalPatchValid("0" + md5.substring(1), file));
        // A file that does not exist is rejected even with the digest its content would have had.
        assertFalse(DynLoaderUtils.isLocalPatchValid(md5, new File(folder.getRoot(), "missing")));
    }
}
