/*
 * Supplies Glide requests typed to this package's builder and options: as creates a
 * GlideRequestBuilder directly, the typed asBitmap, asDrawable and load(Uri) get one through the
 * parent, which calls as, and setRequestOptions keeps stored options as GlideRequestOptions.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that hands out {@link GlideRequestBuilder} and {@link GlideRequestOptions}.
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * The parent's typed request methods route through this, so overriding it makes every builder
   * this manager hands out a GlideRequestBuilder.
   */
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  /**
   * The cast holds because the parent builds this request with as(Bitmap.class).
   */
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  /**
   * Loads the Uri as a Drawable request, the parent's default resource type.
   */
  @Override
  public GlideRequestBuilder<Drawable> load(Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void setRequestOptions(RequestOptions requestOptions) {
    // Options that are already GlideRequestOptions pass straight through. Any other RequestOptions
    // is first merged into a fresh GlideRequestOptions, so super.setRequestOptions always receives this type.
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }
}
