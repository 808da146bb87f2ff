/*
 * Interns pairs of objects, so that getInstance returns one shared DoubleKey for each pair that is
 * equal under equals and hashCode. Pairs are stored in a WeakHashMap keyed by the first object,
 * whose values are WeakHashMaps keyed by the second. Entries can therefore disappear once the key
 * objects are no longer strongly reachable.
 */
package it.sysaria.di.alcn;

import java.util.Map;
import java.util.WeakHashMap;

public class DoubleKey {
  
  private Object firstKey;
  private Object secondKey;
  private static WeakHashMap map = new WeakHashMap();
  
  /**
   * Synchronized because both levels are plain WeakHashMaps read and written here. A null in
   * either position makes the constructor throw before anything is stored.
   */
  public synchronized static DoubleKey getInstance(Object first, Object second) {
    DoubleKey toReturn = null;
    if(map.containsKey(first)) {
      Map m = (Map) map.get(first);
      if(m.containsKey(second))
        toReturn = (DoubleKey) m.get(second);
      else {
        toReturn = new DoubleKey(first, second);
        m.put(second, toReturn);
      }
    } else {
      toReturn = new DoubleKey(first, second);
      Map m = new WeakHashMap();
      m.put(second, toReturn);
      map.put(first, m);
    }
    return toReturn;
  }
 
  private DoubleKey(Object first, Object second) {
    if(first != null && second != null) {
      this.firstKey = first;
      this.secondKey = second;
    } else throw new RuntimeException("null parameters are not allowed!");
  }
  
  public boolean equals(Object obj) {
    if(this == obj) return true;
    if(obj instanceof DoubleKey) {
      DoubleKey dkey = (DoubleKey) obj;
      if(this.firstKey.equals(dkey.firstKey) && this.secondKey.equals(dkey.secondKey))
        return true;
      else return false;
    } else return false;
  }
  
  /**
   * Sum of the two hashes, so (a, b) and (b, a) hash alike but equals still tells them apart.
   */
  public int hashCode() {
    return firstKey.hashCode() + secondKey.hashCode();
  }

  public Object getFirstKey() {
    return firstKey;
  }
  public void setFirstKey(Object firstKey) {
    this.firstKey = firstKey;
  }
  public Object getSecondKey() {
    return secondKey;
  }
  public void setSecondKey(Object secondKey) {
    this.secondKey = secondKey;
  }
}
