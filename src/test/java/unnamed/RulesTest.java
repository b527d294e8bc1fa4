/*
 * Checks the rules one step below GameTest: the Countdown jump window, Land generation per kind,
 * and reuse of the coin, bee and star rings. The tests call update, generateNext and the spawners
 * directly on the shared launched game, reseeding Game.random so the land test sees several
 * layouts.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules under the jobs: the jump window, land generation and the spawners' rings.
 */
public class RulesTest {
    @Test
    public void keyOpensAJumpWindowThatOnlyGroundContactUses() throws Exception {
        Emulator.play();
        Countdown jumpCountdown = new Countdown();
        Runner runner = Game.player;

        runner.velocityY = 0;
        runner.collisionFlags = 0;
        // Countdown.countdown is static and drops by elapsedMS on each update, 500 to 400 here;
        // with collisionFlags 0, off the ground, no jump is made.
        Countdown.countdown = 500;
        jumpCountdown.update(65, 100);
        assertEquals(400, Countdown.countdown);
        assertEquals(0, runner.velocityY);

        // Flag 2 is the contact from above that CollisionGroup sets on landing, so the open window
        // becomes a jump at -150 px/s and closes.
        runner.collisionFlags = 2;
        jumpCountdown.update(65, 16);
        assertEquals(-150 << 12, runner.velocityY);
        assertEquals(0, Countdown.countdown);

        runner.velocityY = 0;
        Countdown.countdown = 100;
        runner.collisionFlags = 0;
        // 150 ms in the air outlasts the 100 ms window, so landing afterwards does not jump.
        jumpCountdown.update(65, 150);
        runner.collisionFlags = 2;
        jumpCountdown.update(65, 16);
        assertEquals(0, runner.velocityY);
    }

    @Test
    public void landsFollowTheirKindsRulesAndEndWithinTen() throws Exception {
        Emulator.restart();
        Land head = (Land) Land.lands.elementAt(0);
        boolean[] seen = new boolean[5];
        for (int seed = 1; seed <= 12; ++seed) {
            Game.random.setSeed(seed);
            head.reset();
            Land land = head;
            int steps = 0;
            while (land.kind != 4) {
                // The end land, kind 4, must come within nine steps, so a level has at most ten
                // lands.
                assertTrue(++steps <= 9);
                int before = land.kind;
                land.generateNext();
                land = land.next;
                seen[land.kind] = true;

                // Kinds 2 and 3 are followed only by kind 0 or the end, and the end only follows
                // kind 0.
                if (before == 2 || before == 3) assertTrue(land.kind == 0 || land.kind == 4);
                if (land.kind == 4) assertEquals(0, before);
                if (land.kind == 1) {
                    // Pond pieces, then the land after them, already made
                    while (land.kind == 1) {
                        assertEquals(50 << 12, land.width);
                        assertEquals(10 << 12, land.height);
                        land = land.next;
                    }
                    assertEquals(0, land.kind);
                } else if (land.kind == 3) {
                    assertEquals(10 << 12, land.height);
                } else {
                    // Kinds 0, 2 and 4 reach down to y 280, where the water band starts.
                    assertEquals(280 << 12, land.y + land.height);
                }
                if (land.kind == 2) {
                    assertTrue(land.ceiling.enabled);
                    assertEquals(land.y - (150 << 12), land.ceiling.y);
                    // The first blade stands 12 px above the spike land, as spawnBlades places it,
                    // with the ceiling's y 150 px above the land.
                    assertEquals(land.y - (12 << 12), ((Blade) BladeSpawner.enemies.elementAt(0)).y);
                }
            }
            int x = land.next.x;
            // Past the end land generation stops: a further call leaves the next land where it
            // was.
            land.generateNext();
            assertEquals(x, land.next.x);
        }
        // Across the twelve seeds each of the five kinds must turn up at least once.
        for (int kind = 0; kind < 5; ++kind) assertTrue("kind " + kind, seen[kind]);
    }

    private static int enabledCoinsFrom(int x) {
        int count = 0;
        for (int i = 0; i < CoinRing.coins.size(); ++i) {
            Coin coin = (Coin) CoinRing.coins.elementAt(i);
            // Counts enabled coins in the 500 px from x; for a 500 px land, spawnCoins puts them
            // at x + 50 to x + 450.
            if (coin.enabled && coin.x >= x << 12 && coin.x < (x + 500) << 12) ++count;
        }
        return count;
    }

    @Test
    public void spawnersReuseTheirRingsInTurn() throws Exception {
        Emulator.restart();
        // Fifteen coins from a ring of ten: the third call takes back the first five, leaving none
        // near 1000.
        for (int x = 1000; x <= 3000; x += 1000) Land.coinRing.spawnCoins(x, 200, 500);
        assertEquals(0, enabledCoinsFrom(1000));
        assertEquals(5, enabledCoinsFrom(2000));
        assertEquals(5, enabledCoinsFrom(3000));

        // Six bees from a ring of four: the third call reuses the first call's two, so all four
        // sit past 2000, at 2150, 2300, 3150 and 3300.
        for (int x = 1000; x <= 3000; x += 1000) FlyerRing.spawnFlyers(x, 200);
        for (int i = 0; i < FlyerRing.flyers.size(); ++i) {
            Bee bee = (Bee) FlyerRing.flyers.elementAt(i);
            assertTrue(bee.enabled && bee.x > 2000 << 12);
        }

        // A star leaps from the water and frees its slot once back below the view.
        Thread.sleep(1100);
        StarSpawner.spawn(1000, 350);
        Star star = null;
        for (int i = 0; i < StarSpawner.pool.size(); ++i) {
            if (((Star) StarSpawner.pool.elementAt(i)).enabled) star = (Star) StarSpawner.pool.elementAt(i);
        }
        int top = star.y;
        // Steps the star alone, tracking its highest point, until it disables itself below the
        // view or 600 frames pass.
        for (int i = 0; i < 600 && star.enabled; ++i) {
            star.update(65, 16);
            top = Math.min(top, star.y);
        }
        assertFalse(star.enabled);
        assertTrue(top < 150 << 12);
    }
}
