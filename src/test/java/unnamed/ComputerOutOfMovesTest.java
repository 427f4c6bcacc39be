/*
 * Gives the computer a single face-up piece with no legal move, makes the player's move, and
 * expects result 2 once the game loop reaches state 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComputerOutOfMovesTest {
    @Test
    public void theComputerLosesWhenItCanNeitherMoveNorTurnAPieceOver() {
        BoardScreen board = Host.newGame(0);
        Host.awaitRedTurn(board);
        // On the first move no piece has a side yet, so one piece is turned over and answered
        // first.
        if (board.firstMove) {
            Host.revealAndAwaitAnswer(board);
        }
        // The computer keeps a cat, cornered by a tiger and a lion; every piece is face up.
        for (Piece piece : BoardScreen.pieces) {
            piece.revealed = true;
            // Every side-true piece stays on the board, but the other side keeps only its rank-1
            // piece.
            piece.active = piece.side || piece.getRank() == 1;
            // For side-true pieces the rank indexes the cell table: rank 3 goes to cell 9, rank 5
            // to cell 1 and rank 6 to cell 4, and a -1 entry leaves the piece off the board. The
            // other side's rank-1 piece goes to cell 0.
            int cell = piece.side ? new int[] {-1, -1, -1, 9, -1, 1, 4, -1}[piece.getRank()] : piece.getRank() == 1 ? 0 : -1;
            if (cell != -1) {
                Host.place(cell, piece.type);
            }
        }
        // Empties cell 10 so that the move from 9 lands on a free cell.
        BoardScreen.cells[10].index = -1;
        Host.move(board, 9, 10);
        Host.await("the result", () -> GameCanvasScreen.instance.state == 2);
        assertEquals((byte) 2, Host.get(board.dialog, "result"));
    }
}
