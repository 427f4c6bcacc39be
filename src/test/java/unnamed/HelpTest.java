/*
 * Opens help from main menu item 4, pages with the arrow keys, and checks that right soft returns
 * to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    @Test
    public void fourTextsPageBothWaysAndRightSoftReturns() {
        Host.toMenu(true);
        Host.menuItem(4);
        Host.await("help", () -> Host.active() instanceof HelpScreen);
        HelpScreen help = (HelpScreen) Host.active();
        // Right steps through pages 1, 2 and 3 and then wraps from 3 back to 0, so there are four
        // pages. Left from 0 wraps to 3.
        int[] right = {1, 2, 3, 0};
        for (int page : right) {
            Host.key(Host.RIGHT);
            assertEquals(page, Host.get(help, "pageIndex"));
        }
        Host.key(Host.LEFT);
        assertEquals(3, Host.get(help, "pageIndex"));
        Host.key(Host.LEFT);
        assertEquals(2, Host.get(help, "pageIndex"));
        Host.key(Host.RIGHT_SOFT);
        Host.awaitMenu();
    }
}
