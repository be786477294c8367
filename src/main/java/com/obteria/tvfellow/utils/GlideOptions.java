package com.obteria.tvfellow.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, written by hand in place of the one Glide's annotation compiler
 * generates. The app registers no GlideExtension, so it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
