// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry here serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas over the whole screen; the soft keys reach keyPressed (-6 is the left one). */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
