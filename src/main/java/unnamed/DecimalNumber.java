/*
 * Holds a decimal value as an integer mantissa, a decimal exponent and a fraction counted in units
 * of 2^-24, and renders it as strings. fromBigInteger scales a BigInteger through
 * BigDecimalBuilder by powers of ten until the builder's binary exponent lies in 46..49, then
 * converts it. round folds the fraction into the mantissa and keeps it below 10^15 digits.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class DecimalNumber
{

  public DecimalNumber round() {
    long m = this.mantissa;
    // bits counts units of 2^-24 (see toBigDecimal), so 1 << 23 is one half: a fraction of 0.5 or
    // more rounds the mantissa up.
    if (this.bits >= (1 << 23)) {
      m++;
    }
    
    // Example: mantissa 999999999999999 with bits 1 << 23 becomes 10^15, fails this test and
    // returns mantissa 10^14 with the exponent raised by one; results always have bits 0.
    if (m < 1000000000000000L) {
      return new DecimalNumber(m, 0, this.exponent);
    }
    
    return new DecimalNumber((m / 10), 0, this.exponent + 1);
  }

  public final long mantissa;
  public final int exponent;
  public final int bits;

  /**
   * Arguments come in the order mantissa, bits, exponent, which differs from the field order.
   */
  public DecimalNumber(long mantissa, int bits, int exponent) {
    this.mantissa = mantissa;
    this.bits = bits;
    this.exponent = exponent;
  }

  /**
   * 2^24, the divisor that turns bits into a fraction.
   */
  public static final BigDecimal MANTISSA_LIMIT = new BigDecimal(BigInteger.ONE.shiftLeft(24));

  public BigDecimal toBigDecimal() {
    // Division is exact because the divisor is a power of two, e.g. bits 1 << 23 gives 0.5.
    return new BigDecimal(this.bits).divide(MANTISSA_LIMIT);
  }

  @Override
  public String toString() {
    String s = String.valueOf(this.mantissa);
    // Example: mantissa 12345, bits 0, exponent 0 gives the class name followed by [1.2345 0E14].
    return DecimalNumber.class.getName() + " ["
        + s.charAt(0) + "."
        + s.substring(1)
        + " "
        + getFractionDigits() + "E" + getDecimalExponent() + "]";
  }

  public final String getFractionDigits() {
    if (this.bits == 0) {
      return "0";
    }

    BigDecimal bd = toBigDecimal();
    String d = bd.toString();
    // Drops the leading zero and point, e.g. 0.5 gives 5.
    return d.substring("0.".length());
  }

  public int getDecimalExponent() {
    return this.exponent + 14;
  }

  public static DecimalNumber fromBigInteger(BigInteger bi, int extraExp) {
    final int expAdj;
    if (extraExp > 49 || extraExp < 46) {
      // Example: extraExp 0 gives -(15728640 >> 20) = -15, so the builder is multiplied by 10^15
      // below.
      expAdj = -((15728640 - 315653 * extraExp) >> 20);
    } else {
      expAdj = 0;
    }
    BigDecimalBuilder bd = new BigDecimalBuilder(bi, extraExp);
    if (expAdj != 0) {
      bd.multiplyByPowerOfTen(-expAdj);
    }
    final int binaryExp = bd.getBinaryExponent();
    // one more decimal step brings the binary exponent into the 46..49 window
    final int adj;
    switch (binaryExp) {
      case 44:
      case 45:
        adj = 1;
        break;

      // At 46 the builder stays only if isAboveLowerBound holds, otherwise it is multiplied by
      // ten; case 49 likewise divides by ten unless isBelowUpperBound holds.
      case 46:
        adj = bd.isAboveLowerBound() ? 0 : 1;
        break;

      case 47:
      case 48:
        adj = 0;
        break;

      case 49:
        adj = bd.isBelowUpperBound() ? 0 : -1;
        break;

      case 50:
        adj = -1;
        break;

      default:
        throw new IllegalStateException("Bad binary exp " + bd.getBinaryExponent() + ".");
    }
    if (adj != 0) {
      bd.multiplyByPowerOfTen(adj);
    }
    bd.normalize();
    // The decimal exponent undoes both scalings, e.g. extraExp 0 with binary exponent 45 gives -15
    // - 1 = -16.
    return bd.toDecimalNumber(expAdj - adj);
  }

  /**
   * Returns the mantissa as a decimal string.
   */
  public String toLongString() {
    return Long.toString(mantissa);
  }

  /**
   * Rounds the mantissa at its last digit and replaces that digit with zero.
   */
  public String toPaddedString() {
    // Example: 1234 becomes 1239 and then 1230; 1236 becomes 1241 and then 1240.
    long m = mantissa + 5;
    StringBuilder t = new StringBuilder(24);

    t.append(m);

    t.setCharAt(t.length() - 1, '0');

    return t.toString();
  }
}
