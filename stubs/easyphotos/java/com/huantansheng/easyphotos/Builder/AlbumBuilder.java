// Stand-in for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos.Builder): EasyPhotos is served by no registry here.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/** The system picker has no camera, puzzle, clean or original-size menu, so those settings are only accepted. */
public class AlbumBuilder {

    private final Activity activity;
    private int count = 1;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The authority is ignored here, while EasyPhotos uses it to share the camera's photo file
     * through a FileProvider.
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shown) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shown) {
        return this;
    }

    public AlbumBuilder setOriginalMenu(boolean checked, boolean usable, String unusableHint) {
        return this;
    }

    /** Most photos to pick. */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** Opens the album; the picked photos come back to the activity's onActivityResult. */
    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count), requestCode);
    }
}
