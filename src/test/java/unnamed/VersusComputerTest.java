package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        // A face-down start, unless the computer moved first and turned one piece over.
        int revealed = 0;
        for (Piece piece : BoardScreen.pieces) {
            revealed += piece.revealed ? 1 : 0;
        }
        assertEquals(board.firstMove ? 0 : 1, revealed);
        assertFalse(board.dialog.isFinished());
    }
}
