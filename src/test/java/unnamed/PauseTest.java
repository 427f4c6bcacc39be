/*
 * Hides and then shows the canvas on the main menu. Hiding must pause the music, and showing opens
 * the pause screen in state 13. Right soft from there must restore the same menu, clear both soft
 * labels and restart the music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {
    @Test
    public void hidingTheProgramPausesItAndRightSoftBringsItBack() {
        MenuScreen menu = Host.toMenu(true);
        Player music = Host.awaitMusic();
        Host.canvas().hideNotify();
        // The player is stopped back to PREFETCHED, not closed, so the same Player object can
        // restart.
        assertEquals(Player.PREFETCHED, music.getState());
        Host.canvas().showNotify();
        Host.await("the pause screen", () -> Host.active() instanceof PauseScreen);
        assertEquals(13, GameCanvasScreen.instance.state);
        // Right soft on the pause screen carries label 1.
        assertEquals(1, GameCanvasScreen.instance.rightKey);
        Host.key(Host.RIGHT_SOFT);
        Host.awaitMenu();
        // Resuming restores the very menu instance rather than building a new one.
        assertSame(menu, Host.active());
        assertEquals(-1, GameCanvasScreen.instance.leftKey);
        assertEquals(-1, GameCanvasScreen.instance.rightKey);
        assertEquals(Player.STARTED, music.getState());
    }
}
