/*
 * Names a Glide request listener for Bitmap loads, adding no members.
 */
package com.minonia.syncdrive.android.image.util;

import android.graphics.Bitmap;

public interface ImageLoadListener extends com.bumptech.glide.request.RequestListener<Bitmap> {
}
