/*
 * Memory accessor built on an Unsafe instance that reads and writes bytes, booleans, floats and
 * doubles at offsets within an object. For bytes and booleans, the c3_2.h flag chooses between two
 * c3_2 routines: h/i for reads and p/q for writes. Floats and doubles are stored as their raw int
 * or long bits through the inherited i, j, q and r methods. Raw-address operations are not
 * supported: u reports false, and e and c throw UnsupportedOperationException.
 */
package com.google.protobuf;

import sun.misc.Unsafe;

public final class z2_2 extends b3_2 {
  public final int b;

  public z2_2(Unsafe unsafe, int kind) {
    super(unsafe);
    b = kind;
  }

  @Override
  public byte f(Object target, long offset) {
    return c3_2.h ? c3_2.h(target, offset) : c3_2.i(target, offset);
  }

  @Override
  public void n(Object target, long offset, byte value) {
    if (c3_2.h) {
      c3_2.p(target, offset, value);
    } else {
      c3_2.q(target, offset, value);
    }
  }

  @Override
  public boolean d(Object target, long offset) {
    // Any nonzero byte reads as true, while writes store exactly 1 or 0, so a value written here
    // reads back as the same boolean.
    return c3_2.h ? (c3_2.h(target, offset) != 0) : (c3_2.i(target, offset) != 0);
  }

  @Override
  public void m(Object target, long offset, boolean value) {
    if (c3_2.h) {
      c3_2.p(target, offset, value ? (byte) 1 : (byte) 0);
    } else {
      c3_2.q(target, offset, value ? (byte) 1 : (byte) 0);
    }
  }

  @Override
  public float h(Object target, long offset) {
    return Float.intBitsToFloat(i(target, offset));
  }

  @Override
  public void p(Object target, long offset, float value) {
    q(offset, Float.floatToIntBits(value), target);
  }

  @Override
  public double g(Object target, long offset) {
    return Double.longBitsToDouble(j(target, offset));
  }

  @Override
  public void o(Object target, long offset, double value) {
    r(target, offset, Double.doubleToLongBits(value));
  }

  @Override
  public boolean u() {
    return false;
  }

  @Override
  public byte e(long offset) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void c(long srcOffset, byte[] target, long targetIndex, long length) {
    throw new UnsupportedOperationException();
  }
}
