package cn.finalteam.galleryfinal.model;

/**
 * Stands in for GalleryFinal's picked photo (cn.finalteam.galleryfinal, not served by any registry).
 */
public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
