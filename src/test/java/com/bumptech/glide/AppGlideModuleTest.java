/*
 * Checks that Glide in this app hands out the generated typed request classes from the
 * createsticker package. It also checks that they keep those types through default-option changes,
 * loading, applying options and cloning.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.net.Uri;

import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalvero.wastickermaker.personalsticker.createsticker.GlideRequestBuilder;
import dalvero.wastickermaker.personalsticker.createsticker.GlideRequestOptions;
import dalvero.wastickermaker.personalsticker.createsticker.GlideRequests;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppGlideModuleTest {

    @Test
    public void glideHandsOutTheAppsTypedRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestManager requests = Glide.with(activity);
        assertTrue(requests instanceof GlideRequests);
        // The default options are typed as well, both as first given and after being replaced with
        // plain RequestOptions.
        assertTrue(requests.getDefaultRequestOptions() instanceof GlideRequestOptions);
        requests.setDefaultRequestOptions(new RequestOptions().centerCrop());
        assertTrue(requests.getDefaultRequestOptions() instanceof GlideRequestOptions);
        // No target is set, so the request is only built and the file need not exist.
        RequestBuilder<?> builder = requests.load(Uri.parse("file:///android_asset/1/0.webp"));
        assertTrue(builder instanceof GlideRequestBuilder);
        assertTrue(builder.apply(new RequestOptions()).clone() instanceof GlideRequestBuilder);
    }
}
