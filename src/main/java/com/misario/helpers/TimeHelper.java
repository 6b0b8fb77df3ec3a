/*
 * Reorders a yyyy-MM-dd HH:mm:ss string into dd/MM/yyyy HH:mm:ss, splitting on the space.
 */
package com.misario.helpers;

public class TimeHelper {

	public static String printableTime(String time) {
		
		String[] parts = time.split(" ");//[0]date [1]time
		String[] splDate = parts[0].split("-");
		return splDate[2]+"/"+splDate[1]+"/"+splDate[0]+" "+parts[1];
	}
}
