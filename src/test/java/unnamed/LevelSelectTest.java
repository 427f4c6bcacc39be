/*
 * Drives the level select screen, entered by setting game state 4 directly. Each arrow key starts
 * a walk of the player sprite, and the test waits for that walk to finish before checking the
 * static page and slot. It also checks that a locked level shows a notice that any key clears.
 * Right soft returns to the main menu. Selecting level 0 starts a game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelSelectTest {
    @Test
    public void walkPageOpenLockedNoticeStartTheFirstLevelAndReturn() {
        Host.toMenu(true);
        LevelSelectScreen levels = open();
        // Left on slot 0 of page 0 is held at the edge, but the walk still finishes.
        walk(levels, Host.LEFT, 0, 0);
        walk(levels, Host.RIGHT, 0, 1);
        walk(levels, Host.LEFT, 0, 0);
        for (int slot = 1; slot <= 9; slot++) {
            walk(levels, Host.RIGHT, 0, slot);
        }
        // Right from slot 9 moves on to page 1, slot 0, so a page holds ten slots. Left from there
        // goes back to page 0, slot 9.
        walk(levels, Host.RIGHT, 1, 0);
        walk(levels, Host.LEFT, 0, 9);
        // Down jumps a whole page and resets the slot to 0. Page 2 is the last page, so a further
        // down stays there. Up walks back one page at a time.
        walk(levels, Host.DOWN, 1, 0);
        walk(levels, Host.DOWN, 2, 0);
        walk(levels, Host.DOWN, 2, 0);
        walk(levels, Host.UP, 1, 0);
        walk(levels, Host.UP, 0, 0);
        walk(levels, Host.RIGHT, 0, 1);

        // Slot 1 is locked, so select only raises the notice. The next key clears it without
        // moving the selection.
        Host.key(Host.SELECT);
        assertTrue((Boolean) Host.get(levels, "showLocked"));
        Host.key(Host.LEFT);
        assertFalse((Boolean) Host.get(levels, "showLocked"));
        assertEquals((byte) 1, Host.get(LevelSelectScreen.class, "selectedIndex"));

        Host.key(Host.RIGHT_SOFT);
        Host.awaitMenu();
        levels = open();
        walk(levels, Host.LEFT, 0, 0);
        Host.key(Host.SELECT);
        Host.awaitBoard();
    }

    private static LevelSelectScreen open() {
        // Jumps to state 4 through the canvas, not through a menu item. The second argument is
        // true.
        GameCanvasScreen.instance.setState((byte) 4, true);
        Host.await("level select", () -> GameCanvasScreen.instance.state == 4 && Host.active() instanceof LevelSelectScreen);
        return (LevelSelectScreen) Host.active();
    }

    /** Sends a key, waits for the walk to end, and checks the page and slot. */
    private static void walk(LevelSelectScreen levels, int key, int page, int slot) {
        Host.key(key);
        AnimatedSprite player = (AnimatedSprite) Host.get(levels, "playerSprite");
        // Sequence 9 of the player sprite marks that the walk has ended. Reading the indexes
        // before that could see the values from mid-walk.
        Host.await("the walk", () -> player.getSequence() == 9);
        assertEquals((byte) page, Host.get(LevelSelectScreen.class, "pageIndex"));
        assertEquals((byte) slot, Host.get(LevelSelectScreen.class, "selectedIndex"));
    }
}
