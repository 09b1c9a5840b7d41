/*
 * Holds per-image handwriting measurements in static arrays, filled by the setters, and turns each
 * array into one robust value or a same-writer check. checkImage (through oneImageSame) and the
 * value getters (through changeArray) sort the stored arrays in place, so afterwards those arrays,
 * including the ones returned by getDiffLinesArray and getDensityHandwrArray, are in ascending
 * order rather than input order. Every array starts null, so a feature's setter must run before
 * that feature is read. The Perc fields are fixed weights that only their getters expose.
 */
package GUI;

import java.util.ArrayList;
import java.util.Arrays;

import round.Roundness;

public class Result{
	
	private static double heightTextLine;
	private static double [] diffLines;
	private static double [] diffWords;
	private static double [] heightHandwr;
	private static double [] densityHandwr;
	private static double [] ratioWordsSegments;
	private static double [] ratioLinesWord;
	private static double [] threeElementsChar1;
	private static double [] threeElementsChar2;
	private static double [] threeElementsChar3;
	private static double [] ratioThreeElementsChar1;
	private static double [] ratioThreeElementsChar2;
	private static double [] ratioThreeElementsChar3;
	private static double [] ratioLinesHeight;
	private static double [] slant;
	/**
	 * Fixed percentages; nothing in this class changes them, so each getter below returns its
	 * initial value.
	 */
	private static int densityHandwrPerc = 10;
	private static int ratioWordsSegmentsPerc = 18;
	private static int ratioThreeElementsChar1Perc = 18;
	private static int ratioThreeElementsChar2Perc = 18;
	private static int ratioThreeElementsChar3Perc = 18;
	private static int ratioLinesHeightPerc = 18;
	private static int ratioLinesWordPerc = 18;
	private static int slantPerc = 18;
	private static int diffLinesPerc = 18;
	private static int heightHandwrPerc = 18;
	
	/**
	 * Builds the count of features whose values spread too far from their median, followed by
	 * their labels: if only slant and density fail, the result is "2 Slant  Density ". Each
	 * threshold is in the units of its feature.
	 */
	public static String checkImage(){
		String s = "";
		int num = 0;
		System.out.println("SLANT");
		if (!oneImageSame(slant, 0.20)){
			s = s.concat(" Slant ");
			num++;
		}
		System.out.println("DENSITY");
		if (!oneImageSame(densityHandwr, 400)){
			s = s.concat(" Density ");
			num++;
		}
		System.out.println("RATIO1");
		if (!oneImageSame(ratioThreeElementsChar1, 30)){
			s = s.concat(" Proportion1 ");
			num++;
		}
		System.out.println("RATIO2");
		if (!oneImageSame(ratioThreeElementsChar2, 30)){
			s = s.concat(" Proportion2 ");
			num++;
		}
		System.out.println("RATIO3");
		if (!oneImageSame(ratioThreeElementsChar3, 30)){
			s = s.concat(" Propotion3 ");
			num++;
		}
		System.out.println("BLOCKLETTERS");
		if (!oneImageSame(ratioWordsSegments, 0.7)){
			s = s.concat(" Block letters ");
			num++;
		}
		s = Integer.toString(num).concat(s);
		return s;
	}
	
	/**
	 * Sorts input in place, measures each value's distance from the middle element (index
	 * length/2, whose own distance stays 0), and fails when the second-lowest or second-highest
	 * value is farther away than threshold; the lowest and highest values are not checked. Example
	 * {1,2,3,4,5} with threshold 0.2: distances {2,1,0,1,2}, dif[1] = 1 exceeds it, so false. It
	 * needs at least two values, or dif[1] is out of range.
	 */
	private static boolean oneImageSame(double [] input, double threshold){
		Arrays.sort(input);
		for (int i =0; i<input.length; i++){
			System.out.println("input "+input[i]);
		}
		double [] dif = new double [input.length];
		for (int i=0; i<input.length; i++){
			if (i!=input.length/2){
				dif[i] = Math.abs(input[input.length/2] - input[i]);
				System.out.println("dif input "+dif[i]);
			}
		}
		if ((dif[1] > threshold) || (dif[dif.length-2] > threshold)){
			return false;
		}
		return true;
	}
	
	/**
	 * Averages only the values that lie less than 1 from the middle element after an in-place
	 * sort, then passes the mean to Roundness.roundTwoDecimal. Example {0.5, 2.0, 2.4, 2.9, 5.0}:
	 * middle 2.4, distances {1.9, 0.4, 0, 0.5, 2.6}, so 2.0, 2.4 and 2.9 are kept and their mean
	 * 2.433... is rounded. The middle element is always kept, so a non-empty array never divides
	 * by zero; an empty one gives 0/0, which is NaN.
	 */
	private static double changeArray(double [] input){
		Arrays.sort(input);
		double [] dif = new double [input.length];
		for (int i=0; i<input.length; i++){
			if (i!=input.length/2){
				dif[i] = Math.abs(input[input.length/2] - input[i]);
			}
		}	
		ArrayList newInput = new ArrayList();
		for (int i=0; i<dif.length; i++){
			if (dif[i]<1){
				newInput.add(input[i]);
			}
		}
		double average = 0;
		for (int i = 0; i<newInput.size(); i++){
			average = average+((Double)newInput.get(i));
		}
		average = average/newInput.size();
		average = Roundness.roundTwoDecimal(average);
		return average;
	}
	
	public static int getHeightHandwrPerc(){
		return heightHandwrPerc;
	}
	
	public static int getRatioLinesWordPerc(){
		return ratioLinesWordPerc;
	}
	
	public static int getDiffLinesPerc(){
		return diffLinesPerc;
	}
	
	public static int getSlantPerc(){
		return slantPerc;
	}
	
	public static int getDensityHandwrPerc(){
		return densityHandwrPerc;
	}
	
	public static int getRatioWordsSegmentsPerc(){
		return ratioWordsSegmentsPerc;
	}
	
	public static int getRatioThreeElementsChar1Perc(){
		return ratioThreeElementsChar1Perc;
	}
	
	public static int getRatioThreeElementsChar2Perc(){
		return ratioThreeElementsChar2Perc;
	}
	
	public static int getRatioThreeElementsChar3Perc(){
		return ratioThreeElementsChar3Perc;
	}
	
	public static int getRatioLinesHeightPerc(){
		return ratioLinesHeightPerc;
	}
	
	public static double getHeightTextLine(){
		return heightTextLine;
	}
	
	public static double getSlant(){
		return changeArray(slant);
	}
	
	public static double getHeightHandwr(){
		return changeArray(heightHandwr);
	}
	
	public static double getDiffLines(){
		return changeArray(diffLines);
	}
	
	/**
	 * Returns the stored array itself, not a copy, so callers see and can change it; its order
	 * depends on whether a getter has already sorted it.
	 */
	public static double[] getDiffLinesArray(){
		return diffLines;
	}
	
	public static double getDensityHandwr(){
		return changeArray(densityHandwr);
	}
	
	public static double[] getDensityHandwrArray(){
		return densityHandwr;
	}
	
	public static double getRatioWordsSegments(){
		return changeArray(ratioWordsSegments);
	}
	
	public static double getRatioThreeElementsChar1(){
		return changeArray(ratioThreeElementsChar1);
	}
	
	public static double getRatioThreeElementsChar2(){
		return changeArray(ratioThreeElementsChar2);
	}
	
	public static double getRatioThreeElementsChar3(){
		return changeArray(ratioThreeElementsChar3);
	}
	
	/**
	 * Divides the trimmed line-spacing mean by the trimmed handwriting-height mean, each from
	 * changeArray; a zero height mean gives an infinite or NaN double rather than an exception.
	 */
	public static double getRatioLinesHeight(){
		return Roundness.roundTwoDecimal(changeArray(diffLines)/changeArray(heightHandwr));
	}
	
	public static double getRatioLinesWord(){
		return Roundness.roundTwoDecimal(changeArray(diffLines)/changeArray(diffWords));
	}
	
	/**
	 * Each setter copies the elements into a new array, so later changes to the caller's array do
	 * not reach the stored one; numberResult is not used.
	 */
	public static void setSlant(double[] input, int numberResult){
		slant = new double[input.length];
		for (int i = 0; i<input.length; i++){
			slant[i] = input[i];
		}
	}
	
	public static void setDiffLines(double[] input, int numberResult){
		diffLines = new double[input.length];
		for (int i = 0; i<input.length; i++){
			diffLines[i] = input[i];
		}
	}
	
	public static void setDiffWords(double[] input, int numberResult){
		diffWords = new double[input.length];
		for (int i = 0; i<input.length; i++){
			diffWords[i] = input[i];
		}
	}
	
	public static void setDensityHandwr(double[] input, int numberResult){
		densityHandwr = new double[input.length];
		for (int i = 0; i<input.length; i++){
			densityHandwr[i] = input[i];
		}
	}
	
	public static void setHeightHandwr(double[] input, int numberResult){
		heightHandwr = new double[input.length];
		for (int i = 0; i<input.length; i++){
			heightHandwr[i] = input[i];
		}
	}
	
	public static void setRatioWordsSegments(double[] input, int numberResult){
		ratioWordsSegments = new double[input.length];
		for (int i = 0; i<input.length; i++){
			ratioWordsSegments[i] = input[i];
		}
	}
	
	public static void setThreeElementsChar1(double[] input, int numberResult){
		threeElementsChar1 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			threeElementsChar1[i] = input[i];
		}
	}
	
	public static void setThreeElementsChar2(double[] input, int numberResult){
		threeElementsChar2 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			threeElementsChar2[i] = input[i];
		}
	}
	
	public static void setThreeElementsChar3(double[] input, int numberResult){
		threeElementsChar3 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			threeElementsChar3[i] = input[i];
		}
	}
	
	public static void setRatioThreeElementsChar2(double[] input, int numberResult){
		ratioThreeElementsChar2 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			ratioThreeElementsChar2[i] = input[i];
		}
	}
	
	public static void setRatioThreeElementsChar3(double[] input, int numberResult){
		ratioThreeElementsChar3 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			ratioThreeElementsChar3[i] = input[i];
		}
	}
	
	public static void setRatioThreeElementsChar1(double[] input, int numberResult){
		ratioThreeElementsChar1 = new double[input.length];
		for (int i = 0; i<input.length; i++){
			ratioThreeElementsChar1[i] = input[i];
		}
	}
	
	/**
	 * Stored as given; unlike the array features, no averaging is applied when it is read.
	 */
	public static void setHeightTextLine(double input, int numberResult){
		heightTextLine = input;
	}
}
