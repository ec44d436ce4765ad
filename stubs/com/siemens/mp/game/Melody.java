/*
 * Stand-in for the Siemens game API's Melody: the phone's speaker is not rebuilt, so playing or
 * stopping prints one line of what the speaker would do.
 */
package com.siemens.mp.game;

public class Melody {
    private int notes;
    private int bpm;

    Melody(int notes, int bpm) {
        this.notes = notes;
        this.bpm = bpm;
    }

    public void play() {
        System.out.println("Melody: " + notes + " notes at " + bpm + " bpm");
    }

    public static void stop() {
        System.out.println("Melody stopped");
    }
}
