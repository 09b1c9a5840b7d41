package representation;

import GUI.FileChooser;
import GUI.internalFrame;
import GUI.mainWindow;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Random;

public class Moore2 {
    public Moore2 (ImagePlus  impOtsu, ImagePlus originalImage, ImageProcessor ip, int numberResult , boolean draw)
    {
        this.imp = originalImage;
        this.ip = ip;
        this.numberResult = numberResult;
        this.draw = draw;
        this.impOtsu = impOtsu;
        nipOtsu = impOtsu.getProcessor();

    }
    int start_i =0, start_j =0, prev_start_i=0, prev_start_j=0, prev_i=0, prev_j=0, p_i=0, p_j=0;
    ImagePlus imp,imp2,imp3, impSepChar, impSepAll, impOtsu;
    ImageProcessor ip, nipOtsu;
    ImageProcessor nip, nipSepChar;
    ImageProcessor  ipSepAll;
    ImageProcessor nip2;
    int numberResult;
    boolean draw;

    /**
     * fills every black pixel connected to the pixel (i, j) with 255.0
     * @param i int, row of the starting pixel
     * @param j int, column of the starting pixel
     * @param nip2 ImageProcessor, image being cleared
     * works the same way like the Flood fill algorithm
     */
    private void findAllNeighbours(int i, int j, ImageProcessor nip2) {
        // Pixels whose neighbours are still to be looked at, as {row, column}: a list instead of
        // recursion, so a large region cannot overflow the thread stack.
        ArrayList<int[]> pending = new ArrayList<int[]>();
        pending.add(new int[] {i, j});
        while (!pending.isEmpty()) {
            int[] pixel = pending.remove(pending.size() - 1);
            i = pixel[0];
            j = pixel[1];
            // Each neighbour is recoloured to 255 before it is added, so no pixel is added twice.
            // The bounds tests keep x in [0, width-1] and y in [0, height-1].
            if (i != 0) {
                if (nip2.getPixelValue(j, i - 1) == 0.0f) {
                    nip2.putPixelValue(j, i - 1, 255);
                    pending.add(new int[] {i - 1, j});
                } // NORTH
            }
            if (i != 0 && j != nip2.getWidth()-1) if (nip2.getPixelValue(j + 1, i - 1) == 0.0f) {
                nip2.putPixelValue(j + 1, i - 1, 255);
                pending.add(new int[] {i - 1, j + 1});
            }  //NE
            if (j != nip2.getWidth()-1) if (nip2.getPixelValue(j + 1, i) == 0.0f) {
                nip2.putPixelValue(j + 1, i, 255);
                pending.add(new int[] {i, j + 1});
            } //EAST
            if (i != nip2.getHeight()-1 && j != nip2.getWidth()-1) if (nip2.getPixelValue(j + 1, i + 1) == 0.0f) {
                nip2.putPixelValue(j + 1, i + 1, 255);
                pending.add(new int[] {i + 1, j + 1});
            }//SE
            if (i != nip2.getHeight()-1)  if (nip2.getPixelValue(j, i + 1) == 0.0f) {
                nip2.putPixelValue(j, i + 1, 255);
                pending.add(new int[] {i + 1, j});
            } //SOUTH
            if (i != nip2.getHeight()-1 && j != 0) if (nip2.getPixelValue(j - 1, i + 1) == 0.0f) {
                nip2.putPixelValue(j - 1, i + 1, 255);
                pending.add(new int[] {i + 1, j -1});
            }//SW
            if (j != 0) if (nip2.getPixelValue(j - 1, i) == 0.0f) {
                nip2.putPixelValue(j - 1, i, 255);
                pending.add(new int[] {i, j - 1});
            }//WEST
            if (i != 0 && j != 0)
                if (nip2.getPixelValue(j - 1, i - 1) == 0.0f) {
                    nip2.putPixelValue(j - 1, i - 1, 255);
                    pending.add(new int[] {i - 1, j - 1});
                }
            // This clears the seed pixel itself, which no neighbour branch reaches if the seed has
            // no black neighbours.
            nip2.putPixelValue(j,i,255);
        }
    }

    /**
     * The movement algorithm
     * @param nip Image Processor of the image
     */
    private void deplasare(ImageProcessor nip)
    {
        // Neighbours are read clockwise from the top-left: 0 1 2 / 7 S 3 / 6 5 4, with p_j as
        // column x and p_i as row y. Positions outside the image stay or are set to 255, so they
        // count as white and are never chosen as the next step.
        int []t = new int[8];
        int start =0;
        int k =0;
        if (p_j == 0 && p_i != 0 && p_i != nip.getHeight() - 1) // left margin without corners
        {
            t[7] = t[6] = t[0] = 255;
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[2] = (int) nip.getPixelValue(p_j+1,p_i-1);
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
            t[4] = (int) nip.getPixelValue(p_j+1,p_i+1);
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
        }
        else if (p_j == nip.getWidth()-1 && p_i != 0 && p_i != nip.getHeight() - 1) //right margin without corners
        {
            t[4] = t[3] = t[2] = 255;
            t[0] = (int) nip.getPixelValue(p_j-1,p_i-1);
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
            t[6] = (int) nip.getPixelValue(p_j-1,p_i+1);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        else if (p_i == 0 && p_j != 0 && p_j != nip.getWidth() - 1) //top margin without corners
        {
            t[2] = t[1] = t[0] = 255;
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
            t[4] = (int) nip.getPixelValue(p_j+1,p_i+1);
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
            t[6] = (int) nip.getPixelValue(p_j-1,p_i+1);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        else if (p_i == nip.getHeight()-1 && p_j != 0 && p_j != nip.getWidth()-1 ) //bottom margin, without corners
        {
            t[4] = t[5] = t[6] = 255;
            t[0] = (int) nip.getPixelValue(p_j-1,p_i-1);
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[2] = (int) nip.getPixelValue(p_j+1,p_i-1);
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        else if (p_j == 0 && p_i == 0) //left up corner
        {
            t[1] = t[2] = t[7] = 255;
            t[6]=255;
            t[0] = 255;
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
            t[4] = (int) nip.getPixelValue(p_j+1,p_i+1);
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
        }
        else if (p_j == 0 && p_i == nip.getHeight()-1) //left bottom corner
        {
            t[4] = t[5] = t[7] = 255;
            t[6] = 255;
            t[0] = 255;
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[2] = (int) nip.getPixelValue(p_j+1,p_i-1);
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
        }
        else if (p_j == nip.getWidth()-1 && p_i == 0) //right top corner
        {
            t[4] = t[3] = t[2] = t[1] = 255;
            t[0] = 255;
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
            t[6] = (int) nip.getPixelValue(p_j-1,p_i+1);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        else if (p_j == nip.getWidth()-1 && p_i == nip.getHeight() -1 ) //right bottom corner
        {
            t[3] = t[2] = t[4] = t[5] =t[6] = 255;
            t[0] = (int) nip.getPixelValue(p_j-1,p_i-1);
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        else //normal pixel (not a margin)
        {
            t[0] = (int) nip.getPixelValue(p_j-1,p_i-1);
            t[1] = (int) nip.getPixelValue(p_j,p_i-1);
            t[2] = (int) nip.getPixelValue(p_j+1,p_i-1);
            t[3] = (int) nip.getPixelValue(p_j+1,p_i);
            t[4] = (int) nip.getPixelValue(p_j+1,p_i+1);
            t[5] = (int) nip.getPixelValue(p_j,p_i+1);
            t[6] = (int) nip.getPixelValue(p_j-1,p_i+1);
            t[7] = (int) nip.getPixelValue(p_j-1,p_i);
        }
        //MATCH THE t[] FIELD WITH THE MATRIX
        // 0 1 2
        // 7 S 3
        // 6 5 4
        //FIND B(previous)
        if (prev_j == p_j-1 && prev_i == p_i-1) //0
            start = 0;
        if (prev_j == p_j && prev_i == p_i-1) //1
            start = 1;
        if (prev_j == p_j+1 && prev_i == p_i-1) //2
            start = 2;
        if (prev_j == p_j+1 && prev_i == p_i) //3
            start = 3;
        if (prev_j == p_j+1 && prev_i == p_i+1) //4
            start = 4;
        if (prev_j == p_j  && prev_i == p_i+1) //5
            start = 5;
        if (prev_j == p_j-1 && prev_i == p_i+1) //6
            start = 6;
        if (prev_j == p_j-1 && prev_i == p_i) //7
            start = 7;
        // The scan starts one step clockwise past the backtrack pixel, so the first black pixel
        // found is the next boundary pixel in clockwise order. If prev matches no neighbour, start
        // stays 0 and the scan begins at the top neighbour.
        for(k = start + 1;k<8; k++) //finds the first black pixel after the previous
        {
            if (t[k] == 0)
                break;
        }
        // The wrap-around ends at start inclusive, so the backtrack position itself is checked
        // last.
        if (k == 8) //if the previous one was the last one pixel in matrix, than it continues with the first one
            for (k = 0; k<= start;k++){
                if(t[k]==0) break;
            }
        // An isolated pixel has no black neighbour, so p stays where it is.
        if (k == 8 || t[k] != 0)
            return;
        // Each branch moves p to neighbour k and sets prev to the neighbour just before k in
        // clockwise order, which the scan has already seen as white. For example, k = 4
        // (bottom-right) sets prev to the old position 3 (right) and moves p down and right.
        if (k == 0)
        {
            prev_j = p_j - 1;
            prev_i=p_i;
            p_j=p_j - 1;
            p_i=p_i-1;
        }
        else if(k == 1)
        {
            prev_j = p_j - 1;
            prev_i=p_i-1;
            p_j=p_j;
            p_i=p_i-1;
        }
        else if (k == 2)
        {
            prev_j = p_j;
            prev_i = p_i-1;
            p_j = p_j+1;
            p_i = p_i-1;
        }
        else if (k == 3)
        {
            prev_j = p_j + 1;
            prev_i = p_i-1;
            p_j = p_j + 1;
            p_i=p_i;
        }
        else if (k==4)
        {
            prev_j = p_j + 1;
            prev_i=p_i;
            p_j = p_j + 1;
            p_i = p_i + 1;
        }
        else if (k == 5)
        {
            prev_j = p_j + 1;
            prev_i = p_i + 1;
            p_j=p_j;
            p_i = p_i + 1;
        }
        else if (k==6)
        {
            prev_j = p_j;
            prev_i = p_i + 1;
            p_j = p_j - 1;
            p_i = p_i + 1;
        }
        else if (k == 7)
        {
            prev_j = p_j - 1;
            prev_i = p_i + 1;
            p_j = p_j - 1;
            p_i=p_i;
        }
    }

    /**
     * checks whether there is no black pixel left in image
     * @param nip Image Processor of the image
     * @return boolean
     */
    private boolean emptyImage(ImageProcessor nip)
    {
        // The scan returns at the first pixel with value 0.0, so the cost depends on how far into
        // the image the first black pixel lies.
        for (int i =0; i< nip.getWidth();i++)
            for (int j =0; j< nip.getHeight();j++)
                if (nip.getPixelValue(i,j)== 0.0f){
                    System.out.println("not empty "+ i+" " +j);
                    return false;
                }
        System.out.println("empty ");
        return true;
    }

    /**
     * Moore's algorithm
     */
    public void algoritm(){
        imp2 = NewImage.createRGBImage("Moore's algorithm", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        nip  =  imp2.getProcessor();
        ImagePlus imp3 = NewImage.createRGBImage("Moore's algorithm", ip.getWidth(), ip.getHeight(), 1, NewImage.FILL_WHITE);
        ImageProcessor nip2 = imp3.getProcessor();


        // nip2 is a working copy that gets erased as contours are traced. The output image nip
        // receives only the coloured contour pixels.
        for (int i=0 ; i < ip.getWidth(); i++){
            for (int j=0;j < ip.getHeight();j++)
            {
                nip2.putPixel(i,j,ip.getPixel(i,j));
            }
        }
        int pocet;
        int k;
        int i,j;

        ArrayList<Integer> listi = new ArrayList<Integer>();
        ArrayList<Integer> listj= new ArrayList<Integer>();
        Random random = new Random();
        Color randomColor = Color.getHSBColor(random.nextFloat(), 1f, 1f);
        int color=0;

        while(!emptyImage(nip2))
        {
            out:
            for (i = 0; i<ip.getWidth();i++)
            {
                // Columns are scanned left to right and each column bottom to top. The first black
                // pixel found is the bottom pixel of the leftmost column of some object.
                for (j= ip.getHeight()-1;j>=0;j--)
                {
                    if(nip2.getPixelValue(i,j) == 0.0f)
                    {
                        prev_j = i;
                        prev_start_j=i;
                        // The backtrack starts at the pixel below the start pixel. It is white
                        // because it was scanned just before, or it lies outside the image when j
                        // is the bottom row.
                        prev_start_i=prev_i = j+1;
                        p_j = i;
                        start_j = i;
                        start_i = j;
                        p_i = j;
                        // listi holds columns and listj holds rows, so the fill call passes listj
                        // as the row argument.
                        listi.add(i);
                        listj.add(j);
                        randomColor = Color.getHSBColor(random.nextFloat(), 1f, 1f);
                        // The colour is packed as 0xRRGGBB. For example, pure red (255, 0, 0)
                        // gives 255 << 16 = 16711680.
                        color = ((randomColor.getRed() & 0xff) << 16) + ((randomColor.getGreen() & 0xff) << 8) + (randomColor.getBlue() & 0xff);
                        nip.putPixel(i,j, color);
                        break out;
                    }
                }
            }

            pocet = 0;
            int first_i = 0, first_j = 0, firstPrev_i = 0, firstPrev_j = 0; //point and backtrack after the first step
           do {
                pocet++;
                deplasare(nip2);
                // Back at the point and backtrack of the first step, the trace would go round
                // again. This also ends contours whose start is never entered from below again.
                if (pocet > 1 && p_i == first_i && p_j == first_j && prev_i == firstPrev_i && prev_j == firstPrev_j)
                    break;
                if (pocet == 1) {
                    first_i = p_i;
                    first_j = p_j;
                    firstPrev_i = prev_i;
                    firstPrev_j = prev_j;
                }
                nip.putPixel(p_j, p_i, color);
                // Tracing stops when it is back at the start pixel and also entering it from the
                // same backtrack pixel. Checking the start pixel alone would stop early on shapes
                // the contour passes through twice.
                if (p_j == start_j && p_i == start_i && prev_j ==prev_start_j && prev_i ==prev_start_i)
                    break;
                // A closed trace passes no point with the same backtrack twice, and a point has at
                // most 8 backtracks, so this cap never cuts a whole contour short.
                if (pocet >= 8 * ip.getWidth() * ip.getHeight())
                    break;
            } while (true);

            // Each recorded start is flood-filled to white in nip2, which removes the whole
            // 8-connected component just traced. The next emptyImage scan then finds a different
            // object, and the loop ends once all are erased. Earlier starts are already white, so
            // filling them again changes nothing.
            for(k = 0; k< listi.size();k++)
                findAllNeighbours(listj.get(k),listi.get(k),nip2);


        }
        // FileChooser.number is used as the index of the frame just added, so it is incremented
        // only after the selection.
        mainWindow.intFrameArrayList.add(new internalFrame("Moore's algorithm", imp2, FileChooser.number, numberResult, 1,true));
        try {
            mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(true);
        } catch (Exception e ) {System.out.println("Chyba");}
        FileChooser.number++;




    }


}
