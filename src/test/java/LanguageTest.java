/*
 * Checks that SplashCanvas picks "de" from a German microedition.locale and "en" from any other or
 * none, and that TitleScreen and GameScreen built with "de" fill their language-dependent sprite
 * fields.
 */
import static org.junit.Assert.*;

import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class LanguageTest
{
    @After
    public void clearLocale() {
        // The property is JVM wide, so it is cleared after each test to keep the locale from
        // reaching other tests.
        System.clearProperty("microedition.locale");
    }

    private String language(String locale) throws Exception {
        if (locale == null) System.clearProperty("microedition.locale");
        else System.setProperty("microedition.locale", locale);
        // A new SplashCanvas is built for each locale set above.
        return new SplashCanvas(Emulator.image()).getLanguage();
    }

    @Test
    public void localeGivesEnglishOrGermanAndTheScreensUseIt() throws Exception {
        Emulator.start();
        assertEquals("en", language(null));
        assertEquals("en", language("en"));
        assertEquals("de", language("de"));
        assertEquals("en", language("fr-FR"));

        String german = language("de-DE");
        assertEquals("de", german);
        TitleScreen title = new TitleScreen(Emulator.image(), Emulator.loaded(), new Random(), new Highscores(), german);
        assertNotNull(((GameSprite[][]) Emulator.field(title, "menuItems"))[1][0]);
        GameScreen game = new GameScreen(Emulator.image(), Emulator.loaded(), new Random(), new Highscores(), german);
        assertNotNull(Emulator.field(game, "miscompSprite"));
    }
}
