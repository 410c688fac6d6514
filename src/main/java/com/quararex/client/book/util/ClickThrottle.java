/*
 * Debounces clicks with one shared timestamp. A call within 600 ms of the last accepted click
 * reports rapid and leaves the timestamp unchanged.
 */
package com.quararex.client.book.util;

public final class ClickThrottle {
	private static long lastClickTime;  
	  
  public static boolean isRapidClick() {
        long curClickTime = System.currentTimeMillis();  
        long timeDelta = curClickTime - lastClickTime;  
          
        if(0 < timeDelta && timeDelta < 600) {  
            return true;  
        }  
        lastClickTime = curClickTime;  
        return false;  
    }  
}
