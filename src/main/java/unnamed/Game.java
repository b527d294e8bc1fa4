package unnamed;

import engine.CollisionGroup;
import engine.GameThread;
import engine.Midlet;
import engine.PseudoRandom;
import engine.Sprite;

import java.util.Vector;

/**
 * Core runner game: an endless side scroller whose speed scales with the level number.
 */
final public class Game extends GameThread
{
	/**
	 * Seeded with the level number on init and on every level change, so each level lays out the
	 * same every time it is played.
	 */
	public static PseudoRandom random;

	/** The player */
	public static Runner player;
	/** First land of the land ring */
	private Land landHead;
	/** Jump request timer */
	private static Countdown jumpCountdown;
	/** Current level */
	public static int level = 1;
	/** Timer until the level restarts */
	public static int restartTimer;
	/** Main in-game scene */
	private CollisionGroup world;
	/** Collision group for pickups and enemies */
	private CollisionGroup pickupsAndEnemies;

	/** Flag to complete level */
	public static Sprite flagSprite;
	
	/** If need to reset scores. */
	public static boolean needReset;
	
	/**
	 * Builds the ten-tile land ring, the two collision groups and the draw list. Draw order
	 * follows the order of the addSprite calls.
	 */
	@Override
	public final void init()
	{
		super.init();
		
		random = new PseudoRandom();
		level = 1;
		// The seed must be set before landHead.reset() below, because the spawners reset from it
		// and the land generator draws from it.
		random.setSeed(level);
		
		// Player
		player = new Runner();
		player.reset();
		player.scaled = true;
		player.scaleNum = 1;
		player.scaleDen = 1;
		
		// Flag sprite to complete the level
		flagSprite = new Sprite();
		flagSprite.loadFrames("/data/flag.png");
		int[] flagFrames = {0};
		flagSprite.setOffsetX(0);
		flagSprite.setOffsetY(0);
		flagSprite.addAnimation("0", flagFrames, 12);
		flagSprite.setAnimation("0", false);
		flagSprite.fixed = true;
		flagSprite.enabled = false;
		
		Land.coinRing = new CoinRing();
		Land.starSpawner = new StarSpawner();
		Land.spikeSpawner = new BladeSpawner();
		Land.flyerSpawner = new FlyerRing();
		
		// Create lands
		
		Land ceiling = new Land();
		// All ten lands share one ceiling, which the spike case in Land.generateNext places above
		// the next land.
		Land firstLand = new Land();
		firstLand.kind = 0;
		firstLand.ceiling = ceiling;
		
		Land last = firstLand;
		Land.lands = new Vector();
		Land.lands.addElement(firstLand);
		for (int i=1; i<10; i++) 
		{
			Land l = new Land();
			l.kind = 0;
			l.ceiling = ceiling;
			last.next = l;
			last = l;
			Land.lands.addElement(l);
		}
		// Closes the ring, so generateNext can keep rewriting the tiles ahead of the player
		// without ever reaching a null next.
		last.next = firstLand;
		landHead = firstLand;
		// Land.lands must be filled before reset, because reset walks that vector to disable every
		// tile.
		landHead.reset();
		
		// Add collidable items to the world collision group

		world = new CollisionGroup(true);
		// The player is the only moving member of each group. Lands and the ceiling collide with
		// it in world, and pickups and enemies do the same in pickupsAndEnemies.
		world.addSprite(player, true);
		for (int i = 0; i < Land.lands.size(); i++) 
		{
			world.addSprite((Land) Land.lands.elementAt(i), false);
		}
		world.addSprite(landHead.ceiling, false);

		pickupsAndEnemies = new CollisionGroup(false);
		pickupsAndEnemies.addSprite(player, true);
		for (int i = 0; i < CoinRing.coins.size(); i++) 
		{
			pickupsAndEnemies.addSprite((Coin) CoinRing.coins.elementAt(i), false);
		}
		for (int i = 0; i < BladeSpawner.enemies.size(); i++)
		{
			pickupsAndEnemies.addSprite((Blade) BladeSpawner.enemies.elementAt(i), false);
		}
		for (int i = 0; i < FlyerRing.flyers.size(); i++)
		{
			pickupsAndEnemies.addSprite((Bee) FlyerRing.flyers.elementAt(i), false);
		}
		for (int i = 0; i < StarSpawner.pool.size(); i++) 
		{
			pickupsAndEnemies.addSprite((Star) StarSpawner.pool.elementAt(i), false);
		}

		// Create the jump countdown

		jumpCountdown = new Countdown();

		// Add the world objects to the game scene
		addSprite(world);
		addSprite(pickupsAndEnemies);
		addSprite(jumpCountdown);
		for (int i = 0; i < FlyerRing.flyers.size(); i++) addSprite((Bee) FlyerRing.flyers.elementAt(i));
		for (int i = 0; i < BladeSpawner.enemies.size(); i++) addSprite((Blade) BladeSpawner.enemies.elementAt(i));
		for (int i = 0; i < Land.lands.size(); i++) addSprite((Land) Land.lands.elementAt(i));
		for (int i = 0; i < CoinRing.coins.size(); i++) addSprite((Coin) CoinRing.coins.elementAt(i));
		for (int i = 0; i < StarSpawner.pool.size(); i++) addSprite((Star) StarSpawner.pool.elementAt(i));
		addSprite(player);
		addSprite(landHead.ceiling);
		addSprite(new WaterTile());
		
		// Game screen after the items
		addSprite(new GameScreen());

		// Flag of win
		addSprite(flagSprite);
		
		// Hands the player to the canvas, which Runner.onCollide clears again when the end land is
		// reached.
		canvas.followTarget = player;
	}

	@Override
	public final void start()
	{
		super.start();

		SoundPlayer.playBgMusic();
	}

	@Override
	public final void stop()
	{
		super.stop();
	}

	@Override
	public final void onTick(long millis)
	{
		// Check for the game over timer
		if (restartTimer > 0 && (restartTimer -= millis) <= 0)
		{
			// We can reset to a new level.
			player.reset();
			flagSprite.enabled = false;

			// Check if need to clear score
			if (needReset)
			{
				// The score is stored shifted left by 12 bits, so saving keeps only the
				// whole-point part. For example, a score of 8192 is saved as 2.
				GameScreen.saveHighScore(GameScreen.score >> 12);
				
				// Restart score
				GameScreen.resetScore();
				needReset = false;
			}
			
			GameScreen.roundTimer = 0;
			
			// Set speed boosts based on the level.
			switch (level)
			{
			case 1:
				player.scaleNum = 1;
				player.scaleDen = 1;
				break;
			default:
				if (level <= 9)
				{
					player.scaleNum = 10 - (level-1);
					player.scaleDen = 9 - (level-1);
				}
				else
				{
					player.scaleNum = 2;
					player.scaleDen = 1;
				}
				break;
			}
			
			System.out.println("Level "+level+ " with Boost A "+player.scaleNum+" Boost B "+player.scaleDen);
			
			// Reset lands, coins, stars, blades and bees
			random.setSeed(level);
			landHead.reset();
			canvas.resetCamera();
			canvas.followTarget = player;
			
			Countdown.countdown = 0;
		}
	}

	/**
	 * Schedules a restart after the player died; the score is saved and reset then.
	 */
	public static void scheduleRestart()
	{
		// A 1500 ms delay before the restart in onTick. needReset makes that restart save and
		// clear the score.
		restartTimer = 1500;
		needReset = true;

		SoundPlayer.playExplosion();
	}
	
	/** Adds coin points to the score. */
	public static void addCoinScore()
	{
		// 1024 is a quarter of one whole point, since the score is scaled by 4096.
		GameScreen.score += 1024;
		
		SoundPlayer.playCoin();
	}

	/**
	 * Schedules the next level.
	 */
	public static void nextLevel()
	{
		// The level is raised now, but onTick only applies its speed and layout after 2000 ms.
		// needReset is left unchanged, so the score carries over.
		restartTimer = 2000;
		level++;
	}

	/**
	 * -7 toggles pause on or, while paused, exits to the menu. -6 restarts from level 1 while
	 * paused. Any other key resumes when paused, or when not paused sets the jump countdown to
	 * 500.
	 */
	public static void onKey(int keyCode)
	{
		if (!GameThread.paused)
		{
			if (keyCode == -7)
			{
				GameThread.paused = true;
			}
			else
			{
				Countdown.countdown = 500;
			}
		}
		else
		{
			if (keyCode == -7)
			{
				// Exit into menu
				Midlet.game.stop();
				Midlet.menu.start();

				// Quit activated: show menu and apply the restart right away
				restartTimer = 5;
				GameScreen.score = 0;
				needReset = true;
				level = 1;
				GameThread.paused = false;
				Midlet.game.onTick(10);
				MenuScreen.menuActive = true;
				SoundPlayer.playBgMusic();
			}
			else if (keyCode == -6)
			{
				// Restart game to first level
				restartTimer = 5;
				GameScreen.score = 0;
				needReset = true;
				level = 1;
				GameThread.paused = false;
				Midlet.game.onTick(10);
				SoundPlayer.playBgMusic();
			}
			else
			{
				GameThread.paused = false;
				SoundPlayer.playBgMusic();
			}
		}
	}

	public static void onPointer(int x, int y)
	{
		if (!GameThread.paused)
		{
			// The pause zone is tested first, because it overlaps the sound zone at x = 210.
			if (x >= 210 && y <= 30)
			{
				// Pause button
				GameThread.paused = true;
			}
			else if (x >= 160 && x <= 210 && y <= 30)
			{
				// Sound button
				SoundPlayer.soundEnabled = !SoundPlayer.soundEnabled;

				if (SoundPlayer.soundEnabled)
				{
					SoundPlayer.playBgMusic();
				}
				else
				{
					SoundPlayer.stopBgMusic();
				}
			}
			else if (y > 50)
			{
				Countdown.countdown = 500;
			}
		}
		else
		{
			// In pause, touches on the bottom strip (y > 290) hit Exit on the right or Restart on
			// the left. The middle band resumes, and any other touch does nothing.
			if (x > 200 && y > 290)
			{
				// Exit into menu
				Midlet.game.stop();
				Midlet.menu.start();

				// Quit activated: show menu and apply the restart right away
				restartTimer = 5;
				GameScreen.score = 0;
				needReset = true;
				level = 1;
				GameThread.paused = false;
				Midlet.game.onTick(10);
				MenuScreen.menuActive = true;
				SoundPlayer.playBgMusic();
			}
			else if (x < 40 && y > 290)
			{
				// Restart game to first level
				restartTimer = 5;
				GameScreen.score = 0;
				needReset = true;
				level = 1;
				GameThread.paused = false;
				Midlet.game.onTick(10);
				SoundPlayer.playBgMusic();
			}
			else if (y > 100 && y < 200)
			{
				GameThread.paused = false;
				SoundPlayer.playBgMusic();
			}
		}
	}
}
