/*
 * Declares two Glide setup hooks: one registers components into a Registry, the other applies
 * options to a GlideBuilder.
 */
package app.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public interface ImageLoaderModule {
    void registerComponents(Context context, Glide glide, Registry registry);

    void applyOptions(Context context, GlideBuilder builder);
}
