/*
 * Drives one fresh game per test, built on the emulator's shared image and loaded sprites, and
 * reads its private ship, level and state fields by reflection. Most tests step SpacePod and Level
 * frames on the test thread; the landing test runs the whole game loop on a daemon thread and
 * polls fields with Emulator.await, and endGame then crashes the game to end that loop. Positions
 * are fixed point with 14 fraction bits, so 82 << 14 is pixel 82 and positionX >> 14 turns a
 * position back into pixels.
 */
import static org.junit.Assert.*;

import java.util.Random;

import com.siemens.mp.game.ExtendedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameScreenTest
{
    /**
     * Values the tests expect in GameScreen's private state field.
     */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_CRASHED = 1;

    private GameScreen game;
    private SpacePod ship;
    private Level level;
    private Thread run;

    @Before
    public void newGame() throws Exception {
        game = new GameScreen(Emulator.image(), Emulator.loaded(), new Random(), new Highscores(), "en");
        game.reset(false);
        ship = (SpacePod) Emulator.field(game, "ship");
        level = (Level) Emulator.field(game, "level");
    }

    @After
    public void endGame() throws Exception {
        // Only a test that started the game loop sets run; JUnit builds a new instance for each
        // test, so it is null otherwise.
        if (run != null) {
            // A crash without a high score ends the game loop.
            ship.setScore(0);
            game.crash();
            run.join(10000);
        }
    }

    private int state() throws Exception {
        return ((Integer) Emulator.field(game, "state")).intValue();
    }

    @Test
    public void thrustGravityAndMapBoundsMoveThePodAndTheViewFollows() {
        level.runFrame();
        int y = ship.positionY;
        ship.runFrame();
        assertTrue("gravity", ship.positionY > y);

        ship.upThrusterOn();
        for (int i = 0; i < 100; i++) ship.runFrame();
        assertEquals("the top is closed while crystals remain", 0, ship.positionY);
        // The pod is held inside the map: 300 frames of thrust carry it to each side, where its
        // position stops changing.
        ship.rightThrusterOn();
        for (int i = 0; i < 300; i++) ship.runFrame();
        assertEquals(level.width - 24, ship.positionX >> 14);
        ship.leftThrusterOn();
        for (int i = 0; i < 300; i++) ship.runFrame();
        assertEquals(0, ship.positionX);
        ship.thrusterOff();
        for (int i = 0; i < 300; i++) ship.runFrame();
        assertEquals(level.height - 12, ship.positionY >> 14);

        // The view is 96 pixels wide: centring on x 60 gives 12, which is 60 less half the view,
        // and centring near the right edge gives width - 96, so the view stops at the map's end.
        level.center(60, 30);
        assertEquals(12, level.levelX);
        level.center(level.width - 24, 30);
        assertEquals(level.width - 96, level.levelX);
    }

    @Test
    public void podLandsBesideTheCrystalCollectsItAndLeavesThroughTheTop() throws Exception {
        // A new game with sound on hands it to level 1's crystal.
        game.reset(true);
        assertEquals(Boolean.TRUE, Emulator.field(level.crystals[0], "playSound"));
        // Level 1's crystal stands at 86,56 on a ground pad; the pod falls onto the pad beside it.
        ship.positionX = 82 << 14;
        ship.positionY = 40 << 14;
        run = Emulator.run(game);
        assertTrue(Emulator.await(level.crystals[0], "collectTimer", new Integer(0)));
        assertTrue(ship.getScore() > 0);

        ship.upThrusterOn();
        // currentLevel counts from 0, so 1 is the second map; the same CrystalPickup object is
        // placed anew there, at x 192 and not yet collected.
        assertTrue(Emulator.await(game, "currentLevel", new Integer(1)));
        assertTrue(Emulator.await(game, "state", new Integer(STATE_PLAYING)));
        assertEquals(192, level.crystals[0].positionX);
        assertFalse(level.crystals[0].collected());
    }

    @Test
    public void hitCostsTenEnergyAndBouncesUntilBelowZeroTheGameEndsCrashed() throws Exception {
        ship.runFrame();
        int y = ship.positionY;
        // Each hit takes 10 from an energy of 100, so ten hits leave 0 and the game still plays;
        // the eleventh takes it below zero.
        ship.collision(true);
        ship.runFrame();
        assertTrue("bounced up", ship.positionY < y);
        assertEquals(90, ship.getEnergy());

        for (int i = 0; i < 9; i++) ship.collision(true);
        assertEquals(0, ship.getEnergy());
        assertEquals(STATE_PLAYING, state());
        ship.collision(true);
        assertEquals(STATE_CRASHED, state());
        // The crashed game shows its end and returns; a score of 0 asks for no name.
        game.run();
    }

    @Test
    public void checkCollisionIsOpenAboveAndClampsBesideTheMap() {
        // Ground tiles come back as 256 plus the tile number; a point above the map gives 0, and
        // points left or right of the map are clamped into it.
        int ground = 256 + level.groundTile;
        assertEquals(0, game.checkCollision(90, -1));
        assertEquals(level.airTile, game.checkCollision(90, 10));
        assertEquals(ground, game.checkCollision(90, 60));
        assertEquals(ground, game.checkCollision(-20, level.height - 1));
        assertEquals(level.airTile, game.checkCollision(level.width + 50, 10));
    }

    @Test
    public void allTwelveMapsLoadWithTheirCrystalsOnGround() {
        int[] crystals = {1, 1, 2, 1, 2, 2, 3, 2, 1, 3, 1, 1};
        for (int i = 0; i < 12; i++) {
            level.newLevel(i, game, ship, new Random());
            assertEquals("level " + (i + 1), level.mapXSize * level.mapYSize, level.map.length);
            assertEquals("level " + (i + 1), crystals[i], level.numCrystals);
            for (int c = 0; c < level.numCrystals; c++) {
                CrystalPickup crystal = level.crystals[c];
                // Probing 12 pixels below the crystal's position must land on ground, so each
                // crystal stands on it.
                assertEquals("level " + (i + 1), 256 + level.groundTile, game.checkCollision(crystal.positionX, crystal.positionY + 12));
            }
        }
    }

    @Test
    public void spritesAndMapsReadWholeFromAStreamThatHandsOutAByteARead() throws Exception {
        // Classes from the trickling loader are not the test's own, so they are made and called by
        // reflection; Runnable comes from the parent loader, so the cast holds.
        ClassLoader trickling = Emulator.trickling();
        Class loadingClass = trickling.loadClass("LoadingScreen");
        Class scoresClass = trickling.loadClass("Highscores");
        Object loading = loadingClass.getConstructor(ExtendedImage.class, String.class).newInstance(Emulator.image(), "en");
        ((Runnable) loading).run();
        Object pod = loadingClass.getMethod("getSprite", String.class).invoke(loading, "res\\game_spacepod.spr");
        assertArrayEquals(Emulator.loaded().getSprite("res\\game_spacepod.spr").getPixels(), (byte[]) Emulator.field(pod, "pixels"));

        Class screenClass = trickling.loadClass("GameScreen");
        Object trickled = screenClass.getConstructor(ExtendedImage.class, loadingClass, Random.class, scoresClass, String.class)
            .newInstance(Emulator.image(), loading, new Random(), scoresClass.newInstance(), "en");
        screenClass.getMethod("reset", boolean.class).invoke(trickled, Boolean.FALSE);
        // Both games were reset to the first map, so the trickled map must match byte for byte.
        assertArrayEquals(level.map, (byte[]) Emulator.field(Emulator.field(trickled, "level"), "map"));
    }
}
