/*
 * compute and sumRange work as in the other series classes, with their own counter and offset.
 * theta chooses a + 27 when b equals c, a scaled compute(c) when c equals a, and a + 6(b + c)
 * otherwise.
 */
package app.android;

import java.util.concurrent.atomic.AtomicInteger;

public class SeriesSolver
{
	public static final AtomicInteger calls = new AtomicInteger( 0 );

	public static double compute( double x )
	{
		double nx = -x;
		double sq = x * x;
		// With x = -1, sumRange(-1, 1) stops at 1 and returns 2 - 7274 = -7272, so compute gives
		// 123624.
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
		return total * 2 - 7274.0;
	}

	public static double theta( double a, double b, double c )
	{
		double result = 0;
		if( b == c )
		{
			result = a + 27.0;
		}
		else if( c == a )
		{
			// Goes through compute's else branch unless c is 0 or -1, so the result depends on how
			// many calls came before.
			result = 3.0 * compute( c ) + 4.0;
		}
		else
		{
			result = a + 6.0 * ( b + c );
		}
		return result;
	}
}
