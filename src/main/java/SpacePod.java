import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Vibrator;

/**
 * The player's space-pod: thrusters, movement, landing and collisions.
 */

public class SpacePod
{
/**
 * position - shifted by 14.
 */
  public int positionX, positionY;
  private int velocityX, velocityY;

  private GameSprite podSprite;
  private Level level;
  private int score;
  private int energy;
  private boolean leftThrust = false,
    rightThrust = false,
    upThrust    = false,
    downThrust  = false;
  private boolean reserved = false;
  private boolean landed;
  private GameScreen screen;
  private Vibrator vibrator;
  private boolean vibrateOn;
  private int framesSinceCollision = 10;
  

/**
 * constructor.
 */
  public SpacePod(LoadingScreen loader, GameScreen screen, GraphicObjectManager graphicObjects)
  {
    vibrator = new Vibrator();
    this.screen = screen;
    podSprite = loader.getSprite("res\\game_spacepod.spr");
    podSprite.setPosition(0,0);
    podSprite.setVisible(true);
    graphicObjects.addObject(podSprite.getSprite());
  }

/**
 * called by the screen on collision: bounces the pod back,
 * costs 10 energy and crashes when the energy runs out.
 */
  public void collision(boolean flash)
  {
    // Bounce back off the block.
    if (framesSinceCollision >= 2 && flash)
    {
      // Bounce back only if at least two frames have passed since the last hit, so the pod does
      // not flip back and forth on one contact.
      velocityY = -velocityY*6;
      velocityX = -velocityX*6;
    }
    framesSinceCollision = 0;

    energy -= 10;
    screen.setEnergyBar(energy);
    if (vibrateOn) Vibrator.triggerVibrator(100);
    // The crash happens only below zero, so from 100 energy the eleventh hit crashes.
    if (energy < 0) screen.crash();
  }

/**
 * Switches on Down Thruster.
 */
  public void downThrusterOn()
  {
    if(! landed )
    {
      thrusterOff();
      downThrust = true;
    }
  }

  public int getEnergy()
  {
    return energy;
  }

  public int getHeight()
  {
    return 12;
  }

  public int getPositionX()
  {
    return positionX;
  }

  public int getPositionY()
  {
    return positionY;
  }

  public int getScore()
  {
    return score;
  }

  public int getWidth()
  {
    return 24;
  }

/**
 * called when landed on ground.
 */
  public void landed()
  {
    // Snaps the pod to the tile row so its bottom rests on the ground, e.g. y 37 gives row 5, y 40
    // minus 8 = 32.
    int y = ((positionY >> 14) + 8) >> 3;
    y = y << 3;
    y -= 8;
    positionY = y << 14;
    if( ! landed )
    {
      for (int i=0; i<level.numCrystals; i++)
      {
        int dx = (positionX >> 14) + 12 - (level.crystals[i].getPositionX() + 8);
        int dy = (positionY >> 14) + 5 - (level.crystals[i].getPositionY() + 6);

        // A crystal is picked up when its centre is within 6 pixels of the pod's centre; only the
        // first one found starts.
        if( (dx*dx + dy*dy) < 36 )
        {
          level.crystals[i].startCollecting();
          break;
        }
      }
      // Landing faster than this costs energy without a bounce.
      if( velocityY > 6000) collision(false);
      velocityX = 0;
    }
    landed = true;
  }

/**
 * Switches on Left Thruster.
 */
  public void leftThrusterOn()
  {
    if(! landed )
    {
      thrusterOff();
      leftThrust = true;
    }
  }

/**
 * true when the pod has left the top of the map with all crystals collected.
 */
  public boolean levelComplete()
  {
    // Lower than minus its height means the pod is wholly above the map's top.
    return ((positionY >> 14) < -podSprite.getHeight()) && (! level.crystalsToCollect());
  }

/**
 * Resets energy, velocity and thrusters for a new level.
 */
  public void reset(boolean vibrate)
  {
    vibrateOn = vibrate;
    energy = 100;
    screen.setEnergyBar(energy);
    velocityX = 0;
    velocityY = 0;
    thrusterOff();
    landed = false;
  }

/**
 * Switches on Right Thruster.
 */
  public void rightThrusterOn()
  {
    if (! landed )
    {
      thrusterOff();
      rightThrust = true;
    }
  }

/**
 * Applies gravity and thrust and moves the pod inside the map.
 */
  public void runFrame()
  {
    framesSinceCollision++;
    // Gravity applies only in the air; the side thrusters each take back one unit of it.
    if(! landed ) velocityY += 5461;
    if(rightThrust)
    {
      podSprite.setFrame(1);
      velocityX += 15000;
      velocityY -=  5461;
    }
    else if(leftThrust)
    {
      velocityX -= 15000;
      velocityY -=  5461;
      podSprite.setFrame(3);
    }
    else if(upThrust)
    {
      velocityY -= 23192;
      podSprite.setFrame(2);
    }
    else if(downThrust)
    {
      velocityY += 8192;
      podSprite.setFrame(0);
    }
    else podSprite.setFrame(0);
    positionX += velocityX;
    positionY += velocityY;

    // The top stays closed until all crystals are collected; then the pod may leave through it.
    if( level.crystalsToCollect() && ((positionY >> 14) < 0) )
    {
      positionY = 0;
    }
    else if( (positionY >> 14) > (level.height - 12) )
    {
      positionY = ((level.height - 12) << 14);
    }
    if( (positionX >> 14) < 0 )
    {
      positionX = 0;
    }
    else if( (positionX >> 14) > (level.width - 24) )
    {
      positionX = ((level.width - 24) << 14);
    }
    // Halving each frame damps the speed, so a steady thrust settles at twice its value per frame.
    velocityX = velocityX >> 1;
    velocityY = velocityY >> 1;
  }

/**
 * Sets the energy.
 */
  public void setEnergy(int energy)
  {
    this.energy = energy;
  }

/**
 * Sets the level the pod flies in.
 */
  public void setLevel(Level level)
  {
    this.level = level;
  }

/**
 * Sets the score.
 */
  public void setScore(int score)
  {
    this.score = score;
  }

/**
 * Switches off all Thrusters.
 */
  public void thrusterOff()
  {
    leftThrust  = false;
    rightThrust = false;
    upThrust    = false;
    downThrust  = false;
  }

/**
 * Switches on Up Thruster.
 */
  public void upThrusterOn()
  {
    // Only the up thruster lifts off a landed pod; the other thrusters do nothing while landed.
    if( landed )
    {
      // Stop collecting crystals.
      for( int i = 0; i < level.numCrystals; i++ )
      {
        level.crystals[i].stopCollecting();
      }
    }
    landed     = false;
    leftThrust = false;
    rightThrust = false;
    upThrust = true;
  }

/**
 * Moves the sprite to the pod's position on the screen.
 */
  public void updatePosition()
  {
    podSprite.setPosition((positionX >> 14)-level.levelX,
        (positionY >> 14)-level.levelY);
  }
}
