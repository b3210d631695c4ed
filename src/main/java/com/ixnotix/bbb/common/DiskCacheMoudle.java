/*
 * Registers an app-wide Glide module that gives Glide's disk cache a size limit in the app's
 * internal cache directory.
 */
package com.ixnotix.bbb.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class DiskCacheMoudle extends AppGlideModule {

    private static final int Size = 1;


    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 1024 * 1024 * 1024 is 1,073,741,824 bytes (1 GiB), which fits in int arithmetic below
        // Integer.MAX_VALUE.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 1024));
    }
}
