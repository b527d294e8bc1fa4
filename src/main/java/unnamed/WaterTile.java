package unnamed;

import engine.Sprite;

/**
 * The water band along the bottom of the view, below the lands; drawn only, never collided with.
 */
public final class WaterTile extends Sprite {
    public WaterTile() {
        fixed = true;
        checkCollisions = false;
    }

    /**
     * Fills in view coordinates from y 280 to the bottom of the view: a 40 px band on a 320-high
     * view.
     */
    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // Lands reach down to y 280
        screen.fillRect(0xFF3FA9F5, 0, 280, screen.getWidth(), screen.getHeight() - 280);
    }
}
