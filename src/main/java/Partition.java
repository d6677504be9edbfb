import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

////////////////////////////////////////////////////////////////////////////////////
//// class Partition -- a partition of the rows 0..size-1 of a database ////////////

public class Partition
{
    protected int size;             // the number of rows
    protected int[] v;              // v[i] is the class label of row i, from 1 to maxNoClasses
    protected int maxNoClasses;     // the largest label allowed
    protected double fitness;       // the fitness value, lower is better
    protected Hashtable classFitness = new Hashtable(); // label (Integer) -> fitness (Double)
    protected Hashtable classCodes = new Hashtable();   // value read (String) -> label (Integer)

    // row i gets label 1 + i % noClasses
    Partition(int size, int maxNoClasses, int noClasses)
    {
	this.size = size;
	this.maxNoClasses = maxNoClasses;
	v = new int[size];
	for( int i = 0; i < size; i++ )
	    v[i] = 1 + i % noClasses;
    }

    // one class of all the rows, with up to size classes
    Partition(int size)
    {
	this(size, size, 1);
    }

    public int getSize() { return size; }
    public int getMaxNoClasses() { return maxNoClasses; }
    public double getFitness() { return fitness; }
    public int get(int i) { return v[i]; }
    public void set(int i, int label) { v[i] = label; }

    // the rows actually read
    public void setSize(int n) { size = n; }

    public boolean hasClassCode(String value) { return classCodes.containsKey(value); }
    public void setClassCode(String value, Integer code) { classCodes.put(value, code); }
    public Object getClassCode(String value) { return classCodes.get(value); }

    // the number of distinct labels in use
    public int getNoClasses()
    {
	Hashtable labels = new Hashtable();
	for( int i = 0; i < size; i++ )
	    {
		Integer label = new Integer(v[i]);
		labels.put(label, label);
	    }
	return labels.size();
    }

    // copies p's labels, fitness and class fitness
    public void set(Partition p)
    {
	size = p.size;
	v = (int[]) p.v.clone();
	fitness = p.fitness;
	classFitness = new Hashtable(p.classFitness);
    }

    public boolean isEqual(Partition p)
    {
	for( int i = 0; i < size; i++ )
	    if( v[i] != p.v[i] )
		return false;
	return true;
    }

    // each row gets a label drawn uniformly from 1..maxNoClasses
    public void init(Random random)
    {
	for( int i = 0; i < size; i++ )
	    v[i] = 1 + random.nextInt(maxNoClasses);
    }

    // attribute mapping: the classes in use go to the slots 0..getNoClasses()-1 in order of
    // first appearance, each row i stored as key and value
    public void getAM(Hashtable[] am)
    {
	Hashtable slots = new Hashtable(); // label -> slot
	for( int i = 0; i < size; i++ )
	    {
		Integer label = new Integer(v[i]);
		if( ! slots.containsKey(label) )
		    slots.put(label, new Integer(slots.size()));
		Integer row = new Integer(i);
		am[((Integer) slots.get(label)).intValue()].put(row, row);
	    }
    }

    // every row stored in slot n gets label n + 1
    public void setAM(Hashtable[] am)
    {
	for( int n = 0; n < am.length; n++ )
	    {
		Enumeration rows = am[n].keys();
		while( rows.hasMoreElements() )
		    v[((Integer) rows.nextElement()).intValue()] = n + 1;
	    }
    }

    public void print()
    {
	for( int i = 0; i < size; i++ )
	    System.out.print(v[i] + " ");
	System.out.println();
    }

    // counts[j] maps a label of this partition to a Hashtable from a value of
    // dataPartition[j] to the number of rows with both
    Hashtable[] countMap(Partition[] dataPartition, int noClasses)
    {
	Hashtable[] counts = new Hashtable[noClasses];
	for( int j = 0; j < noClasses; j++ )
	    {
		counts[j] = new Hashtable();
		for( int i = 0; i < size; i++ )
		    {
			Integer label = new Integer(v[i]);
			Integer value = new Integer(dataPartition[j].get(i));
			Hashtable branch = (Hashtable) counts[j].get(label);
			if( branch == null )
			    counts[j].put(label, branch = new Hashtable());
			Integer count = (Integer) branch.get(value);
			branch.put(value, new Integer(count == null ? 1 : count.intValue() + 1));
		    }
	    }
	return counts;
    }

    public void computeFitness(Partition[] dataPartition, int noClasses,
			       int selectMethod, int crossoverMethod,
			       double[] weights, double[] pointsMin, double[] pointsMax)
    {
	computeFitness(countMap(dataPartition, noClasses), dataPartition, noClasses,
		       selectMethod, crossoverMethod, weights, pointsMin, pointsMax);
    }

    // The fitness is the sum over the data partitions j of w_j times the entropy of j
    // within the classes of this partition, weighted by the class sizes; classFitness
    // holds the weighted entropies of each class. selectMethod and crossoverMethod do
    // not change the result.
    public void computeFitness(Hashtable[] modAMap, Partition[] dataPartition, int noClasses,
			       int selectMethod, int crossoverMethod,
			       double[] weights, double[] pointsMin, double[] pointsMax)
    {
	classFitness = new Hashtable();
	fitness = 0.0;
	for( int j = 0; j < noClasses; j++ )
	    {
		double w = weights == null ? 1.0 : weights[j];
		double d = 0.0;
		Enumeration labels = modAMap[j].keys();
		while( labels.hasMoreElements() )
		    {
			Integer label = (Integer) labels.nextElement();
			Hashtable branch = (Hashtable) modAMap[j].get(label);
			int n = 0;
			Enumeration counts = branch.elements();
			while( counts.hasMoreElements() )
			    n += ((Integer) counts.nextElement()).intValue();
			double h = 0.0;
			counts = branch.elements();
			while( counts.hasMoreElements() )
			    {
				double p = ((Integer) counts.nextElement()).doubleValue() / n;
				h -= p * Math.log(p) / Math.log(2);
			    }
			d += (double) n / size * h;
			Double old = (Double) classFitness.get(label);
			classFitness.put(label, new Double((old == null ? 0.0 : old.doubleValue()) + w * h));
		    }
		if( pointsMin != null && pointsMax != null )
		    d = (d - pointsMin[j]) / (pointsMax[j] - pointsMin[j]);
		fitness += w * d;
	    }
    }
}

////// end of Partition class
/////////////////////////////////////////////////////
