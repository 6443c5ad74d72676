/*
 * Holds an album's profile: name, an initialized flag, avatar path, gender and a birthday kept as
 * a yyyyMMdd string. Each date method reads that string on its own: parseDate turns it into a
 * Date, while formatChineseDate and formatEnglishDate cut it at fixed positions into year, month
 * and day. No setter checks its value, so a bad birthday only shows up when one of these date
 * methods runs.
 */
package com.lannolia.babyalbum.beans;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Album {
	String name;
	boolean initialized;
	String birthday;
	String gender;
	String avatarPath;
	
	public String getAvatarPath() {
		return avatarPath;
	}
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isInitialized() {
		return initialized;
	}
	public String getName() {
		return name;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setGender(String gender) {
		this.gender = gender;
	} 
	public Date parseDate(){
		// Parse errors are swallowed, so a null, empty or malformed birthday yields null; the
		// format is lenient, so an out-of-range day rolls over.
		SimpleDateFormat fm=new SimpleDateFormat("yyyyMMdd");
		Date d=null;
		try{
			d=fm.parse(birthday);
		}catch(Exception e){
			
		}
		
		return d;
	}
	public String getGender() {
		return gender;
	}
	
	/**
	 * 把yyyyMMdd格式的日期格式化为中文日期，日期为空时使用今天
	 */
	public String formatChineseDate(){
		String df;
		// birthday must not be null; empty means today. Date counts years from 1900 and months
		// from 0, hence the offsets.
		if(birthday.equals("")){
			Date d=new Date();
			int year=d.getYear()+1900;
			int month=d.getMonth()+1;
			int date=d.getDate();
			df=new StringBuilder(String.valueOf(year)).append("年").append(month).append("月").append(date).toString();
		}else{
			// The string is cut at positions 0-4, 4-6 and the rest. parseInt drops leading zeros,
			// so a month of "07" prints as 7.
			int year=Integer.parseInt(birthday.substring(0,4));
			int month=Integer.parseInt(birthday.substring(4,6));
			int date=Integer.parseInt(birthday.substring(6));
			df=new StringBuilder(String.valueOf(year)).append("年").append(month).append("月").append(date).toString();
		}
		return df;
	}
	/**
	 * 使用英文格式化时间
	 */
	public String formatEnglishDate(){
		// There is no empty-string case here. A null birthday throws, and so does one shorter than
		// six characters.
		int year=Integer.parseInt(birthday.substring(0,4));
		int month=Integer.parseInt(birthday.substring(4,6));
		int date=Integer.parseInt(birthday.substring(6));
		String monthStr="";
		// A month outside 1..12 leaves monthStr empty, so the result starts with the period.
		if(month==1){
			monthStr="Jan";
		}else if(month==2){
			monthStr="Feb";
		}else if(month==3){
			monthStr="Mar";
		}else if(month==4){
			monthStr="Apr";
		}else if(month==5){
			monthStr="May";
		}else if(month==6){
			monthStr="Jun";
		}else if(month==7){
			monthStr="Jul";
		}else if(month==8){
			monthStr="Aug";
		}else if(month==9){
			monthStr="Sept";
		}else if(month==10){
			monthStr="Oct";
		}else if(month==11){
			monthStr="Nov";
		}else if(month==12){
			monthStr="Dec";
		}
		// Month 7 with day text "05" gives "Jul.5, " followed by the year.
		return new StringBuilder(String.valueOf(monthStr)).append(".").append(date).append(", ").append(year).toString();
	}
	
}
