/*
 * Measures storage under configured directories during idle time and reports the largest entries
 * as "cips.bigfile" events. execute walks every config entry: a negative level reports one total
 * size for the path minus its excluded subpaths, level 0 scans every file recursively, and a
 * positive level measures each item found exactly level directories down. Scanned candidates flow
 * into a TopBigFileQueue capped at maxCount, which keeps only the biggest, and each survivor is
 * reported afterwards. All path comparisons use getFinalPath, so the base path and scanned paths
 * share the same canonical form.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

public final class CIPSBigFileReportTask extends CIPSIdleTaskManager.IdleTask {
    @Override
    public String taskName() {
        return "bigfile";
    }

    @Override
    public boolean isEnable(ICIPSStrategyController controller) {
        // Runs only when the strategy enables it and a reporter is set, since report() sends every
        // result through CIPStorageContext.
        return controller.enableBigFileReport() && CIPStorageContext.reporter != null;
    }

    @Override
    public long minIntervalSec(ICIPSStrategyController controller) {
        // 至少间隔一天
        return Math.max(controller.bigFileReportInterval(), 86400L);
    }

    @Override
    public void execute(ICIPSStrategyController controller) {
        // 获取配置
        Set<ICIPSStrategyController.BigFileReportConfig> config = controller.bigFileReportConfig();

        final String packageName = CIPStorageContext.context.getPackageName();

        // 遍历所有配置
        for (final ICIPSStrategyController.BigFileReportConfig bigFileConfig : config) { // 大文件配置
            throwIfCanceled();
            // Invalid entries are skipped rather than failing the whole run; maxCount must be at
            // least 1 because it becomes the heap capacity below.
            if (bigFileConfig == null ||
                    TextUtils.isEmpty(bigFileConfig.path) ||
                    bigFileConfig.minSize < 0 ||
                    bigFileConfig.maxCount <= 0 ||
                    bigFileConfig.level < -1) {
                continue;
            }

            final TopBigFileQueue<BigFileInfo> topBigFileQueue =
                    new TopBigFileQueue<>(bigFileConfig.maxCount);

            // 目标目录
            File path = new File(bigFileConfig.path);
            // Canonicalised once so that getDirLevel and isExcluded compare it with scanned paths
            // in the same form.
            final String finalPath = getFinalPath(path);
            if (bigFileConfig.level < 0) {
                /** 不扫描文件 */
                long size = CIPUtil.getFileSize(path);
                String[] excludes = bigFileConfig.excludeSubPath;
                if (excludes != null) {
                    for (String exclude : excludes) {
                        if (!TextUtils.isEmpty(exclude)) {
                            size -= CIPUtil.getFileSize(new File(finalPath, exclude));
                        }
                    }
                }
                BigFileInfo bigFileInfo = new BigFileInfo(getCategory(finalPath, packageName), size, finalPath, bigFileConfig.level);
                report(bigFileInfo);
                continue;
            }


            // 扫描文件
            if (bigFileConfig.level == 0) {
                /** 递归遍历文件夹 */
                CIPSScanner.scan(path, true, new CIPSScanner.ScanObserver() {
                    @Override
                    public boolean isScanDir(File dir) {
                        String[] excludes = bigFileConfig.excludeSubPath;
                        // Returning false stops descent into an excluded directory, so its files
                        // never reach onDirScanOver.
                        return excludes == null || !isExcluded(getFinalPath(dir), finalPath, excludes);
                    }

                    @Override
                    public void onDirScanOver(File dir, Map<File, CIPSFileInfo> list) {
                        for (Map.Entry<File, CIPSFileInfo> entry : list.entrySet()) {
                            File file = entry.getKey();
                            long fileSize = entry.getValue().size;
                            // Only files strictly larger than minSize qualify; a file exactly at
                            // minSize is dropped.
                            if (fileSize <= bigFileConfig.minSize) {
                                continue;
                            }
                            String filePath = getFinalPath(file);
                            String[] excludes = bigFileConfig.excludeSubPath;
                            // Files are checked again because a file path can match an exclude
                            // even when its parent directory did not.
                            if (excludes != null && isExcluded(filePath, finalPath, excludes)) {
                                continue;
                            }
                            BigFileInfo bigFileInfo = new BigFileInfo(getCategory(filePath, packageName), fileSize, filePath, bigFileConfig.level);
                            topBigFileQueue.add(bigFileInfo);
                        }
                    }
                });
            }
            if (bigFileConfig.level > 0) {
                /** 递归指定层级文件夹 */
                CIPSScanner.scan(path, false, new CIPSScanner.ScanObserver() {
                    @Override
                    public boolean isScanDir(File dir) {
                        String filePath = getFinalPath(dir);
                        String[] excludes = bigFileConfig.excludeSubPath;
                        if (excludes != null && isExcluded(filePath, finalPath, excludes)) {
                            return false;
                        }
                        // Depth below finalPath, e.g. with base /a/b and level 2 (maxLevel 1):
                        // /a/b is depth 0 so descent continues, and /a/b/c is depth 1, so its
                        // children are measured here and /a/b/c itself is not descended further.
                        int dirLevel = getDirLevel(finalPath, filePath);
                        int maxLevel = bigFileConfig.level - 1;
                        if (dirLevel < 0 || dirLevel > maxLevel) {
                            return false; // 不扫描
                        }
                        if (dirLevel < maxLevel) {
                            return true; // 继续往下遍历
                        }

                        // 到达最大层级，统计该目录下各子项大小
                        File[] files = dir.listFiles();
                        if (files == null || files.length < 1) {
                            return false; // 空文件夹无需遍历
                        }
                        for (File file : files) {
                            if (excludes != null && isExcluded(getFinalPath(file), finalPath, excludes)) {
                                continue;
                            }
                            // Each child's whole size is measured, so a child directory counts as
                            // one entry with its total size.
                            long size = CIPUtil.getFileSize(file);
                            if (size > bigFileConfig.minSize) {
                                String filePath2 = getFinalPath(file);
                                BigFileInfo bigFileInfo = new BigFileInfo(getCategory(filePath2, packageName), size, filePath2, bigFileConfig.level);
                                topBigFileQueue.add(bigFileInfo);
                            }
                        }

                        // Returning false here and leaving onDirScanOver empty means this mode
                        // collects results only inside isScanDir.
                        return false; // 不继续遍历子目录
                    }

                    @Override
                    public void onDirScanOver(File dir, Map<File, CIPSFileInfo> list) {
                        // do Nothing
                    }
                });
            }
            if (topBigFileQueue.count > 0) {
                // Iteration follows heap layout, so entries are reported in no particular size
                // order.
                for (BigFileInfo info : topBigFileQueue.queue) {
                    report(info);
                }
            }
        }
    }

    private String getFinalPath(File path) {
        String filePath;
        try {
            // Resolves ".." and links; if that fails with IOException the absolute path is used
            // instead, which may not match canonical forms elsewhere.
            filePath = path.getCanonicalPath();
        } catch (IOException e) {
            filePath = path.getAbsolutePath();
        }
        return filePath;
    }

    private String getCategory(String fullPath, String packageName) {
        // The "/cache" test comes first, so a path containing both fragments is classed as
        // "cache".
        return fullPath.contains(packageName + "/cache")  ? "cache" : fullPath.contains(packageName + "/files") ? "storage" : "other";
    }

    private boolean isExcluded(String path, String base, String[] excludeSubPath) {
        for (String exclude : excludeSubPath) {
            // A substring test on the canonical excluded path, so anything beneath an excluded
            // directory also matches.
            if (!TextUtils.isEmpty(exclude) && path.contains(getFinalPath(new File(base, exclude)))) {
                return true;
            }
        }
        return false;
    }

    private int getDirLevel(String basePath, String path) {
        // Paths outside the base return -1, which isScanDir treats as not to scan.
        if (!path.startsWith(basePath)) {
            return -1;
        }
        String subPath = path.substring(basePath.length());
        int level = 0;
        // Counts separators in the remainder, so the base itself is 0 and /a/b/c/d under /a/b is
        // 2.
        for (int i = 0; i < subPath.length(); i++) {
            if (subPath.charAt(i) == '/') {
                level++;
            }
        }
        return level;
    }

    private static class BigFileInfo implements Comparable<BigFileInfo> {
        private String category;
        private long size;
        private String path;
        /**
         * Carries the config level unchanged into the report.
         */
        private int window; // 窗口大小，-1表示不遍历，0表示递归遍历，大于0表示遍历层级

        public BigFileInfo(String category, long size, String path, int window) {
            this.category = category;
            this.size = size;
            this.path = path;
            this.window = window;
        }

        @Override
        public int compareTo(BigFileInfo other) {
            // Ordering is by size only; path and category do not affect ranking.
            if (this.size > other.size) {
                return 1;
            }
            if (this.size < other.size) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Keeps the count largest elements using a min-heap whose head is always the smallest kept
     * element.
     */
    private static class TopBigFileQueue<E extends Comparable<E>> {
        private int count;
        private PriorityQueue<E> queue;

        public TopBigFileQueue(int count) {
            if (count < 0) {
                throw new IllegalStateException();
            }
            this.count = count;
            // PriorityQueue rejects an initial capacity below 1, so a count of 0 passes the check
            // above yet still throws here.
            this.queue = new PriorityQueue<>(count, new Comparator<E>() {
                @Override
                public int compare(E o1, E o2) {
                    return o1.compareTo(o2);
                }
            });
        }

        public void add(E e) {
            if (queue.size() < count) {
                queue.add(e);
            } else {
                E min = queue.peek();
                if (min == null) {
                    return;
                }
                // Replaces the current smallest only when strictly larger; e.g. with count 2
                // holding 5 and 9, adding 7 evicts 5, while a second 7 is ignored.
                if (e.compareTo(min) > 0) {
                    queue.poll();
                    queue.offer(e);
                }
            }
        }
    }

    private void report(BigFileInfo info) {
        // LinkedHashMap keeps the fields in insertion order in the reported payload.
        Map<String, Object> data = new LinkedHashMap<>(4);
        data.put("category", info.category);
        data.put("size", info.size);
        data.put("path", info.path);
        data.put("window", info.window);
        CIPStorageContext.report("cips.bigfile", data);
    }
}
