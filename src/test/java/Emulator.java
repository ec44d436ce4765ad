/*
 * Test helper: starts MicroEmulator headless with the game once for all tests, as the README's
 * headless start does, and builds what Marslander hands its screens: a 96x80 ExtendedImage and a
 * LoadingScreen that has run. Fields the screens keep private are read by reflection.
 */
import com.siemens.mp.game.ExtendedImage;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class Emulator
{
    private static Marslander marslander;
    private static LoadingScreen loadingScreen;

    public static synchronized Marslander start() throws InterruptedException {
        if (marslander == null) {
            Thread host = new Thread() {
                public void run() {
                    Headless.main(new String[] {"--appclassloader", "system", "Marslander"});
                }
            };
            host.setDaemon(true);
            host.start();
            while (!(MIDletBridge.getCurrentMIDlet() instanceof Marslander)) Thread.sleep(20);
            marslander = (Marslander) MIDletBridge.getCurrentMIDlet();
        }
        return marslander;
    }

    public static ExtendedImage image() throws InterruptedException {
        start();
        return new ExtendedImage(Image.createImage(96, 80));
    }

    public static synchronized LoadingScreen loaded() throws InterruptedException {
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen(image(), "en");
            loadingScreen.run();
        }
        return loadingScreen;
    }

    public static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Waits up to 20 seconds for the field to hold the value; returns whether it did. */
    public static boolean await(Object object, String name, Object value) throws Exception {
        for (int i = 0; i < 1000 && !value.equals(field(object, name)); i++) Thread.sleep(20);
        return value.equals(field(object, name));
    }

    public static Thread run(Runnable screen) {
        Thread thread = new Thread(screen);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * A class loader that defines the game's own classes anew and hands out their resources one
     * byte a read, as a resource stream may.
     */
    public static ClassLoader trickling() {
        return new ClassLoader(Emulator.class.getClassLoader()) {
            protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.indexOf('.') >= 0) return super.loadClass(name, resolve);
                Class loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try {
                    byte[] code = Files.readAllBytes(Paths.get(getParent().getResource(name + ".class").toURI()));
                    return defineClass(name, code, 0, code.length);
                } catch (Exception ex) {
                    throw new ClassNotFoundException(name, ex);
                }
            }

            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        return super.read(b, off, Math.min(len, 1));
                    }
                };
            }
        };
    }
}
