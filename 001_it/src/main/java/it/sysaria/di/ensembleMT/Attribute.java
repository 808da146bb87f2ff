package it.sysaria.di.ensembleMT;

import java.util.Objects;

/**
 * A target attribute of a relation. Two attributes are equal when their names and relations are,
 * so a new Attribute finds the entries of an earlier one in a map.
 */
public class Attribute {

    private final String name;
    private final Relation relation;

    public Attribute(String name, Relation relation) {
        this.name = name;
        this.relation = relation;
    }

    public String getName() {
        return name;
    }

    public Relation getRelation() {
        return relation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Attribute && name.equals(((Attribute) o).name)
                && Objects.equals(relation, ((Attribute) o).relation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, relation);
    }

    @Override
    public String toString() {
        return name;
    }
}
