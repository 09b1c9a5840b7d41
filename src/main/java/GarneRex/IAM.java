/*
 * Parses iam.txt into four index-parallel static lists: form id, writer id and sentence count from
 * the first three space-separated tokens, and word count from the eighth.
 */
package GarneRex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

public class IAM {
	/**
	 * Static and never cleared, so each call to run appends the file's entries again.
	 */
	private static ArrayList formId = new ArrayList(); 
	private static ArrayList writerId = new ArrayList();
	private static ArrayList numberSentences = new ArrayList();
	private static ArrayList numberWords = new ArrayList();
	
	/**
	 * Returns the live list itself, so callers see whatever run has added.
	 */
	public static ArrayList getFormId(){ return formId; }
	public static ArrayList getWriterId(){ return writerId; }
	
	public static void run(){
		
		try (FileReader fr = new FileReader("GarneRex" + "/" + "iam.txt");
				BufferedReader br = new BufferedReader(fr)) {

			String line = "";
			while ((line = br.readLine()) != null) {
				String l = line.substring(0,line.indexOf(' '));
				formId.add(l);
				line = line.substring(line.indexOf(' ')+1,line.length());
				l = line.substring(0,line.indexOf(' '));
				writerId.add(l);
				line = line.substring(line.indexOf(' ')+1,line.length());
				l = line.substring(0,line.indexOf(' '));
				numberSentences.add(l);
				line = line.substring(line.indexOf(' ')+1,line.length());
				line = line.substring(line.indexOf(' ')+1,line.length());
				line = line.substring(line.indexOf(' ')+1,line.length());
				line = line.substring(line.indexOf(' ')+1,line.length());
				// Needs a space after the eighth token. If a line lacks it, substring throws, the
				// catch ends reading, and the lists keep the lines parsed so far.
				l = line.substring(0,line.indexOf(' '));
				numberWords.add(l);
			}
			

		} catch (Exception e) {
			System.err.println("subor sa nenasiel!");
		}
	}
		
}
