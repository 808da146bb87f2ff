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
				StringBuilder testo = new StringBuilder();

				//quando si incontra un tag di inizio viene invocato il metodo startElement
				@Override
				public void startElement (String uri, String localName,
						String qName, Attributes attributes) throws SAXException{
					if (qName.equalsIgnoreCase("individual")) {
						individual = true;
						testo.setLength(0);
					}			
					if (qName.equalsIgnoreCase("foundClass")) {
						foundClass = true;
						testo.setLength(0);
					}	
				}
				//quando si incontra un tag di fine invoco il metodo endElement
				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					//salvo il testo raccolto per l'elemento
					if (individual && qName.equalsIgnoreCase("individual")) {
						vettoreI.add(testo.toString()); //vettore contenente i risultati
						individual = false;
					}
					if (foundClass && qName.equalsIgnoreCase("foundClass")) {
						vettoreAttrib.add(testo.toString());
						foundClass = false;
					}
				}
				
				//quando chiamo il metodo character prendo tutto al suo interno
				//verso la stringa in memoria
				@Override
				public void characters(char ch[], int start, int length) throws SAXException {
					if (individual || foundClass) {
						testo.append(ch, start, length);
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
