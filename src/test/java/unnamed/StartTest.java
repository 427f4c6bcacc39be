/*
 * Checks that startup leaves the shared screen in state 11, and that toMenu(true) opens the menu
 * at item 0 with music playing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashAsksForSoundThenTheMenuOpensWithMusic() {
        assertEquals(11, Host.start().state);
        MenuScreen menu = Host.toMenu(true);
        assertTrue(SettingsScreen.savedSoundOn);
        Host.awaitMusic();
        assertEquals(0, Host.get(menu, "selectedIndex"));
    }
}
