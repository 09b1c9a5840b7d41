package representation;

import GUI.FileChooser;
import GUI.Result;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Algoritmus na najdenie kontur
 */
public class Moore {

    ImagePlus imp;                      //original image
    ImagePlus imp2;
    ImagePlus imp3;
    ImagePlus impSepChar;
    ImagePlus impSepAll;                //to use for separateGrapheme, if we want to see all find boundary and centers with separated graphemes

    ImageProcessor ip;                  //original image
    ImageProcessor nip;
    ImageProcessor nipSepChar;
    ImageProcessor ipSepAll;            //to use for separateGrapheme, if we want to see all find boundary and centers with separated graphemes
    ImageProcessor nip2;

    /**
     * Filled by run(), with one list per traced component: contoursI holds rows and contoursJ
     * columns, index-aligned so that point m of contour n is (contoursI.get(n).get(m),
     * contoursJ.get(n).get(m)). separateGrapheme and separateWords read these lists, so run must
     * be called first.
     */
    ArrayList<ArrayList>contoursI = new ArrayList<>();
    ArrayList<ArrayList>contoursJ = new ArrayList<>();

    int numberResult;                   //number of things for print to the main window
    boolean draw;                       //if draw is true, the results are shown in the main window, otherwise not
    ReplicateScaleFilter repScale;      //fukcion for scale graphemes

    /**
     * Tracing state shared between run() and deplasare(). start_ is the seed, prev_start_ the
     * backtrack at the seed, prev_ the current backtrack and p_ the current point; _i is a row and
     * _j a column.
     */
    int start_i = 0, start_j = 0;               //start point
    int prev_start_i = 0, prev_start_j = 0;     //start previouse point
    int prev_i = 0, prev_j = 0;                 //previouse point
    int p_i = 0, p_j = 0;                       //actual point

    class chainCodeRepr
    {
        ArrayList x;
        ArrayList y;
        /**
         * Each instance gets its own random hue at full saturation and brightness.
         */
        Random random = new Random();
        Color randomColor = Color.getHSBColor(random.nextFloat(), 1.0f, 1.0f);
    }

    /**
     * Constructor
     * @param impOtsu origin image
     * @param imp origin image
     * @param ip origin image
     * @param numberResult number of image
     * @param draw print or not to main frame
     */
    public Moore(ImagePlus impOtsu, ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw)
    {
        // separateWords reads this ip directly, while separateGrapheme and saveGraphemes take
        // their own.
        this.imp  = imp;
        this.ip  = ip;
        this.numberResult = numberResult;
        this.draw = draw;
    }

    /**
     * find all neighbours, where pixel == 0
     * save 255 to the pixel, so we are able to go to the next iteration, where we will go going again through the same places to find 
     * the same, but we want to touch only all contours of graphemes only once and separate them
     * @param i row
     * @param j column
     */
    private void findAllNeighbours(int i, int j, ImageProcessor nip2)
    {
        // Pixels whose neighbours are still to be looked at, as {row, column}: a list instead of
        // recursion, so a large component cannot overflow the thread stack.
        ArrayList<int[]> pending = new ArrayList<>();
        pending.add(new int[] {i, j});
        while (!pending.isEmpty())
        {
            int[] pixel = pending.remove(pending.size() - 1);
            i = pixel[0];
            j = pixel[1];
            //top
            if (i != 0  &&  nip2.getPixelValue(j, i-1) == 0)
            {
            
                // Each neighbour is set to 255 before it is added, so no pixel is added twice. The
                // whole 8-connected component of pixels reading 0 is erased from nip2.
                nip2.putPixelValue(j, i-1, 255);
                pending.add(new int[] {i-1, j});
            }
        
            //top right
            if (i != 0  && j != nip2.getWidth()-1  &&  nip2.getPixelValue(j+1, i-1) == 0)
            {
            
                nip2.putPixelValue(j+1, i-1, 255);
                pending.add(new int[] {i-1, j+1});
            }
            //right
            if (j != nip2.getWidth()-1  &&  nip2.getPixelValue(j+1, i) == 0)
            {
            
                nip2.putPixelValue(j+1, i, 255);
                pending.add(new int[] {i, j+1});
            }
            //bottom right
            if (i != nip2.getHeight()-1  &&  j != nip2.getWidth()-1  &&  nip2.getPixelValue(j+1, i+1) == 0)
            {
           
                nip2.putPixelValue(j+1, i+1, 255);
                pending.add(new int[] {i+1, j+1});
            }
            //bottom
            if (i != nip2.getHeight()-1  &&  nip2.getPixelValue(j, i+1) == 0)
            {
           
                nip2.putPixelValue(j, i+1, 255);
                pending.add(new int[] {i+1, j});
            }
            //bottom left
            if (i != nip2.getHeight()-1  &&  j != 0  &&  nip2.getPixelValue(j-1, i+1) == 0)
            {
            
                nip2.putPixelValue(j-1, i+1, 255);
                pending.add(new int[] {i+1, j-1});
            }
            //left
            if (j != 0  &&  nip2.getPixelValue(j-1, i) == 0)
            {
             
                nip2.putPixelValue(j-1, i, 255);
                pending.add(new int[] {i, j-1});
            }
            //top left
            if (i != 0  &&  j != 0  && nip2.getPixelValue(j-1, i-1) == 0)
            {
            
                nip2.putPixelValue(j-1, i-1, 255);
                pending.add(new int[] {i-1, j-1});
            }
        
            // The pixel itself is whitened last; its neighbours were already handled above.
            nip2.putPixelValue(j,i,255);
        }
    }


    /**
     * save (black) the pixel and move into somewhere neighbour, by Moore regulation
     * @param nip original image processor
     */
    private void deplasare(ImageProcessor nip)
    {
        // This is one Moore-neighbour step. From the current point (p_i, p_j) and the backtrack
        // point (prev_i, prev_j) it moves to the next pixel reading 0, searching clockwise from
        // the backtrack, and leaves the new backtrack in prev_i/prev_j. Slots run clockwise from
        // the top-left: 0 top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6
        // bottom-left, 7 left. Rows are i and columns j, so getPixelValue takes (j, i).
        int t[]      = new int[8];
        int start    = 0;
        int k        = 0;

        // Slots outside the image are forced to 255, so the search treats them as background and
        // never steps off the image. The edge branches exclude corners, which are handled by the
        // branches further down.
        if (p_j == 0  &&  p_i != 0  &&  p_i != nip.getHeight()-1)
        {
            t[7] = 255;
            t[6] = 255;
            t[0] = 255;
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[2] = (int)nip.getPixelValue(p_j + 1, p_i - 1);
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
            t[4] = (int)nip.getPixelValue(p_j + 1, p_i + 1);
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
        }
        else if (p_j == nip.getWidth()-1  &&  p_i != 0  &&  p_i != nip.getHeight()-1) 
        {
            t[4] = 255;
            t[3] = 255;
            t[2] = 255;
            t[0] = (int)nip.getPixelValue(p_j - 1, p_i - 1);
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
            t[6] = (int)nip.getPixelValue(p_j - 1, p_i + 1);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }
        else if (p_i == 0  &&  p_j != 0  &&  p_j != nip.getWidth()-1)
        {
            t[2] = 255;
            t[1] = 255;
            t[0] = 255;
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
            t[4] = (int)nip.getPixelValue(p_j + 1, p_i + 1);
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
            t[6] = (int)nip.getPixelValue(p_j - 1, p_i + 1);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }
        else if (p_i == nip.getHeight() - 1  &&  p_j != 0  &&  p_j != nip.getWidth() - 1)
        {
            t[4] = 255;
            t[5] = 255;
            t[6] = 255;
            t[0] = (int)nip.getPixelValue(p_j - 1, p_i - 1);
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[2] = (int)nip.getPixelValue(p_j + 1, p_i - 1);
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }

        else if (p_j == 0  &&  p_i == 0)
        {
            t[1] = 255;
            t[2] = 255;
            t[7] = 255;
            t[6] = 255;
            t[0] = 255;
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
            t[4] = (int)nip.getPixelValue(p_j + 1, p_i + 1);
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
        }
        else if(p_j == 0  &&  p_i == nip.getHeight() - 1)
        {
            t[4] = 255;
            t[5] = 255;
            t[7] = 255;
            t[6] = 255;
            t[0] = 255;
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[2] = (int)nip.getPixelValue(p_j + 1, p_i - 1);
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
        }
        else if (p_j == nip.getWidth()-1  &&  p_i == 0)
        {
            t[4] = 255;
            t[3] = 255;
            t[2] = 255;
            t[1] = 255;
            t[0] = 255;
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
            t[6] = (int)nip.getPixelValue(p_j - 1, p_i + 1);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }
        else if (p_j == nip.getWidth()-1  &&  p_i == nip.getHeight()-1)
        {
            t[3] = 255;
            t[2] = 255;
            t[4] = 255;
            t[5] = 255;
            t[6] = 255;
            t[0] = (int)nip.getPixelValue(p_j - 1, p_i - 1);
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }
        else
        {
            t[0] = (int)nip.getPixelValue(p_j - 1, p_i - 1);
            t[1] = (int)nip.getPixelValue(p_j, p_i - 1);
            t[2] = (int)nip.getPixelValue(p_j + 1, p_i - 1);
            t[3] = (int)nip.getPixelValue(p_j + 1, p_i);
            t[4] = (int)nip.getPixelValue(p_j + 1, p_i + 1);
            t[5] = (int)nip.getPixelValue(p_j, p_i + 1);
            t[6] = (int)nip.getPixelValue(p_j - 1, p_i + 1);
            t[7] = (int)nip.getPixelValue(p_j - 1, p_i);
        }

        // start is the slot holding the backtrack point. When the backtrack is not an 8-neighbour,
        // none of these tests match and start stays 0.
        if (prev_j == p_j-1  &&  prev_i == p_i-1)
        {
            start = 0;
        }
        if (prev_j == p_j  &&  prev_i == p_i-1)
        {
            start = 1;
        }
        if (prev_j == p_j+1  &&  prev_i == p_i-1)
        {
            start = 2;
        }
        if (prev_j == p_j+1  &&  prev_i == p_i)
        {
            start = 3;
        }
        if (prev_j == p_j+1  &&  prev_i == p_i+1)
        {
            start = 4;
        }
        if (prev_j == p_j  &&  prev_i == p_i+1)
        {
            start = 5;
        }
        if (prev_j == p_j-1  &&  prev_i == p_i+1)
        {
            start = 6;
        }
        if (prev_j == p_j-1  &&  prev_i == p_i)
        {
            start = 7;
        }

        // The scan runs clockwise from the slot after the backtrack, then wraps to slots 0..start.
        // For example, with start 5 the order is 6, 7, 0, 1, 2, 3, 4, 5.
        for (k = start + 1; k < 8  &&  t[k] != 0; k++);

        if (k == 8)
        {
            for (k = 0; k <= start  &&  t[k] != 0; k++);
        }
        // An isolated pixel has no neighbour reading 0, so p stays where it is.
        if (k == 8  ||  t[k] != 0)
        {
            return;
        }

        // For each chosen slot the new backtrack is the slot examined just before it (slot k-1, or
        // slot 7 for k = 0), rewritten relative to the new point. For example, k = 3 moves right,
        // and the backtrack becomes the old top-right pixel, which is now directly above the new
        // point. prev is assigned before p because both use the old position.
        if (k == 0)
        {
            prev_j = p_j-1;
            prev_i = p_i;
            p_j = p_j-1;
            p_i = p_i-1;
        }
        if (k == 1)
        {
            prev_j = p_j-1;
            prev_i = p_i-1;
            p_j = p_j;
            p_i = p_i-1;
        }
        if (k == 2)
        {
            prev_j = p_j;
            prev_i = p_i-1;
            p_j = p_j+1;
            p_i = p_i-1;
        }
        if (k == 3)
        {
            prev_j = p_j+1;
            prev_i = p_i-1;
            p_j = p_j+1;
            p_i = p_i;
        }
        if (k == 4)
        {
            prev_j = p_j+1;
            prev_i = p_i;
            p_j = p_j+1;
            p_i = p_i+1;
        }
        if (k == 5)
        {
            prev_j = p_j+1;
            prev_i = p_i+1;
            p_j = p_j;
            p_i = p_i+1;
        }
        if (k == 6)
        {
            prev_j = p_j;
            prev_i = p_i+1;
            p_j = p_j-1;
            p_i = p_i+1;
        }
        if (k == 7)
        {
            prev_j = p_j-1;
            prev_i = p_i+1;
            p_j = p_j-1;
            p_i = p_i;
        }
    }


    /**
     * kontroluje zda je obrazek jeste vůbec nejaký černý pixel (0). 
     * Pokud je vsude bíla, vrat true, jinak false
     * @param nip
     * @return 
     */
    private boolean emptyImage(ImageProcessor nip)
    {
        for (int i = 0; i < nip.getWidth(); i++)
        {
            for (int j = 0; j < nip.getHeight(); j++)
            {
                if (nip.getPixelValue(i, j) == 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * run method
     * @param draw zda se ma kreslit vysledek nebo ne
     */
    public void run(boolean draw)
    {
        imp2 = NewImage.createRGBImage("Moore's algorithm", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        nip  = imp2.getProcessor();

        // These locals shadow the fields imp3 and nip2, which this method leaves untouched.
        ImagePlus imp3 = NewImage.createRGBImage("Moore's algorithm", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        ImageProcessor nip2  = imp3.getProcessor();

        // Tracing and erasing happen only on this copy, so ip itself is not altered by run.
        for (int i = 0; i < ip.getWidth(); i++)
            for (int j = 0; j < ip.getHeight(); j++)
                nip2.putPixel(i, j, ip.getPixel(i, j));


        ArrayList listi = new ArrayList();
        ArrayList listj = new ArrayList();

        Random random = new Random();
        Color randomColor = Color.getHSBColor(random.nextFloat(), 1.0f, 1.0f); //set a random color to the contours
        int color = 0;

        ArrayList contI, contJ;
        contI = new ArrayList();
        contJ = new ArrayList();

        // Each pass handles one connected component: find a seed, trace its outline, erase the
        // component. The loop ends when no pixel reads 0, and emptyImage rescans the whole image
        // on every pass.
        while (emptyImage(nip2) != true)
        {
            //go through the picture column by column from the left, every column from the bottom up
            for (int i = 0; i < ip.getWidth(); i++)
            {
                int j;
                for (j = ip.getHeight()-1; j >= 0; j--)
                {
                    if (nip2.getPixelValue(i, j) == 0)  //if black pixel is find, change color the color and start move on the contour throw neighbours
                    {
                        // The seed is the lowest 0 pixel of the leftmost column that holds any.
                        // The pixel below it was already scanned and is not 0, or lies outside the
                        // image when j is the last row, so it serves as the starting backtrack;
                        // deplasare maps it to slot 5. Here i is a column and j a row, the reverse
                        // of their meaning in deplasare and the contour lists.
                        prev_j       = i;
                        prev_start_j = i;
                        prev_start_i = prev_i = j+1;

                        p_j          = i;
                        start_j      = i;
                        start_i      = j;
                        p_i          = j;

                        listi.add(i);
                        listj.add(j);

                        contI = new ArrayList();
                        contJ = new ArrayList();
                        // contI holds rows and contJ columns. The seed is stored first, and a
                        // closing step stores it again.
                        contI.add(j);
                        contJ.add(i);

                        // Full saturation and brightness give a random colour that is never white
                        // or black.
                        randomColor = Color.getHSBColor(random.nextFloat(), 1.0f, 1.0f);
                        color = (((randomColor.getRed()   & 0xff)  << 16) +
                                 ((randomColor.getGreen() & 0xff)  <<  8) + 
                                 (randomColor.getBlue()  & 0xff));
                        nip.putPixel(i, j, color);
                        break;
                    }
                }

                // j is -1 only when the column held no 0 pixel; otherwise the column scan stopped
                // at the seed.
                if (j >= 0)
                    break;
            }

            int pocet = 0;
            int first_i = 0, first_j = 0, firstPrev_i = 0, firstPrev_j = 0;     //point and backtrack after the first step
            // A closed trace passes no point with the same backtrack twice, and a point has at most
            // 8 backtracks, so this cap never cuts a whole outline short.
            while (++pocet <= 8 * ip.getWidth() * ip.getHeight())
            {
                deplasare(nip2);
                // Back at the point and backtrack of the first step, the trace would go round
                // again. This also ends outlines whose seed is never entered from below again.
                if (pocet > 1  &&  p_i == first_i  &&  p_j == first_j  &&  prev_i == firstPrev_i  &&  prev_j == firstPrev_j)
                    break;
                if (pocet == 1)
                {
                    first_i     = p_i;
                    first_j     = p_j;
                    firstPrev_i = prev_i;
                    firstPrev_j = prev_j;
                }
                nip.putPixel(p_j, p_i, color);
                contI.add(p_i);
                contJ.add(p_j);

                // Stop when the trace is back on the seed and entered it from the same backtrack
                // as at the start. Returning to the seed alone is not enough, because a thin
                // stroke can pass through it twice.
                if (!(p_j != start_j  ||  p_i != start_i  ||  prev_j != prev_start_j  ||  prev_i != prev_start_i))
                    break;
            }

            //findAllNeighbours to the end of loop
            for (int k = 0; k < listi.size(); k++)
            {
                // listi and listj keep every seed found so far, so seeds from earlier passes are
                // flooded again. Their components are already white, so those calls end at once.
                // listj holds rows and listi columns, matching findAllNeighbours(row, column).
                findAllNeighbours((int)listj.get(k), (int)listi.get(k), nip2);
            }

                contoursI.add(contI);
                contoursJ.add(contJ);
        }

        // This uses the draw parameter, not the field. separateGrapheme and saveGraphemes use the
        // field set by the constructor.
        if (draw == true)
        {
            // The new frame is expected at index FileChooser.number of intFrameArrayList. The
            // counter is advanced right after each add, so the two stay in step.
            mainWindow.intFrameArrayList.add(new internalFrame("Moore's algorithm", imp2, FileChooser.number, numberResult, 1, true));
            try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); } catch(Exception e){ System.out.println("Chyba"); }
            FileChooser.number++;
        }

        System.runFinalization();
        System.gc();
    }


    /**
     * separates the graphemes: finds the upper and lower contours in every section
     * and draws separation lines at the minima of the lower contours
     * @param ip image with the drawn line and section boundaries
     * @return image with the grapheme separation lines
     */
    public ImageProcessor separateGrapheme(ImageProcessor ip)
    {
        // These are packed 0xRRGGBB values: red is 255 << 16 = 0xFF0000 and blue is 0x0000FF. Red
        // pixels in column 0 mark line-boundary rows; red or blue pixels elsewhere mark section
        // boundaries.
        int color  = ((Color.red.getRed()  & 0xff) << 16) + 0 + 0;
        int color2 = (0 + (Color.blue.getBlue() & 0xff)); 

        //find horizontal lines (I in the end) for the slitting the picture
        ArrayList redIlines = new ArrayList();
        // Rows are collected top to bottom, so redIlines is ascending; the band lookup below
        // relies on that order.
        for (int j = 0; j < ip.getHeight(); j++)
        {
            if (ip.getPixel(0, j) == color)
            {
                redIlines.add(j);
            }
        }
        
        //find left and right boundary I in every row
        //+ top boundary in every row
        ArrayList redItop    = new ArrayList();
        ArrayList redIbottom = new ArrayList();
        ArrayList redJleft   = new ArrayList();
        ArrayList redJright  = new ArrayList();
        for(int i = 0; i < ip.getWidth(); i++)
        {
            for (int j = 0; j < ip.getHeight(); j++)
            {
                // A marker pixel whose left neighbour is not a marker is the left edge of a
                // vertical boundary at column i. Column 0 is skipped because it has no left
                // neighbour.
                if(i != 0 && (ip.getPixel(i, j) == color  ||  ip.getPixel(i, j) == color2)  &&
                   ip.getPixel(i - 1, j) != color  &&  ip.getPixel(i - 1, j) != color2)
                {
                    //find index which horizontal line this point I,J is belongs to
                    int index = -1;
                    // index is the band whose bottom line lies below j. That is the first line for
                    // rows above it, and line k for rows strictly between lines k-1 and k. Rows on
                    // a line or below the last line leave index at -1.
                    for (int k = 0; k < redIlines.size(); k++)
                    {
                        if (k != 0)
                        {
                            if ((int)redIlines.get(k) > j  &&  (int)redIlines.get(k-1) < j)    //k-1 je vždycky mensi
                            {
                                index = k;
                            }
                        }
                        else
                        {
                            if ((int)redIlines.get(k) > j)
                            {
                                index = k;
                            }
                        }
                    }
                    
                    //search if leftJ, rightJ, topI, bottomI not exist in lower memory before, if not saved them, search if between them exist something
                    boolean find = false;
                    // theNearest ends as the rightmost boundary already recorded in this band.
                    // Since columns are scanned left to right, that is the closest boundary to the
                    // left. With none it stays 0, so the first section of a band starts at column
                    // 0.
                    int theNearest = 0;
                    for (int k = 0; k < redJright.size(); k++)
                    {
                        // Every row of a vertical boundary reaches this point, so the same column
                        // in the same band is recorded only once.
                        if ((int)redJright.get(k) == i  &&  (int)redIbottom.get(k) == (int)redIlines.get(index))
                        {
                            find = true;
                        }
                        
                        if ((int)redIbottom.get(k) == (int)redIlines.get(index)  &&  (int)redJright.get(k) > theNearest)
                        {
                            theNearest = (int)redJright.get(k);
                        }
                    }
                    
                    // Entry q of the four lists together describes one section: its left column,
                    // right column, top row and bottom row.
                    if (find == false)
                    {
                        redJright.add(i);
                        redJleft.add(theNearest);
                        
                        if (index != -1)
                        {
                            if (index == 0)
                            {
                                redItop.add(0);
                            }
                            else
                            {
                                redItop.add((int)redIlines.get(index - 1));
                            }
                        }
                        redIbottom.add((int)redIlines.get(index));
                    }
                }
            }
        }
        
        //add for every line a section ending at the right edge of the picture
        for (int i = 0; i < redIlines.size(); i++)
        {
            if (i == 0)
            {
                redItop.add(0);
            }
            else
            {
                redItop.add((int)redIlines.get(i-1));
            }
            redIbottom.add((int)redIlines.get(i));
            
            // For every band, one more section runs from its rightmost recorded boundary to the
            // image width. maxRight is 0 when the band had no boundary.
            int maxRight = 0;
            for (int j = 0; j < redJright.size(); j++)
            {
                if ((int)redItop.get(j) == (int)redItop.get(redItop.size() - 1) && (int)redIbottom.get(j) == (int)redIbottom.get(redIbottom.size() - 1))
                {
                    if ((int)redJright.get(j) > maxRight)
                    {
                        maxRight = (int)redJright.get(j);
                    }
                }
            }   
            redJleft.add(maxRight);
            redJright.add(ip.getWidth());
        }
        System.out.println();

        impSepAll = NewImage.createRGBImage("Graphemes Separation", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        ipSepAll = impSepAll.getProcessor();

        ImagePlus imp4 = NewImage.createRGBImage("Graphemes Separation", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        ImageProcessor nip3 = imp4.getProcessor();
        
        // ipSepAll starts as a copy of ip, so the green separation lines are drawn over the
        // existing markers. saveGraphemes treats green pixels as boundaries too.
        for (int i = 0; i < ip.getWidth(); i++)
            for (int j = 0; j < ip.getHeight(); j++)
                ipSepAll.putPixel(i, j, ip.getPixel(i, j));



        //go throw all sections
        for (int q = 0; q < redJright.size(); q++)
        {
            ArrayList<ArrayList>lowerContoursI = new ArrayList<>();
            ArrayList<ArrayList>lowerContoursJ = new ArrayList<>();
            ArrayList<ArrayList>upperContoursI = new ArrayList<>();
            ArrayList<ArrayList>upperContoursJ = new ArrayList<>();

            //if they are in block, that I am watching, attend contours, else delete them
            ArrayList<ArrayList>newContoursI = new ArrayList<>();
            ArrayList<ArrayList>newContoursJ = new ArrayList<>();
            for (int i = 0; i < contoursJ.size(); i++)
            {
                ArrayList newConI = new ArrayList();
                ArrayList newConJ = new ArrayList();
                for (int j = 0; j < contoursI.get(i).size(); j++)
                {
                    // Strict comparisons exclude points on the section's own boundary rows and
                    // columns. Contours crossing a boundary are cut to the part inside, and the
                    // kept points retain trace order.
                    if ((int)redIbottom.get(q) > (int)contoursI.get(i).get(j) && (int)redItop.get(q) < (int)contoursI.get(i).get(j) &&
                            (int)redJleft.get(q) < (int)contoursJ.get(i).get(j)  &&  (int)redJright.get(q) > (int)contoursJ.get(i).get(j))
                    {
                        newConI.add((int)contoursI.get(i).get(j));
                        newConJ.add((int)contoursJ.get(i).get(j));
                    }
                }

                if (!newConI.isEmpty())     //save new arrays only if there are inside any points
                {
                    newContoursI.add(newConI);
                    newContoursJ.add(newConJ);
                }
            }

            ////////////////////////////////////////////////////
            ////////////////IMPORTANT///////////////////////////
            ////////////////////////////////////////////////////
            //////////////APPROXIMATION/////////////////////////      aproximate both lines, found matching I to sort J
            ////////////////////////////////////////////////////

            int[] [] sortJ   = new int[newContoursJ.size()][];
            int[] [] noSortJ = new int[newContoursJ.size()][];
            int[] [] sortI   = new int[newContoursI.size()][];
            int[] [] noSortI = new int[newContoursI.size()][];
            //convert arrayList to arraysJ
            for (int i = 0; i < newContoursJ.size(); i++)
            {
                // sortJ/sortI receive columns in ascending order. noSortJ/noSortI keep trace order
                // and are used for matching.
                sortJ[i]   = new int[newContoursJ.get(i).size()];
                sortI[i]   = new int[newContoursI.get(i).size()];

                noSortJ[i] = new int[newContoursJ.get(i).size()];
                noSortI[i] = new int[newContoursI.get(i).size()];

                for (int j = 0; j < newContoursJ.get(i).size(); j++)
                {
                    sortJ[i][j]   = (int)newContoursJ.get(i).get(j);
                    sortI[i][j]   = (int)newContoursI.get(i).get(j);

                    noSortJ[i][j] = (int)newContoursJ.get(i).get(j);
                    noSortI[i][j] = (int)newContoursI.get(i).get(j);
                }
            }

            //sort J
            for (int i = 0; i < sortJ.length; i++)
            {
                Arrays.sort(sortJ[i]);
            }
            
            //sort I by correspond sorted J
            for (int i = 0; i < sortJ.length; i++)
            {
                for (int j = 0; j < sortJ[i].length; j++)
                {
                    boolean find = false;
                    for (int l = 0; l < noSortJ[i].length; l++)
                    {
                            // Each sorted column takes the row of the first unused trace point
                            // with that column. Used rows are set to -1, which no real row can
                            // hold, so repeated columns pick up successive points in trace order.
                            if (sortJ[i][j] == noSortJ[i][l]  &&  find == false  &&  noSortI[i][l] != -1)
                            {
                                sortI[i][j] = noSortI[i][l];
                                noSortI[i][l] = -1;     //this value is non using
                                find = true;
                            } 
                    }
                }
            }

            //find min and max i and save it to the arrays
            for (int i = 0; i < newContoursJ.size(); i++)
            {
                ArrayList upperI = new ArrayList();
                ArrayList upperJ = new ArrayList();
                ArrayList lowerI = new ArrayList();
                ArrayList lowerJ = new ArrayList();

                // minI ends as the smallest row (the topmost, since rows grow downward) at the
                // leftmost column. maxI ends as the smallest row at the rightmost column. These
                // two points are where the upper and lower walks meet.
                int minI = sortI[i][0];
                int maxI = sortI[i][sortI[i].length -1];
                
                for (int j = 0; j < sortI[i].length; j++)
                {
                    if(sortJ[i][j] == sortJ[i][0]  &&  sortI[i][j]  < minI)
                    {
                        minI = sortI[i][j];  
                    }
                    if(sortJ[i][j] == sortJ[i][sortJ[i].length-1]  &&  sortI[i][j]  < maxI)
                    {
                        maxI = sortI[i][j];  
                    }
                }
                
                //attend minI maxI I and correspond J save to the arrayList I,J
                int stav = -1;
                int j = 0;
                int count = 0;        //for those cases, when there are no in contours minI value
                upperI.add(minI);
                upperJ.add(sortJ[i][0]);
                lowerI.add(maxI);
                lowerJ.add(sortJ[i][sortJ[i].length-1]);
                // This walks the trace cyclically from the left end point to the right end point;
                // with the clockwise turn order of deplasare, this stretch follows the top of the
                // outline. A point is kept only if its row is within 1 of the last kept row, so
                // jumps are dropped. The 500-step cap bounds the walk when an end point is never
                // matched.
                while(stav != 1  &&  count < 500)
                {
                    if ((int)newContoursJ.get(i).get(j) == sortJ[i][sortJ[i].length-1]  &&  (int)newContoursI.get(i).get(j) == maxI  &&  stav == 0)
                        stav = 1;
                    if ((int)newContoursJ.get(i).get(j) == sortJ[i][0]  &&    (int)newContoursI.get(i).get(j) == minI)
                        stav = 0;

                    if (stav == 0  &&  (int)upperI.get(upperI.size()-1) - (int)newContoursI.get(i).get(j) <= 1  &&  (int)upperI.get(upperI.size()-1) - (int)newContoursI.get(i).get(j) >= -1)        //save upper contour
                    {
                        upperI.add((int)newContoursI.get(i).get(j));
                        upperJ.add((int)newContoursJ.get(i).get(j));
                    }
                    

                    if (j == newContoursJ.get(i).size() - 1)
                        j=0;
                    else 
                        j++;

                    count++;
                }
                
                stav = -1;
                count = 0;
                // This continues from where the first walk stopped. It starts collecting at the
                // right end point and stops at the left one, giving the bottom of the outline
                // under the same ±1 row rule.
                while( stav != 1  &&  count < 500)
                {
                    if ((int)newContoursJ.get(i).get(j) == sortJ[i][sortJ[i].length - 1]  &&  (int)newContoursI.get(i).get(j) == maxI)
                        stav = 0;
                    if ((int)newContoursJ.get(i).get(j) == sortJ[i][0]  &&  (int)newContoursI.get(i).get(j) == minI  &&  stav == 0)
                        stav = 1;

                    if (stav == 0  &&  (int)lowerI.get(lowerI.size()-1) - (int)newContoursI.get(i).get(j) <= 1  &&  (int)lowerI.get(lowerI.size()-1) - (int)newContoursI.get(i).get(j) >= -1)   // save lower Contour
                    {
                        lowerI.add((int)newContoursI.get(i).get(j));
                        lowerJ.add((int)newContoursJ.get(i).get(j));
                    }

                    if (j == newContoursJ.get(i).size() - 1)
                        j = 0;
                    else 
                        j++;

                    count++;
                }
                
                upperContoursJ.add(upperJ);
                upperContoursI.add(upperI);
                lowerContoursJ.add(lowerJ);
                lowerContoursI.add(lowerI);
            }

            //copy lowerContours from arrayList lowerContoursJ to the array lowerSortJ
            int[][]lowerSortJ = new int[lowerContoursJ.size()][];
            int[][]lowerSortI = new int[lowerContoursI.size()][];
            for (int i = 0; i < lowerContoursJ.size(); i++)
            {
                lowerSortJ[i] = new int[lowerContoursJ.get(i).size()];
                lowerSortI[i] = new int[lowerContoursI.get(i).size()];
                for (int j = 0; j < lowerContoursJ.get(i).size(); j++)
                {
                    lowerSortJ[i][j] = (int)lowerContoursJ.get(i).get(j);
                    lowerSortI[i][j] = (int)lowerContoursI.get(i).get(j);
                }
            }

            //find the difference between lower and upper contour in every column
            ArrayList<ArrayList>differenceI = new ArrayList<>();
            for (int i = 0; i < lowerSortJ.length; i++)
            {
                ArrayList difI = new ArrayList();
                
                for (int j = 0; j < lowerSortJ[i].length; j++)
                {
                    // countLower counts points of other lower contours in the same column. Where
                    // columns overlap, no height is measured and 40 is stored instead.
                    int countLower = 0;
                    for (int b = 0; b < lowerSortJ.length; b++)
                    {
                        for (int k = 0; k < lowerSortJ[b].length; k++)
                        {
                            if (k != j  &&  i != b  &&  lowerSortJ[i][j] == lowerSortJ[b][k])
                                countLower++;
                        }
                    }
                    
                    // uI takes the row of the last upper point in the same column across all upper
                    // contours. With no match both stay 0, and the stored height is 0.
                    int uI=0, lI=0;
                    for (int f = 0; f < upperContoursJ.size(); f++)
                    {
                        for (int index = 0; index < upperContoursJ.get(f).size(); index++)
                        {
                            if (lowerSortJ[i][j] == (int)upperContoursJ.get(f).get(index))
                            {
                                uI = (int)upperContoursI.get(f).get(index);
                                lI = lowerSortI[i][j];
                            }
                        }
                    }
                    // The stored height is the lower row minus the upper row. For example, an
                    // upper point at row 120 and a lower point at row 131 give 11.
                    if (countLower == 0)
                    {
                        difI.add(lI - uI);
                    }
                    else 
                    {
                        difI.add(40);
                    }
                }
                
                differenceI.add(difI);
            }
            
            //sortDif from arrayList to the array
            int[][]sortDif = new int[differenceI.size()][];
            for (int i = 0; i < differenceI.size(); i++)
            {
                sortDif[i] = new int[differenceI.get(i).size()];
                for (int j = 0; j < differenceI.get(i).size(); j++)
                {
                    sortDif[i][j] = (int)differenceI.get(i).get(j);
                }
            }

            //sort dif by increasing order
            for (int i = 0; i < sortDif.length; i++)
            {
                Arrays.sort(sortDif[i]);
            }
            
            int sum = 0;
            for (int i = 0; i < sortDif.length; i++)
            {
                for (int j = 0; j < sortDif[i].length; j++)
                {
                    sum = sum + sortDif[i][j];
                }
            }
            
            ArrayList sortDif2 = new ArrayList();
            for (int i = 0; i < sortDif.length; i++)
            {
                for (int j = 0; j < sortDif[i].length; j++)
                {
                    if(j == 0)
                    {
                        sortDif2.add(sortDif[i][j]);
                    }
                    else if ((int)sortDif2.get(sortDif2.size() - 1)  !=  sortDif[i][j])
                    {
                        sortDif2.add(sortDif[i][j]);
                    }
                }
            }
            
            int maxDif = 0;
            if (sortDif2.size() != 0)
            {
                maxDif = (int)sortDif2.get(sortDif2.size() / 5);
            }
            // Flat lower-contour points become minimum candidates only when their height is below
            // 20.
            maxDif = 20;


            //go throw lower contours and find more or less lines in step i
            ArrayList<ArrayList>info = new ArrayList<>();
            // Each lower point is labelled against the previous one in the list: "klesa" when its
            // row grows, "stupa" when it shrinks and "rovno" when equal. The first point is always
            // "rovno".
            for (int i = 0; i < lowerContoursI.size(); i++)
            {
                ArrayList inf = new ArrayList();
                for (int j = 0; j < lowerContoursI.get(i).size(); j++)
                {
                    if (j == 0)
                    {
                        inf.add("rovno");
                    }
                    else
                    {
                        int j1 = (int)lowerContoursI.get(i).get(j - 1);
                        int j2 = (int)lowerContoursI.get(i).get(j);
                        if (j2 > j1)
                            inf.add("klesa"); //klesá
                        else if (j2 == j1)
                            inf.add("rovno");
                        else if (j2 < j1)
                            inf.add("stupa"); //stoupá
                    }
                }
                info.add(inf);
            }

            //find STUPA KLESÁ
            int min = -1, mI = 0, mJ = 0;
            ArrayList minI = new ArrayList();
            ArrayList minJ = new ArrayList();
            for (int i = 0; i < info.size(); i++)
            {
                for (int j = 0; j < info.get(i).size(); j++)
                {
                    String in = (String)info.get(i).get(j);

                    //klesá
                    if ((min == -1  ||  min == 0)  &&  in.compareTo("klesa") == 0)
                    {
                        min = 0;
                    }   
                    //rovno
                    else if ((min == -1  ||  min == 0  ||  min == 1)  &&  in.compareTo("rovno") == 0)
                    {
                        min = 1;
                        if ((int)differenceI.get(i).get(j) < maxDif)    //jestli u toho predchozího lowerContours i byla stejná nebo nejaká malá diference, to znamená že to není žádné s menší výškou nebo malým háčkem, ale může to být dobrý člen pro nástin do kresby samostatných grafemu
                        {
                            //find min from the contours, to what part of contours I will enter the separation
                            mI = (int)lowerContoursI.get(i).get(j);
                            mJ = (int)lowerContoursJ.get(i).get(j);
                        }
                        else
                        {
                            //difference is too big -> no boundary point
                            mI = -1;
                        }
                    }
                    //stoupá
                    else if ((min == 0  ||  min == 1  ||  min == 2)  &&  in.compareTo("stupa") == 0)
                    {
                        min = 2;

                        //prevent to enter min from one contour two times in minJ, only for minimum with differnet result with min J value
                        boolean ok = true;
                        
                        // A candidate is kept only if its column differs from the last kept one by
                        // more than 10 and lies more than 10 columns from both section edges. For
                        // example, with edges at 100 and 300, a minimum at column 292 is dropped.
                        if (!minJ.isEmpty())
                        {
                            int m = (int)minJ.get(minJ.size() - 1);

                            if (m != mJ  &&  mI != -1)
                            { 
                                //attend, that beginning of each grapheme will not be very close near boundary of count, so I will cut graphemes from the right
                                //(and later I will delete white column from left and right graphemes, so later always have lower possible white column from each side)
                                if (Math.abs((int)redJright.get(q) - mJ) <= 10)    // -> right boundary of grapheme
                                {
                                    ok = false;
                                }
                                if (Math.abs((int)redJleft.get(q) - mJ) <= 10)     // -> left boundary of grapheme
                                {
                                    ok = false;
                                }

                                if (Math.abs(m - mJ) > 10  &&  ok)
                                {
                                    minI.add(mI);
                                    minJ.add(mJ);
                                }
                            }
                        }
                        else
                        {
                            //attend, that beginning of each grapheme will not be very close near boundary of count, so I will cut graphemes from the right
                            //(and later I will delete white column from left and right graphemes, so later always have lower possible white column from each side)
                            if (mI == -1)
                                ok = false;
                            if (Math.abs((int)redJright.get(q) - mJ) <= 10)    // -> right boundary of grapheme
                            {
                                ok = false;
                            }
                            if (Math.abs((int)redJleft.get(q) - mJ) <= 10)     // -> left boundary of grapheme
                            {
                                ok = false;
                            }
                            
                            if (ok)
                            {
                                minI.add(mI);
                                minJ.add(mJ);
                            }
                        }
                    }
                    else if (in.compareTo("klesa") == 0)
                    {
                        min = 0;
                    }
                    else
                    {
                        min = -1;
                    }
                }
            }


            //pasting all values to the new pictures
            color = ((Color.red.getRed() & 0xff) << 16) + 0 + 0;
            // putPixel takes the colour as an argument. Upper contours go into nip3 in red and
            // lower contours in blue.
            nip3.setColor(color);
            for (int i = 0; i < upperContoursJ.size(); i++)
                for (int j = 0; j < upperContoursJ.get(i).size(); j++)
                    nip3.putPixel((int)upperContoursJ.get(i).get(j), (int)upperContoursI.get(i).get(j), color);

            color = (0 + (Color.blue.getBlue() & 0xff)); 
            ipSepAll.setColor(color);
            for (int i = 0; i < lowerContoursJ.size(); i++)
                for (int j = 0; j < lowerContoursJ.get(i).size(); j++)
                    nip3.putPixel((int)lowerContoursJ.get(i).get(j), (int)lowerContoursI.get(i).get(j), color);
            
            color = (0 + ((Color.green.getGreen() & 0xff)  <<  8) + 0);
            ipSepAll.setColor(color);
            // Each kept minimum becomes a green vertical line in ipSepAll, from the section's top
            // row to its bottom row.
            for (int i = 0; i < minJ.size(); i++)
                ipSepAll.drawLine((int)minJ.get(i), (int)redItop.get(q), (int)minJ.get(i), (int)redIbottom.get(q));
        }

        if (draw == true)
        {
            mainWindow.intFrameArrayList.add(new internalFrame("Lower and Upper contours", imp4, FileChooser.number, numberResult, 1, true));
            try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); } catch(Exception e){ System.out.println("Chyba"); }
            FileChooser.number++;
 
            mainWindow.intFrameArrayList.add(new internalFrame("Grapheme segmentation", impSepAll, FileChooser.number, numberResult, 1, true));
            try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); } catch(Exception e){ System.out.println("Chyba"); }
            FileChooser.number++;
        }

        System.runFinalization();
        System.gc();

        // This is the same processor getIp() returns, and impSepAll wraps it.
        return ipSepAll;
    }


    /**
     * separace slov
     * @param kresliModre draw also the smaller (blue) gaps
     * @param draw print or not to main frame
     * @return image with the word separation lines
     */
    public ImageProcessor separateWords(boolean kresliModre, boolean draw)
    {
        // This reads the field ip from the constructor. Red pixels in column 0 mark line-boundary
        // rows, gathered top to bottom into redJ; they are rows despite the name.
        int color  = ((Color.red.getRed()  & 0xff) << 16) + 0 + 0;

        //find LINES from picture for the slitting the picture
        ArrayList redJ = new ArrayList();
        for (int j = 0; j < ip.getHeight(); j++)
        {
            if (ip.getPixel(0, j) == color)
                redJ.add(j);
        }

        //find in every line 'redJ' MIN A MAX I
        ArrayList<ArrayList>min = new ArrayList<>();
        ArrayList<ArrayList>max = new ArrayList<>();
        
        for (int k = 0; k < redJ.size(); k++)
        {
            ArrayList min1 = new ArrayList();
            ArrayList max1 = new ArrayList();
            // A contour belongs to a band by the row of its first point, the seed. That row must
            // lie strictly between the previous boundary row and this one, or above the first
            // boundary for band 0. min1/max1 get the contour's leftmost and rightmost column.
            // Contours whose seed lies on or below the last boundary row join no band.
            for (int i = 0; i < contoursJ.size(); i++)
            {
                if (k == 0)
                {
                    if ((int)contoursI.get(i).get(0) < (int)redJ.get(k))
                    {
                        min1.add(contoursJ.get(i).get(0));
                        max1.add(contoursJ.get(i).get(0));
                        for (int j = 0; j < contoursJ.get(i).size(); j++)
                        {
                            if ((int)contoursJ.get(i).get(j) < (int)min1.get(min1.size() - 1))
                            {
                                min1.remove(min1.size() - 1);
                                min1.add((int)contoursJ.get(i).get(j));
                            }
                            if ((int)contoursJ.get(i).get(j) > (int)max1.get(max1.size() - 1))
                            {
                                max1.remove(max1.size() - 1);
                                max1.add((int)contoursJ.get(i).get(j));
                            }
                        }
                    }
                }                
                else if ((int)contoursI.get(i).get(0) < (int)redJ.get(k) && ((int)contoursI.get(i).get(0) > (int)redJ.get(k - 1)))
                {
                    min1.add((int)contoursJ.get(i).get(0));
                    max1.add((int)contoursJ.get(i).get(0));
                    for (int j = 0; j < contoursJ.get(i).size(); j++)
                    {
                        if ((int)contoursJ.get(i).get(j) < (int)min1.get(min1.size() - 1))
                        {
                            min1.remove(min1.size() - 1);
                            min1.add((int)contoursJ.get(i).get(j));  
                        }
                        if ((int)contoursJ.get(i).get(j) > (int)max1.get(max1.size() - 1))
                        {
                            max1.remove(max1.size() - 1);
                            max1.add((int)contoursJ.get(i).get(j));
                        }
                    }
                }
            }
            min.add(min1);
            max.add(max1);
        }

        //delete this situations, when first dvojice or inside dvojice exist in secont dvojice <min,max>
        ArrayList delI = new ArrayList();
        ArrayList delJ = new ArrayList();
        // An extent lying inside another extent of the same band is marked -1 in both lists. Two
        // identical extents contain each other, so both are marked.
        for (int i = 0; i < min.size(); i++)
        {
            for (int j = 0; j < min.get(i).size(); j++)
            {
                for (int k = 0; k < min.get(i).size(); k++)
                {
                    if (k != j   &&   (int)min.get(i).get(j) >= (int)min.get(i).get(k)   &&   (int)max.get(i).get(j) <= (int)max.get(i).get(k))
                    {
                        delI.add(i);
                        delJ.add(j);
                    }
                }
            }
        }
        for (int i = 0; i < delI.size(); i++)
        {
            min.get((int)delI.get(i)).set((int)delJ.get(i), -1);
            max.get((int)delI.get(i)).set((int)delJ.get(i), -1);
        }



        //arrays Min and Max => sort Min and that's why I have sorted correspoding Max too
        int[]  [] sortMin = new int [min.size()][];
        int[]  [] sortMax = new int [max.size()][];

        //ArrayList to array
        for (int i = 0; i < sortMax.length; i++)
        {
            sortMin[i] = new int[min.get(i).size()];
            sortMax[i] = new int[max.get(i).size()];

            for (int j = 0; j < min.get(i).size(); j++)
            {
                sortMin[i][j] = (int)min.get(i).get(j);
                sortMax[i][j] = (int)max.get(i).get(j);
            }
        }

        //sort Min array
        for (int i = 0; i < sortMax.length; i++)
        {
            // The -1 marks sort to the front.
            Arrays.sort(sortMin[i]);
        }

        //Sort Max as I sorted Min
        for (int i = 0; i < sortMin.length; i++)
        {
            // Each sorted minimum takes the maximum of the matching original entry. When several
            // entries share a minimum, the last match wins for all of them, and marked entries
            // pair -1 with -1.
            for (int j = 0; j < sortMin[i].length; j++)
            {
                for (int k = 0; k < min.get(i).size(); k++)
                {
                    if(sortMin[i][j] == (int)min.get(i).get(k))
                    {
                        sortMax[i][j] = (int)max.get(i).get(k);
                    }
                }
            }
        }



        //attend differnce between sortMin and sortMax => where to split picture
        int[][]dif = new int[sortMax.length][];
        for (int i = 0; i < sortMax.length; i++)
        {   
            if (sortMax[i].length > 0)          //an empty line would need an array of length -1
            {
                // dif[i][j] is the gap between extent j's right end and extent j+1's left end. For
                // example, extents [10, 40] and [55, 90] give 15. Pairs where either value is not
                // positive get 0, and overlapping extents give a negative gap.
                dif[i] = new int[sortMax[i].length - 1];
                for (int j = 0; j < sortMax[i].length; j++)
                {
                    if (j != sortMax[i].length - 1)     //when I'm in the end my array, I cant compare, because I want to reach j+1 value and there is no value, so middle like continue;
                    {
                        if (sortMin[i][j+1] > 0  &&  sortMax[i][j] > 0)     //for detecting and saving right boundary of graphemes and break the photo only in place, where is space between 2 graphemes
                        {
                            dif[i][j] = sortMin[i][j+1] - sortMax[i][j]; 
                        }
                        else 
                        {
                            dif[i][j] = 0; 
                        }
                    }
                }
            }
            else
            {
                dif[i] = new int[0];
            }
        }



        // This sorted copy feeds only the averages; drawing uses dif in extent order.
        int[][]sortDif = new int[dif.length][];
        for (int i = 0; i < sortDif.length; i++)
        {
            sortDif[i] = new int[dif[i].length];
            for (int j = 0; j < dif[i].length; j++)
            {
                sortDif[i][j] = dif[i][j];
            }
        }

        for (int i = 0; i < sortDif.length; i++)
        {
            Arrays.sort(sortDif[i]);
        }

        //find averages
        double average[] = new double[sortDif.length];
        int count[]      = new int[average.length];
        for (int i = 0; i < sortDif.length; i++)
        {
            for (int j = 0; j < sortDif[i].length; j++)
            {
                if (sortDif[i][j] > 0)
                {
                    average[i] = average[i] + (double)sortDif[i][j];
                    count[i] = count[i] + 1;
                }
            }
        }
        
        for (int i = 0; i < average.length; i++)
        {
            // Only positive gaps count toward the average. A band with none divides 0 by 0, so its
            // average is NaN, and every comparison against NaN is false.
            average[i] = average[i] / (double)count[i];
        }

        // These locals shadow the fields impSepChar and nipSepChar, which this method leaves
        // unset.
        ImagePlus impSepChar = NewImage.createRGBImage("Word Segmentation", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        ImageProcessor nipSepChar  = impSepChar.getProcessor();
        for (int i = 0; i < ip.getWidth(); i++)
            for (int j = 0; j < ip.getHeight(); j++)
                nipSepChar.putPixel(i, j, ip.getPixel(i, j));
        
        color  = ((Color.red.getRed()  & 0xff) << 16) + 0 + 0;
        int color2 = (0 + (Color.blue.getBlue() & 0xff)); 
        nipSepChar.setColor(color);

        double resultWords[]         = new double[redJ.size()];
        double countResultWords[]    = new double[redJ.size()]; 
        double countResultSegmetsWords[]  = new double[redJ.size()]; 
        double countResultRatio[]    = new double[redJ.size()]; 
        double kresli = 0;
        for (int i = 0; i < dif.length; i++)
        {
            // kresli is the drawing threshold. When kresliModre is false it is the band average,
            // so only above-average (red) gaps get a line. When true it is 0, so every positive
            // gap does, blue ones included.
            if (kresliModre == false)
                kresli = average[i];
            else
                kresli = 0;

            for (int j = 0; j < dif[i].length; j++)
            {
                 // Blue marks any positive gap, and red overrides it for gaps above the band
                 // average. countResultSegmetsWords counts every positive gap, drawn or not.
                 if (dif[i][j] > 0)
                 {
                     nipSepChar.setColor(color2);
                     countResultSegmetsWords[i]++;
                 }
                 if (dif[i][j] > average[i])
                 {
                     nipSepChar.setColor(color);
                 }

                 if (dif[i][j] > kresli)
                 {
                    // The line goes through the middle of the gap, using integer division. For 40
                    // and 55 it lands on 15 / 2 + 40 = 47.
                    int center = (sortMin[i][j+1] - sortMax[i][j]) / 2 + sortMax[i][j];

                    // resultWords collects the widths of above-average gaps only.
                    if (dif[i][j] > average[i])
                    {
                        resultWords[i] += sortMin[i][j+1] - sortMax[i][j];
                        countResultWords[i]++;
                    }

                    // The line spans the band from the previous boundary row (0 for the first
                    // band) to this band's row.
                    if (i == 0)
                        nipSepChar.drawLine(center, 0, center, (int)redJ.get(i));
                    else
                        nipSepChar.drawLine(center, (int)redJ.get(i-1), center, (int)redJ.get(i));
                }

            }
        }

        for (int i = 0; i < countResultWords.length; i++)
        {
            // This gives the mean word-gap width per band; a band without such gaps gives 0 / 0 =
            // NaN.
            resultWords[i] = resultWords[i] / countResultWords[i];
        }

        for (int i = 0; i < countResultRatio.length; i++)
            countResultRatio[i] = (countResultSegmetsWords[i]+1) / (countResultWords[i]+1);

        Result.setDiffWords(resultWords, numberResult);
        Result.setRatioWordsSegments(countResultRatio, numberResult);

        if (draw == true)
        {
            mainWindow.intFrameArrayList.add(new internalFrame("Word Segmentation", impSepChar, FileChooser.number, numberResult, 1, true));
            try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); } catch(Exception e){ System.out.println("Chyba"); }
            FileChooser.number++;
        }

        System.runFinalization();
        System.gc();
        
        return nipSepChar;
    }

    /**
     * save normalized grapheme to the RAM and to the disk to the directory 'pics/graphemes/<numberResult>/'
     * @param scale size of a normalized grapheme
     * @param ip image with the drawn line, section and grapheme boundaries
     */
    public void saveGraphemes(int scale, ImageProcessor ip)
    {
       // Green, 0x00FF00, is a boundary colour here as well, so the lines drawn by
       // separateGrapheme split sections too.
       int color  = ((Color.red.getRed()  & 0xff) << 16) + 0 + 0;
       int color2 = (0 + (Color.blue.getBlue() & 0xff));
       int color3 = (0 + ((Color.green.getGreen() & 0xff)  <<  8) + 0);


       //find horizontal lines (I in the end) for the slitting the picture
       ArrayList redIlines = new ArrayList();
       for (int j = 0; j < ip.getHeight(); j++)
       {
           if (ip.getPixel(0, j) == color)
           {
               redIlines.add(j);
           }
       }

       //find left and right boundary I in every row
       //+ top boundary in every row
       ArrayList redItop    = new ArrayList();
       ArrayList redIbottom = new ArrayList();
       ArrayList redJleft   = new ArrayList();
       ArrayList redJright  = new ArrayList();
       for(int i = 0; i < ip.getWidth(); i++)
       {
           for (int j = 0; j < ip.getHeight(); j++)
           {
               if(i != 0 && (ip.getPixel(i, j) == color  ||  ip.getPixel(i, j) == color2   ||  ip.getPixel(i, j) == color3)  &&
                  ip.getPixel(i - 1, j) != color  &&  ip.getPixel(i - 1, j) != color2  &&  ip.getPixel(i - 1, j) != color3)
               {
                   //find index which horizontal line this point I,J is belongs to
                   int index = -1;
                   for (int k = 0; k < redIlines.size(); k++)
                   {
                       if (k != 0)
                       {
                           if ((int)redIlines.get(k) > j  &&  (int)redIlines.get(k-1) < j)    //k-1 je vždycky mensi
                           {
                               index = k;
                           }
                       }
                       else
                       {
                           if ((int)redIlines.get(k) > j)
                           {
                               index = k;
                           }
                       }
                   }
                   
                   //search if leftJ, rightJ, topI, bottomI not exist in lower memory before
                   //if not saved them, search if between them exist nothing
                   boolean find = false;
                   int theNearest = 0;
                   for (int k = 0; k < redJright.size(); k++)
                   {
                       if ((int)redJright.get(k) == i  &&  (int)redIbottom.get(k) == (int)redIlines.get(index))
                       {
                           find = true;
                       }
                       
                       if ((int)redIbottom.get(k) == (int)redIlines.get(index)  &&  (int)redJright.get(k) > theNearest)
                       {
                           theNearest = (int)redJright.get(k);
                       }
                   }
                   
                   if (find == false)
                   {
                       redJright.add(i);
                       redJleft.add(theNearest);
                       
                       if (index == 0)
                       {
                           redItop.add(0);
                       }
                       else
                       {
                           redItop.add((int)redIlines.get(index - 1));
                       }
                       redIbottom.add((int)redIlines.get(index));
                   }
               }
           }
       }

       //add for every line a section ending at the right edge of the picture
       for (int i = 0; i < redIlines.size(); i++)
       {
           // The section runs from the rightmost boundary of line i, or column 0 if it has none, to
           // the image width.
           int maxRight = 0;
           for (int k = 0; k < redJright.size(); k++)
           {
               if ((int)redIbottom.get(k) == (int)redIlines.get(i)  &&  (int)redJright.get(k) > maxRight)
                   maxRight = (int)redJright.get(k);
           }
           redJright.add(ip.getWidth());
           redJleft.add(maxRight);
           redItop.add(i == 0 ? 0 : (int)redIlines.get(i - 1));
           redIbottom.add((int)redIlines.get(i));
       }

       //create the last picture, where all normalized graphemes are collected
       int count = ((int)Math.sqrt(redJright.size())) + 1;
       ImagePlus impLast = NewImage.createRGBImage("Normalization", count * scale, count * scale, 1, NewImage.FILL_WHITE);
       ImageProcessor nipLast = impLast.getProcessor();
       int h = 0, w = 0;
       ArrayList ww = new ArrayList();

       int pocet = 0;
       for (int q = 0; q < redJright.size(); q++)
       {
           int numberLeft = 0, numberRight = 0, numberTop = 0, numberBottom = 0;
           boolean deleteLeft = true, deleteRight = true, deleteTop = true, deleteBottom = true;
           // numberLeft counts fully white columns from the inner left edge, stopping at the first
           // column with a pixel not reading 255. The next three loops do the same from the right,
           // top and bottom. The boundary rows and columns themselves are not scanned.
           for (int i = (int)redJleft.get(q) + 1; i < (int)redJright.get(q)  &&  deleteLeft == true; i++)
           {
               for (int j = (int)redItop.get(q) + 1; j < (int)redIbottom.get(q)  &&  deleteLeft == true; j++)
               {
                   if (ip.getPixelValue(i, j) != 255)
                       deleteLeft = false;
               }
               if(deleteLeft == true)
               numberLeft++;
           }

           for (int i = (int)redJright.get(q) - 1; i > (int)redJleft.get(q)  &&  deleteRight == true; i--)
           {
               for (int j = (int)redItop.get(q) + 1; j < (int)redIbottom.get(q)  &&  deleteRight == true; j++)
               {
                   if (ip.getPixelValue(i, j) != 255)
                       deleteRight = false;
               }
               if(deleteRight == true)
               numberRight++;
           }

           for (int j = (int)redItop.get(q) + 1; j < (int)redIbottom.get(q)  &&  deleteTop == true; j++)
           {
               for (int i = (int)redJleft.get(q) + 1; i < (int)redJright.get(q)  &&  deleteTop == true; i++)
               {
                   if (ip.getPixelValue(i, j) != 255)
                       deleteTop = false;
               }
               if(deleteTop == true)
                numberTop++;
           }

           for (int j = (int)redIbottom.get(q) - 1; j > (int)redItop.get(q)  &&  deleteBottom == true; j--)
           {
               for (int i = (int)redJleft.get(q) + 1; i < (int)redJright.get(q)  &&  deleteBottom == true; i++)
               {
                   if (ip.getPixelValue(i, j) != 255)
                       deleteBottom = false;
               }
               if(deleteBottom == true)
                numberBottom++;
           }

           // For example, a section from column 100 to 160 with 5 white columns on the left and 3
           // on the right gives 60 - 8 = 52. In an all-white section both sides count every
           // column, the size goes negative and the section is skipped.
           int newWidth = (int)redJright.get(q) - (int)redJleft.get(q) - numberLeft - numberRight;
           int newHeight = (int)redIbottom.get(q) - (int)redItop.get(q) - numberTop - numberBottom;


           if (newWidth > 0  &&  newHeight > 0)
           {
               // The canvas is square on the larger side, so the grapheme keeps its aspect ratio.
               // It is anchored top-left, with white filling the rest.
               if (newWidth > newHeight)
               {
                   imp2 = NewImage.createRGBImage("Normalization", newWidth, newWidth, 1, NewImage.FILL_WHITE);
               }
               else
               {
                   imp2 = NewImage.createRGBImage("Normalization", newHeight, newHeight, 1, NewImage.FILL_WHITE);
               }
               nip  = imp2.getProcessor();
               for (int i = numberLeft + (int)redJleft.get(q); i < (int)redJright.get(q) - numberRight; i++)
               {
                   for (int j = numberTop + (int)redItop.get(q); j < (int)redIbottom.get(q) - numberBottom; j++)
                   {
                       // Marker-coloured pixels are not copied and stay white.
                       if(ip.getPixel(i, j) != color  &&  ip.getPixel(i, j) != color2  &&  ip.getPixel(i, j) != color3)
                           nip.putPixel(i - numberLeft - (int)redJleft.get(q), j - numberTop - (int)redItop.get(q), ip.getPixel(i, j));
                   }
               }


               //scale to scale x scale and save to the disk
               repScale = new ReplicateScaleFilter(scale, scale);
               ImageProducer filteredImageSource = new FilteredImageSource(imp2.getImage().getSource(), repScale);
               Image averimg = Toolkit.getDefaultToolkit().createImage(filteredImageSource);
               imp3 = new ImagePlus();
               imp3.setImage(averimg);
               // imp2, nip, imp3 and nip2 are fields shared with run(), and they are overwritten
               // for every grapheme.
               nip2 = imp3.getProcessor();

               //save normalized data to the big image and save it
               for (int k = 0; k < nip2.getWidth(); k++)
               {
                   for (int index = 0; index < nip2.getHeight(); index++)
                   {
                       // Cell (w, h) starts at pixel (w*scale, h*scale) of the collected image.
                       nipLast.putPixel(w * scale + k, h * scale + index, nip2.getPixel(k, index));
                   }
               }

               //save the grapheme, named by its position in the big picture
               try
               {
                   // Paths are relative to the working directory. The numberResult directory must already exist,
                   // because FileWriter does not create directories. A failed write prints the
                   // message and the loop continues.
                   FileWriter fw = new FileWriter("pics/graphemes/" + numberResult +"/" + numberResult + "a" + w + "a" + h + ".txt");
                   BufferedWriter bw = new BufferedWriter(fw);

                   // The file holds scale lines of scale space-separated tokens: 1 for a pixel
                   // reading 255, 0 otherwise.
                   for(int index = 0; index <scale; index++)
                   {
                       for (int k = 0; k < scale; k++)
                       {
                           if (nip2.getPixelValue(k, index) == 255)
                               bw.write("1" + " ");
                           else
                               bw.write("0" + " ");
                       }
                       bw.write("\n");
                   }
                   bw.close();
               }
               catch(Exception e)
               {
                   System.out.println(e.getMessage());
               }
               
               //save to the all together
               try
               {
                   // This file repeats the same content, named by the running count pocet instead
                   // of grid position.
                   FileWriter fw = new FileWriter("pics/graphemes/" + numberResult +"/" + numberResult + "a" + pocet + ".txt");
                   BufferedWriter bw = new BufferedWriter(fw);

                   for(int index = 0; index <scale; index++)
                   {
                       for (int k = 0; k < scale; k++)
                       {
                           if (nip2.getPixelValue(k, index) == 255)
                               bw.write("1" + " ");
                           else
                               bw.write("0" + " ");
                       }
                       bw.write("\n");
                   }
                   bw.close();
               }
               catch(Exception e)
               {
                   System.out.println(e.getMessage());
               }

               w++;
               // ww records how many cells each finished grid row holds, which is always count.
               // The last, partial row is added after the loop.
               if (w == count)
               {
                   h++;
                   ww.add(w);
                   w = 0;
               }

               pocet++;
           }
       }

       // This appends 0 when the last row was exactly filled.
       ww.add(w);

       //save info about picture to the picture
       try
       {
           FileWriter fw = new FileWriter("pics/graphemes/" + numberResult +"/info.txt");
           BufferedWriter bw = new BufferedWriter(fw);
           // The first line is the number of grid rows, then follows one line per grid row with
           // its cell count.
           bw.write(ww.size() + "" + "\n");
           for (int i = 0; i < ww.size(); i++)
           {
               bw.write(Integer.toString((int)ww.get(i)) + "" + "\n");
           }
           bw.close();
       }
       catch(Exception e)
       {
           System.out.println(e.getMessage());
       }

       //information about image
       try
       {
           FileWriter fw = new FileWriter("pics/graphemes/" + numberResult +"/info2.txt");
           BufferedWriter bw = new BufferedWriter(fw);
           // The total number of graphemes saved.
           bw.write(Integer.toString(pocet));
           bw.close();
       }
       catch(Exception e)
       {
           System.out.println(e.getMessage());
       }

       // This uses the draw field set by the constructor.
       if (draw == true)
       {
           mainWindow.intFrameArrayList.add(new internalFrame("Segmented and normalized graphemes", impLast, FileChooser.number, numberResult, 1, true));
           try { mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true); } catch(Exception e){ System.out.println("Chyba"); }
           FileChooser.number++;
       }

       System.runFinalization();
       System.gc();
    }


    public ImagePlus getImg()
    {
        // This is null until separateGrapheme has run; getIp behaves the same.
        return impSepAll;
    }

    public ImageProcessor getIp()
    {
        return ipSepAll;
    }

       @Override
       protected void finalize() throws Throwable
       {
           super.finalize();
           System.out.println("moore has been finalized.");
       }

}
