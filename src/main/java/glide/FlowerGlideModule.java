package glide;

import com.bumptech.glide.annotation.GlideModule;

import dorrenex.http.glide.RobuGlideModule;

/**
 * The app's Glide module: RobuGlideModule's settings; Glide's annotation processor generates
 * GlideApp, GlideRequests and GlideRequest in this package from it.
 */
@GlideModule
public final class FlowerGlideModule extends RobuGlideModule {
}
