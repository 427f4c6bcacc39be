package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import game.Main.GameCanvas;
import org.junit.Test;

public class StartTest {
    @Test
    public void splashAsksForSoundThenTheMenuOpensWithMusic() {
        assertEquals(11, Host.start().state);
        MenuScreen menu = Host.toMenu(true);
        assertTrue(SettingsScreen.savedSoundOn);
        Host.await("the menu music", () -> {
            Player player = (Player) Host.get(GameCanvas.gameData, "player");
            return player != null && player.getState() == Player.STARTED;
        });
        assertEquals(0, Host.get(menu, "selectedIndex"));
    }
}
