package segmentation;

import comparison.SaveHabitualData;

import filter.Average;

import histogram.HorizontalHistogram;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import noise.IsolatedPixelsRemoval_;
import noise.RegionRemoval_;

import representation.Dilatation;
import representation.Moore;
import representation.SlantVertiPro;

import seldaRen.ResizeImage;

import thresholding.Entropy_Threshold;
import thresholding.OtsuThresholding_;

/**
 * Holds the inputs of one segmentation run: an image, its processor, a second image and a result
 * number.
 */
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
    private IsolatedPixelsRemoval_ ipr;
    private RegionRemoval_ rr;
    private Separation sep;
    private ResizeImage resize;
    private OtsuThresholding_ otsu;
    private SlantVertiPro slant;
    private SaveHabitualData habitData;
    private BaseLines baselines;
    
    private Moore moore;
    
    /**
     * Only stores references to the given objects; no image is copied or processed here, so later
     * changes to them are seen through these fields.
     */
    @SuppressWarnings("empty-statement")
    public HabitsData(ImagePlus imp, ImageProcessor ip, int numberResult, ImagePlus impOtsu){
        this.ip = ip;
        this.imp = imp;                
        this.numberResult = numberResult;
        this.impOtsu = impOtsu;
    }

}
