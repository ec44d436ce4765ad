/*
 * Loads every sprite resource listed in resourceNames while drawing a progress bar, then hands out
 * copies of them by name. The constructor builds an 80x7 bar sprite and draws its frame straight
 * into the bitmap. run loads each file in order and calls update after each one; update fills more
 * columns of the bar and repaints into the shared image. getSprite copies from the sprites array,
 * so it needs run to have completed, and each copy shares the loaded bitmap arrays.
 */
import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class represents a game loading screen
 * with progress bar. It loads all game sprites
 * and hands out copies of them.
 * 
 */
public class LoadingScreen extends ScreenCanvas
{
	/* Array containing the file path names of all game resources */
	private final String[] resourceNames = new String[]{"res\\intro_spacepod.spr", "res\\intro_star.spr", "res\\intro_planet.spr", "res\\intro_saturn.spr", "res\\intro_logo.spr", "res\\menu_highscore.spr", "res\\menu_highscorebox.spr", "res\\menu_sndon.spr", "res\\menu_sndoff.spr",  "res\\menu_sndon_d.spr", "res\\menu_sndoff_d.spr", "res\\menu_start.spr", "res\\game_uparrow.spr", "res\\game_downarrow.spr", "res\\game_crystal.spr", "res\\game_spacepod.spr", "res\\game_score.spr", "res\\game_score_font.spr", "res\\menu_arrow.spr", "res\\game_tiles.spr", "res\\game_lifemeter.spr", "res\\game_miscomp.spr", "res\\game_miscomp_d.spr", "res\\game_shuttle.spr", "res\\game_portmask.spr", "res\\game_planet.spr", "res\\game_crash.spr"};
	
	/* Object array to contain all game resources */
	private GameSprite[]		   	sprites=new GameSprite[resourceNames.length];
	
	private static final int WIDTH = 96;
	private static final int HEIGHT = 80;

	private boolean 				loaded;
	private GraphicObjectManager 	objectManager;
	private GameSprite				loadingSprite;
	private byte[]                  spriteData;

	private Font font;

	private int progress=0;
	private int lastProgressX;
	

	private String language;
	private ExtendedImage image;
	
	          
    public LoadingScreen( ExtendedImage image, String language ) {
    	             
            this.image=image;
            this.language = language;
            loaded = false;
            
            objectManager = new GraphicObjectManager();			
			
			font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);    					
					    	            
            try {
            
                // 80 pixels are 10 bytes per row, and 7 rows make 70 bytes. The GameSprite keeps
                // this same array, so the writes to data below reach its bitmap.
                byte[] data=new byte[70];

                loadingSprite = new GameSprite(data,null,80,7,1);            	
                // Centered horizontally at (96-80)>>1 = 8; vertically it sits at ((80-7)>>1)+10 =
                // 46.
                loadingSprite.setPosition((WIDTH-loadingSprite.getWidth())>>1,((HEIGHT-loadingSprite.getHeight())>>1)+10);
                loadingSprite.setVisible(true);
                objectManager.addObject(loadingSprite.getSprite()); 
                
                
                // The first and last 10 bytes are the top and bottom rows; setting every bit there
                // draws the bar's top and bottom edges.
                for(int i=0;i<10;i++) {
		      		data[i] = -1;
		      		data[data.length-1-i] = -1;
		      	}                
	
		        // Rows 1 to 6 get columns 0 and 79 set, closing the sides of the frame.
		        for(int i=0;i<6;i++) {
		      		loadingSprite.setPixel(0,i+1);
		      		loadingSprite.setPixel(79,i+1); 
		      	}	
            
            }
		    catch(Exception ex) {
		        System.out.println("Exception: "+ex);        
		    }
		    
	    System.gc();
	    
	    loaded = true;
	    
    }
    
    public int getReturnValue() {
        return 0;
    }
    	
    /**
     * Matching uses equals against the backslash-separated paths in resourceNames, so callers must
     * pass exactly that spelling. An unknown name prints a message and returns null.
     */
    public GameSprite getSprite( String name ) {	    
			int index=0;
				    
			/* search the resource name in the resource array */
    		for(;index<resourceNames.length && !name.equals(resourceNames[index]);index++);

			/* if it has been found return a copy of the resource */
			if(index<resourceNames.length) return new GameSprite(sprites[index]);
			
			/* otherwise write a message */			
			System.out.println(name+" not found.");
			return null;
	}
    
    public void paint(Graphics g) {	   
    	
        // Drawing is skipped when the shared image could not be created or set-up has not
        // finished.
        if(image==null || !loaded) return;
        
        image.clear((byte)0);
                		       	                        	
        try {
	        objectManager.paint(image,0,0);

	        // The text is drawn through the image's own Graphics after the sprites, so it lies on
	        // top of them. A language that is not exactly "en" or "de" gets no text.
	        Graphics graphics=image.getImage().getGraphics();	        
			graphics.setFont(font);
	        
	        if(language.equals("en")) graphics.drawString("Loading...",loadingSprite.getPositionX()-1,36,Graphics.TOP|Graphics.LEFT);
	        else if(language.equals("de")) graphics.drawString("Bitte warten...",loadingSprite.getPositionX()-1,36,Graphics.TOP|Graphics.LEFT);	                                       	        
	        
	        image.blitToScreen(0,0);               	
       	}
       	catch (Exception ex) {
            System.out.println("Exception: "+ex);        
        }		            
    }    
    
    public void run() {
    
   		try {
	    	
	    	// The GameSprite constructor catches its own errors, so a file that fails to load
	    	// still leaves an object in its slot.
	    	for(int i=0;i<resourceNames.length;i++) {
	            sprites[i] = new GameSprite(resourceNames[i]); 
	            
	            update();	                            	            
	            
	            System.gc();

	    	}

    
	    }
	    catch (Exception ex) {
		        System.out.println("Exception: "+ex);        
	    }
    }
    
    public void update() {
	    
	    // Fills columns from where the last call stopped up to progress*80/(n-1). With 27 names,
	    // the first call reaches column 0, the call with progress 13 reaches 1040/26 = 40, and the
	    // last reaches 80.
	    int target=(progress*80)/(resourceNames.length-1);
	    
	    for(int j=0;j<7;j++) {
		    for(int i=lastProgressX;i<target;i++) loadingSprite.setPixel(i,j+1);	      		
	    }

        // paint ignores its argument and draws only through the shared image, so null is enough
        // here.
        paint(null);
        
        progress++;                         	    
	    
	    lastProgressX=target;	                     

    } 
}
