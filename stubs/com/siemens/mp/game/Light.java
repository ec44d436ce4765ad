/*
 * Stand-in for the Siemens game API's Light: the phone's backlight is not rebuilt, so switching
 * it on prints one line.
 */
package com.siemens.mp.game;

public class Light {
    public static void setLightOn() {
        System.out.println("Light on");
    }
}
