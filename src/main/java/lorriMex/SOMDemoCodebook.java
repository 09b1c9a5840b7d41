/*
 * Clusters grapheme images with a self-organising map and scores how the classes mix within each
 * map node. run stores the class counts and file layout in shared fields, and initSOM then reads
 * and normalises the grapheme files and builds the map. updateSOM is called end+1 times, each call
 * training on the next grapheme in class order. The last call assigns every grapheme to its
 * nearest node, writes the names per node to a text file and stores the mean score in vysledok,
 * which run rounds and returns.
 */
package lorriMex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import round.Roundness;

public class SOMDemoCodebook {		
	
		/**
		 * array gives a count per class, leng the number of file groups per class, leng1_2 the
		 * file count of each group, and num the number of classes.
		 */
		public double run(int array[] , int leng[] , int leng1_2[][] , int num){	
			
			countGrapheme=new int[array.length];
			countGraphemeAll=0;
			for (int i=0; i<array.length;i++){
				countGrapheme[i]=array[i];
				countGraphemeAll +=countGrapheme[i];
			}
			// The map is square, with side floor(sqrt(total)): 50 graphemes give a 7 by 7 map, and
			// the total is cut to its 49 nodes.
			som_width = (int) Math.sqrt(countGraphemeAll);
			som_height = (int) Math.sqrt(countGraphemeAll);
			countGraphemeAll=som_height*som_width;
			// With no grapheme there is nothing to train, and no score.
			if (countGraphemeAll==0)
				return Double.NaN;
			// The node count is split evenly, with the remainder on the last class: 49 nodes and
			// num 3 give 16, 16 and 17.
			for (int i=0 ; i<countGrapheme.length-1;i++){
				countGrapheme[i]=countGraphemeAll/num;
			}
			countGrapheme[countGrapheme.length-1]=countGraphemeAll-(countGraphemeAll/num)*(countGrapheme.length-1);
			numberResult=num;
			number2=new int[leng.length];
			for (int i=0 ; i<leng.length ; i++){
				number2[i]=leng[i];
			}
			number1=new int[leng1_2.length][];
			for (int i=0 ; i<leng1_2.length ; i++){
				number1[i]=new int[leng1_2[i].length];
				for(int j=0 ; j<leng1_2[i].length ; j++){
					number1[i][j]=leng1_2[i][j];
				}
			}				
			this.initSOM();	
		    // Every call trains, and only the call with i equal to end also scores.
		    for (int i=0;i<=end;i++) {
		    	this.updateSOM(i);	    	
		    	System.runFinalization();
		    	System.gc();
		    }
		    vysledok= Roundness.roundTwoDecimal(vysledok);
		    return vysledok;
		}
		public void initSOM(){
			// read graphemes from text files
			this.readGraphemes();
			// initialise the Self Organising Map
			som = new SelfOrganisingMap(num_inputs,som_width, som_height);
			som.setInitialLearningRate(0.1);
			som.setUseGaussianUpdate(false);
			som.setWrapBorders(false);
			som.init();
			som.getOutputs(outputs);
			weights = som.getWeights();
		}
		
		/**
		 * numResultGraph and numberOfInput form a cursor that walks each class's inputs in turn
		 * and wraps to class 0 after the last. The vector is copied before the cursor moves.
		 */
		public void updateSOM(int i){
			
				for (int j=0;j<inputs.length;j++){
					inputs[j]=grapheme[numResultGraph][numberOfInput][j];
				}
				if (numberOfInput==(countGrapheme[numResultGraph]-1)){
					if (numResultGraph<numberResult-1)
						numResultGraph++;
					else 
						numResultGraph=0;
					numberOfInput=0;
				}
				else {
					numberOfInput ++;
				}
				som.train(inputs);
				weights = som.getWeights(weights);
				// Each grapheme goes to the node whose weights are nearest by Euclidean distance,
				// and the first such node wins on ties. s runs over all graphemes in class order.
				if (i==end){
				    int saveX[]= new int[countGraphemeAll];
				    int saveY[]=new int[countGraphemeAll];
				    int saveNum[]=new int[countGraphemeAll];
				    int saveNum2[]=new int[countGraphemeAll];
				    
				    int s=0;
					for (int d=0; d < grapheme.length;d++){
						for (int l=0;l<grapheme[d].length;l++){
							double difference =23324232;
							for (int k=0; k< weights.length;k++){
								for (int j=0; j < weights[k].length;j++){
									double bigger1=0;
									for (int k1=0; k1 < weights[k][j].length;k1++){
										bigger1 +=Math.pow((weights[k][j][k1]-grapheme[d][l][k1]),2);
									}
									bigger1=Math.sqrt(bigger1);
									if (bigger1<difference){
										difference=bigger1;
										saveX[s]=k;
										saveY[s]=j;
										saveNum[s]=d;
										saveNum2[s]=l;
									}									
								}
							}
							s++;
						}
					}
					File file = new File("pics//graphemes//codebook//vysl.txt");
					try (FileWriter fw = new FileWriter(file); BufferedWriter bw = new BufferedWriter(fw)) {
						ArrayList all=new ArrayList();
						for (int j=0; j < som_width;j++){
							for (int k=0; k < som_height;k++){	
								int i1=0;
								int []var=new int [numberResult];
								for (int l=0; l < saveX.length;l++){
									// A grapheme whose file could not be read has no name and is
									// left out.
									if (saveX[l]==j&&saveY[l]==k&&!graphemeName[saveNum[l]][saveNum2[l]].isEmpty()){
										bw.write(graphemeName[saveNum[l]][saveNum2[l]]+" ");							  												
										i1++;
										// A file name starts with its class index, followed by 'a'.
										var[Integer.parseInt(graphemeName[saveNum[l]][saveNum2[l]].substring(0, graphemeName[saveNum[l]][saveNum2[l]].indexOf('a')))]++;
									}
								}	
								// Only nodes with two or more named graphemes are scored, by
								// matching i3, the product of the class counts, against (i1-l)*l.
								// With 2 classes and 4 graphemes, percento is 50. Counts 3 and 1
								// give i3 = 3, which matches l = 1, so the score is 50. Counts 2
								// and 2 give 100, and counts 4 and 0 give 0.
								if (i1>1){
									int percento = 0;
									int writPerc;
									int moznosti = 0;
									int novepole[];
									moznosti=(i1/numberResult)+1;
									if (moznosti-1==0)percento=0;
									else percento=100/(moznosti-1);
									novepole=new int[moznosti];
									for (int l=0 ; l<novepole.length ; l++){
										novepole[l]=(i1-l)*(0+l);
									}
									int i3=1;
									for (int l=0 ; l<var.length;l++){
										i3*=var[l];
									}
									writPerc=0;
									for (int l=0;l<novepole.length;l++){
										if (i3==novepole[l]){
											writPerc=percento*l;
										}
									}					
									// The node score is added once per grapheme, so larger nodes
									// weigh more in the mean.
									for (int l=0;l<i1;l++){
										all.add(writPerc);
									}																														
								}
							}
						}
						int sum=0;
						for (int i1=0 ; i1 <all.size() ; i1++){
							sum +=(Integer)all.get(i1);							
						}
						// If no node was scored, all is empty and this division gives NaN.
						vysledok=(double)sum/all.size();																				
					}
					catch(Exception e){System.out.println("chyba pri zapise "+e.getMessage());}
				}
				if (i%100==0){
					i++;									
				}				
				
		   
		}			
		
		private double length ( double [] A)
		{
			double count = 0;
	        for (int i=0; i<A.length; i++)
	            count += A[i];
	        return count;
		}				
		/**
		 * Divides each row in place by its sum so that it sums to 1, leaving rows whose sum is
		 * zero or negative unchanged.
		 */
		private double[][] Normalise( double [][] A)
		{
	              for (int i=0; i<A.length; i++) // repeat for each row
	              {
	                  double len = length(A[i]);
	                  if (len>0.0) // ensure length of row is not zero
	                  {
	                      for (int j=0; j<A[i].length; j++)
	                          A[i][j] = A[i][j]/len;
	                  }
	              }
			return A;

		}
		
		/**
		 * Fills countGrapheme[r] rows per class from files named with r, k and l joined by a,
		 * where k counts files within a group and l rises at the first file of each group. A file
		 * that fails to read leaves its row at zero and its name empty.
		 */
		private void readGraphemes(){
		    grapheme=new double[numberResult][][];
		    graphemeName=new String[numberResult][];
		    		    
		    for (int r=0 ; r < numberResult;r++){
			    grapheme[r]=new double[countGrapheme[r]][scale*scale];	
			    graphemeName[r]=new String[countGrapheme[r]];
			    Arrays.fill(graphemeName[r], "");
			    int h=0;
			    int q=0;
			    int l=-1;
			    for (int t=0 ; t<number2[r] ; t++){
					for (int k=0 ; k < number1[r][q] ; k++){
						if (k==0)l++;
						try (FileReader fr = new FileReader("pics//graphemes//"+r+"//"+r+"a"+k+"a"+l+".txt");
								BufferedReader br = new BufferedReader(fr)) {
						    String line;
							int n=0;
							for (int i=0;i<scale;i++){
								line = br.readLine();
								for (int j=0;j<scale;j++){
									if (h<grapheme[r].length){
										// Each of the scale lines holds scale integers, each
										// followed by a space.
										grapheme[r][h][n]=Integer.parseInt(line.substring(0,line.indexOf(' ')));
										n++;
									}		
									line=line.substring(line.indexOf(' ')+1,line.length());
								}									
							}
							if (h<graphemeName[r].length)graphemeName[r][h]=graphemeName[r][h].concat(r+"a"+k+"a"+l+".txt");	
							h++;	
						}
						catch(Exception e){System.out.println("chyba pri citani "+e.getMessage());}									
					}
					q++;
				}
			    grapheme[r]=Normalise(grapheme[r]);
		    }
		}
		
	double vysledok = 0;
	double [][][]grapheme;
	String [][]graphemeName;
	int scale=30;	
	int [][]number1;
	int []number2;
	int []countGrapheme;
	int countGraphemeAll;
	int numberResult;
	
	private SelfOrganisingMap som;
	
	private int som_width = 30;
	private int som_height = 30;
	/**
	 * Field initialisers run in order, so scale is already 30 here and each grapheme is a
	 * 900-value vector, one per cell of a 30 by 30 grid.
	 */
	private int num_inputs = scale*scale;
	private int numberOfInput = 0;
	private int numResultGraph = 0;
	private double inputs[] = new double[num_inputs];
	private double outputs[][] = new double[som_width][som_height];
	private double weights[][][] = new double[som_width][som_height][num_inputs];
	/**
	 * run makes end+1 = 201 updateSOM calls.
	 */
	private int end=200;
}
