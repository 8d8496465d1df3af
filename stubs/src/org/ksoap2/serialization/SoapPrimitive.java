// Stand-in for ksoap2's SoapPrimitive (ksoap2 is served by no registry here): the text of one
// element of a SOAP answer.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
