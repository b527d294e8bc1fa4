/*
 * Tests each enabled mover against each enabled obstacle on every update and, when solid, pushes
 * the non-fixed sprite of an overlapping pair back out. The group is a fixed Sprite with
 * checkCollisions off, so its own update never draws it and only reaches the pair loop through
 * onUpdate. The response reads prevX, prevY and collisionFlags, which Sprite.update records for
 * each sprite.
 */
package engine;

import java.util.Vector;

public final class CollisionGroup extends Sprite {

    private Vector movers;
    private Vector obstacles;

    /**
     * When false, overlaps are only reported through onCollide and no position changes.
     */
    private boolean resolveBlocking;

    public CollisionGroup(boolean solid) {
        movers = new Vector();
        obstacles = new Vector();

        this.resolveBlocking = solid;
        fixed = true;
        checkCollisions = false;
    }

    public final void addSprite(Sprite sprite, boolean moving) {
        if (moving) {
            movers.addElement(sprite);
        } else {
            obstacles.addElement(sprite);
        }
    }

    public final void onUpdate(int deltaTime, long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // Pairs are formed only across the two lists, so movers never test each other and
        // obstacles never test each other.
        for (int m = movers.size() - 1; m >= 0; --m) {
            final Sprite moving = (Sprite) movers.elementAt(m);
            if (!moving.enabled) continue;

            for (int o = obstacles.size() - 1; o >= 0; --o) {
                final Sprite obstacle = (Sprite) obstacles.elementAt(o);
                if (obstacle.enabled) {
                    if (moving.collidesWith(obstacle)) {
                        Sprite blocker = obstacle;

                        if (resolveBlocking) {
                            // Two fixed sprites are never separated; if the mover is fixed, the
                            // obstacle is the one pushed out.
                            if (!moving.fixed || !blocker.fixed) {
                                // the sprite that is not fixed gets pushed out
                                Sprite resolver = moving;
                                if (resolver.fixed) {
                                    Sprite swap = resolver;
                                    resolver = blocker;
                                    blocker = swap;
                                }

                                // would the sprites overlap without the horizontal / vertical move?
                                final boolean overlapX = overlaps(resolver.prevX, resolver.y,
                                        resolver.prevX + resolver.width, resolver.y + resolver.height,
                                        blocker.x, blocker.y, blocker.x + blocker.width, blocker.y + blocker.height);
                                final boolean overlapY = overlaps(resolver.x, resolver.prevY,
                                        resolver.x + resolver.width, resolver.prevY + resolver.height,
                                        blocker.x, blocker.y, blocker.x + blocker.width, blocker.y + blocker.height);

                                // An axis is resolved only if the sprite moved on it and undoing
                                // that move alone ends the overlap. Horizontal wins when both
                                // qualify, and if neither qualifies the sprite stays where it is.
                                if (resolver.x != resolver.prevX && !overlapX) {
                                    // horizontal collision response first

                                    if (resolver.x > resolver.prevX)
                                        resolver.collisionFlags |= 8;
                                    else
                                        resolver.collisionFlags |= 0x10;

                                    // bounce
                                    resolver.velocityX = -(resolver.velocityX / 4);

                                    // resolve
                                    if ((resolver.collisionFlags & 8) != 0) {
                                        // Flag 8 (moving right) puts the sprite one pixel (0x1000)
                                        // left of the blocker, or keeps its old x if that is
                                        // further left; flag 0x10 mirrors this on the blocker's
                                        // right side.
                                        resolver.x = Math.min(resolver.prevX, blocker.x - resolver.width - 0x1000);
                                    } else {
                                        resolver.x = Math.max(resolver.prevX, blocker.x + blocker.width + 0x1000);
                                    }
                                } else if (resolver.y != resolver.prevY && !overlapY) {
                                    // falling or jumping, affected by gravity

                                    if (resolver.y > resolver.prevY)
                                        resolver.collisionFlags |= 2;
                                    else
                                        resolver.collisionFlags |= 4;

                                    // Flag 2 marks downward movement and flag 4 upward; an upward
                                    // hit is placed flush under the blocker with no gap and half
                                    // its speed reversed.
                                    if ((resolver.collisionFlags & 2) == 0) {
                                        // hit the obstacle from below
                                        resolver.velocityY = -resolver.velocityY / 2;
                                        resolver.y = Math.max(resolver.prevY, blocker.y + blocker.height);
                                    } else {
                                        // landed on top of the obstacle
                                        resolver.velocityY = 0;
                                        // The one-pixel gap plus a one-pixel bounceOffset means
                                        // that, with no other movement, the next update lands the
                                        // bottom edge exactly on the blocker, which the inclusive
                                        // overlaps test counts as a collision.
                                        resolver.y = Math.min(resolver.prevY, blocker.y - resolver.height - 0x1000);
                                        resolver.bounceOffset = 0x1000;
                                    }
                                }
                            }
                        }

                        // Called for every overlap, resolved or not, always on the original mover
                        // with the original obstacle, even after the swap.
                        moving.onCollide(obstacle);
                    }
                }
            }
        }

    }

}
