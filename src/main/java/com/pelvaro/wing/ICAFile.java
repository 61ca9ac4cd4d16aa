/*
 * Parses, merges and writes launch files kept as sections in insertion order. The text constructor
 * feeds each key=value line through setValue, setValues copies another file's entries the same
 * way, and toString writes everything back with CRLF line ends.
 */
package com.pelvaro.wing;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI-style launch file: named sections of key=value lines, kept in the order they were set.
 */
public class ICAFile
{
    /**
     * Section name to a LinkedHashMap of key to value; a section exists only once setValue has put
     * a key in it, so toString never writes an empty header.
     */
    private Map sections = new LinkedHashMap();

    public ICAFile()
    {
    }

    /**
     * Reads the file's text; lines outside a section, comments and lines without '=' are skipped.
     */
    public ICAFile(String text)
    {
        String section = null;
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            // The first '=' splits the line, so Key=a=b gives key Key and value a=b; eq > 0 below
            // also drops lines that begin with '='.
            int eq = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]"))
                section = line.substring(1, line.length() - 1);
            else if (section != null && eq > 0 && !line.startsWith(";"))
                setValue(section, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    public void setValue(String section, String key, String value)
    {
        Map s = (Map) sections.get(section);
        if (s == null) {
            s = new LinkedHashMap();
            sections.put(section, s);
        }
        // A repeated key keeps its first position but takes the newer value, since LinkedHashMap
        // keeps insertion order when an existing key is put again.
        s.put(key, value);
    }

    /**
     * Sets every value of the other file in this one.
     */
    public void setValues(ICAFile other)
    {
        for (Iterator i = other.sections.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            for (Iterator j = ((Map) e.getValue()).entrySet().iterator(); j.hasNext();) {
                Map.Entry v = (Map.Entry) j.next();
                setValue((String) e.getKey(), (String) v.getKey(), (String) v.getValue());
            }
        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = sections.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            sb.append('[').append(e.getKey()).append("]\r\n");
            for (Iterator j = ((Map) e.getValue()).entrySet().iterator(); j.hasNext();) {
                Map.Entry v = (Map.Entry) j.next();
                sb.append(v.getKey()).append('=').append(v.getValue()).append("\r\n");
            }
        }
        return sb.toString();
    }
}
