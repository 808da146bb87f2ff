package it.sysaria.di.mrdm2003server.classification;

import it.sysaria.di.mrdm2003server.dataaccess.Attribute;
import it.sysaria.di.mrdm2003server.dataaccess.Condition;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Classe che rappresenta gli itervalli usati per la discretizzazione dei valori degli
 * attributi numerici.
 */

public class Interval
{

    /**
     * Interval types: FIRST has no lower bound, LAST has no upper bound, and MIDDLE has both.
     */
    public static final int FIRST = 0;

    public static final int MIDDLE = 1;

    public static final int LAST = 2;

    // Rappresenta il valore massimo dell'intervallo dopo il merge
    private double max;

    // Rappresenta il valore minimo dell'intervallo dopo il merge
    private double min;

    // Rappresenta il valore minimo prima del merge
    private double minValue;

    // Rappresenta il valore massimo prima del merge
    private double maxValue;

    // Rappresenta la classe dell'intervallo
    private Object targetAttributeValue;

    // Numero di casi con valore della classe uguale al
    // valore della classe che ha l'intervallo
    private int positiveCases = 0;

    // Rappresenta l'attributo che implica una condizione
    // sui valori dell'intervallo
    private Attribute impliedAttribute;

    // rappresenta il tipo di intervallo
    // (primo, intermedio o ultimo)
    private int intervalType;

    // Rappresenta la lista di valori che appartengono
    // all'intervallo
    private LinkedList valuesList = new LinkedList();

    // Rappresenta la lista delle classi con il numero di volte
    // che appaiono all'interno dell'intervallo
    private Map classValues = new HashMap();

    /**
     * Total number of class occurrences over all values; it is the denominator of the entropy.
     */
    private int intervalCardinality = 0;

    /**
     * Costruttore publico che consente di inizializzare un intervallo.
     */
    public Interval(int intervalType, IntervalValue firstValue,
        Attribute impliedAttribute)
    {
        // FIRST is open below, so min and minValue become -infinity. LAST is open above, so max
        // and maxValue become +infinity. MIDDLE takes both minValue and maxValue from the first
        // value. positiveCases counts the first value, but classValues and intervalCardinality are
        // not touched here.
        this.intervalType = intervalType;
        this.impliedAttribute = impliedAttribute;
        valuesList.add(firstValue);
        positiveCases += firstValue.getCorrectClassCount();
        if (intervalType == LAST || intervalType == MIDDLE)
            minValue = firstValue.getValue();
        if (intervalType == FIRST || intervalType == MIDDLE)
            maxValue = firstValue.getValue();
        if (intervalType == FIRST)
            minValue = min = Double.NEGATIVE_INFINITY;
        if (intervalType == LAST)
            maxValue = max = Double.POSITIVE_INFINITY;
    }

    /**
     * Costruttore publico.
     */
    public Interval(int intervalType, Attribute impliedAttribute)
    {
        this.intervalType = intervalType;
        this.impliedAttribute = impliedAttribute;
    }

    /**
     * Aggiunge un valore alla lista di valori dell'intervallo.
     */
    public void addValue(IntervalValue aValue)
    {
        valuesList.add(aValue);
        refreshClassValues(aValue);
        positiveCases += aValue.getCorrectClassCount();
        // Only the upper observed bound grows; minValue stays as the constructor set it.
        if (aValue.getValue() > maxValue)
            maxValue = aValue.getValue();
    }

    /**
     * Setta il tipo dell'intervallo.
     */
    public void setType(int intervalType)
    {
        this.intervalType = intervalType;
        // A LAST interval is unbounded above, so both max fields are forced to +infinity.
        if (intervalType == LAST)
            maxValue = max = Double.POSITIVE_INFINITY;
    }

    /**
     * Restituisce il tipo dell'intervallo.
     */
    public int getType()
    {
        return intervalType;
    }

    /**
     * Restituisce il numero di casi positivi all'interno dell'intervallo.
     */
    public int getPositiveCases()
    {
        return positiveCases;
    }

    /**
     * Setta il valore massimo dell'intervallo.
     */
    public void setMax(double max)
    {
        this.max = max;
    }

    /**
     * Setta il valore minimo dell'intervallo.
     */
    public void setMin(double min)
    {
        this.min = min;
    }

    /**
     * Restituisce il valore minimo dell'intervallo.
     */
    public double getMinValue()
    {
        // The check only prints a message; the value is returned either way.
        if (minValue > maxValue)
            System.out.println("Errore: il massimo è più grande del minimo");
        return minValue;
    }

    /**
     * Restituisce il valore massimo dell'intervallo.
     */
    public double getMaxValue()
    {
        if (minValue > maxValue)
            System.out.println("Errore: il massimo è più grande del minimo");
        return maxValue;
    }

    /**
     * Restituisce una lista con le condizioni definite su un certo tipo di
     * intervallo (primo, intermedio, ultimo) sui valori di un attributo.
     */
    public LinkedList getConditionsList()
    {
        LinkedList conditionsList = new LinkedList();
        Condition maxCondition;
        Condition minCondition;
        if (this.intervalType == Interval.FIRST
            || this.intervalType == Interval.MIDDLE)
        {
            // FIRST gets only the upper-bound condition on max, LAST only the lower-bound one on
            // min, and MIDDLE both. Both use min and max, not the observed minValue and maxValue.
            maxCondition = new Condition(impliedAttribute, 2,
                                         new Double(max));
            conditionsList.add(maxCondition);
            // A NaN bound is only reported; the condition is still added to the list.
            if (new Double(this.max).isNaN()){
            	System.out.println("Errore!");
            }
        }
        if (this.intervalType == Interval.LAST
            || this.intervalType == Interval.MIDDLE)
        {
            minCondition = new Condition(impliedAttribute,
                                         3, new Double(
                                             min));
            conditionsList.add(minCondition);
            if (new Double(this.min).isNaN()){
            	System.out.println("Errore!");
            }
        }
        return conditionsList;
    }

    /**
     * Restituisce un elemento XML rappresentante l'intervallo, con il valore minimo (min)
     * come primo valore e il valore massimo (max) come ultimo valore.
     */
    public Element getXMLRepresentation(Document doc)
    {
        // Uses min and max. For FIRST and LAST one of them is infinite and is written as
        // "-Infinity" or "Infinity".
        Element intervalElement = doc.createElement("interval");
        Element firstValueElement = doc.createElement("firstValue");
        Text firstValueText = doc.createTextNode(Double.toString(this.min));
        firstValueElement.appendChild(firstValueText);
        intervalElement.appendChild(firstValueElement);
        Element latterValueElement = doc.createElement("latterValue");
        Text latterValueText = doc.createTextNode(Double.toString(this.max));
        latterValueElement.appendChild(latterValueText);
        intervalElement.appendChild(latterValueElement);
        return intervalElement;
    }

    /**
     * Calcola l'entropia dell'intervallo.
     */
    public double getEntropy()
    {
        // Entropy in nats: the sum of -p ln p, where p = class count / intervalCardinality.
        // Example: counts {A: 3, B: 1} over 4 cases give -(0.75 ln 0.75 + 0.25 ln 0.25) ≈ 0.562.
        // An empty class map returns 0.
        double entropy = 0;
        Collection values = classValues.values();
        Iterator valuesIterator = values.iterator();
        while (valuesIterator.hasNext())
        {
            double currentProbability = ((Integer) valuesIterator.next())
                .doubleValue()
                / intervalCardinality;
            entropy += (-1) * Math.log(currentProbability) * currentProbability;
        }
        return entropy;
    }

    /**
     * Restituisce il numero di valori appartenenti all'intervallo.
     */
    public int getIntervalCardinality()
    {
        return intervalCardinality;
    }

    /**
     * Restituisce un intervallo ottenuto dal merge di due intervalli.
     */
    public Interval mergeInterval(Interval anInterval)
    {

        int newIntervalType = MIDDLE;

        // The merged type is FIRST if either side is FIRST, but LAST wins if either side is LAST.
        // So merging a FIRST with a LAST gives LAST; any other pair gives MIDDLE.
        if (anInterval.intervalType == FIRST || this.intervalType == FIRST)
            newIntervalType = FIRST;
        if (anInterval.intervalType == LAST || this.intervalType == LAST)
            newIntervalType = LAST;

        // The result starts with min and max at 0.0 and positiveCases at 0. The scans below set
        // minValue, maxValue and the cardinality. Min and max are left to setMin and
        // setMax, and setClassValue fills the class and positiveCases.
        Interval newInterval = new Interval(newIntervalType, impliedAttribute);
        newInterval.valuesList.addAll(this.valuesList);
        newInterval.valuesList.addAll(anInterval.valuesList);
        newInterval.intervalCardinality = 0;
        newInterval.minValue = Double.POSITIVE_INFINITY;
        newInterval.maxValue = Double.NEGATIVE_INFINITY;

        IntervalValue aValue;
        Iterator valuesIterator = valuesList.iterator();
        while (valuesIterator.hasNext())
        {
            aValue = (IntervalValue) valuesIterator.next();
            if (aValue.getValue() > newInterval.maxValue)
                newInterval.maxValue = aValue.getValue();
            if (aValue.getValue() < newInterval.minValue)
                newInterval.minValue = aValue.getValue();
            newInterval.refreshClassValues(aValue);
        }
        valuesIterator = anInterval.valuesList.iterator();
        while (valuesIterator.hasNext())
        {
            aValue = (IntervalValue) valuesIterator.next();
            if (aValue.getValue() > newInterval.maxValue)
                newInterval.maxValue = aValue.getValue();
            if (aValue.getValue() < newInterval.minValue)
                newInterval.minValue = aValue.getValue();
            newInterval.refreshClassValues(aValue);
        }

        return newInterval;
    }

    /**
     * Seleziona, su tutti i valori dell'intervallo, il più frequente targetattributeValue e lo setta come targetAttributeValue dell'intervallo.
     */
    public void setClassValue(Interval newInterval)
    {
    	// Takes the majority class of this interval's classValues and stores it on newInterval,
    	// not on this one. Only a strictly greater count replaces the current pick, so ties keep
    	// the entry met first in HashMap order. With no classes the target stays null and
    	// positiveCases stays 0, which prints the error below.
    	Set countSet;
    	int max = 0;

        countSet = classValues.entrySet();
    	Object maxValue = null;
		Iterator setIterator = countSet.iterator();
		if (setIterator.hasNext()) {
			Map.Entry e = (Map.Entry)setIterator.next();
			max = ((Integer) e.getValue()).intValue();
			maxValue = e.getKey();
		}
        while (setIterator.hasNext()) {
            Map.Entry e = (Map.Entry)setIterator.next();
            int currentCount = ((Integer) e.getValue()).intValue();
            if (currentCount > max) {
            	maxValue = e.getKey();
                max = currentCount;
            }
        }
        newInterval.targetAttributeValue = maxValue;
        newInterval.positiveCases = max;
        if (newInterval.positiveCases == 0)
        {
            System.out.println("**************************");
            System.out.println("Errore: positive cases = 0");
            System.out.println("***************************");
        }
    }

    /**
     * Aggiorna gli attributi che danno informazioni della classe degli intervalli, come classValues, intervalCardinality.
     */
    private void refreshClassValues(IntervalValue value)
    {
        // Adds every class count carried by the value into classValues and grows
        // intervalCardinality by their sum. A value holding {A: 2, B: 1} adds 3.
        Map valueClassMap = value.getTargetAttributeValues();
        Collection classValuesEntrySet = valueClassMap.entrySet();
        Iterator setIterator = classValuesEntrySet.iterator();
        while (setIterator.hasNext()) {
        	Map.Entry e = (Map.Entry)setIterator.next();
            Integer currentCount = ((Integer) e.getValue());
            Object targetAttributeValue = e.getKey();
            Integer targetAttributeValueCount = (Integer) classValues.get(targetAttributeValue);
            if (targetAttributeValueCount == null)
            {
                targetAttributeValueCount = currentCount;
            }
            else
            {
                targetAttributeValueCount = new Integer(targetAttributeValueCount
                    .intValue()
                    + currentCount.intValue());
            }
            classValues.put(targetAttributeValue, targetAttributeValueCount);
            intervalCardinality += currentCount.intValue();
        }
    }

    @Override
    public String toString()
    {
        // Shows the bounds min and max, not the observed minValue and maxValue.
        if (this.intervalType == Interval.FIRST)
            return "[-infinito," + max + "]";
        else if (intervalType == Interval.LAST)
            return "[" + min + ",+infinito]";
        else
            return "[" + min + "," + max + "]";
    }
}
