/*
 * Runs the title screen on a 96x80 buffer: a moving starfield, a space pod and logo that slide in
 * from the left, a jingle, then a three-row menu for high scores, sound on/off and start. The
 * constructor loads every sprite into one GraphicObjectManager and builds the melody. reset
 * chooses whether the intro plays, and run then loops until the start row is chosen. Each frame it
 * redraws the stars, the sprites and, in table view, the score list, then blits the buffer to the
 * screen. keyPressed shares frame, phase, selectedRow, selectedItem and running with that loop: a
 * key during the intro jumps frame past it, and menu keys move the arrow, cycle row items, swap
 * between menu and score table, or stop the loop.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TitleScreen extends ScreenCanvas {
    private static final int SCREEN_WIDTH = 96;
    private static final int SCREEN_HEIGHT = 80;
    private ExtendedImage canvasBuffer = null;
    /**
     * Set false by keyPressed to end the loop in run; volatile so that a write made from the
     * key-event call is seen by the loop.
     */
    private volatile boolean running;
    private GraphicObjectManager objects;
    private GameSprite logoSprite;
    private GameSprite podSprite;
    private GameSprite arrowSprite;
    private GameSprite highScoreBox;
    /**
     * Rows of alternative sprites, of which only the one at selectedItem[row] is shown. Row 0
     * holds the high-score sprite, row 1 the sound-on (index 0) and sound-off (index 1) sprites,
     * and row 2 the start sprite.
     */
    private GameSprite[][] menuItems;
    private Font font;
    /**
     * Stays false until frame passes 80 in run; while it is false, keys only skip the intro.
     */
    private boolean menuShown;
    /**
     * frame counts passes of the loop in run and drives the intro timing; phase is 0 for the menu
     * view and 1 for the high-score table; selectedRow is the row under the arrow, 0 to 2.
     */
    private int frame, phase, selectedRow;
    /**
     * Chosen item index for each menu row, kept across view toggles; soundEnabled reads slot 1.
     */
    private int[] selectedItem = new int[4];
    private Random random;
    private MelodyComposer composer;
    private Melody melody;
    private Highscores scores;
    /**
     * Set by reset; when it is false, run starts at frame 10000 and the intro is skipped.
     */
    private boolean startFromIntro;

    private static final int STAR_COUNT = 7;

    private GameSprite stars[] = new GameSprite[STAR_COUNT];
    /**
     * Star offsets from the screen centre, kept large so that multiplying by the depth factor in
     * run and shifting right by 16 gives pixels.
     */
    private int[] starX = new int[STAR_COUNT];
    private int[] starY = new int[STAR_COUNT];
    private int[] starPhase = new int[STAR_COUNT];

    public TitleScreen(ExtendedImage canvasBuffer, LoadingScreen loadingScreen, Random random, Highscores scores, String language) {
        this.canvasBuffer = canvasBuffer;
        this.scores = scores;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.random = random;
        objects = new GraphicObjectManager();

        try {
            for (int i = 0; i < STAR_COUNT; i++) {
                // Indices pair up by type: 0-1 get stars, 2-3 planets, 4-5 Saturn sprites, and 6
                // falls to the last branch and gets a star.
                int type = i / 2;
                if (type == 0) { /* Star */
                    stars[i] = loadingScreen.getSprite("res\\intro_star.spr");
                } else if (type == 1) { /* Planet */
                    stars[i] = loadingScreen.getSprite("res\\intro_planet.spr");
                } else if (type == 2) { /* Saturn */
                    stars[i] = loadingScreen.getSprite("res\\intro_saturn.spr");
                } else {
                    stars[i] = loadingScreen.getSprite("res\\intro_star.spr");
                }
                stars[i].setPosition(0, 0);
                stars[i].setVisible(true);
                objects.addObject(stars[i].getSprite());

                int x = random.nextInt() & 0xff;
                // x*64 + x*32 = x*96, so starX = (x - 128) * 96 for x in 0..255, a range of
                // -12288..11808. At phase 0 the depth factor is 64, which puts the star about
                // starX/1024 from the centre, within 12 pixels.
                starX[i] = (x << 6) + (x << 5) - 128 * SCREEN_WIDTH;
                // The same centring for y, using the screen height: (y - 128) * 80, a range of
                // -10240..10160.
                starY[i] = ((random.nextInt() & 0xff) * SCREEN_HEIGHT) - SCREEN_HEIGHT * 128;
                // Phase starts at 0..1023 so stars begin at staggered depths.
                starPhase[i] = random.nextInt() & 1023;
            }

            podSprite = loadingScreen.getSprite("res\\intro_spacepod.spr");
            // Placed past the right edge at first; run repositions the pod from the first frame
            // on.
            podSprite.setPosition(SCREEN_WIDTH, 0);
            podSprite.setVisible(true);
            objects.addObject(podSprite.getSprite());

            logoSprite = loadingScreen.getSprite("res\\intro_logo.spr");
            logoSprite.setPosition(1, 2);
            logoSprite.setVisible(true);
            objects.addObject(logoSprite.getSprite());

            highScoreBox = loadingScreen.getSprite("res\\menu_highscorebox.spr");
            // Stays hidden until toggleView switches to the score table.
            highScoreBox.setPosition(0, 8);
            highScoreBox.setVisible(false);
            objects.addObject(highScoreBox.getSprite());

            menuItems = new GameSprite[3][];
            menuItems[0] = new GameSprite[1];
            menuItems[1] = new GameSprite[2];
            menuItems[2] = new GameSprite[1];

            menuItems[0][0] = loadingScreen.getSprite("res\\menu_highscore.spr");
            // Only "en" and "de" fill the sound row, each with its own pair of sprite files.
            if (language.equals("en")) {
                menuItems[1][0] = loadingScreen.getSprite("res\\menu_sndon.spr");
                menuItems[1][1] = loadingScreen.getSprite("res\\menu_sndoff.spr");
            } else if (language.equals("de")) {
                menuItems[1][0] = loadingScreen.getSprite("res\\menu_sndon_d.spr");
                menuItems[1][1] = loadingScreen.getSprite("res\\menu_sndoff_d.spr");
            }
            menuItems[2][0] = loadingScreen.getSprite("res\\menu_start.spr");

            // The three rows sit 10 pixels apart, at y 38, 48 and 58.
            layoutMenu(menuItems[0], 38);
            layoutMenu(menuItems[1], 48);
            layoutMenu(menuItems[2], 58);

            selectedRow = 0;
            selectedItem[0] = 0;
            selectedItem[1] = 0;
            selectedItem[2] = 0;

            arrowSprite = loadingScreen.getSprite("res\\menu_arrow.spr");
            // Centres the arrow vertically on the selected item, lifted one pixel; it stays hidden
            // until run shows the menu.
            arrowSprite.setPosition(0, menuItems[selectedRow][selectedItem[selectedRow]].getPositionY() + (menuItems[selectedRow][selectedItem[selectedRow]].getHeight() >> 1) - (arrowSprite.getHeight() >> 1) - 1);
            arrowSprite.setVisible(false);
            objects.addObject(arrowSprite.getSprite());
        } catch (Exception ex) {
            // Any loading failure is only printed, and construction continues with the melody.
            System.out.println("Exception: " + ex);
        }

        try {
            // Builds the jingle once at 120 beats per minute, one appendNote call per note; run
            // plays it at frame 45.
            composer = new MelodyComposer();
            composer.setBPM(120);
            composer.appendNote(25, 3);
            composer.appendNote(58, 4);
            composer.appendNote(27, 4);
            composer.appendNote(29, 4);
            composer.appendNote(30, 4);
            composer.appendNote(32, 3);
            composer.appendNote(58, 4);
            composer.appendNote(25, 4);
            composer.appendNote(29, 4);
            composer.appendNote(32, 4);
            composer.appendNote(30, 3);
            composer.appendNote(58, 4);
            composer.appendNote(23, 4);
            composer.appendNote(27, 4);
            composer.appendNote(30, 4);
            composer.appendNote(29, 4);
            composer.appendNote(58, 4);
            composer.appendNote(27, 4);
            composer.appendNote(25, 4);
            composer.appendNote(58, 4);
            composer.appendNote(20, 4);
            composer.appendNote(25, 4);
            composer.appendNote(58, 4);
            composer.appendNote(25, 4);
            composer.appendNote(27, 4);
            composer.appendNote(29, 4);
            composer.appendNote(31, 4);
            composer.appendNote(32, 4);
            composer.appendNote(58, 4);
            composer.appendNote(32, 4);
            composer.appendNote(34, 4);
            composer.appendNote(32, 4);
            composer.appendNote(31, 4);
            composer.appendNote(32, 4);
            composer.appendNote(58, 4);
            composer.appendNote(32, 4);
            composer.appendNote(34, 4);
            composer.appendNote(32, 4);
            composer.appendNote(31, 4);
            composer.appendNote(32, 4);
            composer.appendNote(58, 4);
            composer.appendNote(20, 4);
            composer.appendNote(20, 4);
            composer.appendNote(20, 4);
            composer.appendNote(20, 4);
            composer.appendNote(25, 4);
            melody = composer.getMelody();
        } catch (Exception ex) {
            System.out.println("Exception: " + ex);
        }
        System.gc();
    }

    /**
     * Always 0; the sound choice is exposed through soundEnabled instead.
     */
    public int getReturnValue() {
        return 0;
    }

    /**
     * Flips phase between 0 (menu) and 1 (score table) and sets sprite visibility to match. Only
     * the selected item of each row is shown again, so the other item in the sound row stays
     * hidden. run draws the score text itself when phase is 1.
     */
    private void toggleView() {
        phase ^= 1;
        boolean menuVisible, tableVisible;
        if (phase == 0) {
            menuVisible = true;
            tableVisible = false;
        } else {
            menuVisible = false;
            tableVisible = true;
        }
        menuItems[0][selectedItem[0]].setVisible(menuVisible);
        menuItems[1][selectedItem[1]].setVisible(menuVisible);
        menuItems[2][selectedItem[2]].setVisible(menuVisible);
        logoSprite.setVisible(menuVisible);
        podSprite.setVisible(menuVisible);
        arrowSprite.setVisible(menuVisible);
        highScoreBox.setVisible(tableVisible);
    }

    protected void keyPressed(int keyCode) {
        int gameKey = getGameAction(keyCode);

        // Before the menu appears, a direction or fire key stops the jingle and sets frame to
        // 10000. The next pass of the loop then clamps the logo and pod into place, skips the
        // frame-45 jingle, and shows the menu because frame exceeds 80.
        if (menuShown == false) {
            // skip intro
            if ((gameKey == FIRE) || (gameKey == RIGHT) || (gameKey == DOWN) || (gameKey == LEFT) || (gameKey == UP)) {
                Melody.stop();
                frame = 10000;
            }
            return;
        }

        switch (gameKey) {
            case FIRE:
                // Fire on the high-score row swaps between menu and table, and fire on the start
                // row ends run; on the sound row it does nothing.
                if (selectedRow == 0) {
                    toggleView();
                }
                if (selectedRow == 2) {
                    running = false;
                }
                break;
            case RIGHT:
                // Hides the current item, steps to the next with wrap-around and shows it. On the
                // two-item sound row this flips sound on or off. On one-item rows it reshows the
                // same sprite, and then the row's fire action runs.
                menuItems[selectedRow][selectedItem[selectedRow]].setVisible(false);
                selectedItem[selectedRow]++;
                if (selectedItem[selectedRow] > (menuItems[selectedRow].length - 1)) { selectedItem[selectedRow] = 0; }
                menuItems[selectedRow][selectedItem[selectedRow]].setVisible(true);
                if (selectedRow == 2) { running = false; }
                if (selectedRow == 0) { toggleView(); }
                break;
            case DOWN:
                // Rows change only in menu view, wrapping 2 to 0, and the arrow is recentred on
                // the new row's selected item. Table view can only be entered from row 0, so the
                // row is 0 there.
                if (phase == 0) {
                    selectedRow++;
                    if (selectedRow > 2) { selectedRow = 0; }
                    arrowSprite.setPosition(0, menuItems[selectedRow][selectedItem[selectedRow]].getPositionY() + (menuItems[selectedRow][selectedItem[selectedRow]].getHeight() >> 1) - (arrowSprite.getHeight() >> 1));
                }
                break;
            case LEFT:
                menuItems[selectedRow][selectedItem[selectedRow]].setVisible(false);
                selectedItem[selectedRow]--;
                // Wraps below 0 to the last index; on the sound row, 0 becomes 1.
                if (selectedItem[selectedRow] < 0) { selectedItem[selectedRow] = menuItems[selectedRow].length - 1; }
                menuItems[selectedRow][selectedItem[selectedRow]].setVisible(true);
                if (selectedRow == 2) { running = false; }
                if (selectedRow == 0) { toggleView(); }
                break;
            case UP:
                if (phase == 0) {
                    selectedRow--;
                    if (selectedRow < 0) { selectedRow = 2; }
                    arrowSprite.setPosition(0, menuItems[selectedRow][selectedItem[selectedRow]].getPositionY() + (menuItems[selectedRow][selectedItem[selectedRow]].getHeight() >> 1) - (arrowSprite.getHeight() >> 1) - 1);
                }
                break;
        }
    }

    /* Layout menu for proper drawing. */
    private void layoutMenu(GameSprite[] items, int yPos) {
        // Centres each item across the 96-pixel width at the given y, leaves it hidden until run
        // or a key shows the selected one, and registers it with the manager so it gets painted.
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(false);
            items[i].setPosition((SCREEN_WIDTH - items[i].getWidth()) / 2, yPos);
            objects.addObject(items[i].getSprite());
        }
    }

    /**
     * Left empty because all drawing happens in run, which blits the buffer straight to the
     * screen.
     */
    public void paint(Graphics g) {
    }

    /**
     * Prepares a new pass before run: phase 0 returns to the menu view, and menuShown false makes
     * run show the menu again once frame passes 80.
     */
    public void reset(boolean startFromIntro) {
        this.startFromIntro = startFromIntro;
        phase = 0;
        menuShown = false;
    }

    public void run() {
        this.running = true;
        if (startFromIntro) {
            frame = 0;
        } else {
            frame = 10000;
        }
        while (running) {
            // Draws a value each frame and discards it, so later random star positions depend on
            // how many frames have passed.
            random.nextInt();
            try {
                Thread.yield();
            } catch (Exception ex) {
            }

            if (frame == 45) {
                // Reached only when run starts from frame 0, because a skip moves frame straight
                // past 45.
                melody.play();
            }

            // The pod and logo move right two pixels per frame from just off the left edge, with
            // the logo trailing the pod by the logo's width plus 10. The checks below clamp them
            // at x 1 and x 54, where they stay, including after a skip to frame 10000.
            logoSprite.setPosition((frame << 1) - (podSprite.getWidth() + logoSprite.getWidth() + 10), 2);
            podSprite.setPosition((frame << 1) - podSprite.getWidth(), 5);

            if (logoSprite.getPositionX() > 1) {
                logoSprite.setPosition(1, 2);
            }
            if (podSprite.getPositionX() > 54) {
                podSprite.setPosition(54, 5);
            }

            // Shows the selected item of each row and the arrow once, on the first frame past 80.
            if ((menuShown == false) && (frame > 80)) {
                menuItems[0][selectedItem[0]].setVisible(true);
                menuItems[1][selectedItem[1]].setVisible(true);
                menuItems[2][selectedItem[2]].setVisible(true);
                arrowSprite.setVisible(true);
                menuShown = true;
            }

            // Clears the buffer every frame, before the stars are placed and all sprites are
            // painted.
            canvasBuffer.clear((byte) 0);
            for (int i = 0; i < STAR_COUNT; i++) {
                GameSprite star = stars[i];
                // m grows as the phase nears 1024: phase 1 gives 64, phase 1000 gives 2730, so
                // stars start near the centre and rush outward; the phase is kept in 0..1023 at
                // this point, so the divisor is never zero.
                int m = 65536 / (1024 - starPhase[i]);
                star.setPosition(((starX[i] * m) >> 16) + (SCREEN_WIDTH / 2), ((starY[i] * m) >> 16) + (SCREEN_HEIGHT / 2));
                // Depth picks the animation frame: phase >> 7 gives 0..7, and 7 (phase 896..1023)
                // is clamped to 6.
                star.setFrame(starPhase[i] >> 7);
                if (star.getFrame() >= 7) {
                    star.setFrame(6);
                }
                // Each frame brings a star 30 phase steps closer. On reaching 1024 it gets a new
                // random direction, and the mask wraps the phase: 1010 + 30 = 1040 becomes 16, so
                // the star restarts near the centre.
                starPhase[i] += 30;
                if (starPhase[i] >= 1024) {
                    int x = random.nextInt() & 0xff;
                    starX[i] = (x << 6) + (x << 5) - 128 * SCREEN_WIDTH;
                    starY[i] = ((random.nextInt() & 0xff) * SCREEN_HEIGHT) - SCREEN_HEIGHT * 128;
                }
                starPhase[i] &= 1023;
            }

            try {
                // Sprites are painted first and the score text goes on top in table view, so the
                // sprites do not cover the text.
                objects.paint(canvasBuffer, 0, 0);
                if (phase == 1) {
                    Graphics g = canvasBuffer.getImage().getGraphics();
                    g.setFont(font);
                    // One row per entry at 10-pixel spacing from y 30, with the name left-aligned
                    // at x 10 and the value ending at x 85 by subtracting its pixel width.
                    for (int i = 0; i < scores.names.length; i++) {
                        g.drawString(scores.names[i], 10, 30 + i * 10, Graphics.TOP | Graphics.LEFT);
                        g.drawString(scores.values[i], 85 - font.stringWidth(scores.values[i]), 30 + i * 10, Graphics.TOP | Graphics.LEFT);
                    }
                }
                canvasBuffer.blitToScreen(0, 0);
            } catch (Exception ex) {
                System.out.println("Exception: " + ex);
            }
            // frame keeps counting after the intro, but the clamps and the frame 45 and frame 80
            // checks stop it from changing anything once it has passed 80.
            frame++;
        }
    }

    public boolean soundEnabled() {
        // Index 0 of the sound row is the sound-on sprite, so true means sound on.
        if (selectedItem[1] == 0) {
            return true;
        }
        return false;
    }
}
