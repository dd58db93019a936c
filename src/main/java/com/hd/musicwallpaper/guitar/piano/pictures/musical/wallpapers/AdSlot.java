package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

/**
 * Public holder pairing an interval with its settings.
 */
public class AdSlot {
    public long interval;
    public AppSettings settings;

}
