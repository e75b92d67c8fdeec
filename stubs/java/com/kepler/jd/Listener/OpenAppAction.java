// Stand-in for the JD Kepler SDK's OpenAppAction: hears what became of a page to open.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String message);
}
