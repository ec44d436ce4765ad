/*
 * Runs the game's screen sequence. startApp builds one shared 96x80 off-screen image and shows a
 * splash screen and a loading screen once. It then loads the high scores and alternates a title
 * screen and a game screen forever. Every screen is a ScreenCanvas that Handle makes current;
 * Handle runs the screen's run method on its own thread, blocks until it ends, then reads its
 * return value. The loading screen holds the sprites that the title and game screens are built
 * with, so it must run before they are constructed.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.Light;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet is the base class. It handles all interaction with the system. Further, it takes care of the following tasks:
 *  - System initialization.
 *  - Creation of all ScreenCanvas instances.
 *  - Running the title and game screens in an endless loop.
 * 
 */
public class Marslander extends MIDlet implements CommandListener
{
    /**
     * Exit command
     */
    protected Command exitCommand = new Command("Exit", Command.EXIT, 1);


    protected Command backCommand;
    protected Command optionsCommand;

    private Random random=new Random();
    
    /**
     * Shows the screen and starts its run method on a new thread. It then spins until that thread
     * ends, so the result returned is the screen's value after its loop has finished.
     */
    public int Handle(ScreenCanvas screen, String name) {
    
        screen.addCommand(exitCommand);
        screen.setCommandListener(this);
        Display.getDisplay(this).setCurrent(screen);
        
        Thread thread = new Thread(screen);
        thread.start();
                
        while(thread.isAlive())  {}

        Display.getDisplay(this).setCurrent(null);

        return screen.getReturnValue();
    }
	
    /**
    * Called when a command has been executed in one of the screens.
    */
    public void commandAction(Command command, Displayable displayable) {
        // Only exitCommand is acted on; any other command reaches this method and does nothing.
        if (command == exitCommand) {
            destroyApp(true);
        }
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional true iff the MIDlet must cleanup and release all resources
     */
    protected void destroyApp(boolean unconditional)  {
        Display.getDisplay(this).setCurrent(null);

        notifyDestroyed();
    }

    /**
     * Called to signal the MIDlet to enter the Paused state.
     */
    protected void pauseApp()  {
       notifyPaused();
    }

    /**
     * Called to signal the MIDlet to enter the Active state.
     */
    protected void startApp() {
    
        System.gc();

        Light.setLightOn();

        ExtendedImage extImage=null;
        
        try {
	        // All screens draw into this one image, whose 96 by 80 size matches the WIDTH and
	        // HEIGHT the screens use for centering. If creation fails, extImage stays null and is
	        // handed on as null.
	        javax.microedition.lcdui.Image image=javax.microedition.lcdui.Image.createImage(96,80);
	        extImage = new ExtendedImage(image);
	        extImage.clear((byte)0);
        }
        catch(Exception ex) {
	        System.out.println("Exception: "+ex);        
        }
        
        SplashCanvas splashScreen = new SplashCanvas(extImage);
        // The loading screen is constructed before either screen runs, so its progress bar already
        // exists when Handle starts loading.
        LoadingScreen loadingScreen = new LoadingScreen ( extImage, splashScreen.getLanguage() );
             
        Handle(splashScreen, "Splash");
        Handle(loadingScreen, "Setup");

	// If the record store cannot be read, getData returns false and the built-in default scores
	// remain.
	Highscores highscores=new Highscores();
	highscores.getData();	        
	
        TitleScreen titleScreen = new TitleScreen( extImage, loadingScreen, random, highscores, splashScreen.getLanguage());
        GameScreen gameScreen = new GameScreen( extImage, loadingScreen, random, highscores, splashScreen.getLanguage() );            

	boolean firstRun=true;
			      		                     
            while(true) {    
	        // firstRun is true only on the first pass. The sound choice made on the title screen
	        // is passed to the game screen before that screen runs.
	        titleScreen.reset(firstRun);
                Handle(titleScreen, "Intro");            
                gameScreen.reset(titleScreen.soundEnabled());                
                Handle(gameScreen, "Game");               	
	        firstRun=false;
            }
    }
}
