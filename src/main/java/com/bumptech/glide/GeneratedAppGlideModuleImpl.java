/*
 * Each Glide configuration callback is passed to one MyAppGlideModule instance made with this
 * object, so Glide uses the options and components that module sets. No module classes are
 * excluded, and manifest parsing is on or off as that module answers.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import dalvero.wastickermaker.personalsticker.createsticker.GlideRequests;
import dalvero.wastickermaker.personalsticker.createsticker.MyAppGlideModule;

/**
 * Glide loads this class by name to find the app's module. It hands Glide MyAppGlideModule's
 * settings and makes every request manager a GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means Glide skips no module classes.
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's parameters, so each request manager Glide
        // asks for is a new GlideRequests.
        return GlideRequests::new;
    }
}
