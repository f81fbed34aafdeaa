package weblogic.xml.schema.model;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.schema.model.parser.XSDParserFactory;

/**
 * Resolves schema locations to schemas. A location is a URL or a file path; each is parsed once,
 * and later references to it get the same schema. The SOAP 1.1 encoding namespace resolves to a
 * copy of its schema shipped with this package.
 */
public class SimpleSchemaResolver {
  private static final String SOAPENC_URI = "http://schemas.xmlsoap.org/soap/encoding/";

  /**
   * A schema is stored under the location exactly as given; the absolute URL is also looked up,
   * but it matches only a schema defined under that form.
   */
  private final Map schemas = new HashMap();   // url -> XSDSchema

  /** registers a schema under a URL, so that references to that URL resolve to it */
  public void defineSchema(String url, XSDSchema schema) {
    schemas.put(url, schema);
  }

  /**
   * The schema defined or loaded for the URL; otherwise the URL is read and parsed into a new
   * schema that shares this resolver, with the URL as its origin.
   */
  public XSDSchema resolveSchemaLocation(XSDSchema parent, String url) throws XSDException {
    XSDSchema s = (XSDSchema) schemas.get(url);
    if (s != null) {
      return s;
    }
    URL full = null;
    try {
      if (SOAPENC_URI.equals(url)) {
        // The encoding schema is read from the package resource soapenc.xsd, not from its
        // namespace URL.
        full = SimpleSchemaResolver.class.getResource("soapenc.xsd");
      } else {
        try {
          full = new URL(url);
        } catch (MalformedURLException e) {
          // A string that is not a URL is taken as a file path, relative to the working directory
          // unless absolute.
          full = new File(url).getAbsoluteFile().toURI().toURL();
        }
        s = (XSDSchema) schemas.get(full.toString());
        if (s != null) {
          return s;
        }
      }
      s = new XSDSchema();
      s.setSchemaResolver(this);
      // The schema is registered before parsing, so a reference back to this location while it is
      // parsed resolves to this same schema instead of loading it again.
      defineSchema(url, s);
      s.setOriginUrl(full.toString());
      InputStream in = full.openStream();
      try {
        XMLInputStreamBase stream = new XMLInputStreamBase();
        stream.open(new InputSource(in));
        XSDParserFactory.newInstance().createXSDParser().parseSchema(stream, s);
      } finally {
        // The stream is closed even when parsing throws.
        in.close();
      }
      return s;
    } catch (Exception e) {
      // a schema that failed to load is not kept
      schemas.remove(url);
      if (full != null) {
        schemas.remove(full.toString());
      }
      // An XSDException passes through unchanged; any other failure is wrapped with the location.
      if (e instanceof XSDException) {
        throw (XSDException) e;
      }
      throw new XSDException("unable to load a schema from " + url, e);
    }
  }
}
