/*
 * Estimates a slant for each horizontal band of a binary image and shows the result. The
 * constructor finds band borders as rows whose column-0 pixel is red, then for each band and each
 * of 21 candidate slopes rebuilds a list of black horizontal runs with setArrays, shears them in
 * run, and scores the sheared image by its column histogram from setHistogram. The slope whose ten
 * tallest columns average highest is kept per band and passed to Result.setSlant. The images that
 * run stores in imagePro are then merged into one RGB image with the borders redrawn, and can be
 * shown in a new internal frame.
 */
package representation;

import GUI.FileChooser;
import GUI.Result;
import GUI.internalFrame;
import GUI.mainWindow;

import histogram.VerticalHistogram;

import ij.ImagePlus;
import ij.gui.NewImage;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class SlantVertiPro {
    
    ImagePlus imp;
    ImagePlus imp2;
    ImageProcessor ip;
    ImageProcessor nip;
    int numberResult;
    private VerticalHistogram vertHist;
    /**
     * Count of candidate slopes; it must equal the length of the slant table in the constructor,
     * since hist2 and imagePro are sized by it while the loop runs over slant.length.
     */
    final int numberSlant = 21;
    /**
     * Sheared band images, indexed by band and then by slant index; filled by run and read back
     * when the chosen slant of each band is drawn.
     */
    ImageProcessor[][] imagePro;
    ImagePlus[][] imagePlus;
    ImagePlus impSlant;
    ImageProcessor nipSlant;
    boolean draw;
    boolean setSelected;
    
    /**
     * One maximal horizontal run of 0 pixels: r is its absolute image row, c1 and c2 are its first
     * and last columns inclusive, and len = c2 - c1 + 1. above, below and right hold Integer
     * positions of linked runs in the list built by setArrays, so they only mean something inside
     * that list.
     */
    class horRunLength
    {
        int r, c1, c2, len, traced;
        ArrayList above, below, right;
    }
    
    class slopes {
        int x1, x2, y1, y2;
        double angle;
        double multi;
        double prepona;
    }
    
    /**
     * Two runs touch when their inclusive column ranges share at least one column: [3,5] and [5,9]
     * are neighbours, [3,4] and [5,9] are not, so diagonal contact does not count. Rows are not
     * checked here; the caller makes sure they are adjacent.
     */
    private boolean areRunsNeighbours(horRunLength above, horRunLength below)
    {
        if (((above.c2 < below.c1)))
            return false;
        if (((above.c1 > below.c2)))
            return false;
        return true;
    }
    
    class contours {
        ArrayList con;
    }
    
    public SlantVertiPro (ImagePlus imp, ImageProcessor ip, int numberResult, boolean draw, boolean setSelected)
    {
        this.imp = imp;
        this.ip = ip;
        this.numberResult = numberResult;
        this.draw = draw;
        this.setSelected = setSelected;
        
        int i;
        int k;
        // Packs Color.red as a 0xRRGGBB int; it is compared with getPixel at column 0 to find
        // border rows, and it is reused as the colour of the redrawn borders.
        int color = (((Color.red.getRed() & 0x0ff)<<16)) + ((Color.red.getGreen() & 0x0ff)<<8) + (Color.red.getBlue() & 0x0ff);
        
        // row indices of the red border lines, preceded by the top row 0
        ArrayList<Integer> lines = new ArrayList();
        
        lines.add(0);
        for (int j=0; j<ip.getHeight(); j++){
            if(ip.getPixel(0, j) == color){
                lines.add(j);
            }
        }
        // With n red rows there are n bands; band i covers rows lines[i]+1 to lines[i+1]-1, so row
        // 0 and every row below the last red row are never analysed. With no red rows there are
        // zero bands and the slant result is empty.
        imagePro = new ImageProcessor[lines.size()-1][numberSlant];
        imagePlus = new ImagePlus[lines.size()-1][numberSlant];
             
        int[] maxI = new int[lines.size() - 1];
        
        // Candidate slopes go to Math.tan in run, so they act as angles in radians: 0.1 gives a
        // tangent of about 0.1003, and 1 gives about 1.557.
        double[] slant = {-1, -.9, -.8, -.7, -.6, -.5, -0.4, -0.3, -0.2, -0.1, 0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1};
             
        for (int pocitadlo = 0; pocitadlo<lines.size()-1; pocitadlo++) //////border line
        {
            int[][] hist2 = new int[numberSlant][];
            ArrayList arr = new ArrayList();
            
            for (k=0; k<slant.length; k++){ 
                // The run list is rebuilt for every slant because run shifts c1 and c2 of each run
                // in place; one shared list would pile the shifts of successive slants on top of
                // each other.
                arr = setArrays(lines.get(pocitadlo)+1, lines.get(pocitadlo+1));
                hist2[k]=run(slant[k], pocitadlo, k, lines.get(pocitadlo)+1, lines.get(pocitadlo+1), arr);
            }
            
            for (i=0; i<hist2.length; i++){
                // The sort is ascending, so the ten largest column counts end up in the last ten
                // slots; the histogram has one entry per image column, so the image must be at
                // least ten pixels wide for the loop below.
                Arrays.sort(hist2[i]);
            }
            
            // average of the ten highest column counts for each slant
            double[] histAver = new double[numberSlant];
            for (i=0; i<histAver.length; i++){
                int z=0;
                for (int l=hist2[i].length-10; l<hist2[i].length; l++){
                    histAver[i]+=hist2[i][l];
                    z++;
                }
                histAver[i]/=z;
            }
            // The strict comparison keeps the first slant index on ties, and if every average is 0
            // then maxI stays 0, which selects slope -1. Example: equal averages at index 10 and
            // index 12 choose index 10, slope 0.
            double max=0;
            for (i=0; i<histAver.length; i++){
                if (max < histAver[i]){
                    max=histAver[i];
                    maxI[pocitadlo]=i;
                }
            }  
        }
        
        double[] slantResult = new double[maxI.length];
        
        for(i=0; i<slantResult.length; i++){
            slantResult[i]=slant[maxI[i]];
        }        
        
        // One chosen slope per band, in band order, handed to Result under this image's number.
        Result.setSlant(slantResult, numberResult); 
        
        //////////////////////////////// SHOW /////////////////////////////
        String imgTitle = "Horizontal Run Length";
        int slices = 1;
        // The merged output has the input's size and starts white, so only copied black pixels and
        // the borders show.
        impSlant = NewImage.createRGBImage(imgTitle, ip.getWidth(), ip.getHeight(), slices, NewImage.FILL_WHITE); 
        nipSlant = impSlant.getProcessor();
        
        for(i=0; i<maxI.length; i++){  
            for(int j=0; j<imagePro[i][maxI[i]].getWidth(); j++){
                for(int k_=0; k_<imagePro[i][maxI[i]].getHeight(); k_++){
                    // Only non-white pixels are copied, so the white background of one band image
                    // does not overwrite another band. Band rows start one below the line.
                    if (imagePro[i][maxI[i]].getPixelValue(j, k_) != 255){
                        nipSlant.putPixelValue(j, k_+lines.get(i)+1, imagePro[i][maxI[i]].getPixelValue(j, k_));

                    }
                }
            }
        }
        
        //horizontal red border lines
        nipSlant.setColor(color);
        // Starts at 1 to skip the row 0 that was added to lines, so only detected borders are
        // redrawn.
        for (i=1; i<lines.size(); i++)
        {
            nipSlant.drawLine(0, lines.get(i), ip.getWidth(), lines.get(i));
        }
        
        
        if (draw)
        {
            // The new frame is expected at position FileChooser.number in the list, so it is
            // selected by that index before the counter advances; a failed selection is only
            // printed.
            mainWindow.intFrameArrayList.add(new internalFrame("Slant correction", impSlant, FileChooser.number, numberResult, 1, true));
            try
            {
                mainWindow.intFrameArrayList.get(FileChooser.number).setSelected(setSelected);
            } catch (Exception ex) {System.out.println("Chyba");}
            FileChooser.number++;
        }

    }
    
    public ImagePlus getImg(){
        return this.impSlant;
    }
    
    public ImageProcessor getIp(){
        return this.nipSlant;
    }
    
    /**
     * Counts, for each column of the given processor, the pixels whose value is exactly 0,
     * ignoring every other value; the constructor ranks these counts to score a slant.
     */
    public int[] setHistogram(ImageProcessor ip)
    {
        int[] hist=new int[ip.getWidth()];
        Arrays.fill(hist, 0);
        for (int i=0; i<ip.getWidth(); i++)
        {
            for (int j=0; j<ip.getHeight(); j++)
            {
                if (ip.getPixelValue(i,j)==0) hist[i]++;
            }
        }  
        return hist;
    }
    
    /**
     * Scans rows start to end-1 from left to right, so runs are listed in row-major order. A run
     * begins at a 0 pixel that is in column 0 or whose left neighbour is exactly 255, so the image
     * is expected to hold only 0 and 255.
     */
    private ArrayList setArrays(int start, int end) {
        horRunLength hrl;
        int i = 0;
        ArrayList<horRunLength> list2 = new ArrayList<horRunLength>();
        for (int j=start; j<end; j++)
        {
            if (j>1000)
                    System.out.println("ZASEKAVAM SA??slant1");
            for (i=0; i<ip.getWidth(); i++)
            {
                if (i>1000)
                    System.out.println("ZASEKAVAM SA??slant2");
                 if ((ip.getPixelValue(i, j)==0) && ((i==0) || ((i!=0) && (ip.getPixelValue(i-1, j)==255))))
                {
                    hrl = new horRunLength();
                    hrl.r=j;
                    hrl.c1=i;
                    // Moves i to the first non-0 pixel; the enclosing for then steps past it,
                    // which is harmless because that pixel cannot start a run.
                    while (ip.getPixelValue(i, j)==0)
                    {
                        if (i>1000)
                            System.out.println("ZASEKAVAM SA??slant3");
                        i++;
                    }
                    hrl.c2=i-1;
                    hrl.len=hrl.c2-hrl.c1+1;
                    hrl.above=new ArrayList(); hrl.below=new ArrayList(); hrl.right=new ArrayList();
                    // Every earlier run is checked, so linking time grows with the square of the
                    // run count. Links are list positions: the new run's position is list2.size()
                    // before it is added.
                    for (int k=0; k<list2.size(); k++)
                    {
                        horRunLength hrl2=list2.get(k);
                        if (hrl2.r+1==hrl.r)
                            if (areRunsNeighbours(hrl2,hrl))  {hrl.above.add(k); hrl2.below.add(list2.size());}
                        // Only the run added just before can get a right link, and only if it is
                        // in the same row.
                        if ((k==list2.size()-1) && (hrl2.r==hrl.r)) hrl2.right.add(list2.size());
                    }
                    list2.add(hrl);
                }  
            }
        }
        return list2;
    }
    
    /**
     * Shears one band by the given slope and draws it into a white byte image of height end-start.
     * Stores that image in imagePro[line][image] and imagePlus[line][image] and returns its column
     * histogram. list2 must come fresh from setArrays for the same start and end, because its runs
     * are shifted in place.
     */
    public int[] run(double averageSlope, int line, int image, int start, int end, ArrayList list2) {
        ImagePlus imp4;
        ImageProcessor nip3;
        horRunLength hrl = new horRunLength();
        int i, k;
        int shift=0;
        String imgTitle = "Horizontal Run Length";
        int slices = 1;
        imp4=NewImage.createByteImage(imgTitle, ip.getWidth(), end-start, slices, NewImage.FILL_WHITE);
        nip3 = imp4.getProcessor();
        int maxShift=0;
        for (i=0; i<list2.size(); i++)
        {
            hrl=(horRunLength)list2.get(i);
            // The shift grows with the absolute row and is truncated toward zero: row 50 at slope
            // 0.1 gives (int)(50*0.1003)=5, and slope -0.1 gives -5.
            shift=(int)(hrl.r*Math.tan(averageSlope));
            // maxShift keeps the shift with the largest magnitude; drawing subtracts it, moving
            // the whole sheared band back by that amount.
            if (Math.abs(shift)>Math.abs(maxShift)) maxShift=shift;
            hrl.c1+=shift;
            hrl.c2+=shift;
        }
        
        for (i=0; i<list2.size(); i++)
        {
            hrl=(horRunLength)list2.get(i);
            // Rows are drawn relative to the band (r-start), so band row start lands on image row
            // 0.
            for (k=0; k<hrl.len; k++) nip3.putPixelValue(hrl.c1+k-maxShift, hrl.r-start, 0);
        }
        
        String imgTitle2 = "Horizontal Run Length";
        int slices2 = 1;
        ImagePlus imp5 = NewImage.createByteImage(imgTitle2, ip.getWidth(), end-start, slices2, NewImage.FILL_WHITE); 
        ImageProcessor nip4 = imp5.getProcessor();
        
        // Re-estimates the end columns of each run from its neighbours and draws the result into
        // nip4. Runs are visited in list order, so above neighbours have already been adjusted in
        // this pass while below neighbours still hold their sheared values.
        for (i=0; i<list2.size(); i++)
        {
            hrl=(horRunLength)list2.get(i);
            int originc1=hrl.c1;
            // The left end becomes the integer mean of the first above and first below neighbours'
            // c1, or the single neighbour's c1; with no neighbour it stays put.
            if ((!hrl.above.isEmpty()) && (!hrl.below.isEmpty())) hrl.c1=(((horRunLength)list2.get((Integer)hrl.above.get(0))).c1+((horRunLength)list2.get((Integer)hrl.below.get(0))).c1)/2;
             else if ((hrl.above.isEmpty()) && (!hrl.below.isEmpty())) hrl.c1=(((horRunLength)list2.get((Integer)hrl.below.get(0))).c1);
             else if ((!hrl.above.isEmpty()) && (hrl.below.isEmpty())) hrl.c1=(((horRunLength)list2.get((Integer)hrl.above.get(0))).c1);
            // A move of two or more is reconsidered: c1 takes the column between the neighbours'
            // c1 values that is closest to the original, and goes back to the original if even
            // that is two or more away. Example: original 10 with neighbours 11 and 15 gives mean
            // 13, a move of 3; 11 is closest and one away, so c1 becomes 11.
            if (Math.abs(originc1-hrl.c1)>=2)
            {
                int min=originc1, max=originc1;
                if ((!hrl.above.isEmpty()) && (!hrl.below.isEmpty()))
                {
                    min=Math.min(((horRunLength)list2.get((Integer)hrl.above.get(0))).c1,((horRunLength)list2.get((Integer)hrl.below.get(0))).c1);
                    max=Math.max(((horRunLength)list2.get((Integer)hrl.above.get(0))).c1,((horRunLength)list2.get((Integer)hrl.below.get(0))).c1);
                }
                else if ((hrl.above.isEmpty()) && (!hrl.below.isEmpty()))
                {
                    min=((horRunLength)list2.get((Integer)hrl.below.get(0))).c1;
                    max=((horRunLength)list2.get((Integer)hrl.below.get(0))).c1;
                }
                else if ((!hrl.above.isEmpty()) && (hrl.below.isEmpty()))
                {
                    min=((horRunLength)list2.get((Integer)hrl.above.get(0))).c1;
                    max=((horRunLength)list2.get((Integer)hrl.above.get(0))).c1;
                }
                int minimum=min;
                for (k=min; k<=max; k++)
                    if (Math.abs(originc1-k)<Math.abs(originc1-minimum)) minimum=k;
                if (Math.abs(originc1-minimum)>=2) hrl.c1=originc1;
                else hrl.c1=minimum;
            }
            
            // Same rule for the right end, using the c2 of the last above and last below
            // neighbour.
            int originc2=hrl.c2;
            if ((!hrl.above.isEmpty()) && (!hrl.below.isEmpty())) hrl.c2=(((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2+((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2)/2;
            else if ((hrl.above.isEmpty()) && (!hrl.below.isEmpty())) hrl.c2=(((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2);
            else if ((!hrl.above.isEmpty()) && (hrl.below.isEmpty())) hrl.c2=(((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2);
            if (Math.abs(originc2-hrl.c2)>=2)
            {
                int min=originc2, max=originc2;
                if ((!hrl.above.isEmpty()) && (!hrl.below.isEmpty()))
                {
                    min=Math.min(((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2,((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2);
                    max=Math.max(((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2,((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2);
                }
                else if ((hrl.above.isEmpty()) && (!hrl.below.isEmpty()))
                {
                    min=((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2;
                    max=((horRunLength)list2.get((Integer)hrl.below.get(hrl.below.size()-1))).c2;
                }
                else if ((!hrl.above.isEmpty()) && (hrl.below.isEmpty()))
                {
                    min=((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2;
                    max=((horRunLength)list2.get((Integer)hrl.above.get(hrl.above.size()-1))).c2;
                }
                int minimum=min;
                for (k=min; k<=max; k++)
                    if (Math.abs(originc2-k)<Math.abs(originc2-minimum)) minimum=k;
                if (Math.abs(originc2-minimum)>=2) hrl.c2=originc2;
                else hrl.c2=minimum;
            }
            // len is recomputed from the adjusted ends before drawing.
            hrl.len=hrl.c2-hrl.c1+1;
            for (k=0; k<hrl.len; k++) nip4.putPixelValue(hrl.c1+k, hrl.r-start, 0);
        }
        
        // Stores the sheared image under its band and slant so the constructor can copy the
        // winning one into the merged output.
        imagePro[line][image] = nip3;
        imagePlus[line][image] = imp4;
        
        int[] hist = setHistogram(nip3);
        return hist;
    }
   
         
    /**
     * Prints a message when the garbage collector finalizes the instance; it has no other effect.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        System.out.println("slant has been finalized.");
    }
}
