/*
 * Runs one game of the pod game, from the first level to the highscore entry. The constructor
 * loads every sprite into one layer per state and composes the melodies once. reset() must run
 * before run(). run() drives the frames: it moves the pod, tests map pixels through
 * checkCollision, advances levels with a shuttle scene, and after a crash or a win may collect a
 * three-letter name. The shared state field is written by run(), by crash() (called from SpacePod)
 * and read by keyPressed on the event thread, and it also selects which layer updateScreen paints.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main game screen.
 * <li>Each state has its own layer of graphic objects; only the
 * layer of the current state is painted (while playing, the level
 * and its crystals are painted below it).
 * <li>Everything is drawn on an extended image and then
 * pushed on the screen via blitToScreen(...) in updateScreen().
 */

public class GameScreen extends ScreenCanvas
{
  private static final int VIEW_WIDTH = 96;
  private static final int VIEW_HEIGHT = 80;

  private ExtendedImage   screenBuffer;
  /**
   * Indexed by the STATE_ constants, since updateScreen paints layers[state]; the length of 5 must
   * cover every state value 0 to 4.
   */
  private GraphicObjectManager[] layers;
  /**
   * Holds the level background, the crystals and the up arrow that Level adds; updateScreen paints
   * it under layers[0] only in STATE_PLAYING.
   */
  private GraphicObjectManager worldLayer;

  /**
   * Counts updateScreen calls; the name-entry cursor blinks on it.
   */
  private int frameCount;

  private Level level;

  private Font font;
  private Random random;
  private boolean soundOn;

  private SpacePod ship;
  private GameSprite scoreSprite;
  private GameSprite lifeMeter;
  private GameSprite scoreDigits[] = new GameSprite[5];
  private GameSprite crashSprite;
  private GameSprite spareSprite;
  private GameSprite planetSprite;
  private GameSprite shuttleSprite;
  private GameSprite portMask;
  private GameSprite highscoreBox;
  private GameSprite miscompSprite;
  /**
   * Triples of x, y and a value v for the end-scene shuttle, 57 entries giving 19 steps. run
   * places the sprite at (x-8, y-6) with frame 4-v, so the first triple puts it at (75, 67) with
   * frame 3.
   */
  private int shuttlePath[] =
  {
    83, 73, 1,  82, 66, 1, 81, 61, 1,  79, 55, 2, 76, 50, 2, 72, 44, 2, 68, 39, 2, 61, 33, 3,
    53, 30, 3,  46, 27, 3, 40, 26, 3,  34, 27, 4, 29, 27, 4, 25, 28, 4, 21, 28, 4, 18, 28, 5,
    15, 27, 5,  12, 27, 5,  9, 6, 5
  };
  private MelodyComposer crashComposer;
  private Melody crashMelody;
  private MelodyComposer levelEndComposer;
  private Melody levelEndMelody;
  private MelodyComposer startComposer;
  private Melody startMelody;
  private MelodyComposer finalComposer;
  protected Melody finalMelody;

  private Highscores highscores;

  /**
   * The state values double as indexes into layers, so each state shows its own layer.
   */
  private static final int STATE_PLAYING = 0;
  private static final int STATE_CRASHED = 1;
  private static final int STATE_NEXT_LEVEL = 2;
  private static final int STATE_ENTER_NAME = 3;
  private static final int STATE_GAME_WON = 4;
  private LoadingScreen loader;
  private int state;
  /**
   * 36 characters; nameLetters stores indexes into this string, not characters.
   */
  private String NAME_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
  /**
   * Start at index 0, so a fresh entry shows "AAA".
   */
  private byte nameLetters[] = new byte[3];
  /**
   * Kept in 0..2 by the wrap-around in keyPressed.
   */
  private int nameCursor = 0;
  /**
   * Volatile because keyPressed clears it on the event thread while run() polls it in its wait
   * loop.
   */
  private volatile boolean nameEntryActive;
  /**
   * Zero-based; Level loads the map file numbered currentLevel+1.
   */
  private int currentLevel;
  private String language;

/**
 * first construction.
 */
  public GameScreen(ExtendedImage screenBuffer, LoadingScreen loader, Random random, Highscores highscores,
    String language)
  {
    this.language = language;
    // Makes one extended image part of this class.
    this.screenBuffer = screenBuffer;

    this.loader = loader;
    this.highscores = highscores;

    // There is only one random - we handed it too.
    this.random = random;

    // Getting a font for strings.
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // Creating one layer per state; only the layer of the
    // current state is painted.
    this.layers = new GraphicObjectManager[5];
    for(int i = 0; i<layers.length; i++)
    {
      layers[i] = new GraphicObjectManager();
    }
    this.worldLayer = new GraphicObjectManager();

    // An exception anywhere in loading is only printed and construction continues, so objects
    // after the failing step stay unset.
    try
    {
      // Creating the level - giving the level the
      // loading-screen for resources,
      level = new Level(loader, worldLayer);

      // a pointer to the game-screen (for crash-method),
      ship = new SpacePod(loader, this, layers[0]);

      // the object manager for the ingame sprites.
      /* Displays the actual score at top-left corner.*/
      scoreSprite = loader.getSprite("res\\game_score.spr");
      scoreSprite.setVisible(true);
      layers[0].addObject(scoreSprite.getSprite());
      /* One bar of energy-meter.*/
      lifeMeter = loader.getSprite("res\\game_lifemeter.spr");
      lifeMeter.setVisible(true);
      lifeMeter.setPosition(2, 12);
      layers[0].addObject(lifeMeter.getSprite());
      /* Displays a digit of the score at top-left corner.*/
      for (int i=0; i<scoreDigits.length; i++)
      {
        scoreDigits[i] = loader.getSprite("res\\game_score_font.spr");
        // Digit i sits at x = score label width + 7*i, y = 2; with a label 20 wide, the digits
        // start at 20, 27 and 34.
        scoreDigits[i].setPosition(
            (scoreSprite.getWidth()+(i*7)), 2);
        layers[0].addObject(scoreDigits[i].getSprite());
      }
      
      /* Spacepod crash-notice. */
      crashSprite = loader.getSprite("res\\game_crash.spr");
      crashSprite.setVisible(true);
      crashSprite.setPosition(0, 0);
      layers[1].addObject(crashSprite.getSprite());
      
      /* Planet for end scene */
      planetSprite = loader.getSprite("res\\game_planet.spr");
      planetSprite.setVisible(true);
      planetSprite.setPosition(0, 0);
      layers[2].addObject(planetSprite.getSprite());
      // The same planet object is added to layers 2 and 4, so the next-level scene and the
      // game-won scene share it.
      layers[4].addObject(planetSprite.getSprite());

      /* Shuttle for end scene */
      shuttleSprite = loader.getSprite("res\\game_shuttle.spr");
      shuttleSprite.setVisible(true);
      shuttleSprite.setFrame(0);
      layers[2].addObject(shuttleSprite.getSprite());
      layers[4].addObject(shuttleSprite.getSprite());
      
      // portmask
      portMask = loader.getSprite("res\\game_portmask.spr");
      portMask.setVisible(true);
      portMask.setPosition(0,0);
      layers[2].addObject(portMask.getSprite());
      layers[4].addObject(portMask.getSprite());
      
      // miscomp-notice
      if (language.equals("en"))
        miscompSprite = loader.getSprite("res\\game_miscomp.spr");
      else if (language.equals("de"))
        miscompSprite = loader.getSprite("res\\game_miscomp_d.spr");
      // Hidden until run() reaches the game-won branch after the last level.
      miscompSprite.setVisible(false);
      miscompSprite.setPosition(0,20);
      layers[4].addObject(miscompSprite.getSprite());
      
      // highscore-box
      highscoreBox = loader.getSprite("res\\menu_highscorebox.spr");
      highscoreBox.setVisible(true);
      highscoreBox.setPosition(0,8);
      // Layer 3 is painted during STATE_ENTER_NAME, with the prompt and letters drawn over it.
      layers[3].addObject(highscoreBox.getSprite());

      /* The Melodies. */
      
      /* Crash Melody*/
      crashComposer = new MelodyComposer();
      // Each composer is filled once here; only the Melody from getMelody() is kept and played
      // later by reset() and run() when sound is on.
      crashComposer.setBPM(120);
      crashComposer.appendNote(12, 4);
      crashComposer.appendNote(13, 4);
      crashComposer.appendNote(12, 4);
      crashComposer.appendNote(13, 4);
      crashComposer.appendNote(14, 4);
      crashComposer.appendNote(15, 4);
      crashComposer.appendNote(14, 4);
      crashComposer.appendNote(15, 4);
      crashComposer.appendNote(13, 4);
      crashComposer.appendNote(14, 4);
      crashComposer.appendNote(13, 4);
      crashComposer.appendNote(14, 4);
      crashComposer.appendNote(15, 4);
      crashComposer.appendNote(16, 4);
      crashComposer.appendNote(15, 4);
      crashComposer.appendNote(16, 4);
      crashComposer.appendNote(17, 4);
      crashComposer.appendNote(58, 4);
      crashMelody = crashComposer.getMelody();
      
      /* Level End Melody*/
      levelEndComposer = new MelodyComposer();
      levelEndComposer.setBPM(120);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(30, 4);
      levelEndComposer.appendNote(33, 4);
      levelEndComposer.appendNote(32, 4);
      levelEndComposer.appendNote(58, 4);
      levelEndComposer.appendNote(33, 4);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(30, 4);
      levelEndComposer.appendNote(33, 4);
      levelEndComposer.appendNote(32, 4);
      levelEndComposer.appendNote(58, 4);
      levelEndComposer.appendNote(33, 4);
      levelEndComposer.appendNote(38, 4);
      levelEndComposer.appendNote(58, 4);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(58, 4);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(26, 4);
      levelEndComposer.appendNote(58, 4);
      levelEndMelody = levelEndComposer.getMelody();

      /* Level Start Melody */
      startComposer = new MelodyComposer();
      startComposer.setBPM(120);
      startComposer.appendNote(31, 4);
      startComposer.appendNote(58, 4);
      startComposer.appendNote(31, 4);
      startComposer.appendNote(29, 4);
      startComposer.appendNote(26, 4);
      startComposer.appendNote(29, 4);
      startComposer.appendNote(31, 4);
      startComposer.appendNote(58, 4);
      startComposer.appendNote(31, 4);
      startComposer.appendNote(33, 4);
      startComposer.appendNote(31, 4);
      startComposer.appendNote(33, 4);
      startComposer.appendNote(35, 3);
      startComposer.appendNote(32, 4);
      startComposer.appendNote(28, 4);
      startComposer.appendNote(23, 4);
      startComposer.appendNote(20, 4);
      startComposer.appendNote(16, 4);
      startComposer.appendNote(58, 4);
      startMelody = startComposer.getMelody();

      /* Final Jingle */
      finalComposer = new MelodyComposer();
      finalComposer.setBPM(120);
      finalComposer.appendNote(24, 4);
      finalComposer.appendNote(28, 4);
      finalComposer.appendNote(31, 4);
      finalComposer.appendNote(25, 4);
      finalComposer.appendNote(29, 4);
      finalComposer.appendNote(32, 4);
      finalComposer.appendNote(26, 4);
      finalComposer.appendNote(30, 4);
      finalComposer.appendNote(33, 4);
      finalComposer.appendNote(25, 4);
      finalComposer.appendNote(29, 4);
      finalComposer.appendNote(32, 4);
      finalComposer.appendNote(24, 4);
      finalComposer.appendNote(28, 4);
      finalComposer.appendNote(31, 4);
      finalComposer.appendNote(36, 4);
      finalComposer.appendNote(31, 4);
      finalComposer.appendNote(28, 4);
      finalComposer.appendNote(24, 4);
      finalComposer.appendNote(58, 4);
      finalMelody = finalComposer.getMelody();
      }
      catch (Exception ex) { System.out.println("Exception: "+ex); }
      // Requests a collection after loading all sprites and melodies.
      System.gc();
  }

/**
 * called by other clases to set life-bar of space-pod.
 */
  protected void setEnergyBar(int energy)
  {
    // Scales energy 0..100 onto a 34-pixel row at y=2 starting at x=2. For energy 50, 17 pixels
    // are cleared at x 2..18 and the other 17 are set; at 100 all 34 are cleared.
    int numFullBlocks = ((34 * energy) / 100);
    for (int i=0; i<numFullBlocks; i++) lifeMeter.clearPixel(i+2, 2);
    for (int i=numFullBlocks; i<34; i++) lifeMeter.setPixel(i+2, 2);
  }

/**
 * called by other classes to set actual score of space-pod.
 */
  protected void drawScore(int score)
  {
    // Hides every digit, then shows one per decimal character, left-aligned. For 305, digits 0..2
    // get frames 3, 0 and 5, and digits 3 and 4 stay hidden.
    String scoreString = String.valueOf(score);
    for (int i=0; i<scoreDigits.length; i++)
      scoreDigits[i].setVisible(false);
    for (int i=0; i<scoreString.length(); i++)
    {
      scoreDigits[i].setVisible(true);
      // Subtracting 48, the code of '0', turns the character into its digit value, which is used
      // as the frame.
      scoreDigits[i].setFrame(scoreString.charAt(i) - 48);
    }
    scoreSprite.setPosition(2,2);
  }

/**
 * Returns the tile number at a map pixel, plus 256 if that
 * pixel of the tile is solid.
 */
  public int checkCollision(int sx, int sy)
  {
    // Above the map the result is 0, which has no solid bit, so the pod can fly out through the
    // top.
    if (sy < 0) return 0;
    int tileX = sx >> 3;
    int tileY = sy >> 3;
    // Clamping makes points left of, right of or below the map read the nearest edge tile.
    if (tileX < 0) tileX = 0;
    if (tileY < 0) tileY = 0;
    if (tileX >= level.mapXSize) tileX = level.mapXSize - 1;
    if (tileY >= level.mapYSize) tileY = level.mapYSize - 1;
    int tileMapPos = tileY*level.mapXSize + tileX;
    // Map bytes are read unsigned, so tile numbers up to 255 survive.
    int tileNum = IntUtil.convertByte(level.map[tileMapPos]);
    if (tileNum != level.airTile)
    {
      int posX = sx - (tileX << 3);
      // Tiles are stacked 8 rows each in one sprite, starting with tile numBuildInTiles. With
      // sy=21, tileNum 5 and numBuildInTiles 3, this gives 21-16+16 = row 21. Built-in tiles give
      // negative rows, which are clamped to row 0.
      int posY = sy - (tileY << 3) + ((tileNum-level.numBuildInTiles) << 3);
      if (posY < 0) posY = 0;
      // One byte per tile row with bit 7 as the leftmost pixel, so posX 2 tests mask 0x20.
      int b = level.tiles.getPixels()[posY] & (1 << (7-(posX & 7)));
      // The 256 flag keeps the tile number in the low byte; callers test bit 8 with >>8 and the
      // tile with &255.
      if (b > 0) tileNum += 256;
    }
    return tileNum;
  }

  public int getReturnValue()
  {
    return 0;
  }


/**
 * In STATE_PLAYING the keys switch on the thrusters of the space-pod,
 * in STATE_ENTER_NAME they edit the name for the highscore list.
 */
  protected void keyPressed(int keyCode)
  {
    // The same action keys mean thrust while playing and letter editing during name entry; in
    // other states presses are ignored.
    int gameAction = getGameAction(keyCode);
    if (state == STATE_PLAYING)
    {
      switch (gameAction)
      {
        case Canvas.UP:
        ship.upThrusterOn();
        break;
        
        case Canvas.LEFT:
        ship.leftThrusterOn();
        break;
        
        case Canvas.RIGHT:
        ship.rightThrusterOn();
        break;
        
        case Canvas.DOWN:
        ship.downThrusterOn();
        break;
      }
    }

    // the name entry for new highscores.
    if (state == STATE_ENTER_NAME)
    {
      switch (gameAction)
      {
        case Canvas.UP:
        nameLetters[nameCursor]++;
        break;
        
        case Canvas.LEFT:
        nameCursor--;
        break;
        
        case Canvas.FIRE:
        nameEntryActive = false;
        break;
        
        case Canvas.RIGHT:
        nameCursor++;
        break;
        
        case Canvas.DOWN:
        nameLetters[nameCursor]--;
        break;
      }

      // The cursor wraps around, so LEFT on letter 0 moves to letter 2.
      if (nameCursor < 0) nameCursor = 2;
      else if (nameCursor > 2) nameCursor = 0;

      // Only the letter under the cursor can leave its range, and it wraps both ways: below 0
      // becomes 35, 36 becomes 0.
      if (nameLetters[nameCursor] < 0) nameLetters[nameCursor] = (byte)(NAME_CHARS.length()-1);
      else if (nameLetters[nameCursor] > (NAME_CHARS.length()-1)) nameLetters[nameCursor] = 0;
    }
  }

/**
 * Switches off all thrusters of the space-pod.
 */
  protected void keyReleased(int keyCode)
  {
    // Any key release stops all thrust, because only one thruster is ever on at a time.
    ship.thrusterOff();
  }

/**
 * not used.
 */
  public void paint(Graphics g) { }

/**
 * When GameScreen first starts as new game.
 */
  public void reset(boolean soundOn)
  {
    // Our first level here.
    this.soundOn  = soundOn;
    // Starting in STATE_PLAYING is what lets run() enter its main loop.
    this.state    = STATE_PLAYING;
    this.currentLevel = 0;

    // Setting up level data so the spacepod knows
    // by now where it is, then doing a start-of-level
    // reset for the spacepod.
    level.setSound(soundOn);
    level.newLevel(currentLevel, this, ship, random);
    // newLevel already reset the ship; this second reset gives the same energy, velocity and
    // thruster state.
    ship.reset(soundOn);
    // Simple initialitations.
    this.ship.setScore(0);
    drawScore(ship.getScore());
    setEnergyBar(ship.getEnergy());
    
    if (soundOn) startMelody.play();
  }

/**
 * Game loop: runs the levels, the end scenes and the
 * highscore name entry.
 */
  public void run()
  {
    this.frameCount = 0;

    // A crash sets STATE_CRASHED through crash(), which ends this loop after the current pass;
    // STATE_GAME_WON leaves by the break below.
    while (state == STATE_PLAYING
        || state == STATE_NEXT_LEVEL
        || state == STATE_GAME_WON)
    {
      // Advances the shared generator once per pass.
      random.nextInt();
      if (state == STATE_PLAYING)
      {
        try {
          Thread.yield();
        } catch (Exception ex) { }

        ship.runFrame();
        level.runFrame();

        // Positions are fixed point with 14 fraction bits, so the shift gives map pixels.
        int sx = ship.getPositionX() >> 14;
        int sy = ship.getPositionY() >> 14;

        // Bump the center of the map to the new spacepod location.
        level.center(sx,sy);
        boolean collision = false;
        // Probes two points on the pod's top edge and one on each side 4 pixels down; any solid
        // pixel counts as a hit.
        if (   (checkCollision(sx + 10,sy    ) >> 8 != 0)
            || (checkCollision(sx + 12,sy    ) >> 8 != 0)
            || (checkCollision(sx + 6, sy + 4) >> 8 != 0)
            || (checkCollision(sx + 16,sy + 4) >> 8 != 0)
            )
        {
          collision = true;
        }
        else
        {
          // Skid probes 8 pixels below the top; a result counts as ground only with the solid flag
          // (bit 8 = 1) and the ground tile in the low byte.
          int leftSkid = checkCollision(sx+9,sy+8);
          int rightSkid = checkCollision(sx+13,sy+8);

          boolean leftOnGround = ((leftSkid >> 8) == 1 && (leftSkid & 255) == level.groundTile);
          boolean rightOnGround = ((rightSkid >> 8) == 1 && (rightSkid & 255) == level.groundTile);

          // Both skids on ground is a landing; only one is treated as a crash into the ground.
          if (leftOnGround && rightOnGround) ship.landed();
          else if (leftOnGround || rightOnGround) collision = true;
        }
        if (collision) ship.collision(true);

        // Re-read because landed() may have snapped Y to the tile grid, and the view must follow
        // before the sprite is placed.
        sx = ship.getPositionX() >> 14;
        sy = ship.getPositionY() >> 14;
        level.center(sx,sy);

        ship.updatePosition();

        if( ship.levelComplete() )
        {
          // Index 11 is the twelfth and last level, so finishing it wins the game.
          if( currentLevel < 11 ) state = STATE_NEXT_LEVEL;
          else                    state = STATE_GAME_WON;
          if (soundOn) levelEndMelody.play();
        }
        updateScreen();
      }
      else if (state == STATE_NEXT_LEVEL || state == STATE_GAME_WON)
      {
        // The first frame shows the scene layer before the next map is loaded.
        updateScreen();
        if( state != STATE_GAME_WON)
        {
          currentLevel++;
          level.newLevel( currentLevel, this, ship, random );
        }
        // 19 steps at 200 ms each, about 3.8 seconds of shuttle flight.
        for (int i=0; i<shuttlePath.length/3; i++)
        {
          shuttleSprite.setPosition(shuttlePath[i*3]-8,shuttlePath[i*3+1]-6);
          shuttleSprite.setFrame(4-shuttlePath[i*3+2]);
          updateScreen();
          try {
            Thread.sleep(200);
          } catch (Exception ex) { }
        }
        // Puts the shuttle back on its first point for the next scene.
        shuttleSprite.setPosition(shuttlePath[0]-8, shuttlePath[1]-6);
        shuttleSprite.setFrame(4-shuttlePath[2]);
        if( state == STATE_NEXT_LEVEL )
          state = STATE_PLAYING;
        else
          break;
      }
    }
    
    if( state == STATE_GAME_WON )
    {
      miscompSprite.setVisible(true);
      updateScreen();
      try {
        Thread.sleep(400);
      } catch (Exception ex) { }

    }
    
    // By here the state is either crashed or won, since the loop only exits on those.
    if (state == STATE_CRASHED && soundOn)
      crashMelody.play();

    // Holds the final crash or win picture for 4 seconds.
    updateScreen();
    try
    {
      Thread.sleep(4000);
    } catch (Exception ex) { }

    boolean newHighscore = false;
    nameEntryActive = false;

    // Switching to STATE_ENTER_NAME makes keyPressed edit the name and updateScreen paint layer 3.
    if (highscores.gotHighscore(ship.getScore()))
    {
      state = STATE_ENTER_NAME;
      newHighscore = true;
      nameEntryActive = true;
    }

    // Redraws every 30 ms so the cursor blinks, until FIRE clears the flag.
    while (nameEntryActive)
    {
      try
      {
        Thread.sleep(30);
      } catch (Exception ex) { }
      updateScreen();
    }
    
    if (newHighscore)
    {
      // Maps the three stored indexes back to characters, giving a name such as "AB7".
      highscores.add(""+NAME_CHARS.charAt(nameLetters[0])+
          NAME_CHARS.charAt(nameLetters[1])+
          NAME_CHARS.charAt(nameLetters[2]),ship.getScore());
      highscores.storeData();
    }
  }

/**
 * called from pod if everything went wrong ..
 */
  protected void crash()
  {
    // run() finishes its current frame, so that frame already paints layers[1], the crash notice.
    state = STATE_CRASHED;
  }

/**
 * Draws the layer of the current state and pushes it on the screen.
 */
  public void updateScreen()
  {
    try
    {
      // Each frame is repainted from an empty buffer.
      screenBuffer.clear((byte)0);
      if (state == STATE_PLAYING)
        worldLayer.paint(screenBuffer, 0,0);
      layers[state].paint(screenBuffer, 0,0);
      if (state == STATE_ENTER_NAME)
      {
        Graphics graphics = screenBuffer.getImage().getGraphics();
        graphics.setFont(font);

        String str = null;
        if (language.equals("en"))
          str = "Enter name:";
        else if (language.equals("de"))
          str = "Ihr Name:";
        // Centres the prompt on x=48, half of the 96-pixel width.
        graphics.drawString(str, 48-(font.stringWidth(str)>>1),31,Graphics.TOP | Graphics.LEFT);
        for (int i=0; i<3; i++)
        {
          str = String.valueOf(NAME_CHARS.charAt(nameLetters[i]));
          // Letters are centred at x = 35, 45 and 55.
          graphics.drawString(str, 35+(i*10)-(font.stringWidth(str)>>1),45,Graphics.TOP | Graphics.LEFT);
        }
        // The cursor shows for 5 of every 10 frames, as a 6-pixel line under the selected letter.
        if (frameCount % 10 < 5)
          graphics.drawLine(35+(nameCursor*10)-3, 55, 35+(nameCursor*10)+3, 55);
      }
      screenBuffer.blitToScreen(0,0);
    }
    catch (Exception ex) {
      System.out.println("Exception: "+ex);
    }
    frameCount++;
  }
}
