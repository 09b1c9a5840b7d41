/*
 * Counts how many test images have a known writer and how many distinct writers they cover. Image
 * names come from pics/testing/formID.txt, and IAM.run supplies the form-to-writer table. Each
 * name that matches a form gets an image copy in pics/ whose name is prefixed with the writer id.
 * The matched writer ids are then deduplicated and counted.
 */
package GarneRex;

import com.sun.jimi.core.Jimi;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class FindAuthor {
	ArrayList formId = new ArrayList(); //do nej nacitane pismenka
	ArrayList writerId = new ArrayList(); //do nej daj autorov vsetkych testovacich pismen, obsahuje aj opakujuce sa Id
	
	public void run(){
		System.out.println("start");
		
		try {
			FileReader fr = new FileReader("pics" + "/testing" + "/" + "formID.txt");
			BufferedReader br = new BufferedReader(fr);

			String line = "";
			while ((line = br.readLine()) != null) {
				formId.add(line);
			}

			fr.close();

		} catch (Exception e) {
			System.err.println("subor sa nenasiel!");
		}
		
		// Must run before the matching loop, because getFormId and getWriterId return the lists
		// this call fills. Index k in both lists refers to the same line of iam.txt.
		IAM.run();
		
		for (int i=0; i<formId.size(); i++){
			for (int k=0; k<IAM.getFormId().size(); k++){
				// Requires an exact match with the form id plus ".png", so a form "x" matches only
				// the file name "x.png".
				if (((String) formId.get(i)).compareTo(((String) IAM.getFormId().get(k)).concat(".png")) == 0){
					System.out.println((String) formId.get(i) + " " + (String) IAM.getWriterId().get(k));
					writerId.add((String) IAM.getWriterId().get(k));
					
					//premenovanie: pridanie ID autora
					File f = new File("pics/" + (String) formId.get(i));
					try{
						Image image = Jimi.getImage(f.toString());
						// For example, writer "000" and file "x.png" give "000-x.png". Only
						// putImage is called, so the original file stays in pics/ next to the
						// copy.
						String newName = ((String) IAM.getWriterId().get(k)).concat("-").concat((String) formId.get(i));
						f = new File("pics/" + newName);
						Jimi.putImage(image,f.toString());
					} catch(Exception e){
						System.out.println("zle "+e.getMessage());
					}
				}
			}
		}
		
		// Prints how many names were read, not how many matched a form.
		System.out.println("Mam "+formId.size()+" obrazkov.");
		
		ArrayList writerIdnew = new ArrayList();
		
		// Keeps the first occurrence of each writer id, in order, by scanning writerIdnew for
		// every entry.
		for (int i=0; i<writerId.size();){
			boolean isThere = false;
			for (int j=0; j<writerIdnew.size(); j++){
				if (((String) writerIdnew.get(j)).compareTo((String) writerId.get(i)) == 0)
					isThere = true;
			}
			if (!isThere)
				writerIdnew.add((String) writerId.get(i));
			i++;
		}
		System.out.println("Mam "+writerIdnew.size()+" autorov.");
	}
	public static void main(String[] args) {
		FindAuthor f = new FindAuthor();
		f.run();
	}
}
