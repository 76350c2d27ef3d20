/*
 * Subclasses Glide's AppGlideModule but overrides nothing, adding no configuration.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {
}
