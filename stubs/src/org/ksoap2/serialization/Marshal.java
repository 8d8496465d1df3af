// Stand-in for ksoap2's Marshal (ksoap2 is served by no registry here): writes values of one
// class in the SOAP body.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public interface Marshal {
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
