package it.sysaria.di.mrdm2003server.dataaccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AliasTable extends Table
{
  String alias; //alias for the table
  static int lastAliasNumber = 0; //number of the last alias assigned
  private HashMap relationshipMap = new HashMap();
    //Map between the old and new relationship to check

  /**
   * This constructor builds a new AliasTable, by cloning the
   * given table and assigning the alias
   *
   * @param originalTable The table to be cloned by the created AliasTable
   */
  public AliasTable(Table originalTable)
  {
    super(originalTable);

    //retrieve the attribute and relationship to clone
    ArrayList originalAttributeList = originalTable.getAttributes();
    ArrayList originalRelationshipList = originalTable.getRelationships();
    //Lists storing the cloned attributes and relationships
    ArrayList newAttributeList = new ArrayList();
    ArrayList newRelationshipList = new ArrayList();
    //Map between the old and new attributes to check
    HashMap attributeMap = new HashMap();
    //Iterator on the attributes and relationships to clone
    Iterator attributeIterator, relationshipIterator;

    //clone the attributes and put into the map
    attributeIterator = originalAttributeList.iterator();
    while(attributeIterator.hasNext())
    {
        Attribute oldAttribute = (Attribute)attributeIterator.next();
        Attribute newAttribute = oldAttribute.cloneAttribute();
        newAttribute.setParentTable(this);
        newAttributeList.add(newAttribute);
        //put the attributes to verify in the map
        attributeMap.put(oldAttribute, newAttribute);
    }

    //clone the relationships and put into the map
    relationshipIterator = originalRelationshipList.iterator();
    while(relationshipIterator.hasNext())
    {
        Relationship oldRelationship =
                            (Relationship)relationshipIterator.next();
        Relationship newRelationship;

        if(oldRelationship.getTable().equals(originalTable))
        {
            Attribute newSourceAttribute =
                       (Attribute)attributeMap.get(
                                  oldRelationship.getsSourceAttribute());
            //create the new relationship using the old
            //attribute referenced by the relationship (this table) and
            //the new source attribute of the link
            newRelationship =
                     new Relationship(this, oldRelationship.getAttribute(),
                                             newSourceAttribute);
        }
        else
        {
             Attribute newDestinationAttribute =
                         (Attribute)attributeMap.get(
                             oldRelationship.getAttribute());
             //create the new relationship using the old table referenced
             //by the relationship, the new attribute referenced by
             //the relationship and old source attrbute
             newRelationship =
                     new Relationship(oldRelationship.getTable(),
                                      newDestinationAttribute,
                                      oldRelationship.getsSourceAttribute());

        }
        newRelationshipList.add(newRelationship);
        //put the new relationship to check in the map
        relationshipMap.put(oldRelationship, newRelationship);
    }
    this.setAttributeList(newAttributeList);
    this.setRelationshipsTable(newRelationshipList);

    //generate the alias of the created table
    this.alias = createNewAlias();
  }

  /**
   * The name of this table and its alias
   * @return The table coupled with its alias
   */
  public String getTableNameWithAlias()
  {
     String nameWithAlias = super.getTableName() + " " + alias;
     return nameWithAlias;
  }

  /**
   * The tablename is given by the alias of the table
   * @return The alias of this table
   */
  public String getTableName()
  {
    return alias;
  }

  /**
   * Given an old relationship to verify, the function returns the
   * new associated link
   * @param oldRelationship The old relationship to check
   * @return The new link, that is the cloned of the oldRelationship
   */
  public Relationship getAssociatedRelationship(Relationship oldRelationship)
  {
      Relationship newRelationship = (Relationship)relationshipMap.get(
                                     oldRelationship);
      return newRelationship;
  }

  /**
   * Create a new alias for a table
   * @return The new alias for the table
   */
  private String createNewAlias()
  {
    String newAlias = "T" + (new Integer(this.lastAliasNumber)).toString();
    lastAliasNumber++;
    return (newAlias);
  }
}
