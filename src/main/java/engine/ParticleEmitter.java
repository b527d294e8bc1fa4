/*
 * Keeps a fixed pool of particles and recycles them. emit places a free particle at a random point
 * of a rectangle with a random velocity inside the set ranges. update ages, moves and (through
 * Sprite.update) draws each live particle, and frees it when its life runs out.
 */
package engine;

import java.util.Enumeration;
import java.util.Vector;

public final class ParticleEmitter {

    // time to elapse before particle dies (ms)
    public int particleLife;

    // initial particle velocity range (x, y)
    private int spawnMinX, spawnMaxX;
    private int spawnMinY, spawnMaxY;

    private PseudoRandom random;

    // all particles
    // free particles
    private Vector particles;
    private Vector freeParticles;

    private int particleSize;
    private int gravity;

    public final void setSpawnRangeX(int min, int max) {
        // Bounds given in either order are swapped so min is not above max, then stored in 12-bit
        // fixed point.
        if (min > max) {
            int swap = min;
            min = max;
            max = swap;
        }
        spawnMinX = min << 12;
        spawnMaxX = max << 12;
    }

    public final void setSpawnRangeY(int min, int max) {
        if (min > max) {
            int swap = min;
            min = max;
            max = swap;
        }
        spawnMinY = min << 12;
        spawnMaxY = max << 12;
    }

    public final void setParticleSize(int size) {
        particleSize = size << 12;
    }

    public ParticleEmitter(int maxParticles) {
        particles = new Vector();
        freeParticles = new Vector();
        random = new PseudoRandom();

        for (int i = 0; i < maxParticles; ++i) {
            Particle p = new Particle();
            particles.addElement(p);
            freeParticles.addElement(p);
        }
    }

    // emit from sprite
    public final void emitFrom(Sprite parent) {
        // Keeps emitting until the pool is empty, so one call spawns every free particle over the
        // parent's rectangle.
        while (!freeParticles.isEmpty())
            emit(parent.x, parent.y, parent.width, parent.height);
    }

    public final void setGravity(int dropSpeed) {
        gravity = dropSpeed << 12;
    }

    public final void emit(int x, int y, int width, int height) {
        if (!freeParticles.isEmpty()) {
            Particle p = (Particle) freeParticles.firstElement();

            // reset particle
            p.life = particleLife;
            // nextFixed is a fraction of 4096 from 0 to 4095, so this picks a point across the
            // width; for example, 2048 on a 10-pixel width adds 5 pixels.
            p.x = x + (random.nextFixed() * width >> 12);
            p.y = y + (random.nextFixed() * height >> 12);
            p.width = particleSize;
            p.height = particleSize;

            p.velocityX = (random.nextFixed() * (spawnMaxX - spawnMinX) >> 12) + spawnMinX;
            p.velocityY = (random.nextFixed() * (spawnMaxY - spawnMinY) >> 12) + spawnMinY;

            // default gravity
            p.gravity = gravity;

            // A particle leaves the free list only here and returns when update drives its life to
            // zero or below. With particleLife at zero or below, an emitted particle is never aged
            // and never returns.
            freeParticles.removeElementAt(0);
        }
    }

    public final void update(int deltaTime, long elapsedMS) {
        Enumeration e = particles.elements();
        while (e.hasMoreElements()) {
            Particle p = (Particle) e.nextElement();
            if (p.life > 0) {
                p.life -= elapsedMS;
                p.update(deltaTime, elapsedMS);
                if (p.life <= 0)
                    freeParticles.addElement(p);
            }
        }
    }

}
