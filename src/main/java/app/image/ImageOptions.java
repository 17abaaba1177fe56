package app.image;

/**
 * How an ImageRequest loads: as a Bitmap or as a Drawable, the placeholder shown meanwhile, and
 * the size of a quick low-resolution preview (0 for none).
 */
public class ImageOptions {
    public final boolean asBitmap;
    public final int placeholder;
    public final float thumbnail;

    private ImageOptions(Builder builder) {
        asBitmap = builder.asBitmap;
        placeholder = builder.placeholder;
        thumbnail = builder.thumbnail;
    }

    public static class Builder {
        private boolean asBitmap;
        private int placeholder;
        private float thumbnail;

        /**
         * The usual options: loaded as a Bitmap, no placeholder, no preview.
         */
        public Builder defaults() {
            asBitmap = true;
            placeholder = 0;
            thumbnail = 0;
            return this;
        }

        public Builder asBitmap() {
            asBitmap = true;
            return this;
        }

        /**
         * A drawable or colour resource shown until the picture arrives.
         */
        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        /**
         * A colour resource shown until the picture arrives.
         */
        public Builder color(int colorRes) {
            return placeholder(colorRes);
        }

        /**
         * Shows a preview at this fraction of the full size first.
         */
        public Builder thumbnail(float sizeMultiplier) {
            thumbnail = sizeMultiplier;
            return this;
        }

        /**
         * Same as thumbnail.
         */
        public Builder ratio(float sizeMultiplier) {
            return thumbnail(sizeMultiplier);
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
