// Stand-in for the DIG 1.1 Java binding's HTTP client (not served by any registry): POSTs DIG
// documents to a DIG reasoner and parses its replies with the XMLBeans types of org.kr.dl.dig.v1_1.
package org.kr.dl.dig.reasoner.v1_1.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.xmlbeans.XmlException;
import org.kr.dl.dig.reasoner.ReasonerException;
import org.kr.dl.dig.v1_1.AsksDocument;
import org.kr.dl.dig.v1_1.ErrorType;
import org.kr.dl.dig.v1_1.ResponseDocument;
import org.kr.dl.dig.v1_1.ResponsesDocument;
import org.kr.dl.dig.v1_1.TellsDocument;

public class HTTPReasoner {

    public static final String NAMESPACE = "http://dl.kr.org/dig/2003/02/lang";

    private final URL url;

    public HTTPReasoner(URL url) throws ReasonerException {
        this.url = url;
    }

    public URI newKB() throws ReasonerException {
        ResponseDocument.Response r = response(post("<newKB xmlns='" + NAMESPACE + "'/>")).getResponse();
        if (!r.isSetKb())
            throw new ReasonerException(0, "no kb in the reply to newKB");
        try {
            return new URI(r.getKb().getUri());
        } catch (URISyntaxException e) {
            throw new ReasonerException(0, e.getMessage(), e);
        }
    }

    public void releaseKB(URI kb) throws ReasonerException {
        response(post("<releaseKB xmlns='" + NAMESPACE + "' uri='" + kb + "'/>"));
    }

    public ResponseDocument tells(TellsDocument tells) throws ReasonerException {
        return response(post(tells.xmlText()));
    }

    public ResponsesDocument asks(AsksDocument asks) throws ReasonerException {
        String reply = post(asks.xmlText());
        try {
            ResponsesDocument responses = ResponsesDocument.Factory.parse(reply);
            ErrorType[] errors = responses.getResponses().getErrorArray();
            if (errors.length > 0)
                throw new ReasonerException(errors[0].getCode(), errors[0].getMessage());
            return responses;
        } catch (XmlException e) {
            // A single <response><error/></response> answers an ask the reasoner refused whole.
            response(reply);
            throw new ReasonerException(0, "unexpected reply: " + reply, e);
        }
    }

    /** Parses a single response and throws its error, if it carries one. */
    private static ResponseDocument response(String reply) throws ReasonerException {
        ResponseDocument doc;
        try {
            doc = ResponseDocument.Factory.parse(reply);
        } catch (XmlException e) {
            throw new ReasonerException(0, "unexpected reply: " + reply, e);
        }
        ResponseDocument.Response r = doc.getResponse();
        if (r.isSetError())
            throw new ReasonerException(r.getError().getCode(), r.getError().getMessage());
        return doc;
    }

    private String post(String body) throws ReasonerException {
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                throw new ReasonerException(status, "HTTP " + status + " from " + url);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new ReasonerException(0, e.toString(), e);
        }
    }
}
