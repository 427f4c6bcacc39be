package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.microedition.media.Player;

import game.Main.GameCanvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MusicTest {
    @Test
    public void soundOnLoopsTheMenuTrackAndSoundOffLeavesNoPlayerOpen() {
        MenuScreen menu = Host.toMenu(true);
        Host.await("the menu music", () -> player() != null && player().getState() == Player.STARTED);
        int tick = (Integer) Host.get(menu, "tick");
        // 40 ticks of the game loop are two seconds, four times the length of the track.
        Host.await("40 ticks", () -> (Integer) Host.get(menu, "tick") > tick + 40);
        assertEquals(Player.STARTED, player().getState());
        Host.menuItem(5);
        Host.await("settings", () -> Host.active() instanceof SettingsScreen);
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
        Host.await("the music to stop", () -> player() == null);
        assertTrue(((List<?>) Host.get(MIDletBridge.class, "players")).isEmpty());
    }

    private static Player player() {
        return (Player) Host.get(GameCanvas.gameData, "player");
    }
}
