import com.siemens.mp.game.GraphicObjectManager;

//The goal for each level

public class CrystalPickup {
	public int positionX, positionY;
	private Level level;
	public GameSprite crystal;
	public GameSprite arrow;
	private int collectTimer;
	private boolean collecting;
	private SpacePod scoreKeeper;
	private GameScreen screen;
	private int bobDirection = 0;
	private int bobOffset = 10;
	private int bonusTimer = 500;
	private int collectPoints;
	private java.util.Random random;
	private boolean playSound;

	public CrystalPickup(LoadingScreen loader, GraphicObjectManager objectManager, GameScreen screen, java.util.Random random, SpacePod scoreKeeper, boolean playSound) {
		this.playSound = playSound;
		this.random = random;
		this.screen = screen;
		this.scoreKeeper = scoreKeeper;
		collectTimer = 100;
		collecting = false;

		try {
			crystal = loader.getSprite("res\\game_crystal.spr");
			objectManager.addObject(crystal.getSprite());

			arrow = loader.getSprite("res\\game_downarrow.spr");
			objectManager.addObject(arrow.getSprite());

		} catch (Exception e) {
			System.out.println("Exception: "+e);
		}
	}

	public boolean collected() {
		return (collectTimer == 0);
	}

	public int getPositionX() {
		return positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public void runFrame() {
		if (collecting) { // while the pickup is being collected
			// The melody only plays on the first collecting frame, while the timer still holds its
			// starting 100.
			if (collectTimer == 100) { // if this is the first animation frame
				if (playSound)
					screen.finalMelody.play();
			}
			
            // Drops by 4 per frame from 100, so the timer goes 96, 92, ... and reaches 0 after 25
            // frames; collected() only reports true once it is exactly 0.
            collectTimer-=4;
			// Frame index is (100-timer)/25, so 4 frames per 25 units: frame 1 at timer 75, frame
			// 4 at timer 0.
			crystal.setFrame((100-collectTimer)/25);
			
			// Frame 4 ends the animation, so points are added on every earlier frame, about 24
			// times per pickup.
			if (crystal.getFrame() >= 4) { // if the animation is finished
				collectTimer = 0;
				crystal.setVisible(false);
				arrow.setVisible(false);
			} else {
				// increase the score kept because of the pickup
				scoreKeeper.setScore(scoreKeeper.getScore()+collectPoints);
				screen.drawScore(scoreKeeper.getScore());
			}
		} else {
			bonusTimer--; // decreases the point bonus for picking this up
		}
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setPosition(int positionX, int positionY) {
		this.positionX = positionX;
		// The stored Y is 12 above the given point.
		this.positionY = positionY-12;
		crystal.setVisible(true);
		arrow.setVisible(true);
	}

	public void startCollecting() {
		collecting = true;
		// bonusTimer*4/100, clamped to 2..30: the starting 500 gives 20 per frame, and waiting
		// drains it toward the minimum.
		collectPoints = (bonusTimer<<2)/100;
		if (collectPoints < 2)
			collectPoints = 2;
		if (collectPoints > 30)
			collectPoints = 30;
	}

	public void stopCollecting() {
		collecting = false;
	}

	public void updatePosition() { // used to set the positions of the sprites accounting for the position of the level
		// and the floating arrow
		if (bobDirection == 0) {
		bobOffset--;
		} else bobOffset++;
		// Reverses once the offset leaves 0..20, so the arrow bobs over about ten pixels after
		// halving.
		if (bobOffset > 20 || bobOffset < 0)
			bobDirection ^= 1;
		
		crystal.setPosition(positionX-level.levelX,positionY-level.levelY);
		arrow.setPosition(positionX-level.levelX+4, positionY-level.levelY-15-(bobOffset>>1));
	}
}
