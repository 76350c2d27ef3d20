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
     * Every override here only narrows the return type, so chained calls keep GlideRequestOptions.
     * The unchecked cast relies on the parent returning an instance of this class. Any new
     * override must follow the same pattern, or chains fall back to RequestOptions.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions sizeMultiplier(float arg1) {
        return (GlideRequestOptions) super.sizeMultiplier(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions a(boolean arg1) {
        return (GlideRequestOptions) super.a(arg1);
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

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions b(boolean arg1) {
        return (GlideRequestOptions) super.b(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions override(int arg1, int arg2) {
        return (GlideRequestOptions) super.override(arg1, arg2);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions a(com.bumptech.glide.load.g arg1) {
        return (GlideRequestOptions) super.a(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * clone() is routed through b(), so cloning and b() share one path. Object stays the return
     * type to match Cloneable.
     */
    @Override
    public Object clone() {
        return b();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions decode(Class<?> arg1) {
        return (GlideRequestOptions) super.decode(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions a(Transformation<Bitmap> arg1) {
        return (GlideRequestOptions) super.a(arg1);
    }

    /**
     * GlideRequests.a uses this to turn any RequestOptions into a GlideRequestOptions, so the
     * returned object must stay this type.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions apply(BaseRequestOptions<?> arg1) {
        return (GlideRequestOptions) super.apply(arg1);
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

}
