/*
 * Runs a side-scrolling obstacle game: a loading bar and title screen lead to a menu, and from
 * there the player enters a running stage where they must jump, dive or roll past randomly chosen
 * obstacles until lives run out or enough distance is covered. A timer task ticks every 60 ms.
 * Depending on the shared state number, each tick either advances the menu canvas or repaints the
 * game canvas, whose paint method moves the world one step per call. Key handlers only set flags
 * or pose numbers in the MIDlet's shared fields, and the tick and paint code consumes them.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Owns every field the screens share: images, sounds, the screen state number and the whole game
 * simulation. Each canvas holds only a reference back to it.
 */
public class MahaRaja extends MIDlet
    implements SoundListener {
      /**
       * Draws every non-game screen, chosen by midlet.state: 0 loading bar, 1 title with blinking
       * hint, 2 menu, 3 story text, 4 controls, 5 exit, 10 hand-off to the game canvas. Flags set
       * by keyPressed are acted on in scroll1, which the timer calls each tick before repainting.
       */
      public static class Intro extends FullCanvas {

            private final MahaRaja midlet;

            public Intro(MahaRaja midlet) {
                this.midlet = midlet;
            }

            public void paint(Graphics g) {

                    DirectUtils.getDirectGraphics(g);

                    // count advances once per paint in every state, but only the loading screen
                    // reads it, and it is reset when that screen ends.
                    midlet.count++;

                if (midlet.state == 0) {
                    // Layers are drawn back to front: background, figure, six rods 30 pixels
                    // apart, then the intro artwork over them.
                    g.drawImage(midlet.bg, 0, 0, g.TOP | g.LEFT);
                    g.drawImage(midlet.girl, 50, 75, g.TOP | g.LEFT);

                    g.drawImage(midlet.rod, 10, 20, g.TOP | g.LEFT);
                    g.drawImage(midlet.rod, 40, 20, g.TOP | g.LEFT);
                    g.drawImage(midlet.rod, 70, 20, g.TOP | g.LEFT);
                    g.drawImage(midlet.rod, 100, 20, g.TOP | g.LEFT);
                    g.drawImage(midlet.rod, 130, 20, g.TOP | g.LEFT);
                    g.drawImage(midlet.rod, 160, 20, g.TOP | g.LEFT);

                 g.drawImage(midlet.imgintro, 0, 0, g.TOP | g.LEFT);

                 midlet.phase++;

                 // Progress bar: a 105-pixel red track with a black fill of 5 * count pixels.
                 // After 21 paints the fill is 105 and covers the track exactly; with the 60 ms
                 // tick that is about 1.3 seconds.
                 g.setColor(0xff0000);
                g.fillRect(39, 162, 105, 8);
                g.setColor(0x000000);
                g.fillRect(39, 162, 5 * midlet.count, 8);


                midlet.phase = 0;

                // count > 20 first holds on the 21st paint, the same paint that draws the full
                // bar; resetting count here lets later screens start from zero.
                if (midlet.count > 20) {
                    midlet.state = 1;
                    midlet.count = 0;
                    midlet.phase = 0;

                }
                } else if (midlet.state == 1) {

                    // Same scene as the loading screen, except the bar track is painted solid
                    // black so the joystick hint can blink on top of it.
                    g.drawImage(midlet.bg, 0, 0, g.TOP | g.LEFT);
                    g.drawImage(midlet.girl, 50, 75, g.TOP | g.LEFT);

                     g.drawImage(midlet.rod, 10, 20, g.TOP | g.LEFT);
                     g.drawImage(midlet.rod, 40, 20, g.TOP | g.LEFT);
                     g.drawImage(midlet.rod, 70, 20, g.TOP | g.LEFT);
                     g.drawImage(midlet.rod, 100, 20, g.TOP | g.LEFT);
                     g.drawImage(midlet.rod, 130, 20, g.TOP | g.LEFT);
                     g.drawImage(midlet.rod, 160, 20, g.TOP | g.LEFT);

                 g.drawImage(midlet.imgintro, 0, 0, g.TOP | g.LEFT);

                 g.setColor(0x000000);
                 g.fillRect(39, 162, 105, 8);

                 g.setColor(0xffffff);

            // introcnt runs 1..11 and then wraps to 0, so the hint is hidden on counts 5 and 10
            // and shown on the other nine of each eleven-tick cycle.
            midlet.introcnt++;

            // Blinking joystick hint
            if (midlet.introcnt % 5 != 0) {
                g.drawImage(midlet.imgjoy, 40, 162, g.TOP | g.LEFT);
            }

            if (midlet.introcnt > 10) {
                midlet.introcnt = 0;
            }

                 // phase 5 is what scroll1 checks to accept FIRE on the title screen. A FIRE press
                 // made during loading stays in the flag and is acted on only after this screen
                 // has painted once.
                 midlet.phase = 5;

        } else if (midlet.state == 2) {

            g.drawImage(midlet.imgmenu, 0, 0, g.TOP | g.LEFT);

                 g.setColor(0xffcc00); // Color For Effect
            // Highlight bar behind the selected item. selecty starts at 83 and moves 15 pixels per
            // step, matching the item tops at 85, 100, 115, 130 and 145.
            g.fillRect(midlet.selectx, midlet.selecty, 145, 14);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            // First item label: any paint of the game canvas sets game to 1, which shows
            // Continue2play. Otherwise the label reads Play Again after a finished round and
            // Start2Play before the first one; Gameover sets game back to 0.
            if (midlet.gameend == 1) {
                if (midlet.game == 1) {
                    g.drawString("Continue2play", 40, 75 + 10, g.TOP | g.LEFT);
                } else {
                    g.drawString("Play Again", 40, 75 + 10, g.TOP | g.LEFT);
                }
            }
            if (midlet.gameend != 1) {
                if (midlet.game == 1) {
                    g.drawString("Continue2play", 40, 75 + 10, g.TOP | g.LEFT);

                } else {
                    g.drawString("Start2Play", 40, 75 + 10, g.TOP | g.LEFT);
                }
            }

            g.drawString("Game2play", 40, 90 + 10, g.TOP | g.LEFT);
            g.drawString("How2play", 40, 105 + 10, g.TOP | g.LEFT);
            // sound 0 means sound is on; the game canvas plays effects only when it is 0.
            if (midlet.sound == 0) {

                g.drawString("Sound(on)", 40, 120 + 10, g.TOP | g.LEFT);
            } else {

                g.drawString("Sound(off)", 40, 120 + 10, g.TOP | g.LEFT);
            }

            g.drawString("Exit", 40, 135 + 10, g.TOP | g.LEFT);

        } else if (midlet.state == 3) {

            g.drawImage(midlet.imgmenu, 0, 0, g.TOP | g.LEFT);
            g.setColor(0x000000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // The title is centred on the canvas width, and the story lines below are drawn at a
            // fixed left offset, 12 pixels apart.
            g.drawString("Game2play ", getWidth() / 2, 20 + 20, Graphics.TOP | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            g.drawString("Evil midgets have kidnapped the", 5, 30 + 30, g.TOP | g.LEFT);
            g.drawString("Maharaja’s heartthrob! The ", 5, 42 + 30, g.TOP | g.LEFT);
            g.drawString("Maharaja enters the cave & ", 5, 54 + 30, g.TOP | g.LEFT);
            g.drawString("runs to rescue his Maharani.", 5, 66 + 30, g.TOP | g.LEFT);

            g.drawString("He has to duck, dive and roll", 5, 78 + 30, g.TOP | g.LEFT);
            g.drawString("past the pythons, massive", 5, 90 + 30, g.TOP | g.LEFT);
            g.drawString("midgets, fireballs and gates of", 5, 102 + 30, g.TOP | g.LEFT);
            g.drawString("knives. There is no turning back.", 5, 114 + 30, g.TOP | g.LEFT);

            g.drawString("After all, love is at stake!", 5, 126 + 30, g.TOP | g.LEFT);

        } else if (midlet.state == 4) {

            g.drawImage(midlet.imgmenu, 0, 0, g.TOP | g.LEFT);

            g.setColor(0x000000);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // This title is centred on a fixed x of 88 rather than on half the width.
            g.drawString("How2play ", 88, 20 + 20, Graphics.TOP | Graphics.HCENTER);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            g.drawString("To Jump: UP or Key 2", 5, 30 + 30, g.TOP | g.LEFT);
            g.drawString("To Dive: RIGHT or Key 6", 5, 42 + 30, g.TOP | g.LEFT);
            g.drawString("To Roll: DOWN or Key 8", 5, 54 + 30, g.TOP | g.LEFT);



        } else if (midlet.state == 5) {
            // Exit reaches this branch on the repaint that scroll1 requests. destroyApp cancels
            // the timer before the MIDlet reports that it has finished.
            midlet.destroyApp(false);
            midlet.notifyDestroyed();

        } else if (midlet.state == 10) {

            // gameend is 1 after a Gameover screen, so starting from the menu then resets the
            // round through PlayAgain. After backing out of a running round it is 0, and the round
            // resumes where it stopped.
            if (midlet.gameend == 1) {
                midlet.PlayAgain();
                midlet.gameend = 0;
            }

            // From here on the timer sees state 10 and drives gameCanvas.scroll instead of
            // scroll1.
            midlet.display.setCurrent(midlet.gameCanvas);

        }
            }

            /**
             * Called once per timer tick while state is not 10: it consumes the key flags, moves
             * the menu selection or changes state, then repaints. The up and down flags are
             * cleared every tick whether or not they did anything, while fire stays set until one
             * of the branches below uses it.
             */
            public void scroll1() {


                // Selection is kept within items 1..5, and selectno and selecty move together so
                // the highlight follows the item. Example: from item 1 at y 83, DOWN gives item 2
                // at y 98.
                if (midlet.up == 1 && midlet.state == 2 && midlet.selectno > 1) {
                     midlet.selectno--;
                     midlet.selecty -= 15;

                 }
                 midlet.up = 0;
                 if (midlet.down == 1 && midlet.state == 2 && midlet.selectno < 5) {
                     midlet.selectno++;
                     midlet.selecty += 15;
                 }
                 midlet.down = 0;

                 // This branch is tested first and ignores state; it matches only because phase is
                 // 5 after the title screen paints. Clearing phase stops the menu from landing
                 // here again.
                 if (midlet.fire == 1 && midlet.phase == 5) {
                     midlet.state = 2;
                     midlet.phase = 0;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 1) {
                     midlet.state = 10;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 2) {
                     midlet.state = 3;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 3 && midlet.selectno == 2) {
                     midlet.state = 2;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 3) {
                     midlet.state = 4;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 4 && midlet.selectno == 3) {
                     midlet.state = 2;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 4 && midlet.sound == 0) {
                     midlet.sound = 1;
                     midlet.fire = 0;
                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 4 && midlet.sound == 1) {
                     midlet.sound = 0;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 5) {
                     midlet.state = 5;
                     midlet.fire = 0;

                 } else if (midlet.fire == 1 && midlet.state == 2 && midlet.selectno == 5) {
                     midlet.state = 5;

                 } else if (midlet.fire == 1 && (midlet.state == 7 || midlet.state == 8)) {
                     midlet.state = 2;
                     midlet.fire = 0;

                 }
                 // Repainting every tick animates the loading bar and the blinking hint, and it is
                 // what makes paint carry out the state 5 and state 10 actions.
                 repaint();
             }

             /**
              * Only records intent: a flag is raised if it is clear, and scroll1 acts on it at the
              * next tick, so repeated presses between ticks collapse into one.
              */
             public void keyPressed(int keyCode) {
                 int gameAction = getGameAction(keyCode);

                        switch (gameAction) {

                             case FIRE:
                                 if (midlet.fire == 0) {
                                     midlet.fire = 1;
                                 }
                                 break;

                             case UP:
                                 if (midlet.up == 0) {
                                     midlet.up = 1;
                                 }
                                  break;
                             case DOWN:
                                 if (midlet.down == 0) {
                                     midlet.down = 1;

                                 }
                                 break;
                             default:
                                 // A raw key code of -6, which matches none of the handled game
                                 // actions, is treated as FIRE too.
                                 if (keyCode==-6)  {
                                     if (midlet.fire == 0) {
                                         midlet.fire = 1;
                                     }
                                 }
                                 break;
                         }
 }
 }

    /**
     * Shown by End when lives reach zero or the distance goal is met. It paints either the final
     * Game Over screen for level 5 or a Try Again screen, and FIRE returns to the menu.
     */
    public static class Gameover extends FullCanvas {

        private final MahaRaja midlet;

        /**
         * Creating this screen marks the round finished. gameend 1 makes the next start call
         * PlayAgain, and game 0 brings back the menu's Play Again label.
         */
        public Gameover(MahaRaja midlet) {
            this.midlet = midlet;
            midlet.gameend = 1;
            midlet.game = 0;
            midlet.ucnt = 0;
        }

        public void paint(Graphics g) {

            // level 5 is set only when miles reach 70, so this branch is the end-of-course screen.
            // Losing all lives leaves level at 1 to 3 and shows Try Again.
            if (midlet.level == 5) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(midlet.bg, 0, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.imggameover, 0, 0, g.TOP | g.LEFT);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                g.drawString("Game Over", (getWidth() / 2), 190, Graphics.TOP |
                             Graphics.HCENTER);
            } else {

                g.drawImage(midlet.bg, 0, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.girl, 50, 62, g.TOP | g.LEFT);

                g.drawImage(midlet.rod, 10, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.rod, 40, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.rod, 70, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.rod, 100, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.rod, 130, 0, g.TOP | g.LEFT);
                g.drawImage(midlet.rod, 160, 0, g.TOP | g.LEFT);

                g.setColor(0, 0, 0);
                // The black strip starts 20 pixels above the bottom and holds the centred message
                // at y 190.
                g.fillRect(0, getHeight() - 20, getWidth(), getHeight());
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                g.drawString("Try Again", (getWidth() / 2), 190, Graphics.TOP |
                             Graphics.HCENTER);
            }
        }

        public void keyPressed(int keyCode) {
             int gameAction = getGameAction(keyCode);

            switch (gameAction) {

                case FIRE:
                    // Setting state 2 before switching screens makes the timer drive the menu's
                    // scroll1 again.
                    midlet.state = 2;
                    midlet.display.setCurrent(midlet.intro);
                    break;

                default:
                    if (keyCode==-6)  {
                        midlet.state=2;
                        midlet.display.setCurrent(midlet.intro);
                    }
                    break;
            }
        }
    }

    /**
     * Holds the running round. Each paint is one simulation step: it scrolls the background, moves
     * and animates one obstacle, advances the player's pose, tests for a hit and updates the
     * distance. keyPressed starts jump, dive or roll poses, and paint then plays each one out over
     * a fixed number of ticks.
     */
    public static class GameCanvas
                                          extends FullCanvas {


        private final MahaRaja midlet;

        /**
         * Sets the same starting values as PlayAgain for the fields it touches. The MIDlet
         * constructor builds it only once, so later rounds rely on PlayAgain for their reset.
         */
        public GameCanvas(MahaRaja midlet) {
            this.midlet = midlet;

            // ap is only ever assigned 2, so the simulation block in paint always runs.
            midlet.ap = 2;
            midlet.bgx = 0;
            midlet.bgy = 20;
            // An obstacle x of -100 is already past the -60 respawn limit, so the first paint
            // picks a fresh obstacle.
            midlet.oupx = -100;
            midlet.odownx = 376;
            midlet.obothx = 552;
            midlet.lives = 3;
            midlet.ucnt = 0;
            midlet.speed = 5;
            midlet.level = 1;
        }

        public void paint(Graphics g) {

            // Setting game to 1 is how the menu knows a round is in progress and offers
            // Continue2play.
            midlet.game = 1;

  if (midlet.ap == 2) {

            // Two copies of the background sit 259 pixels apart and scroll left by speed. Wrapping
            // bgx from -259 back to 0 keeps the pair covering the same span; at speed 5 the wrap
            // happens every 52 ticks.
            midlet.bgx -= midlet.speed;
            if (midlet.bgx <= -259) {
                midlet.bgx = 0;

            }

        // running is cleared when a jump, dive, roll or hit pause ends. This restores the base
        // speed of 5 on the first running tick after a move raised it to 11, 10 or 7, or a hit set
        // it to 0.
        if (midlet.pos==0 && midlet.running == 0) {
                midlet.speed = 5;

                midlet.running = 1;
            }

            g.drawImage(midlet.bg, midlet.bgx, midlet.bgy, g.TOP | g.LEFT);
            g.drawImage(midlet.bg, (midlet.bgx + 259), midlet.bgy, g.TOP | g.LEFT);

            // The obstacle moves at the background's speed, so it appears fixed to the ground.
            midlet.oupx -= midlet.speed;



            // Respawn once the obstacle is 60 pixels past the left edge. cnt restarts its
            // animation, hran picks its kind, and the new x is placed off the right side, closer
            // at higher levels.
            if (midlet.oupx <= -60) {
                midlet.cnt = 0;

                if (midlet.miles <= 67) {
                    midlet.mRandom = new Random();
                    // nextInt() % 5 lies in -4..4, and negating the negatives folds it into 0..4.
                    // The same fold gives dist in 0..14 and the other random picks below.
                    midlet.hran = midlet.mRandom.nextInt() % 5;
                    if (midlet.hran < 0) {
                        midlet.hran = -midlet.hran;
                    }
                } else {
                    // Past 67 miles hran 10 matches none of the drawing branches, so no obstacle
                    // is drawn after the next respawn before the 70-mile finish.
                    midlet.hran = 10;
                }

                midlet.mRandom = new Random();
                midlet.dist = midlet.mRandom.nextInt() % 15;
                if (midlet.dist < 0) {
                    midlet.dist = -midlet.dist;
                }

                // Example: level 2 with dist 7 places the obstacle at 207. At speed 5 it needs 54
                // ticks, about 3.2 seconds, to pass -60 and respawn.
                if (midlet.level == 1) {
                    midlet.oupx = 250 + midlet.dist;
                } else if (midlet.level == 2) {
                    midlet.oupx = 200 + midlet.dist;
                }else if(midlet.level==3){
                  midlet.oupx = 160 + midlet.dist;
                }

            }

            //High Obstacle
            if (midlet.hran == 0) {
                // Each obstacle branch clears checking and sets the box ox1..ox2, oy1..oy2 that
                // the collision test below reads.
                midlet.checking = 0;

                // Hit box x oupx..oupx+40, y 20..100. The tops of running (94), jumping (22) and
                // the first dive ticks (90) all fall inside, so only a roll or the last two dive
                // ticks, with top 125, clear it.
                midlet.ox1 = midlet.oupx;
                midlet.oy1 = 20;
                midlet.ox2 = midlet.ox1 + 40; // Width
                midlet.oy2 = midlet.oy1 + 80;

                // While x is above 125 the sprite is drawn at a height picked on the first tick
                // after respawn: 0, -40 or -30 for draws 0, 1 and 2. Past 125 it is drawn at 20,
                // and the hit box stays at 20 throughout.
                if (midlet.ox1 > 250 /2) {
                    midlet.cnt++;
                    if (midlet.cnt == 1) {
                        midlet.mRandom = new Random();
                        midlet.oupy = midlet.mRandom.nextInt() % 3;
                        if (midlet.oupy < 0) {
                            midlet.oupy = -midlet.oupy;
                        }
                        if (midlet.oupy == 1) {
                            midlet.oupy = -40;
                        } else if (midlet.oupy == 2) {
                            midlet.oupy = -30;
                        }

                    }

                } else {
                    midlet.oupy = 20;
                }

                g.drawImage(midlet.oup, midlet.oupx, midlet.oupy, g.TOP | g.LEFT);

            }else if (midlet.hran == 1) {
                 midlet.checking = 0;

                 // Hit box y 60..132. The tops of running (94), diving (90) and rolling (125) all
                 // fall inside, so only the jump's top of 22 clears it.
                 midlet.ox1 = midlet.oupx;
                 midlet.oy1 = 60;
                 midlet.ox2 = midlet.ox1 + 88; // Width
                 midlet.oy2 = midlet.oy1 + 72;

                 // cnt cycles 1..4: odown1 on ticks 1-2, then odown2 shifted 5 pixels left on
                 // ticks 3-4.
                 midlet.cnt++;

                 if (midlet.cnt <= 2) {
                     g.drawImage(midlet.odown1, midlet.oupx, 104, g.TOP | g.LEFT);
                 } else if (midlet.cnt >= 3 && midlet.cnt <= 4) {
                   g.drawImage(midlet.odown2, (midlet.oupx -5), 108, g.TOP | g.LEFT);
                     if (midlet.cnt == 4) {
                         midlet.cnt = 0;
                     }
                 }

             }
          else if (midlet.hran == 2) {
                midlet.checking = 0;

                // Gate parts are drawn at the top and bottom. The test below hits when the
                // player's top is at or above 77 or at or below 92 (146 - 54), so only a top
                // strictly between, such as the dive's 90, passes. Running at 94, jumping at 22
                // and rolling at 125 all hit.
                midlet.ox1 = midlet.oupx;
                midlet.ox2 = midlet.ox1 + 40; // Width
                midlet.oy1 = 77;
                midlet.oy2 = 146;

               g.drawImage(midlet.oboth, midlet.oupx, 20, g.TOP | g.LEFT);
                g.drawImage(midlet.oboth, midlet.oupx, 146, g.TOP | g.LEFT);

            } else if (midlet.hran == 3) { //Pit obstacle
                midlet.checking = 0;

                // The pit test ignores height: any pose except the jump that overlaps from ox1 +
                // 25 to ox2 is a hit.
                midlet.ox1 = midlet.oupx;
                midlet.ox2 = midlet.ox1 + 60; // Width
                midlet.oy1 = 147;
                midlet.oy2 = 208;

               g.drawImage(midlet.pit, midlet.oupx, midlet.oy1, g.TOP | g.LEFT);

                // cnt alternates 1 and 2, drawing one flame and then two, so the fire flickers.
                midlet.cnt++;
                if (midlet.cnt == 1) {
                    // Fire Animation
                    g.drawImage(midlet.fire1, midlet.oupx + 15, 132, g.TOP |
                                      g.LEFT);

                } else if (midlet.cnt == 2) {

                    g.drawImage(midlet.fire1, midlet.oupx + 15, 150, g.TOP |
                                g.LEFT);
                    g.drawImage(midlet.fire2, midlet.oupx + 15, 115, g.TOP |
                                g.LEFT);
                    midlet.cnt = 0;

                }

            } else if (midlet.hran == 4) {
                // cnt is 0 right after respawn, so cnt == 1 occurs only on the first tick. That
                // tick picks direction 1 or 2, top 40..169 and step 7..12, and draws nothing.
                // Afterwards cnt alternates 2 and 3, because 3 resets it to 1 before the next
                // increment.
                midlet.cnt++;
                midlet.checking = 0;

                midlet.ox1 = midlet.oupx + 4;
                midlet.ox2 = midlet.ox1 + 20; // Width

                if (midlet.cnt == 1) {

                    midlet.mRandom = new Random();
                    midlet.fdir = midlet.mRandom.nextInt() % 2;
                    if (midlet.fdir < 0) {
                        midlet.fdir = -midlet.fdir;
                    }
                    midlet.mRandom = new Random();
                    midlet.oy1 = midlet.mRandom.nextInt() % 130;
                    if (midlet.oy1 < 0) {
                        midlet.oy1 = -midlet.oy1;
                    }
                    midlet.mRandom = new Random();
                    midlet.fspd = midlet.mRandom.nextInt() % 6;
                    if (midlet.fspd < 0) {
                        midlet.fspd = -midlet.fspd;
                    }

                    midlet.oy1 += 40;
                    midlet.oy2 = midlet.oy1 + 18; // Height
                    midlet.fdir++;
                    midlet.fspd += 7;

                } else if (midlet.cnt == 2) {

                    g.drawImage(midlet.fireball1, midlet.ox1, midlet.oy1, g.TOP |
                                      g.LEFT);

                } else if (midlet.cnt == 3) {
                   g.drawImage(midlet.fireball2, midlet.ox1, midlet.oy1, g.TOP |
                                      g.LEFT);
                    midlet.cnt = 1;

                }

                // Vertical bounce: direction 1 moves down by fspd until the top passes 190, and
                // direction 2 moves up until it drops below 30. Example: a top of 185 moving down
                // at 10 becomes 195 and turns upward on the next tick.
                if (midlet.fdir == 1) {
                    midlet.oy1 += midlet.fspd;
                    midlet.oy2 = midlet.oy1 + 18; // Height
                    if (midlet.oy1 > 190) {
                        midlet.fdir = 2;
                    }
                } else if (midlet.fdir == 2) {
                    midlet.oy1 -= midlet.fspd;
                    midlet.oy2 = midlet.oy1 + 18; // Height
                    if (midlet.oy1 < 30) {
                        midlet.fdir = 1;
                    }
                }
            }

        // pos selects the player's pose: 0 run, 1 jump, 2 dive, 3 roll, and 5 during a hit, which
        // matches no branch here. Each pose sets the hit box mx1..mx2, my1..my2 and advances ucnt
        // to time its frames.
        if (midlet.pos == 0) {
                midlet.mx1 = 20;
                midlet.my1 = 94; // Character 
                midlet.mx2 = midlet.mx1 + 65; // Width
                midlet.my2 = midlet.my1 + 90;

                // Running frames change every two ticks across ucnt 1..8. The second and fourth
                // frames shift the sprite to x 28, but mx2 was already computed from 20, so the
                // box's right edge stays at 85.
                midlet.ucnt++;

                if (midlet.ucnt < 3) {
                    g.drawImage(midlet.run1, midlet.mx1, midlet.my1, g.TOP |
                                g.LEFT);

                } else if (midlet.ucnt >= 3 && midlet.ucnt < 5) {

                    midlet.mx1 = 28;

                    g.drawImage(midlet.run2, midlet.mx1, midlet.my1, g.TOP |
                                g.LEFT);

                } else if (midlet.ucnt >= 5 && midlet.ucnt < 7) {

                    midlet.mx1 = 20;

                    g.drawImage(midlet.run3, midlet.mx1, midlet.my1, g.TOP |
                                g.LEFT);

                 } else if (midlet.ucnt >= 7 && midlet.ucnt < 9) {

                    midlet.mx1 = 28;
                    g.drawImage(midlet.run4, midlet.mx1, midlet.my1, g.TOP |
                                g.LEFT);
                    if (midlet.ucnt == 8) {
                        midlet.ucnt = 0;
                        midlet.pos = 0;

                    }
                }

            } else if (midlet.pos == 1) {

                midlet.mx1 = 20;
                midlet.my1 = 22; // Character
                midlet.mx2 = midlet.mx1 + 80; // Width
                midlet.my2 = midlet.my1 + 78; // Height

                midlet.ucnt++;
                // A jump lasts 16 ticks at speed 11. The sprite is drawn 35 pixels lower on tick 1
                // and ticks 15-16, the hit box top stays at 22, and pos returns to 0 at tick 16.
                midlet.speed = 11;


                if (midlet.ucnt == 1) {
                    g.drawImage(midlet.jump, midlet.mx1, midlet.my1 + 35, g.TOP |
                                g.LEFT);

                } else if (midlet.ucnt > 1 && midlet.ucnt <= 14) {
                    g.drawImage(midlet.jump, (midlet.mx1), midlet.my1, g.TOP |
                                g.LEFT);

                } else if (midlet.ucnt >= 15) {

                    g.drawImage(midlet.jump, (midlet.mx1), midlet.my1 + 35, g.TOP |
                                g.LEFT);

                    if (midlet.ucnt == 16) {
                        midlet.ucnt = 0;
                        midlet.pos = 0;
                        midlet.running = 0;
                    }

                }

            } else if (midlet.pos == 2) {

                midlet.ucnt++;
                // A dive lasts 15 ticks at speed 10. Ticks 1..13 use a wide box with top 90; ticks
                // 14 and 15 lower the top to 125 and show the roll frame.
                midlet.speed = 10;

                if (midlet.ucnt <= 13) {

                    midlet.mx1 = 20;
                    midlet.my1 = 90; // Character
                    midlet.mx2 = midlet.mx1 + 100; // Width
                    midlet.my2 = midlet.my1 + 50; // Height

                    g.drawImage(midlet.dive, (midlet.mx1), midlet.my1, g.TOP |
                                g.LEFT);

                } else if (midlet.ucnt > 13) {
                    midlet.my1 = 125;
                    midlet.my2 = midlet.my1 + 58;
                    g.drawImage(midlet.roll3, (midlet.mx1), midlet.my1, g.TOP |
                                g.LEFT);
                    if (midlet.ucnt == 15) {
                        midlet.ucnt = 0;
                        midlet.pos = 0;
                        midlet.running = 0;

                    }
                }
            } else if (midlet.pos == 3) {

                midlet.mx1 = 20;
                midlet.my1 = 125; // Character
                midlet.mx2 = midlet.mx1 + 62; // Width
                midlet.my2 = midlet.my1 + 58; // Height

                midlet.ucnt++;
                // A roll lasts 20 ticks at speed 7. Ticks 1..18 cycle roll1, roll2 and roll3 two
                // ticks each, three times over, with the first two frames drawn 5 pixels higher.
                // Ticks 19 and 20 show a run frame.
                midlet.speed = 7;

                if (midlet.ucnt <= 2 || (midlet.ucnt > 6 && midlet.ucnt <= 8) || (midlet.ucnt > 12 &&
                                                                                   midlet.ucnt <=
                                                                                   14)) {

                    g.drawImage(midlet.roll1, (midlet.mx1), midlet.my1 - 5, g.TOP |
                                g.LEFT);

                }else if (( midlet.ucnt > 2 &&
                           midlet.ucnt <= 4) || (midlet.ucnt > 8 && midlet.ucnt <= 10) ||
                         (midlet.ucnt > 14 &&
                                midlet.ucnt <= 16)) {
                  g.drawImage(midlet.roll2, (midlet.mx1), midlet.my1 - 5, g.TOP |
                               g.LEFT);


                } else if ((midlet.ucnt > 4 && midlet.ucnt <= 6) || (midlet.ucnt > 10 &&
                        midlet.ucnt <= 12) || (midlet.ucnt > 16 && midlet.ucnt <= 18)) {
                    g.drawImage(midlet.roll3, (midlet.mx1), midlet.my1, g.TOP |
                                          g.LEFT);
                  }
                else if(midlet.ucnt>18){
                 // The running box is restored here, before the collision test, so tick 20 is
                 // already tested with it while tick 19 still uses the roll box.
                 if (midlet.ucnt==20) {
                 midlet.ucnt = 0;
                 midlet.pos = 0;
                 midlet.running = 0;
                 midlet.mx1=28;
                 midlet.mx2 = midlet.mx1 + 65; // Width
                 midlet.my1=94;
                 midlet.my2 = midlet.my1 + 90;
                 }
                                  g.drawImage(midlet.run2, 28, 94, g.TOP |
                                              g.LEFT);
                 }

            }

        // A hit is tested only while no hit is being shown. For hran 0 and 1 the test needs x
        // overlap (using the player's right edge less 10) and the player's top inside the
        // obstacle's rows. The gate and pit follow the rules noted above. The fireball needs x
        // overlap with the ball wholly inside the player's rows.
        if (midlet.checking == 0 && midlet.dash == 0) {

            if(((midlet.hran < 2) &&
               ((midlet.mx2 - 10) >= midlet.ox1) &&
               ((midlet.mx1) <= midlet.ox2) &&
               ((midlet.my1) >= midlet.oy1) &&
               ((midlet.my1) <= midlet.oy2))||
               ((midlet.hran == 2) &&
               (((midlet.mx2 - 10) >= midlet.ox1) &&
               ((midlet.mx1) <= midlet.ox2)) && ((midlet.my1 <= midlet.oy1) ||
                                        (midlet.my1 >= midlet.oy2 - 54))) ||
               ((midlet.hran == 3) && (midlet.pos != 1) && ((midlet.mx2) >= (midlet.ox1 + 25))
                                      && ((midlet.mx1) <= midlet.ox2)) ||
              ((midlet.hran >= 4) &&
               ((midlet.mx2) >= midlet.ox1) &&
               ((midlet.mx1) <= midlet.ox2) &&
               ((midlet.oy1) >= midlet.my1) &&
               ((midlet.oy2) <= midlet.my2))) {

                // On a hit, pos becomes 5 so no pose branch runs, one life is lost and the
                // obstacle box is zeroed. When lives reach 0, End shows the Gameover screen.
                midlet.checking = 1;
                midlet.dash = 1;
                midlet.pos = 5;
                midlet.lives--;
                midlet.ox1 = 0;
                midlet.ox2 = 0;
                if (midlet.lives == 0) {
                    midlet.gameend = 1;
                    midlet.End();


                }
            }
        }

        // Hit pause: speed 0 freezes the scrolling and the distance count. The hit sound plays
        // once on the first tick if sound is on, and the background plus the hit image are drawn
        // over the scene for 8 ticks, about half a second.
        if (midlet.dash == 1) {
            midlet.speed = 0;
            midlet.dashcnt++;

            if (midlet.dashcnt == 1) {
                if (midlet.sound == 0) {
                        midlet.sound1.stop();
                        midlet.sound2.stop();
                      midlet.sound2.play(1);
                  }

            }

             g.drawImage(midlet.bg, 0, 20, g.TOP | g.LEFT);
                   g.drawImage(midlet.aiyla, 13, 84, g.TOP | g.LEFT);


            // After 8 ticks play returns to running. oupx -100 forces a new obstacle on the next
            // tick, since it is already past -60.
            if (midlet.dashcnt == 8) {
                midlet.dashcnt = 0;
                midlet.dash = 0;
                midlet.pos = 0;
                midlet.running = 0;
                midlet.ucnt = 0;
                midlet.oupx = -100;

            }

    }
    // The HUD strip covers the top 20 pixels, and the background is drawn below it at bgy 20.
    // Remaining lives appear as faces packed to the right, ending at x 160.
    g.setColor(0x000000);
    g.fillRect(0, 0, this.getWidth(), 20);


    if (midlet.lives == 3) {
        g.drawImage(midlet.face, 134, 0, g.TOP | g.LEFT);
        g.drawImage(midlet.face, 147, 0, g.TOP | g.LEFT);
        g.drawImage(midlet.face, 160, 0, g.TOP | g.LEFT);
    } else if (midlet.lives == 2) {
        g.drawImage(midlet.face, 147, 0, g.TOP | g.LEFT);
        g.drawImage(midlet.face, 160, 0, g.TOP | g.LEFT);
    } else if (midlet.lives == 1) {

        g.drawImage(midlet.face, 160, 0, g.TOP | g.LEFT);
    }

    // Distance counts only outside the hit pause: every 20 ticks, about 1.2 seconds, adds one
    // mile. Level 2 starts at 20 miles and level 3 at 45, shortening the respawn distance;
    // reaching 70 sets level 5 and ends the round through End.
    if (midlet.dash != 1) {
        midlet.acmiles++;

        if (midlet.acmiles == 20) {
            midlet.acmiles = 0;
            midlet.miles++;

            if (midlet.miles == 20 && midlet.acmiles == 0) {
                midlet.level = 2;

            } else if (midlet.miles == 45 && midlet.acmiles == 0) {
              midlet.level=3;
            }else if(midlet.miles>=70){
              midlet.level=5;
              midlet.gameend=1;
              midlet.End();
           }
        }
    }


    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("Miles Covered : " + midlet.miles, 5, 3, g.TOP | g.LEFT);

    }

        }

     /**
      * The timer calls this every tick while state is 10; all game logic runs in paint.
      */
     public void scroll() {
        repaint();
     }

     /**
      * Moves start only from running (pos 0), so a press during a move or a hit pause (pos 5) is
      * ignored. Setting ucnt to 0 restarts the new pose's frame count.
      */
     public void keyPressed(int keyCode) {
         int gameAction = getGameAction(keyCode);

              switch (gameAction) {

                   case UP:
                      if (midlet.pos == 0 && midlet.ap == 2) {
                            midlet.pos = 1;
                            midlet.ucnt = 0;

                            // Both effects are stopped before the move sound plays, and only when
                            // sound is 0, meaning on.
                            if (midlet.sound == 0) {
                              midlet.sound1.stop();
                              midlet.sound2.stop();
                            midlet.sound1.play(1);
                            }
                         }
                      break;

                   case RIGHT:
                     if (midlet.pos == 0 && midlet.ap == 2) {
                            midlet.pos = 2;
                            midlet.ucnt = 0;

                            if (midlet.sound == 0) {
                              midlet.sound1.stop();
                              midlet.sound2.stop();
                              midlet.sound1.play(1);
                            }

                        }
                    break;

                   case DOWN:
                      if (midlet.pos == 0 && midlet.ap == 2) {
                            midlet.pos = 3;
                            midlet.ucnt = 0;

                            if (midlet.sound == 0) {
                                midlet.sound1.stop();
                                midlet.sound2.stop();
                                midlet.sound1.play(1);
                            }

                       }
                      break;

                   default:
                      // The -6 key goes back to the menu without resetting anything. game stays 1
                      // and gameend 0, so choosing the first item resumes this round.
                      if (keyCode==-6)  {
                          midlet.state=2;
                          midlet.display.setCurrent(midlet.intro);
                      }
                      break;
             }

    }

}

    /**
     * The timer task is the game's only clock. Each run either steps the game canvas or lets the
     * intro canvas process input and repaint, chosen by state.
     */
    static class FieldMover
            extends TimerTask {

        private final MahaRaja midlet;

        FieldMover(MahaRaja midlet) {
            this.midlet = midlet;

        }

        public void run() {
            if (midlet.state == 10) {
                midlet.gameCanvas.scroll();
            } else {
                midlet.intro.scroll1();
            }
        }
    }


    /**
     * The screens are built once in the constructor, except gameover, which End recreates for each
     * finished round.
     */
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    /**
     * startApp replaces this task before scheduling, since a TimerTask can be scheduled only once.
     */
    FieldMover  fieldMover= new FieldMover(this);
    Timer fieldMoveTimer = new Timer();

    /**
     * Shared game state, zero by default: positions and hit boxes (mx/my for the player, ox/oy for
     * the obstacle), pose and frame counters, lives and distance.
     */
    int level, ap, bgx, bgy, hran, oran, speed, oupx, oupy, odownx, obothx, dist,cnt, ucnt, lives, pos,running, mx1, mx2, my1,
            my2, ox1,ox2, oy1, oy2, oy3, oy4, checking, dash, dashcnt, miles,acmiles ,fdir, fspd = 0;

    private Random mRandom;

   public Image imgjoy, girl, imggameover, imgintro, rod, bg, oup, odown1, odown2, oboth, run1,
                     run2, run3, run4, jump, dive, roll1, roll2, roll3, aiyla, face, tryagain, pit, fire1,
                                                              fire2, fireball1, fireball2;
   /**
    * gameend marks a finished round still awaiting reset; game marks a round in progress.
    */
   public int gameend, game, again, right;
   boolean press = false;
   public Image imgmenu;
   /**
    * Menu state: state selects the screen, up, down and fire are one-shot key flags, and sound 0
    * means on.
    */
   int state, count, introcnt, phase, selectx, selecty, selectno, up, down, fire, sound = 0;

   /**
    * Tone data for the two effects, converted from hex when the MIDlet is created. sound1 plays
    * for moves and sound2 for hits.
    */
   byte[]  sound1Data=hexToBytes("024A3A48CCC8040013229350498824C4126A0000");
   Sound   sound1;

   byte[]  sound2Data=hexToBytes("024A3A48CCCC04002728937049A824CC1262092F0498824CC126A0937000");
   Sound   sound2;

    /**
     * Sounds and canvases are built here, but images load only in startApp, which is also where
     * the first screen is shown.
     */
    public MahaRaja() {
        sound1 = new Sound(sound1Data, 1);
        sound2 = new Sound(sound2Data, 1);
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }

    /**
     * Called from GameCanvas.paint on the losing or finishing tick. A new Gameover each time
     * re-runs its constructor, which flags the round as finished.
     */
    public void End() {
        this.cnt = 0;
        gameover = new Gameover(this);
        display.setCurrent(gameover);
    }

    /**
     * Resets the round. The intro's state 10 branch calls this when gameend is 1, so the next
     * GameCanvas paint starts with 3 lives at level 1, zero miles and a fresh obstacle.
     */
    public void PlayAgain() {
        again = 0;
        running = 0;
        pos = 0;
        gameend = 0;
        press = false;
        miles =0;
        acmiles =0;
        cnt = 0;
        dash = 0;
        dashcnt = 0;
        right = 0;
        checking = 0;
        oy3 = 0;
        oy4 = 0;
        ap = 2;
        bgx = 0;
        bgy = 20;
        oupx = -100;
        odownx = 376;
        obothx = 552;
        lives = 3;
        ucnt = 0;
        speed = 5;
        level = 1;
    }

    /**
     * Turns each pair of hex characters into one byte, high digit first. A trailing odd character
     * is ignored, since the loop runs length / 2 times. A digit maps to 0..9, and any other
     * character is read as an uppercase letter, with 'A'..'F' giving 10..15.
     */
    public static byte[] hexToBytes(String hex) {
            hex.toUpperCase();
            byte[] bytes = new byte[hex.length() / 2];

            int charIndex = 0, byteIndex = 0;
            for (int j = hex.length() / 2; j > 0; j--) {
                int k;

                if ((hex.charAt(charIndex) >= '0') && (hex.charAt(charIndex) <= '9')) {
                    k = hex.charAt(charIndex) - '0';
                } else {
                    k = (hex.charAt(charIndex) - 'A' + 10);
                }
                k *= 16;
                if ((hex.charAt(charIndex + 1) >= '0') && (hex.charAt(charIndex + 1) <= '9')) {
                    k += hex.charAt(charIndex + 1) - '0';
                } else {
                    k += hex.charAt(charIndex + 1) - 'A' + 10;
                }
                charIndex += 2;
                // The cast keeps the low 8 bits, so pairs above 7F become negative: "FF" gives 255
                // and is stored as -1.
                bytes[byteIndex] = (byte)k;
                byteIndex++;
            }
            return bytes;
        }

    /**
     * Runs at launch and on resume. It returns to the loading screen, selects the first menu item
     * with the highlight at y 83, sets both effects to full gain, loads the images and starts the
     * 60 ms tick.
     */
    public void startApp() {

        state = 0;
        count = 0;

        up = 0;
        down = 0;
        fire = 0;
        sound=0;
        selectx = 15;
        selecty = 68+15;
        selectno = 1;

        sound1.setGain(255);
        sound2.setGain(255);


        try {
            this.imgintro = Image.createImage("/intro.png");
            this.bg = Image.createImage("/bg.png");
            this.oup = Image.createImage("/python.png");
            this.odown1 = Image.createImage("/miget1.png");
            this.odown2 = Image.createImage("/miget2.png");
            this.oboth = Image.createImage("/irongate.png");

            this.run1 = Image.createImage("/run1.png");
            this.run2 = Image.createImage("/run2.png");
            this.run3 = Image.createImage("/run3.png");
            this.run4 = Image.createImage("/run4.png");
            this.jump = Image.createImage("/jump.png");
            this.dive = Image.createImage("/dive.png");
            this.roll1 = Image.createImage("/roll1.png");
            this.roll2 = Image.createImage("/roll2.png");
            this.roll3 = Image.createImage("/roll3.png");
            this.aiyla = Image.createImage("/aiyla.png");
            this.face = Image.createImage("/face.png");
            this.imggameover = Image.createImage("/gameover.png");
            this.imgjoy = Image.createImage("/joystick.png");
            this.imgmenu = Image.createImage("/bgmenu.png");
            this.rod = Image.createImage("/rod.png");
            this.girl = Image.createImage("/tryagain.png");
            this.pit = Image.createImage("/pit.png");
            this.fire1 = Image.createImage("/fire1.png");
            this.fire2 = Image.createImage("/fire2.png");
            this.fireball1 = Image.createImage("/fireball1.png");
            this.fireball2 = Image.createImage("/fireball2.png");

        } catch (Exception e) {}
        fieldMover= new FieldMover(this);

        // Zero delay, then every 60 ms; each tick runs FieldMover.run on the timer's own thread.
        fieldMoveTimer.schedule(fieldMover, 0, 60);
        display.setCurrent(intro);
    }

    /**
     * A cancelled Timer cannot schedule again, so a fresh one is created for startApp to use on
     * resume.
     */
    public void pauseApp() {
        fieldMoveTimer.cancel();
        fieldMoveTimer = new Timer();
    }

    /**
     * Cancelling the timer stops the ticks that drive scrolling and repaints.
     */
    public void destroyApp(boolean unconditional) {
        fieldMoveTimer.cancel();
    }


    /**
     * Required by SoundListener; sound events are not handled.
     */
    public void soundStateChanged(Sound sound, int event) {
    }
}
