/*
 * Pages through an array of image sources with a PagerAdapter, building one zoomable PhotoView per
 * page and loading it through GlideUtil. A tap on a photo or outside it finishes the host
 * activity. Each page is added to the container on instantiate and removed on destroy, with the
 * view itself used as the page key.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrimex.wssq.util.GlideUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ApprovalViewAdapter extends PagerAdapter{
    /**
     * Elements are passed to GlideUtil as given; the array length sets the page count.
     */
    private Object[] urls;
    private Activity activity;
    private ProgressBar progressBar;

    public ApprovalViewAdapter(Object[] urls, Activity activity, ProgressBar progressBar) {
        this.urls = urls;
        this.activity = activity;
        this.progressBar=progressBar;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());

        // Every page shares progressListener, so the first load to finish hides the one progress bar.
        GlideUtil.load_with_cache_fit_action(activity,urls[position],photoView,progressListener);

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                activity.finish();
            }

            public void onOutsidePhotoTap() {
                activity.finish();
            }
        });

        // The returned PhotoView is the page key, which isViewFromObject compares by identity and
        // destroyItem removes.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning false in both callbacks lets Glide go on to deliver the image or the error to the
     * target as usual.
     */
    RequestListener<Object, Drawable> progressListener=new RequestListener<Object, Drawable>() {
        @Override
        public boolean onException(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            progressBar.setVisibility(View.GONE);
            return false;
        }
    };
}
