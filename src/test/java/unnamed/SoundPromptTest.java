/*
 * Sets the shared screen to state 12 to show the sound prompt, then checks that left soft saves
 * sound on and right soft saves it off, each returning to the menu.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundPromptTest {
    @Test
    public void leftSoftTurnsSoundOnRightSoftOffBothGoToTheMenu() {
        Host.toMenu(false);
        ask();
        Host.key(Host.LEFT_SOFT);
        assertTrue(SettingsScreen.savedSoundOn);
        Host.awaitMenu();
        ask();
        Host.key(Host.RIGHT_SOFT);
        assertFalse(SettingsScreen.savedSoundOn);
        Host.awaitMenu();
    }

    private static void ask() {
        GameCanvasScreen.instance.setState((byte) 12, false);
        Host.await("the sound prompt", () -> Host.active() instanceof SoundPromptScreen);
    }
}
