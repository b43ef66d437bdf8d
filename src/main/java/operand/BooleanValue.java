/*
 * Immutable operand wrapping one boolean, with its type fixed to BOOLEAN in the constructor and
 * equality and hashing based on the value alone.
 */
package operand;

import com.pririmex.expsdk.core.internal.api.ApiOperand;

public final class BooleanValue extends ApiOperand {
    public final boolean value;
    public final OperandType type;

    @Override
    public final OperandType getType() {
        return type;
    }

    public BooleanValue(boolean value) {
        super();
        this.value = value;
        this.type = OperandType.BOOLEAN;
    }

    public String toString() {
        return "BooleanValue(value=" + this.value + ')';
    }

    public int hashCode() {
        return Boolean.hashCode(this.value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(obj instanceof BooleanValue)) {
            return false;
        }
        BooleanValue booleanValue = (BooleanValue) obj;
        // Only the value is compared, because type is always BOOLEAN.
        return this.value == booleanValue.value;
    }
}
