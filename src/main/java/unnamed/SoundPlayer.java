package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Looping background music from /data/music.wav and one-shot tones, played only while sound is
 * enabled. Any failure, such as a host without an audio device, is ignored and the game goes on.
 */
public final class SoundPlayer {
    public static boolean soundEnabled = true;

    private static Player bgMusic;

    /**
     * Starts the music looping unless it already plays; called again about every 2 s of play.
     */
    public static void playBgMusic() {
        if (!soundEnabled) return;
        try {
            if (bgMusic == null) {
                // Made once and kept. Later calls only start it again when it is not playing.
                bgMusic = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/data/music.wav"), "audio/x-wav");
                // A loop count of -1 repeats the music without end.
                bgMusic.setLoopCount(-1);
            }
            // The state check lets the repeated calls leave running music alone.
            if (bgMusic.getState() != Player.STARTED) bgMusic.start();
        } catch (Exception e) {
            // No audio device: dropped, and tried again on the next call
            bgMusic = null;
        }
    }

    public static void stopBgMusic() {
        try {
            // The player is kept, so the next playBgMusic starts it again without loading the
            // file.
            if (bgMusic != null) bgMusic.stop();
        } catch (Exception e) {
        }
    }

    // One note: MIDI pitch, milliseconds
    private static void playTone(int note, int duration) {
        if (!soundEnabled) return;
        try {
            // Volume 80 on the 0 to 100 scale.
            Manager.playTone(note, duration, 80);
        } catch (Exception e) {
        }
    }

    public static void playJump() {
        playTone(76, 80);
    }

    public static void playCoin() {
        playTone(88, 60);
    }

    public static void playExplosion() {
        playTone(40, 300);
    }

    public static void playNotify() {
        playTone(72, 150);
    }
}
