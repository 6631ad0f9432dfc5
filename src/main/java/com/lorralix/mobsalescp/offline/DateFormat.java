/*
 * Converts a date string from one text pattern to another. When parsing fails it prints the stack
 * trace and returns null.
 */
package com.lorralix.mobsalescp.offline;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat {

	/**
	 * Both methods write their result into this one field. Each call overwrites it, so threads
	 * that share an instance can see each other's result.
	 */
	String resDate;
	public String getDateFormat(String strDate)
	{
		try {

			@SuppressLint("SimpleDateFormat") Date dateObject = new SimpleDateFormat(
					"yyyy-mm-dd").parse(strDate);

			resDate = new SimpleDateFormat("dd/mm/yyyy").format(dateObject);


		} catch (Exception e) {
			e.printStackTrace();
			resDate = null;
		}
		return resDate;

	}

	public String getDateTime(String strDate)
	{
		try {

			@SuppressLint("SimpleDateFormat") Date dateObject = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").parse(strDate);

			// Turns 24-hour input into a 12-hour clock with an AM/PM marker and cuts the year to
			// two digits.
			resDate = new SimpleDateFormat("dd/MM/yy hh:mm aa").format(dateObject);


		} catch (Exception e) {
			e.printStackTrace();
			resDate = null;
		}
		return resDate;

	}

}
