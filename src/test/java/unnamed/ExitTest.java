/*
 * Selects main menu item 7, declines and then confirms its dialogs, and checks that the MIDlet is
 * taken down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.Main.GameCanvas;
import game.Main.GameMidlet;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void itemSevenAsksThenTheMoreGamesDialogEndsTheMidlet() {
        MenuScreen menu = Host.toMenu(true);
        Host.menuItem(7);
        assertEquals((byte) 1, Host.get(menu, "dialogMode"));
        // Right soft answers dialog 1 by closing it.
        Host.key(Host.RIGHT_SOFT);
        assertEquals((byte) 0, Host.get(menu, "dialogMode"));
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        // Selecting item 7 again and pressing left soft leads to dialog 2, whose left soft label
        // is 4.
        assertEquals((byte) 2, Host.get(menu, "dialogMode"));
        assertEquals(4, GameCanvasScreen.instance.leftKey);
        Host.key(Host.RIGHT_SOFT);
        // Once the host has destroyed the MIDlet, its context lookup returns null, and GameCanvas
        // must have set stopped.
        Host.await("the host to take the MIDlet down", () -> MIDletBridge.getMIDletContext(GameMidlet.midlet) == null);
        assertTrue((Boolean) Host.get(GameCanvas.class, "stopped"));
    }
}
