/*
 * Narrows Glide's request manager so that the requests it builds are GlideRequest objects and the
 * option sets it stores are GlideOptions. The as() override is the one place where requests are
 * created. The typed entry points such as asBitmap, asDrawable, load and download call the
 * superclass, which routes through as(), and then only cast the result back. setRequestOptions
 * converts incoming plain options in the same way. The constructor passes the Glide instance, the
 * lifecycle, the request tree and the context unchanged to the superclass.
 */
package com.obteria.tvfellow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps plain RequestOptions in GlideOptions so the generated option type is always used
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // A GlideOptions is stored as it is. Any other RequestOptions has its settings copied by
        // apply into a new GlideOptions.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceType) {
        // Every typed request starts here. The new GlideRequest shares this manager's Glide
        // instance and context and is tied to this manager, and resourceType decides its result
        // type; for example, Bitmap.class gives a GlideRequest<Bitmap>.
        return new GlideRequest<>(glide, this,  resourceType, context);
    }

    // Below methods are identical to super except the type returned.
    @Override public synchronized GlideRequests applyDefaultRequestOptions(RequestOptions requestOptions) {
        // The superclass returns the manager itself, so casting to GlideRequests always holds and
        // lets callers keep chaining on this type.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override public synchronized GlideRequests setDefaultRequestOptions(RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override public synchronized GlideRequests clearOnStop() {
        return (GlideRequests) super.clearOnStop();
    }

    @Override public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // This cast holds because the superclass builds the request through as(), overridden
        // above. Without that override these casts would throw ClassCastException.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @SuppressWarnings("unchecked")
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequest<Drawable> load(Bitmap bitmap) {
        // Each load overload goes through asDrawable() in the superclass, so its result is the
        // GlideRequest<Drawable> made by as() with the model set.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequest<Drawable> load(Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequest<Drawable> load(File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    public GlideRequest<Drawable> load(Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    public GlideRequest<Drawable> load(byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<Drawable> load(Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    public GlideRequest<File> downloadOnly() {
        // The superclass builds this as a File request through as() and adds its download-only
        // options, so the cast to GlideRequest<File> holds.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @Override
    public GlideRequest<File> download(Object model) {
        // This is downloadOnly() with the model set, so it carries the same options.
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    public GlideRequest<File> asFile() {
        // This also builds a File request through as(), but without the download-only options that
        // downloadOnly adds.
        return (GlideRequest<File>) super.asFile();
    }
}
