package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersusComputerTest {
    @Test
    public void itemZeroDealsSixteenFaceDownPiecesOnSixRows() {
        BoardScreen board = Host.newGame(0);
        assertEquals(0, BoardScreen.serializeMode()[0]);
        assertEquals(24, BoardScreen.cells.length);
        for (int cell = 0; cell < 24; cell++) {
            boolean middle = cell >= 8 && cell < 16;
            assertEquals(middle, BoardScreen.cells[cell].index == -1);
        }
        // A face-down start, unless the computer moved first: then it turned one piece over on
        // cell 5 or 17, or the cell after either.
        Host.awaitRedTurn(board);
        int revealed = 0;
        for (int cell : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20, 21, 22, 23}) {
            if (BoardScreen.pieces[BoardScreen.cells[cell].index].revealed) {
                assertTrue(cell == 5 || cell == 6 || cell == 17 || cell == 18);
                revealed++;
            }
        }
        assertTrue(revealed <= 1);
        assertFalse(board.dialog.isFinished());
    }
}
