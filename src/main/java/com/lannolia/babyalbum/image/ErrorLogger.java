/*
 * Logs exceptions in one place. Each one always goes to standard error, and also goes to a log
 * file under the app root when logToFile is set.
 */
package com.lannolia.babyalbum.image;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 发生异常之后记录下来的类
 */
public class ErrorLogger {
	
	private static long lastTime=0;
	/**
	 * 8个时间记录
	 */
	private static long[] timestamps=new long[8];
	//调试开关
	public static boolean debugEnabled=false;
	//是否写入文件
	public static boolean logToFile=false;
	public static final String logFilePath=new StringBuilder(AppPaths.rootDir).append("/log/log.log").toString();
	/**
	 * 统一的捕获错误方法
	 */
	public static void logException(Exception e){
		e.printStackTrace();
		//是否记录到文件
		if(logToFile){
			File f=new File(logFilePath);
			try {
				// FileWriter is opened without append, so each write replaces the file and it
				// keeps only the latest exception.
				PrintWriter out =new PrintWriter(new FileWriter(f));
				e.printStackTrace(out);
				out.close();
			} catch (IOException writeError) {
				writeError.printStackTrace();
			}
		}
	}
}
