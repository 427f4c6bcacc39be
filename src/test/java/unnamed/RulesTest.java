/*
 * Tests the move rules and the computer's planner against pieces placed by hand. Before each test
 * the board is rebuilt through BoardScreen.initCells in mode 0, with all 16 pieces face up and off
 * the board. put links a cell and a piece in both directions and activates the piece. plan() runs
 * the planner passes in order, setup, updateStates, computeWeights and applyBonuses, with types 0
 * to 7 as the planner's own side.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The move rules and the computer's planner, on a board built by BoardScreen itself. */
public class RulesTest {
    /**
     * Holds types 0 to 7, the side given to the planner in setup.
     */
    private final Piece[] own = new Piece[8];

    @Before
    public void emptyBoard() {
        BoardScreen.setMode((byte) 0);
        // Clears cells so that initCells builds a fresh array.
        BoardScreen.cells = null;
        Host.call(BoardScreen.class, "initCells");
        BoardScreen.pieces = new Piece[16];
        for (int type = 0; type < 16; type++) {
            Piece piece = new Piece(type);
            // Types 8 and up are side true, and types 0 to 7 are side false, the planner's side.
            piece.side = type >= 8;
            piece.revealed = true;
            // Starts inactive so that only pieces placed with put take part.
            piece.active = false;
            BoardScreen.pieces[type] = piece;
        }
        System.arraycopy(BoardScreen.pieces, 0, own, 0, 8);
    }

    private static Piece put(int cell, int type) {
        // The cell's index is the position in pieces, which equals the type because pieces[type]
        // is the piece of that type.
        BoardScreen.cells[cell].index = type;
        BoardScreen.pieces[type].nodeIndex = cell;
        BoardScreen.pieces[type].active = true;
        return BoardScreen.pieces[type];
    }

    private static byte outcome(int from, int to) {
        return BoardScreen.moveOutcome(BoardScreen.cells[from], BoardScreen.cells[to]);
    }

    @Test
    public void moveOutcome() {
        put(9, 3);
        // Outcome 3 is a move to the empty neighbour 10. Cell 11 is two columns away from 9 in a
        // four-column row, so the outcome is 0.
        assertEquals(3, outcome(9, 10));
        assertEquals(0, outcome(9, 11));
        put(10, 2);
        assertEquals("same side", 0, outcome(9, 10));
        put(10, 10).revealed = false;
        assertEquals("face down", 0, outcome(9, 10));
        BoardScreen.pieces[10].revealed = true;
        // Type 10 is the other side's rank 2, below the wolf's rank 3, so the outcome is 1, a
        // capture.
        assertEquals("lower rank", 1, outcome(9, 10));
        put(13, 12);
        assertEquals("higher rank", 0, outcome(9, 13));
        BoardScreen.pieces[12].captured = true;
        // A captured target counts as an empty cell, so the outcome becomes a plain move, 3.
        assertEquals("dying target", 3, outcome(9, 13));
        put(8, 11);
        // Type 11 is rank 3 like the wolf, so the outcome is 2, a trade.
        assertEquals("equal", 2, outcome(9, 8));
        put(5, 0);
        put(6, 15);
        // The mouse, rank 0, may take the elephant, type 15, but the reverse move is refused,
        // which the rank order alone would not give.
        assertEquals("mouse takes elephant", 1, outcome(5, 6));
        assertEquals("elephant refuses mouse", 0, outcome(6, 5));
    }

    @Test
    public void fightResult() {
        Piece mouse = BoardScreen.pieces[0];
        Piece elephant = BoardScreen.pieces[15];
        // fightResult gives 0 when the caller wins, 1 for equal ranks and 2 when it loses. The
        // mouse beats the elephant, and the elephant loses to the mouse.
        assertEquals(0, mouse.fightResult(elephant));
        assertEquals(2, elephant.fightResult(mouse));
        // Type 7 is on the mouse's own side, and that pairing gives 3.
        assertEquals(3, mouse.fightResult(BoardScreen.pieces[7]));
        // Rank 4 against the other side's ranks 3, 4 and 5 gives 0, 1 and 2 in that order.
        assertEquals(0, BoardScreen.pieces[4].fightResult(BoardScreen.pieces[11]));
        assertEquals(1, BoardScreen.pieces[4].fightResult(BoardScreen.pieces[12]));
        assertEquals(2, BoardScreen.pieces[4].fightResult(BoardScreen.pieces[13]));
    }

    @Test
    public void plannerListsFaceDownPiecesForTurningOver() {
        for (int type = 0; type < 8; type++) {
            // Eight face-down pieces fill cells 0 to 7, so no piece can move.
            put(type, type).revealed = false;
        }
        Planner planner = plan();
        // orderCounts[0] counts movable pieces and orderCounts[1] counts face-down pieces to turn
        // over. orderLists[1] holds their cells in no fixed order, so it is sorted before
        // comparing.
        assertEquals(0, planner.orderCounts[0]);
        assertEquals(8, planner.orderCounts[1]);
        int[] cells = Arrays.copyOf(planner.orderLists[1], 8);
        Arrays.sort(cells);
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7]", Arrays.toString(cells));
        assertNull("no piece can move", planner.findBestPiece(1));
    }

    @Test
    public void plannerMayMoveOntoADyingPiece() {
        Piece wolf = put(0, 3);
        // A captured piece on cell 1 next to the wolf does not block it. The face-down piece on 4
        // is not counted as movable.
        put(1, 14).captured = true;
        put(4, 1).revealed = false;
        Planner planner = plan();
        assertEquals(1, planner.orderCounts[0]);
        assertSame(wolf, planner.findBestPiece(1));
        // Direction 2 points from cell 0 to cell 1, the next cell to the right.
        assertEquals(2, wolf.direction);
    }

    @Test
    public void plannerScoreHalvesOnlyThePiecesUnderThreat() {
        Piece cat = put(0, 1);
        put(1, 10);
        // The cat on 0 has the other side's rank 2 on cell 1 next to it. The wolf on 12 has no
        // neighbour of the other side.
        Piece wolf = put(12, 3);
        Planner planner = plan();
        planner.evaluateScore(plan(), BoardScreen.pieces);
        // Only the threatened cat counts half (strength shifted right by 1). Example: cat strength
        // 10 and wolf 30 give 5 + 30 = 35.
        assertEquals((cat.strength >> 1) + wolf.strength, planner.score);
    }

    @Test
    public void plannerPrefersACaptureToAPlainMove() {
        put(0, 1);
        Piece wolf = put(9, 3);
        put(10, 10);
        Planner planner = plan();
        // Given all movable pieces, the planner picks the wolf and points it at the rank 2 piece
        // on cell 10 (direction 2), taking it rather than making a plain move.
        assertSame(wolf, planner.findBestPiece(planner.orderCounts[0]));
        assertEquals(2, wolf.direction);
    }

    @Test
    public void plannerMovesAThreatenedPieceAway() {
        put(0, 1);
        Piece dog = put(9, 2);
        // Type 13 is rank 5, above the dog's rank 2, so the dog on 9 is under threat.
        put(10, 13);
        Planner planner = plan();
        assertSame(dog, planner.findBestPiece(planner.orderCounts[0]));
        assertNotEquals(2, dog.direction);
        // Fills the neighbours of cell 9, indexed by direction, so the chosen direction can be
        // checked to lead to an empty cell.
        BoardScreen.cells[9].gatherNeighbors();
        assertEquals(-1, BoardScreen.cells[9].neighbors[dog.direction].index);
        // A negative priority comes with this escape move.
        assertTrue(dog.priority < 0);
    }

    /** The passes ChessMoveController runs for the computer's side. */
    private Planner plan() {
        Planner planner = new Planner();
        planner.setup(own, BoardScreen.cells);
        planner.updateStates(BoardScreen.pieces);
        planner.computeWeights(BoardScreen.pieces);
        planner.applyBonuses();
        return planner;
    }
}
