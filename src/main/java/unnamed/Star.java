package unnamed;

import engine.Sprite;

import javax.microedition.lcdui.Image;

/**
 * Leaps out of the water by the planks when StarSpawner sends it up; gravity brings it back down.
 * All stars share one frame array.
 */
public final class Star extends Sprite {
    private static Image[] starFrames;

    public Star next;

    public Star() {
        if (Star.starFrames == null) {
            loadFrames("/data/star.png");
            Star.starFrames = frames;
        } else {
            frames = Star.starFrames;
        }
        addAnimation("up", new int[]{0, 1}, 12);

        setOffsetX(2);
        setOffsetY(2);
        setWidth(12);
        setHeight(12);

        // Sent up at 250 px/s from y 300, it turns about 200 px higher.
        setGravity(150);
        enabled = false;
    }

    /**
     * y is fixed point with 12 fraction bits, so the view height is shifted to match. Only a
     * falling star is checked, so a climbing star is never dropped.
     */
    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // Below the view again: its ring slot is free
        if (velocityY > 0 && y > screen.getHeight() << 12) {
            enabled = false;
        }
    }
}
