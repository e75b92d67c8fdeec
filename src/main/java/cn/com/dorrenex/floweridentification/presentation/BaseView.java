/*
 * A view contract that receives data of type T to display.
 */
package cn.com.dorrenex.floweridentification.presentation;

public interface BaseView<T> {
    void showData(T data);
}
