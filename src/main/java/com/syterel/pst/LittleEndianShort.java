/*
 * Wraps a 16-bit value assembled low byte first and exposes it through Number's conversions.
 */
package com.syterel.pst;

final class LittleEndianShort extends Number {
	private static final long serialVersionUID = 4603783992856393288L;	

	private final Integer value;

	/**
	 * Takes bytes[1] as the high byte and bytes[0] as the low, masking each, so the result is 0 to
	 * 65535; {0x81, 0x81} gives 33153. Needs at least two bytes.
	 */
	public LittleEndianShort(byte[] bytes) {
	    int value = 0;
	    
	    value |= 0xff & bytes[1];
	    value <<= 8;
	    value |= 0xff & bytes[0];

	    this.value = value;
	}

	/**
	 * Stores the int as given, with no 16-bit range check.
	 */
	public LittleEndianShort(int value) throws NumberFormatException {
	   this.value = value;
	}

	@Override public final double doubleValue() {
	   return value.doubleValue();
	}

	@Override public final float floatValue() {
	   return value.floatValue();
	}

	@Override public final int intValue() {
	   return value;
	}

	@Override public final long longValue() {
	   return value.longValue();
	}	
}
