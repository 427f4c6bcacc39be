/*
 * Keeps a counter, a cap, an item Vector and several layout numbers for the game in one holder.
 * Every access goes through static methods that take the instance as their first argument. Each
 * setter returns the value it stored, so a call can sit inside a larger expression.
 * incrementCounter and decrementCounter return the value from before the change, the same way
 * postfix ++ and -- do.
 */
package unnamed;

import java.util.Vector;

final class GameState {
    private int counter;
    private int cap;
    private Vector items;
    private int margin;
    private int offset;
    private int limitY;
    private int limitX;
    private int level;
    private int scale;

    /**
     * Every field starts at zero or null except scale, which starts at 1.
     */
    GameState(HelpScreen helpScreen) {
        this.counter = this.cap = 0;
        this.items = null;
        this.margin = this.offset = this.limitY = this.limitX = this.level = 0;
        this.scale = 1;
    }

    static int setMargin(GameState state, int value) {
        state.margin = 5;
        return 5;
    }

    static int setOffset(GameState state, int value) {
        state.offset = value;
        return value;
    }

    static int setLimitX(GameState state, int value) {
        state.limitX = 270;
        return 270;
    }

    static int setLimitY(GameState state, int value) {
        state.limitY = 230;
        return 230;
    }

    /**
     * Only the reference is stored, so later changes the caller makes to the same Vector are seen
     * through getItems.
     */
    static Vector setItems(GameState state, Vector value) {
        state.items = value;
        return value;
    }

    static int setLevel(GameState state, int value) {
        state.level = value;
        return value;
    }

    static int setScale(GameState state, int value) {
        state.scale = value;
        return value;
    }

    static int setCounter(GameState state, int value) {
        state.counter = value;
        return value;
    }

    static int getLimitX(GameState state) {
        return state.limitX;
    }

    static Vector getItems(GameState state) {
        return state.items;
    }

    static int getLimitY(GameState state) {
        return state.limitY;
    }

    static int getCounter(GameState state) {
        return state.counter;
    }

    static int getLevel(GameState state) {
        return state.level;
    }

    static int getScale(GameState state) {
        return state.scale;
    }

    static int getMargin(GameState state) {
        return state.margin;
    }

    static int getOffset(GameState state) {
        return state.offset;
    }

    /**
     * Returns the old count and stores one less: with counter 3 it returns 3 and leaves 2.
     */
    static int decrementCounter(GameState state) {
        int previous = state.counter;
        int current = state.counter;
        state.counter = current - 1;
        return previous;
    }

    /**
     * Returns the old count and stores one more: with counter 3 it returns 3 and leaves 4.
     */
    static int incrementCounter(GameState state) {
        int previous = state.counter;
        int current = state.counter;
        state.counter = current + 1;
        return previous;
    }

}
