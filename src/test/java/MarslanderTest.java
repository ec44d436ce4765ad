/*
 * Checks the MIDlet that Emulator.start launches once: all named resources load into sprites, the
 * loading bar ends full and the display reaches the title screen; then a few helpers, and last the
 * Exit command. Test names carry numbers because NAME_ASCENDING orders them by name.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/* Start and exit of the MIDlet; exit last, since it ends the running game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MarslanderTest
{
    @Test
    public void test1LoadsEveryResourceFillsTheBarAndReachesTheTitleScreen() throws Exception {
        Marslander marslander = Emulator.start();
        LoadingScreen loading = new LoadingScreen(Emulator.image(), "en");
        loading.run();
        // The private list of every resource the screen loads.
        String[] names = (String[]) Emulator.field(loading, "resourceNames");
        for (int i = 0; i < names.length; i++) {
            GameSprite sprite = loading.getSprite(names[i]);
            assertNotNull(names[i], sprite.getPixels());
            assertTrue(names[i], sprite.getWidth() > 0 && sprite.getFrames() > 0);
        }
        GameSprite bar = (GameSprite) Emulator.field(loading, "loadingSprite");
        // A full load leaves every bar pixel set, with no gap at either end.
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 7; y++) assertEquals("bar at " + x + "," + y, 1, bar.getPixel(x, y));
        }
        Display display = Display.getDisplay(marslander);
        // The MIDlet moves to its title screen on its own; this polls for it up to 20 seconds.
        for (int i = 0; i < 1000 && !(display.getCurrent() instanceof TitleScreen); i++) Thread.sleep(20);
        assertTrue(display.getCurrent() instanceof TitleScreen);
    }

    @Test
    public void test2UnknownSpriteNameGivesNull() throws Exception {
        assertNull(Emulator.loaded().getSprite("res\\no_such.spr"));
    }

    @Test
    public void test3ConvertByteReadsHeaderBytesUnsigned() {
        // Header bytes above 127 arrive as negative Java bytes; convertByte gives them back as
        // value + 256, so -1 becomes 255.
        assertEquals(255, IntUtil.convertByte((byte) -1));
        assertEquals(128, IntUtil.convertByte((byte) -128));
        assertEquals(127, IntUtil.convertByte((byte) 127));
    }

    @Test
    public void test4MaskPixelsChangeTheMaskAlone() {
        byte[] pixels = new byte[1];
        byte[] mask = new byte[1];
        // An 8 by 1 sprite with one frame fits one byte: pixel x 2 is bit 0x80 >> 2, which is
        // 0x20, as the leftmost pixel takes the top bit.
        GameSprite sprite = new GameSprite(pixels, mask, 8, 1, 1);
        sprite.setPixelMask(2, 0);
        assertEquals(0x20, mask[0]);
        sprite.clearPixelMask(2, 0);
        assertEquals(0, mask[0]);
        assertEquals(0, pixels[0]);
    }

    @Test
    public void test8ExitCommandDestroysTheMidlet() throws Exception {
        Marslander marslander = Emulator.start();
        Command exit = (Command) Emulator.field(marslander, "exitCommand");
        assertEquals(Command.EXIT, exit.getCommandType());
        Displayable screen = Display.getDisplay(marslander).getCurrent();
        // getCommands is not public, so the screen's commands are reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        assertTrue(((Vector) commands.invoke(screen)).contains(exit));

        // What the Exit soft key does: the display hands the command to the screen's listener.
        MIDletBridge.getMIDletAccess(marslander).getDisplayAccess().commandAction(exit, screen);
        assertNotSame(marslander, MIDletBridge.getCurrentMIDlet());
    }
}
