// Stand-in for React Native's ViewManager: the type of the native view factories a package offers (the app offers none).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
