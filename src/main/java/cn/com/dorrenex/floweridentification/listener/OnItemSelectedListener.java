/*
 * Single-method callback that passes an int position to its implementer.
 */
package cn.com.dorrenex.floweridentification.listener;

public interface OnItemSelectedListener {
	public void onItemSelected(int position);
}
