/*
 * A mask slot whose character check accepts everything the parent check accepts, plus the wildcard
 * characters X, x and *. Equality and hashing depend only on the contents of the allowed character
 * array.
 */
package app.mask;

import java.util.Arrays;

import ru.tinkoff.decoro.slots.SlotValidators.DigitValidator;

public class WildcardMaskSlot extends DigitValidator {
    private static final char[] DEFAULT_CHARS = new char[]{'X', 'x', '*'};

    /**
     * This starts as the shared default array. Because equality compares contents, any two slots
     * using the defaults are equal.
     */
    private char[] allowedChars = DEFAULT_CHARS;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a
        // WildcardMaskSlot.
        if (o == null || getClass() != o.getClass()) return false;
        WildcardMaskSlot that = (WildcardMaskSlot) o;
        return Arrays.equals(allowedChars, that.allowedChars);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(allowedChars);
    }

    // Accepts whatever the parent accepts, plus any of the allowed mask characters.
    @Override
    public boolean validate(char c) {
        boolean isAllowedByParent = super.validate(c);

        if (isAllowedByParent) {
            return true;
        }

        for (char allowedChar : allowedChars) {
            if (allowedChar == c) {
                return true;
            }
        }

        return false;
    }
}
