package round;

/**
 * Both methods drop every digit past the one they test and then round half up on that digit, e.g.
 * 1.2349 gives 1.23 and 1.237 gives 1.24.
 */
public class Roundness {
    
    /** Method for rounding values with precision
     *  to 2 decimals by higher number.
     * @param number Number which should be round.
     * @return Rounded number.
     */ 
    public static double roundTwoDecimal (double number){
        
        // I multply the number by thousand, because I need to get the third number.
        number=number*1000;         
        // I have a float number, that why I must substract float rest.
        number=number-(number%1);
        // I devide the number by tens, duet to realize the rounding.
        number=number/10;
        // I get the rest like a float now.
        double zbytek=number%1;
        // I substract float, because I have the exact number now
        number=number-zbytek;
        // I found the third number by multiplying by ten
        // and get the integer part.
        // If the rest is bigger than 4,
        // I add the number.
        if(zbytek*10>=5){
            // Java's % keeps the sign, so for -1.237 the tested digit is -7 and the result is
            // -1.23; negative values are never rounded away from zero.
            number++;
        }
        
        number=number/100;
        
        return number;
    }
    
    /** Method for rounding values with precision
     *  to 4 decimals by higher number.
     * @param number Number which should be round.
     * @return Rounded number.
     */ 
    public static double roundFourDecimal (double number){
        
        // I multply the number by hundred thousand, because I need to get the fifth number.
        number=number*100000;         
        // I have a float number, that why I must substract float rest.
        number=number-(number%1);
        // I devide the number by tens, duet to realize the rounding.
        number=number/10;
        // I get the rest like a float now.
        double zbytek=number%1;
        // I substract float, because I have the exact number now
        number=number-zbytek;
        // I found the fifth number by multiplying by ten
        // and get the integer part.
        // If the rest is bigger than 4,
        // I add the number.
        if(zbytek*10>=5){
            // 2.345678 becomes 234567, then 23456.7; the digit 7 rounds up to 23457, i.e. 2.3457.
            number++;
        }
        
        number=number/10000;
        
        return number;
    }
}
