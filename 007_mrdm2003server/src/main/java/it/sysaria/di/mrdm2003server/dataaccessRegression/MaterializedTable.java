package it.sysaria.di.mrdm2003server.dataaccessRegression;

import it.sysaria.di.mrdm2003server.regression.ResidualAttribute;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rappresenta una tabella virtuale.
 * Chiamata in questo modo perchè è stata derivata in seguito ad una
 * interrogazione di aggregazione.
 * La derivazione comporta la creazione di due nuovi campi, uno è il nome
 * originale della tabella e l'altro è il suo alias.
 * In parole povere: l'interrogazione ha creato una nuova tabella in memoria.
 */
public class MaterializedTable extends AliasTable
{

    /**
    *  Contatore statico utilizzato per generare il nome della 
    *  tabella
    */
    private static int contTable = 1; 
    
    /**
     * Contatore dell'attributo generato
     */
    private int contAttr = 1;
    
    /**
     * Mappa di associazione tra la tabella della base di dati originale
     * e l'attributo di interesse.
     */
    private Map attributeMap = new HashMap();
    
    public Map getAttributeMap()
    {
        return this.attributeMap;
    }
    
    /**
     * Crea una tabella materializzata a partire dalla tabella fornita,
     * generando un attributo materializzato per ciascun attributo
     * della tabella originale, e le assegna un nuovo alias.
     */
    public MaterializedTable(Table origTable)
    {
        // contTable is static and never reset, so tables are named MT1, MT2, … across all
        // instances in the JVM. contAttr is per instance, so every table restarts at MA1.
        super("MT" + (contTable++));
        Iterator attributeIterator = origTable.getAttributes().iterator();
        while(attributeIterator.hasNext())
        {
            Attribute oldAttribute = (Attribute)attributeIterator.next();
            createAttribute(oldAttribute);
        }
        // Assigned only after all attributes have been created.
        super.alias =  createNewAlias();
    }
    
    public MaterializedTable()
    {
        // Still takes the next MT number from the shared counter.
        this(new Table(""));
    }

    /**
     * Crea un nuovo alias per l'attributo fornito. L'attributo viene aggiunto automaticamente
     * alla tabella materializzata come attributo
     * @param attr Attributo originale
     * @return L'attributo nella tabella materializzata
     *
     */
    public MaterializedAttribute createAttribute(Attribute attr)
    {
        
        // Each call adds a new column named MA<n> and registers it in attributeMap. The key is the
        // key-table name followed by the original column name, with no separator; for example,
        // column X2 of table T0 is keyed "T0X2".
        MaterializedAttribute newAttribute;
        //se l'attributo di partenza è già materializzato
        if( attr instanceof MaterializedAttribute)
        {
            MaterializedAttribute matAttr = (MaterializedAttribute)attr;
            newAttribute = new MaterializedAttribute(
                            createNewName()
                           ,(short) matAttr.getSQLAtributeType()
                           ,this
                           ,((MaterializedAttribute)attr).getKeyTableName()
                           ,matAttr.getOrigTableName()
                           ,matAttr.getOrigAttributeName()
                    );
            // Carrying the residual name over lets a copy of a copy still report the same name.
            newAttribute.setResidualName( ((MaterializedAttribute)attr).getResidualName() );
            super.getAttributes().add(newAttribute);
            
            //Mantengo l'informazione di chiave primaria
            if (attr.isPrimaryKey())
            {
                newAttribute.setPrimaryKey(true);
            }
            
            // keyTableName passes unchanged down the chain of copies. A lookup by the first
            // table's name therefore finds the column in this table, not the one in the table it
            // was copied from.
            attributeMap.put(((MaterializedAttribute)attr).getKeyTableName()+matAttr.getOrigAttributeName()
                    ,newAttribute);
        }
        else
        {
            newAttribute = new MaterializedAttribute(
                            createNewName()
                           ,(short) attr.getSQLAtributeType()
                           ,this
                           ,attr.getParentTable().getTableName()
                           ,attr.getParentTable().getSuperTableName()
                           ,attr.getAttributeName()
                    );
            super.getAttributes().add(newAttribute);
            
            //Mantengo l'informazione di chiave primaria
            if (attr.isPrimaryKey())
            {
                newAttribute.setPrimaryKey(true);
            }
            
            attributeMap.put(attr.getParentTable().getTableName()+attr.getAttributeName()
                    ,newAttribute);
        }
        
        return newAttribute;
    }
    
    /**
     * Dato un attributo, restituisce l'attributo che lo rappresenta in questa tabella
     * passando la tabella di appartenenza.
     * @return L'attributo materializzato che rappresenta quello orginario
     */
    public MaterializedAttribute getAttribute(Attribute attr)
    {
        
        
        // Returns null for an attribute never passed to createAttribute. A ResidualAttribute is
        // looked up by its residual alias instead of its original name.
        if(attr instanceof ResidualAttribute)
        {
            return (MaterializedAttribute) this.attributeMap.get(attr.getParentTable().getTableName() 
                    + ((ResidualAttribute)attr).getResidualAlias());
        }
        return (MaterializedAttribute) this.attributeMap.get(attr.getParentTable().getTableName() 
                + attr.getOriginalAttributeName());
    }
    
     
    /**
     * Genera un nuovo nome per l'attributo
     */
    private String createNewName()
    {
        return "MA" + (contAttr++);
    }
    
    
    
} // end MaterializedTable definition
