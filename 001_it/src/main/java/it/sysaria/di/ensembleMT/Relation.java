package it.sysaria.di.ensembleMT;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A target table of the ensemble, named in the settings file, with its primary key and its
 * target attributes. Two relations are equal when their names and primary keys are.
 */
public class Relation {

    private final String name;
    private final String primaryKey;
    private ArrayList<Attribute> targetAttributes = new ArrayList<>();

    public Relation(String name, String primaryKey) {
        this.name = name;
        this.primaryKey = primaryKey;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public ArrayList<Attribute> getTargetAttributes() {
        return targetAttributes;
    }

    public void setTargetAttributes(ArrayList<Attribute> targetAttributes) {
        this.targetAttributes = targetAttributes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Relation && name.equals(((Relation) o).name)
                && Objects.equals(primaryKey, ((Relation) o).primaryKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, primaryKey);
    }

    @Override
    public String toString() {
        return name;
    }
}
