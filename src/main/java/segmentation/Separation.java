/*
 * Reads a page whose line separators are drawn in pure red, starting at column 0, and follows each
 * separator across the page. It then builds a taller image in which the black pixels of the
 * binarised copy impOtsu are redrawn band by band, each band shifted down, with a straight red
 * line at the bottom of each band. From that image run reports line spacing and per-band
 * black-pixel counts to Result, and it can open the image in a new internal frame. getImg and
 * getIp return the built image only after run has been called.
 */
package segmentation;

import GUI.FileChooser;
import GUI.Result;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;

public class Separation {

    ImagePlus imp;
    ImagePlus impOtsu;
    ImagePlus impnew;
    
    /**
     * ip is the image searched for red separators, and nipOtsu is the binarised image whose black
     * pixels are copied between them.
     */
    ImageProcessor ip;
    ImageProcessor nipOtsu;
    ImageProcessor nipnew;
    
    /**
     * Starts as a 10 by 10 white image, so getImg and getIp return an image even before run
     * replaces it.
     */
    ImagePlus imp2 = NewImage.createRGBImage("Line Segmentation", 10, 10, 1, NewImage.FILL_WHITE);
    ImageProcessor nip = imp2.getProcessor();
    
    int numberResult;
    boolean draw;
    boolean setSelected;
    
    //Konstruktor
    public Separation (ImagePlus imp, ImageProcessor ip, ImagePlus impOtsu, int numberResult, boolean draw, boolean setSelected) {
        
        this.imp = imp;
        this.ip = ip;
        this.impOtsu = impOtsu;
        nipOtsu = impOtsu.getProcessor();
        this.numberResult = numberResult;
        this.draw = draw;
        this.setSelected = setSelected;
    }
    
    public void run () {
        
        impnew = NewImage.createRGBImage("Line Segmentation", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        nipnew = impnew.getProcessor();
        
        int i = 0;
        int j = 0;
        // pure red: the colour of the separating lines
        int color = (0 & 255) << 16;
        color += (Color.red.getRed() & 255) << 16;
        // redLinesI and redLinesJ hold, for each traced separator, the column and row of its
        // points. maxHeight and minHeight hold its largest and smallest row.
        ArrayList<ArrayList> redLinesI = new ArrayList();
        ArrayList<ArrayList> redLinesJ = new ArrayList();
        ArrayList redLinI = new ArrayList();
        ArrayList redLinJ = new ArrayList();
        ArrayList maxHeight = new ArrayList();
        ArrayList minHeight = new ArrayList();
        // The leading 0 shifts minHeight by one: minHeight.get(k) is the smallest row of separator
        // k-1 (0 for the first), and minHeight.get(k+1) is that of separator k itself.
        minHeight.add(0);
        
        // Only column 0 is scanned, and every red row there starts its own trace, so a separator
        // two pixels thick at column 0 is traced twice.
        while (j < ip.getHeight()) {
            if (ip.getPixel(i,j) == color) {
                int redI = i;
                int redJ = j;
                redLinI = new ArrayList();
                redLinJ = new ArrayList();
                redLinI.add(redI);
                redLinJ.add(redJ);
                boolean findNext = true;
                boolean write = true;
                int maxHei = redJ;
                int minHei = redJ;
                int newI = 0;
                int newJ = 0;
                int oldI = -1;
                int oldJ = -1;
                // Each step tries right-down, right and right-up, then straight down and straight
                // up. The square just left is excluded, so the trace does not step straight back.
                // Vertical steps set write to false, so the recorded points advance exactly one
                // column each, which is why the copy loop uses a point's index as its column.
                while (redI < ip.getWidth() && findNext) {
                    findNext = false;
                    write = true;
                    if (ip.getPixel(redI + 1, redJ + 1) == color && ((redI + 1) != oldI || (redJ + 1) != oldJ)) {
                        newI = redI + 1;
                        newJ = redJ + 1;
                        findNext = true;
                    }
                    else if (ip.getPixel(redI + 1, redJ) == color && ((redI + 1) != oldI || redJ != oldJ)) {
                        newI = redI + 1;
                        newJ = redJ;
                        findNext = true;
                    }
                    else if (ip.getPixel(redI + 1, redJ - 1) == color && ((redI + 1) != oldI || (redJ - 1) != oldJ)) {
                        newI = redI + 1;
                        newJ = redJ - 1;
                        findNext = true;
                    }
                    else if (ip.getPixel(redI, redJ + 1) == color && (redI != oldI || (redJ + 1) != oldJ)) {
                        newI = redI;
                        newJ = redJ + 1;
                        write = false;
                        findNext = true;
                    }
                    else if (ip.getPixel(redI, redJ - 1) == color && (redI != oldI || (redJ - 1) != oldJ)) {
                        newI = redI;
                        newJ = redJ - 1;
                        write = false;
                        findNext = true;
                    }
                    oldI = redI;
                    oldJ = redJ;
                    if (findNext && write) {
                       redLinI.add(newI);
                       redLinJ.add(newJ);
                       if (redJ > maxHei) {
                           maxHei = redJ;
                       }
                       if (redJ < minHei) {
                           minHei = redJ;
                       }
                    }
                    redI = newI;
                    redJ = newJ;
                }
                // the last point of the trace counts too
                maxHei = Math.max(maxHei, redJ);
                minHei = Math.min(minHei, redJ);
                // Pads the separator with its last row out to the image width, so the copy loop
                // finds a row for every later column.
                if (redI < ip.getWidth()){
                    for (int k = redI; k < ip.getWidth(); k++) {
                        redLinI.add(k);
                        redLinJ.add(redJ);
                    }
                }
                redLinesI.add(redLinI);
                redLinesJ.add(redLinJ);
                maxHeight.add(maxHei);
                minHeight.add(minHei);
            }
            j++;
        }  
        
        // Each band except the last gets half of its separator's vertical extent as extra room.
        // For example, separators spanning rows 40–60 and 100–120 give minHeight [0, 40, 100] and
        // maxHeight [60, 120], so length = (60 - 40) / 2 = 10.
        int length = 0;
        for (int k = 0; k < maxHeight.size(); k++) {
            if (k != maxHeight.size() - 1) {
                length += (((int) maxHeight.get(k)) - ((int) minHeight.get(k + 1))) / 2;   
            }
        }
        imp2 = NewImage.createRGBImage("Line Segmentation", ip.getWidth(), ip.getHeight() + length, 1, NewImage.FILL_WHITE);
        nip = imp2.getProcessor();
        nip.setColor(color);
        
        // Downward shift applied to band k, summed over the bands above it. In the example, band 0
        // is shifted by 0 and band 1 by 10.
        int kresliJ = 0;
        for (int k = 0; k < redLinesI.size(); k++) {
            for (int index = 0; index < redLinesI.get(k).size(); index++) {
                // Rows from just below the previous separator's smallest row (or row 1 for the
                // first band) up to this separator's largest row.
                for (j = ((int) minHeight.get(k)) + 1; j < ((int) maxHeight.get(k)); j++) {
                    int lastLine;
                    if (k == 0) {
                        lastLine = 0;
                    }
                    else {
                        // index is used as the column, both here and in the getPixelValue and
                        // putPixelValue calls below.
                        lastLine = ((int) redLinesJ.get(k - 1).get(index));
                    }
                    // Copies only black pixels lying strictly between the previous separator's row
                    // in this column and this separator's row. In the example, band 1 copies rows
                    // 41–119 that lie below separator 0, drawing them 10 rows lower.
                    if (j < ((int) redLinesJ.get(k).get(index)) && j > lastLine && nipOtsu.getPixelValue(index, j) == 0) {
                        nip.putPixelValue(index, j + kresliJ, nipOtsu.getPixelValue(index, j));
                    } 
                }
            }
            if (k == redLinesI.size() - 1) {
                kresliJ += ((int) maxHeight.get(k));
            }
            else {
                kresliJ += (((int) maxHeight.get(k)) - ((int) minHeight.get(k + 1))) / 2;
            }
        }
        
        // Uses the same shifts as the copy loop, so separator k is drawn at its largest row plus
        // its band's shift: rows 60 and 130 in the example.
        kresliJ = 0; 
        for (int k = 0; k < redLinesI.size(); k++) {
            nip.drawLine(0, ((int) maxHeight.get(k)) + kresliJ, nip.getWidth(), ((int) maxHeight.get(k)) + kresliJ);
            if (k == redLinesI.size() - 1) {
                kresliJ += ((int) maxHeight.get(k));
            }
            else {
                kresliJ += (((int) maxHeight.get(k)) - ((int) minHeight.get(k + 1))) / 2; 
            }
        }
        
        // With no traced line there is no spacing to report.
        double[] resultDiffLines = new double[Math.max(maxHeight.size() - 1, 0)];
        for (int k = 0; k < maxHeight.size() - 1; k++) {
            // Spacing between the largest rows of neighbouring separators. The example gives [60].
            resultDiffLines[k] = (((int) maxHeight.get(k + 1)) - ((int) maxHeight.get(k)));
        }
        Result.setDiffLines(resultDiffLines, numberResult);
        
        if (draw) {
            mainWindow.intFrameArrayList.add(new internalFrame("Line Segmentation", imp2, FileChooser.number, numberResult, 1, true));
            try {
                // Selects the frame at index FileChooser.number, which is the one just added only
                // while that counter matches the list size. The counter is raised afterwards for
                // the next frame.
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(setSelected);
            }
            catch (Exception e) {
                System.out.println("Chyba");
            }
            FileChooser.number++;
        }
        
        color = (0 & 255) << 16;
        color += (Color.red.getRed() & 255) << 16;
        ArrayList redJnew = new ArrayList();
        redJnew.add(0);
        // Collects the red rows of the new image, which are the lines drawn above, after a leading
        // 0. Each pair of neighbouring entries bounds one band.
        for (j = 0; j < nip.getHeight(); j++) {
            if (nip.getPixel(0,j) == color) {
                redJnew.add(j);
            }        
        }
        // One count per band above each drawn line. With no line drawn, redJnew holds only 0 and
        // the array is empty.
        double [] density = new double[redJnew.size() - 1];
        int numberPixels = 0;
        for (i = 0; i < redJnew.size() - 1; i++) {
            numberPixels = 0;
            for (j = 0; j < nip.getWidth(); j++) {
                // Counts black pixels strictly between two separators; rows below the last
                // separator are not counted.
                for (int k = (int) redJnew.get(i) + 1; k < (int) redJnew.get(i + 1); k++) {
                    if (nip.getPixelValue(j, k) == 0) {
                        numberPixels++;
                    }
                }
            }
            density[i] = numberPixels;
        }
        Result.setDensityHandwr(density, numberResult);
    }
    
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Only prints a message once the object is collected.
        System.out.println("separation has been finalized.");
    }
    
    /**
     * The built image after run, or the 10 by 10 placeholder before it.
     */
    public ImagePlus getImg () {
        return imp2;
    }
    
    public ImageProcessor getIp () {
        return nip;
    }
}
