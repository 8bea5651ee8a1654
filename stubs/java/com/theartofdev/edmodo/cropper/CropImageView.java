// Stand-in for Android-Image-Cropper's CropImageView. The app uses only its Guidelines enum, to
// ask for crop guidelines; the stand-in cropper (CropImageActivity) shows no crop window, so the
// choice is carried but draws nothing.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    private CropImageView() {
    }
}
