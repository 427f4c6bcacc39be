/*
 * Starts a two-sided game and reduces one side to a single piece, which the other side then
 * captures. The game loop reaches state 2 with the result screen. Left soft deals a fresh board
 * with every piece face down and active. A second finish followed by right soft returns to the
 * main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameOverTest {
    @Test
    public void takingTheLastPieceShowsTheResultThenRestartsOrLeaves() {
        BoardScreen board = Host.newGame(1);
        takeAllButOne(board);
        assertEquals(2, GameCanvasScreen.instance.state);
        assertTrue(Host.active() instanceof ResultScreen2);
        // The result value for this capture is 1, as read from the dialog.
        assertEquals((byte) 1, Host.get(board.dialog, "result"));

        Host.key(Host.LEFT_SOFT);
        Host.awaitBoard();
        // The new deal is complete only when firstMove is set and the dialog no longer reports
        // itself finished.
        Host.await("a new deal", () -> board.firstMove && !board.dialog.isFinished());
        for (Piece piece : BoardScreen.pieces) {
            assertFalse(piece.revealed);
            assertTrue(piece.active);
        }

        takeAllButOne(board);
        Host.key(Host.RIGHT_SOFT);
        Host.awaitMenu();
    }

    /** Turns a piece over, leaves the other side one piece and takes it. */
    private static void takeAllButOne(BoardScreen board) {
        // Turning over the piece on cell 0 ends the first move, so the turn now belongs to a
        // decided side.
        Host.cursorTo(board, 0);
        Host.key(Host.SELECT);
        boolean me = Host.redTurn(board);
        Piece taker = null;
        Piece last = null;
        for (Piece piece : BoardScreen.pieces) {
            // Takes every piece of the other side off the board, keeps the mover's, and remembers
            // the mover's rank-2 piece and the other side's rank-1 piece.
            piece.active = piece.side == me;
            taker = piece.side == me && piece.getRank() == 2 ? piece : taker;
            last = piece.side != me && piece.getRank() == 1 ? piece : last;
        }
        // The target is the only active piece left on its side, so capturing it ends the game.
        last.active = true;
        Host.place(9, taker.type);
        Host.place(10, last.type);
        // Moving from cell 9 onto cell 10 is a rank 2 capture of rank 1, which leaves the other
        // side with nothing.
        Host.move(board, 9, 10);
        Host.await("the result", () -> GameCanvasScreen.instance.state == 2);
    }
}
