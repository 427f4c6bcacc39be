package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.media.Player;

import game.Main.GameCanvas;
import game.Main.GameMidlet;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host, once per test JVM, and drives it the way the
 * host does: keys through GameCanvas.keyPressed/keyReleased, results read from the program's own
 * objects, the game loop waited on by polling with a time limit.
 */
final class Host {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static GameCanvasScreen start() {
        if (GameMidlet.midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.Main.GameMidlet"});
        }
        await("the splash", () -> GameCanvasScreen.instance != null && active() instanceof SplashScreen);
        return GameCanvasScreen.instance;
    }

    /** Answers the splash's sound prompt and waits for the main menu. */
    static MenuScreen toMenu(boolean soundOn) {
        Screen splash = start().state == 11 ? active() : null;
        await("the sound prompt", () -> (Integer) get(splash, "stage") == 1);
        key(soundOn ? LEFT_SOFT : RIGHT_SOFT);
        return awaitMenu();
    }

    static MenuScreen awaitMenu() {
        await("the main menu", () -> GameCanvasScreen.instance.state == 5 && active() instanceof MenuScreen);
        return (MenuScreen) active();
    }

    /** From the main menu, steps right to the item and selects it. */
    static void menuItem(int item) {
        for (int i = 0; i < item; i++) {
            key(RIGHT);
        }
        key(SELECT);
    }

    /** Starts a game from main menu item 0, 1 or 2 and waits for the board. */
    static BoardScreen newGame(int item) {
        toMenu(true);
        menuItem(item);
        return awaitBoard();
    }

    static BoardScreen awaitBoard() {
        await("the board", () -> GameCanvasScreen.instance.state == 1 && active() instanceof BoardScreen);
        return (BoardScreen) active();
    }

    static boolean redTurn(BoardScreen board) {
        return (Boolean) get(board, "redTurn");
    }

    static int cursor(BoardScreen board) {
        return (Integer) get(board, "cursor");
    }

    /** Waits until it is the player's turn (red) and the computer is idle. */
    static void awaitRedTurn(BoardScreen board) {
        await("red's turn", () -> redTurn(board) && !thinking());
    }

    static boolean thinking() {
        return ((ChessMoveController) get(BoardScreen.class, "thinker")).running;
    }

    /** Moves the board cursor with the arrow keys. */
    static void cursorTo(BoardScreen board, int cell) {
        while (cursor(board) % 4 != cell % 4) {
            key(cursor(board) % 4 < cell % 4 ? RIGHT : LEFT);
        }
        while (cursor(board) != cell) {
            key(cursor(board) < cell ? DOWN : UP);
        }
    }

    /** Selects the piece on one cell and moves it to another, then waits for the move to resolve. */
    static void move(BoardScreen board, int from, int to) {
        cursorTo(board, from);
        key(SELECT);
        cursorTo(board, to);
        key(SELECT);
        await("the move", () -> !(Boolean) get(board, "pendingMove"));
    }

    /** Turns over the first face-down piece, then waits for the computer to answer and hand back. */
    static void revealAndAwaitAnswer(BoardScreen board) {
        int cell = 0;
        while (BoardScreen.cells[cell].index == -1 || BoardScreen.pieces[BoardScreen.cells[cell].index].revealed) {
            cell++;
        }
        cursorTo(board, cell);
        key(SELECT);
        String before = snapshot();
        assertFalse(redTurn(board));
        awaitRedTurn(board);
        assertNotEquals("the computer turned a piece over or moved", before, snapshot());
    }

    /** Each cell's piece, and each piece's face, dying flag and presence on the board. */
    static String snapshot() {
        StringBuilder s = new StringBuilder();
        for (GraphNode cell : BoardScreen.cells) {
            s.append(cell.index).append(',');
        }
        for (Piece piece : BoardScreen.pieces) {
            s.append(piece.revealed ? 'R' : 'h').append(piece.captured ? 'C' : 'c').append(piece.active ? 'A' : 'd');
        }
        return s.toString();
    }

    /** Puts the piece of a type face up on a cell, taking it off its own cell. */
    static Piece place(int cell, int type) {
        for (int p = 0; p < BoardScreen.pieces.length; p++) {
            Piece piece = BoardScreen.pieces[p];
            if (piece.type == type) {
                if (BoardScreen.cells[piece.nodeIndex].index == p) {
                    BoardScreen.cells[piece.nodeIndex].index = -1;
                }
                BoardScreen.cells[cell].index = p;
                piece.nodeIndex = cell;
                piece.revealed = true;
                return piece;
            }
        }
        throw new AssertionError("no piece of type " + type);
    }

    /** Left soft on the board, once the computer is idle: the in-game menu. */
    static GameMenu openGameMenu(BoardScreen board) {
        await("the computer to be idle", () -> !thinking());
        key(LEFT_SOFT);
        await("the in-game menu", () -> GameCanvasScreen.instance.state == 6);
        return board.menu;
    }

    static Player music() {
        return (Player) get(GameCanvas.musicPlayer, "player");
    }

    static Player awaitMusic() {
        await("the menu music", () -> music() != null && music().getState() == Player.STARTED);
        return music();
    }

    static Screen active() {
        return (Screen) get(GameCanvasScreen.instance, "activeScreen");
    }

    static void key(int code) {
        call(canvas(), "keyPressed", code);
        call(canvas(), "keyReleased", code);
    }

    static GameCanvas canvas() {
        return GameMidlet.midlet.main;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " in state " + GameCanvasScreen.instance.state + " on " + active());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Reads a field, private or not, of an object or (given a Class) a static field. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; type != null; type = type.getSuperclass()) {
            for (Method m : type.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
