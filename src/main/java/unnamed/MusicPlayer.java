package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
	private Player player = null;

	private int volume = 100;

	// 音频文件列表
	private static String[] tracks = { "/menu.mid", "/brother.mid", "/chicken.mid",
			"/maze.mid", "/volcano.mid"};
	private int trackIndex = -1;

	/**
	 * When sound is off this returns at once, without stopping. Exceptions are swallowed.
	 */
	public final void stopPlayer() {
		try {
			if (SettingsScreen.savedSoundOn == false)
				return;
			if (player != null)
				player.stop();
		} catch (Exception exception) {
			return;
		}
	}

	private void closePlayer() {
		try {
			if (player != null)
				player.close();
		} catch (Exception exception1) {
			return;
		}
	}

	/**
	 * With sound off, any player is stopped, closed and dropped. With sound on, the player is set
	 * to loop endlessly (-1), then prefetched and started.
	 */
	public final void startPlayer() {
		try {
			if (SettingsScreen.savedSoundOn == false) {
				if (player != null) {
					stopPlayer();
					closePlayer();
					player = null;
					trackIndex = -1;
				}
				return;
			}
			if (player != null)
				player.setLoopCount(-1);
			player.prefetch();
			player.start();
		} catch (Exception exception2) {
			return;
		}
	}

	/**
	 * play=false releases the player and resets trackIndex to -1. Otherwise trackId is loaded, and
	 * a repeat call for the same track returns early while it is set.
	 */
	public final void playTrack(int trackId, boolean play) {
		// 停止播放
		if (!play) {
			stopPlayer();
			closePlayer();
			player = null;
			trackIndex = -1;
			return;
		}

		// 当前正在播放则忽略
		if (trackIndex == trackId)
			return;

		// 停止播放当前音轨
		stopPlayer();
		closePlayer();
		player = null;
		trackIndex = trackId;

		// The player was just set to null, so the state is always 0 here and the load branch runs.
		int playerState = (player == null) ? 0 : player.getState();
		switch (playerState) {
		case 0: // 无播放器
			// 载入音轨
			String track = tracks[trackIndex];

			stopPlayer();
			closePlayer();

			// 确定格式
			String extension = track.substring(track.lastIndexOf('.'), track.length()).toLowerCase();
			// The media type comes from the lowercased extension, and unknown extensions fall back
			// to WAV. For example, "/maze.mid" becomes audio/midi.
			String mediaType = "audio/x-wav";
			if (extension.equals(".mid")) {
				mediaType = "audio/midi";
			} else if (extension.equals(".mp3")) {
				mediaType = "audio/mpeg";
			}
			try {
				player = Manager.createPlayer(this.getClass().getResourceAsStream(track), mediaType);
				player.realize();

				// 设置音量
				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				// VolumeControl is optional, so a player without one keeps its default level.
				if (volumeControl != null)
					volumeControl.setLevel(volume);
			} catch (Exception exception1) {
			}
			startPlayer();
			break;
		case Player.REALIZED: // 已实现
		case Player.PREFETCHED: // 已预取
			startPlayer();
			break;
		case Player.STARTED: // 正在播放
			break;
		}
	}
}
