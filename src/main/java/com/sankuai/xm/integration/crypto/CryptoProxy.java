/*
 * Access point for file encryption. getInstance returns the proxy registered as Proxy_Crypto or,
 * failing that, the Plain fallback, so callers never get null. Callers ask whether a file is
 * encrypted, its length, a stream to read it, and where and how to decrypt it; the mode argument
 * is passed through to the proxy.
 */
package com.sankuai.xm.integration.crypto;

import com.sankuai.xm.integration.ProxyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The file crypto that the host may register under "Proxy_Crypto" (ProxyManager). Without one,
 * files are kept plain: none is encrypted, a file is read as it is and its length is its size.
 */
public interface CryptoProxy {

    boolean isEncryptedFile(String path);

    boolean isEncrypted(String path);

    long getFileLength(String path, int mode);

    InputStream wrapInputStream(InputStream input, int mode);

    String getDecryptPath(String path);

    /** Returns 0 on success. */
    int decryptFile(String path, String decryptPath, int mode);

    static CryptoProxy getInstance() {
        CryptoProxy proxy = ProxyManager.getProxy("Proxy_Crypto");
        // The registry is queried on every call; the result is not cached here.
        return proxy != null ? proxy : Plain.INSTANCE;
    }

    /**
     * Plain files: what is written is what is read.
     */
    final class Plain implements CryptoProxy {
        static final Plain INSTANCE = new Plain();

        @Override
        public boolean isEncryptedFile(String path) {
            return false;
        }

        @Override
        public boolean isEncrypted(String path) {
            return false;
        }

        @Override
        public long getFileLength(String path, int mode) {
            // Ignores mode. A missing file gives 0 from File.length, and so does a null path.
            return path == null ? 0 : new File(path).length();
        }

        @Override
        public InputStream wrapInputStream(InputStream input, int mode) {
            // Returns the same stream; the caller still owns and closes it.
            return input;
        }

        @Override
        public String getDecryptPath(String path) {
            return path;
        }

        @Override
        public int decryptFile(String path, String decryptPath, int mode) {
            try {
                // When source and target are the same file there is nothing to copy, and the
                // method returns 0.
                if (!new File(path).equals(new File(decryptPath))) {
                    Files.copy(new File(path).toPath(), new File(decryptPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                return 0;
            } catch (IOException | RuntimeException e) {
                return -1;
            }
        }
    }
}
