/*
 * Narrows Glide's RequestOptions so every chained setter returns GlideRequestOptions, letting
 * option chains stay in this type. Each override forwards to the parent and casts the result,
 * relying on the parent to return this object or a clone of it, both of which stay
 * GlideRequestOptions.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * sizeMultiplier scales the target size by the given fraction; for example 0.5 requests half
     * the width and half the height, and Glide accepts values from 0 to 1.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions sizeMultiplier(float arg1) {
        return (GlideRequestOptions) super.sizeMultiplier(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions onlyRetrieveFromCache(boolean arg1) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy arg1) {
        return (GlideRequestOptions) super.diskCacheStrategy(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions priority(Priority arg1) {
        return (GlideRequestOptions) super.priority(arg1);
    }

    /**
     * A true flag makes the request bypass the in-memory cache; the disk cache is governed
     * separately by diskCacheStrategy.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions skipMemoryCache(boolean arg1) {
        return (GlideRequestOptions) super.skipMemoryCache(arg1);
    }

    /**
     * arg1 is the target width and arg2 the target height, both in pixels.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions override(int arg1, int arg2) {
        return (GlideRequestOptions) super.override(arg1, arg2);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions signature(com.bumptech.glide.load.Key arg1) {
        return (GlideRequestOptions) super.signature(arg1);
    }

    /**
     * The copy carries every option set so far; changing it leaves this instance untouched.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions decode(Class<?> arg1) {
        return (GlideRequestOptions) super.decode(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions transform(Transformation<Bitmap> arg1) {
        return (GlideRequestOptions) super.transform(arg1);
    }

    /**
     * GlideRequests.setRequestOptions uses this to turn any RequestOptions into a GlideRequestOptions, so the
     * returned object must stay this type.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions apply(BaseRequestOptions<?> arg1) {
        return (GlideRequestOptions) super.apply(arg1);
    }

    /**
     * centerCrop fills the target and cuts the overflow, while fitCenter below fits the whole
     * image inside the target. Both keep the return type so further options can follow.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

}
