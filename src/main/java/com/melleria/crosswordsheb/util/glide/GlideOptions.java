package com.melleria.crosswordsheb.util.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions of the type Glide's annotation processor gives it; GlideRequests keeps its
 * default options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
