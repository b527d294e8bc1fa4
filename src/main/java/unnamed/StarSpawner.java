/*
 * Keeps a ring of stars and releases them one at a time. spawn reuses only the star at the ring's
 * cursor, and only when that star is disabled and more than a second has passed since the last
 * spawn. It then advances the cursor. deactivateAll disables every pooled star but leaves the
 * cursor and the timer as they are.
 */
package unnamed;

import engine.PseudoRandom;

import java.util.Enumeration;
import java.util.Vector;

public final class StarSpawner {
    // 对象池
    public static Vector pool;
    static {
        pool = new Vector();
    }

    // 生成星星用伪随机数生成器
    private static PseudoRandom random = new PseudoRandom();

    // 正在处理的星星对象
    private static Star current;

    public StarSpawner() {
        /* Create the Star objects pool and link them into a circle */
        Star first;
        Star prev = first = new Star();
        pool.addElement(prev);
        // Counting from 1 after the first star gives three stars, and the last one links back to
        // the first. Each construction appends three more stars to the static pool and points
        // current at the new ring.
        for (int i = 1; i < 3; ++i) {
            Star star = new Star();
            prev.next = star;
            pool.addElement(star);
            prev = star;
        }
        prev.next = first;
        current = first;
    }

    // 记录其检测的时刻
    private static long lastSpawnTime;

    public static void deactivateAll() {
        Enumeration enumeration = pool.elements();
        while (enumeration.hasMoreElements()) {
            Star star = (Star) enumeration.nextElement();
            star.enabled = false;
        }
    }

    public static void spawn(int x, int width) {
        // lastSpawnTime starts at 0, so the first call passes the time test. If the cursor star is
        // still enabled, nothing spawns even when other stars are free.
        if (!current.enabled && System.currentTimeMillis() - lastSpawnTime > 1000) {
            lastSpawnTime = System.currentTimeMillis();

            Star star = current;
            // The star starts at a random x within width, always at y 300.
            star.setX(x + random.nextInt(width));
            star.setY(300);
            star.setVelocityY(-250);
            star.setVelocityX(-50);
            star.enabled = true;
            star.setAnimation("up", false);

            current = current.next;
        }
    }
}
