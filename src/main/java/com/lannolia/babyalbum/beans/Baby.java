package com.lannolia.babyalbum.beans;

import com.lannolia.babyalbum.image.BabyAgeFormatter;

public class Baby {
	String name;
	String description;
	private int ageMonths;
	private String ageCode;
	
	private String note;
	/**
	 * 根据年纪编码获取年纪描述信息
	 * @param ageCode 年纪编码
	 */
	public static String ageLabel(String ageCode){
		// ageCode must not be null; codes 0, 1 and 2 get fixed labels.
		if(ageCode.equals("0")){
			return "出生";
		}else if(ageCode.equals("1")){
			return "满月";
		}else if(ageCode.equals("2")){
			return "两个月";
		}else{
			// Any other code goes through BabyAgeFormatter.toChineseNumber with 个月 appended.
			return new StringBuilder(String.valueOf(BabyAgeFormatter.toChineseNumber(ageCode))).append("个月").toString();
		}
	}
	public String getName() {
		return name;
	}
	public void setAgeMonths(int ageMonths) {
		this.ageMonths = ageMonths;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getAgeMonths() {
		return ageMonths;
	}
	
	public String getAgeLabel(){
		// Uses ageCode, not ageMonths; the two are set separately and nothing keeps them in step.
		return ageLabel(ageCode);
	}
	public void setAgeCode(String ageCode) {
		this.ageCode = ageCode;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
}
