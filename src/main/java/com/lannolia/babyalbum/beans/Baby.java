/*
 * Describes one age stage of the baby: start and end date strings, a photo count, a cover file
 * name and an age code. The code becomes a Chinese label only when getAgeLabel passes it to the
 * static ageLabel.
 */
package com.lannolia.babyalbum.beans;

import com.lannolia.babyalbum.image.BabyAgeFormatter;

public class Baby {
	String startDate;
	String endDate;
	private int photoCount;
	private String ageCode;
	
	private String coverName;
	/**
	 * 根据年纪编码获取年纪描述信息
	 * @param ageCode 年纪编码
	 */
	public static String ageLabel(String ageCode){
		// Codes 0, 1 and 2 get fixed words. Any other code goes through
		// BabyAgeFormatter.toChineseNumber and gets the month suffix. A null code, including an
		// unset ageCode reached through getAgeLabel, throws here.
		if(ageCode.equals("0")){
			return "出生";
		}else if(ageCode.equals("1")){
			return "满月";
		}else if(ageCode.equals("2")){
			return "两个月";
		}else{
			return new StringBuilder(String.valueOf(BabyAgeFormatter.toChineseNumber(ageCode))).append("个月").toString();
		}
	}
	public String getStartDate() {
		return startDate;
	}
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getPhotoCount() {
		return photoCount;
	}
	
	public String getAgeLabel(){
		return ageLabel(ageCode);
	}
	public void setAgeCode(String ageCode) {
		this.ageCode = ageCode;
	}
	public String getCoverName() {
		return coverName;
	}
	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}
	
}
