/*
 * Checks that left and right on the main menu step through its eight items, numbered 0 to 7, and
 * wrap at both ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void leftAndRightStepThroughTheEightItemsAndWrap() {
        MenuScreen menu = Host.toMenu(true);
        // Left from item 0 wraps to item 7, and right from 7 wraps to 0.
        Host.key(Host.LEFT);
        assertEquals(7, Host.get(menu, "selectedIndex"));
        Host.key(Host.RIGHT);
        assertEquals(0, Host.get(menu, "selectedIndex"));
        for (int i = 1; i <= 7; i++) {
            Host.key(Host.RIGHT);
            assertEquals(i, Host.get(menu, "selectedIndex"));
        }
        Host.key(Host.RIGHT);
        assertEquals(0, Host.get(menu, "selectedIndex"));
    }
}
