/*
 * compute returns x*x - x minus this class's call count, which goes up by one on each such call.
 * Where -x equals x*x, compute scales sumRange by -17 instead.
 */
package app.android;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesEvaluator
{
	public static final AtomicInteger calls = new AtomicInteger( 0 );

	public static double compute( double x )
	{
		double nx = -x;
		double sq = x * x;
		// With x = 0, sumRange returns -53614, so compute returns 911438.
		if( nx == sq )
		{
			return -sumRange( x, nx ) * 17.0;
		}
		else
		{
			double t = calls.incrementAndGet();
			return sq - x - t;
		}
	}

	public static double sumRange( double lo, double hi )
	{
		double total;
		// steps up from lo until it reaches hi or lo + 100
		for( total = lo; total < hi && total < lo + 100; total += 1.0 )
		{
		}
		return total * 2 - 53614.0;
	}
}
