/*
 * Click callback for a list item, given a caller-chosen type code and the adapter position;
 * VideoAdapter passes type 1.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

public interface OnItemClickListener {

    void onItemClick(int type, int position);
}
