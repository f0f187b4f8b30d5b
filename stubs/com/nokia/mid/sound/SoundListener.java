// Stand-in for Nokia's sound API (com.nokia.mid.sound), which no registry here serves.
package com.nokia.mid.sound;

public interface SoundListener {

    void soundStateChanged(Sound sound, int event);
}
