/*
 * Single-method callback that passes one untyped Object argument to implementers.
 */
package cn.com.dorrenex.floweridentification.listener;

public interface OnDismissListener {
	public void onDismiss(Object listener);
}
