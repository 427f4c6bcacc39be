package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheckGameOverTest {
    @Test
    public void resultPerModeWhenASideHasNothingLeftToMove() {
        BoardScreen board = Host.newGame(1);
        // Red to move, so the computer stays idle while the mode changes under it.
        board.setRedTurn(true);
        assertEquals(0, result(board, 0, true, true));
        assertEquals(3, result(board, 0, false, false));
        assertEquals(2, result(board, 0, false, true));
        assertEquals(1, result(board, 0, true, false));
        assertEquals(1, result(board, 1, false, true));
        // A piece whose effect is still running no longer counts.
        for (Piece piece : BoardScreen.firstSide) {
            piece.captured = true;
        }
        assertEquals(2, result(board, 2, true, true));
    }

    private static byte result(BoardScreen board, int mode, boolean redLeft, boolean otherLeft) {
        BoardScreen.setMode((byte) mode);
        board.dialog.resetResult();
        for (int i = 0; i < 8; i++) {
            BoardScreen.firstSide[i].active = redLeft;
            BoardScreen.secondSide[i].active = otherLeft;
        }
        board.checkGameOver();
        return (Byte) Host.get(board.dialog, "result");
    }
}
