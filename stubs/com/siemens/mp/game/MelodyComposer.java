/*
 * Stand-in for the Siemens game API's MelodyComposer, written from the game's calls: collects the
 * notes of a tune for the phone's speaker, a device that is not rebuilt here.
 */
package com.siemens.mp.game;

public class MelodyComposer {
    private int bpm;
    private int notes;

    public void setBPM(int bpm) {
        this.bpm = bpm;
    }

    public void appendNote(int note, int length) {
        notes++;
    }

    public Melody getMelody() {
        return new Melody(notes, bpm);
    }
}
