/*
 * Starts game item 1 as mode 1 on a 24-cell board and checks that no piece turns over during 40
 * ticks with red's turn off, so the computer stays out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TwoPlayersTest {
    @Test
    public void itemOneLetsBothSidesPlayWithoutTheComputer() {
        BoardScreen board = Host.newGame(1);
        assertEquals(1, BoardScreen.serializeMode()[0]);
        assertEquals(24, BoardScreen.cells.length);
        board.setRedTurn(false);
        int tick = (Integer) Host.get(board, "tick");
        Host.await("40 ticks", () -> (Integer) Host.get(board, "tick") > tick + 40);
        for (Piece piece : BoardScreen.pieces) {
            assertFalse(piece.revealed);
        }
        // Select reveals the piece on cell 0 and hands the turn back to red.
        Host.key(Host.SELECT);
        assertTrue(BoardScreen.pieces[BoardScreen.cells[0].index].revealed);
        assertTrue(Host.redTurn(board));
    }
}
