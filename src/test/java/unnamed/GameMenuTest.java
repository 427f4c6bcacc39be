/*
 * Opens the in-game menu from a two-sided game and works through each item in order: save, help,
 * settings, back to the board, restart, and return to the main menu. After each item it checks
 * where control ends up.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameMenuTest {
    @Test
    public void everyItemOfTheInGameMenu() {
        BoardScreen board = Host.newGame(1);
        // Turns the piece under the cursor over, so the board is past its first move before the
        // menu opens.
        Host.key(Host.SELECT);
        GameMenu menu = Host.openGameMenu(board);
        assertSame(menu, Host.active());
        // Up from item 0 wraps to item 4, so the menu has five items, and down wraps back to 0.
        Host.key(Host.UP);
        assertEquals(4, Host.get(menu, "menuIndex"));
        Host.key(Host.DOWN);
        assertEquals(0, Host.get(menu, "menuIndex"));

        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        assertEquals((byte) 1, Host.get(menu, "saveResult"));
        // With a save result showing, the next key only clears it (-1); the cursor stays on item
        // 1.
        Host.key(Host.DOWN);
        assertEquals((byte) -1, Host.get(menu, "saveResult"));
        assertEquals(1, Host.get(menu, "menuIndex"));

        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.await("help", () -> Host.active() instanceof HelpScreen);
        Host.key(Host.RIGHT_SOFT);
        Host.await("the menu again", () -> Host.active() == menu);

        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.await("settings", () -> Host.active() == menu.settingsScreen);
        Host.key(Host.RIGHT_SOFT);
        Host.await("the menu again", () -> Host.active() == menu);

        // Right soft leaves the menu for the board. firstMove stays false because of the reveal
        // made before the menu opened.
        Host.key(Host.RIGHT_SOFT);
        Host.awaitBoard();
        assertFalse(board.firstMove);

        // Restart, after yes.
        Host.openGameMenu(board);
        // The reopened menu selects item 0, restart, which asks first and shows left soft label 8.
        Host.key(Host.SELECT);
        assertEquals(8, GameCanvasScreen.instance.leftKey);
        Host.key(Host.LEFT_SOFT);
        Host.awaitBoard();
        // Confirming deals a new board, which is seen as firstMove becoming true again.
        Host.await("a new deal", () -> board.firstMove);

        // Back to the main menu, after yes.
        Host.openGameMenu(board);
        // Up from item 0 wraps to the last item, which asks first (exitConfirm) before the main
        // menu.
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        assertTrue((Boolean) Host.get(menu, "exitConfirm"));
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
    }
}
