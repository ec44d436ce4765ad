/*
 * Runs the title screen's loop on a daemon thread, waits until its menu shows, then presses keys
 * through keyPressed with the key codes Canvas maps to each game action, reading the private row
 * and table state by reflection.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TitleScreenTest
{
    private TitleScreen title;

    private void press(int gameAction) {
        title.keyPressed(title.getKeyCode(gameAction));
    }

    private int selectedRow() throws Exception {
        return ((Integer) Emulator.field(title, "selectedRow")).intValue();
    }

    private boolean tableShown() throws Exception {
        return ((GameSprite) Emulator.field(title, "highScoreBox")).isVisible();
    }

    @Test
    public void menuMovesShowsTheTableSwitchesSoundAndStartsTheGame() throws Exception {
        // Seed 656 draws the highest phase for the first star.
        title = new TitleScreen(Emulator.image(), Emulator.loaded(), new Random(656), new Highscores(), "en");
        title.reset(false);
        Thread run = Emulator.run(title);
        assertTrue(Emulator.await(title, "menuShown", Boolean.TRUE));

        // The menu has three rows that wrap: up from row 0 goes to row 2, down from row 2 back to
        // 0.
        press(Canvas.DOWN);
        assertEquals(1, selectedRow());
        press(Canvas.UP);
        press(Canvas.UP);
        assertEquals(2, selectedRow());
        press(Canvas.DOWN);
        assertEquals(0, selectedRow());

        press(Canvas.FIRE);
        assertTrue(tableShown());
        // Rows do not move while the table is shown.
        press(Canvas.DOWN);
        assertEquals(0, selectedRow());
        press(Canvas.FIRE);
        assertFalse(tableShown());

        // Row 1 switches sound: right turns it off, left on.
        press(Canvas.DOWN);
        assertTrue(title.soundEnabled());
        press(Canvas.RIGHT);
        assertFalse(title.soundEnabled());
        press(Canvas.LEFT);
        assertTrue(title.soundEnabled());

        // Row 2 starts the game, which ends the title loop.
        press(Canvas.DOWN);
        assertTrue(run.isAlive());
        press(Canvas.FIRE);
        run.join(5000);
        assertFalse(run.isAlive());
    }
}
