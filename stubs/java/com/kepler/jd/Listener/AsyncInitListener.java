// Stand-in for the JD Kepler SDK's AsyncInitListener: hears whether set-up worked.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
