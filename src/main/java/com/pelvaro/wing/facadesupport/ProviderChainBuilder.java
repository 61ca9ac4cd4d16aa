/*
 * Turns the provider-chain XML into a Provider in two steps: the constructor parses the stream and
 * resolves the provider class once, then buildProvider can make any number of instances over a
 * Source array.
 */
package com.pelvaro.wing.facadesupport;

import com.pelvaro.wing.core.Provider;
import com.pelvaro.wing.core.Source;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the provider-chain XML: its Provider elements name the engine's provider classes.
 */
public class ProviderChainBuilder
{
    private Class providerClass;

    /**
     * Throws IOException when the stream can't be read or parsed, or names no provider class.
     */
    public ProviderChainBuilder(InputStream is) throws IOException
    {
        if (is == null)
            throw new IOException("No provider chain configuration");
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Stops the parser fetching an external DTD; a parser that does not know this feature
            // makes setFeature throw, which ends up as an IOException.
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            javax.xml.parsers.DocumentBuilder b = f.newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors, while fatal errors still end
            // the parse.
            b.setErrorHandler(new DefaultHandler());
            NodeList providers = b.parse(is).getElementsByTagName("Provider");
            if (providers.getLength() < 1)
                throw new IOException("No provider in the provider chain configuration");
            providerClass = Class.forName(((Element) providers.item(0)).getAttribute("class"));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        } finally {
            // Closes the stream on every path, parse failures included; a null stream never gets
            // this far.
            is.close();
        }
    }

    /**
     * Makes the provider over the given sources.
     */
    public Provider buildProvider(Source[] sources)
    {
        try {
            // The array is wrapped in Object[] so it reaches the constructor as one Source[]
            // argument; the class needs a public constructor taking Source[], as SourceProvider
            // has.
            return (Provider) providerClass.getConstructor(new Class[] { Source[].class }).newInstance(new Object[] { sources });
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make provider " + providerClass.getName() + ": " + e);
        }
    }
}
