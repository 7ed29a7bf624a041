/*
 * Collects the fully qualified names of the top-level classes that sit directly in the generate
 * package. When the app runs from an .apk, it walks every class in the app's dex through DexFile.
 * Otherwise it asks the class loader for the package path and reads either jar entries or the
 * .class files in a folder. Every candidate goes through add, which keeps only direct members and
 * drops nested classes.
 */
package com.dianping.parrot.kit.utils;

import android.content.pm.ApplicationInfo;

import com.dianping.parrot.kit.commons.BellEmotionKit;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Finds the classes that the annotation processor generated for the chat kit.
 */
public class ClassUtils {

    /**
     * The package that LogisticsCenter loads from (its BELL_ROOT_PACKAGE).
     */
    private static final String GENERATED_PACKAGE = "com.dianping.parrot.kit.generate";

    /**
     * Names of the top-level generated classes: read from the app's dex when there is one, else
     * from the class path.
     */
    public static Set<String> getFileNameByPackageName() throws IOException {
        String pkg = GENERATED_PACKAGE;
        Set<String> names = new HashSet<>();
        ApplicationInfo info = BellEmotionKit.getContext() == null ? null : BellEmotionKit.getContext().getApplicationInfo();
        // Once the dex has been scanned the method returns, without trying the class path, even if
        // the dex held no match.
        if (info != null && info.sourceDir != null && info.sourceDir.endsWith(".apk")) {
            Enumeration<String> entries = new DexFile(info.sourceDir).entries();
            while (entries.hasMoreElements()) {
                add(names, pkg, entries.nextElement());
            }
            return names;
        }
        String path = pkg.replace('.', '/');
        Enumeration<URL> urls = ClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                // try-with-resources closes the jar after its entries are read.
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.endsWith(".class")) {
                            // The entry "com/dianping/parrot/kit/generate/Card_Function.class"
                            // becomes "com.dianping.parrot.kit.generate.Card_Function". Entries
                            // outside the package are dropped later by add.
                            add(names, pkg, name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                // URLDecoder turns escapes such as %20 in the folder path back into characters.
                // listFiles returns null for a path that is not a directory, hence the empty-array
                // fallback.
                File[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (name.endsWith(".class")) {
                        add(names, pkg, pkg + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String pkg, String className) {
        // Keeps pkg.X, but drops pkg.sub.X (another dot after the prefix) and pkg.X$1 (a nested or
        // anonymous class).
        if (className.startsWith(pkg + ".") && className.indexOf('.', pkg.length() + 1) < 0 && !className.contains("$")) {
            names.add(className);
        }
    }
}
