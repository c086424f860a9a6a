/*
 * Holds four public int constants and no other code; the names run in ASCII order and each value
 * is one more than the one before.
 */
package com.welrovio.TouchMacro;

public final class AnimRes {

  public static final int mtrl_fast_out_linear_in = 2131427328;

  public static final int mtrl_fast_out_slow_in = 2131427329;

  public static final int mtrl_linear = 2131427330;

  public static final int mtrl_linear_out_slow_in = 2131427331;
}
