/*
 * Opens main menu item 6, confirms with left soft, and expects the host to report a platform
 * request for a WAP URL. Right soft then closes the view and returns to state 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MoreGamesTest {
    @Test
    public void leftSoftAsksTheHostToOpenTheWapAddressAndRightSoftCloses() {
        // The listener may be called from a host thread, so the list is copy-on-write.
        List<String> messages = new CopyOnWriteArrayList<>();
        // Keeps only the message text, which is where the host names the requested URL.
        Message.addListener((level, title, text, error) -> messages.add(text));
        MenuScreen menu = Host.toMenu(true);
        Host.menuItem(6);
        assertTrue((Boolean) Host.get(menu, "showingPromo"));
        // While the promo shows, left soft carries label 8.
        assertEquals(8, GameCanvasScreen.instance.leftKey);
        Host.key(Host.LEFT_SOFT);
        Host.await("the platform request", () -> messages.stream().anyMatch(m -> m.contains("URL: http://wap.")));
        Host.key(Host.RIGHT_SOFT);
        assertFalse((Boolean) Host.get(menu, "showingPromo"));
        // Closing the promo clears the left soft label to -1.
        assertEquals(-1, GameCanvasScreen.instance.leftKey);
        assertEquals(5, GameCanvasScreen.instance.state);
    }
}
