// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry here): writes
// a SOAP 1.1 request envelope (headerOut, bodyOut; .NET style when dotNet is set) and reads the
// answer's <...Result> text, or its fault.
package org.ksoap2.serialization;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoapSerializationEnvelope {
    public final String env = "http://schemas.xmlsoap.org/soap/envelope/";
    public final String enc = "http://schemas.xmlsoap.org/soap/encoding/";
    public final String xsi = "http://www.w3.org/2001/XMLSchema-instance";
    public final String xsd = "http://www.w3.org/2001/XMLSchema";

    public boolean dotNet;
    public Element[] headerOut;
    public Object bodyOut;
    private Object bodyIn;
    private final Map<Class<?>, String[]> types = new HashMap<>();
    private final Map<Class<?>, Marshal> marshals = new HashMap<>();

    /** version is ksoap2's number for the envelope; the app uses 110, SOAP 1.1, the one written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void addMapping(String namespace, String name, Class<?> clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /** Values of clazz are written with the type namespace:name, through marshal when it is set. */
    public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
        // Unlike ksoap2, the mapping is used only when writing; answers are never read back into
        // clazz or through marshal.
        types.put(clazz, new String[]{namespace, name});
        if (marshal != null) {
            marshals.put(clazz, marshal);
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The answer's result as a SoapPrimitive, or null when it holds none. */
    public Object getResponse() {
        // Unlike ksoap2, which can give a SoapObject for a result with child elements, this is
        // always a SoapPrimitive or null, and text keeps only the result's own text nodes, so any
        // child elements are dropped.
        return bodyIn;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(writer);
            }
        }
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        SoapObject call = (SoapObject) bodyOut;
        if (dotNet) {
            writer.setPrefix("", call.namespace);
        }
        writer.startTag(call.namespace, call.name);
        if (!dotNet) {
            writer.attribute(env, "encodingStyle", enc);
        }
        String childNamespace = dotNet ? call.namespace : "";
        for (int i = 0; i < call.names.size(); i++) {
            Object value = call.values.get(i);
            writer.startTag(childNamespace, call.names.get(i));
            if (value == null) {
                writer.attribute(xsi, "nil", "true");
            } else {
                String[] type = types.get(value.getClass());
                writer.attribute(xsi, "type", type != null ? writer.getPrefix(type[0], true) + ":" + type[1]
                        : "d:" + (value instanceof Integer ? "int" : value instanceof Boolean ? "boolean" : "string"));
                Marshal marshal = marshals.get(value.getClass());
                if (marshal != null) {
                    marshal.writeInstance(writer, value);
                } else {
                    writer.text(value.toString());
                }
            }
            writer.endTag(childNamespace, call.names.get(i));
        }
        writer.endTag(call.namespace, call.name);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    /** Reads the answer; a SOAP fault throws with its faultstring. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        Document document = new Document();
        document.parse(parser);
        Element body = document.getRootElement().getElement(env, "Body");
        Element answer = firstElement(body);
        // Unlike ksoap2, which keeps a fault as a SoapFault that getResponse throws, the fault is
        // thrown here while parsing.
        if (answer != null && answer.getName().equals("Fault")) {
            Element faultString = answer.getElement(null, "faultstring");
            throw new IOException(faultString != null ? text(faultString) : "SOAP fault");
        }
        Element result = answer == null ? null : firstElement(answer);
        bodyIn = result == null ? null : new SoapPrimitive(text(result));
    }

    private static Element firstElement(Element parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getType(i) == Node.ELEMENT) {
                return parent.getElement(i);
            }
        }
        return null;
    }

    private static String text(Element element) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.isText(i)) {
                sb.append(element.getText(i));
            }
        }
        return sb.toString();
    }
}
