/*
 * Immutable operand wrapping one int, typed INTEGER in the constructor, with equality and hashing
 * based on the value alone.
 */
package operand;

import com.pririmex.expsdk.core.internal.api.ApiOperand;

public final class IntegerValue extends ApiOperand {
    public final int value;
    public final OperandType type;

    @Override
    public final OperandType getType() {
        return type;
    }

    public IntegerValue(int value) {
        super();
        this.value = value;
        this.type = OperandType.INTEGER;
    }

    public String toString() {
        return "IntegerValue(value=" + this.value + ')';
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This also rejects null and other operand classes, so IntegerValue(1) never equals
        // DoubleValue(1.0).
        if (!(obj instanceof IntegerValue)) {
            return false;
        }
        IntegerValue integerValue = (IntegerValue) obj;
        // Type is always INTEGER, so only the value needs comparing.
        return this.value == integerValue.value;
    }
}
