/*
 * Shared settings for the SOAP web service calls, the logo and update addresses, and the upload
 * size limits.
 */
package com.selvabex.base;

public class Constants {
	
	public static final String NET_PATH = " http://www.school-service.example/Service1.svc?singleWsdl";
	public static final String SOAP_ACTION = "http://tempuri.org/IService1/";
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String URL = "http://www.school-service.example/Service1.svc";
	public static final int TIME_OUT = 10 * 1000;
	public static final String WCF_TXT = "wcf.txt";
	/**
	 * Derived from URL by swapping the service file segment for the logo path, so it follows any
	 * change to URL.
	 */
	public static final String LOGO = URL.replace("/Service1.svc", "/clientbin/logo.png");
	public static final String UPLOAD_DATA = "http://www.vendor-updates.example/apk/update.txt";
	/**
	 * These come to 102400 bytes per image and 4194304 bytes in total.
	 */
	public static final int UPLOAD_LIMIT = 100 * 1024; //每份图片上限100k
	public static final long TOTAL_UPLOAD_LIMIT = 4 * 1024 * 1024; //最大4M
}
