/*
 * Runs three rounds in which the player turns a piece over and the computer must change the board
 * and hand the turn back.
 */
package unnamed;

import org.junit.Test;

public class ComputerTurnTest {
    @Test
    public void theComputerAnswersEachMoveAndHandsTheTurnBack() {
        BoardScreen board = Host.newGame(0);
        Host.awaitRedTurn(board);
        for (int round = 0; round < 3; round++) {
            Host.revealAndAwaitAnswer(board);
        }
    }
}
