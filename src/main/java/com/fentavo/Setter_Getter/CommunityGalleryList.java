package com.fentavo.Setter_Getter;

import java.io.Serializable;

/**
 * One image of a community's gallery; ImagePath holds the full image address. Serializable, as
 * the list travels to the gallery screen in a Bundle.
 */
public class CommunityGalleryList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ImagePath = "";
    private String ImageId = "";

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }
}
