/*
 * Equality compares values, so 2.0 equals 2.00, and hashCode strips trailing zeros so that such
 * equal values hash alike.
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

/**
 * Stand-in for Oracle ADF's NUMBER domain (Oracle ADF can't be had here): a decimal number, printed
 * as its plain digits.
 */
public class Number extends java.lang.Number {

    private static final long serialVersionUID = 1L;

    private final BigDecimal value;

    public Number(int value) {
        this.value = BigDecimal.valueOf(value);
    }

    public Number(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }

    public int intValue() {
        return value.intValue();
    }

    public long longValue() {
        return value.longValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Number && value.compareTo(((Number) other).value) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
