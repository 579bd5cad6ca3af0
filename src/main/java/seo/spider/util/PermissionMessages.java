/*
 * Replaces any failure message that contains "permission denied", in any letter case, with a fixed
 * hint to pick another location. Other messages pass through unchanged, and a null message throws.
 */
package seo.spider.util;

public class PermissionMessages
{
	public static String friendlyMessage(String failureMessage)
	{
		String message = failureMessage;
		
		if(failureMessage.toLowerCase().contains("permission denied"))
		{
			message = "Permission denied - please choose another location.";
		}
		
		return message;
	}
}
