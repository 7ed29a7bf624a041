/*
 * Registers font files under an alias with React Native's ReactFontManager. A network URL is first
 * downloaded synchronously into the MRN cache directory under its last path segment. A
 * canonical-path check keeps the target inside that directory, and a local path is used as is. Two
 * string helpers reshape relative font paths.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.facebook.common.logging.FLog;
import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;

import java.io.File;
import java.io.IOException;

public final class FontsUtils {
    private static final String TAG = "FontsUtils";

    /**
     * 注册字体别名
     *
     * @param alias    要注册的别名
     * @param fontPath 字体文件的路径
     */
    public static void registerFont(final String alias, final File fontPath) {
        if (TextUtils.isEmpty(alias) || fontPath == null) {
            return;
        }

        // Missing, unreadable or directory paths are skipped silently, without logging.
        if (!(fontPath.isFile() && fontPath.exists() && fontPath.canRead())) {
            return;
        }

        LoganUtil.i("[FontsUtils@registerFont]", String.format("fontName: %s fontPath: %s", alias, fontPath.getAbsolutePath()));
        try {
            // Any failure while loading or registering, including an unreadable font format, is
            // caught and logged instead of thrown.
            Typeface typeface = Typeface.createFromFile(fontPath);
            ReactFontManager fontManager = ReactFontManager.getInstance();

            if (fontManager != null) {
                // The alias is registered for the style the font file itself declares.
                fontManager.setTypeface(alias, typeface.getStyle(), typeface);
            }
        } catch (Throwable t) {
            LoganUtil.e("[FontsUtils@registerFont]", t);
        }
    }


    /**
     * 注册字体别名
     *
     * @param alias   要注册的别名
     * @param fontUrl 字体文件的本地路径或网络地址，网络地址会先同步下载到缓存目录
     */
    public static void registerFont(Context context, final String alias, final String fontUrl) {
        if (context == null || TextUtils.isEmpty(alias) || TextUtils.isEmpty(fontUrl)) {
            return;
        }

        File localPath;

        // Only HTTP and HTTPS URLs are downloaded; any other string is treated as a local file
        // path.
        if (URLUtil.isNetworkUrl(fontUrl)) {
            // 本地缓存 Cache 的文件名称
            String fileName = Uri.parse(fontUrl).getLastPathSegment();
            if (TextUtils.isEmpty(fileName)) {
                return;
            }

            File cacheDir = MRNCIPStorageCenter.getCacheDir(context);
            // The file is named by the URL's last path segment, so URLs ending in the same name
            // share, and overwrite, one cache file.
            localPath = new File(cacheDir, fileName);
            // Canonical paths resolve segments such as "..", so a name that would leave the cache
            // directory is rejected before anything is written.
            if (!isInsideDir(cacheDir, localPath)) {
                FLog.e(TAG, String.format("字体文件名无效 %s", fontUrl));
                return;
            }

            try {
                // Blocks the calling thread until the file is written.
                NetworkUtils.downloadFileSync(fontUrl, localPath);
            } catch (IOException e) {
                FLog.e(TAG, String.format("下载字体文件 %s 失败", fontUrl));
                e.printStackTrace();
                return;
            }
        } else {
            localPath = new File(fontUrl);
        }

        registerFont(alias, localPath);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = (dir != null ? dir : new File("")).getCanonicalPath();
            // The trailing separator stops "/data/cache" from matching a file under
            // "/data/cache2".
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            // A failure to resolve either path counts as outside, so the font is not downloaded.
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Deprecated
    public static String joinFontPath(String baseUrl, String fontUrl) {
        // Examples: "./a.ttf" and "../a.ttf" both become "/a.ttf", since "../" is only trimmed and
        // does not go up a level; "a.ttf" gets a leading slash and an empty value becomes "/".
        if (TextUtils.isEmpty(fontUrl)) {
            fontUrl = "/";
        } else if (fontUrl.startsWith("./")) {
            fontUrl = fontUrl.substring(1);
        } else if (fontUrl.startsWith("../")) {
            fontUrl = fontUrl.substring(2);
        } else if (!fontUrl.startsWith("/")) {
            fontUrl = "/" + fontUrl;
        }

        if (TextUtils.isEmpty(baseUrl)) {
            return fontUrl;
        }

        if (baseUrl.endsWith("/")) {
            return baseUrl.substring(0, baseUrl.length() - 1) + fontUrl;
        }

        return baseUrl + fontUrl;
    }

    /**
     * Strips at most one leading "./", "../" or "/", so "../fonts/a.ttf" becomes "fonts/a.ttf"
     * while "././a.ttf" keeps "./a.ttf"; null or empty input gives "".
     */
    public static String normalizeFontPath(String fontUrl) {
        if (TextUtils.isEmpty(fontUrl)) {
            return "";
        } else if (fontUrl.startsWith("./")) {
            return fontUrl.substring(2);
        } else if (fontUrl.startsWith("../")) {
            return fontUrl.substring(3);
        } else if (fontUrl.startsWith("/")) {
            return fontUrl.substring(1);
        } else {
            return fontUrl;
        }
    }
}
