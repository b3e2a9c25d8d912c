// Stand-in for the Tencent LiteAV demo player's SuperPlayerModel (not served): the video to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    /** Tencent Cloud VOD app id; 0 plays the url directly. */
    public int appId;
    public String url = "";
    public String title = "";
}
