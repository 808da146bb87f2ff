/*
 * An immutable ordered pair of strings. Equality and hash both use the two parts through Objects,
 * so either part may be null and equal pairs work as the same map key or set member.
 */
package renlaRen;

import java.util.Objects;

/**
 * An ordered pair of strings; two pairs are equal when both their parts are.
 */
public class Pair {

    private final String firstObject;
    private final String secondObject;

    public Pair(String firstObject, String secondObject) {
        this.firstObject = firstObject;
        this.secondObject = secondObject;
    }

    public String getFirstObject() {
        return firstObject;
    }

    public String getSecondObject() {
        return secondObject;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair && Objects.equals(firstObject, ((Pair) o).firstObject)
                && Objects.equals(secondObject, ((Pair) o).secondObject);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstObject, secondObject);
    }

    @Override
    public String toString() {
        // Renders as (first, second); a null part prints as null.
        return "(" + firstObject + ", " + secondObject + ")";
    }
}
