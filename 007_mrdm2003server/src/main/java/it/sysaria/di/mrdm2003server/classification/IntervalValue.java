package it.sysaria.di.mrdm2003server.classification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Questa classe serve per rappresentare una coppia (valore, classe).
 */
public class IntervalValue
{

    // Rappresenta la lista di valori del target attribute.
    private Map targetAttributeValues = new HashMap();

    // Rappresenta il valore
    private double value;

    /**
     * Costruttore publico che consente di inizializzare un valore.
     */
    public IntervalValue(double value)
    {
        this.value = value;
    }

    /**
     * Setta la classe a uno dei valori del target attribute.
     */
    public void setClass(Object targetAttributeValue)
    {
        // One value can be seen with several classes; each call adds one to that class's count.
        Integer targetAttributeValueCount = (Integer) targetAttributeValues.get(targetAttributeValue);
        if (targetAttributeValueCount == null)
        {
            targetAttributeValueCount = new Integer(1);
        }
        else
        {
            targetAttributeValueCount = new Integer(targetAttributeValueCount.intValue() + 1);
        }
        targetAttributeValues.put(targetAttributeValue, targetAttributeValueCount);
    }

    /**
     * Seleziona il più frequente targetattributeValue fra i vari valori dell'oggetto e lo restituisce.
     */
    public Object getClassValue()
    {
    	// Returns the majority class. Only a strictly greater count replaces the current pick, so
    	// ties keep the entry met first in HashMap order. Returns null when no class was set.
    	Set countSet = targetAttributeValues.entrySet();
		Iterator setIterator = countSet.iterator();
		int max = 0;
		Object maxValue = null;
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
        return maxValue;
    }

    /**
     * Restituisce il numero di occorrenze del targetAtributeValue più frequente
     * (ritornato dal metodo getClassValue()) all'interno dell'oggetto IntervalValue.
     */
    public int getCorrectClassCount()
    {
        // Needs at least one prior setClass call. Otherwise the lookup returns null and intValue
        // throws NullPointerException.
        Object classValue = getClassValue();
        int correctClassValue = ((Integer) targetAttributeValues.get(classValue)).intValue();
        return correctClassValue;
    }

    /**
     * Restituisce il valore dell'intervalValue.
     */
    public double getValue()
    {
        return value;
    }

    /**
     * Restituisce la mappa delle occorrenze dei targetAttributeValues.
     */
    public Map getTargetAttributeValues()
    {
        // Returns the live map, so any change made by the caller alters this object's counts.
        return targetAttributeValues;
    }
}
