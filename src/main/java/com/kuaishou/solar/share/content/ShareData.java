package com.kuaishou.solar.share.content;

import java.io.File;

/**
 * What one share sends: the link, the titles, the picture and, for a video, its play url.
 */
public class ShareData {
    public String shareUrl;
    public String mainTitle;
    public String subTitle;
    public File shareFile;
    public String shareVideoUrl;
}
