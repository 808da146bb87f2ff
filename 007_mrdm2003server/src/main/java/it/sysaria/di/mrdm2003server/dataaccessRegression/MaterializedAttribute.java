package it.sysaria.di.mrdm2003server.dataaccessRegression;

/**
 * Attributo di una tabella alias. Contiene informazioni aggiuntive
 * relativi all'attributo originale ad essa associato.
 */
public class MaterializedAttribute extends Attribute
{
    /**
     * Nome originale della tabella virtuale e
     * dell'attributo della tabella che l'ha
     * generata.
     */
    private String origTableName;
    private String origAttributeName;
    /**
     * While this stays empty, getAttributeName reports the generated name; once set, it replaces
     * that name.
     */
    private String residualName;            //<se è un attributo residuale è il suo nome di partenza
    private String keyTableName;            //<Nome della tabella su cui fare il join

    /**
     * Costruisce un nuovo oggetto MaterializedAttribute.
     * @param anAttributeName nome dell'attributo alias.
     * @param anAttributeType tipo dell'attributo alias.
     * @param aParentTable riferimento alla tabella alias che contiene questo attributo.
     */
    public MaterializedAttribute                    (String anAttributeName,
                                                     short anAttributeType,
                                                     Table aParentTable,
                                                     String keyTableName,
                                                     String origTableName,
                                                     String origAttributeName)
    {
        super();
        super.setName(anAttributeName);
        super.setParentTable(aParentTable);
        super.setAttributeType( anAttributeType );
        super.setDefaultAlias(true);
        this.origTableName = origTableName;
        this.origAttributeName = origAttributeName;
        this.keyTableName = keyTableName;
        // Starts as "" rather than null so the compareTo in getAttributeName has a value to work
        // on. Passing null to setResidualName would make that call throw.
        this.residualName = "";
    }


    /**
     * Restituisce il nome della tabella originale.
     * @return String nome della tabella originale.
     */
    public String getOrigTableName()
    {
        return this.origTableName;
    }
    
    public String getKeyTableName()
    {
        return this.keyTableName;
    }
    
    /**
     * Restituisce il nome dell'attributo originale.
     * @return String nome dell'attributo originale.
     */
    public String getOrigAttributeName()
    {
        return this.origAttributeName;
    }
    
    /** 
     * Restituisce il nome dell' attributo.
     * @return String nome dell' attributo.
     */
    public String getAttributeName()
    {
        // Query.toSQL builds column references from this method, so a residual attribute appears
        // in SQL under its residual name.
        if(this.residualName.compareTo("") == 0)
            return super.getAttributeName();
        else return this.residualName;
    }
    
    /** 
     * Restituisce il nome dell' attributo della tabella materializzata.
     * @return String nome dell' attributo della tabella materializzata.
     */
    public String getAttributeNameInTable()
    {
        // Always the generated column name, such as "MA3", whether or not a residual name is set.
        return super.getAttributeName();
    }
    
    /**
     * Indica che l'attributo materializzato è di fatto un attributo 
     * residuale e indica il nome originale
     * @param residual nome originale dell'attributo residuale
     */
    public void setResidualName(String residual)
    {
        this.residualName = residual;
    }
    
    /**
     * Fornisce il nome originale dell'attributo residuale
     */
    public String getResidualName()
    {
        return this.residualName;
    }
}
