package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

// Field names are the JSON keys read by Gson.
public class AppSettings {
    /**
     * Absent keys leave long fields at 0 and String fields null. Callers patch only the caucasian
     * fields they pass to AdConfig.
     */
    public long abhinabhas;
    public String caucasian11;
    public String caucasian12;
    public String caucasian21;
    public String caucasian22;
    public String caucasian31;
    public String caucasian32;
    public String caucasian41;
    public String caucasian42;
    public String chinatown;
    public String dayton;
    public long devadas;
    public long exported;
    public long faaris;
    public String saipraasad;
    public String seeing;
    public long spurs;
}
