import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HighscoresTest
{
    @Test
    public void qualifyingScoreAsksForANameAndStoresItSorted() throws Exception {
        Highscores scores = new Highscores();
        GameScreen game = new GameScreen(Emulator.image(), Emulator.loaded(), new Random(), scores, "en");
        game.reset(false);
        ((SpacePod) Emulator.field(game, "ship")).setScore(500);
        game.crash();
        Thread run = Emulator.run(game);
        assertTrue(Emulator.await(game, "nameEntryActive", Boolean.TRUE));

        // B, A, then down wraps to '0', up wraps back to A, down to '0' again; left wraps to the
        // third letter, which goes up to B; right wraps back to the first.
        int[] keys = {Canvas.UP, Canvas.DOWN, Canvas.DOWN, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.UP, Canvas.RIGHT, Canvas.FIRE};
        for (int i = 0; i < keys.length; i++) game.keyPressed(game.getKeyCode(keys[i]));
        run.join(5000);
        assertFalse(run.isAlive());
        assertArrayEquals(new String[] {"AAA", "0AB", "BBB"}, scores.names);
        assertArrayEquals(new String[] {"600", "500", "400"}, scores.values);

        Highscores stored = new Highscores();
        assertTrue(stored.getData());
        assertArrayEquals(scores.names, stored.names);
        assertArrayEquals(scores.values, stored.values);
    }

    @Test
    public void theThirdPlaceValueStillQualifies() {
        Highscores scores = new Highscores();
        assertTrue(scores.gotHighscore(200));
        assertFalse(scores.gotHighscore(199));
    }
}
