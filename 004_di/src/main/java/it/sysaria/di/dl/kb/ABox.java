package it.sysaria.di.dl.kb;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import it.sysaria.di.alcn.AtomicRole;
import it.sysaria.di.dl.reasoner.Reasoner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ABox represents instance assertion for knowledge base
 * 
 */
public class ABox {

    /**
     * Assertions keep insertion order, so iteration and toString follow the order of add.
     */
    AssertionSet abox ;
    TBox tbox ;
    /**
     * Caches for the individual names and for the role fillers maps.
     */
    Set individualNames ;
    /**
     * Maps an individual's symbolic name (its URI string, for KB's URI lookups) to a map from role
     * string to filler set. Only cacheRFillers fills it.
     */
    Map individualFillersMap ;
    
    
    /**
     * @param tbox
     */
    protected ABox(TBox tbox) {
        this.individualNames = new HashSet();
        this.individualFillersMap = new HashMap();
        // Shares the given TBox instead of building a new one.
        this.tbox = tbox ;
        this.abox = new AssertionSet() ;
    }
    /**
     * @param aReasoner
     */
    public ABox(Reasoner aReasoner) {
        this.individualNames = new HashSet();
        this.individualFillersMap = new HashMap();
        this.abox = new AssertionSet() ;
        this.tbox = new TBox(aReasoner);
    }
    
    /**
     * Returns a set of roles involved in this ABox
     * by the way enumerating through all assertions
     * @return Set containing AtomicRoles
     */
    protected Set getRoleSet(){
        Set toReturn = new HashSet();
        Iterator it = this.abox.iterator();
        while (it.hasNext()){
            Assertion anAssertion = (Assertion)it.next();
            if (anAssertion instanceof RoleAssertion){
                toReturn.add(((RoleAssertion)anAssertion).atomicRole);
            }
        }
        return toReturn;
    }
    
    /**
     * Every individual mentioned is recorded: the subject of a concept assertion, and both subject
     * and filler of a role assertion.
     */
    protected void add(Assertion a) {
    	if (a instanceof ConceptAssertion){
            IndividualName anIndividual = ((ConceptAssertion)a).individualName;
    		individualNames.add(anIndividual);
    	} else if (a instanceof RoleAssertion){
            IndividualName involvedIndividualName= ((RoleAssertion)a).individualName;
            IndividualName fillerIndividualName = ((RoleAssertion)a).filler;
            individualNames.add(involvedIndividualName);
            individualNames.add(fillerIndividualName);
        }
        
        this.abox.add(a);
    }

    public Iterator iterator() {
        return abox.iterator();
    }
    
    public TBox getTBox() {
        return tbox;
    }
    
    /**
     * 
     * @return a string that describe this abox,
     * one assertion per line
     */
    public String toString() {
        StringBuffer toReturn = new StringBuffer();
        for (Iterator it1 = this.abox.iterator(); it1.hasNext();){
            toReturn.append(it1.next()+"\n");
        };
        return toReturn.toString();
    }

    Set getIndividualNames() {
        return individualNames;
    }
    public Set getIndividualFillerMaps(String anIndividualSymbolicName, AtomicRole role){
        // Null means nothing is cached for this individual or role, which is not the same as a
        // cached empty set.
        Map roleFillerMap = (Map)individualFillersMap.get(anIndividualSymbolicName);
        if (roleFillerMap != null) {
            Set toReturn = (Set)roleFillerMap.get(role.toString());
            return toReturn;
        } else return null;
    }
    public void cacheRFillers(String anIndividualSymbolicName, AtomicRole role, Set rFillers ){
        Map singleIndividualRolesFillersMap = 
            (Map)individualFillersMap.get(anIndividualSymbolicName);
        // A later call for the same individual and role replaces the earlier fillers. Roles are
        // keyed by toString.
        if (singleIndividualRolesFillersMap == null){
            singleIndividualRolesFillersMap = new HashMap();
            singleIndividualRolesFillersMap.put(role.toString(),rFillers);
            individualFillersMap.put(anIndividualSymbolicName,singleIndividualRolesFillersMap);
        } else {
            // already an instance there
            singleIndividualRolesFillersMap.put(role.toString(),rFillers);
            
        }
    }
    /**
     * This collects the told fillers of a role 
     * in this ABox
     */
    public Set computeToldRoleRangeExtension(AtomicRole role){
        Iterator it1 = this.abox.iterator();
        Set toReturn = new HashSet();
        while (it1.hasNext()){
            Assertion anAssertion = (Assertion)it1.next();
            if (anAssertion instanceof RoleAssertion){
                AtomicRole aRole = ((RoleAssertion)anAssertion).getAtomicRole();
                // Only explicitly asserted role assertions count; roles are compared with equals.
                if (aRole.equals(role)){
                    toReturn.add(((RoleAssertion)anAssertion).filler);
                }
            }
        }
        return toReturn;
    }
    public Model export2OWL(HashMap lookupTable){
        // Each assertion yields its own model, and they are merged into this one.
        Model toReturn = ModelFactory.createDefaultModel();
        Iterator it1 = this.iterator();
        while (it1.hasNext()){
            Assertion anAssertion = (Assertion)it1.next();
            toReturn.add(anAssertion.export2OWL(lookupTable));
        }
        return toReturn;
    }
}
