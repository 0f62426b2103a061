/*
 * A FormatElement that keeps only an int code. It renders and finds links by resolving that code
 * to a font style in the given style sheet and delegating to that style. It has no effect on a
 * model, is never active or selectable, and serializes as a single int. Equality and hashing use
 * only the code, so copies and shared constants with the same code compare equal.
 */
package app.android;

import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.style.BaseStyleSheet;

import java.io.IOException;

public class StandardFilter extends FormatElement
{
	/**
	 * Shared constants, one per code. A copy of factor3 equals factor3.
	 */
	public static final FormatElement factor1 = new StandardFilter( 1 );
	public static final FormatElement factor2 = new StandardFilter( 2 );
	public static final FormatElement factor3 = new StandardFilter( 3 );
	public static final FormatElement factor4 = new StandardFilter( 4 );
	public static final FormatElement factor5 = new StandardFilter( 5 );
	public static final FormatElement factor6 = new StandardFilter( 6 );
	public static final FormatElement factor7 = new StandardFilter( 7 );
	public static final FormatElement factor8 = new StandardFilter( 8 );
	public static final FormatElement factor9 = new StandardFilter( 9 );
	public static final FormatElement factor10 = new StandardFilter( 10 );
	public static final FormatElement factor11 = new StandardFilter( 11 );
	public static final FormatElement factor55 = new StandardFilter( 55 );
	public static final FormatElement factor62 = new StandardFilter( 62 );
	public static final FormatElement factor56 = new StandardFilter( 56 );
	public static final FormatElement factor63 = new StandardFilter( 63 );
	public static final FormatElement factor64 = new StandardFilter( 64 );
	public static final FormatElement factor57 = new StandardFilter( 57 );
	public static final FormatElement factor58 = new StandardFilter( 58 );
	public static final FormatElement factor65 = new StandardFilter( 65 );
	public static final FormatElement factor66 = new StandardFilter( 66 );
	public static final FormatElement factor67 = new StandardFilter( 67 );
	public static final FormatElement factor68 = new StandardFilter( 68 );
	public static final FormatElement factor71 = new StandardFilter( 71 );
	public static final FormatElement factor12 = new StandardFilter( 12 );
	public static final FormatElement factor13 = new StandardFilter( 13 );

	public int value;

	/**
	 * Leaves value at 0, and readFields can set it afterwards.
	 */
	protected StandardFilter() { super(); }

	private StandardFilter( int value )
	{
		super();
		this.value = value;
	}

	@Override
	public SimpleElement render( BaseStyleSheet baseStyleSheet )
	{
		// The output comes from the sheet's font style for this code, so changing the sheet
		// changes what is rendered.
		return baseStyleSheet.getFontStyle( this.value ).render( baseStyleSheet );
	}

	@Override
	public void applyTo( Node2 model )
	{
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public boolean isSelectable( boolean forward )
	{
		return false;
	}

	@Override
	public FormatElement copy()
	{
		// Each copy also decays the shared SignalAccumulator before building a new filter with the
		// same value.
		SignalAccumulator.getInstance().decay( 7.837717E8f );
		return new StandardFilter( this.value );
	}

	@Override
	public LinkTextElement findLink( BaseStyleSheet baseStyleSheet )
	{
		return baseStyleSheet.getFontStyle( this.value ).findLink( baseStyleSheet );
	}

	@Override
	public void readFields( RecordReader r ) throws IOException
	{
		// Reads exactly the one int that writeFields writes, so a round trip keeps the value.
		this.value = r.readInt();
	}

	@Override
	public void writeFields( RecordWriter w ) throws IOException
	{
		w.writeInt( this.value );
	}

	@Override
	public boolean equals( Object o )
	{
		SignalAccumulator.getInstance().decay( -7.837357E8f );
		if( o == null )
		{
			return false;
		}
		// Because getClass is compared, a subclass instance is never equal to a StandardFilter,
		// even when the values match.
		if( getClass() != o.getClass() )
		{
			return false;
		}
		final StandardFilter other = (StandardFilter)o;
		return this.value == other.value;
	}

	@Override
	public int hashCode()
	{
		// The value itself serves as the hash, which stays consistent with equals.
		return this.value;
	}

	@Override
	public String toString()
	{
		return "F_Standard[" + this.value + "]";
	}
}
