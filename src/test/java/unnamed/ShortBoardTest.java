/*
 * Starts game item 2 and checks mode 2, a 20-cell board with pieces on cells 12 to 19, then red's
 * turn and the computer's answer to a reveal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShortBoardTest {
    @Test
    public void itemTwoPlaysTheComputerOnFiveRows() {
        BoardScreen board = Host.newGame(2);
        assertEquals(2, BoardScreen.serializeMode()[0]);
        assertEquals(20, BoardScreen.cells.length);
        for (int cell = 12; cell < 20; cell++) {
            assertTrue(BoardScreen.cells[cell].index != -1);
        }
        Host.awaitRedTurn(board);
        Host.revealAndAwaitAnswer(board);
    }
}
