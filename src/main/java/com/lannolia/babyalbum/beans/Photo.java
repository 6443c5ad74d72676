/*
 * Carries one photo's order, title, date, time and caption, and can be written into an Android
 * Parcel. Writing happens here. Reading back is done by the separate PhotoCreator, which Android
 * finds through the CREATOR field.
 */
package com.lannolia.babyalbum.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements  Parcelable{
	private int order;
	private String title;
	private String 	date;
	private String time;
	
	private String caption;
	
	public String getCaption() {
		return caption;
	}
	public void setOrder(int order){
		this.order=order;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public int getOrder() {
		return order;
	}
	public void setDate(String date){
		this.date=date;
	}
	public String getDate() {
		return date;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * CREATOR uses the raw Creator type, so createFromParcel returns Object and callers must cast
	 * to Photo.
	 */
	public static final Parcelable.Creator CREATOR = new PhotoCreator();
	/**
	 * Field order here must match PhotoCreator.readPhoto exactly (order, title, date, time,
	 * caption); reordering either side shifts every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.order);
		dest.writeString(this.title);
		dest.writeString(this.date);
		dest.writeString(this.time);
		dest.writeString(this.caption);
	}

	
	
}
