/*
 * Callback contract that hands a clicked View to its implementer.
 */
package cn.com.dorrenex.floweridentification.listener;

import android.view.View;

public interface CustomListener {  
	public void onClick(View view);
}
