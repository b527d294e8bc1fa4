/*
 * Linear congruential generator modulo 32749 that starts from seed 1; nextFixed scales each value
 * to a 12-bit fraction.
 */
package engine;

public final class PseudoRandom {

    private int seed;

    public PseudoRandom() {
        seed = 1;
    }

    public final void setSeed(int value) {
        seed = value;
    }

    public final int nextInt(int max) {
        seed = (seed * 32719 + 3) % 32749;
        return seed % max;
    }

    public final int nextFixed() {
        seed = (seed * 32719 + 3) % 32749;
        return (seed << 12) / 32749;
    }

}
