package unnamed;

import engine.Sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Land or pit tile. Auto-generated based on player movement.
 * Generates random ground heights and gaps.
 */
public final class Land extends Sprite
{
	/** Shared land texture */
	private static Image landImage;

	/** Next land */
	public Land next;
	/** Block placed above spike lands */
	public Land ceiling;

	/** Number of lands left before the level end. */
	private static int landCount;
	/**
	 * Holds every ring tile so reset and Game can visit them all, independent of how the next
	 * links are arranged.
	 */
	public static Vector lands;
	public static CoinRing coinRing;
	public static StarSpawner starSpawner;
	public static BladeSpawner spikeSpawner;
	public static FlyerRing flyerSpawner;

	/** Land type, handled by the game */
	public int kind;

	public Land()
	{
		fixed = true;
		checkCollisions = false;
		
		if (landImage == null)
		{
			Image landTop = null;
			
			try
			{
				landTop = Image.createImage("/data/landtop.png");
			}
			catch (Exception e) {}
			
			// One 320-pixel texture is built once and shared by all lands. It would fail if
			// landtop.png did not load, because landTop would stay null.
			landImage = Image.createImage(320, 100);
			Graphics g = landImage.getGraphics();
			g.setColor(0xFFFF6939);
			g.fillRect(0,0,landImage.getWidth(),landImage.getHeight());
			
			// Soil top
			for (int i=0; i<landImage.getWidth(); i+=landTop.getWidth())
				g.drawImage(landTop, i,0,0);
		}
	}

	/** Reset to default positions at the start of a level. */
	public final void reset()
	{
		Enumeration e = Land.lands.elements();
		while (e.hasMoreElements()) {
			Land l = (Land) e.nextElement();
			l.enabled = false;
		}
		
		// The starting land is the one reset is called on. Kind 5 matches no special branch, so it
		// generates like a plain land.
		setBounds(0, 220, 500, 60);
		kind = 5;
		ceiling.enabled = false;

		lastKind = 0;
		
		// 10 tiles until the end. The decrement in generateNext forces a plain land at 2 and the
		// end piece at 1.
		landCount = 10;
		
		CoinRing.resetAll();
		StarSpawner.deactivateAll();
		BladeSpawner.resetAll();
		FlyerRing.resetAll();
	}

	/** Set the land's position and size. */
	private void setBounds(int x, int y, int w, int h)
	{
		enabled = true;
		setX(x);
		setY(y);
		setWidth(w);
		setHeight(h);
	}
	
	private static int lastKind;
	
	/**
	 * Generates a new ground segment. Controls the endgame.
	 */
	public final void generateNext()
	{
		// Actual coordinates
		int gx = x >> 12;
		int gy = y >> 12;
		int gw = width >> 12;
		int gh = height >> 12;
		
		System.out.println("landCount: "+landCount+" "+gx+" "+gy+" "+gw+" "+gh);

		// Pond and end lands generate nothing
		if (kind == 1) { return; }
		if (kind == 4) return;
		
		// Decide to finish after this land
		int nextKind;
		// The pre-decrement means the counter falls on every call, and pond recursion spends one
		// extra step.
		if (--landCount == 2) nextKind = 0; // Last regular land
		else if (landCount == 1) nextKind = 4; // End piece of landscape
		else if (lastKind == 2 || lastKind == 1 || lastKind == 3) nextKind = 0; // Plain land after a special piece
		else nextKind = Game.random.nextInt(4); // Land or gap kind
		
		// Next land coordinates
		int nx = 0;
		int ny = 0;
		int nw = 0;
		int nh = 0;

		switch (nextKind)
		{
		case 0: // Land
			// After a pond or planks, the next land keeps the same height and uses a fixed 40 px
			// gap, so it stays reachable.
			switch (lastKind == 1 || lastKind == 3 ? 1 : Game.random.nextInt(3))
			{
			case 0: // Move UP
				// The new height is only raised while the current land is under 100 px tall and
				// only lowered while it is over 30 px. This keeps the ground between those limits.
				ny = gh < 100 ? gy-10 : gy;
				break;
			case 1: // Keep level
				ny = gy;
				break;
			default: // Move DOWN
				ny = gh > 30 ? gy+10 : gy;
				break;
			}
			// Land always extends down to y = 280. For example, ny = 220 gives a height of 60.
			nh = 280-ny;
			nw = 500;
			nx = (lastKind == 1 || lastKind == 3) ? gx+gw+40 : gx+gw+(Game.random.nextInt(4)+6)*10;
			
			next.kind = 0;
			next.setBounds(nx, ny, 500, nh);
			
			if (Game.random.nextInt(5) < 2) FlyerRing.spawnFlyers(nx, ny);
			else coinRing.spawnCoins(nx, ny, 500);
			break;
		case 1: // Pond
			// Builds 4 or 5 pond pieces, each 50 px wide and spaced 90 px apart, using the ring
			// tiles that follow.
			int count = Game.random.nextInt(2)+3;
			
			next.setBounds(gx+gw+40, gy, 50, 10);
			
			Land current = next;
			nx = gx+gw+40;
			ny = gy;
			nw = 50;
			nh = 10;
			current.kind = 1;
			for (int i=0; i<count; i++)
			{
				current = current.next;
				nx += 50+40;
				current.setBounds(nx, gy, 50, 10);
				current.kind = 1;
			}
			
			lastKind = 1;
			// Generate the land after the last pond piece
			current.kind = 0;
			current.generateNext();
			current.kind = 1;
			
			break;
		case 2: // Spike 
			switch (Game.random.nextInt(3))
			{
			case 0: // Move UP
				ny = gh < 100 ? gy-10 : gy;
				break;
			case 1: // Keep level
				ny = gy;
				break;
			default: // Move DOWN
				ny = gh > 30 ? gy+10 : gy;
				break;
			}
			nh = 280-ny;
			nw = 500;
			nx = gx + gw + (Game.random.nextInt(3)+7)*10;
			
			next.kind = 2;
			ceiling.setBounds(nx, ny-150, 500, 100);
			ceiling.enabled = true;
			next.setBounds(nx, ny, 500, nh);
			
			BladeSpawner.spawnBlades(nx, ny, 500);
			break;
		case 3: // Planks
			ny = gy;
			nh = 10;
			nw = 500;
			nx = gx + gw + 40;
			
			next.kind = 3;
			next.setBounds(nx, gy, 500, 10);
			break;
		case 4: // End
			switch (lastKind == 1 ? 1 : Game.random.nextInt(3))
			{
			case 0: // Move UP
				ny = gh < 100 ? gy-10 : gy;
				break;
			case 1: // Keep level
				ny = gy;
				break;
			default: // Move DOWN
				ny = gh > 30 ? gy+10 : gy;
				break;
			}
			nh = 280-ny;
			nw = 500;
			nx = lastKind == 1 ? gx+gw+40 : gx+gw+(Game.random.nextInt(4)+6)*10;
			
			next.kind = 4;
			next.setBounds(nx, ny, 500, nh);
			break;
		}
		
		// A pond has already left lastKind at the land made after its last piece.
		if (nextKind != 1) lastKind = nextKind;

		System.out.println("Generated next land "+nextKind+" at "+nx+" "+ny+" "+nw+" "+nh+".");
	}

	public final void onUpdate(int deltaTime, long elapsedMS)
	{
		super.onUpdate(deltaTime, elapsedMS);

		if (screen.isOnScreen(this))
		{
			screen.drawImageFixed(landImage, this.x-screen.getCameraX(), this.y-screen.getCameraY(), this.width, this.height, 0, 0);
			// Wider than the texture: draw the rest to the right
			if (this.width > 1310720)
			{
				screen.drawImageFixed(landImage, this.x-screen.getCameraX()+1310720, this.y-screen.getCameraY(), this.width-1310720, this.height, 0, 0);
			}
		}
		else if (this.x < screen.getCameraX())
		{
			enabled = false;
		}

		if (kind == 3)
		{
			// Stars are spawned over the plank span, with 150 px trimmed from its left side.
			int cx = (x >> 12) + 150;
			int cw = (width >> 12) - 150;
			StarSpawner.spawn(cx, cw);
		}
	}
}
