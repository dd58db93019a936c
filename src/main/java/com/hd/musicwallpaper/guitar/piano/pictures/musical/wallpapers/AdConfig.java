/*
 * Parses one comma-separated settings line into six whole numbers (frequency, limit, interval,
 * delay, maxCount, weight), a lowercased network name and an ad unit, stripping spaces from each
 * field used. A line that fails the check leaves every number 0 and both strings empty.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

public class AdConfig {
    long frequency, limit, interval, delay, maxCount, weight;
    String network, adUnit;

    public AdConfig (String line) {

        String[] splitData = line.split(",");

        // Needs at least 8 fields, with fields 0 to 5 integers. For example,
        // "3, 2, 0, 5, 10, 1, AdMob, x" gives network "admob".
        if (splitData.length > 7 && isNumeric(splitData[0].replace(" ", "")) && isNumeric(splitData[1].replace(" ", "")) && isNumeric(splitData[2].replace(" ", "")) && isNumeric(splitData[3].replace(" ", "")) && isNumeric(splitData[4].replace(" ", "")) && isNumeric(splitData[5].replace(" ", ""))) {
            frequency = Long.parseLong(splitData[0].replace(" ", ""));
            limit = Long.parseLong(splitData[1].replace(" ", ""));
            interval = Long.parseLong(splitData[2].replace(" ", ""));
            delay = Long.parseLong(splitData[3].replace(" ", ""));

            maxCount = Long.parseLong(splitData[4].replace(" ", ""));
            // A parsed maxCount below 1 is raised to 1, so only a rejected line keeps 0.
            if (maxCount < 1) { maxCount = 1; }

            weight = Long.parseLong(splitData[5].replace(" ", ""));
            network = splitData[6].replace(" ", "").toLowerCase();
            // Fields after index 7 are ignored, so an ad unit containing a comma keeps only its
            // first part.
            adUnit = splitData[7].replace(" ", "");
        } else {
            frequency = 00000;
            limit = 00000;
            interval = 00000;
            delay = 00000;
            maxCount = 00000;
            weight = 00000;
            network = "";
            adUnit = "";
        }
    }

    /**
     * True for what Long.parseLong accepts, an optional sign and digits within long range; empty
     * text or overflow gives false.
     */
    public boolean isNumeric(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
