import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.TiledBackground;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

/**
 * A level loads by calling newLevel(int level) one of the mapfiles
 * and constructs the map (after converting it to the tile-numbers
 * of the tile sprite) as well as Crystal-Pickup sprites and places
 * these at the correct position.
 */

public class Level
{
  public int numBuildInTiles = 3;
  public int groundTile, airTile;

  private GameSprite upArrowSprite;
  private int bobDirection = 0;
  private int bobOffset = 10;
  public int mapXSize, mapYSize;
  public int width, height;
  public byte map[];
  public int levelX, levelY;
  private int levelIndex;
  private boolean crystalsRemaining;
  private boolean soundOn;

  private InputStream mapStream;

  /**
   * Pairs of x, y pixel positions, one row per level; the count of crystals is half the row length
   * and must not go above 10, the size of crystals.
   */
  private int[][] crystalPositions = {
    { 86, 56 },
    { 192, 248 },
    { 24, 136, 160, 144 },
    { 24, 312 },
    { 24, 144, 96, 144 },
    { 120, 136, 48, 184 },
    { 136, 48, 256, 160, 144, 200 },
    { 104, 136, 120, 208 },
    { 56, 216 },
    { 176, 136, 184, 32, 40, 56 },
    { 168, 48 },
    { 256, 64 }
  };
  /**
   * The x pixel of each level's exit; the pod starts 12 to the left of it, and the arrow shows
   * over it.
   */
  public int[] openingPositions = { 156, 190, 108, 60, 60, 75, 30, 60, 84, 124, 35, 37 };
  private TiledBackground background;
  public GameSprite tiles;
  public CrystalPickup crystals[];
  public int numCrystals = 0;
  private GraphicObjectManager spriteLayer;
  private LoadingScreen loader;

  private SpacePod ship;

/**
 * constructor.
 */
  public Level(LoadingScreen loader, GraphicObjectManager spriteLayer)
  {
    this.loader = loader;
    this.spriteLayer = spriteLayer;
    crystals = new CrystalPickup[10];
    // The 8x8 tiles are stored one below the other in one sprite.
    tiles = loader.getSprite("res\\game_tiles.spr");
    upArrowSprite = loader.getSprite("res\\game_uparrow.spr");
    spriteLayer.addObject(upArrowSprite.getSprite());
  }

/**
 * Registers the ship-position as center of Level map.
 */
  public void center(int tx, int ty)
  {
    // The view follows the pod at offset 48,40 (half the view) and is held within the map; on a
    // map smaller than the view the offset turns negative.
    if (ty > 40) levelY = ty - 40;
    if (tx > 48) levelX = tx - 48;
    if (levelX > width -96) levelX = width - 96;
    if (levelY > height - 80) levelY = height - 80;

    background.setPositionInMap(levelX, levelY);
    for (int i=0; i<numCrystals; i++) crystals[i].updatePosition();
  }

/**
 * check for gathered crystals overall.
 */
  public boolean crystalsToCollect()
  {
    return crystalsRemaining;
  }

/**
 * Loads the given level and places the crystals and the ship.
 */
  public void newLevel(int levelIndex, GameScreen screen, SpacePod ship, Random random)
  {
    this.ship = ship;
    this.levelIndex = levelIndex;
    levelX = 0; levelY = 0;
    upArrowSprite.setVisible(false);
    // Level files are numbered from 1 while levelIndex counts from 0.
    String mapFileName = "/res/level"+(levelIndex+1)+".map";
    // Now the map is loaded from a non-compressed file; the first two bytes are mapsize.
    try
    {
      byte firstTwoBytes[] = new byte[2];

      DataInputStream s = new DataInputStream(getClass().getResourceAsStream(mapFileName));
      s.readFully(firstTwoBytes);

      mapXSize = IntUtil.convertByte(firstTwoBytes[0]);
      mapYSize = IntUtil.convertByte(firstTwoBytes[1]);
      width = mapXSize << 3;
      height = mapYSize << 3;

      map = new byte[mapXSize*mapYSize];
      s.readFully(map);

      // Shifts the tilenumbers past the built-in tiles and maps
      // the ground-tile (56) and the air-tile (11) to the
      // built-in tiles 2 and 1.
      groundTile = 56+numBuildInTiles;
      airTile = 11+numBuildInTiles;
      // With built-in tiles the ground and air tiles are remapped, so collision checks compare
      // against 2 and 1.
      if(numBuildInTiles > 0)
      {
        airTile    = 1;
        groundTile = 2;
        for(int i=0; i<map.length; i++)
        {
          // The byte addition wraps for values past 127; the comparisons below use the same
          // shifted values.
          map[i] += numBuildInTiles;
          if( map[i] == 56 + numBuildInTiles ) map[i] = (byte) groundTile;
          else if( map[i] == 11 + numBuildInTiles ) map[i] = (byte) airTile;
        }
      }

      s.close();
    } catch (Exception ex) {
      System.out.println("Exception: "+ex+"  "+mapFileName);
    }

    try
    {
      if (background != null)
        spriteLayer.deleteObject(background);
      // The arrow is removed and added again after the background
      // and the crystals to keep it on top of the screen.
      spriteLayer.deleteObject(upArrowSprite.getSprite());

      background = new TiledBackground(tiles.getPixels(), null, map, mapXSize, mapYSize);
      background.setVisible(true);
      spriteLayer.addObject(background);
      numCrystals = 0;
      for (int i = 0; i<crystalPositions[levelIndex].length>>1; i++)
      {
        // Old crystals are hidden before being replaced, since their sprites stay in the shared
        // layer.
        if (crystals[numCrystals] != null)
        {
          crystals[numCrystals].crystal.setVisible(false);
          crystals[numCrystals].arrow.setVisible(false);
        }
        crystals[numCrystals] = new CrystalPickup(loader, spriteLayer, screen, random, ship, soundOn);
        crystals[numCrystals].setLevel(this);
        crystals[numCrystals].setPosition(crystalPositions[levelIndex][i<<1],
            crystalPositions[levelIndex][(i<<1)+1]);
        numCrystals++;
      }
      spriteLayer.addObject(upArrowSprite.getSprite());

      ship.setLevel(this);
      ship.reset(soundOn);
      // Converts pixels to the 14-bit fixed-point position.
      ship.positionX = (openingPositions[levelIndex]-12)<<14;
      ship.positionY = 10<<14;
    } catch (Exception ex) { System.out.println("Exception: "+ex); }
    System.gc();
  }

/**
 * Called on each frame: updates the crystals and shows the
 * bobbing arrow above the opening once all are collected.
 */
  public void runFrame()
  {
    if (bobDirection == 0) bobOffset--;
    else bobOffset++;
    // The offset bounces between about 0 and 20, which moves the arrow up and down by half that.
    if (bobOffset > 20 || bobOffset < 0) bobDirection ^= 1;

    for (int i=0; i<numCrystals; i++) crystals[i].runFrame();

    // Recomputed every frame, so a crystal's collected state is always current.
    crystalsRemaining = false;
    for (int i=0; i<numCrystals; i++)
    {
      if (!crystals[i].collected()) crystalsRemaining = true;
    }

    if (!crystalsRemaining)
    {
      upArrowSprite.setVisible(true);
      upArrowSprite.setPosition((openingPositions[levelIndex] - 4) - levelX,
        (20-(bobOffset>>1)-levelY));
    }
  }

/**
 * Sound setting handed to the crystals and the ship of the next level.
 */
  public void setSound(boolean mode)
  {
    soundOn = mode;
  }
}
