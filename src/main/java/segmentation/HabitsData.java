/*
 * Runs one photo, identified by numberResult, through a fixed chain of image stages and ends with
 * a SaveHabitualData run for the same number. Each stage is built from the image and processor
 * returned by the stage before it, after that stage's run call, so the order of construction and
 * run calls is what carries the data and cannot be changed freely. The thresholded image is kept
 * in impOtsu and reused both by region removal and by the Moore stage that cuts out words and
 * graphemes.
 */
package segmentation;

import comparison.SaveHabitualData;

import filter.Average;

import histogram.HorizontalHistogram;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import noise.RegionRemoval_;

import representation.Dilatation;
import representation.Moore;
import representation.SlantVertiPro;

import seldaRen.ResizeImage;

import thresholding.Entropy_Threshold;
import thresholding.OtsuThresholding_;

public class HabitsData {
    private ImageProcessor ip;
    private ImagePlus imp;
    private ImagePlus impOtsu;
    private int numberResult;
    
    private HorizontalHistogram horizHist;
    
    private Average averageFilter;  
    private Entropy_Threshold entropy;
    
    private Line4 lineSeg4;
    private Dilatation dilatation;
    private RegionRemoval_ ipr;
    private RegionRemoval_ rr;
    private Separation sep;
    private ResizeImage resize;
    private OtsuThresholding_ otsu;
    private SlantVertiPro slant;
    private SaveHabitualData habitData;
    private BaseLines baselines;
    
    private Moore moore;
    
    /**
     * Only stores its arguments; nothing is processed until run is called.
     */
    @SuppressWarnings("empty-statement")
    public HabitsData(ImagePlus imp, ImageProcessor ip, int numberResult, ImagePlus impOtsu){
        this.ip = ip;
        this.imp = imp;                
        this.numberResult = numberResult;
        this.impOtsu = impOtsu;
    }

    /**
     * Chains the steps for one photo, each showing its frame, and saves the measured features and
     * the graphemes under pics/graphemes/<numberResult>/. The Otsu image is the one made here.
     */
    public void run(){
        resize = new ResizeImage(numberResult);
        resize.runScale(imp, true);
        averageFilter = new Average(resize.getImg(), resize.getIp(), numberResult, true);
        averageFilter.run2();
        otsu = new OtsuThresholding_(averageFilter.getImg(), averageFilter.getIp(), numberResult, true);
        otsu.run();
        // Replaces the image given to the constructor, so the later stages read the Otsu output
        // made in this run.
        impOtsu = otsu.getImg();
        rr = new RegionRemoval_(impOtsu, otsu.getIp(), numberResult, true);
        rr.run();
        // The region-removed image is passed both as the input and as the image Line4 treats as
        // its Otsu reference.
        lineSeg4 = new Line4(rr.getImg(), rr.getIp(), rr.getImg(), numberResult, true, true);
        lineSeg4.run();
        sep = new Separation(lineSeg4.getImg(), lineSeg4.getIp(), rr.getImg(), numberResult, true, true);
        sep.run();
        slant = new SlantVertiPro(sep.getImg(), sep.getIp(), numberResult, true, true);
        baselines = new BaseLines(sep.getImg(), sep.getIp(), numberResult, true);
        baselines.run();
        moore = new Moore(impOtsu, sep.getImg(), sep.getIp(), numberResult, true);
        moore.run(true);
        ImageProcessor words = moore.separateWords(true, true);
        moore.saveGraphemes(30, moore.separateGrapheme(words));
        habitData = new SaveHabitualData(numberResult);
        habitData.run();
    }

}
