/*
 * Holds a name through a getter and a setter. Brightness, volume and speed start at 0 and have no
 * accessors.
 */
package com.telvito.maxplayer.activity;

public class PlayerState {
    private String name;
    private int brightness = 0;
    private int volume = 0;
    private int speed=0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
