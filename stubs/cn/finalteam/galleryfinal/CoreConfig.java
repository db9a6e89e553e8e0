package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * Stands in for GalleryFinal's setup (not served by any registry): the context the picker is
 * started from.
 */
public class CoreConfig {
    final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
