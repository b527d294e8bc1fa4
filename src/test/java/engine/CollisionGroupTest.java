/*
 * Checks CollisionGroup's response to one mover and one block after a single 16 ms step (deltaTime
 * 65, which is (16 << 12) / 1000 in 12-bit fixed point). Box records the last sprite its onCollide
 * received, and collide builds a fresh group each time, so no case sees another's state. A solid
 * group should push the overlapping sprite back where it came from and set a side flag; a
 * non-solid group should only report the touch.
 */
package engine;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollisionGroupTest {
    static class Box extends Sprite {
        Sprite touched;

        Box(int x, int y, int w, int h) {
            setX(x);
            setY(y);
            setWidth(w);
            setHeight(h);
            // Previous position equals the current one, so a Box given no from-position counts as
            // not having moved.
            prevX = this.x;
            prevY = this.y;
        }

        public void onCollide(Sprite other) {
            touched = other;
        }
    }

    // A 10x10 mover that came from (fromX, fromY) to (x, y), against a fixed 20x20 block at 100,0.
    private static Box collide(boolean solid, int fromX, int fromY, int x, int y, Box block) {
        Box mover = new Box(x, y, 10, 10);
        mover.prevX = fromX << 12;
        mover.prevY = fromY << 12;
        // Both axes start at 40 px/s, so the expected values show which axis the group changed.
        mover.velocityX = 40 << 12;
        mover.velocityY = 40 << 12;
        CollisionGroup group = new CollisionGroup(solid);
        group.addSprite(mover, true);
        group.addSprite(block, false);
        group.update(65, 16);
        return mover;
    }

    private static Box block() {
        Box block = new Box(100, 0, 20, 20);
        block.fixed = true;
        return block;
    }

    @Test
    public void solidGroupPushesTheMoverBackOutOnTheSideItCameFrom() {
        // Came from the left: 85..95 was clear of the block at 100, 95..105 overlaps it. The test
        // expects flag 8, x back at 85 rather than just touching at 90, and velocityX turned from
        // 40 to -10.
        Box right = collide(true, 85, 0, 95, 0, block());
        assertEquals(8, right.collisionFlags);
        assertEquals(85 << 12, right.x);
        assertEquals(-(10 << 12), right.velocityX);

        Box left = collide(true, 125, 0, 115, 0, block());
        assertEquals(0x10, left.collisionFlags);
        assertEquals(125 << 12, left.x);

        // Falling onto the top gives flag 2, vertical speed zeroed and bounceOffset 0x1000, which
        // is 1.0 in 12-bit fixed point.
        Box down = collide(true, 105, -15, 105, -5, block());
        assertEquals(2, down.collisionFlags);
        assertEquals(-15 << 12, down.y);
        assertEquals(0, down.velocityY);
        assertEquals(0x1000, down.bounceOffset);

        Box up = collide(true, 105, 25, 105, 15, block());
        assertEquals(4, up.collisionFlags);
        assertEquals(25 << 12, up.y);
        assertEquals(-(20 << 12), up.velocityY);

        Box block = block();
        assertSame(block, collide(true, 85, 0, 95, 0, block).touched);
    }

    @Test
    public void onlyTouchesAreReportedWhenNothingMayBePushed() {
        Box passThrough = collide(false, 85, 0, 95, 0, block());
        assertEquals(95 << 12, passThrough.x);
        assertEquals(0, passThrough.collisionFlags);
        assertNotNull(passThrough.touched);

        Box loose = block();
        // The loose block came from x 110, to the right of the 95..105 mover, so it is the one put
        // back at 110 with flag 0x10.
        loose.fixed = false;
        Box still = new Box(95, 0, 10, 10);
        still.fixed = true;
        loose.prevX = 110 << 12;
        CollisionGroup group = new CollisionGroup(true);
        group.addSprite(still, true);
        group.addSprite(loose, false);
        group.update(65, 16);
        // The fixed mover stays; the loose block is pushed out instead.
        assertEquals(95 << 12, still.x);
        assertEquals(0x10, loose.collisionFlags);
        assertEquals(110 << 12, loose.x);
        assertSame(loose, still.touched);

        Box off = block();
        off.enabled = false;
        // A disabled sprite is skipped entirely, so onCollide is never called.
        assertNull(collide(true, 85, 0, 95, 0, off).touched);
    }
}
