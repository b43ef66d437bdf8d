/*
 * Immutable operand wrapping one double, typed DOUBLE in the constructor, with equality kept
 * consistent with its hash code.
 */
package operand;

import com.pririmex.expsdk.core.internal.api.ApiOperand;

public final class DoubleValue extends ApiOperand {
    public final double value;
    public final OperandType type;

    @Override
    public final OperandType getType() {
        return type;
    }

    public DoubleValue(double value) {
        super();
        this.value = value;
        this.type = OperandType.DOUBLE;
    }

    public String toString() {
        return "DoubleValue(value=" + this.value + ')';
    }

    public int hashCode() {
        return Double.hashCode(this.value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoubleValue)) {
            return false;
        }
        DoubleValue doubleValue = (DoubleValue) obj;
        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ,
        // matching Double.hashCode; for example, 0.0 against -0.0 yields false.
        return Double.compare(this.value, doubleValue.value) == 0;
    }
}
