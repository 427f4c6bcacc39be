/*
 * Plays one two-sided game by hand. It checks cursor wrapping and the first reveal, which fixes
 * the sides. It then places pieces directly to check a plain move, two captures, a refused
 * elephant-on-mouse move and an equal-rank trade in which both pieces vanish.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayingTest {
    @Test
    public void revealSelectMoveCaptureTradeAndRefuse() {
        BoardScreen board = Host.newGame(1);
        // The cursor starts on cell 0. Up wraps to cell 20 in the same column, and down wraps
        // back. Left from column 0 wraps to column 3, so a row has four cells.
        Host.key(Host.UP);
        assertEquals(20, Host.cursor(board));
        Host.key(Host.DOWN);
        Host.key(Host.LEFT);
        assertEquals(3, Host.cursor(board));
        Host.key(Host.RIGHT);
        assertEquals(0, Host.cursor(board));

        // The first piece turned over goes to the side that turned it.
        boolean first = Host.redTurn(board);
        Piece revealed = BoardScreen.pieces[BoardScreen.cells[0].index];
        Host.key(Host.SELECT);
        assertTrue(revealed.revealed);
        assertEquals(first, revealed.side);
        assertFalse(board.firstMove);
        // The revealed piece joins the side that turned it over, and the turn passes to the other
        // side.
        boolean me = !first;
        assertEquals(me, Host.redTurn(board));
        // Types 0 to 7 and 8 to 15 form the two sides. If the revealed piece is below 8, the
        // player now to move owns types 8 to 15, and foe is the other block.
        int own = revealed.type < 8 ? 8 : 0;
        int foe = 8 - own;

        Piece wolf = Host.place(9, own + 3);
        Host.move(board, 9, 10);
        assertEquals(10, wolf.nodeIndex);
        assertEquals(-1, BoardScreen.cells[9].index);
        // A plain move to an empty neighbour hands the turn back to the first side.
        assertEquals(first, Host.redTurn(board));

        // Forces the turn back to the same side so it can keep moving in the following checks.
        board.setRedTurn(me);
        Piece leopard = Host.place(8, own + 4);
        Piece dog = Host.place(12, foe + 2);
        // A rank 4 piece takes a rank 2 piece: the dog goes inactive and the leopard moves onto
        // its cell.
        Host.move(board, 8, 12);
        assertFalse(dog.active);
        assertEquals(12, leopard.nodeIndex);

        board.setRedTurn(me);
        Host.place(14, own);
        Piece elephant = Host.place(15, foe + 7);
        // The own mouse, rank 0, takes the foe elephant, rank 7.
        Host.move(board, 14, 15);
        assertFalse(elephant.active);

        // An elephant may not take a mouse; the refusal stays up until the next key.
        board.setRedTurn(me);
        Host.place(9, own + 7);
        Host.place(13, foe);
        Host.cursorTo(board, 13);
        Host.key(Host.SELECT);
        // Selecting a foe piece selects nothing.
        assertEquals(-1, Host.get(board, "selected"));
        Host.move(board, 9, 13);
        // The elephant-onto-mouse move is refused. cannotMove is raised and the same side keeps
        // the turn.
        assertTrue((Boolean) Host.get(board, "cannotMove"));
        assertEquals(me, Host.redTurn(board));
        // The next key only clears the refusal, so the cursor stays on cell 13.
        Host.key(Host.RIGHT);
        assertFalse((Boolean) Host.get(board, "cannotMove"));
        assertEquals(13, Host.cursor(board));

        Piece lion = Host.place(1, own + 6);
        Piece otherLion = Host.place(2, foe + 6);
        Host.cursorTo(board, 9);
        Host.key(Host.SELECT);
        assertEquals(-1, Host.get(board, "selected"));
        // Lions of equal rank trade. Both are marked captured at once, and each cell empties only
        // after its effect ends.
        Host.move(board, 1, 2);
        assertTrue(lion.captured && otherLion.captured);
        Host.await("both lions to vanish", () -> BoardScreen.cells[1].index == -1 && BoardScreen.cells[2].index == -1);
        assertFalse(lion.active || otherLion.active);
    }
}
