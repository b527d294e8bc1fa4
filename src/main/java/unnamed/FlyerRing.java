package unnamed;

import java.util.Vector;

/**
 * Pool of four bees linked in a ring through Bee.next; each land takes the next two.
 */
public final class FlyerRing {
    public static Vector flyers = new Vector();

    private static Bee current;

    public FlyerRing() {
        Bee first;
        Bee prev = first = new Bee();
        flyers.addElement(prev);
        for (int i = 1; i < 4; ++i) {
            Bee bee = new Bee();
            prev.next = bee;
            flyers.addElement(bee);
            prev = bee;
        }
        // This closes the ring. With four bees and two per land, the third land's spawn takes back
        // the first land's bees.
        prev.next = first;
        current = first;
    }

    /**
     * Places two bees 150 px apart over the land at pixel x, just above its surface y, each
     * starting its climb and flip timer again.
     */
    public static void spawnFlyers(int x, int y) {
        for (int i = 1; i <= 2; ++i) {
            // At x 1000 the two bees go to 1150 and 1300.
            current.setX(x + i * 150);
            current.setY(y - 12);
            // Every spawn starts the bee rising again, even if it was still out.
            current.setVelocityY(-100);
            current.elapsed = 0;
            current.setAnimation("fly", false);
            current.enabled = true;
            current = current.next;
        }
    }

    public static void resetAll() {
        for (int i = 0; i < flyers.size(); ++i) {
            ((Bee) flyers.elementAt(i)).enabled = false;
        }
    }
}
