/*
 * Plays the MIDlet in the headless emulator the way a player would, through keys, touches and
 * Emulator's hand-stepped frames, and checks each job by its visible effect on score, saved best,
 * level, camera and pause state. All tests share one launched MIDlet per JVM, so each begins with
 * Emulator.restart or play instead of a fresh game. Positions, speeds and scores are 12-bit fixed
 * point.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import engine.GameThread;
import engine.Midlet;
import engine.Sprite;

/**
 * One test a job, driven the way a player does.
 */
public class GameTest {
    /**
     * One frame's run at 150 px/s: 614400 times (16 << 12) / 1000 = 65, shifted back by 12, gives
     * 9750, about 2.38 px.
     */
    private static final int FRAME_MOVE = (150 << 12) * ((16 << 12) / 1000) >> 12;

    private static int savedBest() throws Exception {
        // Passing true creates the store if it is missing; record 1 holds the best as four bytes,
        // lowest byte first.
        RecordStore data = RecordStore.openRecordStore("pursuit.record", true);
        byte[] r = data.getRecord(1);
        data.closeRecordStore();
        return (r[0] & 0xFF) | ((r[1] & 0xFF) << 8) | ((r[2] & 0xFF) << 16) | ((r[3] & 0xFF) << 24);
    }

    @Test
    public void menuAtLaunchThenPlayRunsLevel1() throws Exception {
        Emulator.launch();
        assertTrue(Emulator.menuAtLaunch);
        // Another test may already have left the menu in this JVM; -7 in the pause popup goes back
        // to it.
        if (!MenuScreen.menuActive) {
            // Back to the menu through the pause popup
            GameThread.paused = true;
            Game.onKey(-7);
        }
        MenuScreen.onKey(-6);
        assertFalse(MenuScreen.menuActive);
        // A second Play shows the pause popup first
        if (GameThread.paused) Game.onKey(53);

        // Waits up to 5 s for the game thread to start the runner.
        for (int i = 0; i < 100 && Game.player.velocityX == 0; ++i) Thread.sleep(50);
        assertEquals(1, Game.level);
        assertEquals(150 << 12, Game.player.velocityX);
        assertTrue(Emulator.farthest().x >= 500 << 12);

        // Frames slower than the loop's sleep still move the game by all the time they took.
        final long[] clock = new long[3];
        Sprite slow = new Sprite() {
            // Each frame sleeps 30 ms, longer than the loop's own sleep; clock[0] keeps the first
            // call's time, clock[1] the summed elapsedMS after it, clock[2] the last call's time.
            public void onUpdate(int deltaTime, long elapsedMS) {
                long now = System.currentTimeMillis();
                if (clock[0] == 0) clock[0] = now;
                else clock[1] += elapsedMS;
                clock[2] = now;
                try { Thread.sleep(30); } catch (InterruptedException e) { }
            }
        };
        Midlet.game.addSprite(slow);
        Thread.sleep(1000);
        Midlet.game.stop();
        Thread.sleep(100);
        // The sprite stays in the shared list, so it is disabled before later tests step frames.
        slow.enabled = false;
        // Summed frame times must cover more than 80% of the wall time between the first and last
        // frame.
        assertTrue(clock[1] > (clock[2] - clock[0]) * 4 / 5);
    }

    @Test
    public void runnerRunsRightViewFollowsAndKeyJumps() throws Exception {
        Emulator.restart();
        Emulator.land();
        int x = Game.player.x, camera = Midlet.canvas.getCameraX();
        Emulator.tick(10);
        assertEquals(10 * FRAME_MOVE, Game.player.x - x);
        // The camera moves exactly as far as the runner, so the runner keeps its place on screen.
        assertEquals(10 * FRAME_MOVE, Midlet.canvas.getCameraX() - camera);

        int y = Game.player.y;
        Game.onKey(53);
        Emulator.tick(3);
        // Three frames after key 53 the runner is more than 3 px higher and the jump window is
        // used up.
        assertTrue(Game.player.y < y - (3 << 12));
        assertEquals(0, Countdown.countdown);
    }

    @Test
    public void landAheadIsMadeOnArrivalAndALevelLaysOutTheSame() throws Exception {
        Emulator.restart();
        Emulator.land();
        Land next = Emulator.farthest();
        assertTrue(next.x > 500 << 12);
        Emulator.hopOnto(next);
        Land after = Emulator.farthest();
        assertTrue(after.x > next.x);
        String layout = next.x + "," + next.y + "," + next.kind + ";" + after.x + "," + after.y + "," + after.kind;

        Emulator.restart();
        Emulator.land();
        next = Emulator.farthest();
        Emulator.hopOnto(next);
        after = Emulator.farthest();
        // The same two lands come back after a restart, so a level's layout repeats.
        assertEquals(layout, next.x + "," + next.y + "," + next.kind + ";" + after.x + "," + after.y + "," + after.kind);
    }

    @Test
    public void touchingACoinAddsAQuarterPointAndItBlinksOut() throws Exception {
        Emulator.restart();
        Emulator.land();
        Coin coin = (Coin) CoinRing.coins.elementAt(0);
        // Out of reach, long enough to turn a frame; a fresh start shows the first frame again.
        coin.activate((Game.player.x >> 12) + 100, 50);
        Emulator.tick(6);
        assertEquals(1, Emulator.frameShown(coin));
        coin.activate(Game.player.x >> 12, Game.player.y >> 12);
        assertEquals(0, Emulator.frameShown(coin));
        int score = GameScreen.score;
        Emulator.tick(1);
        // 1024 is a quarter point in 12-bit fixed point; the rest is one frame's distance score,
        // 9750 / 40 = 243.
        assertEquals(1024 + FRAME_MOVE / 40, GameScreen.score - score);
        // Gone a moment after the runner has passed it
        Emulator.tick(20);
        assertFalse(coin.enabled);
    }

    @Test
    public void hazardOrFallRestartsAndKeepsOnlyAHigherBest() throws Exception {
        Emulator.restart();
        Emulator.land();
        int best = savedBest();
        Blade blade = (Blade) BladeSpawner.enemies.elementAt(0);
        blade.x = Game.player.x;
        blade.y = Game.player.y;
        blade.enabled = true;
        // One above the saved best, so the restart should store best + 1, the score shifted down
        // by 12.
        GameScreen.score = (best + 1) << 12;
        Emulator.tick(1);
        assertTrue(Game.restartTimer > 0);
        assertFalse(Game.player.checkCollisions);
        Emulator.tick(100);
        assertEquals(best + 1, savedBest());
        assertEquals(0, GameScreen.score);
        assertEquals(40 << 12, Game.player.x);

        Emulator.land();
        GameScreen.score = 1 << 12;
        // y 300 is below 280, where the lands end, so this counts as a fall.
        Game.player.y = 300 << 12;
        Emulator.tick(1);
        assertTrue(Game.restartTimer > 0);
        Emulator.tick(100);
        // The score of 1 is lower, so the saved best stays at best + 1.
        assertEquals(best + 1, savedBest());
        assertEquals(0, GameScreen.score);
    }

    @Test
    public void endLandRaisesTheLevelAndItsRestartRunsFaster() throws Exception {
        Emulator.restart();
        Emulator.land();
        for (int i = 0; i < 20 && Game.level == 1; ++i) Emulator.hopOnto(Emulator.farthest());
        assertEquals(2, Game.level);
        assertTrue(Game.flagSprite.enabled);
        assertNull(Midlet.canvas.followTarget);
        int score = GameScreen.score;

        // 130 frames, about 2.1 s; afterwards the flag is gone, the camera follows the runner
        // again and its scale is 9/8.
        Emulator.tick(130);
        assertFalse(Game.flagSprite.enabled);
        assertSame(Game.player, Midlet.canvas.followTarget);
        assertEquals(9, Game.player.scaleNum);
        assertEquals(8, Game.player.scaleDen);
        // Reaching level 2 keeps the score.
        assertTrue(GameScreen.score >= score);
    }

    @Test
    public void pauseKeysResumeRestartAndLeaveForTheMenu() throws Exception {
        Emulator.restart();
        Game.onKey(-7);
        assertTrue(GameThread.paused);
        Game.onKey(53);
        assertFalse(GameThread.paused);

        Game.level = 3;
        GameScreen.score = 5 << 12;
        Game.onKey(-7);
        // -7 opens the popup, then -6 restarts level 1 with the score cleared.
        Game.onKey(-6);
        assertFalse(GameThread.paused);
        assertEquals(1, Game.level);
        assertEquals(0, GameScreen.score);

        Game.onKey(-7);
        // -7 twice leaves for the menu; Play from there arrives in the pause popup, not straight
        // into running.
        Game.onKey(-7);
        assertTrue(MenuScreen.menuActive);
        MenuScreen.onKey(-6);
        assertFalse(MenuScreen.menuActive);
        assertTrue(GameThread.paused);
    }

    @Test
    public void pauseTouchesResumeRestartAndLeaveForTheMenu() throws Exception {
        Emulator.restart();
        // A touch at the top right pauses; in the popup a touch at y 50 does nothing and one at y
        // 150 resumes.
        Game.onPointer(220, 10);
        assertTrue(GameThread.paused);
        Game.onPointer(120, 50);
        assertTrue(GameThread.paused);
        Game.onPointer(120, 150);
        assertFalse(GameThread.paused);

        Game.level = 3;
        Game.onPointer(220, 10);
        // In the popup, bottom left restarts and bottom right (230, 300) leaves for the menu,
        // where a bottom-left touch plays.
        Game.onPointer(10, 300);
        assertFalse(GameThread.paused);
        assertEquals(1, Game.level);

        Game.onPointer(220, 10);
        Game.onPointer(230, 300);
        assertTrue(MenuScreen.menuActive);
        MenuScreen.onPointer(10, 300);
        assertFalse(MenuScreen.menuActive);
        assertTrue(GameThread.paused);
    }

    @Test
    public void soundIconTogglesSound() throws Exception {
        Emulator.restart();
        boolean on = SoundPlayer.soundEnabled;
        // The touch at (170, 10) toggles sound each time.
        Game.onPointer(170, 10);
        assertEquals(!on, SoundPlayer.soundEnabled);
        Game.onPointer(170, 10);
        assertEquals(on, SoundPlayer.soundEnabled);
    }

    @Test
    public void savedBestIsReadBackWhenTheGameStartsAgain() throws Exception {
        Emulator.play();
        int best = savedBest() + 7;
        GameScreen.saveHighScore(best);
        assertEquals(best, savedBest());

        // Building GameScreen is the game start that reads the saved best back.
        new GameScreen();
        // Had the start not read the best back, this lower score would replace it.
        GameScreen.saveHighScore(best - 1);
        assertEquals(best, savedBest());
    }
}
