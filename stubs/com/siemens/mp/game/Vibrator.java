/*
 * Stand-in for the Siemens game API's Vibrator: the phone's vibrator is not rebuilt, so a
 * vibration prints one line with its length.
 */
package com.siemens.mp.game;

public class Vibrator {
    public static void triggerVibrator(int millis) {
        System.out.println("Vibrator: " + millis + " ms");
    }
}
