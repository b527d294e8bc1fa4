package unnamed;

import java.util.Vector;

/**
 * Pool of ten coins linked in a ring through Coin.nextCoin; each land takes the next five.
 */
public final class CoinRing {
    public static Vector coins = new Vector();

    private Coin current;

    public CoinRing() {
        Coin first;
        Coin prev = first = new Coin();
        coins.addElement(prev);
        for (int i = 1; i < 10; ++i) {
            Coin coin = new Coin();
            prev.nextCoin = coin;
            coins.addElement(coin);
            prev = coin;
        }
        // This closes the ring. With ten coins and five per land, the third land's spawn takes
        // back the first land's coins.
        prev.nextCoin = first;
        current = first;
    }

    /**
     * Spreads five coins over the land at pixel x of the given width, each 24, 36 or 48 px above
     * its surface y; only the lowest can be taken without a jump.
     */
    public final void spawnCoins(int x, int y, int width) {
        for (int i = 0; i < 5; ++i) {
            // Centres of five equal fifths: at x 0 with width 500 the coins go to 50, 150, 250,
            // 350 and 450.
            current.activate(x + width * (2 * i + 1) / 10, y - 24 - Game.random.nextInt(3) * 12);
            current = current.nextCoin;
        }
    }

    public static void resetAll() {
        for (int i = 0; i < coins.size(); ++i) {
            ((Coin) coins.elementAt(i)).enabled = false;
        }
    }
}
