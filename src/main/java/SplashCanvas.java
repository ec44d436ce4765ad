/*
 * Shows a centered logo sprite on the shared off-screen image for two seconds and reports the
 * device language. The constructor loads the sprite into a GraphicObjectManager. run triggers one
 * repaint and then sleeps, and paint draws the managed objects into the image and copies it to the
 * screen. getReturnValue is always 0.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;

import javax.microedition.lcdui.Graphics;

/**
 * The SplashCanvas shows the intro image of the game.
 * The MIDlet uses it to handle the language settings
 * and wait for a few seconds while setting up the rest
 * of the system.
 * 
 */
public class SplashCanvas extends ScreenCanvas
{
    private static final int WIDTH = 96;
    private static final int HEIGHT = 80;
    private ExtendedImage image=null;

    private GraphicObjectManager objectManager;
    private GameSprite logoSprite;
    
    /**
    * Initializes the instance.
    * 
    * @param extendedImage the extended image to use as graphics buffer.
    */
    public SplashCanvas(ExtendedImage extendedImage) {
        image=extendedImage;
            
        objectManager = new GraphicObjectManager();
        
        try {
            logoSprite = new GameSprite("/res/splash_logo.spr");
            // Centers the logo; a 32-pixel-wide sprite, for example, gets x = (96-32)/2 = 32.
            logoSprite.setPosition((WIDTH-logoSprite.getWidth())/2,(HEIGHT-logoSprite.getHeight())/2);
            logoSprite.setVisible(true);
            objectManager.addObject(logoSprite.getSprite()); 
        }
        catch(Exception ex) {
            System.out.println("Exception: "+ex);
        } 
        
        System.gc();
    } 
    
    /**
    * Returns the language of the system locale, "en" or "de", otherwise "en".
    * 
    * @return system language.
    */
    public String getLanguage() {
        String locale=System.getProperty("microedition.locale");
        if(locale==null) locale="en";
        else {
            // Only the first two characters are tested. A locale starting with "en" or "de" gives
            // those two, so "de-DE" becomes "de", while anything else, such as "fr", becomes "en".
            if(!(locale.charAt(0)=='e' && locale.charAt(1)=='n') && !(locale.charAt(0)=='d' && locale.charAt(1)=='e')) locale="en";
            else locale=locale.substring(0,2);
        }
        
        return locale;

    }
    
    public int getReturnValue() {
        return 0;
    }
    
    /**
    * Draws the intro logo.
    * 
    * @param g the graphics object to use.
    */
    public void paint(Graphics g) {           
            try {
			// Any failure here, including a null shared image, is caught and printed instead of
			// ending the paint.
			objectManager.paint(image,0,0);
	                image.blitToScreen(0,0);
                }
		catch (Exception ex) {
			System.out.println("Exception: "+ex);
	        }            
    }  
    
    /**
    * Thread loop. It makes the system wait for two seconds, then returns.
    */
    public void run() {
     
        
        // repaint only queues the paint; the sleep keeps run alive, so Handle keeps the logo on
        // screen for about two seconds.
        repaint();
        
        
            try {    
	                Thread.sleep(2000);	
	            }
	            catch(Exception ex) {
	            }
            
    
    }
    
    public void update(Graphics g) {
        paint(g);
    }
}
