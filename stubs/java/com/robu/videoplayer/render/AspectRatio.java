// Stand-in for the player module's AspectRatio: how the picture would fit its view.
package com.robu.videoplayer.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT
}
