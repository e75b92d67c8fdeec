// Stand-in for the player module's DataSource: what to play (a URL).
package com.robu.videoplayer.entity;

public class DataSource {
    private final String data;

    public DataSource(String data) {
        this.data = data;
    }
}
