/*
 * Walks the continue item through each case. With no save it offers a new game in mode 0. A
 * two-player game saved after one round is restored exactly, even after another game was played in
 * between: same pieces, cursor, turn and mode. A game saved while a capture effect is still
 * running is restored with the winner on its cell, and its effect runs again until it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveContinueTest {
    @Test
    public void continueRestoresTheSavedGameOrOffersANewOne() {
        MenuScreen menu = Host.toMenu(true);
        Host.menuItem(3);
        // With nothing saved, continue raises the noSave notice. Right soft clears it and the left
        // soft label.
        assertTrue((Boolean) Host.get(menu, "noSave"));
        Host.key(Host.RIGHT_SOFT);
        assertFalse((Boolean) Host.get(menu, "noSave"));
        assertEquals(-1, GameCanvasScreen.instance.leftKey);
        // Select and then left soft start a new game, which runs in mode 0.
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitBoard();
        assertEquals(0, BoardScreen.serializeMode()[0]);
        toMainMenu();

        Host.menuItem(2);
        BoardScreen board = Host.awaitBoard();
        Host.awaitRedTurn(board);
        Host.revealAndAwaitAnswer(board);
        // Parks the cursor on cell 6 so the restore can be checked to bring it back.
        Host.cursorTo(board, 6);
        // "CA" in the snapshot marks a piece that is captured but still active, meaning its effect
        // is still running. Saving only after those end keeps the snapshot stable.
        Host.await("the effects to end", () -> !Host.snapshot().contains("CA"));
        String saved = Host.snapshot();
        saveFromGameMenu(board);
        toMainMenu();
        // Starts and leaves a game from item 0, so the live board differs from the save before
        // continuing.
        Host.menuItem(0);
        Host.awaitBoard();
        toMainMenu();

        Host.menuItem(3);
        board = Host.awaitBoard();
        // Mode 2, started from item 2, comes back with the save.
        assertEquals(2, BoardScreen.serializeMode()[0]);
        assertEquals(saved, Host.snapshot());
        assertEquals(6, Host.cursor(board));
        assertTrue(Host.redTurn(board));
        assertFalse(board.firstMove);

        // Saved while a capture's effect runs (held long here), the winner plays it again on load.
        toMainMenu();
        Host.menuItem(1);
        board = Host.awaitBoard();
        Host.key(Host.SELECT);
        int own = BoardScreen.pieces[BoardScreen.cells[0].index].type < 8 ? 8 : 0;
        ((short[][]) Host.get(BoardScreen.effect, "sequences"))[0][5] = Short.MAX_VALUE;
        Host.place(8, own + 4);
        // Since foe is 8 - own, 10 - own is the foe's rank 2 piece, which the own rank 4 piece
        // takes.
        Host.place(12, 10 - own);
        Host.move(board, 8, 12);
        saveFromGameMenu(board);
        toMainMenu();
        Host.menuItem(3);
        Host.awaitBoard();
        Piece winner = BoardScreen.pieces[BoardScreen.cells[12].index];
        assertEquals(own + 4, winner.type);
        // On load, the saved running effect plays on the winner until effectRunning falls.
        Host.await("the effect to end", () -> !(Boolean) Host.get(winner, "effectRunning"));
    }

    /** In-game menu, save, then back to the board. */
    private static void saveFromGameMenu(BoardScreen board) {
        // Down to item 1, save, and select. The first right soft clears the save notice and the
        // second leaves the menu for the board.
        Host.openGameMenu(board);
        Host.key(Host.DOWN);
        Host.key(Host.SELECT);
        Host.key(Host.RIGHT_SOFT);
        Host.key(Host.RIGHT_SOFT);
    }

    /** In-game menu, last item, yes. */
    private static void toMainMenu() {
        // Up from item 0 wraps to the last item, return to the main menu, and left soft confirms
        // it.
        Host.openGameMenu(Host.awaitBoard());
        Host.key(Host.UP);
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
    }
}
