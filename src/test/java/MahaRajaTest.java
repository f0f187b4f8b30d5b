/*
 * These tests start the MahaRaja MIDlet in MicroEmulator's headless host and drive it only through
 * key presses and direct writes to its fields. Most checks poll the MIDlet's fields until they
 * reach an expected value, because its timer changes them on its own thread. Standard output is
 * captured so the lines printed by the Sound class in this document, one per tone played, can be
 * searched. Each test builds on helpers that stack in order: openMenu, then choose, then startRun.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each test starts the real MIDlet in MicroEmulator's headless host and plays it through its keys. */
public class MahaRajaTest {

    private MahaRaja midlet;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    @Before
    public void start() {
        stdout = System.out;
        // Autoflush is on, so each printed tone line is in the buffer as soon as println returns
        // and printed() can see it.
        System.setOut(new PrintStream(out, true));
        // The test takes the running instance from MIDletBridge on the next line, so the launch
        // must have set the current MIDlet before returning.
        Headless.main(new String[] {"--usesystemclassloader", "MahaRaja"});
        midlet = (MahaRaja) MIDletBridge.getCurrentMIDlet();
    }

    @After
    public void restoreOut() {
        // Without restoring the saved stream, later tests and the runner would keep writing into
        // this test's buffer.
        System.setOut(stdout);
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one already true returns at once;
        // otherwise it polls every 10 ms for up to 8 seconds and fails with the name of what it
        // waited for.
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    private int key(int gameAction) {
        // Codes come from the intro canvas's mapping and are also pressed on the game and gameover
        // canvases.
        return midlet.intro.getKeyCode(gameAction);
    }

    /** Presses a key on the menu and waits for the timer to use it up. */
    private void menuKey(int gameAction) throws InterruptedException {
        midlet.intro.keyPressed(key(gameAction));
        // A key counts as handled only once up, down and fire are all back to 0, so the next step
        // always sees the state after the timer acted.
        waitFor("the key to be used", () -> midlet.up == 0 && midlet.down == 0 && midlet.fire == 0);
    }

    private void openMenu() throws InterruptedException {
        waitFor("the title", () -> midlet.state == 1);
        menuKey(Canvas.FIRE);
        assertEquals(2, midlet.state);
    }

    private void choose(int item) throws InterruptedException {
        // Steps one item at a time. Each menuKey waits for the timer first, so selectno is current
        // on every check. Example: from item 1 to item 3 takes two DOWN presses.
        while (midlet.selectno != item) {
            menuKey(midlet.selectno < item ? Canvas.DOWN : Canvas.UP);
        }
        menuKey(Canvas.FIRE);
    }

    private void startRun() throws InterruptedException {
        openMenu();
        choose(1);
        waitFor("the run", () -> midlet.display.getCurrent() == midlet.gameCanvas && midlet.game == 1);
    }

    /** Sets DOWN and checks that no tick of the timer uses it up. */
    private void assertNoTick() throws InterruptedException {
        // Only a timer tick would clear down back to 0. If it is still 1 after 300 ms, no tick
        // ran.
        midlet.down = 1;
        Thread.sleep(300);
        assertEquals("the timer ticked", 1, midlet.down);
    }

    private String printed() {
        return out.toString();
    }

    @Test
    public void loadingBarThenTitleThenMenuAndPauseStopsTheTimer() throws Exception {
        assertEquals(0, midlet.state);
        waitFor("the intro", () -> midlet.display.getCurrent() == midlet.intro);
        waitFor("the title", () -> midlet.state == 1);
        menuKey(Canvas.FIRE);
        assertEquals(2, midlet.state);
        assertEquals(1, midlet.selectno);
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        // Runs twice, so a pause that follows a resume is checked as well.
        for (int i = 0; i < 2; i++) {
            access.pauseApp();
            assertNoTick();
            access.startApp();
            waitFor("the title after resuming", () -> midlet.state == 1);
        }
    }

    @Test
    public void menuHighlightMovesOverFiveItemsAndKeysThatMoveNothingAreUsedUp() throws InterruptedException {
        waitFor("the title", () -> midlet.state == 1);
        // UP on the title screen still gets used up. FIRE then opens the menu at item 1, and UP
        // there leaves selectno at 1.
        menuKey(Canvas.UP);
        menuKey(Canvas.FIRE);
        menuKey(Canvas.UP);
        assertEquals(1, midlet.selectno);
        menuKey(Canvas.DOWN);
        menuKey(Canvas.DOWN);
        assertEquals(3, midlet.selectno);
        menuKey(Canvas.UP);
        assertEquals(2, midlet.selectno);
        // From item 2, five DOWN presses stop at item 5. The last two move nothing but must still
        // be cleared, or menuKey would time out.
        for (int i = 0; i < 5; i++) {
            menuKey(Canvas.DOWN);
        }
        assertEquals(5, midlet.selectno);
        // The highlight's y is 83 at item 1 and moves 15 per item, so item 5 gives 83 + 60 = 143.
        assertEquals(83 + 4 * 15, midlet.selecty);
        menuKey(Canvas.UP);
        assertEquals(4, midlet.selectno);
    }

    @Test
    public void start2PlayScrollsTheCaveAndCountsMiles() throws InterruptedException {
        startRun();
        assertEquals(3, midlet.lives);
        int bgx = midlet.bgx;
        waitFor("the background to scroll", () -> midlet.bgx != bgx);
        waitFor("a mile", () -> midlet.miles >= 1);
    }

    @Test
    public void jumpDiveAndRollEachEndBackInTheRun() throws InterruptedException {
        startRun();
        // Each pair holds a key and the pos it sets: UP gives 1, RIGHT gives 2, DOWN gives 3.
        int[][] moves = {{Canvas.UP, 1}, {Canvas.RIGHT, 2}, {Canvas.DOWN, 3}};
        for (int[] move : moves) {
            waitFor("the run", () -> midlet.pos == 0);
            midlet.gameCanvas.keyPressed(key(move[0]));
            assertEquals(move[1], midlet.pos);
            // Presses the opposite vertical key mid-move: DOWN after UP, UP otherwise. Pos may
            // then keep its move or become 5.
            midlet.gameCanvas.keyPressed(key(move[0] == Canvas.UP ? Canvas.DOWN : Canvas.UP));
            assertTrue(midlet.pos == move[1] || midlet.pos == 5);
            waitFor("the move to end", () -> midlet.pos == 0);
        }
    }

    @Test
    public void aHitCostsALifeShowsTheHitFrameAndPlaysTheSecondSound() throws InterruptedException {
        startRun();
        // Sets hran only once oupx exceeds 150; the test expects a hit to follow.
        waitFor("an obstacle ahead", () -> midlet.oupx > 150);
        midlet.hran = 1;
        waitFor("the hit", () -> midlet.lives == 2);
        assertEquals(1, midlet.dash);
        assertEquals(5, midlet.pos);
        // A 30-byte tone marks the second sound; a jump plays a 20-byte tone in this document's
        // tests.
        waitFor("the second sound", () -> printed().contains("tone of 30 bytes"));
        waitFor("the run again", () -> midlet.dash == 0 && midlet.pos == 0);
        assertEquals(2, midlet.lives);
    }

    @Test
    public void losingTheLastLifeShowsTryAgainAndPlayAgainStartsANewRun() throws InterruptedException {
        startRun();
        // With one life left, the next hit drops lives to 0 and brings up the gameover screen.
        midlet.lives = 1;
        waitFor("the Gameover screen", () -> midlet.display.getCurrent() == midlet.gameover);
        assertEquals(0, midlet.lives);
        assertEquals(1, midlet.level);
        midlet.gameover.keyPressed(key(Canvas.FIRE));
        waitFor("the menu", () -> midlet.display.getCurrent() == midlet.intro);
        assertEquals(2, midlet.state);
        assertEquals(1, midlet.gameend);
        assertEquals(0, midlet.game);
        // Back on the menu, FIRE starts a fresh run with 3 lives, 0 miles and gameend cleared.
        menuKey(Canvas.FIRE);
        waitFor("the new run", () -> midlet.display.getCurrent() == midlet.gameCanvas && midlet.game == 1);
        assertEquals(3, midlet.lives);
        assertEquals(0, midlet.miles);
        assertEquals(0, midlet.gameend);
    }

    @Test
    public void levelsRiseAtMiles20And45AndTheRunEndsAtMile70() throws InterruptedException {
        startRun();
        int[][] steps = {{19, 2}, {44, 3}};
        for (int[] step : steps) {
            // Miles are set just below 20 and 45, with acmiles at 19, so the run's own mile count
            // crosses each mark.
            midlet.miles = step[0];
            midlet.acmiles = 19;
            waitFor("level " + step[1], () -> midlet.level == step[1]);
        }
        // At mile 69 the same setup crosses 70 and ends the run at level 5.
        midlet.miles = 69;
        midlet.acmiles = 19;
        waitFor("the finish", () -> midlet.display.getCurrent() == midlet.gameover);
        assertEquals(5, midlet.level);
        // -6 is the left soft key, and on the gameover screen it also leads back to the menu.
        midlet.gameover.keyPressed(-6);
        waitFor("the menu", () -> midlet.display.getCurrent() == midlet.intro);
        assertEquals(2, midlet.state);
    }

    @Test
    public void leftSoftKeyMidRunShowsTheMenuAndContinueResumesTheRun() throws InterruptedException {
        startRun();
        waitFor("a mile", () -> midlet.miles >= 1);
        // State becomes 2 inside keyPressed itself, before the display switches to the intro.
        midlet.gameCanvas.keyPressed(-6);
        assertEquals(2, midlet.state);
        waitFor("the menu", () -> midlet.display.getCurrent() == midlet.intro);
        int miles = midlet.miles;
        int lives = midlet.lives;
        menuKey(Canvas.FIRE);
        waitFor("the run", () -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals(lives, midlet.lives);
        // Miles may already have grown past the saved value, since the run goes on after the
        // switch back.
        assertTrue(midlet.miles >= miles);
        waitFor("the miles to go on", () -> midlet.miles > miles);
    }

    @Test
    public void game2playAndHow2playOpenTheirScreensAndFireGoesBack() throws InterruptedException {
        openMenu();
        choose(2);
        assertEquals(3, midlet.state);
        menuKey(Canvas.FIRE);
        assertEquals(2, midlet.state);
        choose(3);
        assertEquals(4, midlet.state);
        menuKey(Canvas.FIRE);
        assertEquals(2, midlet.state);
    }

    @Test
    public void soundItemTurnsTheTonesOffAndOn() throws InterruptedException {
        openMenu();
        choose(4);
        // After the first choice sound is 1 and a jump prints no tone. After the second choice it
        // is 0 and the jump prints a 20-byte tone.
        assertEquals(1, midlet.sound);
        choose(1);
        waitFor("the run", () -> midlet.display.getCurrent() == midlet.gameCanvas);
        midlet.gameCanvas.keyPressed(key(Canvas.UP));
        assertEquals(1, midlet.pos);
        assertTrue(printed(), !printed().contains("tone of"));
        midlet.gameCanvas.keyPressed(-6);
        choose(4);
        assertEquals(0, midlet.sound);
        choose(1);
        waitFor("the run", () -> midlet.display.getCurrent() == midlet.gameCanvas && midlet.pos == 0);
        midlet.gameCanvas.keyPressed(key(Canvas.UP));
        assertTrue(printed(), printed().contains("tone of 20 bytes"));
    }

    @Test
    public void exitEndsTheMidlet() throws InterruptedException {
        openMenu();
        choose(5);
        // Exit is done once MIDletBridge no longer returns this instance. After that state stays 5
        // and no tick clears DOWN.
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertEquals(5, midlet.state);
        assertNoTick();
    }
}
