/*
 * Opens settings from the menu three times and checks that left soft saves the sound choice, right
 * soft discards it, and the music starts or stops to match the saved value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void leftSoftKeepsTheChoiceRightSoftDropsItAndTheMusicFollows() {
        Host.toMenu(true);
        Host.awaitMusic();
        SettingsScreen settings = open(5);
        Host.key(Host.DOWN);
        assertFalse((Boolean) Host.get(settings, "soundOn"));
        // Right soft drops the toggle, so the saved value stays on and the music keeps playing.
        Host.key(Host.RIGHT_SOFT);
        Host.awaitMenu();
        assertTrue(SettingsScreen.savedSoundOn);
        assertEquals(Player.STARTED, Host.music().getState());

        open(0);
        assertTrue((Boolean) Host.get(settings, "soundOn"));
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
        assertFalse(SettingsScreen.savedSoundOn);
        Host.await("the music to stop", () -> Host.music() == null);

        open(0);
        Host.key(Host.LEFT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
        assertTrue(SettingsScreen.savedSoundOn);
        Host.awaitMusic();
    }

    /**
     * Passes steps to Host.menuItem, waits for settings to become active and returns that screen.
     */
    private static SettingsScreen open(int steps) {
        Host.menuItem(steps);
        Host.await("settings", () -> Host.active() instanceof SettingsScreen);
        return (SettingsScreen) Host.active();
    }
}
