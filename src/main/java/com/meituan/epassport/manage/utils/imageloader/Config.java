/*
 * Holds image loader cache settings: the disk and memory size limits, an on/off switch for each
 * cache, and a video-thumbnail flag. Config.Builder starts from the defaults in Constants with
 * both caches on, and each build call copies its values into a new Config. After that, only the
 * video-thumbnail flag can be changed on a Config.
 */
package com.meituan.epassport.manage.utils.imageloader;

public class Config {

    private int diskCacheMaxSize;

    private int memoryCacheMaxSize;

    private boolean diskCacheEnable;

    private boolean memoryCacheEnable;

    private boolean isVideoThumb;

    /**
     * A Config made directly has zero sizes and both caches off, since those fields keep Java
     * defaults; only the Builder applies the Constants defaults.
     */
    public Config() {
        isVideoThumb = false;
    }

    public int getDiskCacheMaxSize() {
        return diskCacheMaxSize;
    }

    public int getMemoryCacheMaxSize() {
        return memoryCacheMaxSize;
    }

    public boolean isDiskCacheEnable() {
        return diskCacheEnable;
    }

    public boolean isMemoryCacheEnable() {
        return memoryCacheEnable;
    }

    public boolean isVideoThumb() {
        return isVideoThumb;
    }

    public void setVideoThumb(boolean videoThumb) {
        isVideoThumb = videoThumb;
    }

    public static class Builder {

        /**
         * build() does not assign this field; it returns a new local Config instead.
         */
        public Config config;

        private int diskCacheMaxSize;

        private int memoryCacheMaxSize;

        private boolean diskCacheEnable;

        private boolean memoryCacheEnable;

        private boolean isVideoThumb;

        public Builder() {
            diskCacheMaxSize = Constants.DEFAULT_DISK_CACHE_MAX_SIZE;
            memoryCacheMaxSize = Constants.DEFAULT_MEMORY_CACHE_MAX_SIZE;
            diskCacheEnable = true;
            memoryCacheEnable = true;
            isVideoThumb = false;
        }

        public Builder setDiskCacheMaxSize(final int diskCacheMaxSize) {
            this.diskCacheMaxSize = diskCacheMaxSize;
            return this;
        }

        public Builder setMemoryCacheMaxSize(final int memoryCacheMaxSize) {
            this.memoryCacheMaxSize = memoryCacheMaxSize;
            return this;
        }

        public Builder setDiskCacheEnable(final boolean diskCacheEnable) {
            this.diskCacheEnable = diskCacheEnable;
            return this;
        }

        public Builder setMemoryCacheEnable(final boolean memoryCacheEnable) {
            this.memoryCacheEnable = memoryCacheEnable;
            return this;
        }

        public Builder setVideoThumb(final boolean videoThumb) {
            isVideoThumb = videoThumb;
            return this;
        }

        /**
         * Each call makes a separate Config, so setter calls made on the builder afterwards do not
         * change configs already built.
         */
        public Config build() {
            Config config = new Config();
            config.diskCacheEnable = diskCacheEnable;
            config.diskCacheMaxSize = diskCacheMaxSize;
            config.memoryCacheEnable = memoryCacheEnable;
            config.memoryCacheMaxSize = memoryCacheMaxSize;
            config.isVideoThumb = isVideoThumb;
            return config;
        }
    }

}
