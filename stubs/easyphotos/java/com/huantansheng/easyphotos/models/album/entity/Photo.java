// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity): EasyPhotos is served by no registry here.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A picked image. */
public class Photo implements Parcelable {

    /**
     * Only the URI is kept, while EasyPhotos' Photo also holds path, name, size and dimensions.
     */
    public final Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
