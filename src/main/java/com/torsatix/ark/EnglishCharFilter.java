package com.torsatix.ark;

import android.text.InputFilter;
import android.text.Spanned;

class EnglishCharFilter implements InputFilter {
	
	/**
	 * Limit in weighted units, where a character in U+4E00-U+9FA5 counts 2 and anything else
	 * counts 1.
	 */
	int maxLen = 0;
	public EnglishCharFilter(int len){
		maxLen = len;
	}
	
	/**
	 * Calculate the display length of a char sequence, where characters up to 255 count as half.
	 * 
	 * <p>
	 * Usage: calculateLength(charSequece, true)
	 * </p>
	 * @param c
	 * @param countEnglish true to double the calculated length.
	 * @return
	 */
	public static int calculateLength(CharSequence c, boolean countEnglish)
	{
	    // For example, "ab中" is 0.5 + 0.5 + 1 = 2, doubled to 4. Math.round rounds halves up, so
	    // "a" alone gives 1.
	    double len = 0;  
	    for(int i=0; i<c.length();i++){  
	       // get a unicode range character
	       int ch = c.charAt(i);  
	        if(ch <= 255)  
	        {  
	            len+= 0.5;
	        }  
	        else  
	        {  
	            len++;  
	        }  
	   }
	   
	   if(countEnglish) 
	   {
		    len *= 2;
	   }
	   return (int)Math.round(len);  
	}
	public static int getLength2(String s) { 
		String chinese = "[\u4e00-\u9fa5]"; 
		double valueLength = 0; 
		for (int i = 0; i < s.length(); i++) { 
			String temp = s.substring(i, i + 1); 
			if (temp.matches(chinese)) { 

				valueLength += 1; 
			} else { 

				valueLength += 0.5; 
			} 
		} 
		// Only U+4E00-U+9FA5 counts 1, and every other character counts 0.5. Rounding up makes
		// "abc" 2.
		return (int) Math.ceil(valueLength); 
	} 
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Chinese characters count as 2, others as 1, limited to maxLen.

		int count = 0;
		int dindex = 0;
		String chinese = "[\u4e00-\u9fa5]"; 
		String temp;
		// Counts dest without the dstart..dend range being replaced. The loop stops just after the
		// character that crosses maxLen, so dindex - 1 is that character.
		while (count <= maxLen && dindex < dest.length()) 
		{ 
			char c = dest.charAt(dindex++); 
			if (dindex > dstart && dindex <= dend)
				continue;
			temp = String.valueOf(c);
			if (temp.matches(chinese))
			{ 
				count += 2; 
			} else 
			{ 
				count = count + 1; 
			} 
		}

		if (count > maxLen) 
		{ 
			// The returned text replaces the inserted source. Here it is the existing text cut
			// before the crossing character.
			return dest.subSequence(0, dindex - 1); 
		} 
		int sindex = 0; 
		while (count <= maxLen && sindex < source.length()) 
		{ 
			char c = source.charAt(sindex++); 
			
			temp = String.valueOf(c);
			if (temp.matches(chinese))
			{ 
				count += 2; 
			} else 
			{ 
				count = count + 1; 
			} 
		} 
		// With maxLen 4, dest "ab" and source "中c", the count reaches 5 at "c", so only "中" is
		// kept. Returning null accepts source unchanged.
		if (count > maxLen) 
		{ 
			return source.subSequence(0, sindex - 1);  
		} 
		return null; 
	}


}
