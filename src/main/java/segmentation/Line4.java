/*
 * Finds the gaps between text lines in a binary image and draws separator lines through them. run
 * splits the image into scale vertical strips, counts black pixels per row in each strip, takes
 * peak rows and valley rows from each profile, and links every valley to the best valley of a
 * later strip. Results go to three white RGB canvases: nip, a copy of ip with links and dots, and
 * nip2 and nip3, both holding the black pixels of impOtsu plus separators. getImg and getIp return
 * the nip3 canvas, so run must come first. With draw set, all three canvases are added as frames.
 */
package segmentation;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/** Line detection based on the black pixel counts
 *  in vertical strips of the image.
 */
public class Line4 {
   
    ImagePlus imp;
    ImagePlus impOtsu;
    ImagePlus imp4;
    
    ImageProcessor ip;
    
    /**
     * Canvas the size of ip: a copy of its pixels with direct valley links drawn 5 rows low, red
     * dots on valley rows and green dots on peak rows, each at its strip's left edge.
     */
    ImageProcessor nip;
    
    /**
     * Canvas the size of impOtsu showing its black pixels, the valley dots and the links in random
     * colours; it repeats the separators of nip3 but draws every fallback line unconditionally.
     */
    ImageProcessor nip2;
    
    /**
     * Output canvas the size of impOtsu: its black pixels plus separator lines in the packed value
     * 0xFF0000, returned through getImg and getIp.
     */
    ImageProcessor nip3;
    /**
     * run derives constant from the peak spacing; this start value stays only when no strip holds
     * two peaks.
     */
    int constant = 40;
    int constant2 = 400;
    /**
     * Number of vertical strips; each is ip width / scale columns wide in integer division, so a
     * width of 1010 gives strips of 50 columns starting at 0, 50, and so on up to 950.
     */
    final int scale = 20;
    int numberResult;
    String journey = "";
    ArrayList oldJourneys = new ArrayList();
    /**
     * When true, run adds its three canvases as frames; setSelected is the selection state
     * requested for each of them.
     */
    boolean draw;
    boolean setSelected;
    
    /**
     * Only stores references; ip drives the strip profiles and the size of nip, impOtsu the size
     * and black pixels of nip2 and nip3.
     */
    public Line4(ImagePlus imp, ImageProcessor ip, ImagePlus impOtsu, int numberResult, boolean draw, boolean setSelected){
        this.imp = imp;
        this.ip = ip;
        this.impOtsu = impOtsu;
        this.numberResult = numberResult;
        this.draw = draw;
        this.setSelected = setSelected;
    }
    
    /**
     * Per-strip results of run: max holds peak rows and min holds valley rows, both in raw
     * ArrayLists of boxed Integers that are read back through toString and parseInt.
     */
    class lines{
        ArrayList min;
        ArrayList max;
    }
    
    private boolean getJourney(int x1, int x2, int y1, int y2, int i, int j, ArrayList aI, ArrayList aJ, ImageProcessor nip3, String journey){              
        String newJourney = "";
        if((i == y2) && (j == x2)){
            return true;
        }else{
            
            if((i != y1) && (nip3.getPixelValue(j, i-1) == 255)){
                newJourney = journey.concat(String.valueOf(i-1)+" "+j);
                boolean journeyYetWas = false;
                for(int k=0; k<oldJourneys.size();k++){
                    if(((String) oldJourneys.get(k)).compareTo(newJourney) == 0){
                        journeyYetWas = true;
                    }
                }
                if(!journeyYetWas){
                    aI.add(i-1);
                    aJ.add(j);
                    journey = journey.concat(String.valueOf(i-1)+" "+j);

                    oldJourneys.add(journey);

                    getJourney(x1, x2, y1, y2, i-1, j, aI, aJ, nip3, journey);
                }
            }

            if((i != y1) && (j != x2)){
                if(nip3.getPixelValue(j+1, i-1) == 255){
                    newJourney = journey.concat(String.valueOf(i-1)+" "+(j+1));
                    boolean journeyYetWas = false;
                    for(int k=0; k<oldJourneys.size();k++){
                        if(((String) oldJourneys.get(k)).compareTo(newJourney) == 0){
                            journeyYetWas = true;
                        }
                    }
                    if(!journeyYetWas){
                        aI.add(i-1);
                        aJ.add(j+1);
                        journey = journey.concat(String.valueOf(i-1)+" "+(j+1));

                        oldJourneys.add(journey);

                        getJourney(x1, x2, y1, y2, i-1, j+1, aI, aJ, nip3, journey);
                    }
                }
            }
            if(j != x2){
                if(nip3.getPixelValue(j+1, i) == 255){
                    newJourney = journey.concat(String.valueOf(i)+" "+(j+1));
                    boolean journeyYetWas = false;
                    for(int k=0; k<oldJourneys.size();k++){
                        if(((String) oldJourneys.get(k)).compareTo(newJourney) == 0){
                            journeyYetWas = true;
                        }
                    }
                    if(!journeyYetWas){
                        aI.add(i);
                        aJ.add(j+1);
                        journey = journey.concat(String.valueOf(i)+" "+(j+1));

                        getJourney(x1, x2, y1, y2, i, j+1, aI, aJ, nip3, journey);
                    }
                }
            }
            if((i != y2) && (j != x2)){
                if(nip3.getPixelValue(j+1, i+1) == 255){
                    aI.add(i+1);
                    aJ.add(j+1);
                    journey = journey.concat(String.valueOf(i+1)+" "+(j+1));
                    getJourney(x1, x2, y1, y2, i+1, j+1, aI, aJ, nip3, journey);
                }
            }
            if(i != y2){
                if(nip3.getPixelValue(j, i+1) == 255){
                    aI.add(i+1);
                    aJ.add(j);
                    journey = journey.concat(String.valueOf(i+1)+" "+j);
                    getJourney(x1, x2, y1, y2, i+1, j, aI, aJ, nip3, journey);
                }
                
            }
            if((i != y2) && (j != x1)){
                if(nip3.getPixelValue(j-1, i+1) == 255){
                    aI.add(i+1);
                    aJ.add(j-1);
                    journey = journey.concat(String.valueOf(i+1)+" "+(j-1));
                    getJourney(x1, x2, y1, y2, i+1, j-1, aI, aJ, nip3, journey);
                }
                
            }
            if(j != x1){
                if(nip3.getPixelValue(j-1, i) == 255){
                    aI.add(i);
                    aJ.add(j-1);
                    journey = journey.concat(String.valueOf(i)+" "+(j-1));
                    getJourney(x1, x2, y1, y2, i, j-1, aI, aJ, nip3, journey);
                }
            }
            if((i != y1) && (j != x1)){
                if(nip3.getPixelValue(j-1, i-1) == 255){
                    aI.add(i-1);
                    aJ.add(j-1);
                    journey = journey.concat(String.valueOf(i-1)+" "+(j-1));
                    getJourney(x1, x2, y1, y2, i-1, j-1, aI, aJ, nip3, journey);
                    return false;
                }
            }
            return false;

        }

    }
    
    /**
     * Works in fixed phases that must stay in order: profiles, mean run height, first peaks and
     * valleys, peak spacing, valleys between peaks, black-pixel copy, linking strips from left to
     * right, dots, and frames.
     */
    public void run(){
        
        // Its image imp2 is local and reaches the user only as the first frame.
        ImagePlus imp2 = NewImage.createRGBImage("Lines detection", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        nip = imp2.getProcessor(); 
        
        int k = 0;
        
        // Count of black pixels per row for each vertical strip
        int [][] chunks = new int[scale][ip.getHeight()];
        for(int i=0;i<chunks.length;i++){
            Arrays.fill(chunks[i], 0);
        }
        
        // k is the strip index for column i. It is reset to 0 at the start of each row and stepped
        // when i reaches the start of the next strip, both before column i is counted. Columns
        // right of the last strip belong to none. Pixels are also copied into nip here.
        for(int j=0;j<ip.getHeight();j++){
            for(int i=0;i<ip.getWidth();i++){                
                nip.putPixelValue(i, j, ip.getPixelValue(i, j));
                if(i==0){
                    k = 0;
                }
                if(i == ip.getWidth()/scale*k+(ip.getWidth()/scale) && k < scale-1){
                    k++;
                }
                if(i>= ip.getWidth()/scale*k && i<(ip.getWidth()/scale*k)+ip.getWidth()/scale){
                    if(ip.getPixelValue(i, j) == 0){
                        chunks[k][j]++;
                    }
                }
            }
        }
        
        // Measures the average height of the black runs in the profiles: a run opens where a zero
        // row is followed by a non-zero row and closes where a non-zero row is followed by a zero
        // row. length counts only the rows strictly between those two, so a run over rows 10 to 29
        // adds 19. With no closing edge anywhere, countAver stays 0 and average becomes NaN, which
        // makes both len tests below false.
        int length = 0;
        double average = 0;
        double countAver = 0;
        // rataj is true only inside a run that opened on a zero row; a run starting at row 0 never
        // sets it and closes with whatever length was left from the run before.
        boolean rataj = false;
        for(k=0;k<chunks.length;k++){
            for(int j=0;j<chunks[k].length-1;j++){
                if((chunks[k][j] == 0) && chunks[k][j+1] != 0){
                    length = 0;
                    rataj = true;
                }else if((chunks[k][j] != 0) && (chunks[k][j+1] == 0)){
                    rataj = false;
                    if(average == 0){
                        average = length;
                    }else{
                        average += length;
                    }
                    countAver++;
                }else{
                    if(rataj){
                        length++;
                    }
                }
            }
        }
        average = average/countAver;
        lines line[] = new lines[scale];   
        
        ImageProcessor ipOtsu = impOtsu.getProcessor();
        ImagePlus imp3 = NewImage.createRGBImage("Lines detection", ipOtsu.getWidth(), ipOtsu.getHeight(), 1, NewImage.FILL_WHITE);
        nip2 = imp3.getProcessor();
        
        imp4 = NewImage.createRGBImage("Lines detection", ipOtsu.getWidth(), ipOtsu.getHeight(), 1, NewImage.FILL_WHITE);
        nip3 = imp4.getProcessor();
        for(k =0; k < scale; k++){ 
            // Sorted copy of strip k's profile, used only to find its two lowest distinct counts.
            int[] sortedCounts = new int[ip.getHeight()];
            for(int z = 0; z < sortedCounts.length; z++){
                sortedCounts[z] = chunks[k][z];
            }
            Arrays.sort(sortedCounts);
            
            // min1 is the lowest count and min2 the next distinct one: for sorted counts 0,0,0,3,5
            // the loop stops at m = 4 with min2 = 3. If every row has the same count, min2 stays
            // equal to min1.
            int min1 = sortedCounts[0];
            int min2 = sortedCounts[0];
            int m = 0;
            while(m < sortedCounts.length && min1 == min2){               
               min2 = sortedCounts[m];
               m++;
            }            
            line[k] = new lines();
            line[k].min = new ArrayList();
            line[k].max = new ArrayList();
            // Scans for segments that start where the previous row holds min1 (or, failing that,
            // min2) and the current row does not.
            for(int i =1; i<ip.getHeight(); i++){
                if(chunks[k][i-1] == min1 && chunks[k][i] != min1){
                    int findMax = chunks[k][i];
                    int ii = i;                    
                    int findMin = 3434;
                    int iiMin = i;
                    int len = 0;
                    // Walks the segment until a row holds min1 or i reaches the last row, which is
                    // not examined, keeping the first highest row in ii and the last lowest row in
                    // iiMin; findMin starts at 3434, so the first row checked always replaces it.
                    // len counts the rows after the starting one, and i is left on the stopping
                    // row, which the outer loop then steps past.
                    for(i = i+1; i < ip.getHeight()-1 && chunks[k][i] != min1; i++){
                        int newFindMax = chunks[k][i];
                        if(newFindMax > findMax){
                            findMax = newFindMax;
                            ii = i;
                        }
                        int newFindMin = chunks[k][i];
                        if(newFindMin <= findMin){
                            findMin = newFindMin;
                            iiMin = i;
                        }
                        len++;
                    }
                    // Segments are kept by length against the mean run height: with average 19, a
                    // len of 50 (over 38) adds both its lowest row as a valley and its peak, a len
                    // of 10 (over about 6.3) adds only the peak, and a len of 5 adds neither.
                    if(len > (2*average)){
                        line[k].min.add(iiMin);
                    }
                    if(len > (average/3.0)){                        
                        line[k].max.add(ii);
                    }
                }else if(chunks[k][i-1] == min2 && chunks[k][i] != min2){
                    int findMax = chunks[k][i];
                    int ii = i;
                    for(i = i+1; i < ip.getHeight()-1 && chunks[k][i] != min2; i++){
                        int newFindMax = chunks[k][i];
                        if(newFindMax > findMax){
                            findMax = newFindMax;
                            ii = i;
                        }
                    }
                    line[k].max.add(ii);
                }
            }
        }
        
        // constant becomes the mean spacing of consecutive peaks over all strips, less a seventh
        // in integer arithmetic: gaps totalling 600 over 10 pairs give 60, then 60-8 = 52. With no
        // strip holding two peaks, such as on a page of one line, the spacing stays at its start
        // value of 40.
        int u = 0;
        int spacing = 0;
        int count = 0;
        for(k=0;k < scale;k++){
            for(int j=0;j<line[k].max.size()-1;j++){
                int max1 = Integer.parseInt(line[k].max.get(j).toString());
                int max2 = Integer.parseInt(line[k].max.get(j+1).toString());
                spacing += Math.abs(max1-max2);
                count++;
            }
        }
        if(count > 0){
            constant = spacing/count;
        }
        constant = constant-(constant/7);                
        int max2; 
        int min;
        u=0;
        // For each pair of neighbouring peaks farther apart than constant/2, and always after the
        // last peak, the lowest-count row between them becomes a valley. Inserting at index u
        // places these valleys in peak order ahead of the valleys found earlier for the strip.
        // With constant 52, peaks at rows 100 and 120 (gap 20, not over 26) get no valley between
        // them, while peaks at 100 and 160 get the first lowest row in 100 to 159.
        for(k =0; k<scale; k++){
            u=0;
            for(int j=0;j<line[k].max.size();j++){
                int max1 = Integer.parseInt(line[k].max.get(j).toString());
                if(j != line[k].max.size()-1){
                    max2 = Integer.parseInt(line[k].max.get(j+1).toString());
                }else{
                    max2 = nip.getHeight();
                }
                if(Math.abs(max1-max2) > (constant/2) || j==line[k].max.size()-1){
                    int ii = max1;
                    min = chunks[k][max1];
                    for(int i=max1+1;i<max2;i++){
                        int newMin = chunks[k][i];
                        if(newMin < min){
                            min = newMin;
                            ii = i;
                        }
                    }
                    line[k].min.add(u, ii);
                    
                    // Random hue at full saturation and brightness, packed as 0xRRGGBB for
                    // putPixel.
                    Random random = new Random();
                    Color randomColor = Color.getHSBColor(random.nextFloat(),1,1);
                    int color = ((randomColor.getRed() & 0xff) << 16) + ((randomColor.getGreen() & 0xff) << 8) + (randomColor.getBlue() & 0xff);
                    nip2.putPixel(ip.getWidth()/scale*k+min, Integer.parseInt(line[k].min.get(u).toString()), color);
                    u++;
                }
                
            }
        }
        // Copies the black pixels of impOtsu into nip2 and nip3 after the valley dots, so black
        // overwrites any dot it meets; these black pixels in nip3 later block fallback separators.
        for(int i=0;i<ipOtsu.getWidth();i++){
            for(int j=0;j<ipOtsu.getHeight();j++){
                if(ipOtsu.getPixelValue(i, j) == 0){
                    nip2.putPixelValue(i, j, 0);                
                    nip3.putPixelValue(i, j, 0);                                                    
                }
            }
        }
    
        int theNearest = 0;
        double newDistance = 0;
        double newAngle = 0;
        double distance = 0;
        double protilahla = 0;
        double newProtilahla = 0;
        double angle = 0;
        boolean fill = false;
        int ll = 0;
        // Connect each minimum with the nearest minimum of a following strip
        for(k = 0; k<scale;k++){            
            // All neighbour state is reset for each valley; fill stays false when no later strip
            // has any valley.
            for(int i=0;i<line[k].min.size();i++){            
                distance = 0;
                theNearest = 0;
                ll = 0;
                newDistance = 0;
                fill = false;
                // Only the first later strip that has minima seeds the candidate, with its first
                // entry. After that, every entry of every later strip competes on distance plus
                // angle. The angle is in radians, so it adds at most about 1.57 to a pixel
                // distance. Rows 100 and 130 with strips 50 pixels apart give a distance of
                // sqrt(900+2500), about 58.3, and an angle of asin(30/58.3), about 0.54 or 31
                // degrees.
                for(int l = k+1; l<scale;l++){
                    if(line[l].min.size() > 0){
                        if(!fill){                        
                            distance = Math.sqrt(Math.pow(Math.abs(Integer.parseInt(line[k].min.get(i).toString())-Integer.parseInt(line[l].min.get(0).toString())),2)+Math.pow(Math.abs((ip.getWidth()/scale*k)-(ip.getWidth()/scale*l)),2));
                            theNearest = Integer.parseInt(line[l].min.get(0).toString());                        
                            double prepona = distance;
                            protilahla = Math.abs(Integer.parseInt(line[k].min.get(i).toString()) - Integer.parseInt(line[l].min.get(0).toString()));
                            double sinAngle = protilahla/prepona;                
                            angle = Math.asin(sinAngle);
                            ll = l;
                            fill = true;
                        }                    
                        for(int j=0;j<line[l].min.size();j++){
                            newDistance = Math.sqrt(Math.pow(Math.abs(Integer.parseInt(line[k].min.get(i).toString())-Integer.parseInt(line[l].min.get(j).toString())),2)+Math.pow(Math.abs((ip.getWidth()/scale*k)-(ip.getWidth()/scale*l)),2));
                            double prepona = newDistance;
                            newProtilahla = Math.abs(Integer.parseInt(line[k].min.get(i).toString()) - Integer.parseInt(line[l].min.get(j).toString()));
                            double sinAngle = newProtilahla/prepona;
                            newAngle = Math.asin(sinAngle);
                            // A candidate replaces the current one only with a smaller distance
                            // plus angle and an angle under 45 degrees; the seed is not
                            // angle-tested here, and the drawing test below checks the angle of
                            // whichever candidate wins.
                            if((newDistance+newAngle) < (distance+angle) && (newAngle*180)/Math.PI <45){
                                distance = newDistance;
                                protilahla = newProtilahla;
                                theNearest = Integer.parseInt(line[l].min.get(j).toString());
                                angle = newAngle;
                                ll = l;
                            }
                        }                   
                    }
                }
                
                // nip and nip2 take a random hue for each valley, while nip3 always draws with 255
                // << 16, the pure red value 0xFF0000 that the neighbour test below compares
                // against.
                Random random = new Random();
                Color randomColor = Color.getHSBColor(random.nextFloat(),1,1);
                int color = ((Color.red.getRed() & 0xff) << 16);
                
                nip.setColor(randomColor);
                nip2.setColor(randomColor);
                nip3.setColor(color);
                
                // A link is drawn only when a neighbour was found, the row difference stays under
                // constant - constant/4 (39 for constant 52) and the angle is under 45 degrees.
                if(fill && (protilahla<(constant-(constant/4))) && (((angle*180)/Math.PI) <45)){
                if(distance != 0){                    
                    int countBlack = 0;
                    
                    int index = Integer.parseInt(line[k].min.get(i).toString())+5; 
                    for(int j=ip.getWidth()/scale*k;j<ip.getWidth()/scale*ll;j++){
                        if(nip.getPixelValue(j, index) == 0){
                            countBlack++;
                        }
                        index++;
                    }
                    // Each separator in nip3 and nip2 has two parts: a horizontal run across strip
                    // k at the valley row, from strip k's left edge to strip k+1's, then a
                    // diagonal from there to the chosen valley at strip ll's left edge. nip
                    // instead gets one straight line from strip k to ll, with both ends 5 rows
                    // lower.
                    nip3.drawLine(ipOtsu.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()),(ipOtsu.getWidth()/scale*(k+1)), Integer.parseInt(line[k].min.get(i).toString()));
                    nip.drawLine(ip.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString())+5, ip.getWidth()/scale*ll, theNearest+5);
                    nip2.drawLine(ipOtsu.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()),(ipOtsu.getWidth()/scale*(k+1)), Integer.parseInt(line[k].min.get(i).toString()));
                    nip2.drawLine((ipOtsu.getWidth()/scale*(k+1)), Integer.parseInt(line[k].min.get(i).toString()),(ipOtsu.getWidth()/scale*ll), theNearest);                                                
                   
                    
                    countBlack = 0;
                    
                    // If no red separator pixel of nip3 touches the start point from above, below
                    // or the column to its left, so that no link from an earlier strip reaches it,
                    // and the row of ip left of strip k holds no black pixel, the separator is
                    // extended to column 0. This relies on the strips being processed from left to
                    // right.
                    int xindex = (ipOtsu.getWidth()/scale*k);
                    if((!(nip3.getPixel((ipOtsu.getWidth()/scale*k), (Integer.parseInt(line[k].min.get(i).toString()))-1) == color)) &&
                        (!(nip3.getPixel(xindex, (Integer.parseInt(line[k].min.get(i).toString())+1)) == color)) && 
                        (!(nip3.getPixel((ipOtsu.getWidth()/scale*k)-1, (Integer.parseInt(line[k].min.get(i).toString())-1)) == color)) && 
                        (!(nip3.getPixel((ipOtsu.getWidth()/scale*k)-1, (Integer.parseInt(line[k].min.get(i).toString()))) == color)) &&
                        (!(nip3.getPixel((ipOtsu.getWidth()/scale*k)-1, (Integer.parseInt(line[k].min.get(i).toString())+1)) == color))){
                        countBlack = 0;
                        for(int j=0;j<ipOtsu.getWidth()/scale*k;j++){
                            if(ip.getPixelValue(j, Integer.parseInt(line[k].min.get(i).toString())) == 0){
                                countBlack++;
                            }
                        }
                        if(countBlack <1){
                            nip3.drawLine(ipOtsu.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()),0, Integer.parseInt(line[k].min.get(i).toString()));
                        }
                    }
                    countBlack = 0;
                    for(int j=Integer.parseInt(line[k].min.get(i).toString());j<theNearest;j++){
                        if(nip3.getPixelValue((ipOtsu.getWidth()/scale*(k+1)), j) == 0){
                            countBlack++;
                        }
                    }

                    nip3.drawLine(ipOtsu.getWidth()/scale*(k+1), Integer.parseInt(line[k].min.get(i).toString()), (ipOtsu.getWidth()/scale*ll), theNearest);                    
                
                }
                }else{
                    // No suitable neighbour, the line runs horizontally to the right edge
                    nip2.drawLine(ipOtsu.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()), ipOtsu.getWidth(), Integer.parseInt(line[k].min.get(i).toString()));
                    // The fallback separator goes into nip3 only if its row, from strip k to the
                    // right edge, holds no pixel of value 0 there, so it never crosses the black
                    // text copied in from impOtsu.
                    int countBlack = 0;
                    for(int j=ipOtsu.getWidth()/scale*k;j<ipOtsu.getWidth();j++){
                        if(nip3.getPixelValue(j, Integer.parseInt(line[k].min.get(i).toString())) == 0){
                            countBlack++;
                        }
                    }
                    if(countBlack <1){
                        nip3.drawLine(ipOtsu.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()), ipOtsu.getWidth(), Integer.parseInt(line[k].min.get(i).toString()));
                    }
                }
            }
        }
        for(int i=0;i<scale;i++){
            nip2.setColor(Color.black);
        }
        // Valley dots in red and peak dots in green are drawn on nip at the left edge of their
        // strip, after the links, so they stay on top.
        nip.setColor(Color.red);
        for(k = 0; k<scale;k++){  
            for(int i=0;i<line[k].min.size();i++){  
                nip.drawDot2(ip.getWidth()/scale*k, Integer.parseInt(line[k].min.get(i).toString()));
            }
        }
        nip.setColor(Color.green);
        for(k = 0; k<scale;k++){
            for(int i=0;i<line[k].max.size();i++){
                nip.drawDot2(ip.getWidth()/scale*k, Integer.parseInt(line[k].max.get(i).toString()));
            }
        }
        // Each canvas becomes a frame whose index is the current FileChooser.number; the frame at
        // that list index is then selected, and any exception there is only printed, so adding
        // frames and advancing the counter go on. The counter ends three higher.
        if(draw){
            mainWindow.intFrameArrayList.add(new internalFrame("Lines detection", imp2, FileChooser.number, this.numberResult, 1, true));
            try{
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(this.setSelected);
            }catch(Exception e){
                System.out.println("Chyba");                
            }
            FileChooser.number++;    

            mainWindow.intFrameArrayList.add(new internalFrame("Lines detection", imp3, FileChooser.number, this.numberResult, 1, true));
            
            try{
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(this.setSelected);
            }catch(Exception e){
                System.out.println("Chyba");                
            }
            FileChooser.number++;
            
            mainWindow.intFrameArrayList.add(new internalFrame("Lines detection", imp4, FileChooser.number, this.numberResult, 1, true));
            
            try{
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(this.setSelected);
            }catch(Exception e){
                System.out.println("Chyba");                
            }
            FileChooser.number++;
        }
    }
    
    /**
     * Returns the image of the nip3 canvas; it is null before run.
     */
    public ImagePlus getImg(){
        return imp4;
    }
    
    public ImageProcessor getIp(){
        return nip3;
    }

    /**
     * Prints a message when the object is finalized, after the superclass finalizer has run.
     */
    @Override
    protected void finalize() throws Throwable{
        super.finalize();
        System.out.println("line has been finalized.");
    }

}
