/*
 * Abstract base whose Glide registerComponents hook does nothing, so subclasses override it only
 * when they need to add components.
 */
package app.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ImageLoaderModuleBase {

    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
