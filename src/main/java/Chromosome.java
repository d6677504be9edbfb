import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * This class implements a chromosome of the population
 * of GeneticCluster.
 */
public class Chromosome extends Partition {

    ////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    ////////////////////////////////////////////////////////////

    /** Operators. */
    protected int crossoverType;
    protected int mutationType;
    protected int distributionType;


    ////////////////////////////////////////////////////////////
    // ENUMERATED TYPES
    ////////////////////////////////////////////////////////////

    public static final int CROSS_RAND = 11; // random crossover
    public static final int CROSS_X_2RAND_CLASS = 12; // crossover only common classes, select two random classes
    public static final int CROSS_AM_X_BEST_CLASS = 13; // crossover attribute mapping, best class
    public static final int CROSS_AM_X_BEST_WORST = 14; // crossover attribute mapping, best and worst classes
    public static final int CROSS_AM_X_2RAND_CLASS = 15; // attribute mapping crossover, two random classes

    /**
     * main steps through these with MUT_RAND + i, so the three codes must stay consecutive.
     */
    public static final int MUT_RAND = 21; // random mutation
    public static final int MUT_MOVE_ELEM = 22; // attribute mapping mutation, move 1 element to another class 
    public static final int MUT_SWAP_ELEM = 23; // attribute mapping mutation, swap 1 element between two classes 

    public static final int DISTRIB_NONE = 31; // no redistribution after crossover or mutation
    public static final int DISTRIB_RAND = 32; // random redistribution after crossover or mutation
    public static final int DISTRIB_TO_EVEN = 33; // redistribute to even up classes



    ////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ////////////////////////////////////////////////////////////

    /** 
     * Constructor.
     */
    Chromosome(int size, int maxNoClasses, int noClasses,
            int crossoverType, int mutationType, int distributionType) {
        // The operator codes are not checked here. An unknown code ends the process only when
        // crossover, mutate or distribute first switches on it.
        super(size, maxNoClasses, noClasses);
        this.crossoverType = crossoverType;
        this.mutationType = mutationType;
        this.distributionType = distributionType;
    }

    ////////////////////////////////////////////////////////////
    // ACCESS METHODS
    ////////////////////////////////////////////////////////////

    public int getCrossoverType() { return crossoverType; }
    public int getMutationType() { return mutationType; }
    public int getDistributionType() { return distributionType; }


    ////////////////////////////////////////////////////////////
    // METHODS
    ////////////////////////////////////////////////////////////



    /*======================================================*/
    /*--------- FITNESS EVALUATION -------------------------*/
    /*======================================================*/


    /** 
     * Compute all fitness values of a set of Chromosome instances.
     */
    public static void computeFitnessValues(Chromosome[] chromosomes, int size,
                    Partition[] dataPartition, int noClasses,
                    int selectMethod, int crossoverMethod, 
		    double[] weights,
                    double[] pointsMin, double[] pointsMax) {
	int i;

	// Only the first size entries are evaluated; the array may be longer.
	for (i = 0; i < size; i++)
	    chromosomes[i].computeFitness(dataPartition, noClasses,
					  selectMethod, crossoverMethod, 
					  weights, pointsMin, pointsMax);
    }

    /** 
     * Compute fitness values of a set of Chromosome instances,
     * assumed to be derived from a parent Partition chromosome
     * in a step-wise manner.
     */
    public static void computeFitnessValues(Chromosome chromosome,
					    Hashtable[] chromosomeAM,
					    Partition[] dataPartition,
					    int noClasses,
					    Chromosome[] chromosomes,
					    int size,
					    int selectMethod, int crossoverMethod,
					    double[] weights,
					    double[] pointsMin,
					    double[] pointsMax) {
	int i;

	// Every child is compared with the same parent and parent mapping. The mapping is copied
	// inside each call and left unchanged.
	for (i = 0; i < size; i++)
	    computeFitnessValue(chromosome, chromosomeAM, dataPartition,
				noClasses, chromosomes[i],
				selectMethod, crossoverMethod, 
				weights, pointsMin, pointsMax);

    }

    /** 
     * Compute the fitness of a single Chromosome instance,
     * assumed to be derived from a parent Partition chromosome
     * in a step-wise manner.
     */
    public static void computeFitnessValue(Chromosome chromosome,
					   Hashtable[] chromosomeAM,
					   Partition[] dataPartition,
					   int noClasses,
					   Chromosome chromosomeA,
					   int selectMethod, int crossoverMethod,
					   double[] weights,
					   double[] pointsMin,
					   double[] pointsMax){
        int i, j, k;
        int size = chromosome.getSize();
        Integer clXInt, clYInt;
        Hashtable modVec;
	Hashtable[] modAMap = new Hashtable[noClasses];
	Integer key;
        Integer elementInt;
	int count;
	// When no attribute differs, chromosomeA just takes the parent's values through set, and no
	// fitness is recomputed.
	int changes = 0;

	// create copies of all attribute mapping vectors
	for (k = 0; k < noClasses; k++) {
	    modAMap[k] = new Hashtable();
	    // copy the attribute values hashtable
	    Enumeration keys1 = chromosomeAM[k].keys();
	    while (keys1.hasMoreElements()) {
		key = (Integer)keys1.nextElement();
		modVec = (Hashtable)chromosomeAM[k].get(key);
		// Each branch table is copied, so the count changes below never reach the parent's
		// mapping. One level is enough because counts are Integer objects that are replaced, never
		// modified.
		modAMap[k].put(key, new Hashtable(modVec));
	    }
	}

        
	// for all attributes
	for (i = 0; i < size; i++)
	{
         // for all clusters
	 for (j = 0; j < noClasses; j++)  
	 {
	  // if there is a change
	  if (chromosome.get(i) != chromosomeA.get(i))
	  {
	    // This test sits inside the cluster loop, so one differing attribute adds noClasses to
	    // changes; only changes > 0 is used.
	    changes++;
	    // remove node attribute in current cluster

	    // get problem class of current node attribute
	    clXInt = new Integer(chromosome.get(i));

	    // get cluster of attribute index for partition j
	    elementInt = new Integer(dataPartition[j].get(i));

	    // get count of current node attribute
	    modVec = (Hashtable)modAMap[j].get(clXInt);
	    // The parent's mapping must already count dataPartition[j].get(i) under branch
	    // chromosome.get(i); otherwise modVec or its entry is null and the unboxing throws.
	    // Example: with attribute i in class 2 of the parent and class 3 in chromosomeA, and
	    // dataPartition[j].get(i) = 5, the count of 5 drops by one under branch 2 (the entry goes
	    // if it was 1) and rises by one under branch 3 (the branch is created if absent).
	    count = ((Integer)modVec.get(elementInt)).intValue();
	    // if we need to remove from current class
	    if (count == 1)
	    {
	     // remove attribute
	     modVec.remove(elementInt);

             // if vector of current class gets empty
	     if (modVec.size() == 0)
  	       // then remove it
	       modAMap[j].remove(clXInt);
	    }
	    else {
	      // decrease count of attribute
	      modVec.put(elementInt, new Integer(count-1));
	    }

	    // add node attribute to new cluster

	    // get problem class of current node attribute
	    clYInt = new Integer(chromosomeA.get(i));

	    // if branch exists in mapping
	    if (modAMap[j].containsKey(clYInt))
	    {
	      // get branch vector
	      modVec = (Hashtable)modAMap[j].get(clYInt);
	      // get count of attribute
	      count = 0;
	      if (modVec.containsKey(elementInt))
   	        count = ((Integer)modVec.get(elementInt)).intValue();
	      // increase count of element
	      modVec.put(elementInt, new Integer(count+1));
	    }
	    // else, if branch does not exist
	    else {
	      // create vector for new branch
	      modVec = new Hashtable();
	      modVec.put(elementInt, new Integer(1));

	      // insert new vector in cluster hashtable
	      modAMap[j].put(clYInt, modVec);
	    }
	  } // end if chromosome a_i different from chromosomeA a_i
	 } // end cluster loop for clusters j=1,...k
	} // end i loop for number of attributes


        // compute fitness if necessary
	if (changes > 0)
	  chromosomeA.computeFitness(modAMap, dataPartition,
				     noClasses,
				     selectMethod,
				     crossoverMethod, 
				     weights, pointsMin, pointsMax);
	else
	  chromosomeA.set(chromosome);
    }

    /*======================================================*/
    /*--------- CROSSOVER ----------------------------------*/
    /*======================================================*/

    /** 
     * Crossover method used by GA algorithm.
     */
    public void crossover(Chromosome a, Random random) {

	// if identical do nothing
	if (isEqual(a))
	    return;

	switch (crossoverType) {
	case CROSS_RAND:
	    crossoverR(a, random);
	    break;

	case CROSS_X_2RAND_CLASS:
	    crossoverXC(a, random);
	    break;

	case CROSS_AM_X_BEST_CLASS:
	case CROSS_AM_X_BEST_WORST:
	case CROSS_AM_X_2RAND_CLASS:
	    crossoverAM(a, random);
	    break;

	default:
	    System.err.println("ERROR! Chromosome.crossover():" +
			       "invalid crossover type " + crossoverType);
	    System.exit(1);
	}

    }


    /**
     * Crossover this with a Chromosome.  Selects
     * bit locus (literal) in both Chromosome instances and
     * then swaps over all bits from the point on to the end.
     * Random one-point crossover.
     */
    private void crossoverR(Chromosome a, Random random) {
        int i;
        // pos lies in 1..size-1, so both chromosomes keep at least their first gene and exchange
        // at least the last one. size must be at least 2, since Random.nextInt(0) throws. Example:
        // size 10 and a draw of 3 give pos 4, which swaps genes 4 to 9.
        int pos = 1 + random.nextInt(size-1);
        int[] aux = new int[size-pos];

        for (i = pos; i < size; i++) {
            aux[i-pos] = v[i];
        }
        for (i = pos; i < size; i++) {
            set(i, a.v[i]);
        }
        for (i = pos; i < size; i++) {
            a.set(i, aux[i-pos]);
        }

    }


    /**
     * Crossover a Chromosome to this Chromosome.
     * If there are common classes between the two
     * Chromosome instances, one is selected at random.
     * Crossover only this class over the two chromosomes;
     * all other classes remain unchanged.
     */
    private void crossoverXC(Chromosome a, Random random) {
        int i;

	// no crossover can occur if one chromosome contains one class
	if ((getNoClasses() == 1) || (a.getNoClasses() == 1))
	    return; 

        int noClasses = getNoClasses();
	// choose one class randomly from our class set to crossover
	int clusterX = 1 + random.nextInt(noClasses);

	// copy of a
        int[] aux = new int[a.size];
	// a's original genes are kept because the first loop overwrites a, and the second loop must
	// move a's original clusterX members, not the ones just copied from this.
	for (i = 0; i < a.size; i++) {
	    aux[i] = a.v[i];
	}

	for (i = 0; i < size; i++) {
	    // if this element belongs to clusterX of this chromosome
	    if (v[i] == clusterX)
	    {
		// put into a
		a.set(i, clusterX);
	    }
	    // else, if element in a's clusterX element is affected 
	    else if (a.v[i] == clusterX) {
		
		// choose one class randomly to assign element
		// make sure to not assign element to clusterX class again!
		int newcluster = 1 + random.nextInt(noClasses);
		// The redraw ends only because noClasses is at least 2, which the early return guarantees.
		while (newcluster == clusterX)
		  newcluster = 1 + random.nextInt(noClasses);

		// switch element in a to newcluster
		a.set(i, newcluster);
	    }
	}

	for (i = 0; i < size; i++) {
	    // if aux element belongs to clusterX of chromosome a
	    if (aux[i] == clusterX) {
		// put into this
		set(i, clusterX);
	    }

	    // else, if element of this's clusterX is affected
	    else if (v[i] == clusterX) {
		// choose one class randomly to assign element
		int newcluster = 1 + random.nextInt(noClasses);
		while (newcluster == clusterX)
		  newcluster = 1 + random.nextInt(noClasses);

		// switch element to newcluster
		set(i, newcluster);
	    }
	}
    }


    /**
     * Crossover using attribute mapping.
     * Select a class (according to the crossover type) in both
     * chromosomes, take all elements from one and copy them to the
     * other. Then the elements in excess from the original
     * class are dispersed to the other classes.
     * Class identifier is implicit in the attributes (labels)
     * that belong to it: Once they change, the class is
     * new; all elements take the class identifier
     * implicitly. This means that we do not swap
     * the explicit genotype values!
     */
    private void crossoverAM(Chromosome a, Random random) {
	Hashtable aux, auxA, auxB;
	int n;

	// compute attribute mapping of chromosome this
	int maxNoClasses = getMaxNoClasses(); 
	Hashtable[] chromosomeAM = new Hashtable[maxNoClasses];
	for (n = 0; n < maxNoClasses; n++)
	    chromosomeAM[n] = new Hashtable();
	getAM(chromosomeAM);

	// compute attribute mapping of chromosome a
	int aMaxNoClasses = a.getMaxNoClasses(); 
	Hashtable[] achromosomeAM = new Hashtable[aMaxNoClasses];
	for (n = 0; n < aMaxNoClasses; n++)
	    achromosomeAM[n] = new Hashtable();
	a.getAM(achromosomeAM);	

	// select the classes to exchange
	Vector auxVec = selectCrossoverClasses(a, random);
	// These are slots in the attribute mapping arrays, not class labels, in the order returned by
	// selectCrossoverClasses: best of this, worst of a, best of a, worst of this.
	int best = ((Integer)auxVec.elementAt(0)).intValue();
	int worstA = ((Integer)auxVec.elementAt(1)).intValue();
	int bestA = ((Integer)auxVec.elementAt(2)).intValue();
	int worst = ((Integer)auxVec.elementAt(3)).intValue();  

	// keep the class of a that is replaced and the class of a
	// that is moved to this
	aux = new Hashtable(achromosomeAM[worstA]);
	// auxA is copied before a's mapping changes because worstA can equal bestA, which it always
	// does for the best-class and two-random-class types. Without the copy, this would receive the
	// class just placed in a rather than a's original one.
	auxA = new Hashtable(achromosomeAM[bestA]);

	// replace the selected class of a by the selected class of this
	achromosomeAM[worstA] = new Hashtable(chromosomeAM[best]);

	// a is rebuilt first, from this's still unchanged chromosomeAM[best]; this's own mapping is
	// changed only afterwards.
	cleanUpAndDistributeAM(achromosomeAM, aux, worstA, random, a);

	a.setAM(achromosomeAM);

	// now the same for this: keep the class that is replaced
	auxB = new Hashtable(chromosomeAM[worst]);

	// replace it by the selected class of a
	chromosomeAM[worst] = new Hashtable(auxA);

	cleanUpAndDistributeAM(chromosomeAM, auxB, worst, random, this);

	setAM(chromosomeAM);

    }


    /**
     * Before distributing a moved class in a chromosome
     * to other cluster, two things have to be taken
     * care of: (1) elements are in two clusters simultaneously
     * and/or (2) empty clusters are created in the chromosome
     * as a result of an earlier move.
     * @param chromosomeAM AM considered (for a or b)
     * @param aux Mapping of the replaced class
     * @param clY Index of the class that the moved class
     * is placed at.
     * @param random Random number generator
     * @param chromosome Chromosome (for a or b) whose
     * AM is considered.
     */
    private void cleanUpAndDistributeAM(Hashtable[] chromosomeAM, Hashtable aux,
					int clY, Random random,
					Partition chromosome) {
	Hashtable emptyIndices;
	int auxSize, emptyIndicesSize;

	// clean up the class by removing mappings in other classes
	// and mappings within itself of the moved class
	emptyIndices = new Hashtable();

	// cleanUpAM removes from aux every element the new class already holds, so aux is left with
	// only the elements of the replaced class that now have no class.
	cleanUpAM(chromosomeAM, aux, clY, emptyIndices, chromosome);
	auxSize = aux.size();
	emptyIndicesSize = emptyIndices.size();

	if (emptyIndicesSize == 0) { // just distribute
	    // distribute the remaining elements of the replaced class
	    distribute(aux, chromosomeAM, random);
	}	
	else {
	  // With no more leftovers than empty classes, each leftover opens its own empty class.
	  // Otherwise the step is auxSize / emptyIndicesSize in integer division: 7 leftovers and 2
	  // empty classes give a step of 3, so each empty class gets 3 elements and the last one goes
	  // through distribute.
	  if (auxSize <= emptyIndicesSize) // move each node to empty class
	      distributeToEmptyClasses(aux, chromosomeAM, emptyIndices, 1,
				       random);
	  else {
	    distributeToEmptyClasses(aux, chromosomeAM, emptyIndices,
					       auxSize / emptyIndicesSize,
					       random);
	  }
	}
    }

    /** 
     * Clean up operation. Remove elements in other
     * classes than the only one that is allowed to contain
     * them, and other superfluous mappings of the newly added class.
     * Also remove mappings associated with the newly added class;
     * they will be taken care of later.
     * @param map Map of all attributes to classes.
     * @param elements Elements of the replaced class.
     * @param clY Identifier of the newly added class.
     * @param emptyIndices Receives the indices of the empty classes.
     * @param chromosome Partition whose attribute mapping is considered.
     */
    private void cleanUpAM(Hashtable[] map, Hashtable elements,
			     int clY, Hashtable emptyIndices,
			   Partition chromosome) {
      // noClasses is read from chromosome before setAM, so every slot from that count up to
      // getMaxNoClasses() is marked empty below.
      int noClasses = chromosome.getNoClasses();
      Enumeration keys = map[clY].keys();
      Integer element;
      int clX;

      // clean up elements in other classes
      while (keys.hasMoreElements()) {
        element = (Integer)keys.nextElement();
        if (elements.containsKey(element))
	   elements.remove(element);

        // for all classes
        for (clX = 0; clX < noClasses; clX++) {
          // Only the first other class holding the element loses it, since the loop breaks there.
          // A class left empty this way is recorded so it can be refilled.
          if ((clX != clY) && (map[clX].containsKey(element))) {
	    map[clX].remove(element);

	    if( map[clX].size() == 0) {
		// emptyIndices serves as a set: key and value are the same slot index.
		emptyIndices.put(new Integer(clX), new Integer(clX));
	    }
	    break;
	  }
	}
      }

      // clean up superfluous classes
      for (clX = noClasses; clX < chromosome.getMaxNoClasses(); clX++)
	 emptyIndices.put(new Integer(clX), new Integer(clX));
     }



    /**
     * Select the class of this chromosome with the best (lowest)
     * fitness and return its index in the attribute mapping.
     */
    private int selectBestClass() {
	int m;
	int clCon = -1;
	Hashtable[] chromosomeAM;
	Enumeration keys;
	Integer key, mKey, mKey1;
	int bestC2;
	double bestFitness;
	double fitness;
	int noClasses = getNoClasses();

        
	// get attribute mapping of the chromosome
	chromosomeAM = new Hashtable[noClasses];
	for (m = 0; m < noClasses; m++)
	    chromosomeAM[m] = new Hashtable();
	getAM(chromosomeAM);
	// classFitness maps a class label (Integer) to its fitness (Double), and lower is better. It
	// must not be empty, or nextElement throws NoSuchElementException.
	keys = classFitness.keys();
	
	// get fitness of the population w/ min fitness
	key = (Integer)keys.nextElement();
	// The first key only seeds the search, and the loop then revisits every key. On ties, the
	// class met first in Hashtable enumeration order wins, and that order is unspecified.
	bestC2 = key.intValue();
	bestFitness = ((Double)classFitness.get(key)).doubleValue();

	// for all fitness values in population
		keys = classFitness.keys();
		while (keys.hasMoreElements()) {
		    mKey = (Integer)keys.nextElement();
		    fitness = ((Double)classFitness.get(mKey)).doubleValue();
		    // get best fitness of the population 
		    if (fitness < bestFitness) {
			bestC2 = mKey.intValue();	
			bestFitness = fitness;
		    }
		}

	for (m = 0; m < noClasses; m++) {
	    // get one of the classes (there is only one!)
	    mKey1 = (Integer)chromosomeAM[m].keys().nextElement();  
	    if (v[mKey1.intValue()] == bestC2) {
		clCon = m;
		break;
	    }
	}

	// The result is -1 when no slot carries the best label.
	return clCon;
    }


    /**
     * Select the classes of this chromosome with the best
     * and the worst fitness and return their indices in the
     * attribute mapping.
     */
    private Vector selectBestWorstClasses() {
	int m;
	int clCon = -1;  
	int clCon2 = -1; 

	Hashtable[] chromosomeAM;
	Enumeration keys;
	Integer key, mKey;
	int bestC, bestC2, worstC, worstC2;
	double bestFitness, worstFitness, fitness;
	int noClasses = getNoClasses();

        
	// get attribute mapping of the chromosome
	chromosomeAM = new Hashtable[noClasses];
	for (m = 0; m < noClasses; m++)
	    chromosomeAM[m] = new Hashtable();
	getAM(chromosomeAM);
	keys = classFitness.keys();
	
	// get first fitness
	key = (Integer)keys.nextElement();
	worstC = bestC = key.intValue();

	bestFitness = worstFitness =
	  ((Double)classFitness.get(key)).doubleValue();

	// for all fitness values in population
		keys = classFitness.keys();
		while (keys.hasMoreElements()) {
		    mKey = (Integer)keys.nextElement();
		    fitness = ((Double)classFitness.get(mKey)).doubleValue();
		    // get best fitness of the population
		    if (fitness < bestFitness) {
			bestC = mKey.intValue();	
			bestFitness = fitness;
		    }
		    // else if fitness is worst
		    else if (fitness > worstFitness) {
			worstC = mKey.intValue();	 
			worstFitness = fitness;
		    }
		}
		
	bestC2 = worstC2 = -1;
	
	for (m = 0; m < noClasses; m++) {
	    // get one of the classes (there is only one!)
	    Integer mKey1 = (Integer)chromosomeAM[m].keys().nextElement();
	    
	    if ((bestC2 == -1) && (v[mKey1.intValue()] == bestC)) {
		bestC2 = m;
		clCon = m;
	    }

	    // if we have not already found worst, check
	    if ((worstC2 == -1) && (v[mKey1.intValue()] == worstC)) {
		worstC2 = m;
		clCon2 = m;
	    }

	    // if we have found both, EXIT loop
	    if ((bestC2 != -1) && (worstC2 != -1))
		break;
	}

	// Element 0 is the slot of the best class and element 1 that of the worst. Both are the same
	// slot when all class fitnesses are equal.
	Vector vec = new Vector(2);
	vec.insertElementAt(new Integer(clCon), 0);	
	vec.insertElementAt(new Integer(clCon2), 1);

	return vec;
    }


    /**
     * Select classes for the crossover of this (a chromosome)
     * and a.
     * @return Vector v containing 4 classes:
     * <br> best class of this
     * <br> worst class of a
     * <br> best class of a
     * <br> worst class of this
     */
    private Vector selectCrossoverClasses(Chromosome a, Random random) { 
	int a2, a1, b1, b2;
	a2 = a1 = b1 = b2 = -1;

	switch (crossoverType) {

	case CROSS_AM_X_BEST_CLASS:
	    // get best class for this
	    a2 = b2 = selectBestClass();
	    // get best class for a
	    b1 = a1 = a.selectBestClass();
	    break;

	case CROSS_AM_X_BEST_WORST:
	  {
	    // get vector with keys for best and worst classes of this
	    Vector vec1 = selectBestWorstClasses();
	    a2 = ((Integer)vec1.elementAt(0)).intValue();
	    b2 = ((Integer)vec1.elementAt(1)).intValue();

	    // get vector with keys for best and worst classes of a
	    Vector vec2 = a.selectBestWorstClasses();
	    // For a, the best slot is the one moved into this (b1), and the worst is the one replaced
	    // by this's best class (a1).
	    b1 = ((Integer)vec2.elementAt(0)).intValue();
	    a1 = ((Integer)vec2.elementAt(1)).intValue();
	    break;
	  }
	    
	case CROSS_AM_X_2RAND_CLASS:
	    // One random slot per chromosome is both given and replaced, so the two picked classes are
	    // swapped.
	    a2 = b2 = random.nextInt(getNoClasses());
	    b1 = a1 = random.nextInt(a.getNoClasses()); 
	    break;

	default:
	    System.err.println("ERROR! Chromosome.selectCrossoverClasses(): invalid crossoverType");
	    System.exit(1);
	}

	Vector vec = new Vector(4);
	vec.insertElementAt(new Integer(a2), 0);
	vec.insertElementAt(new Integer(a1), 1);
	vec.insertElementAt(new Integer(b1), 2);
	vec.insertElementAt(new Integer(b2), 3);

	return vec;
    }


    /**
     * Distribute set of element indices to set of classes.
     * Use distribution type field indicated by user to
     * determine type of redistribution over classes
     * of the chromosome.
     */
    private void distribute(Hashtable elements, Hashtable[] chromosomeAM,
			    Random random) { 

	// Only DISTRIB_RAND and DISTRIB_TO_EVEN are handled; any other value, DISTRIB_NONE included,
	// ends the process.
	switch (distributionType) {

	case DISTRIB_RAND:
	    distributeRandomly(elements, chromosomeAM, random);
	    break;

	case DISTRIB_TO_EVEN:
	    distributeToEven(elements, chromosomeAM, random);
	    break;

	default:
	    System.err.println("ERROR! Chromosome.distribute(): invalid distributionType");
	    System.exit(1);
	}
     }


    /**
     * Distribute a set of elements to a set of classes.
     * The randomly selected is made uniformly among elements
     * for element and uniformly anong clusters for classes. 
     * @param elements Elements to be distributed.
     * @param chromosomeAM Attribute mapping of the chromosome representation
     * of the partition that we want to redistribute.
     * @param random Random number generator.
     */
    private void distributeRandomly(Hashtable elements,
				    Hashtable[] chromosomeAM,
				    Random random) { 

	if (elements.size() == 0)
	    return;

	Integer element;
	// Targets are drawn uniformly over all getMaxNoClasses() slots, empty ones included, so this
	// can raise the number of occupied slots.
	Enumeration keys =  elements.keys();

	// for all elements to distribute
	while (keys.hasMoreElements()) {
	  // get element 
	  element = (Integer)keys.nextElement();

	  // get the class to which to place element
	  chromosomeAM[random.nextInt(getMaxNoClasses())].
			put(element, element);
	}
     }


    /**
     * Select classes with a probability that is inversely
     * proportional to their size.
     * @param chromosomeAM Attribute mapping of the chromosome that is being
     * considered.
     * @param elementsSize Number of elements to assign.
     * @param classes Result table of classes: These are the classes
     * to which the new elements are assigned.
     * So, for element j, classes[j] is the selected class where
     * the nth element is assigned to the chromosome partition and
     * 0 < classes[j] < noClasses.
     * @param random Random number generator.
     */
    private void selectSmallClassesProb(Hashtable[] chromosomeAM,
					int elementsSize, int[] classes,
					Random random) {
      
      double[] probVec = new double[getMaxNoClasses()];
      double prob;
      double probSum = 0.0;
      int n;

      // for each class in chromosome, get probability
      for (n = 0; n < getMaxNoClasses(); n++) {
	// an empty class cannot be given a probability
	if (chromosomeAM[n].size() == 0) {
	    // Every slot up to getMaxNoClasses() must be occupied here, because an empty one would get
	    // an infinite weight.
	    System.err.println("ERROR! Chromosome.selectSmallClassesProb(): empty class found");
	    System.exit(1);
	}

	// The weight is size divided by the class size. Since size cancels on normalising, each class
	// gets a probability proportional to the inverse of its size. Example: class sizes 1, 2 and 4
	// give 4/7, 2/7 and 1/7, so the cumulative bounds are 0.571, 0.857 and 1.0.
	prob = (double)size /
	  (double)(chromosomeAM[n].size());
	probVec[n] = prob;
	probSum += prob;
      }

      // compute probability vector
      for (n = 0; n < getMaxNoClasses(); n++)
	probVec[n] /= probSum;
      for (n = 1; n < getMaxNoClasses()-1; n++)
	probVec[n] += probVec[n-1]; // accumulate
      // The last bound is set to exactly 1.0 so that rounding in the sums cannot leave a gap at
      // the top.
      probVec[getMaxNoClasses()-1] = 1.0;

      // now we have the segment list, so select
      // accordingly with the specified selection pressure
      SelectionMethods.selectProb(getMaxNoClasses(), probVec, classes, 
				  elementsSize, random);
     }


    /**
     * Attempt to distribute elements to even out
     * classes size balance.
     * @param elements Elements to be distributed.
     * @param chromosomeAM Attribute mapping of the chromosome representation
     * of the partition that we want to redistribute.
     * @param random Random number generator.
     */
    private void distributeToEven(Hashtable elements,
				  Hashtable[] chromosomeAM,
				  Random random) { 

	if (elements.size() == 0)
	    return;

	int i = 0;
	Integer element;
	Enumeration keys =  elements.keys();
	int elementsSize = elements.size();

	// classesId of selected classes
	int[] classes = new int[elementsSize];

	//  select with prob. proportional to # of elements
	//  inverse # of elements in classes
	selectSmallClassesProb(chromosomeAM, elementsSize, classes, random);

	// for all elements to distribute
	while (keys.hasMoreElements()) {
	  // classes[i] is used in key enumeration order, one draw per element.
	  element = (Integer)keys.nextElement();

	  // get the class to which to place element
	  chromosomeAM[classes[i]].put(element, element);
	  i++;
	}
    }

 
    /**
     * For all empty classes, select a new representative
     * from the set of to be redistributed elements.
     * Those not assigned to the selected empty classes
     * are redistributed to the other classes.
     * @param elements All elements that are to be redistributed.
     * @param chromosomeAM Attribute mapping that is being
     * considered.
     * @param emptyIndices Indices of the empty clusters.
     * @param stepSize The step with which to select all elements
     * for elements. For example, if stepSize = 2, then every
     * two elements in this one is selected.
     * @param random Random number generator.
     */
    private void distributeToEmptyClasses(Hashtable elements,
					  Hashtable[] chromosomeAM,
					  Hashtable emptyIndices,
					  int stepSize, Random random) {
	int clIndex, i;
	Hashtable remaining;
	Enumeration enumElements = elements.keys();
	Enumeration enumClasses = emptyIndices.keys();
	Enumeration enumClassElements;
	int selectedIndex;
	Integer element, eKey, classKey;
	int step;

	clIndex = 0;
	// A step of -1 marks the first element, which always opens an empty class. After that, a new
	// empty class is opened each time stepSize elements have gone into the current one. The loop
	// ends as soon as the empty classes run out, leaving the remaining elements in enumElements.
	step = -1;

	// while there are elements
	while ((enumElements.hasMoreElements()) &&
	       (enumClasses.hasMoreElements())) {

	  // get element index
	  element = (Integer)enumElements.nextElement();
	
	  // if step reached, select new class to insert 
	  if ((step == -1) || (++step == stepSize)) {
	      step = 0;
	      // get class to replace
	      classKey = (Integer)enumClasses.nextElement();
	      clIndex = classKey.intValue();
	  }

	  // insert element in the specified index
	  chromosomeAM[clIndex].put(element, element);
	}

	// switch remaining classes
	while (enumClasses.hasMoreElements()) {
	  eKey = (Integer)enumClasses.nextElement();

	  // get random class with at least two elements
	  selectedIndex = random.nextInt(getMaxNoClasses());
	  // The donor must hold at least two elements so it is not left empty. The search probes
	  // forward from a random slot and wraps to 0.
	  while (chromosomeAM[selectedIndex].size() < 2)
	    selectedIndex = (selectedIndex+1 >= getMaxNoClasses()) ? 0 : selectedIndex+1;

	  // get node randomly from selected class
	  i = random.nextInt(chromosomeAM[selectedIndex].size());
	  // Advancing the enumeration i+1 times yields the i-th key, with i from 0 to the class size
	  // minus 1.
	  enumClassElements = chromosomeAM[selectedIndex].keys();
	  element = null;

	  // select node for new class replacement
	  while (i-- >= 0)
	    element = (Integer)enumClassElements.nextElement();

	  // move node to new class
	  chromosomeAM[eKey.intValue()].put(element, element);
	  chromosomeAM[selectedIndex].remove(element);
	}

	// clean-out elements table
	remaining = new Hashtable();
	// This enumeration resumes where the first loop stopped, so it collects exactly the elements
	// that were not placed in an empty class.
	while (enumElements.hasMoreElements()) {
	  element = (Integer)enumElements.nextElement();
	  remaining.put(element, element);
	}

	if (remaining.size() > 0)
	  distribute(remaining, chromosomeAM, random);
    }


    /**
     * Print attribute mapping.
     */
    private static void printMap(Hashtable map) {
	Enumeration keys = map.keys();
		
	while (keys.hasMoreElements()) {
	    System.out.print(keys.nextElement() + " ");
	}
	System.out.println();
    }


    /*======================================================*/
    /*--------- MUTATION -----------------------------------*/
    /*======================================================*/

    /**
     * Mutation method used by GA algorithm.
     */
    public void mutate(Random random) {

	switch(mutationType) {

	case MUT_RAND:
	    mutateR(random);
	    break;

	case MUT_MOVE_ELEM:
	    mutateAM_ME(random);
	    break;

	case MUT_SWAP_ELEM:
	    mutateAM_SW(random);
	    break;
	    
	default:
	    System.err.println("ERROR! Chromosome.mutate(): wrong choice of mutation type");
	    System.exit(1);
	}
    }


    /**
     * Mutate this Chromosome.
     * Selects attribute at random and change its class.
     * New class assigned is any class not equal to that
     * originally assigned.
     * @param random Random number generator.
     */
    private void mutateR(Random random) {
	int i, n;
	// The number of changes is 10% of size, truncated, with a minimum of 1: size 25 gives 2 and
	// size 7 gives 1. The same position can be drawn more than once.
	int max = (int)(0.1*size);
	if (max == 0) // it can happen if size < 10
	  max = 1;

	// for all i
	for (n = 0; n < max; n++) {
	    i = random.nextInt(size);
	    // change attribute to any class different from the original
	    // that it was assigned to
	    int newClass = 1 + random.nextInt(getMaxNoClasses());
	    // New labels run from 1 to getMaxNoClasses() and must differ from the current one, so this
	    // loop needs getMaxNoClasses() to be at least 2.
	    while (newClass == v[i])
		newClass = 1 + random.nextInt(getMaxNoClasses());
	    set(i, newClass);
	}
    }  


    /**
     * Mutate this Chromosome using the Attribute Mapping Mutation Move-Node operator.
     * @param random Random number generator.
     */
    private void mutateAM_ME(Random random) {
	int a, b;
	Hashtable[] m;
	Enumeration keys;
	Integer element = null;
	int n;
	int abNoClasses;
	int max = (int)(0.1*size);
	if (max == 0) // it can happen if size < 10
	  max = 1;

	// abNoClasses counts the occupied slots 0..abNoClasses-1 and grows when an element opens the
	// next slot. A target beyond it is pulled back to it, so new classes open in slot order
	// without gaps.
	abNoClasses = getNoClasses();
	// m has getMaxNoClasses() slots so that an element can move into a slot not yet in use.
	m = new Hashtable[getMaxNoClasses()];
	for (n = 0; n < getMaxNoClasses(); n++)
	  m[n] = new Hashtable();
	getAM(m);

	// for all i
	for (n = 0; n < max; n++) {
	    // a is drawn only among occupied slots, and a one-element class is skipped so that a move
	    // never empties it.
	    a = random.nextInt(abNoClasses);

	    // check class is not one-sized
	    // if indeed it is, do not try to mutate
	    if (m[a].size() == 1)
	 	continue;

	    // choose class to move randomly 
	    b = random.nextInt(getMaxNoClasses());

	    // the target class must differ from a
	    while (b == a)
	      b = random.nextInt(getMaxNoClasses());

	    // if new class is greater than abNoClasses
	    // then decrement it to make it less than abNoClasses
	    if (b > abNoClasses)
	      b = abNoClasses;

	    // if new class is equal to abNoClasses
	    // then increment abNoClauses (a new cluster 
	    // has been created)
	    if (b == abNoClasses) 
	      ++abNoClasses;

	    // pick random object of class a
	    int random_element = random.nextInt(m[a].size()) ;

	    keys =  m[a].keys();

	    // move up to element number 'random_element' 
	    // in class a
	    while (random_element-- >= 0)
	      element = (Integer)keys.nextElement();
	    
	    // remove object from class
	    m[a].remove(element);

	    // add object to new class b
	    m[b].put(element, element);
	}

	// update AM
	setAM(m);
    }  

 
    /**
     * Mutate this Chromosome using 
     * the Attribute Mapping Mutation Swap-Node operator.
     * @param random Random number generator.
     */
    private void mutateAM_SW(Random random) {
	int a, b;
	Hashtable[] m;
	Enumeration e1;
	Enumeration e2;
	
	int abNoClasses;

	// with a single class there is nothing to swap
	if( getNoClasses() == 1)
	    return;

	int max = (int)(0.1*size);
	int n;
	if (max == 0) // it can happen if size < 10
	  max = 1;

	// compute attribute mapping
	abNoClasses = getNoClasses();

	// m covers only the noClasses occupied slots. nextInt below throws IllegalArgumentException if
	// any of them is empty.
	m = new Hashtable[abNoClasses];
	for (n = 0; n < abNoClasses; n++)
	    m[n] = new Hashtable();
	getAM(m);
	    
	// for all i
	for (n = 0; n < max; n++) {
	    // choose classes to swap nodes
	    a = random.nextInt(abNoClasses);

	    // the second class must differ from a
	    b = random.nextInt(abNoClasses);
	    while (b == a)
		b = random.nextInt(abNoClasses);
		
	    // pick random object of class a and b
	    int random_element_a = random.nextInt(m[a].size()) ;
	    int random_element_b = random.nextInt(m[b].size()) ;
		
	    // get enumeration for a and b
	    e1 =  m[a].keys();
	    e2 =  m[b].keys();
		
	    Integer a_element1 = null;
	    Integer b_element1 = null;
		
	    while (random_element_a-- >= 0 )
		a_element1 = (Integer)e1.nextElement();
	    while (random_element_b-- >= 0 )
		b_element1 = (Integer)e2.nextElement();
		
	    // swap nodes: move a element into cluster b
	    m[b].remove(b_element1);
	    // A swap leaves both class sizes unchanged.
	    m[b].put(a_element1, a_element1);

	    // and b element into cluster a
	    m[a].remove(a_element1);
	    m[a].put(b_element1, b_element1);
	}
	    
	// update AM
	setAM(m);
    }  


    /*======================================================*/
    /*--------- MAIN  --------------------------------------*/
    /*======================================================*/

    public static void main(String[] args) {
	Chromosome[] chromosomes;
	int size = 10;
	int popSize = 10;
	int noClasses = 3;
	int i;
	Random random;
	// With a fixed seed, each run draws the same random sequence.
	int seed = 1000;

	// test all crossover operators
	chromosomes = new Chromosome[popSize];
	for (i = 0; i < popSize; i+=2) {
	    chromosomes[i] = new Chromosome(size, noClasses, 1,
					    CROSS_RAND + i/2,
					    MUT_RAND,
					    DISTRIB_RAND);
	    chromosomes[i+1] = new Chromosome(size, noClasses, 1,
					    CROSS_RAND + i/2,
					    MUT_RAND,
					    DISTRIB_RAND);
	}
	// initialize chromosomes
	random = new Random(seed);
	for (i = 0; i < popSize; i++)
	    chromosomes[i].init(random);
	// The population itself is passed as the data partitions, which works because Chromosome
	// extends Partition. The weights and point bounds are null.
	Chromosome.computeFitnessValues(chromosomes, popSize,
					chromosomes, popSize, 1, 3, null, null, null);
	for (i = 0; i < popSize/2; i++) {
	    System.out.println("CROSSOVER " + (CROSS_RAND + i));
	    System.out.print(2*i + ": "); chromosomes[2*i].print();
	    System.out.print(2*i+1 + ": "); chromosomes[2*i+1].print();
	    System.out.println("Crossing over ...");
	    chromosomes[2*i].crossover(chromosomes[2*i+1], random);
	    System.out.print(2*i + ": "); chromosomes[2*i].print();
	    System.out.print(2*i+1 + ": "); chromosomes[2*i+1].print();
	}


	// test all mutation operators on the first three chromosomes
	for (i = 0; i < 3; i++)
	    chromosomes[i] = new Chromosome(size, noClasses, 1,
					    CROSS_RAND + i,
					    MUT_RAND + i,
					    DISTRIB_RAND);
	// initialize chromosomes
	for (i = 0; i < 3; i++)
	  chromosomes[i].init(random);
	Chromosome.computeFitnessValues(chromosomes, 3,
				chromosomes, 3, 1, 3, null, null, null);
	for (i = 0; i < 3; i++) {
	    System.out.println("MUTATION " + (MUT_RAND + i));
	    System.out.print(i + ": "); chromosomes[i].print();
	    chromosomes[i].mutate(random);
	    System.out.print(i + ": "); chromosomes[i].print();
	}
    }

}
