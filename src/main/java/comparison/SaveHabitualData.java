/*
 * Writes eight handwriting measures, read from static getters of Result, into
 * pics/graphemes/<n>/habitData.txt, where n is the number given to the constructor. Each line
 * holds a label, the percentage form of the measure and then its raw value, separated by single
 * spaces, and the last line has no trailing newline. Any exception while creating or writing the
 * file is caught and only a console message is printed, so callers get no failure signal.
 */
package comparison;

import GUI.Result;

import java.io.BufferedWriter;
import java.io.FileWriter;

public class SaveHabitualData
{
    Result result;
    int numberResult;

    public SaveHabitualData(int n)
    {
        numberResult = n;
    }

    public void run()
    {
        try
        {
            // The folder pics/graphemes/<n> is not created here; if it is missing, FileWriter
            // throws and the catch block below reports it.
            FileWriter fw = new FileWriter("pics/graphemes/" + numberResult + "/habitData.txt");
            BufferedWriter bw = new BufferedWriter(fw);

            bw.write("RatioLines/Height ");
            bw.write(Result.getRatioLinesHeightPerc()+ " ");
            bw.write(Result.getRatioLinesHeight()+ "");
            bw.write("\n");
            bw.write("Density ");
            bw.write(Result.getDensityHandwrPerc()+ " ");
            bw.write(Result.getDensityHandwr() + "");
            bw.write("\n");

            bw.write("Proportion1 ");
            bw.write(Result.getRatioThreeElementsChar1Perc()+ " ");
            bw.write(Result.getRatioThreeElementsChar1() + "");
            bw.write("\n");
            bw.write("Proportion2 ");
            bw.write(Result.getRatioThreeElementsChar2Perc()+ " ");
            bw.write(Result.getRatioThreeElementsChar2()+ "");
            bw.write("\n");
            bw.write("Proportion3 ");
            bw.write(Result.getRatioThreeElementsChar3Perc()+ " ");
            bw.write(Result.getRatioThreeElementsChar3()+ "");
            bw.write("\n");

            bw.write("Slant ");
            bw.write(Result.getSlantPerc()+ " ");
            bw.write(Result.getSlant()+ "");
            bw.write("\n");
            bw.write("Block ");
            bw.write(Result.getRatioWordsSegmentsPerc()+ " ");
            bw.write(Result.getRatioWordsSegments()+ "");
            bw.write("\n");
            bw.write("RatioLinesWords ");
            bw.write(Result.getRatioLinesWordPerc()+ " ");
            bw.write(Result.getRatioLinesWord()+ "");


            bw.close();
            fw.close();
        }
        catch (Exception e)
        {
            System.out.println("nieco zlyhalo so suborom");
        }
    }
}
