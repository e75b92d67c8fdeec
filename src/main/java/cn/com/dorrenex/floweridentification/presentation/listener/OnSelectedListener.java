/*
 * Single callback with no arguments, invoked through onSelected.
 */
package cn.com.dorrenex.floweridentification.presentation.listener;

public interface OnSelectedListener {
    void onSelected();
}
