// Stand-in for Nokia's sound API (com.nokia.mid.sound), which no registry here serves.
// The phone's speaker is not rebuilt: a tone that plays is written as one line to standard output.
package com.nokia.mid.sound;

public class Sound {

    private final byte[] data;
    private int gain;
    private boolean playing;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    /**
     * Unlike Nokia's Sound, loops is ignored and only a line is printed.
     */
    public void play(int loops) {
        playing = true;
        System.out.println("Sound: tone of " + data.length + " bytes, gain " + gain);
    }

    public void stop() {
        playing = false;
    }
}
