import java.util.Random;

public class SelectionMethods
{
    // probVec holds n cumulative upper bounds, the last one 1.0; each of the noSelected
    // draws stores the first index i with r < probVec[i]
    static void selectProb(int n, double[] probVec, int[] selected, int noSelected, Random random)
    {
	for( int k = 0; k < noSelected; k++ )
	    {
		double r = random.nextDouble();
		int i = 0;
		while( i < n-1 && r >= probVec[i] )
		    i++;
		selected[k] = i;
	    }
    }
}
