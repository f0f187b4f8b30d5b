// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry here serves.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    /** The game asks for it and uses nothing of it: the same Graphics is handed back. */
    public static Graphics getDirectGraphics(Graphics g) {
        return g;
    }
}
