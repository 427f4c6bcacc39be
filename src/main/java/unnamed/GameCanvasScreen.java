package unnamed;

import game.Main.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * Top-level state machine. Each state byte selects an active screen and soft key labels. State 3
 * runs the loading screen, and 13 is the pause overlay.
 */
public final class GameCanvasScreen extends ScreenBase {
    public static GameCanvasScreen instance = null;
    private KeyState timerManager = null;
    private LevelSelectScreen menuScreen = null;
    private BoardScreen mainMenuScreen = null;
    private MenuScreen optionsScreen = null;
    private ResultScreen helpScreen = null;
    private SettingsScreen currentSubScreen = null;
    private LoadingScreen transitionScreen = null;
    public static HelpScreen currentDialog = null;
    private StoryScreen aboutScreen = null;
    public static byte[] unlockedLevels = new byte[30];
    public static boolean[] levelUnlocked = new boolean[30];
    private SoundPromptScreen scoreScreen = null;
    private Screen activeScreen = null;
    private PauseScreen pauseScreen = null;
    private Screen previousScreen = null;
    private byte savedSoftLeft = 0;
    private byte savedSoftRight = 0;
    private SplashScreen gameScreen = null;

    public GameCanvasScreen() {
        instance = this;
        this.timerManager = new KeyState();
        // Only fills the table while level 0 is still locked, so a later instance keeps progress
        // already unlocked. Only level 0 starts unlocked.
        if (!levelUnlocked[0]) {
            for (int i = 0; i < 30; i++) {
                if (i <= 0) {
                    levelUnlocked[i] = true;
                } else {
                    levelUnlocked[i] = false;
                }
            }
        }

        // Applied on the first update, not here.
        this.setState((byte) 11, false);
    }

    /**
     * Applies a request recorded by setState. Leaving pause (13) restores the saved state, screen
     * and soft keys, and builds nothing. With keepHistory set, it only restarts the loading
     * screen.
     */
    private void changeState(byte state, boolean keepHistory) {
        if (this.state == 13) {
            this.restoreState();
            this.activeScreen = this.previousScreen;
            this.leftKey = this.savedSoftLeft;
            this.rightKey = this.savedSoftRight;
            if (keepHistory) {
                this.transitionScreen.init();
            }
            return;
        }

        // The loading screen is unloaded on every change and re-initialised only when loading runs
        // again.
        if (this.transitionScreen != null) {
            this.transitionScreen.unload();
        }

        switch (state) {
            case 1:
                if (this.mainMenuScreen == null) {
                    this.mainMenuScreen = new BoardScreen(this);
                }
                this.activeScreen = this.mainMenuScreen;
                break;
            case 2:
                // States 2 and 6 rely on state 1 having created mainMenuScreen. States 7, 8 and 9
                // show screens set up by earlier states.
                this.activeScreen = this.mainMenuScreen.dialog;
                break;
            case 4:
                if (this.menuScreen == null) {
                    this.menuScreen = new LevelSelectScreen(this);
                }
                this.activeScreen = this.menuScreen;
                break;
            case 5:
                if (this.optionsScreen == null) {
                    this.optionsScreen = new MenuScreen(this);
                }
                // Entering 5 drops the help screen and dialog, and points state 8 at the options
                // save menu.
                this.helpScreen = null;
                this.currentSubScreen = this.optionsScreen.saveMenu;
                currentDialog = null;
                this.activeScreen = this.optionsScreen;
                break;
            case 6:
                this.helpScreen = null;
                this.currentSubScreen = this.mainMenuScreen.menu.subScreen;
                this.activeScreen = this.mainMenuScreen.menu;
                break;
            case 7:
                this.activeScreen = this.helpScreen;
                break;
            case 8:
                this.activeScreen = this.currentSubScreen;
                break;
            case 9:
                this.activeScreen = currentDialog;
                break;
            case 10:
                if (this.aboutScreen == null) {
                    this.aboutScreen = new StoryScreen(this);
                }
                this.activeScreen = this.aboutScreen;
                break;
            case 11:
                if (this.gameScreen == null) {
                    this.gameScreen = new SplashScreen(this, -6, -7, 240, 320, 0);
                }
                this.activeScreen = this.gameScreen;
                break;
            case 12:
                if (this.scoreScreen == null) {
                    this.scoreScreen = new SoundPromptScreen(this);
                }
                this.activeScreen = this.scoreScreen;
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
            // command keeps the real target so update can switch to it once loading completes. The
            // screen picked above is replaced by the loading screen for now.
            this.command = state;

            if (this.transitionScreen == null) {
                this.transitionScreen = new LoadingScreen();
            }
            this.transitionScreen.init();
            this.activeScreen = this.transitionScreen;
        } else {
            this.state = state;
        }

        // Labels are rows of the soft key strip, and -1 hides a key. While loading, the labels for
        // state 3 apply.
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
                // Music 1 starts only when arriving from state 8, 0 or 11.
                if (this.prevState != 8 && this.prevState != 0 && this.prevState != 11) {
                    break;
                }

                GameCanvas.musicPlayer.playTrack(1, SettingsScreen.savedSoundOn);
                break;
            case 6:
                this.leftKey = 4;
                this.rightKey = 1;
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
     * Releases the cached screens and nulls them so changeState creates new ones. gameScreen,
     * scoreScreen and pauseScreen are kept.
     */
    public final void dispose() {
        if (this.mainMenuScreen != null) {
            this.mainMenuScreen.dispose();
            this.mainMenuScreen = null;
        }

        if (this.menuScreen != null) {
            this.menuScreen.dispose();
            this.menuScreen = null;
        }

        if (this.optionsScreen != null) {
            this.optionsScreen.dispose();
            this.optionsScreen = null;
        }

        if (this.helpScreen != null) {
            this.helpScreen.dispose();
            this.helpScreen = null;
        }

        if (this.currentSubScreen != null) {
            this.currentSubScreen = null;
        }

        if (this.transitionScreen != null) {
            this.transitionScreen.unload();
            this.transitionScreen = null;
        }

        if (this.aboutScreen != null) {
            this.aboutScreen = null;
        }

        super.dispose();
    }

    /**
     * A pending request is applied alone, so the old screen's update never runs in the same tick
     * as the switch.
     */
    public final void update() {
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
                    switch (this.transitionScreen.barWidth) {
                        case 0:
                            // Errors while releasing are ignored so loading still goes on.
                            try {
                                switch (this.prevState) {
                                    case 1:
                                    case 6:
                                        this.mainMenuScreen.dispose();
                                        this.mainMenuScreen = null;
                                        break;
                                    case 4:
                                        this.menuScreen.dispose();
                                        this.menuScreen = null;
                                        break;
                                    case 5:
                                        if (this.optionsScreen != null) {
                                            this.optionsScreen.dispose();
                                            this.optionsScreen = null;
                                        }
                                        break;
                                    case 10:
                                        this.aboutScreen = null;
                                        this.optionsScreen.dispose();
                                        this.optionsScreen = null;
                                        break;
                                    case 11:
                                        // Disposed but still referenced, so returning to 11 reuses
                                        // this instance.
                                        this.gameScreen.release();
                                        break;
                                    case 12:
                                        this.scoreScreen = null;
                                }
                            } catch (Exception e) {
                            }
                            break;
                        case 240:
                            // Loading is complete. Applying the target without history puts state
                            // straight to command. Returning skips this tick's loading update.
                            this.changeState(this.command, false);
                            return;
                    }

                    // Each loading tick lets targets 1, 4 and 5 load the step matching the current
                    // bar width.
                    switch (this.command) {
                        case 1:
                            this.mainMenuScreen.enterState(this.transitionScreen.barWidth);
                            break;
                        case 4:
                            this.menuScreen.enterState(this.transitionScreen.barWidth);
                            break;
                        case 5:
                            this.optionsScreen.loadStep(this.transitionScreen.barWidth);
                    }

                    this.transitionScreen.update();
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
        this.timerManager.press(keyCode);
        if (this.activeScreen != null) {
            this.activeScreen.handleKey(keyCode);
        }

        switch (this.state) {
            case 6:
                this.timerManager.clear();
            default:
        }
    }

    public final void enterState(int state) {
        this.timerManager.release(state);
    }

    /**
     * Outside states 13 and 1, audio stops and the current screen and soft keys are saved before
     * pause is requested. The change out of 13 restores exactly these values. In states 1 and 13
     * the call is only forwarded.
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
     * Record 1 holds the mode and record 2 the board state. Nothing is written while no board
     * screen exists.
     */
    public final void saveProgress() {
        if (this.mainMenuScreen == null) {
            return;
        }

        SaveStore store = new SaveStore("animal.btb");
        store.writeRecord(1, BoardScreen.serializeMode());
        store.writeRecord(2, this.mainMenuScreen.saveState());
        store.close();
    }

    public static byte[] loadProgress(int recordId) {
        SaveStore store = new SaveStore("animal.btb");
        byte[] data = store.readRecord(recordId);
        store.close();
        return data;
    }
}
