/*
 * Wraps a platform Sprite together with the 1-bit-per-pixel bitmap and optional mask it was built
 * from, so pixels can be read or changed after creation. A sprite can come from a resource file
 * with a six-byte header, from raw arrays, or as a copy of another GameSprite. Position, frame and
 * visibility setters update both the cached fields and the wrapped Sprite. Pixel methods index
 * row-major packed bytes, eight pixels per byte, with the leftmost pixel in the high bit.
 */
import com.siemens.mp.game.Sprite;

import java.io.DataInputStream;

public class GameSprite
{
    private Sprite sprite;
    
    public int frames;
    
    private  int width=0;
    private int height=0;
    
    private int positionX;
    private int positionY;
    
    private byte[] pixels;
    
    private byte[] mask;
    
    private boolean visible;
    
    private int frame;
    
    /**
     * The copy holds the very pixel and mask arrays of the source, so setPixel on one changes the
     * array the other holds. Position, frame and visibility start fresh.
     */
    public GameSprite(GameSprite sprite )
    {
    	pixels = sprite.getPixels();
    	mask = sprite.getMask();
    	width = sprite.getWidth();
    	height = sprite.getHeight();
    	frames = sprite.getFrames();
    	try {
    		this.sprite = new Sprite( pixels ,0 , width, height, mask, 0, frames);
    	}
    	catch(Exception ex) {
            System.out.println("Exception: "+ex);
    	}
    }
    
    /**
     * Only the Sprite is set; width, height and frames stay 0. As a result, setPixel does nothing
     * and getPixel returns -1.
     */
    public GameSprite( Sprite s )
    {
    	this.sprite = s;
    }
        
    public GameSprite( String filename )
    {
        DataInputStream is = null;
        try {    
        	byte header[] = new byte[6];        
            is = new DataInputStream(getClass().getResourceAsStream(filename.replace('\\', '/')));
        
            // Header layout: byte 0 is the frame count, and byte 1 is nonzero when a mask follows
            // the pixels. Bytes 2-3 and 4-5 hold big-endian width and height, each read as
            // unsigned through convertByte.
            is.readFully(header);
            
        	frames = IntUtil.convertByte(header[0]);        	        	
        	width = (IntUtil.convertByte(header[2])<<8)+IntUtil.convertByte(header[3]);
        	height = (IntUtil.convertByte(header[4])<<8)+IntUtil.convertByte(header[5]);
        	
			// Each row takes width>>3 bytes, so a 16x8 sprite with 2 frames needs 2*8*2 = 32
			// bytes. The shift rounds the row size down for widths that are not multiples of 8.
			pixels = new byte[(width>>3)*height*frames];
			              
            is.readFully(pixels);

			if(header[1]==0) {	    	
	        	sprite = new Sprite( pixels ,0 , width, height, null, 0, frames);
	        	is.close();
	        	return;
	   		}
	   		else {
				mask = new byte[(width>>3)*height*frames];
				
	            is.readFully(mask);
	        	sprite = new Sprite( pixels ,0 , width, height, mask, 0, frames);
	        	is.close();
	        	return;
	       	}           
        }
        catch (Exception ex) {
            // Any read failure, including a resource that cannot be found, leaves sprite null.
            // After that, setters that call into sprite throw.
            System.out.println("Exception: "+ex+"  "+filename);
            try { is.close(); } catch (Exception e) { }
        }		            
	}
	    
	    
	public GameSprite( byte pixels[], byte mask[] , int width, int height, int frames )
    {
        
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.mask = mask;
        this.frames = frames;
        
        try {
        	sprite = new Sprite( pixels ,0 , width, height, mask, 0, frames);
        }
        catch(Exception ex) {
           System.out.println("Exception: "+ex);        
        }
            
    }
				
	public void clearPixel(int x, int y) {
		if(x<0) return;
		if(y<0) return;
		if(x>=width) return;
		if(y>=height) return;
		
		// Clears bit 7-(x&7) of byte (x>>3)+y*(width>>3). For width 16, x=10 and y=2, that is byte
		// 1+4 = 5, ANDed with 255-32 = 223.
		pixels[(x>>3)+(y*(width>>3))] &= 255-(1<<(7-(x&7)));
	}
		
	public void clearPixelMask(int x, int y) {
		if(x<0) return;
		if(y<0) return;
		if(x>=width) return;
		if(y>=height) return;
		
		mask[(x>>3)+(y*(width>>3))] &= 255-(1<<(7-(x&7)));
	}
	
	public int getFrame() {
		return frame;
	}						

	public int getFrames() {
		return frames;
	}						

	public int getHeight() {
		return height;
	}						

	public byte[] getMask() {
		return mask;
	}

	/**
	 * Returns -1 outside the bitmap, otherwise 1 or 0. The > 0 test holds even for a negative
	 * byte, because the AND leaves only the single positive bit. Since y is not offset by frame,
	 * only frame 0 is addressed.
	 */
	public byte getPixel(int x, int y) {
		if(x<0) return -1;
		if(y<0) return -1;
		if(x>=width) return -1;
		if(y>=height) return -1;
		
		if((pixels[(x>>3)+(y*(width>>3))] & (1<<(7-(x&7)))) > 0) return 1;
		else return 0;
	}
	
	public byte[] getPixels() {
		return pixels;
	}
	
    public int getPositionX() {
        return positionX;
    }
    
    public int getPositionY() {
        return positionY;
    }
	    	
    public Sprite getSprite() {
        return sprite;
    }
    
    public int getWidth() {
        return width;
    }																								    
    
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * The frame is cached so getFrame can answer without asking the Sprite.
     */
    public void setFrame(int frame) {
        this.frame = frame;
        sprite.setFrame(frame);                                
    }
    
	public void setPixel(int x, int y) {
		if(x<0) return;
		if(y<0) return;
		if(x>=width) return;
		if(y>=height) return;
		
		pixels[(x>>3)+(y*(width>>3))] |= 1<<(7-(x&7));
	}
	
	public void setPixelMask(int x, int y) {
		if(x<0) return;
		if(y<0) return;
		if(x>=width) return;
		if(y>=height) return;
		
		mask[(x>>3)+(y*(width>>3))] |= 1<<(7-(x&7));
	}

    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        sprite.setPosition(x,y);
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setVisible(boolean visible) {
        
        sprite.setVisible(visible);
        this.visible = visible;
        
    }
}
