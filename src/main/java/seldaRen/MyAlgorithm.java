/*
 * Cuts a marked page into boxes and keeps each box that holds any non-white pixel as a grapheme.
 * Each grapheme is trimmed of white margins, padded to a square and scaled to scale by scale
 * pixels. run writes each grapheme as a grid of 0 and 1 tokens under pics/graphemes/<numberResult>
 * and tiles all of them into one mosaic image, which it may show in a frame. run3 reads the
 * info.txt files that run wrote for results 0 to numberResult and passes the per-result counts to
 * a SOMDemoCodebook. It then draws the grapheme files named in the codebook's vysl.txt as red or
 * blue tiles and returns the codebook's value. Red rows in column 0 bound text lines, and red,
 * blue or green pixels inside a line mark box edges.
 */
package seldaRen;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.awt.image.RescaleOp;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import lorriMex.SOMDemoCodebook;

public class MyAlgorithm {
    
    ImagePlus imp;
    ImagePlus imp2;
    ImagePlus imp3;
    ImagePlus imp4;
    ImageProcessor ip;
    ImageProcessor nip;
    ImageProcessor nip2;
    ImageProcessor nip3;
    
    AreaAveragingScaleFilter scale;
    ReplicateScaleFilter repScale;
    RescaleOp opScale;
    
    int numberResult;
    /**
     * Created with each instance; only run3 uses it.
     */
    SOMDemoCodebook som2 = new SOMDemoCodebook();
    boolean draw;
    
    public MyAlgorithm (ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw) {
        
        this.imp = imp;
        this.ip = ip;
        this.numberResult = numberResult;
        this.draw = draw;
    }
    
    public void run (int scale) {
        
        // red, blue and green mark line and word boundaries
        int color = (0 & 255) << 16;
        color += (Color.red.getRed() & 255) << 16;
        
        // color is 0xFF0000, color2 is 0x0000FF and color3 is 0x00FF00. A pixel equal to any of
        // them counts as a marker and is never copied into a grapheme.
        int color2 = (0 & 255) << 8;
        color2 += Color.blue.getBlue() & 255;
        
        int color3 = (0 & 255) << 8;
        color3 += (Color.green.getGreen() & 255) << 8;
        color3 += (0 & 255);
        
        ArrayList redIlines = new ArrayList();
        
        // Rows are added with increasing j, so redIlines is ascending, which the band search below
        // relies on.
        for (int j = 0; j < ip.getHeight(); j++) {
            if (ip.getPixel(0,j) == color) {
                redIlines.add(j);
            }        
        }
        
        ArrayList redItop = new ArrayList();
        ArrayList redIbottom = new ArrayList();
        ArrayList redJleft = new ArrayList();
        ArrayList redJright = new ArrayList();
        
        // Columns are scanned left to right, so within a band the right edges of the boxes are
        // found in increasing order.
        for (int i = 0; i < ip.getWidth(); i++) {
            for (int j = 0; j < ip.getHeight(); j++) {
                // Takes the first marker pixel of a run in this row, meaning its left neighbour is
                // not a marker. Column 0 is skipped because it has no left neighbour.
                if (i != 0 && (ip.getPixel(i, j) == color || ip.getPixel(i, j) == color2 || ip.getPixel(i, j) == color3)
                    && ip.getPixel(i - 1, j) != color && ip.getPixel(i - 1, j) != color2 && ip.getPixel(i - 1, j) != color3) {
                    int index = -1;
                    // Picks the band whose bottom separator is the first separator row below j.
                    // For example, with separators [50, 120] and j = 80, index is 1, giving a top
                    // of 50 and a bottom of 120.
                    for (int k = 0; k < redIlines.size(); k++) {
                        if (k != 0) {
                            if (((int) redIlines.get(k) > j) && ((int) redIlines.get(k - 1) < j)) {
                                index = k;
                            }
                        }
                        else {
                            if ((int) redIlines.get(k) > j) {
                                index = k;
                            }
                        }
                    }
                    boolean find = false;
                    int theNearest = 0;
                    // find stops a second box being made for the same column in the same band, as
                    // happens when a marker column covers many rows. theNearest, the largest right
                    // edge already stored for the band (0 if none), becomes the new box's left
                    // edge.
                    for (int k = 0; k < redJright.size(); k++) {
                        if ((int) redJright.get(k) == i && (int) redIbottom.get(k) == (int) redIlines.get(index)) {
                            find = true;
                        }
                        if ((int) redIbottom.get(k) == (int) redIlines.get(index) && (int) redJright.get(k) > theNearest) {
                                theNearest = (int) redJright.get(k);
                        }
                    }
                    if (!find) {
                        redJright.add(i);
                        redJleft.add(theNearest);
                        if (index == 0) {
                            redItop.add(0);
                        }
                        else {
                            redItop.add((int) redIlines.get(index - 1));
                        }
                        redIbottom.add((int) redIlines.get(index));
                    }
                }
            }
        }
        
        // Adds one box per separator, from the rightmost box edge of that line, or column 0 if it
        // has none, to the image width.
        for (int i = 0; i < redIlines.size(); i++) {
            int maxRight = 0;
            for (int k = 0; k < redJright.size(); k++) {
                if ((int) redIbottom.get(k) == (int) redIlines.get(i) && (int) redJright.get(k) > maxRight) {
                    maxRight = (int) redJright.get(k);
                }
            }
            redJright.add(ip.getWidth());
            redJleft.add(maxRight);
            redItop.add(i == 0 ? 0 : (int) redIlines.get(i - 1));
            redIbottom.add((int) redIlines.get(i));
        }
        // Tiles per mosaic side, counted over all boxes, including those dropped later as blank.
        // For example, 10 boxes give 3 + 1 = 4 tiles per side.
        int count = ((int) Math.sqrt(redJright.size())) + 1;
        ImagePlus impLast = NewImage.createRGBImage("Normalization", count * scale, count * scale, 1, NewImage.FILL_WHITE);
        ImageProcessor nipLast = impLast.getProcessor();
        int h = 0;
        int w = 0;
        ArrayList ww = new ArrayList();
        int pocet = 0;
        for (int q = 0; q < redJright.size(); q++) {
            int numberLeft = 0;
            int numberRight = 0;
            int numberTop = 0;
            int numberBottom = 0;
            boolean deleteLeft = true;
            boolean deleteRight = true;
            boolean deleteTop = true;
            boolean deleteBottom = true;
            // Counts fully white (value 255) columns from the left until the first non-white one,
            // looking only inside the box's edges. The next three loops do the same from the
            // right, the top and the bottom.
            for (int i = ((int) redJleft.get(q)) + 1; i < ((int) redJright.get(q)) && deleteLeft; i++) {
                for (int j = ((int) redItop.get(q)) + 1; j < ((int) redIbottom.get(q)) && deleteLeft; j++) {
                    if (ip.getPixelValue(i, j) != 255) {
                        deleteLeft = false;
                    }
                }
                if (deleteLeft) {
                    numberLeft++;
                }
            }
            for (int i = ((int) redJright.get(q)) - 1; i > ((int) redJleft.get(q)) && deleteRight; i--) {
                for (int j = ((int) redItop.get(q)) + 1; j < ((int) redIbottom.get(q)) && deleteRight; j++) {
                    if (ip.getPixelValue(i, j) != 255) {
                        deleteRight = false;
                    }
                }
                if (deleteRight) {
                    numberRight++;
                }
            }
            for (int j = ((int) redItop.get(q)) + 1; j < ((int) redIbottom.get(q)) && deleteTop; j++) {
                for (int i = ((int) redJleft.get(q)) + 1; i < ((int) redJright.get(q)) && deleteTop; i++) {
                    if (ip.getPixelValue(i, j) != 255) {
                        deleteTop = false;
                    }
                }
                if (deleteTop) {
                    numberTop++;
                }
            }
            for (int j = ((int) redIbottom.get(q)) - 1; j > ((int) redItop.get(q)) && deleteBottom; j--) {
                for (int i = ((int) redJleft.get(q)) + 1; i < ((int) redJright.get(q)) && deleteBottom; i++) {
                    if (ip.getPixelValue(i, j) != 255) {
                        deleteBottom = false;
                    }
                }
                if (deleteBottom) {
                    numberBottom++;
                }
            }
            int newWidth = ((int) redJright.get(q)) - ((int) redJleft.get(q)) - numberLeft - numberRight;
            int newHeight = ((int) redIbottom.get(q)) - ((int) redItop.get(q)) - numberTop - numberBottom;
            // A box with no non-white pixel gets a size of zero or less and is skipped. For
            // example, an all-white box with left 10 and right 20 has numberLeft = numberRight =
            // 9, so newWidth = 10 - 18 = -8.
            if (newWidth > 0 && newHeight > 0) {
                // The square's side is the larger dimension, and the glyph is placed at its
                // top-left, so scaling keeps its aspect ratio and the rest stays white.
                if (newWidth > newHeight) {
                    imp2 = NewImage.createRGBImage("Normalization", newWidth, newWidth, 1, NewImage.FILL_WHITE);
                }
                else {
                    imp2 = NewImage.createRGBImage("Normalization", newHeight, newHeight, 1, NewImage.FILL_WHITE);
                }
                
                nip = imp2.getProcessor();
                for (int i = numberLeft + (int) redJleft.get(q); i < ((int) redJright.get(q)) - numberRight; i++) {
                    for (int j = numberTop + (int) redItop.get(q); j < ((int) redIbottom.get(q)) - numberBottom; j++) {
                        if (ip.getPixel(i, j) != color && ip.getPixel(i, j) != color2 && ip.getPixel(i, j) != color3) {
                            nip.putPixel(i - numberLeft - (int) redJleft.get(q), j - numberTop - (int) redItop.get(q), ip.getPixel(i, j));
                        }
                    }
                }
                // ReplicateScaleFilter resizes to scale by scale by repeating or dropping rows and
                // columns, without averaging.
                repScale = new ReplicateScaleFilter(scale, scale);
                ImageProducer filteredImageSource = new FilteredImageSource(imp2.getImage().getSource(), repScale);
                Image averimg = Toolkit.getDefaultToolkit().createImage (filteredImageSource);
                imp3 = new ImagePlus();
                imp3.setImage(averimg);
                nip2 = imp3.getProcessor();
                for (int k = 0; k < nip2.getWidth(); k++) {
                    for (int index = 0; index < nip2.getHeight(); index++) {
                        // Places the scaled grapheme at tile (w, h) of the mosaic.
                        nipLast.putPixel(w * scale + k, h * scale + index, nip2.getPixel(k, index));
                    }
                }
                try {
                    // The directory pics/graphemes/<numberResult> must already exist; a write
                    // failure is printed and processing continues. The file has scale lines of
                    // scale tokens each, "1 " for white and "0 " otherwise, which is the layout
                    // run3 parses.
                    FileWriter fw = new FileWriter("pics/graphemes/" + numberResult + "/" + numberResult + "a" + w+ "a" + h + ".txt");
                    BufferedWriter bw = new BufferedWriter(fw);
                    for (int index = 0; index < scale; index++) {
                        for (int k = 0; k < scale; k++) {
                            if (nip2.getPixelValue(k, index) == 255) {
                                bw.write("1 ");
                            }
                            else {
                                bw.write("0 ");
                            }
                        }
                        bw.write("\n");
                    }
                    bw.close();
                }
                catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                
                try {
                    // Second copy of the grid, named by the running count pocet. For example, the
                    // fifth grapheme of result 3 is 3a4.txt; run3 takes the part before the first
                    // 'a' as its directory.
                    FileWriter fw = new FileWriter("pics/graphemes/" + numberResult + "/" + numberResult + "a" + pocet + ".txt");
                    BufferedWriter bw = new BufferedWriter(fw);
                    for (int index = 0; index < scale; index++) {
                        for (int k = 0; k < scale; k++) {
                            if (nip2.getPixelValue(k, index) == 255) {
                                bw.write("1 ");
                            }
                            else {
                                bw.write("0 ");
                            }
                        }
                        bw.write("\n");
                    }
                    bw.close();
                }
                catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                
                // Wraps to a new mosaic row after count tiles and records each full row's length.
                // With count 4 and 9 graphemes, ww gets 4 and 4 here, and then 1 after the loop.
                if (++w == count) {
                    h++;
                    ww.add(w);
                    w = 0;
                }
                pocet++;
            }
            
        }
        // Length of the last, partly filled row; this is 0 when the previous row had just filled.
        ww.add(w);
        
        try {
            // For the 9-grapheme example the file reads 3, 4, 4 and 1 on separate lines. The row
            // lengths sum to pocet.
            FileWriter fw = new FileWriter("pics/graphemes/" + numberResult + "/info.txt");
            BufferedWriter bw = new BufferedWriter(fw);
            // The first line is the number of mosaic rows; run3 uses it as the length of the array
            // it reads the following row lengths into.
            bw.write(ww.size() + "\n");
            for (int i = 0; i < ww.size(); i++) {
                bw.write(Integer.toString((int) ww.get(i)) + "\n");
            }
            bw.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        try {
            FileWriter fw = new FileWriter("pics/graphemes/" + numberResult + "/info2.txt");
            BufferedWriter bw = new BufferedWriter(fw);
            // The total number of graphemes written for this result.
            bw.write(Integer.toString(pocet));
            bw.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        if (draw) {
            mainWindow.intFrameArrayList.add(new internalFrame("Words Separation", impLast, FileChooser.number, numberResult, 1, true));
            try {
                // Always selects the new frame, using the same index convention as
                // FileChooser.number.
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
            }
            catch (Exception e) {
                System.out.println("Chyba");
            }
            FileChooser.number++;
        }
    }
    
    public double run3 (int scale, boolean setSelected) {
        
        // Each array is indexed by result number from 0 to numberResult. h holds row counts, w the
        // row lengths and countGrapheme their sums.
        int[] h = new int[numberResult + 1];
        int[][] w = new int[numberResult + 1][0];
        int[] countGrapheme = new int[numberResult + 1];
        
        for (int d = 0; d < numberResult + 1; d++) {
            // If info.txt cannot be opened, w[d] keeps its zero length, so that result counts as 0
            // graphemes.
            try (FileReader fr = new FileReader("pics/graphemes/" + d + "/info.txt");
                    BufferedReader br = new BufferedReader(fr)) {
                h[d] = Integer.parseInt(br.readLine());
                w[d] = new int[h[d]];
                int i = 0;
                String s;
                while ((s = br.readLine()) != null) {
                    w[d][i] = Integer.parseInt(s);
                    i++;
                }
            }
            catch (Exception e) {
                System.out.println("chyba " + e.getMessage());
            }
            for (int i = 0; i < w[d].length; i++) {
                countGrapheme[d] += w[d][i];
            }
        }
        int countGraphemeAll = 0;
        for (int i = 0; i < countGrapheme.length; i++) {
            countGraphemeAll += countGrapheme[i];
        }
        
        System.out.println("START SOMKA");
        // The value returned by som2.run is what run3 returns at the end.
        double vysledokSOM = som2.run(countGrapheme, h, w, numberResult + 1);
        System.out.println("KONIEC SOMKA");
        System.runFinalization();
        System.gc();
        
        // One file name per grapheme over all results, filled from vysl.txt.
        String[] f = new String[countGraphemeAll];
        
        // A square grid of floor(sqrt(total)) tiles per side, the side of the SOM, so it holds every
        // name in vysl.txt; e.g. 10 graphemes give 3 tiles per row. Without graphemes it is one
        // blank tile.
        int side = Math.max((int) Math.sqrt(countGraphemeAll), 1);
        ImagePlus impLast = NewImage.createRGBImage("Normalization", side * scale, side * scale, 1, NewImage.FILL_WHITE);
        ImageProcessor nipLast = impLast.getProcessor();
        
        try {
            FileReader fr = new FileReader("pics//graphemes//codebook//vysl.txt");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line is read. Each token, the last included, must be followed by a
            // space, and a parse failure leaves the remaining names null.
            String line = br.readLine();
            String substr;
            for (int i = 0; i < f.length; i++) {
                substr = line.substring(0, line.indexOf(' '));
                f[i] = substr;
                line = line.substring(line.indexOf(' ') + 1, line.length());
            }
            br.close();
            fr.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        int hh = 0;
        int ww = 0;
        for (int i = 0; i < f.length; i++) {
            // The directory is the result number, the part of the name before the first 'a'. A
            // name that is missing or whose file cannot be read leaves its tile blank.
            try (FileReader fr = new FileReader("pics//graphemes//" + f[i].substring(0, f[i].indexOf('a')) + "//" + f[i]);
                    BufferedReader br = new BufferedReader(fr)) {
                // Each grid line holds scale tokens. A 0 paints the pixel in the tile, and a 1
                // leaves it white.
                for (int k = 0; k < scale; k++) {
                    String line = br.readLine();
                    for (int index = 0; index < scale; index++) {
                        int col = Integer.parseInt(line.substring(0, line.indexOf(' ')));
                        int color = 0;
                        // Only names from result 0 can begin with "0", because result numbers are
                        // written without leading zeros. Result 0's graphemes are therefore red
                        // and all others blue.
                        if (f[i].substring(0, 1).compareTo("0") == 0) {
                            color = (0 & 255) << 16;
                            color += (Color.red.getRed() & 255) << 16;
                        }
                        else {
                            color = (0 & 255) << 8;
                            color += Color.blue.getBlue() & 255;
                        }
                        if (col == 0) {
                            nipLast.putPixel(ww * scale + index, hh * scale + k, color);    
                        }
                        line = line.substring(line.indexOf(' ') + 1, line.length());
                    }
                }
            }
            catch (Exception e) {
                System.out.println(e.getMessage());
            }

            // Moves to the next tile and wraps after side tiles. With side 3, the fourth name
            // starts the second row.
            ww++;
            if (ww == side) {
                hh++;
                ww = 0;
            }
        }
        
        if (draw) {
            mainWindow.intFrameArrayList.add(new internalFrame("SOM", impLast, FileChooser.number, numberResult, 1, true));
            try {
                // Selects the new frame only if setSelected is true, using the same index
                // convention as run.
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(setSelected);
            }
            catch (Exception e) {
                System.out.println("Chyba");
            }
            FileChooser.number++;
        }
        
        return vysledokSOM;
    }
}
