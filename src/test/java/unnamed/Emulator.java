package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.app.Headless;

import engine.GameThread;
import engine.Midlet;
import engine.Sprite;

/**
 * Runs the MIDlet once per JVM in MicroEmulator's headless host, then steps the game's own frame
 * list by hand, 16 ms a frame, with its thread stopped.
 */
public final class Emulator {
    static boolean menuAtLaunch;
    private static boolean launched;

    public static synchronized void launch() throws Exception {
        if (launched) return;
        launched = true;
        // A 240x320 resizable device running engine.Midlet.
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "engine.Midlet"});
        // Waits up to 5 s (100 times 50 ms) for the MIDlet to start.
        for (int i = 0; i < 100 && Midlet.instance == null; ++i) Thread.sleep(50);
        // Read right after launch, before any test can leave the menu.
        menuAtLaunch = MenuScreen.menuActive;
    }

    /** Leaves the menu if it shows, then stops the game thread so frames are stepped by tick. */
    public static void play() throws Exception {
        launch();
        // Any key but -7 means Play.
        if (MenuScreen.menuActive) MenuScreen.onKey(-6);
        Midlet.game.stop();
        // Lets the stopped thread finish its current frame before frames are stepped by hand.
        Thread.sleep(100);
        GameThread.paused = false;
    }

    /** Level 1 again through the pause menu's restart, score reset. */
    public static void restart() throws Exception {
        play();
        // Restart is taken from the pause menu, so the game is paused before the key.
        GameThread.paused = true;
        Game.onKey(-6);
    }

    /** The body of GameThread.run for each frame, without the flush and sleep. */
    public static void tick(int frames) throws Exception {
        Field f = GameThread.class.getDeclaredField("sprites");
        f.setAccessible(true);
        Vector sprites = (Vector) f.get(Midlet.game);
        for (int i = 0; i < frames; ++i) {
            // Each sprite gets 65, which is 16 ms in fixed-point seconds: (16 << 12) / 1000.
            for (int s = 0; s < sprites.size(); ++s) ((Sprite) sprites.elementAt(s)).update((16 << 12) / 1000, 16);
            Midlet.canvas.updateCamera(16);
            Midlet.game.onTick(16);
        }
    }

    /** The sheet frame that the sprite's animation draws now. */
    public static int frameShown(Sprite sprite) throws Exception {
        Field f = Sprite.class.getDeclaredField("animation");
        f.setAccessible(true);
        Object animation = f.get(sprite);
        Field frame = animation.getClass().getDeclaredField("currentFrame");
        frame.setAccessible(true);
        return frame.getInt(animation);
    }

    /** The enabled land furthest ahead. */
    public static Land farthest() {
        Land far = null;
        for (int i = 0; i < Land.lands.size(); ++i) {
            Land l = (Land) Land.lands.elementAt(i);
            if (l.enabled && (far == null || l.x > far.x)) far = l;
        }
        return far;
    }

    /** Puts the runner just above the left part of a land, falling, and lets it land there. */
    public static void hopOnto(Land land) throws Exception {
        // 20 px in from the land's left edge and 20 px above it, falling at 100 px/s.
        Game.player.x = land.x + (20 << 12);
        Game.player.y = land.y - (20 << 12);
        Game.player.velocityY = 100 << 12;
        tick(4);
    }

    /** Frames until the runner has started running on a land. */
    public static void land() throws Exception {
        // Gives up after 200 frames, about 3.2 s, if the runner never starts running.
        for (int i = 0; i < 200 && Game.player.velocityX <= 0; ++i) tick(1);
    }
}
