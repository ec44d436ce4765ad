/**
* This class provides various operations on integer numbers.
* 
*/
public class IntUtil
{
    /**
    * Returns the absolute value of the given value.
    * 
    * @param value input value
    * 
    * @return absolute value of input value
    */
    public static final int abs(int value) {
      // Integer.MIN_VALUE has no positive counterpart, so negating it returns it unchanged.
      if(value>=0) return value;
      else return -value;
    }
    
    /**
    * Returns the absolute value of the input ANDed with the given mask.
    * 
    * @param value the input value.
    * @param and the value to AND with.
    * 
    * @return the result of (|value| AND and)
    */
    public static final int andNeg(int value, int and) {
        // Zero takes the else branch and yields 0 & and = 0. For example, andNeg(-13, 7) = 13 & 7
        // = 5.
        if(value>0) return value & and;
        else return -value & and;
    }
    
    /**
    * Returns the absolute value of the input ANDed with the given mask,
    * keeping the sign of the input.
    * 
    * @param value the input value.
    * @param and the value to AND with.
    * 
    * @return the result of (|value| AND and) with the sign of value
    */
    public static final int andPos(int value, int and) {
        // The mask is applied to the magnitude and the sign restored afterwards: andPos(-13, 7) =
        // -(13 & 7) = -5, while andPos(13, 7) = 5.
        if(value>0) return value & and;
        else return -( -value & and);
    }
    
    /**
    * Returns the converted byte. A Java byte is signed, whereas a C byte is unsigned.
    * 
    * @param value input byte
    * 
    * @return converted input byte
    */
    public static final int convertByte(byte value) {
        // Adding 256 maps the signed range -128..-1 onto 128..255, so byte -1 becomes 255 and
        // header fields read as unsigned values.
        if(value<0) return value+256;
        else return value;
    }
}
