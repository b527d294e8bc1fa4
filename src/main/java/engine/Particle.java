/*
 * Sprite with a remaining lifetime in milliseconds, used by ParticleEmitter.
 */
package engine;

final class Particle extends Sprite {
    public int life;
}
