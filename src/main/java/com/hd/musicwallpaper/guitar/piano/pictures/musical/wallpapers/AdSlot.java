package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

/**
 * Public holder pairing an interval with its declined settings.
 */
public class AdSlot {
    public long interval;
    public declined settings;

}
