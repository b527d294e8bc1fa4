package unnamed;

import engine.ParticleEmitter;
import engine.Sprite;

/**
 * The player.
 */
final public class Runner extends Sprite
{
	/** Particle effects. */
	private ParticleEmitter dustParticles;
	private ParticleEmitter deathParticles;
	
	/** Land ground we are currently on. */
	private Land currentLand;
	
	public Runner()
	{
		loadFrames("/data/run.png");
		
		// Load animations
		addAnimation("run", new int[]{0,1,2,3,4,5,6,7}, 20);
		addAnimation("jump", new int[]{8,9,10,11}, 12);
		
		// Collision flags used here: bit 2 means the runner is standing on something, and bit 8 is
		// treated as a hit that leaves it in the jump pose.
		setGravity(280);
		
		// Collision box offset
		setOffsetX(6);
		setOffsetY(1);
		
		setWidth(10);
		setHeight(18);

		dustParticles = new ParticleEmitter(2);
		dustParticles.setParticleSize(2);
		dustParticles.setGravity(50);
		dustParticles.setSpawnRangeX(30, 100);
		dustParticles.setSpawnRangeY(-30, 0);
		dustParticles.particleLife = 500;
		
		deathParticles = new ParticleEmitter(20);
		deathParticles.setGravity(300);
		deathParticles.setParticleSize(3);
		deathParticles.setSpawnRangeX(-80,80);
		deathParticles.setSpawnRangeY(-80,80);
		deathParticles.particleLife = 3000;
	}
	
	public final void reset()
	{
		enabled = true;
		checkCollisions = true;
		fixed = false;
		
		currentLand = null;
		
		// Starting position & velocity
		setX(40);
		setY(-20);
		
		setVelocityX(0);
		setVelocityY(200);
		
		setAnimation("jump", false);
	}
	
	public final void onUpdate(int deltaTime, long elapsedMS)
	{
		super.onUpdate(deltaTime, elapsedMS);
		
		dustParticles.update(deltaTime, elapsedMS);
		deathParticles.update(deltaTime, elapsedMS);
		
		// How much it scrolled
		GameScreen.score += (deltaX/40);

		// Falling is a jump.
		if ((collisionFlags & 2) == 0)
		{
			setAnimation("jump", false);
		}
		
		// Death by fall
		if (y > 1064960)
		{
			die();
		}
	}
	
	public final void onCollide(Sprite sprite)
	{
		if (sprite instanceof Land)
		{
			if ((collisionFlags & 8) != 0)
			{
				setAnimation("jump", false);
			}
			// Landed
			else if ((collisionFlags & 2) != 0)
			{
				// Once you start moving right, you don't stop
				if (velocityX == 0)
				{
					setVelocityX(150);
					
					// X boost begins
					GameScreen.beginRound(2);
				}
				
				setAnimation("run", false);
				dustParticles.emit(x, y+height, width, 1);
				
				// Land changed, generate next
				if (!sprite.equals(currentLand) && (currentLand == null || currentLand.x <= sprite.x))
				{
					System.out.println("Switch land and generating next.");
					currentLand = (Land) sprite;
					if (currentLand.kind == 4)
					{
						// Clearing the canvas's player when the end is reached. Game.onTick sets
						// it again on restart.
						screen.followTarget = null;
						
						// End point
						Game.flagSprite.enabled = true;
						Game.flagSprite.setX(x >> 12);
						Game.flagSprite.setY((y >> 12)+3);
						
						Game.nextLevel();
						
						// Set new boost
						scaleNum = 1;
						scaleDen = 1;
						// Interrupt the boost
						GameScreen.beginRound(1);
					}
					currentLand.generateNext();
				}
			}
		}
		// Hit stuff
		else if (sprite instanceof Coin)
		{
			Game.addCoinScore();
			
			((Coin) sprite).collect();
		}
		else
		{
			die();
		}
	}
	
	/** Invoked when the player dies. */
	private void die()
	{
		// Particles go on the death location
		deathParticles.emitFrom(this);
		
		// Reset settings
		checkCollisions = false;
		
		// Move off screen
		x = -409600;
		y = -409600;
		
		deltaX = 0;
		deltaY = 0;
		fixed = true;
		
		Game.scheduleRestart();
		
		screen.shake(1000);
	}
}
