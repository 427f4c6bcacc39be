package unnamed;

import static org.junit.Assert.assertEquals;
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
        Host.awaitMusic();
        int tick = (Integer) Host.get(menu, "tick");
        // 40 ticks of the game loop are two seconds, four times the length of the track.
        Host.await("40 ticks", () -> (Integer) Host.get(menu, "tick") > tick + 40);
        assertEquals(Player.STARTED, Host.music().getState());
        // A resume while sound is off drops the player, so the track loads again once it is on.
        SettingsScreen.savedSoundOn = false;
        GameCanvas.musicPlayer.startPlayer();
        SettingsScreen.savedSoundOn = true;
        GameCanvas.musicPlayer.playTrack(1, true);
        Host.awaitMusic();
        Host.menuItem(5);
        Host.await("settings", () -> Host.active() instanceof SettingsScreen);
        Host.key(Host.SELECT);
        Host.key(Host.LEFT_SOFT);
        Host.awaitMenu();
        Host.await("the music to stop", () -> Host.music() == null);
        assertTrue(((List<?>) Host.get(MIDletBridge.class, "players")).isEmpty());
    }
}
