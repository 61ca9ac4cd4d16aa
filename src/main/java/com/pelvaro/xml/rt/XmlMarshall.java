/*
 * Converts between XML and public-field message objects by reflection, with one instance per
 * protocol root name and Java package. Reading parses the bytes, maps the message element's tag to
 * a class in the package, and lets read fill a new instance recursively; writing walks the same
 * fields through write. kind, fields and simple define the mapping in both directions, so a class
 * that was read writes back in the same shape.
 */
package com.pelvaro.xml.rt;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Reflective reader and writer of protocol messages: a field named like its class is the text, a
 * lower-case field an attribute, any other field a child element (an array repeats it).
 */
public class XmlMarshall {

    private static final int TEXT = 0, ATTR = 1, ELEM = 2;
    /**
     * protocol is the root tag required on input and written on output; pkg is the package in
     * which tags are looked up as class names.
     */
    private final String protocol, pkg;
    private final Integer major, minor;

    protected XmlMarshall(String protocolName, String packageName, Integer versionMajor, Integer versionMinor) {
        protocol = protocolName;
        pkg = packageName;
        major = versionMajor;
        minor = versionMinor;
    }

    /**
     * Returns the root's first element child as a message, ignoring later ones and the root's
     * version attribute; null when parsing fails, the root has another name, there is no element
     * child, or the tag does not name a message class.
     */
    public XmlMessage MessageDataReceived(byte[] data) {
        Element r = parse(data);
        if (r != null && protocol.equals(r.getTagName()))
            for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    return message((Element) n);
        return null;
    }

    public XmlMessage MessageDataReceivedNoProtocolWrapper(byte[] data) {
        Element r = parse(data);
        return r == null ? null : message(r);
    }

    public String MarshallMessageUTF8(XmlMessage m) {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><").append(protocol);
        // minor defaults to 0: major 5 with no minor gives version 5.0, and major 4 with minor 2
        // gives 4.2.
        if (major != null)
            sb.append(" version=\"").append(major).append('.').append(minor == null ? 0 : minor.intValue()).append('"');
        sb.append('>');
        try {
            write(sb, m.getClass().getSimpleName(), m);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e.toString());
        }
        return sb.append("</").append(protocol).append('>').toString();
    }

    // Never fetches an external DTD or entity; null when not well-formed.
    private static Element parse(byte[] data) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            // Throwing from error as well makes recoverable errors fail the parse the same way
            // fatal ones do; warnings are ignored.
            b.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) {}
                public void error(SAXParseException e) throws SAXParseException { throw e; }
                public void fatalError(SAXParseException e) throws SAXParseException { throw e; }
            });
            return b.parse(new ByteArrayInputStream(data)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    // The element must name a message class of the package.
    private XmlMessage message(Element e) {
        String n = e.getTagName();
        try {
            Class<?> c = Class.forName(pkg + "." + n, false, getClass().getClassLoader());
            // The simple-name check refuses dotted tags: sub.Foo could load pkg.sub.Foo, whose
            // simple name is Foo. Classes that are not messages, such as Credentials, are refused
            // too.
            if (XmlMessage.class.isAssignableFrom(c) && n.equals(c.getSimpleName()))
                return (XmlMessage) read(c, e);
        } catch (Exception | LinkageError x) {
        }
        // Missing classes, failed conversions and constructors that cannot be called all end here
        // as null.
        return null;
    }

    /**
     * The same-name rule wins over letter case: in Domain, the field Domain is text and type is an
     * attribute; a field starting with anything but a lower-case letter is a child element.
     */
    private static int kind(Class<?> c, Field f) {
        String n = f.getName();
        return n.equals(c.getSimpleName()) ? TEXT : Character.isLowerCase(n.charAt(0)) ? ATTR : ELEM;
    }

    /**
     * Inherited, private and static fields are never read or written; written child order follows
     * the order getDeclaredFields returns.
     */
    private static List<Field> fields(Class<?> c) {
        List<Field> l = new ArrayList<Field>();
        Field[] fs = c.getDeclaredFields();
        for (int i = 0; i < fs.length; i++)
            if (Modifier.isPublic(fs[i].getModifiers()) && !Modifier.isStatic(fs[i].getModifiers()))
                l.add(fs[i]);
        return l;
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t.isPrimitive() || t == Integer.class || t == Boolean.class || t == Long.class;
    }

    /**
     * String is kept exactly; numbers and booleans are trimmed first, so 42 with spaces around it
     * reads as 42.
     */
    private static Object value(Class<?> t, String s) {
        if (t == String.class)
            return s;
        s = s.trim();
        if (t == int.class || t == Integer.class)
            return Integer.valueOf(s);
        if (t == long.class || t == Long.class)
            return Long.valueOf(s);
        // true in any letter case gives true; yes, 1 or empty text all read as false.
        if (t == boolean.class || t == Boolean.class)
            return Boolean.valueOf(s);
        throw new IllegalArgumentException(t.getName());
    }

    // The element's own text children only.
    private static String text(Element e) {
        StringBuffer sb = new StringBuffer();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(n.getNodeValue());
        return sb.toString();
    }

    /**
     * Every class reached needs a no-argument constructor. Attribute and element fields with no
     * match keep their defaults, while a text field is always set, to empty text if there is none.
     */
    private static Object read(Class<?> c, Element e) throws Exception {
        Object o = c.getDeclaredConstructor().newInstance();
        List<Field> fs = fields(c);
        for (int i = 0; i < fs.size(); i++) {
            Field f = fs.get(i);
            String n = f.getName();
            Class<?> t = f.getType();
            int k = kind(c, f);
            if (k == TEXT) {
                f.set(o, value(t, text(e)));
            } else if (k == ATTR) {
                // hasAttribute is needed because getAttribute returns empty text for a missing
                // attribute, which numeric fields would fail to convert.
                if (e.hasAttribute(n))
                    f.set(o, value(t, e.getAttribute(n)));
            } else {
                Class<?> ct = t.isArray() ? t.getComponentType() : t;
                List<Object> l = new ArrayList<Object>();
                // Direct children are matched by tag in document order wherever they sit, so the
                // order of siblings in the input does not matter.
                for (Node x = e.getFirstChild(); x != null; x = x.getNextSibling())
                    if (x instanceof Element && n.equals(x.getNodeName()))
                        l.add(simple(ct) ? value(ct, text((Element) x)) : read(ct, (Element) x));
                // No match leaves the field alone, so an absent array stays null rather than
                // becoming empty.
                if (l.isEmpty())
                    continue;
                Object v = l.get(0);
                if (t.isArray()) {
                    v = Array.newInstance(ct, l.size());
                    for (int j = 0; j < l.size(); j++)
                        Array.set(v, j, l.get(j));
                }
                f.set(o, v);
            }
        }
        return o;
    }

    private static void write(StringBuffer sb, String name, Object o) throws IllegalAccessException {
        Class<?> c = o.getClass();
        // Attributes must reach sb before its closing bracket, so text and child elements collect
        // in body and are appended last.
        StringBuffer body = new StringBuffer(simple(c) ? esc(o) : "");
        List<Field> fs = simple(c) ? new ArrayList<Field>() : fields(c);
        sb.append('<').append(name);
        for (int i = 0; i < fs.size(); i++) {
            Field f = fs.get(i);
            Object v = f.get(o);
            int k = kind(c, f);
            // Null fields write nothing, but get boxes primitive fields, so these are always
            // written, even at 0 or false.
            if (v == null)
                continue;
            if (k == ATTR)
                sb.append(' ').append(f.getName()).append("=\"").append(esc(v)).append('"');
            else if (k == TEXT)
                body.append(esc(v));
            else if (v.getClass().isArray())
                for (int j = 0; j < Array.getLength(v); j++) {
                    // Null entries are skipped: an array of 3 with one null writes 2 elements.
                    if (Array.get(v, j) != null)
                        write(body, f.getName(), Array.get(v, j));
                }
            else
                write(body, f.getName(), v);
        }
        sb.append('>').append(body).append("</").append(name).append('>');
    }

    private static String esc(Object v) {
        // Ampersand is replaced first, or the entities from the later replacements would be
        // escaped again: a<b&c becomes a&lt;b&amp;c.
        return v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
