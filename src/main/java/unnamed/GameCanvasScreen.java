/*
 * Top-level screen that owns one instance of each game screen, switches which one is active and
 * passes update, draw and keys to it. A request from setState only marks the object dirty; the
 * next update applies it through changeState. changeState either shows the target at once or, with
 * keepHistory, enters state 3 and shows the loading screen. In state 3, update frees the previous
 * screen at bar width 0, feeds loadStep of targets 1, 4 and 5 each tick, and switches at 240.
 * resume saves the active screen and soft keys when entering the pause state 13, and leaving 13
 * restores them.
 */
package unnamed;

import game.Main.GameCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvasScreen extends ScreenBase {
    /**
     * Set by the constructor, so it refers to the most recently created instance.
     */
    public static GameCanvasScreen instance = null;
    private KeyState keyState = null;
    private LevelSelectScreen levelSelectScreen = null;
    private BoardScreen boardScreen = null;
    private MenuScreen menuScreen = null;
    private ResultScreen resultScreen = null;
    private SettingsScreen settingsScreen = null;
    private LoadingScreen loadingScreen = null;
    public static HelpScreen helpScreen = null;
    private StoryScreen storyScreen = null;
    /**
     * Stars and unlock flags for 30 levels; they are static, so they outlive any instance.
     */
    public static byte[] levelStars = new byte[30];
    public static boolean[] levelUnlocked = new boolean[30];
    private SoundPromptScreen soundPromptScreen = null;
    /**
     * Receives update, draw and keys. previousScreen, savedSoftLeft and savedSoftRight hold what
     * state 13 replaced.
     */
    private Screen activeScreen = null;
    private PauseScreen pauseScreen = null;
    private Screen previousScreen = null;
    private byte savedSoftLeft = 0;
    private byte savedSoftRight = 0;
    private SplashScreen splashScreen = null;

    public GameCanvasScreen() {
        instance = this;
        this.keyState = new KeyState();
        // Flags are reset only while level 0 is locked, leaving level 0 as the only unlocked
        // level; once level 0 is unlocked, the existing flags are kept.
        if (!levelUnlocked[0]) {
            for (int i = 0; i < 30; i++) {
                if (i <= 0) {
                    levelUnlocked[i] = true;
                } else {
                    levelUnlocked[i] = false;
                }
            }
        }

        // Requested without the loading screen; it takes effect on the first update.
        this.setState((byte) 11, false);
    }

    /**
     * Applies a request recorded by setState and is called only from update. It picks or creates
     * the target screen, goes through the loading state when keepHistory is set, then sets the
     * soft-key labels for the state entered.
     */
    private void changeState(byte state, boolean keepHistory) {
        // Leaving the pause ignores the requested state and brings back the saved state, screen
        // and soft keys. keepHistory is true here when the pause began during loading
        // (markSoftKeysDirty sets it when prevState is 3), and the loading screen is
        // re-initialised.
        if (this.state == 13) {
            this.restoreState();
            this.activeScreen = this.previousScreen;
            this.leftKey = this.savedSoftLeft;
            this.rightKey = this.savedSoftRight;
            if (keepHistory) {
                this.loadingScreen.init();
            }
            return;
        }

        // Every change first unloads the loading screen, even when it is about to be shown again
        // below.
        if (this.loadingScreen != null) {
            this.loadingScreen.unload();
        }

        switch (state) {
            case 1:
                if (this.boardScreen == null) {
                    this.boardScreen = new BoardScreen(this);
                }
                this.activeScreen = this.boardScreen;
                break;
            case 2:
                // States 2 and 6 rely on state 1 having created boardScreen. States 7, 8 and 9
                // show screens set up by earlier states.
                this.activeScreen = this.boardScreen.dialog;
                break;
            case 4:
                if (this.levelSelectScreen == null) {
                    this.levelSelectScreen = new LevelSelectScreen(this);
                }
                this.activeScreen = this.levelSelectScreen;
                break;
            case 5:
                if (this.menuScreen == null) {
                    this.menuScreen = new MenuScreen(this);
                }
                // Entering 5 drops the result screen and help screen, and points state 8 at the
                // menu's settings screen.
                this.resultScreen = null;
                this.settingsScreen = this.menuScreen.settingsScreen;
                helpScreen = null;
                this.activeScreen = this.menuScreen;
                break;
            case 6:
                this.resultScreen = null;
                this.settingsScreen = this.boardScreen.menu.settingsScreen;
                this.activeScreen = this.boardScreen.menu;
                break;
            case 7:
                this.activeScreen = this.resultScreen;
                break;
            case 8:
                this.activeScreen = this.settingsScreen;
                break;
            case 9:
                this.activeScreen = helpScreen;
                break;
            case 10:
                if (this.storyScreen == null) {
                    this.storyScreen = new StoryScreen(this);
                }
                this.activeScreen = this.storyScreen;
                break;
            case 11:
                if (this.splashScreen == null) {
                    this.splashScreen = new SplashScreen(this, -6, -7, 240, 320, 0);
                }
                this.activeScreen = this.splashScreen;
                break;
            case 12:
                if (this.soundPromptScreen == null) {
                    this.soundPromptScreen = new SoundPromptScreen(this);
                }
                this.activeScreen = this.soundPromptScreen;
                break;
            case 13:
                if (this.pauseScreen == null) {
                    this.pauseScreen = new PauseScreen();
                }
                this.activeScreen = this.pauseScreen;
        }

        // state 3 shows the loading screen before switching to the requested state
        if (keepHistory) {
            this.state = 3;
            // command keeps the target so update can finish the switch when loading ends; the
            // target screen was already created above so it can load in steps.
            this.command = state;

            if (this.loadingScreen == null) {
                this.loadingScreen = new LoadingScreen();
            }
            this.loadingScreen.init();
            this.activeScreen = this.loadingScreen;
        } else {
            this.state = state;
        }

        // leftKey and rightKey pick label rows for ScreenBase.draw, and -1 hides that soft key; in
        // state 3 both are hidden.
        switch (this.state) {
            case 1:
                this.leftKey = 0;
                this.rightKey = -1;
                break;
            case 2:
                this.leftKey = 7;
                this.rightKey = 1;
                break;
            case 3:
                this.leftKey = -1;
                this.rightKey = -1;
                break;
            case 4:
                this.leftKey = 2;
                this.rightKey = 1;
                break;
            case 5:
                this.leftKey = -1;
                this.rightKey = -1;
                // Music track 1 starts only when the menu is reached from state 8, 0 or 11.
                // prevState is still the state before the request even after loading, because the
                // switch at bar 240 calls changeState directly, not setState.
                if (this.prevState != 8 && this.prevState != 0 && this.prevState != 11) {
                    break;
                }

                GameCanvas.musicPlayer.playTrack(1, SettingsScreen.savedSoundOn);
                break;
            case 6:
                this.leftKey = 4;
                this.rightKey = 1;
                // The in-game menu restarts the music only when coming back from state 8.
                if (this.prevState == 8) {
                    GameCanvas.musicPlayer.playTrack(1, SettingsScreen.savedSoundOn);
                }
                break;
            case 7:
                this.leftKey = -1;
                this.rightKey = 1;
                break;
            case 8:
                this.leftKey = 4;
                this.rightKey = 1;
                break;
            case 9:
                this.leftKey = -1;
                this.rightKey = 1;
                break;
            case 10:
                this.leftKey = 5;
                this.rightKey = -1;
                break;
            case 11:
                this.leftKey = -1;
                this.rightKey = -1;
                break;
            case 12:
                this.leftKey = 8;
                this.rightKey = 9;
                break;
            case 13:
                this.leftKey = -1;
                this.rightKey = 1;
        }
    }

    /**
     * Releases the cached screens and nulls them so changeState creates new ones. splashScreen,
     * soundPromptScreen and pauseScreen are kept.
     */
    public final void dispose() {
        if (this.boardScreen != null) {
            this.boardScreen.dispose();
            this.boardScreen = null;
        }

        if (this.levelSelectScreen != null) {
            this.levelSelectScreen.dispose();
            this.levelSelectScreen = null;
        }

        if (this.menuScreen != null) {
            this.menuScreen.dispose();
            this.menuScreen = null;
        }

        if (this.resultScreen != null) {
            this.resultScreen.dispose();
            this.resultScreen = null;
        }

        if (this.settingsScreen != null) {
            this.settingsScreen = null;
        }

        if (this.loadingScreen != null) {
            this.loadingScreen.unload();
            this.loadingScreen = null;
        }

        if (this.storyScreen != null) {
            this.storyScreen = null;
        }

        // The base dispose also clears the soft-key images that every screen shares.
        super.dispose();
    }

    public final void update() {
        // A pending request is applied in place of a screen update, so the new screen first
        // updates on the next call.
        if (this.dirty) {
            this.dirty = false;
            this.changeState(this.command, this.keepHistory);
        } else {
            switch (this.state) {
                default:
                    if (this.activeScreen != null) {
                        this.activeScreen.update();
                    }
                    break;
                case 3:
                    // progress 0 releases the previous screen, 240 switches to the target state
                    switch (this.loadingScreen.barWidth) {
                        case 0:
                            try {
                                // Frees the screen of the state that made the request; a missing
                                // screen throws and the catch ignores it. Leaving state 10 also
                                // frees the menu screen.
                                switch (this.prevState) {
                                    case 1:
                                    case 6:
                                        this.boardScreen.dispose();
                                        this.boardScreen = null;
                                        break;
                                    case 4:
                                        this.levelSelectScreen.dispose();
                                        this.levelSelectScreen = null;
                                        break;
                                    case 5:
                                        if (this.menuScreen != null) {
                                            this.menuScreen.dispose();
                                            this.menuScreen = null;
                                        }
                                        break;
                                    case 10:
                                        this.storyScreen = null;
                                        this.menuScreen.dispose();
                                        this.menuScreen = null;
                                        break;
                                    case 11:
                                        this.splashScreen.release();
                                        break;
                                    case 12:
                                        this.soundPromptScreen = null;
                                }
                            } catch (Exception e) {
                            }
                            break;
                        case 240:
                            // Returning here skips loadStep and the loading screen update on the
                            // tick that switches.
                            this.changeState(this.command, false);
                            return;
                    }

                    // Every tick, including the one at 0, passes the bar width to the target's
                    // loadStep; only targets 1, 4 and 5 load in steps.
                    switch (this.command) {
                        case 1:
                            this.boardScreen.loadStep(this.loadingScreen.barWidth);
                            break;
                        case 4:
                            this.levelSelectScreen.loadStep(this.loadingScreen.barWidth);
                            break;
                        case 5:
                            this.menuScreen.loadStep(this.loadingScreen.barWidth);
                    }

                    this.loadingScreen.update();
            }

        }
    }

    public final void draw(Graphics g) {
        if (this.activeScreen != null) {
            this.activeScreen.draw(g);
        }

        super.draw(g);
    }

    /**
     * KeyState sees every key before the active screen. In state 6 its flags are cleared after the
     * screen has handled the key.
     */
    public final void handleKey(int keyCode) {
        this.keyState.press(keyCode);
        if (this.activeScreen != null) {
            this.activeScreen.handleKey(keyCode);
        }

        switch (this.state) {
            case 6:
                this.keyState.clear();
            default:
        }
    }

    public final void keyReleased(int keyCode) {
        this.keyState.release(keyCode);
    }

    /**
     * Outside states 1 and 13 this enters the pause: it stops the music, forwards resume to the
     * screen, saves the screen and soft keys, and requests state 13. In states 1 and 13 it only
     * forwards resume.
     */
    public final void resume() {
        if (this.activeScreen == null) {
            return;
        }

        if (this.state != 13 && this.state != 1) {
            GameCanvas.musicPlayer.stopPlayer();
            this.activeScreen.resume();
            this.previousScreen = this.activeScreen;
            this.savedSoftLeft = this.leftKey;
            this.savedSoftRight = this.rightKey;
            this.setState((byte) 13, false);
        } else {
            this.activeScreen.resume();
        }
    }

    /**
     * Saves only while a board exists: record 1 holds the mode from BoardScreen.serializeMode and
     * record 2 the board state, in the same store that loadProgress reads.
     */
    public final void saveProgress() {
        if (this.boardScreen == null) {
            return;
        }

        SaveStore store = new SaveStore("animal.btb");
        store.writeRecord(1, BoardScreen.serializeMode());
        store.writeRecord(2, this.boardScreen.saveState());
        store.close();
    }

    /**
     * Opens the store for a single read, closes it, and returns whatever readRecord gives for the
     * id.
     */
    public static byte[] loadProgress(int recordId) {
        SaveStore store = new SaveStore("animal.btb");
        byte[] data = store.readRecord(recordId);
        store.close();
        return data;
    }
}
