// Stand-in for the JD Kepler SDK's KeplerAttachParameter: extra parameters carried with a page (none are set).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
