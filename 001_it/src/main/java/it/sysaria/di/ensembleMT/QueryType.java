/*
 * Plain data holder for a table name, a query attribute, a query id and two string lists. Getters
 * return the stored list objects themselves, so a caller's changes to them show in this object.
 * Nothing here fills or checks the fields, so any field never set reads as null.
 */
package it.sysaria.di.ensembleMT;

import java.util.ArrayList;

public class QueryType {
    
    private ArrayList<String> queryVectorid;
    private ArrayList<String> queryVectorAttrib;
    private String tabella;
    private String attributoQuery;
    private String idQuery;

    public String getTabella() {
        return tabella;
    }

    public void setTabella(String tabella) {
        this.tabella = tabella;
    }

    public ArrayList<String> getQueryVectorid() {
        return queryVectorid;
    }

    public void setQueryVectorid(ArrayList<String> queryVectorid) {
        this.queryVectorid = queryVectorid;
    }

    public ArrayList<String> getQueryVectorAttrib() {
        return queryVectorAttrib;
    }

    public void setQueryVectorAttrib(ArrayList<String> queryVectorAttrib) {
        this.queryVectorAttrib = queryVectorAttrib;
    }

    public String getAttributoQuery() {
        return attributoQuery;
    }

    public void setAttributoQuery(String attributoQuery) {
        this.attributoQuery = attributoQuery;
    }

    public String getIdQuery() {
        return idQuery;
    }

    public void setIdQuery(String idQuery) {
        this.idQuery = idQuery;
    }

}
