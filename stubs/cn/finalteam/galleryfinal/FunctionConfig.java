package cn.finalteam.galleryfinal;

/**
 * Stands in for GalleryFinal's picker options (not served by any registry). The stand-in picks one
 * photo with the system's picker, which has no camera, edit, crop, rotate or preview switches of
 * the app's, so the options are taken and change nothing.
 */
public class FunctionConfig {
    public static class Builder {
        public Builder setEnableEdit(boolean on) {
            return this;
        }

        public Builder setEnableCrop(boolean on) {
            return this;
        }

        public Builder setEnableRotate(boolean on) {
            return this;
        }

        public Builder setEnableCamera(boolean on) {
            return this;
        }

        public Builder setCropSquare(boolean on) {
            return this;
        }

        public Builder setEnablePreview(boolean on) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
