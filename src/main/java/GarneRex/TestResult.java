/*
 * Scores two result files in pics/graphemes. Characters 2 to 5 of each line are taken as a label.
 * The code counts lines labelled SAME in habitDataSame1.txt and lines labelled DIFF in
 * habitDataDiff1.txt, then prints the total, good and bad counts.
 */
package GarneRex;

import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TestResult {

	public void run(){
		String file = new String("");
		ArrayList lineResult = new ArrayList();
		ArrayList result = new ArrayList();

		// Pass 0 reads the SAME file and pass 1 the DIFF file, and both lists are reset at the
		// start of each pass.
		for (int i=0;i<2;i++){
			lineResult = new ArrayList();
			result = new ArrayList();
			if (i == 0)
				file = "habitDataSame1.txt";
			else
				file = "habitDataDiff1.txt";

			try (RandomAccessFile rf = new RandomAccessFile("pics" + "/" + "graphemes" + "/" + file, "r")) {

				String line = "";
				while ((line = rf.readLine()) != null) {
					lineResult.add(line);
					// Takes the four characters at indices 2 to 5, so "1 SAME" gives "SAME". A
					// line shorter than six characters throws, and the catch stops reading that
					// file.
					result.add(line.substring(2,6));
				}
			}
			catch(Exception e){
				System.out.println("nieco zlyhalo pri citani");
			}

			if (i==0){
				System.out.println("SAME:");
				System.out.println("pocet: "+lineResult.size());
				// vypis, kolko je dobre a zle
				int good=0, bad=0;
				for (int j=0; j<result.size();j++){
					// Requires an exact, case-sensitive match. Any other label counts as bad.
					if (((String)result.get(j)).compareTo("SAME") == 0)
						good++;
					else
						bad++;
				}
				System.out.println("dobrych: "+good);
				System.out.println("zlych: "+bad);
				System.out.println();
			}
			else if(i==1){
				System.out.println("DIFF:");
				System.out.println("pocet: "+lineResult.size());
				// vypis, kolko je dobre a zle
				int good=0, bad=0;
				for (int j=0; j<result.size();j++){
					if (((String)result.get(j)).compareTo("DIFF") == 0)
						good++;
					else
						bad++;
				}
				System.out.println("dobrych: "+good);
				System.out.println("zlych: "+bad);
			}
		}
	}
	public static void main(String[] args) {
		TestResult tr = new TestResult();
		tr.run();
	}

}
