package cn.finalteam.galleryfinal;

/**
 * Stands in for GalleryFinal's picker options (not served by any registry). The stand-in picks one
 * photo with the system's picker, which has no camera, edit, crop, rotate or preview switches of
 * the app's, so the options are taken and change nothing.
 */
public class FunctionConfig {
    public static class Builder {
        public Builder b(boolean on) {
            return this;
        }

        public Builder c(boolean on) {
            return this;
        }

        public Builder d(boolean on) {
            return this;
        }

        public Builder e(boolean on) {
            return this;
        }

        public Builder f(boolean on) {
            return this;
        }

        public Builder k(boolean on) {
            return this;
        }

        public FunctionConfig a() {
            return new FunctionConfig();
        }
    }
}
