/*
 * A presenter contract whose only member is start.
 */
package cn.com.dorrenex.floweridentification.presentation;

public interface BasePresenter {

    void start();
}
