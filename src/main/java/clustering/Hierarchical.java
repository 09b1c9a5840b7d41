package clustering;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import round.Roundness;

/**
 * Trieda, ktora na zaklade hierarchickeho zoskupovania,
 * vyberie z ku.dvocic co mam podobnost. = to, ktore maju najmensiu
 * vzdialenost medzi sebou vo featurach. Rozsiruje ju,
 * az kym nedosiahnem 4 objekty. Podla toho urcuje, co MA a co nie.
 * Nie su pouzite iba heuristiky.
 *
 */
public class Hierarchical {
	int [] pocet;
	int scale = 30;
	
	int numberImage;
	int [] numberResult;
		
	public Hierarchical(int numberImage, int [] numberResult){
		this.numberImage = numberImage;
		this.numberResult = new int [numberImage];
		this.numberResult = numberResult;
		System.out.println("numberResult[0]Hier "+numberResult[0]);
		System.out.println("numberResult[1]Hier "+numberResult[1]);
		pocet = new int [numberImage];
	}

	class Grapheme{
        int value[][];
        int numberResult;
        boolean uzVybraty = false;
        String name;
	}
	
	class Cluster{
		int number;
		ArrayList g = new ArrayList(); //pole cisel (cez ich index v analyzovanych grafemoch sa k nim d so)
		boolean uzVybraty = false;
	}
	
	/**
	 * Loads every grapheme of every image, pairs each with its nearest unpaired neighbour, then
	 * joins pairs into clusters of up to four. Element 0 of the result is the percentage of
	 * same-image pairs; element 1 is the percentage of four-element clusters from one image.
	 */
	public double [] obtainFeatures(){ 
		for (int i=0; i<numberImage; i++){
			try (FileReader fr = new FileReader("pics" + "/" + "graphemes" + "/" + numberResult[i] + "/" + "info2.txt");
					BufferedReader br = new BufferedReader(fr)) {

				String line = br.readLine();
				// If info2.txt cannot be read, pocet[i] stays 0 and that image adds no graphemes.
				pocet[i] = Integer.parseInt(line);
				System.out.println("pocet "+pocet[i]);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
				
		int pocVsetGrap = 0;
		for (int i=0; i<pocet.length; i++)
			pocVsetGrap += pocet[i];
		Grapheme g [] = new Grapheme[pocVsetGrap];
		
		int n = 0; // v celom poli series
		for (int i=0; i<numberImage; i++){
			for (int j=0; j<pocet[i]; j++){
				g[n] = new Grapheme();
				g[n].value = new int [scale][scale];
				
				try (FileReader fr = new FileReader("pics" + "/" + "graphemes" + "/" + numberResult[i] + "/" + numberResult[i] + "a" + j + ".txt");
						BufferedReader br = new BufferedReader(fr)) {
		
					for (int k=0; k<scale; k++){ 
						String line = br.readLine();
						for (int index=0; index<scale; index++){
							// The last number on each row also needs a trailing space. On a read
							// error the remaining cells stay 0, and n still advances, so indices
							// stay aligned with pocet.
							String l = line.substring(0,line.indexOf(' ')); 
							g[n].value[k][index] = Integer.parseInt(l);
							g[n].numberResult = numberResult[i];
							g[n].name = numberResult[i] + "a" + j + ".txt";
							line = line.substring(line.indexOf(' ')+1,line.length()); 
						}
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
				
				n++;
			}
		} 
		
		// jednotlive graphemy k svojim clustrom
		ArrayList clus = new ArrayList(); // cluster - zoznam clustrov
		for (int i=0; i<pocVsetGrap; i++){
			if (g[i].uzVybraty == true)
				continue; // kazdy vyber raz
			// Marks "no partner found"; a real distance at or above it is treated the same way.
			double distance = 456440.0; // vzdialenost od toho, s kym ma najlepie
			int najlepsiaGrap = 0; // kt. clustrom je najlepsie, to zapisem najvacsie cislo clustra
			for (int j=0; j<pocVsetGrap; j++){
				// Greedy pairing: the result depends on load order, and a pair need not be mutual
				// nearest neighbours.
				if ((i==j) || (g[j].uzVybraty == true))
					continue; // aby ma nevzal ako najestestvenej posi
				// Passing the current best lets the distance stop early. A cut-off value is
				// already larger than distance, so it is rejected below.
				double euclid = EuclidianDistance(g[i], g[j], distance);
				if (distance > euclid){
					distance = euclid;
					najlepsiaGrap = j;
				}
			}
			Cluster c = new Cluster();
			// do clustra zapisem, akeho je cisla
			c.number = 1;
			c.g.add(i);
			if (distance != 456440.){ // == ked by bolo vzdy nekonecno
				// dam mu najlep.
				c.g.add(najlepsiaGrap);
				g[najlepsiaGrap].uzVybraty = true;
				c.number = 2;
			}
			g[i].uzVybraty = true;
			clus.add(c);
		}
		
		//urcenie za 2prvky,co by mali byt od rovnakeho autora
		//heuristika - samostatne
		int podobnost = 0;
		for (int i=0;i<clus.size();i++){
			Cluster c = (Cluster)clus.get(i);
			// A pair counts when both graphemes come from the same image directory.
			if ((c.g.size()>1) && (g[(int)c.g.get(0)].numberResult==g[(int)c.g.get(1)].numberResult))
				podobnost++;
		}
		System.out.println("clus.size() "+clus.size());
		System.out.println("v jednom clustreri od rovnakeho autora "+podobnost);
		// Counts singletons in the total. For example, 12 pairs of 40 clusters gives 12/(40/100.)
		// = 30.0. With no clusters, 0/0.0 gives NaN.
		double percento = podobnost/(clus.size()/100.);
		percento = Roundness.roundTwoDecimal(percento);
		System.out.println("percento: "+percento);
				
		ArrayList clus2 = new ArrayList(); // zoznam 4prvkovych vlastnych clustrov
		for (int i=0; i<clus.size(); i++){
			Cluster c1 = (Cluster)clus.get(i);
			if (c1.uzVybraty == true)
				continue; // kazdy vyber raz
			double distance = 456440.0; // vzdialenost od toho, s kym ma najlepie
			// The empty default has number 0, so with no partner c holds only c1's graphemes.
			Cluster najlepsiaGrap = new Cluster(); // kt. clustrom je najlepie, to zapisem najvacsie cislo clustra
			for (int j=0; j<clus.size(); j++){
				Cluster c2 = (Cluster)clus.get(j);
				if ((i==j) || (c2.uzVybraty == true))
					continue; // aby ma nevzal ako najestestvenej posi
				double euclid = EuclidianDistance2(c1, c2, g, distance);
				if (distance > euclid){
					distance = euclid;
					najlepsiaGrap = c2;
				}
			}
			Cluster c = new Cluster();
			//pocet clustrov so spoj
			
			c.number = c1.number + najlepsiaGrap.number;
			//v 4prv.clustri dam grafemy z oboch
			for (int j=0; j<c1.number; j++)
				c.g.add((int)c1.g.get(j));
			if (distance != 456440.){ // == ked by bolo vzdy nekonecno
				// dam mu najlep.
				for (int j=0; j<najlepsiaGrap.number; j++)
					c.g.add((int)najlepsiaGrap.g.get(j));
				najlepsiaGrap.uzVybraty = true;
			}
			c1.uzVybraty = true;
			clus2.add(c); //dam do zoznamu 4 prvkov
		}
			
		
		
		int [] podobnost2 = new int [3]; // 0-od A(rovnakeho pisma), 1 od B, 2 z ineho
		double [] percento2 = new double [podobnost2.length+1]; 
		percento2[0] = percento;
		
		for (int i=0; i<clus2.size(); i++){
			Cluster c = (Cluster)clus2.get(i);
			// Clusters join at most 2+2 graphemes, so this keeps exactly the four-element ones.
			if (c.g.size()>3){ //kedze treba, aby mal aspon 4 prvky
				int sum = 0;
				for (int j=0; j<c.number; j++){
					sum += g[(int)c.g.get(j)].numberResult;
				}
				// Holds when all four come from image numberResult[0] or numberResult[1].
				if ((sum == numberResult[0]*4) || (sum == numberResult[1]*4))
					podobnost2[0]++;
			}
		}
		System.out.println("clus.size() "+clus2.size());
		for (int i=0; i<podobnost2.length; i++)
			System.out.println("podobnost2 "+podobnost2[i]);
		for (int i=0; i<podobnost2.length; i++){
			percento2[i+1] = podobnost2[i]/(clus2.size()/100.);
			percento2[i+1] = Roundness.roundTwoDecimal(percento2[i+1]);
			System.out.println("percento2[i+1] "+percento2[i+1]);
		}	
		
		return percento2; // 0 jednoduchy rozhodol; 1-3 podobnost podla prislusnosti ku clustru
	}
	
	@Override
	protected void finalize() throws Throwable {
		 System.out.println("Clustering FINALIZED");
	     super.finalize();
	}
	
	/**
	 * Stops once the partial distance exceeds the bound. The partial sum only grows, so the full
	 * result would exceed it too.
	 */
	private double EuclidianDistance (Grapheme g1, Grapheme g2, double distance){
		double dif = 0;
		for (int i=0;i<scale;i++){
			for (int j=0;j<scale;j++){
				dif += Math.pow(g1.value[i][j]-g2.value[i][j],2); 
				//ked uz bude lepsia, nema zmysel to pocitat
				if (Math.sqrt(dif)>distance)
					return Math.sqrt(dif);
			}
		}
		dif = Math.sqrt(dif);
		return dif;
	}
	
	/**
	 * Average linkage: the mean of all cross distances. For example, 2x2 graphemes with distances
	 * 3, 5, 4 and 8 give 20/4 = 5.0. The early exit divides by the full count, so it can only
	 * underestimate the mean.
	 */
	private double EuclidianDistance2 (Cluster c1, Cluster c2, Grapheme g[], double distance){
		double dif = 0;
		for (int i=0;i<c1.number;i++){
			for (int j=0;j<c2.number;j++){
				dif += EuclidianDistance(g[(int)c1.g.get(i)], g[(int)c2.g.get(j)], 4545454.0); 
				//ked uz bude lepsia, nema zmysel to pocitat
				if ((dif/(c1.number*c2.number))>distance)
					return (dif/(c1.number*c2.number));
			}
		}
		dif = dif/(c1.number*c2.number);
		return dif;
	}	
	
}
