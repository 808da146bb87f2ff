package it.sysaria.di.ensembleMT.util;

import it.sysaria.di.ensembleMT.QueryType;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserXML {

	/**
	 * These lists are shared static state that collects results during parsing. They are replaced
	 * at the end of main so each call starts empty.
	 */
	public static ArrayList<String> vettoreI = new ArrayList<String>();
	public static ArrayList<String> vettoreAttrib =	new ArrayList<String>();

	public static QueryType main(String Tabella, String id, String Attributo) {
		
		try {
			//parser XML
			SAXParserFactory factory = SAXParserFactory.newInstance();
			//disabilito le entità esterne
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser(); //ottengo un oggetto abilitato all'analizzatore
			DefaultHandler handler = new DefaultHandler() { //gestore dei contenuti
				//stato set variabili
				boolean individual = false;
				boolean foundClass = false;

				//quando si incontra un tag di inizio viene invocato il metodo startElement
				@Override
				public void startElement (String uri, String localName,
						String qName, Attributes attributes) throws SAXException{
					if (qName.equalsIgnoreCase("individual")) {
						individual = true;
					}			
					if (qName.equalsIgnoreCase("foundClass")) {
						foundClass = true;
					}	
				}
				//quando si incontra un tag di fine invoco il metodo endElement
				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					//non faccio nulla per ora
				}
				
				//quando chiamo il metodo character prendo tutto al suo interno
				//verso la stringa in memoria
				@Override
				public void characters(char ch[], int start, int length) throws SAXException {
					if (individual) {
						String s = new String(ch, start, length);
						vettoreI.add(s); //vettore contenente i risultati
						individual = false;
					}
					if (foundClass) {
						String s = new String(ch, start, length);
						vettoreAttrib.add(s);
						foundClass = false;
					}	
				}		
			};
			saxParser.parse(it.sysaria.di.ensembleMT.Settings.getDbUser() + "Out.xml", handler);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		QueryType query = new QueryType();
		query.setTabella(Tabella);
		query.setQueryVectorid(vettoreI);
		query.setQueryVectorAttrib(vettoreAttrib);
		query.setAttributoQuery(Attributo);
		query.setIdQuery(id);
		// New lists are created rather than cleared, because the QueryType keeps references to the
		// previous ones.
		vettoreI = new ArrayList<String>();
		vettoreAttrib = new ArrayList<String>();
	
		return query;
	}	


}
