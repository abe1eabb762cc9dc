/*
 * Wraps Glide image loading into an ImageView with fixed option sets: center-crop or fit-center
 * scaling, with or without caching, and optionally a RequestListener for load callbacks. Each
 * method builds one request from the given context and source object and starts it at once with
 * into(). Glide.with(context) ties the request to that context's lifecycle.
 */
package com.garrimex.wssq.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

public class GlideUtil {



    /**
     * DiskCacheStrategy.SOURCE keeps the original fetched data on disk, so later loads of the same
     * source, whatever their size or transform, can be served from disk.
     */
    public static void load_with_cache_crop(
            Context context,
            Object url,
            ImageView iv) {

        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

    }

    /**
     * rl receives Glide's success and failure callbacks for this request and is passed as a raw
     * type.
     */
    public static void load_with_cache_crop_action(
            Context context,
            Object url,
            ImageView iv,
            RequestListener rl) {

        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(rl)
                .into(iv);

    }

    public static void load_with_cache_fit(
            Context context,
            Object url,
            ImageView iv) {

        Glide.with(context)
                .load(url)
                .fitCenter()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }

    public static void load_with_cache_fit_action(
            Context context,
            Object url,
            ImageView iv,
            RequestListener rl) {

        Glide.with(context)
                .load(url)
                .fitCenter()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(rl)
                .into(iv);
    }

    /**
     * Skips both the memory cache and the disk cache, so each call fetches and decodes the source
     * again.
     */
    public static void load_no_cache_crop(
            Context context,
            Object url,
            ImageView iv) {

        Glide.with(context)
                .load(url)
                .crossFade()
                .skipMemoryCache(true)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    public static void load_no_cache_fit(
            Context context,
            Object url,
            ImageView iv) {

        Glide.with(context)
                .load(url)
                .crossFade()
                .skipMemoryCache(true)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

}
