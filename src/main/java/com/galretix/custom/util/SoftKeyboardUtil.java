/*
 * Hides the soft keyboard from the window that holds the given EditText; despite the method name,
 * it never shows it.
 */
package com.galretix.custom.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtil {
	//隐藏输入法  
    public static void showOrHideSoftKeyboard(Context context, EditText view) {        
         InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
    }
    
}
