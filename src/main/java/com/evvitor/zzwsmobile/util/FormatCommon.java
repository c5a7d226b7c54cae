/*
 * Masks parts of strings with asterisks for display. Every method returns an empty string for null
 * input except formatUserNo, which returns null unchanged.
 */
package com.evvitor.zzwsmobile.util;

public class FormatCommon
{

	public static String formatUserNo(String str,int count)
	{
		
		String end = str;
		
		if(str!=null && str.length() >= count)
		{
			int len = str.length();
			
			// Centres the masked run. For "13812345678" and count 4, head is the first 11/2 - 4/2
			// = 3 characters and the tail starts at 3 + 4 = 7, giving "138****5678". Strings
			// shorter than count come back unmasked.
			String head = str.substring(0,len/2-(count/2));
			end = str.substring(head.length() + count, len);
			String starts = "";
			for (int i = 0; i < count; i++) 
			{
				starts+="*";
			}
			end = head + starts + end;
			return end;
		}
		
		
		return end;
		
	}
	
	
	/**
	 * 格式化字符串，将前 count 位替换为*
	 */
	public static String formatLeft(String str,int count)
	{
		if(str!=null && str.length() >= count)
		{
			int len = str.length();
			
			String end =str.substring(0,count);
			
			end = str.substring(count, len);
			
			
			String starts = "";
			for (int i = 0; i < count; i++) 
			{
				starts+="*";
			}
			
			end = starts + end;
			return end;
		}
		else if(str!=null && str.length() < count)
		{
			int len = str.length();
			String starts = "";
			for (int i = 0; i < len-1; i++) 
			{
				starts+="*";
			}
			
			String end = "";
			if(len>0)
			{
				end = str.substring(len-1, len);
			}
			
			
			return starts + end;
		}
		
		return "";
	}
	
	
	
	
	/**
	 * 格式化字符串，将前两位（不超过三位时为第一位）替换为*
	 */
	public static String formatUserName(String str)
	{
		if(str!=null && str.length() > 3)
		{
			int len = str.length();
			
			String end =str.substring(2, len);
			
			String starts = "**";
			
			end = starts + end;
			return end;
		}
		else if(str!=null && str.length() <= 3)
		{
			int len = str.length();
			
			String end = "";
			String starts = "*";
			
			// An empty string still gets the "*" prefix, so it returns "*".
			if(len>0)
			{
				end = str.substring(1, len);
			}
			
			end = starts + end;
			return end;
		}
		
		return "";
	}
	
	
	/**
	 * 格式化字符串，将后 count 位替换为*
	 */
	public static String formatRight(String str,int count)
	{
		if(str!=null && str.length() >= count)
		{
			int len = str.length();
			
			String end =str.substring(0, len - count);
			
			String starts = "";
			for (int i = 0; i < count; i++) 
			{
				starts+="*";
			}
			
			end = end + starts;
			return end;
		}
		else if(str!=null && str.length() < count)
		{
	
			String end = "";
			for (int i = 0; i < (str.length() -1); i++) 
			{
				end+="*";
			}
			
			
			if(str.length()>0)
			{
				end = str.substring(0, 1) + end;
			}
			
			
			return end;
		}
		
		return "";
		
	}
	
	
}
