package com.ixnotix.bbb.common;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.telradex.baselib.BaseApplication;

import java.io.File;

import unnamed.ExtensionsKt;

/**
 * Size and clearing of Glide's disk cache (the internal cache folder set by DiskCacheMoudle).
 */
public class GlideCatchUtil {

    private static final GlideCatchUtil instance = new GlideCatchUtil();

    public static GlideCatchUtil getInstance() {
        return instance;
    }

    private File cacheDir() {
        return new File(BaseApplication.Companion.getContext().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * The size in megabytes, e.g. "1.25M".
     */
    public String getCacheSize() {
        return ExtensionsKt.format2(folderSize(cacheDir()) / 1024f / 1024f) + "M";
    }

    /**
     * Glide clears its disk cache only off the main thread; this waits for it.
     */
    public void clearCacheDiskSelf() {
        Thread thread = new Thread(() -> Glide.get(BaseApplication.Companion.getContext()).clearDiskCache());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
    }

    private long folderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) size += folderSize(f);
        return size;
    }
}
