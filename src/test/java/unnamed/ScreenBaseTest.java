/*
 * Drives the shared canvas screen from the menu, checking that asking for state 5 leaves dirty
 * false and prevState at 11, and that a pause during loading returns to loading.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ScreenBaseTest {
    @Test
    public void aRequestForTheCurrentStateIsDroppedAndAPauseRestoresTheState() {
        Host.toMenu(true);
        GameCanvasScreen screen = GameCanvasScreen.instance;
        screen.setState((byte) 5, true);
        assertFalse(screen.dirty);
        assertEquals(11, screen.prevState);

        // Paused while loading, it goes back to the loading screen and on to its target.
        Host.menuItem(0);
        Host.await("loading", () -> screen.state == 3 && Host.active() instanceof LoadingScreen
                && ((LoadingScreen) Host.active()).barWidth < 160);
        // Hiding then showing the canvas while the bar is still below 160 wide is what sends the
        // screen to state 13.
        Host.canvas().hideNotify();
        Host.canvas().showNotify();
        Host.await("the pause screen", () -> screen.state == 13);
        Host.key(Host.RIGHT_SOFT);
        Host.await("loading again", () -> screen.state == 3);
        Host.awaitBoard();
        assertEquals(5, screen.prevState);
    }
}
