/*
 * Callback that receives the integer id passed when a tree is planted.
 */
package cn.com.dorrenex.floweridentification.presentation.listener;

public interface PlantTreeListener {
    void onTreePlanted(int flowerTreeId);
}
