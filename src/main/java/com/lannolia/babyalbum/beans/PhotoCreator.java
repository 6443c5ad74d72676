/*
 * Rebuilds Photo objects from a Parcel for Photo.CREATOR. The untyped createFromParcel and
 * newArray pass straight through to the typed readPhoto and newPhotoArray.
 */
package com.lannolia.babyalbum.beans;

import android.os.Parcel;
import android.os.Parcelable;

class PhotoCreator implements Parcelable.Creator{
	/**
	 * 从Parcel里面读出原来的Photo对象
	 */
	public Photo readPhoto(Parcel in){
		Photo p=new Photo();
		p.setOrder(in.readInt());
		p.setTitle(in.readString());
		p.setDate(in.readString());
		p.setTime(in.readString());
		p.setCaption(in.readString());
		return p;
	}
	public Photo[] newPhotoArray(int size){
		return new Photo[size];
	}
	public Object createFromParcel(Parcel source) {
        return readPhoto(source);
    }

    /**
     * Returns a real Photo[], so the array's runtime element type is Photo.
     */
    public Object[] newArray(int size) {
        return newPhotoArray(size);
    }
}
